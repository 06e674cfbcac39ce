package org.solralor.genericHubPlugin.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * The build time and git commit of this jar, from the git.properties the build writes.
 */
public class BuildInfo {
    private static final Properties properties = new Properties();

    static {
        try (InputStream in = BuildInfo.class.getResourceAsStream("/git.properties")) {
            properties.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static String getBuildDate() {
        return properties.getProperty("git.build.time");
    }

    public static String getGitCommitId() {
        return properties.getProperty("git.commit.id.abbrev");
    }
}

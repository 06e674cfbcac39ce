// Stand-in for Bukkit's ConfigurationSection: values read by dotted path.
package org.bukkit.configuration;

import java.util.List;

public interface ConfigurationSection {
    ConfigurationSection getConfigurationSection(String path);

    boolean getBoolean(String path);

    String getString(String path);

    String getString(String path, String def);

    List<String> getStringList(String path);
}

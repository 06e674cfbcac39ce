/*
 * Each test builds a new StandInServer over a JUnit temporary plugins folder, loads the plug-in,
 * feeds it typed lines through run, and checks what the console and each player recorded in their
 * seen lists. The folder lasts for the whole test, so a second start reads the config.yml the
 * first one wrote. edit rewrites that file's text, and the change only counts after ghp reload or
 * a new start. Several tests read fixed positions in a player's seen list, so they depend on the
 * exact number and order of lines that each join, quit or tick produces.
 */
package org.solralor.genericHubPlugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.translation.MiniMessageTranslationStore;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Loads the plug-in from its plugin.yml into the stand-in server and drives it with the lines a
 * console would type.
 */
class GenericHubPluginTest {
    /**
     * JUnit gives each test a fresh empty directory, so every test's first start begins without a
     * config.yml.
     */
    @TempDir
    Path plugins;
    /**
     * Set by start; seen, edit and the assertions use whichever server was started last.
     */
    StandInServer server;

    /**
     * Each call makes a new server, which Bukkit then hands out, and loads the plug-in into
     * plugins/GenericHubPlugin; the flag decides whether PlaceholderAPI counts as enabled.
     */
    private StandInServer start(boolean placeholderApi) throws Exception {
        server = new StandInServer(placeholderApi);
        server.load(getClass().getClassLoader(), plugins.toFile());
        return server;
    }

    /**
     * Throws a NullPointerException for a name that never joined or has quit, because quit removes
     * the player from the map; to inspect a player's lines after a quit, hold on to the list
     * before it.
     */
    private List<String> seen(String name) {
        return server.players.get(name).seen;
    }

    /**
     * Plain text replacement over the whole file: if from is not found, the file is rewritten
     * unchanged, and only a later assertion fails.
     */
    private void edit(String from, String to) throws IOException {
        Path config = plugins.resolve("GenericHubPlugin/config.yml");
        Files.writeString(config, Files.readString(config).replace(from, to));
    }

    @Test
    void firstStartWritesTheDefaultConfigAndLaterStartsReadIt() throws Exception {
        start(true);
        // The first start copied the default file; this start reads the edited copy, so the title
        // greeting becomes Hello.
        edit("<gold>Welcome", "<gold>Hello");
        start(true).run("join Steve");
        assertTrue(seen("Steve").contains("title: §6Hello / §7Steve"));
    }

    @Test
    void ghpWithoutSubcommandShowsUsage() throws Exception {
        start(true).run("ghp");
        // A bare ghp must print only the usage line on the console.
        assertEquals(List.of("Usage: /ghp [<reload, version, about>]"), server.console.seen);
    }

    @Test
    void reloadRereadsConfigAndRefreshesBoards() throws Exception {
        start(true).run("join Steve");
        edit("<yellow><bold>Hub", "<yellow>Lobby");
        server.run("ghp reload");
        assertEquals(List.of("Reloading the configuration...", "Successfully Reloaded the configuration!"), server.console.seen);
        // Steve's board changes without a rejoin, and the sidebar title is plain text, so the
        // colour tag leaves no trace.
        assertTrue(seen("Steve").contains("sidebar title: Lobby"));
    }

    @Test
    void versionAndAboutShowTheBuildDateAndCommit() throws Exception {
        start(true).run("ghp version");
        // Upper-case ABOUT must still give the version line, so subcommands are matched regardless
        // of case.
        server.run("ghp ABOUT");
        assertEquals(2, server.console.seen.size());
        for (String line : server.console.seen) {
            assertTrue(line.matches("You are running GenericHubPlugin that was compiled on: "
                    + "\\d{4}-\\d\\d-\\d\\dT\\S+ with git commit: [0-9a-f]{7}"), line);
        }
    }

    @Test
    void unknownSubcommandIsNamed() throws Exception {
        start(true).run("ghp foo");
        assertEquals(List.of("Subcommand foo could not be found."), server.console.seen);
    }

    @Test
    void tabCompletesSubcommandsForTheFirstArgumentOnly() throws Exception {
        // tab drops its own word, then the split keeps a trailing empty word: re gives reload,
        // "ghp " gives args [""] and so all three, and a second argument gives none.
        start(true).run("tab ghp re");
        server.run("tab ghp ");
        server.run("tab ghp reload r");
        assertEquals(List.of("completions: [reload]", "completions: [reload, version, about]", "completions: []"),
                server.console.seen);
    }

    @Test
    void tabListIsSentTenTicksAfterJoin() throws Exception {
        start(true).run("join Steve");
        // Nine ticks in, there are no tab lines yet; the tenth tick runs what the join scheduled
        // ten ticks ahead.
        server.run("wait 9");
        assertFalse(seen("Steve").stream().anyMatch(line -> line.startsWith("tab")));
        server.run("wait 1");
        assertTrue(seen("Steve").containsAll(List.of("tab header: Welcome to the hub, Steve!", "tab footer: Have fun.")));
    }

    @Test
    void scoreboardIsShownOnJoinAndRemovedOnQuit() throws Exception {
        start(true).run("join Steve");
        // The name is filled in because PlaceholderAPI counts as enabled for this start.
        assertTrue(seen("Steve").containsAll(List.of("sidebar title: Hub", "sidebar lines: Player: Steve | Welcome!")));
        // Kept now, because quit removes Steve from the map and seen would then throw.
        List<String> steve = seen("Steve");
        server.run("quit Steve");
        assertTrue(steve.contains("sidebar removed"));
    }

    @Test
    void joinSendsMessageAndSoundToAllAndTitleToThePlayer() throws Exception {
        start(true).run("join Alex");
        server.run("join Steve");
        // The test expects Alex's first five lines to come from his own join, so Steve's join adds
        // lines at indexes 5 and 6.
        assertEquals(List.of("sound: ENTITY_PLAYER_LEVELUP", "§eSteve joined the hub"), seen("Alex").subList(5, 7));
        assertTrue(seen("Steve").contains("title: §6Welcome / §7Steve"));
    }

    @Test
    void quitSendsMessageAndSoundToThoseOnline() throws Exception {
        start(true).run("join Alex");
        server.run("join Steve");
        server.run("quit Steve");
        // Steve's join gave Alex two more lines, so 5 + 2 = 7 is where the quit lines begin.
        assertEquals(List.of("sound: BLOCK_NOTE_BLOCK_BASS", "§eSteve left the hub"), seen("Alex").subList(7, 9));
    }

    @Test
    void chatIsFormattedWithTypedTagsShownLiterallyOrBlocked() throws Exception {
        start(true).run("join Alex");
        server.run("join Steve");
        // The plug-in's renderer replaces the server's, so Alex sees name: text rather than
        // <Steve> text, and the typed <red> stays literal.
        assertFalse(server.run("chat Steve <red>hi").isCancelled());
        assertEquals("Steve: <red>hi", seen("Alex").get(seen("Alex").size() - 1));
        edit("enable-chat: true", "enable-chat: false");
        server.run("ghp reload");
        // Counted after the reload, so the last check sees only what the blocked chat sent.
        int alexSaw = seen("Alex").size();
        assertTrue(server.run("chat Steve hello").isCancelled());
        assertEquals("Chat is disabled.", seen("Steve").get(seen("Steve").size() - 1));
        assertEquals(alexSaw, seen("Alex").size());
    }

    @Test
    void placeBreakAndInteractAreDeniedUnlessOpOrPermitted() throws Exception {
        start(true).run("join Steve");
        server.run("join Alex");
        server.run("op Alex");
        // Each row pairs a run word with the permission that lets a non-op player through.
        String[][] actions = {{"place", "ghp.block-place"}, {"break", "ghp.block-break"}, {"interact", "ghp.interact"}};
        for (String[] action : actions) {
            assertTrue(server.run(action[0] + " Steve").isCancelled(), action[0]);
            List<String> steve = seen("Steve");
            // A denial plays this sound and then sends a You can't message, so these must be the
            // last two lines Steve saw.
            assertEquals("sound: ENTITY_VILLAGER_NO", steve.get(steve.size() - 2));
            assertTrue(steve.get(steve.size() - 1).startsWith("You can't"));
            assertFalse(server.run(action[0] + " Alex").isCancelled(), action[0]);
            // A new player for each action, such as Bobplace, so a permission granted in one round
            // cannot let a later round through.
            server.run("join Bob" + action[0]);
            server.run("perm Bob" + action[0] + " " + action[1]);
            assertFalse(server.run(action[0] + " Bob" + action[0]).isCancelled(), action[1]);
        }
        // With the deny-sound line gone, each action must still be cancelled; only cancellation is
        // checked, not the lines sent.
        edit("    deny-sound: entity_villager_no\n", "");
        server.run("ghp reload");
        for (String[] action : actions) {
            assertTrue(server.run(action[0] + " Steve").isCancelled(), "no deny-sound, " + action[0]);
        }
    }

    @Test
    void placeholdersAreLeftAsIsWithoutPlaceholderApi() throws Exception {
        // Without PlaceholderAPI the %player_name% text must pass through untouched; ten ticks let
        // the tab header arrive.
        start(false).run("join Steve");
        server.run("wait 10");
        assertTrue(seen("Steve").containsAll(List.of(
                "sidebar lines: Player: %player_name% | Welcome!", "tab header: Welcome to the hub, %player_name%!")));
    }

    @Test
    void missingJoinMessageKeepsTheServersOwnAndTheTitleStillShows() throws Exception {
        start(true);
        // Removing the key must leave the server's own join message in place, and the title must
        // still be shown.
        edit("    join-message: \"<yellow>%player% joined the hub\"\n", "");
        server.run("ghp reload");
        server.run("join Steve");
        assertTrue(seen("Steve").containsAll(List.of("Steve joined the game", "title: §6Welcome / §7Steve")));
    }

    @Test
    void badSoundNameIsLoggedAndTheRestStillHappens() throws Exception {
        start(true);
        List<String> logged = new ArrayList<>();
        // Collects the plug-in logger's messages; it is attached before the reload and the join,
        // so a warning from either is caught.
        GenericHubPlugin.getInstance().getLogger().addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        edit("join-sound: entity_player_levelup", "join-sound: no_such_sound");
        server.run("ghp reload");
        server.run("join Steve");
        // Index 0 must be the sound error, so nothing else may log earlier in this test.
        assertTrue(logged.get(0).startsWith("Invalid sound configuration"));
        assertTrue(seen("Steve").containsAll(List.of("§eSteve joined the hub", "title: §6Welcome / §7Steve")));
    }

    @Test
    void translationStoreRendersMiniMessageWithArguments() {
        // Tests Adventure's MiniMessage translation store alone, without a server: <arg:0> takes
        // the first argument, and plain serialization drops the red colour.
        MiniMessageTranslationStore store = MiniMessageTranslationStore.create(Key.key("ghp", "test"));
        store.register("greeting", Locale.US, "<red>Hello <arg:0>!");
        Component rendered = store.translate(Component.translatable("greeting", Component.text("Steve")), Locale.US);
        assertEquals("Hello Steve!", PlainTextComponentSerializer.plainText().serialize(rendered));
    }
}

/*
 * Keeps one FastBoard sidebar per player, keyed by UUID in a static map, and builds its contents
 * from the "player.scoreboard" config section. createOrUpdateBoard deletes any old board,
 * registers a fresh one, then fills the title and lines by running each string through
 * PlaceholderUtils and then MiniMessage. updateAllBoards rebuilds every tracked board whose player
 * is online, and removeBoard deletes one.
 */
package org.solralor.genericHubPlugin.utils;

import fr.mrmicky.fastboard.adventure.FastBoard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.solralor.genericHubPlugin.GenericHubPlugin;

public class ScoreboardManager {

    /**
     * An entry lives from board creation until removeBoard, even when the config section is
     * missing.
     */
    private static final Map<UUID, FastBoard> boards = new HashMap<>();

    public static void createOrUpdateBoard(Player player) {
        removeBoard(player); // Remove the existing board to avoid duplicates
        FastBoard board = new FastBoard(player);
        // The board is registered before the config is read, so without a scoreboard section the
        // player keeps an empty board that updateAllBoards still revisits.
        boards.put(player.getUniqueId(), board);

        FileConfiguration config = GenericHubPlugin.getInstance().getConfig();
        ConfigurationSection scoreboardConfig = config.getConfigurationSection("player.scoreboard");

        if (scoreboardConfig != null) {
            // Placeholders are resolved before MiniMessage parsing, so placeholder output can
            // carry tags; a missing title becomes an empty string.
            String title = PlaceholderUtils.parse(player, scoreboardConfig.getString("title", ""));
            List<String> unparsedLines = scoreboardConfig.getStringList("lines");

            board.updateTitle(MiniMessage.miniMessage().deserialize(title));

            List<Component> lines = new ArrayList<>();
            for (String line : unparsedLines) {
                line = PlaceholderUtils.parse(player, line);
                lines.add(MiniMessage.miniMessage().deserialize(line));
            }
            board.updateLines(lines);
        }
    }

    public static void removeBoard(Player player) {
        FastBoard board = boards.remove(player.getUniqueId());
        if (board != null) {
            board.delete();
        }
    }

    public static void updateAllBoards() {
        // Iterate over a copy, since updating a board replaces its map entry
        for (UUID uuid : new ArrayList<>(boards.keySet())) {
            Player player = GenericHubPlugin.getInstance().getServer().getPlayer(uuid);
            // Unknown or offline UUIDs are skipped but stay in the map.
            if (player != null && player.isOnline()) {
                createOrUpdateBoard(player);
            }
        }
    }
}

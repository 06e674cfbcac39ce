/*
 * Applies hub join and quit behaviour from the config's player section. On join it sets the tab
 * list header and footer after a delay, creates the scoreboard, plays a sound for everyone, and
 * sets the join message and a title. On quit it removes the scoreboard, plays a sound, and sets
 * the quit message. The join work is split across two separate handlers for the same event, and
 * this code fixes no order between them. Text passes through PlaceholderUtils, then the %player%
 * replacement, then MiniMessage. Messages and titles are then converted to legacy section-sign
 * strings, because the join, quit and title calls used here take strings.
 */
package org.solralor.genericHubPlugin.listeners;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.solralor.genericHubPlugin.GenericHubPlugin;
import org.solralor.genericHubPlugin.utils.PlaceholderUtils;
import org.solralor.genericHubPlugin.utils.ScoreboardManager;

public class JoinListener implements Listener {

    /**
     * Builds the header and footer from config string lists. A missing list gives an empty header
     * or footer. The footer is read from player.tablist.bottom.
     */
    private void setTabList(Player player) {
        List<String> headerList = GenericHubPlugin.getInstance().getConfig().getStringList("player.tablist.header");
        List<String> footerList = GenericHubPlugin.getInstance().getConfig().getStringList("player.tablist.bottom");


        // Joining lines with newlines turns ["<gold>Hub", "Welcome"] into a two-line header
        // "<gold>Hub\nWelcome".
        String header = String.join("\n", headerList);
        String footer = String.join("\n", footerList);
        // replace with placeholder api first

        header = PlaceholderUtils.parse(player, header);
        // Placeholder output becomes part of the MiniMessage input, so any tags it contains are
        // parsed as formatting in the next step.
        footer = PlaceholderUtils.parse(player, footer);

        // parse MiniMessage
        Component headerComponent = MiniMessage.miniMessage().deserialize(header);
        Component footerComponent = MiniMessage.miniMessage().deserialize(footer);
        // The header and footer are sent only to this player.
        player.sendPlayerListHeader(headerComponent);
        player.sendPlayerListFooter(footerComponent);
    }

    @EventHandler
    public void ScoreboardAndTabJoinEvent(PlayerJoinEvent event) {
        FileConfiguration config = GenericHubPlugin.getInstance().getConfig();
        ConfigurationSection playerSection = config.getConfigurationSection("player");
        Player player = event.getPlayer();

        // Tablist section
        if (playerSection != null) {
            boolean isEnabled = playerSection.getBoolean("tablist.enable");
            if (isEnabled) {

                // Runs 10 ticks later, about half a second at the normal 20 ticks per second, on
                // the server thread. The joined player is captured for use in the task.
                Bukkit.getScheduler().runTaskLater(GenericHubPlugin.getInstance(), () -> {
                    setTabList(player);
                }, 10L);
            }
        }

        // Scoreboard Section.
        if (playerSection != null) {
            // This is toggled independently of the tab list, so either feature can be on without
            // the other.
            boolean isEnabled = playerSection.getBoolean("scoreboard.enable");
            if (isEnabled) {
                ScoreboardManager.createOrUpdateBoard(player);
            }
        }
    }


    @EventHandler
    public void onJoinEvent(PlayerJoinEvent event) {
        FileConfiguration config = GenericHubPlugin.getInstance().getConfig();
        ConfigurationSection playerSection = config.getConfigurationSection("player");


        if (playerSection != null) {
            // Join Section
            boolean isEnabled = playerSection.getBoolean("join.enable");
            if (isEnabled) {
                Player player = event.getPlayer();
                String joinMessage = PlaceholderUtils.parse(player, playerSection.getString("join.join-message"));
                String joinTitle = PlaceholderUtils.parse(player, playerSection.getString("join.join-title"));
                String joinSubtitle = PlaceholderUtils.parse(player, playerSection.getString("join.join-subtitle"));
                String joinSoundName = playerSection.getString("join.join-sound");
                //play join sounds.
                try {
                    // Matched by constant name regardless of case, so "entity_player_levelup"
                    // becomes ENTITY_PLAYER_LEVELUP. An unknown or missing name is logged, and the
                    // message and title are still sent.
                    Sound sound = Sound.valueOf(joinSoundName.toUpperCase());
                    // Every online player hears the sound at their own location, at volume 1 and
                    // pitch 1, so distance from the joiner does not matter.
                    for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
                        onlinePlayer.playSound(onlinePlayer.getLocation(), sound, 1.00f, 1.00f);
                    }
                } catch (IllegalArgumentException | NullPointerException e) {
                    GenericHubPlugin.getInstance().getLogger().severe("Invalid sound configuration: " + e);
                }
                // A missing join-message leaves the server's default join message in place.
                if (joinMessage != null) {
                    // %player% is replaced after placeholder parsing, and the name is inserted
                    // without tag escaping.
                    joinMessage = joinMessage.replace("%player%", player.getName());
                    Component joinComponent = MiniMessage.miniMessage().deserialize(joinMessage);
                    // The section-sign form keeps colours and styles in the String the
                    // join-message setter accepts.
                    String legacyJoinMessage = LegacyComponentSerializer.legacySection().serialize(joinComponent);
                    event.setJoinMessage(legacyJoinMessage);
                }

                // Title and subtitle go through MiniMessage and legacy conversion in the same way
                // as the join message.
                Component titleComponent = MiniMessage.miniMessage().deserialize(joinTitle);
                Component subtitleComponent = MiniMessage.miniMessage().deserialize(joinSubtitle);

                String legacyTitle = LegacyComponentSerializer.legacySection().serialize(titleComponent);
                String legacySubtitle = LegacyComponentSerializer.legacySection().serialize(subtitleComponent);

                // This two-argument sendTitle form takes no fade or stay times.
                player.sendTitle(legacyTitle, legacySubtitle);
            }
        }
    }

    @EventHandler
    public void onQuitEvent(PlayerQuitEvent event) {
        FileConfiguration config = GenericHubPlugin.getInstance().getConfig();
        ConfigurationSection playerSection = config.getConfigurationSection("player");
        // The board is removed on every quit, before any config check, so a player's board is
        // dropped even when quit.enable is off.
        ScoreboardManager.removeBoard(event.getPlayer());


        if (playerSection != null) {
            // Quit Section
            boolean isEnabled = playerSection.getBoolean("quit.enable");
            if (isEnabled) {
                Player player = event.getPlayer();
                String quitMessage = PlaceholderUtils.parse(player, playerSection.getString("quit.quit-message"));
                String quitSoundName = playerSection.getString("quit.quit-sound");
                //play quit sounds.
                try {
                    // Same lookup as on join. An unknown or missing name is only logged, and the
                    // quit message is still set.
                    Sound sound = Sound.valueOf(quitSoundName.toUpperCase());
                    // Each recipient hears the quit sound at their own location, just as on join.
                    for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
                        onlinePlayer.playSound(onlinePlayer.getLocation(), sound, 1.00f, 1.00f);
                    }

                } catch (IllegalArgumentException | NullPointerException e) {
                    GenericHubPlugin.getInstance().getLogger().severe("Invalid sound configuration: " + e);
                }
                // A missing quit-message keeps the server's default quit message.
                if (quitMessage != null) {
                    quitMessage = quitMessage.replace("%player%", player.getName());
                    Component quitComponent = MiniMessage.miniMessage().deserialize(quitMessage);
                    String legacyQuitMessage = LegacyComponentSerializer.legacySection().serialize(quitComponent);
                    event.setQuitMessage(legacyQuitMessage);
                }
            }
        }

    }

}

/*
 * Restricts block placing, block breaking and interaction from the config's player section. Each
 * handler reads player.allow-<action>.enable. When that value is false, the handler cancels the
 * event for players who are neither op nor hold the matching ghp.block-place, ghp.block-break or
 * ghp.interact permission. It also plays an optional deny sound to that player and sends an
 * optional MiniMessage deny message. The three handlers follow the same steps with different keys.
 * A missing player section lets every action through.
 */
package org.solralor.genericHubPlugin.listeners;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.solralor.genericHubPlugin.GenericHubPlugin;

public class PlayerInteract implements Listener {
    @EventHandler
    public void onBlockPlaceEvent(BlockPlaceEvent event) {
        FileConfiguration config = GenericHubPlugin.getInstance().getConfig();
        ConfigurationSection section = config.getConfigurationSection("player");
        if (section != null) {

            // getBoolean returns false for a missing key, so leaving allow-block-place.enable out
            // of the config denies placing.
            boolean isEnabled = section.getBoolean("allow-block-place.enable");
            if (!isEnabled) {

                // The sound name is read before the permission check but used only for denied
                // players.
                String soundName = section.getString("allow-block-place.deny-sound");
                // Ops and permission holders skip the sound, message and cancellation entirely.
                if (event.getPlayer().isOp() || event.getPlayer().hasPermission("ghp.block-place")) {

                    // do nothing.
                } else{
                    // A bad or missing sound name is only logged. The cancel and deny message below
                    // still happen.
                    try {
                        // The name is upper-cased before lookup, so "block_note_block_bass"
                        // matches BLOCK_NOTE_BLOCK_BASS.
                        Sound sound = Sound.valueOf(soundName.toUpperCase());
                        event.getPlayer().playSound(event.getPlayer().getLocation(), sound, 1.00f, 1.00f);
                    } catch (IllegalArgumentException | NullPointerException e) {
                        GenericHubPlugin.getInstance().getLogger().severe("Invalid sound configuration: " + e);
                    }
                    // The cancel happens whether or not the sound lookup succeeded.
                    event.setCancelled(true);
                    // The deny message is optional: if the key is absent, the event is still
                    // cancelled but silently.
                    if (section.getString("allow-block-place.deny-message") != null) {
                        Component denyMessage = MiniMessage.miniMessage().deserialize(section.getString("allow-block-place.deny-message"));
                        event.getPlayer().sendMessage(denyMessage);
                    }
                }


            }
        }
    }

    @EventHandler
    public void onBlockBreakEvent(BlockBreakEvent event) {
        FileConfiguration config = GenericHubPlugin.getInstance().getConfig();
        ConfigurationSection section = config.getConfigurationSection("player");


        if (section != null) {

            // As with placing, a missing allow-block-break.enable key counts as false, so breaking
            // is denied.
            boolean isEnabled = section.getBoolean("allow-block-break.enable");
            if (!isEnabled) {

                String soundName = section.getString("allow-block-break.deny-sound");
                // The bypass here uses ghp.block-break, separate from the place and interact
                // permissions.
                if (event.getPlayer().isOp() || event.getPlayer().hasPermission("ghp.block-break")) {

                    // do nothing.
                } else{
                    try {
                        // The sound is played only to the denied player, at their own location.
                        Sound sound = Sound.valueOf(soundName.toUpperCase());
                        event.getPlayer().playSound(event.getPlayer().getLocation(), sound, 1.00f, 1.00f);
                    } catch (IllegalArgumentException | NullPointerException e) {
                        GenericHubPlugin.getInstance().getLogger().severe("Invalid sound configuration: " + e);
                    }

                    // Cancelling leaves the block in place.
                    event.setCancelled(true);
                    if (section.getString("allow-block-break.deny-message") != null) {
                        Component denyMessage = MiniMessage.miniMessage().deserialize(section.getString("allow-block-break.deny-message"));
                        event.getPlayer().sendMessage(denyMessage);
                    }
                }


            }
        }
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        FileConfiguration config = GenericHubPlugin.getInstance().getConfig();
        ConfigurationSection section = config.getConfigurationSection("player");
        if (section != null) {

            // PlayerInteractEvent covers left and right clicks and physical triggers such as
            // pressure plates, so all of them are blocked when this is false.
            boolean isEnabled = section.getBoolean("allow-interact.enable");
            if (!isEnabled) {
                String soundName = section.getString("allow-interact.deny-sound");
                // The bypass here uses ghp.interact.
                if (event.getPlayer().isOp() || event.getPlayer().hasPermission("ghp.interact")) {

                    // do nothing.
                } else{
                    try {
                        Sound sound = Sound.valueOf(soundName.toUpperCase());
                        event.getPlayer().playSound(event.getPlayer().getLocation(), sound, 1.00f, 1.00f);
                    } catch (IllegalArgumentException | NullPointerException e) {
                        GenericHubPlugin.getInstance().getLogger().severe("Invalid sound configuration: " + e);
                    }
                    // The cancel runs even after a bad sound name.
                    event.setCancelled(true);
                    // The message is sent only when allow-interact.deny-message is set.
                    if (section.getString("allow-interact.deny-message") != null) {
                        Component denyMessage = MiniMessage.miniMessage().deserialize(section.getString("allow-interact.deny-message"));
                        event.getPlayer().sendMessage(denyMessage);
                    }
                }


            }
        }
    }
}

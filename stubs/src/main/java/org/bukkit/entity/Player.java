// Stand-in for Bukkit's Player: the members the plug-in calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

/**
 * Unlike Bukkit's Player, which also extends HumanEntity, OfflinePlayer and other interfaces, this
 * stub extends only CommandSender and holds just the members declared here.
 */
public interface Player extends CommandSender {
    String getName();

    UUID getUniqueId();

    boolean isOnline();

    boolean isOp();

    boolean hasPermission(String name);

    Location getLocation();

    void playSound(Location location, Sound sound, float volume, float pitch);

    void sendTitle(String title, String subtitle);
}

// Stand-in for Bukkit's CommandSender: an adventure Audience that also takes plain strings.
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;

public interface CommandSender extends Audience {
    void sendMessage(String message);
}

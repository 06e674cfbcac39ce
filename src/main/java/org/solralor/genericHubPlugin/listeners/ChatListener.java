/*
 * Controls player chat from the config's player section, read again on every event so reloaded
 * values apply at once. If chat.enable is false, the event is left untouched. If it is true,
 * chat.enable-chat chooses between two outcomes. Either each message is rendered through a
 * MiniMessage template, or the message is cancelled and the sender gets a notice.
 */
package org.solralor.genericHubPlugin.listeners;

import io.papermc.paper.chat.ChatRenderer;
import io.papermc.paper.event.player.AsyncChatEvent;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.solralor.genericHubPlugin.GenericHubPlugin;

public class ChatListener implements Listener {
    @EventHandler
    public void onChatEvent(AsyncChatEvent event) {
        FileConfiguration config = GenericHubPlugin.getInstance().getConfig();
        ConfigurationSection section = config.getConfigurationSection("player");
        if (section != null) {
            boolean isEnabled = section.getBoolean("chat.enable");
            if (isEnabled) {
                // Block chat
                boolean isChatEnable = section.getBoolean("chat.enable-chat");
                if (isChatEnable) {
                    // The template comes from chat.chat. For example, "<gray>%player%:
                    // <white>%message%" with player Alex saying hi renders as "Alex: hi" in those
                    // colours.
                    String format = section.getString("chat.chat");
                    // A viewer-unaware renderer produces one component that every recipient sees.
                    event.renderer(ChatRenderer.viewerUnaware((source, displayName, message) -> {
                        // The message is flattened to plain text and its tags are escaped. A
                        // player typing "<bold>hi" therefore sees it literally, and only the
                        // template's own tags format the line.
                        String replaced = format
                                .replace("%player%", source.getName())
                                .replace("%message%", MiniMessage.miniMessage().escapeTags(
                                        PlainTextComponentSerializer.plainText().serialize(message)));
                        return MiniMessage.miniMessage().deserialize(replaced);
                    }));
                } else {
                    String disabledChatMessage = section.getString("chat.disabled-chat-message");
                    Component disabledChatComponent = MiniMessage.miniMessage().deserialize(disabledChatMessage);
                    event.getPlayer().sendMessage(disabledChatComponent);
                    // Cancelling stops delivery to all recipients, while the sender still gets the
                    // disabled notice above.
                    event.setCancelled(true);
                }


            }
        }
    }
}

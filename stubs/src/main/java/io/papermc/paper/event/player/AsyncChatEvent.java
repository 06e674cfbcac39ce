// Stand-in for Paper's AsyncChatEvent: a chat message and the renderer that formats it.
package io.papermc.paper.event.player;

import io.papermc.paper.chat.ChatRenderer;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class AsyncChatEvent extends Event {
    /**
     * Final here; Paper's event lets listeners replace the message.
     */
    private final Component message;
    private ChatRenderer renderer;

    public AsyncChatEvent(Player player, Component message, ChatRenderer renderer) {
        super(player);
        this.message = message;
        this.renderer = renderer;
    }

    public Component message() {
        return message;
    }

    public ChatRenderer renderer() {
        return renderer;
    }

    public void renderer(ChatRenderer renderer) {
        this.renderer = renderer;
    }
}

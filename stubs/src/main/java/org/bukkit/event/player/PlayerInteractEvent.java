// Stand-in for Bukkit's PlayerInteractEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerInteractEvent extends Event {
    /**
     * No action or item.
     */
    public PlayerInteractEvent(Player player) {
        super(player);
    }
}

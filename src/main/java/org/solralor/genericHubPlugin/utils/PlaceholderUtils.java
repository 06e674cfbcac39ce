package org.solralor.genericHubPlugin.utils;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PlaceholderUtils {

    /**
     * Fills PlaceholderAPI placeholders when that plugin is enabled. Otherwise, and for a null
     * text, the text is returned as is.
     */
    public static String parse(Player player, String text) {
        if (text == null || !Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            return text;
        }
        return PlaceholderAPI.setPlaceholders(player, text);
    }
}

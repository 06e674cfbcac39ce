// Stand-in for Bukkit's Sound: the sounds the default config.yml names.
package org.bukkit;

public enum Sound {
    ENTITY_PLAYER_LEVELUP,
    BLOCK_NOTE_BLOCK_BASS,
    ENTITY_VILLAGER_NO
}

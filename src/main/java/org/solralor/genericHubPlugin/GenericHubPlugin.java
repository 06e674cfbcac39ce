/*
 * Plugin entry point for a Bukkit server. On enable it stores a static reference to itself,
 * prepares the configuration, and registers the /ghp executor, its tab completer and three event
 * listeners. The listeners and the command handler reach the plugin and its config through
 * getInstance. For that reason instance is assigned before anything is registered.
 * reloadConfiguration rereads the config from disk and refreshes every scoreboard. It runs at
 * startup when the data folder already exists, and the reload subcommand calls it too.
 */
package org.solralor.genericHubPlugin;

import java.io.File;

import org.bukkit.plugin.java.JavaPlugin;
import org.solralor.genericHubPlugin.commands.MainCommandHandler;
import org.solralor.genericHubPlugin.commands.MainCommandTabCompleter;
import org.solralor.genericHubPlugin.listeners.ChatListener;
import org.solralor.genericHubPlugin.listeners.JoinListener;
import org.solralor.genericHubPlugin.listeners.PlayerInteract;
import org.solralor.genericHubPlugin.utils.ScoreboardManager;

public final class GenericHubPlugin extends JavaPlugin {
    /**
     * Null until onEnable runs. After that it holds the single enabled plugin object.
     */
    private static GenericHubPlugin instance;

    @Override
    public void onEnable() {
        instance = this;
        setupConfig();
        // "ghp" must be declared in the plugin descriptor, because getCommand returns null for
        // undeclared commands.
        this.getCommand("ghp").setExecutor(new MainCommandHandler());
        this.getCommand("ghp").setTabCompleter(new MainCommandTabCompleter());
        this.getServer().getPluginManager().registerEvents(new JoinListener(), this);
        this.getServer().getPluginManager().registerEvents(new PlayerInteract(), this);
        this.getServer().getPluginManager().registerEvents(new ChatListener(), this);
    }

    @Override
    public void onDisable() {
    }

    public static GenericHubPlugin getInstance() {
        return instance;
    }

    private void setupConfig() {
        File pluginDataFolder = this.getDataFolder();
        // First run: the folder is created and the bundled default config is written. No
        // scoreboard refresh happens on this path.
        if (!pluginDataFolder.exists()) {
            getLogger().fine("Unable to find plugin folder... Creating a new one!");
            pluginDataFolder.mkdir();
            saveDefaultConfig();
        } else {
            // Existing folder: the config is reread from disk and every board is refreshed.
            reloadConfiguration();
        }
    }

    public void reloadConfiguration() {
        try {
            getLogger().fine("Loading configuration..");
            this.reloadConfig();
            ScoreboardManager.updateAllBoards();
        } catch (Exception e) {
            getLogger().severe("There is an error when reloading config: " + e);
        }
    }
}

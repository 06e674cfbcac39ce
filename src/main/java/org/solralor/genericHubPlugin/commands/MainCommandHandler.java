/*
 * Executes /ghp. With no arguments it prints usage. Otherwise it dispatches on the first argument,
 * compared case-insensitively, to reload, to version/about, or to an unknown-subcommand reply.
 * Arguments after the first are ignored. Reload delegates to the plugin's reloadConfiguration.
 * About builds a MiniMessage line from BuildInfo's build date and commit id. The handler returns
 * true for every /ghp call, so Bukkit does not print the descriptor's usage text. It returns false
 * only for other command names.
 */
package org.solralor.genericHubPlugin.commands;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.solralor.genericHubPlugin.GenericHubPlugin;
import org.solralor.genericHubPlugin.utils.BuildInfo;

public class MainCommandHandler implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // This compares the registered command name rather than the typed label, so aliases also
        // match.
        if (command.getName().equalsIgnoreCase("ghp")) {
            if (args.length == 0) {
                sender.sendMessage("Usage: /ghp [<reload, version, about>]");
                return true;
            }
            String arg = args[0];
            // Lower-casing lets "Reload" or "RELOAD" reach the reload case.
            switch (arg.toLowerCase()) {
                case "reload":
                    sender.sendMessage("Reloading the configuration...");
                    try {
                        GenericHubPlugin.getInstance().reloadConfiguration();
                        sender.sendMessage("Successfully Reloaded the configuration!");
                    } catch (Exception e) {
                        sender.sendMessage(e.getMessage());
                        GenericHubPlugin.getInstance().getLogger().severe("There is an error while reloading config: " + e);
                    }
                    break;
                case "version":
                // Falls through so both words show the same build line.
                case "about":
                    Component aboutComponent = MiniMessage.miniMessage().deserialize(
                            "<white>You are running <yellow>GenericHubPlugin <white>that was compiled on: " +
                                    "<yellow>" + BuildInfo.getBuildDate() + " <white>with git commit: " +
                                    "<yellow>" + BuildInfo.getGitCommitId());

                    sender.sendMessage(aboutComponent);
                    break;
                default:
                    Component unknownCommand = MiniMessage.miniMessage().deserialize(
                            "<white>Subcommand <red>" + MiniMessage.miniMessage().escapeTags(arg) + " <white>could not be found.");
                    sender.sendMessage(unknownCommand);
                    break;
            }
            // true means the command was handled, including the unknown-subcommand reply.
            return true;
        }
        return false;
    }
}

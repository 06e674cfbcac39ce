/*
 * Suggests subcommands only while the first argument is typed, keeping those that start with it
 * once it is lower-cased, in list order; any other number of arguments gets an empty list.
 */
package org.solralor.genericHubPlugin.commands;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

/**
 * Completes the first argument of /ghp with the subcommands MainCommandHandler handles.
 */
public class MainCommandTabCompleter implements TabCompleter {
    private static final List<String> SUBCOMMANDS = List.of("reload", "version", "about");

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        List<String> completions = new ArrayList<>();
        if (args.length == 1) {
            for (String subcommand : SUBCOMMANDS) {
                // An empty first word, as after ghp and a space, matches all three, and RE matches
                // reload.
                if (subcommand.startsWith(args[0].toLowerCase())) {
                    completions.add(subcommand);
                }
            }
        }
        return completions;
    }
}

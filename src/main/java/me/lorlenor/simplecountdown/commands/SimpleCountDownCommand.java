/*
 * Answers the plug-in's main command, which is also reachable as /sc, by choosing its reply from
 * the first argument. With no argument it hands the request to a new CountdownCommand, so the two
 * commands share one info text. 'help' in any case prints a fixed usage list. Any other first word
 * gets an error and a pointer to help.
 */
package me.lorlenor.simplecountdown.commands;

import me.lorlenor.simplecountdown.SimpleCountDown;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Handles /simplecountdown (alias /sc): 'help' lists the plugin's commands. It always returns true.
 */
public class SimpleCountDownCommand implements CommandExecutor {

	private SimpleCountDown plugin;

	public SimpleCountDownCommand(SimpleCountDown instance) {
		this.plugin = instance;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {

		// Any other command name gets no reply at all; returning true still keeps Bukkit from
		// printing a usage line.
		if (!cmd.getName().equalsIgnoreCase("simplecountdown")) return true;

		// With no argument it answers as /countdown does: authors, version and the pointer to help.
		if (args.length == 0) {
			// Hands over the 'countdown' command object instead of cmd, and keeps the label the
			// sender typed and the empty argument array.
			return new CountdownCommand(plugin).onCommand(sender,
					plugin.getCommand("countdown"), commandLabel, args);
		} else if (args[0].equalsIgnoreCase("help")) {

			// A gray rule heads the list, and each entry pairs a gold usage with a gray
			// description.
			sender.sendMessage(ChatColor.GRAY
					+ "-----------------------------------------------------");
			sender.sendMessage(ChatColor.GOLD + "/countdown start <time> [commandslist]"
					+ ChatColor.GRAY + " - Starts a countdown, time like 1h2m3s");
			sender.sendMessage(ChatColor.GOLD + "/countdown status" + ChatColor.GRAY
					+ " - Shows whether a countdown runs and its time left");
			sender.sendMessage(ChatColor.GOLD + "/countdown pause" + ChatColor.GRAY
					+ " - Pauses the countdown");
			sender.sendMessage(ChatColor.GOLD + "/countdown resume" + ChatColor.GRAY
					+ " - Resumes a paused countdown");
			sender.sendMessage(ChatColor.GOLD + "/countdown stop" + ChatColor.GRAY
					+ " - Stops the countdown without running its commands");
			sender.sendMessage(ChatColor.GOLD + "/sc help" + ChatColor.GRAY
					+ " - Shows this list");
		} else {
			// Reached for any first word but 'help', for example 'sc foo'. Words after 'help' are
			// ignored.
			sender.sendMessage(ChatColor.RED + "Command not recognized!");
			sender.sendMessage(ChatColor.YELLOW
					+ "Use '/sc help' to get a list of commands");
		}

		return true;
	}

}

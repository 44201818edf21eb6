/*
 * Handles /countdown. With no argument it prints author and version details. Otherwise the first
 * argument selects status, pause, stop, resume or start, and each is checked against its own
 * scd.countdown.* permission before it reads or changes the shared CountdownHandler. Each action
 * first checks the countdown's state, then uses the handler's boolean result to choose between a
 * server-wide broadcast and an error sent only to the caller. Every path returns true, so Bukkit
 * never prints the command's usage text.
 */
package me.lorlenor.simplecountdown.commands;

import me.lorlenor.simplecountdown.SimpleCountDown;
import me.lorlenor.simplecountdown.SimpleCountDownUtils;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CountdownCommand implements CommandExecutor {

	private SimpleCountDown plugin;

	public CountdownCommand(SimpleCountDown instance) {
		this.plugin = instance;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {

		// Guards against this executor being bound to some other command; such calls are silently
		// accepted.
		if (!cmd.getName().equalsIgnoreCase("countdown")) return true;

		if (args.length == 0) {

			sender.sendMessage(ChatColor.GRAY
					+ "-----------------------------------------------------");
			sender.sendMessage(ChatColor.GOLD + "Developed by: " + ChatColor.GRAY
					+ this.plugin.getDescription().getAuthors());
			sender.sendMessage(ChatColor.GOLD + "Version: " + ChatColor.GRAY
					+ this.plugin.getDescription().getVersion());

			sender.sendMessage(ChatColor.YELLOW
					+ "Use '/sc help' to get a list of commands.");
			return true;
		}  else if (args[0].equalsIgnoreCase("status")) {
			if (!this.hasPermission(sender, "scd.countdown.status")) return true;
			
			String status = "not running";
			
			// Paused is tested first, so a paused countdown reports as paused rather than falling
			// to "not running".
			if (plugin.getCountdownHandler().isCountdownPaused()) {
				status = "paused";
			} else if (plugin.getCountdownHandler().isCountdownRunning())
			{
				status = "running";
			}
			
			sender.sendMessage(ChatColor.GOLD + "Countdown is " + ChatColor.GRAY + status );
			
			// Time left is shown only while running, so a paused countdown reports no remaining
			// time here.
			if (status.equalsIgnoreCase("running"))
			{
				sender.sendMessage(ChatColor.GOLD + "Time left: " + ChatColor.GREEN + SimpleCountDownUtils.getTimeAsString(plugin.getCountdownHandler().getTimeLeft()));
			}
			
		} else if (args[0].equalsIgnoreCase("pause"))
		{
			if (!this.hasPermission(sender, "scd.countdown.pause")) return true;
			
			if (this.plugin.getCountdownHandler().isCountdownStopped())
			{
				sender.sendMessage(ChatColor.RED + "There is no countdown running!");
				return true;
			}
			
			if (plugin.getCountdownHandler().isCountdownPaused()) 
			{
				sender.sendMessage(ChatColor.RED + "Countdown is already paused!");
				return true;
			}
			
			// pauseCountdown returns false only when the status isn't RUNNING.
			if (plugin.getCountdownHandler().pauseCountdown())
			{
				plugin.getServer().broadcastMessage(ChatColor.RED + "Countdown has been paused!");
			} else 
			{
				sender.sendMessage(ChatColor.RED + "ERROR while trying to pause countdown. Try again!");
			}
		}
		else if (args[0].equalsIgnoreCase("stop"))
		{
			if (!this.hasPermission(sender, "scd.countdown.stop")) return true;
			
			// Only a RUNNING countdown can be stopped; stopCountdown refuses any other state, so a
			// paused one gets this message.
			if (!this.plugin.getCountdownHandler().isCountdownRunning())
			{
				sender.sendMessage(ChatColor.RED + "There is no countdown running!");
				return true;
			}
			
			if (plugin.getCountdownHandler().stopCountdown())
			{
				plugin.getServer().broadcastMessage(ChatColor.RED + "Countdown has been stopped by " + ChatColor.GOLD + sender.getName() + ChatColor.RED + "!");
			} else 
			{
				sender.sendMessage(ChatColor.RED + "ERROR while trying to stop countdown. Try again!");
			}
		}
		else if (args[0].equalsIgnoreCase("resume"))
		{
			if (!this.hasPermission(sender, "scd.countdown.resume")) return true;
			
			if (!this.plugin.getCountdownHandler().isCountdownPaused())
			{
				sender.sendMessage(ChatColor.RED + "Countdown isn't paused!");
				return true;
			}
			
			if (plugin.getCountdownHandler().resumeCountdown())
			{
				plugin.getServer().broadcastMessage(ChatColor.GREEN + "Countdown has been resumed!");
			} else 
			{
				sender.sendMessage(ChatColor.RED + "ERROR while trying to resume countdown. Try again!");
			}
		}
		else if (args[0].equalsIgnoreCase("start"))
		{
			if (!this.hasPermission(sender, "scd.countdown.start")) return true;
			
			// Both states are refused here because startCountDown itself only rejects a RUNNING
			// countdown and would replace a paused one.
			if (plugin.getCountdownHandler().isCountdownRunning() || plugin.getCountdownHandler().isCountdownPaused())
			{
				sender.sendMessage(ChatColor.RED + "Couldn't start countdown. A countdown is already running!");
				return true;
			}
			
			// Too few arguments
			if (args.length < 2)
			{
				sender.sendMessage(ChatColor.RED + "No time given!");
				return true;
			}
			
			// A cheap pre-check for at least one unit letter: "5x" is rejected here, while "xs"
			// passes, parses to 0 and is rejected as too small below.
			if (!args[1].contains("h") && !args[1].contains("m") && !args[1].contains("s"))
			{
				sender.sendMessage(ChatColor.RED + "Invalid time format!");
				sender.sendMessage(ChatColor.YELLOW + "Correct format: 10h2m3s");
				return true;
			}
			
			int time;
			// For example, "2h3m20s" gives 7400. A digit run beyond int range throws
			// NumberFormatException, and a total beyond int range throws ArithmeticException; both
			// are reported as a bad format.
			try {
				time = SimpleCountDownUtils.convertStringToTime(args[1]);
			} catch (NumberFormatException | ArithmeticException e) {
				sender.sendMessage(ChatColor.RED + "Invalid time format!");
				sender.sendMessage(ChatColor.YELLOW + "Correct format: 10h2m3s");
				return true;
			}
			
			if (time <= 0)
			{
				sender.sendMessage(ChatColor.RED + "Given time is too small!");
				return true;
			}
			
			// Left empty when no list name is given, and still passed to getCommandsList below.
			String commandsList = "";
			
			// The list name is read only when exactly three arguments are given; with more, it
			// stays empty.
			if (args.length == 3)
			{
				commandsList = args[2];
				
				// An empty list for the given name is treated as an unknown name.
				if (plugin.getMainConfig().getCommandsList(commandsList).size() == 0)
				{
					sender.sendMessage(ChatColor.RED + "Invalid commmandslist!");
					return true;
				}
			}
			
			// On success the handler stores the list and starts a timer that fires immediately and
			// then every 20 ticks.
			if (plugin.getCountdownHandler().startCountDown(time, plugin.getMainConfig().getCommandsList(commandsList)))
			{
				sender.sendMessage(ChatColor.GREEN + "You've successfully started a countdown which lasts " + SimpleCountDownUtils.getTimeAsString(time));
				// The configured start text gets %player% and %duration% replaced; 7400 seconds
				// becomes "2 hours 3 minutes and 20 seconds".
				plugin.getServer().broadcastMessage(plugin.getMainConfig().getStartCountdownText().replace("%player%", sender.getName()).replace("%duration%", SimpleCountDownUtils.getTimeAsString(time)));
			} else 
			{
				sender.sendMessage(ChatColor.RED + "ERROR while trying to start a countdown!");
			}
			
		}
		else {
			sender.sendMessage(ChatColor.RED + "Command not recognized!");
			sender.sendMessage(ChatColor.YELLOW
					+ "Use '/sc help' to get a list of commands");
		}

		return true;
	}
	
	/**
	 * Sends the denial message itself, so callers only need to return when this is false.
	 */
	private boolean hasPermission(CommandSender sender, String permission)
	{
		if (!sender.hasPermission(permission)) {
			sender.sendMessage(ChatColor.RED + "You need " + permission + " to do this!");
			return false;
		}
		
		return true;
	}
	

}

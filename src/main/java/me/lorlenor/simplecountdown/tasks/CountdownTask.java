package me.lorlenor.simplecountdown.tasks;

import me.lorlenor.simplecountdown.SimpleCountDown;
import me.lorlenor.simplecountdown.countdowns.CountdownHandler;
import me.lorlenor.simplecountdown.countdowns.CountdownHandler.countdownStatus;

/**
 * Runs once a second while a countdown runs. It counts the time left down to zero, and on the run
 * after that it runs the countdown's commands as the console and cancels itself.
 */
public class CountdownTask implements Runnable {

	private SimpleCountDown plugin;
	private int id = 0; // ID in Bukkit
	
	public CountdownTask(SimpleCountDown instance)
	{
		this.plugin = instance;
	}
	
	public void setId(int id)
	{
		this.id = id;
	}
	
	@Override
	public void run()
	{
		CountdownHandler handler = plugin.getCountdownHandler();
		
		if (handler.getTimeLeft() > 0)
		{
			handler.setTimeLeft(handler.getTimeLeft() - 1);
			return;
		}
		
		for (String command : handler.getCommands())
		{
			plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), command);
		}
		
		handler.setStatus(countdownStatus.STOPPED);
		plugin.getServer().getScheduler().cancelTask(id);
	}
}

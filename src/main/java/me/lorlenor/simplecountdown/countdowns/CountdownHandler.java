package me.lorlenor.simplecountdown.countdowns;

import java.util.ArrayList;
import java.util.List;

import me.lorlenor.simplecountdown.SimpleCountDown;
import me.lorlenor.simplecountdown.tasks.CountdownTask;

import org.bukkit.scheduler.BukkitTask;

/**
 * Holds the single countdown's state. Because it is one status field, running, paused and stopped
 * always exclude each other.
 */
public class CountdownHandler {
	
	/**
	 * Represents different stages a countdown can be in.
	 *
	 */
	public enum countdownStatus 
	{
		RUNNING, PAUSED, STOPPED;
	}
	

	private SimpleCountDown plugin;
	public CountdownHandler(SimpleCountDown instance)
	{
		this.plugin = instance;
	}
	
	private int timeLeft = 0; // Amount of time in seconds
	private int countdownId = 0; // ID in Bukkit
	private countdownStatus status = countdownStatus.STOPPED;
	private List<String> commands = new ArrayList<String>();
	
	public boolean startCountDown(int duration, List<String> commands)
	{
		 // Only a running countdown blocks this. A paused one would be overwritten, with its timer
		 // already cancelled by pauseCountdown.
		 if (isCountdownRunning()) return false; // There is a countdown running already
			
		// Set the time left when initializing
		 timeLeft = duration;
		 // The list is kept by reference, not copied.
		 this.commands = commands;

		// Set the status of the countdown
		status = countdownStatus.RUNNING;
		// Run the actual countdown
		runTask();
		
		return true;
	}
	
	/**
	 * Returns if there is a countdown running right now. A paused countdown is not counted as running.
	 * @return true if countdown is running, false if not.
	 */
	public boolean isCountdownRunning()
	{
		return status.equals(countdownStatus.RUNNING);
	}
	
	/**
	 * Returns whether a countdown is paused or not.
	 * @return true if countdown is paused, false if not.
	 */
	public boolean isCountdownPaused()
	{
		return status.equals(countdownStatus.PAUSED);
	}
	
	/**
	 * Returns whether a countdown is stopped or not. A paused countdown is not a stopped countdown nor a running countdown.
	 * @return true if countdown is stopped, false if not.
	 */
	public boolean isCountdownStopped()
	{
		return status.equals(countdownStatus.STOPPED);
	}
	
	/**
	 * Returns the status of the current countdown. This can be 'PAUSED', 'RUNNING' or 'STOPPED'.
	 * @return A Countdown status. This can be 'PAUSED', 'RUNNING' or 'STOPPED'
	 */
	public countdownStatus getCountdownStatus()
	{
		return status;
	}
	
	/**
	 * Returns the amount of time left on the countdown. This is in seconds.
	 * @return The amount of time left until the countdown is finished.
	 */
	public int getTimeLeft()
	{
		return timeLeft;
	}
	
	public boolean pauseCountdown()
	{
		if (!isCountdownRunning())
		{
			return false; // There is no countdown running in the first place.
		}
		
		this.status = countdownStatus.PAUSED; // Update the status of the countdown.
		// timeLeft is left as is, so resumeCountdown continues from where the timer stopped.
		plugin.getServer().getScheduler().cancelTask(countdownId); // Stop the task.
		return true; // Countdown is paused.

	}
	
	/**
	 * Stops a countdown. This ends the countdown, clears its commands and resets the time left to -1.
	 * @return true if countdown was stopped, false if it couldn't be stopped
	 */
	public boolean stopCountdown()
	{
		if (!isCountdownRunning())
		{
			return false; // There is no countdown running in the first place.
		}
		
		this.status = countdownStatus.STOPPED; // Update the status of the countdown.
		this.commands = new ArrayList<String>(); // Clear commands list
		plugin.getServer().getScheduler().cancelTask(countdownId); // Stop the task.
		// -1 marks that no countdown is active. getTimeAsString renders it as an empty string.
		this.timeLeft = -1;
		return true; // Countdown is stopped.
		
	}
	
	/**
	 * Resume a countdown. This only works if the countdown is paused.
	 * @return true if the countdown is resumed, false it is couldn't be resumed
	 */
	public boolean resumeCountdown()
	{
		if (!isCountdownPaused())
		{
			return false; // Countdown wasn't paused in the first place
		}
		
		this.status = countdownStatus.RUNNING; // Update the status of the countdown.	
		// A new timer task is started, since pausing cancelled the old one. It counts on from the
		// saved timeLeft.
		runTask(); // Start countdown again.
		return true; // Countdown is running again.
	}
	
	/**
	 * Sets the time left on the countdown. This sets the time, so the new time will begin at the time given.
	 * @param time New time for the time
	 */
	public void setTimeLeft(int time)
	{
		timeLeft = time;
	}
	
	/**
	 * Sets the status of the current countdown. 
	 * @param status New countdown status for countdown
	 */
	public void setStatus(countdownStatus status)
	{
		this.status = status;
	}
	
	/**
	 * Returns the commands the countdown will execute when it's finished.
	 * @return A list with commands the countdown will execute at the end. 
	 */
	public List<String> getCommands()
	{
		return commands;
	}
	
	private void runTask()
	{
		CountdownTask cTask = new CountdownTask(plugin);
		
		// No initial delay, then every 20 ticks, which is one second at the normal 20 ticks per
		// second.
		BukkitTask task = plugin.getServer().getScheduler().runTaskTimer(plugin, cTask, 0L, 20L); 
		//Record its ID
		countdownId = task.getTaskId();
		// Set the id in the task class
		cTask.setId(task.getTaskId());
	}

}

/*
 * Plugin entry point: it creates one MainConfig and one CountdownHandler along with the plugin
 * object, loads the configuration and binds both command executors on enable, and cancels its
 * scheduled tasks on disable. The commands reach this shared config and countdown state through
 * the two getters.
 */
package me.lorlenor.simplecountdown;

import me.lorlenor.simplecountdown.commands.CountdownCommand;
import me.lorlenor.simplecountdown.commands.SimpleCountDownCommand;
import me.lorlenor.simplecountdown.countdowns.CountdownHandler;
import me.lorlenor.simplecountdown.files.MainConfig;

import org.bukkit.plugin.java.JavaPlugin;

public class SimpleCountDown extends JavaPlugin {

	private MainConfig mainConfig = new MainConfig(this);
	private CountdownHandler countHandler = new CountdownHandler(this);
	
	@Override
	public void onEnable()
	{
		// Loaded before the executors are bound, so no command runs against an unloaded
		// configuration.
		this.mainConfig.loadConfiguration();
		
		this.getCommand("simplecountdown").setExecutor(new SimpleCountDownCommand(this));
		this.getCommand("countdown").setExecutor(new CountdownCommand(this));
		
		getLogger().info("SimpleCountDown v" + this.getDescription().getVersion() + " has been enabled!");
	}
	
	@Override
	public void onDisable()
	{
		// Cancels every timer this plugin scheduled, including a countdown's repeating task, so no
		// tick runs after disable.
		this.getServer().getScheduler().cancelTasks(this);
		this.reloadConfig();
		this.saveConfig();
		getLogger().info("SimpleCountDown v" + this.getDescription().getVersion() + " has been disabled!");
	}
	
	public MainConfig getMainConfig()
	{
		return mainConfig;
	}
	
	public CountdownHandler getCountdownHandler()
	{
		return countHandler;
	}
}

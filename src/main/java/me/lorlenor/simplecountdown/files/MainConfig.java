package me.lorlenor.simplecountdown.files;

import java.util.List;

import me.lorlenor.simplecountdown.SimpleCountDown;

/**
 * Reads config.yml: the start text and the lists of commands a countdown runs when it ends.
 */
public class MainConfig {

	private SimpleCountDown plugin;

	public MainConfig(SimpleCountDown instance)
	{
		this.plugin = instance;
	}
	
	/**
	 * Writes the default config.yml when it is missing, then loads it, so an admin's edits are read.
	 */
	public void loadConfiguration()
	{
		plugin.saveDefaultConfig();
		plugin.reloadConfig();
	}
	
	/**
	 * Returns the console commands of the named list. The empty name gives the default list.
	 * @param name The name of the list
	 * @return The list's commands, empty if there is no such list
	 */
	public List<String> getCommandsList(String name)
	{
		return plugin.getConfig().getStringList("commands." + (name.isEmpty() ? "default" : name));
	}
	
	/**
	 * Returns the text broadcast when a countdown starts, with %player% and %duration% still in it.
	 * @return The start text
	 */
	public String getStartCountdownText()
	{
		return plugin.getConfig().getString("start-countdown-text");
	}
}

/*
 * Stand-in for the Bukkit server API, and the host that runs the plug-in: not a Minecraft server.
 * It loads the plug-in named by plugin.yml on the classpath, enables it, takes console commands
 * from standard input, ticks the scheduler 20 times a second and disables the plug-in on "stop".
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final JavaPlugin plugin;
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			System.out.println(message.replaceAll("\u00A7.", ""));
		}

		public boolean hasPermission(String name) {
			return true;
		}

		public String getName() {
			return "CONSOLE";
		}
	};

	/** Loads and enables the plug-in, with its data folder under folder/plugins/. */
	@SuppressWarnings("unchecked")
	public Server(File folder) throws ReflectiveOperationException {
		PluginDescriptionFile description = new PluginDescriptionFile(
				Server.class.getClassLoader().getResourceAsStream("plugin.yml"));
		description.getCommands().forEach((name, settings) -> {
			PluginCommand command = new PluginCommand(name);
			commands.put(name.toLowerCase(), command);
			if (settings != null && settings.get("aliases") instanceof List) {
				((List<String>) settings.get("aliases")).forEach(alias -> commands.put(alias.toLowerCase(), command));
			}
		});
		plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
		plugin.onEnable();
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	public void broadcastMessage(String message) {
		console.sendMessage(message);
	}

	/** Runs a plug-in's command; a command that no plug-in registered is printed as issued. */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split(" +");
		PluginCommand command = getPluginCommand(words[0]);
		if (command == null) {
			console.sendMessage(sender.getName() + " issued server command: /" + commandLine);
			return false;
		}
		return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	public void shutdown() {
		plugin.onDisable();
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			try {
				for (String line; (line = in.readLine()) != null;) {
					lines.add(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		// Commands run on this thread, between ticks, as on a real server.
		long nextTick = System.nanoTime();
		while (true) {
			long wait = nextTick - System.nanoTime();
			if (wait <= 0) {
				server.scheduler.tick();
				nextTick += 50_000_000L;
				continue;
			}
			String line = lines.poll(wait, TimeUnit.NANOSECONDS);
			if (line == null || line.isBlank()) {
				continue;
			}
			if (line.trim().equalsIgnoreCase("stop")) {
				break;
			}
			try {
				server.dispatchCommand(server.console, line.trim().replaceFirst("^/", ""));
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		server.shutdown();
	}
}

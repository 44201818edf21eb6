/*
 * Acceptance tests that boot the plug-in in the Server from the stubs, inside a temporary folder,
 * and then drive it by dispatching command lines and advancing scheduler ticks. The console prints
 * to System.out with colour codes stripped, so replacing System.out captures its answers,
 * broadcasts and issued commands. A handler on the plug-in's logger records the enable and disable
 * messages. Each test builds a new Server, so it starts with a freshly enabled plug-in and a
 * default config.yml. The helpers clear the captured output before each step, so assertions see
 * only that step's text.
 */
package me.lorlenor.simplecountdown;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The plug-in as the stand-in server loads it, driven by typed commands and ticks. */
class SimpleCountDownTest {

	/** A player, with every permission or none; what it is sent is kept. */
	static class Player implements CommandSender {
		/**
		 * Every message this player is sent, in order, with its colour codes removed.
		 */
		final List<String> messages = new ArrayList<>();
		final boolean permitted;

		Player(boolean permitted) {
			this.permitted = permitted;
		}

		public void sendMessage(String message) {
			// Drops each section sign along with the code character after it, as the console does,
			// so the assertions compare plain text.
			messages.add(message.replaceAll("\u00A7.", ""));
		}

		public boolean hasPermission(String name) {
			return permitted;
		}

		public String getName() {
			return "Alex";
		}
	}

	/**
	 * A new empty folder for each test, so each Server copies in a fresh default config.yml.
	 */
	@TempDir
	File folder;
	/**
	 * Kept so that System.out can be restored after each test.
	 */
	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * JavaPlugin.getLogger looks the logger up by the plug-in's name, so this name reaches the
	 * same logger that the plug-in uses.
	 */
	private final Logger logger = Logger.getLogger("SimpleCountDown");
	private final List<String> log = new ArrayList<>();
	private final Handler logHandler = new Handler() {
		public void publish(LogRecord record) {
			log.add(record.getMessage());
		}

		public void flush() {
		}

		public void close() {
		}
	};
	private Server server;

	@BeforeEach
	void start() throws Exception {
		// Autoflush is on, so each println reaches the buffer at once.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		logger.addHandler(logHandler);
		// Loads and enables the plug-in before each test body runs.
		server = new Server(folder);
	}

	@AfterEach
	void restore() {
		System.setOut(stdout);
		// The logger is global, so without this the handlers of earlier tests would stay attached
		// to it.
		logger.removeHandler(logHandler);
	}

	/** What the console shows (its own answers, broadcasts and issued commands) while the line runs. */
	private String console(String line) {
		out.reset();
		server.dispatchCommand(server.getConsoleSender(), line);
		return out.toString(StandardCharsets.UTF_8);
	}

	/**
	 * Advances the scheduler by count ticks and returns what was printed. The countdown timer runs
	 * every 20 ticks, so 20 ticks make one second.
	 */
	private String ticks(int count) {
		out.reset();
		for (int i = 0; i < count; i++) {
			server.getScheduler().tick();
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	private Path config() {
		return folder.toPath().resolve("plugins/SimpleCountDown/config.yml");
	}

	@Test
	void enableWritesConfigAndRegistersCommands() {
		assertTrue(Files.exists(config()));
		assertEquals(List.of("SimpleCountDown v1.0 has been enabled!"), log);
		assertTrue(console("countdown").contains("Version: 1.0"));
		assertTrue(console("sc").contains("Version: 1.0"));
		assertTrue(console("simplecountdown").contains("Version: 1.0"));
	}

	@Test
	void infoShowsAuthorsVersionAndHelpPointer() {
		// The info reply as a whole, with its colours stripped.
		assertEquals("-----------------------------------------------------\nDeveloped by: [lorlenor]\n"
				+ "Version: 1.0\nUse '/sc help' to get a list of commands.\n", console("countdown"));
	}

	@Test
	void helpListsCommands() {
		String help = console("sc help");
		assertEquals(help, console("simplecountdown help"));
		for (String usage : new String[] {"/countdown start <time> [commandslist]", "/countdown status",
				"/countdown pause", "/countdown resume", "/countdown stop", "/sc help"}) {
			assertTrue(help.contains(usage), usage);
		}
	}

	@Test
	void startTellsSenderAndBroadcasts() {
		Player player = new Player(true);
		out.reset();
		server.dispatchCommand(player, "countdown start 1h2m3s");
		// The duration is spelled out in words rather than echoed as typed.
		assertEquals(List.of("You've successfully started a countdown which lasts 1 hour 2 minutes and 3 seconds"),
				player.messages);
		assertEquals("Alex has started a countdown of 1 hour 2 minutes and 3 seconds!\n",
				out.toString(StandardCharsets.UTF_8));
	}

	@Test
	void countsDownAndRunsDefaultListAtTheEnd() {
		// The console starts this countdown without any permission check.
		console("countdown start 3s");
		ticks(20);
		assertTrue(console("countdown status").contains("Time left: 2 seconds"));
		assertEquals("", ticks(40));
		// Traced from the counts: the timer fires at ticks 1, 21 and 41 and takes 3 to 2, 1 and 0.
		// The run at tick 61 finds zero, dispatches the default list and cancels itself.
		assertEquals("CONSOLE issued server command: /say The countdown is over!\n", ticks(1));
		assertEquals("Countdown is not running\n", console("countdown status"));
		// The timer is cancelled, so later ticks print nothing.
		assertEquals("", ticks(100));
	}

	@Test
	void statusTellsNotRunningRunningAndPaused() {
		assertEquals("Countdown is not running\n", console("countdown status"));
		console("countdown start 90s");
		assertEquals("Countdown is running\nTime left: 1 minute and 30 seconds\n", console("countdown status"));
		console("countdown pause");
		assertEquals("Countdown is paused\n", console("countdown status"));
	}

	@Test
	void pauseStopsTheTimerAndKeepsTimeLeft() {
		assertEquals("There is no countdown running!\n", console("countdown pause"));
		console("countdown start 10s");
		// One tick makes the first run, 10 going to 9. The pause then keeps that value through
		// 1000 ticks.
		ticks(1);
		assertEquals("Countdown has been paused!\n", console("countdown pause"));
		ticks(1000);
		console("countdown resume");
		assertTrue(console("countdown status").contains("Time left: 9 seconds"));
	}

	@Test
	void resumeCountsOnFromTimeLeft() {
		assertEquals("Countdown isn't paused!\n", console("countdown resume"));
		console("countdown start 2s");
		ticks(1);
		console("countdown pause");
		ticks(100);
		assertEquals("Countdown has been resumed!\n", console("countdown resume"));
		// After start 2s and one tick, 1 second is left. The resumed timer takes it to 0 on its
		// first tick, and tick 21 finds zero and issues the list.
		assertEquals("", ticks(20));
		assertTrue(ticks(1).contains("issued server command"));
	}

	@Test
	void stopBroadcastsWhoAndRunsNoCommands() {
		console("countdown start 2s");
		out.reset();
		// The player's fixed name "Alex" appears in the stop broadcast.
		server.dispatchCommand(new Player(true), "countdown stop");
		assertEquals("Countdown has been stopped by Alex!\n", out.toString(StandardCharsets.UTF_8));
		// A stopped countdown runs no list, even after its time would have run out.
		assertEquals("", ticks(200));
		assertEquals("There is no countdown running!\n", console("countdown stop"));
	}

	@Test
	void senderWithoutPermissionIsRefused() {
		console("countdown start 5s");
		// Each subcommand is tried by a player without permission. The trailing 5s matters only
		// for start.
		for (String subcommand : new String[] {"status", "pause", "resume", "stop", "start"}) {
			Player player = new Player(false);
			out.reset();
			server.dispatchCommand(player, "countdown " + subcommand + " 5s");
			assertEquals(List.of("You need scd.countdown." + subcommand + " to do this!"), player.messages);
			// A refused command must broadcast nothing.
			assertEquals("", out.toString(StandardCharsets.UTF_8));
		}
		// No tick has run since the start, so the refused attempts left the countdown untouched.
		assertTrue(console("countdown status").contains("Time left: 5 seconds"));
	}

	@Test
	void unknownSubcommandPointsToHelp() {
		assertEquals("Command not recognized!\nUse '/sc help' to get a list of commands\n", console("countdown foo"));
		assertEquals("Command not recognized!\nUse '/sc help' to get a list of commands\n", console("sc foo"));
	}

	@Test
	void editedConfigIsUsedAfterRestart() throws Exception {
		// Disables the first plug-in, rewrites its config, then boots a new Server over the same
		// folder. The existing file is not replaced by the default one.
		server.shutdown();
		Files.writeString(config(), "start-countdown-text: 'Hurry, %player%: %duration%'\n"
				+ "commands:\n  default:\n  - say default\n  party:\n  - say party\n");
		server = new Server(folder);
		// The first output line is the sender's confirmation, and the second is the broadcast with
		// %player% and %duration% filled in.
		assertEquals("Hurry, CONSOLE: 1 second\n", console("countdown start 1s party").split("\n", 2)[1]);
		// Tick 1 takes 1 second to 0, and tick 21 runs the 'party' list named in the command.
		assertEquals("CONSOLE issued server command: /say party\n", ticks(21));
	}

	@Test
	void disableCancelsTimerAndWritesConfigBack() throws Exception {
		console("countdown start 2s");
		server.shutdown();
		assertEquals("SimpleCountDown v1.0 has been disabled!", log.get(log.size() - 1));
		// Disabling cancelled the timer, so later ticks never reach the commands.
		assertEquals("", ticks(200));
		String saved = Files.readString(config());
		// The saved file is a dump of the loaded values, so the shipped config's comments are gone
		// while its lists stay.
		assertFalse(saved.contains("#"));
		assertTrue(saved.contains("example:\n  - say Time is up!"));
	}

	@Test
	void startRefusals() {
		assertEquals("No time given!\n", console("countdown start"));
		// A bare number with no h, m or s unit is a format error.
		assertEquals("Invalid time format!\nCorrect format: 10h2m3s\n", console("countdown start 30"));
		// 0s parses to zero seconds, which is refused.
		assertEquals("Given time is too small!\n", console("countdown start 0s"));
		assertEquals("Invalid commmandslist!\n", console("countdown start 5s nosuchlist"));
		assertEquals("Countdown is not running\n", console("countdown status"));
		console("countdown start 5s");
		String refused = "Couldn't start countdown. A countdown is already running!\n";
		assertEquals(refused, console("countdown start 5s"));
		console("countdown pause");
		// A paused countdown still blocks a new start and stays paused.
		assertEquals(refused, console("countdown start 5s"));
		assertEquals("Countdown is paused\n", console("countdown status"));
	}
}

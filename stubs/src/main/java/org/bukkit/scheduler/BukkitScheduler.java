/* Stand-in for the Bukkit server API: timer tasks run by server ticks, which the host gives. */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private final Map<Integer, BukkitTask> tasks = new LinkedHashMap<>();
	private int lastId;
	private long currentTick;

	/** The task first runs after delay ticks (at least one), then every period ticks. */
	public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
		BukkitTask timer = new BukkitTask(++lastId, plugin, task, currentTick + Math.max(1, delay), period);
		tasks.put(timer.id, timer);
		return timer;
	}

	public void cancelTask(int taskId) {
		tasks.remove(taskId);
	}

	public void cancelTasks(JavaPlugin plugin) {
		tasks.values().removeIf(timer -> timer.owner == plugin);
	}

	/** The host's part: one server tick, running each task that is due and not cancelled on the way. */
	public void tick() {
		currentTick++;
		for (BukkitTask timer : new ArrayList<>(tasks.values())) {
			if (tasks.containsKey(timer.id) && timer.nextTick <= currentTick) {
				timer.nextTick += timer.period;
				timer.task.run();
			}
		}
	}
}

/* Stand-in for the Bukkit server API: a timer task of the scheduler. */
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitTask {
	final int id;
	final JavaPlugin owner;
	final Runnable task;
	final long period;
	long nextTick;

	BukkitTask(int id, JavaPlugin owner, Runnable task, long nextTick, long period) {
		this.id = id;
		this.owner = owner;
		this.task = task;
		this.nextTick = nextTick;
		this.period = period;
	}

	public int getTaskId() {
		return id;
	}
}

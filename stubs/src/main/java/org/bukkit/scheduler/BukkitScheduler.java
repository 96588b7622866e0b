// Stand-in for Paper's org.bukkit.scheduler.BukkitScheduler.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
    BukkitTask runTask(Plugin plugin, Runnable task) throws IllegalArgumentException;
    BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) throws IllegalArgumentException;
}

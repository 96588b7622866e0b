// Stand-in for Paper's org.bukkit.plugin.PluginManager.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {
    void callEvent(Event event) throws IllegalStateException;
    void registerEvents(Listener listener, Plugin plugin);
}

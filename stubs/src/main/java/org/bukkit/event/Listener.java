// Stand-in for Paper's org.bukkit.event.Listener.
package org.bukkit.event;

public interface Listener {}

// Stand-in for Paper's org.bukkit.event.HandlerList: the stand-in server finds handlers by parameter type.
package org.bukkit.event;

public class HandlerList {}

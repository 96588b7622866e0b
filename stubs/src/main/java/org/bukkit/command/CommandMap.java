// Stand-in for Paper's org.bukkit.command.CommandMap.
package org.bukkit.command;

public interface CommandMap {
    boolean register(String fallbackPrefix, Command command);
    Command getCommand(String name);
}

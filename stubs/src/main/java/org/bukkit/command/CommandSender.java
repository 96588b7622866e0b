// Stand-in for Paper's org.bukkit.command.CommandSender (with Permissible's members).
package org.bukkit.command;

import net.md_5.bungee.api.chat.BaseComponent;

public interface CommandSender {
    void sendMessage(String message);
    String getName();
    boolean isOp();
    boolean hasPermission(String name);
    Spigot spigot();

    default void sendMessage(BaseComponent component) { spigot().sendMessage(component); }

    class Spigot {
        public void sendMessage(BaseComponent component) { throw new UnsupportedOperationException("Not supported yet."); }
    }
}

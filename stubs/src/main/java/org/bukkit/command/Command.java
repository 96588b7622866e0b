// Stand-in for Paper's org.bukkit.command.Command.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public abstract class Command {
    private final String name;
    private List<String> aliases = new ArrayList<>();
    protected String description = "";
    protected String usageMessage;

    protected Command(String name) {
        this.name = name;
        usageMessage = "/" + name;
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

    public String getName() { return name; }
    public List<String> getAliases() { return aliases; }

    /**
     * Keeps the caller's own list; Bukkit copies it, and only while unregistered.
     */
    public Command setAliases(List<String> aliases) {
        this.aliases = aliases;
        return this;
    }
}

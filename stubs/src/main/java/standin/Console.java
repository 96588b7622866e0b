// Stand-in for a Paper server's console: reads lines from stdin in the working directory (see HELP).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;

public final class Console {
    static final String HELP = String.join("\n",
            "join <name>                      a player joins",
            "quit <name>                      the player leaves",
            "op <name> | deop <name>          operator status",
            "grant <name> <permission>        set a permission true",
            "revoke <name> <permission>       set a permission false",
            "as <name> <command line>         run a command as the player ('/' optional)",
            "click <name> <slot>              left-click a raw slot of the open inventory",
            "chat <name> <message>            the player chats",
            "exp <name> <points>              set total experience points",
            "levels <name> <n>                set experience level",
            "money <name> <amount>            set the Vault balance",
            "balance <name>                   print exp, levels and money",
            "look <name> <MATERIAL|none> [FACING]  set the block the player looks at",
            "hold <name> <slot>               select the held hotbar slot (0-8)",
            "inv <name>                       list the player's inventory",
            "protect on|off                   the protection plug-in cancels block breaking",
            "wait                             wait for async tasks, then run pending tasks",
            "stop                             disable plug-ins and exit",
            "<command line>                   a server command as the console ('/' optional)");

    private final StandInServer server;

    public Console(StandInServer server) { this.server = server; }

    public static void main(String[] args) throws IOException {
        StandInServer server = StandInServer.start(new File("."), System.out);
        Console console = new Console(server);
        server.print("Done! For help, type \"help\"");
        boolean echo = System.console() == null;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (echo && !line.isBlank()) server.print("> " + line);
            if (!console.handle(line)) break;
        }
        server.shutdown();
    }

    // Handles one console line; false once the server is stopped
    public boolean handle(String line) {
        String[] words = line.trim().split("\\s+", 3);
        String cmd = words[0].toLowerCase(Locale.ROOT);
        try {
            switch (cmd) {
                case "", "#" -> { }
                case "help" -> server.print(HELP);
                case "stop" -> {
                    server.shutdown();
                    return false;
                }
                case "wait" -> server.awaitAsyncTasks();
                case "protect" -> {
                    server.setProtect(words.length > 1 && words[1].equalsIgnoreCase("on"));
                    server.print("[protect] " + (server.isProtect() ? "on" : "off"));
                }
                case "join" -> server.join(words[1]);
                case "quit", "op", "deop", "grant", "revoke", "as", "click", "chat", "exp", "levels", "money", "balance", "look", "hold", "inv" -> player(cmd, words);
                default -> {
                    // A line starting with # is skipped here, where a Paper console would take it
                    // as a command name.
                    if (!cmd.startsWith("#")) server.dispatch(server.getConsoleSender(), line.trim());
                }
            }
        } catch (ArrayIndexOutOfBoundsException | IllegalArgumentException e) {
            server.print("Bad line: " + line + " (" + e.getMessage() + "); type \"help\"");
        }
        // Scheduled tasks run only here, after each handled line, whereas a Paper server runs them
        // on every tick.
        server.runPendingTasks();
        return true;
    }

    private void player(String cmd, String[] words) {
        StandInPlayer p = server.getPlayer(words[1]);
        if (p == null || !p.getName().equalsIgnoreCase(words[1])) {
            server.print("No such player: " + words[1]);
            return;
        }
        String arg = words.length > 2 ? words[2] : null;
        switch (cmd) {
            case "quit" -> server.quit(p);
            case "op", "deop" -> {
                p.setOp(cmd.equals("op"));
                server.print("[" + p.getName() + "] op=" + p.isOp());
            }
            case "grant", "revoke" -> p.setPermission(arg.trim(), cmd.equals("grant"));
            case "as" -> server.dispatch(p, arg);
            case "click" -> {
                if (server.click(p, Integer.parseInt(arg.trim())) == null) server.print(p.getName() + " has no inventory open");
            }
            case "chat" -> server.chat(p, arg);
            case "exp" -> p.setTotalExperience(Integer.parseInt(arg.trim()));
            case "levels" -> p.setLevel(Integer.parseInt(arg.trim()));
            case "money" -> server.setBalance(p, Double.parseDouble(arg.trim()));
            case "balance" -> server.print("[" + p.getName() + "] exp=" + p.getTotalExperience() + " levels=" + p.getLevel()
                    + " money=" + server.getEconomy().format(server.getBalance(p)));
            case "look" -> {
                String[] a = arg.trim().split("\\s+");
                Material m = a[0].equalsIgnoreCase("none") ? null : Material.matchMaterial(a[0]);
                if (m == null && !a[0].equalsIgnoreCase("none")) throw new IllegalArgumentException("unknown material " + a[0]);
                StandInBlock b = server.setTarget(p, m, a.length > 1 ? BlockFace.valueOf(a[1].toUpperCase(Locale.ROOT)) : null);
                server.print("[" + p.getName() + "] looks at " + (b == null ? "nothing" : b.toString().substring(b.toString().indexOf(": ") + 2)));
            }
            case "hold" -> p.getInventory().setHeldItemSlot(Integer.parseInt(arg.trim()));
            case "inv" -> server.print("[" + p.getName() + "] inventory, holding slot " + p.getInventory().getHeldItemSlot()
                    + ChatColor.stripColor(p.getInventory().describe()));
            default -> throw new IllegalStateException(cmd);
        }
    }
}

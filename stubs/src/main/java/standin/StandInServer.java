// Stand-in for a Paper 1.20 server: one in-process server with a console, for running and testing the plug-in.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.hover.content.Content;
import net.md_5.bungee.api.chat.hover.content.Text;
import net.milkbowl.vault.economy.Economy;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.BlockFace;
import org.bukkit.command.Command;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.profile.PlayerProfile;

public final class StandInServer implements Server {
    // A permission declared in a plugin.yml
    record Permission(Object defaultValue, Map<String, Boolean> children) {
        // "default": true, false, not op (in its spellings); anything else, or none, means op
        boolean byDefault(boolean op) {
            // An unrecognised default is treated as op here, whereas Bukkit rejects it with
            // IllegalArgumentException when reading plugin.yml.
            return switch (String.valueOf(defaultValue).toLowerCase(Locale.ROOT).replaceAll("[^a-z!]", "")) {
                case "t", "true" -> true;
                case "f", "false" -> false;
                case "!op", "notop", "!operator", "notoperator", "!admin", "notadmin" -> !op;
                default -> op;
            };
        }
    }

    private final File dir;
    private final PrintStream out;
    private final Logger logger = Logger.getAnonymousLogger();
    private final Map<String, Command> commands = new LinkedHashMap<>();
    private final CommandMap commandMap = new CommandMap() { // read reflectively by plug-ins, as on Paper
        @Override
        public boolean register(String fallbackPrefix, Command command) {
            String name = command.getName().toLowerCase(Locale.ROOT).trim();
            boolean registered = commands.putIfAbsent(name, command) == null;
            for (String alias : command.getAliases()) commands.putIfAbsent(alias.toLowerCase(Locale.ROOT).trim(), command);
            commands.put(fallbackPrefix.toLowerCase(Locale.ROOT).trim() + ":" + name, command);
            return registered;
        }

        @Override public Command getCommand(String name) { return commands.get(name.toLowerCase(Locale.ROOT)); }
    };
    private final StandInPluginManager pluginManager = new StandInPluginManager(this);
    private final StandInScheduler scheduler = new StandInScheduler(this);
    private final Map<Class<?>, RegisteredServiceProvider<?>> services = new HashMap<>();
    private final ServicesManager servicesManager = new ServicesManager() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) { return (RegisteredServiceProvider<T>) services.get(service); }
    };
    private final JavaPluginLoader loader = new JavaPluginLoader(this);
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<PluginClassLoader> pluginClassLoaders = new CopyOnWriteArrayList<>();
    final Map<String, Permission> permissions = new LinkedHashMap<>();
    private final Map<String, StandInPlayer> players = Collections.synchronizedMap(new LinkedHashMap<>());
    private final MemoryEconomy economy = new MemoryEconomy();
    private final List<String> consoleMessages = new ArrayList<>();
    private final CommandSender console = new ConsoleSender();
    private BuiltinPlugin protection;
    private boolean stopped;

    private StandInServer(File dir, PrintStream out) {
        this.dir = dir;
        this.out = out;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord r) {
                StringBuilder sb = new StringBuilder("[" + r.getLevel() + "] " + new SimpleFormatter().formatMessage(r));
                if (r.getThrown() != null) {
                    StringWriter w = new StringWriter();
                    r.getThrown().printStackTrace(new PrintWriter(w));
                    sb.append('\n').append(w.toString().stripTrailing());
                }
                print(sb.toString());
            }

            @Override public void flush() {}
            @Override public void close() {}
        });
    }

    // Starts a server in workingDir (its plugins/ folder holds plug-in jars and data) printing to out; loads plugins/*.jar
    public static StandInServer start(File workingDir, PrintStream out) {
        StandInServer server = new StandInServer(workingDir.getAbsoluteFile(), out);
        Bukkit.setServer(server);
        server.logger.info("Starting stand-in server " + server.getVersion() + " in " + server.dir);
        server.writeBStatsOptOut();
        server.services.put(Economy.class, new RegisteredServiceProvider<>(server.economy, server.builtin("Vault", "1.7.3-standin")));
        server.protection = server.builtin("Protection", "1.0-standin");
        server.pluginManager.registerEvents(server.protection, server.protection);
        File[] jars = new File(server.dir, "plugins").listFiles((d, n) -> n.endsWith(".jar"));
        if (jars != null) {
            Arrays.sort(jars);
            Map<String, PluginClassLoader> byName = new LinkedHashMap<>();
            for (File jar : jars) {
                try {
                    PluginClassLoader classLoader = server.classLoader(jar);
                    byName.put(classLoader.name(), classLoader);
                } catch (RuntimeException e) {
                    server.logger.log(Level.SEVERE, "Could not load " + jar, e);
                }
            }
            Set<PluginClassLoader> seen = new LinkedHashSet<>();
            List<PluginClassLoader> ordered = new ArrayList<>();
            for (PluginClassLoader classLoader : byName.values()) dependenciesFirst(classLoader, byName, seen, ordered);
            for (PluginClassLoader classLoader : ordered) {
                try {
                    server.loadPlugin(classLoader);
                } catch (RuntimeException e) {
                    server.logger.log(Level.SEVERE, "Could not load " + classLoader.file, e);
                }
            }
        }
        return server;
    }

    // Adds classLoader after the plug-ins it names in depend, then softdepend, as Paper orders them; seen skips those already added and stops a cycle
    private static void dependenciesFirst(PluginClassLoader classLoader, Map<String, PluginClassLoader> byName, Set<PluginClassLoader> seen, List<PluginClassLoader> ordered) {
        // A depend that names a plug-in not present does not stop loading here, and loadbefore is
        // never read; Bukkit refuses a plug-in whose hard dependency is missing.
        if (!seen.add(classLoader)) return;
        for (String key : List.of("depend", "softdepend")) {
            if (classLoader.yml.get(key) instanceof List<?> names) {
                for (Object name : names) {
                    PluginClassLoader dependency = byName.get(String.valueOf(name));
                    if (dependency != null) dependenciesFirst(dependency, byName, seen, ordered);
                }
            }
        }
        ordered.add(classLoader);
    }

    private void writeBStatsOptOut() {
        File f = new File(dir, "plugins/bStats/config.yml");
        if (f.exists()) return;
        try {
            f.getParentFile().mkdirs();
            Files.writeString(f.toPath(), "# bStats opt-out: this stand-in server sends nothing\nenabled: false\nserverUuid: "
                    + UUID.randomUUID() + "\nlogFailedRequests: false\nlogSentData: false\nlogResponseStatusText: false\n");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private BuiltinPlugin builtin(String name, String version) {
        try {
            BuiltinPlugin p = create(BuiltinPlugin.class, new PluginDescriptionFile(name, version, BuiltinPlugin.class.getName()), null, getClass().getClassLoader());
            enable(p);
            return p;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private <T extends JavaPlugin> T create(Class<T> main, PluginDescriptionFile description, File file, ClassLoader classLoader) throws ReflectiveOperationException {
        return loader.createPlugin(main, description, new File(dir, "plugins/" + description.getName()), file, classLoader);
    }

    private void enable(Plugin p) {
        plugins.put(p.getName(), p);
        p.onLoad();
        loader.enablePlugin(p);
    }

    private PluginClassLoader classLoader(File jarOrDirectory) {
        try {
            return new PluginClassLoader(jarOrDirectory, pluginClassLoaders);
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("Cannot load " + jarOrDirectory, e);
        }
    }

    // Loads a plug-in from a jar or a classes folder (with plugin.yml), data folder plugins/<name>, then onLoad and onEnable
    public Plugin loadPlugin(File jarOrDirectory) { return loadPlugin(classLoader(jarOrDirectory)); }

    private Plugin loadPlugin(PluginClassLoader classLoader) {
        Plugin p;
        Map<?, ?> yml = classLoader.yml;
        pluginClassLoaders.add(classLoader);
        try {
            PluginDescriptionFile description = new PluginDescriptionFile(classLoader.name(), String.valueOf(yml.get("version")), String.valueOf(yml.get("main")));
            p = create(Class.forName(description.getMain(), true, classLoader).asSubclass(JavaPlugin.class), description, classLoader.file, classLoader);
        } catch (Exception | LinkageError e) {
            pluginClassLoaders.remove(classLoader);
            throw new IllegalStateException("Cannot load " + classLoader.file, e);
        }
        logger.info("[" + p.getName() + "] Loading " + p.getDescription().getFullName());
        if (yml.get("permissions") instanceof Map<?, ?> declared) {
            declared.forEach((name, value) -> {
                Map<?, ?> m = value instanceof Map<?, ?> map ? map : Map.of();
                Map<String, Boolean> children = new LinkedHashMap<>();
                if (m.get("children") instanceof Map<?, ?> cm) cm.forEach((k, v) -> children.put(String.valueOf(k), !Boolean.FALSE.equals(v)));
                if (m.get("children") instanceof List<?> cl) cl.forEach(k -> children.put(String.valueOf(k), true));
                permissions.put(String.valueOf(name).toLowerCase(Locale.ROOT), new Permission(m.get("default"), children));
            });
        }
        // Each plug-in runs onLoad and onEnable before the next one is loaded, whereas Bukkit
        // calls onLoad for every plug-in before enabling any.
        enable(p);
        runPendingTasks();
        return p;
    }

    void print(String text) {
        synchronized (out) {
            out.println(text);
            out.flush();
        }
    }

    // Logs a message a player or the console received, printed with its prefix
    void deliver(String prefix, List<String> log, String message) {
        String plain = ChatColor.stripColor(message);
        synchronized (log) {
            log.add(plain);
        }
        print(prefix + plain.replace("\n", "\n" + prefix));
    }

    // The same for a component message, followed by its click and hover events
    void deliver(String prefix, List<String> log, BaseComponent component) {
        deliver(prefix, log, BaseComponent.toPlainText(component));
        Set<Object> seen = new LinkedHashSet<>();
        events(component, seen);
        for (Object e : seen) {
            if (e instanceof ClickEvent click) print("  (click: " + click.getAction() + " " + click.getValue() + ")");
            else if (e instanceof HoverEvent hover) print("  (hover: " + hoverText(hover) + ")");
        }
    }

    private static void events(BaseComponent c, Set<Object> seen) {
        if (c.getClickEvent() != null) seen.add(c.getClickEvent());
        if (c.getHoverEvent() != null) seen.add(c.getHoverEvent());
        if (c.getExtra() != null) for (BaseComponent e : c.getExtra()) events(e, seen);
    }

    private static String hoverText(HoverEvent hover) {
        StringBuilder sb = new StringBuilder();
        for (Content content : hover.getContents()) {
            if (content instanceof Text t) sb.append(t.getValue() instanceof BaseComponent[] b ? BaseComponent.toPlainText(b) : String.valueOf(t.getValue()));
            else sb.append(content);
        }
        return ChatColor.stripColor(sb.toString());
    }

    // ---- org.bukkit.Server ----
    @Override public String getName() { return "Paper"; }
    @Override public String getVersion() { return "git-Paper-196 (MC: 1.20.1)"; }
    @Override public String getBukkitVersion() { return "1.20.1-R0.1-SNAPSHOT"; }
    @Override public boolean getOnlineMode() { return false; }
    @Override public Logger getLogger() { return logger; }
    @Override public StandInPluginManager getPluginManager() { return pluginManager; }
    @Override public StandInScheduler getScheduler() { return scheduler; }
    @Override public ServicesManager getServicesManager() { return servicesManager; }
    @Override public PlayerProfile createPlayerProfile(UUID uniqueId, String name) { return new Items.Profile(uniqueId, name); }
    /**
     * owner is dropped here; Bukkit keeps it as the inventory's holder.
     */
    @Override public Inventory createInventory(InventoryHolder owner, int size, String title) { return new StandInInventory(size, title); }

    @Override
    public Collection<StandInPlayer> getOnlinePlayers() {
        synchronized (players) {
            return List.copyOf(players.values());
        }
    }

    // Exact name (case-insensitive) first, then the only online name starting with it, as Bukkit does
    @Override
    public StandInPlayer getPlayer(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        StandInPlayer found = players.get(n);
        if (found != null) return found;
        for (StandInPlayer p : getOnlinePlayers()) {
            if (p.getName().toLowerCase(Locale.ROOT).startsWith(n)) {
                // Two or more online names starting with the text give null here; CraftBukkit
                // instead returns the match with the shortest name.
                if (found != null) return null;
                found = p;
            }
        }
        return found;
    }

    // ---- API for tests and the console; join, quit, dispatch, click and chat run the pending main-thread tasks afterwards ----

    public CommandSender getConsoleSender() { return console; }

    // Runs queued main-thread tasks (runTask) on the calling thread
    public void runPendingTasks() { scheduler.runPending(); }

    // Waits until every task started with runTaskAsynchronously has finished
    public void awaitAsyncTasks() {
        try {
            scheduler.awaitAsync();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // A player joins; joining an online name returns that player
    public StandInPlayer join(String name) {
        // No login event or PlayerJoinEvent is fired; the player only appears in the players map.
        StandInPlayer p = players.get(name.toLowerCase(Locale.ROOT));
        if (p != null) return p;
        p = new StandInPlayer(this, name);
        players.put(name.toLowerCase(Locale.ROOT), p);
        print(name + " joined the game");
        runPendingTasks();
        return p;
    }

    // The player leaves (fires PlayerQuitEvent)
    public void quit(Player player) {
        if (!player.isOnline()) return;
        pluginManager.callEvent(new PlayerQuitEvent(player));
        players.remove(player.getName().toLowerCase(Locale.ROOT));
        print(player.getName() + " left the game");
        runPendingTasks();
    }

    // Runs a command line (leading '/' optional) as sender; false for an unknown command
    public boolean dispatch(CommandSender sender, String commandLine) {
        String[] parts = (commandLine.startsWith("/") ? commandLine.substring(1) : commandLine).split(" ");
        Command command = commandMap.getCommand(parts[0]);
        if (command == null) sender.sendMessage("Unknown command. Type \"/help\" for help.");
        else {
            try {
                command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
            } catch (Throwable e) {
                logger.log(Level.SEVERE, "Unhandled exception executing '" + commandLine + "' in " + command.getName(), e);
                sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
            }
        }
        runPendingTasks();
        return command != null;
    }

    // A left click on raw slot `rawSlot` of the player's open view; null if no inventory is open
    public InventoryClickEvent click(Player player, int rawSlot) {
        StandInInventory.View view = ((StandInPlayer) player).getOpenInventory();
        if (view == null) return null;
        // The event carries only the view and raw slot, and no items move whether it is cancelled
        // or not, while a real server carries out an uncancelled click.
        InventoryClickEvent event = new InventoryClickEvent(view, rawSlot);
        pluginManager.callEvent(event);
        runPendingTasks();
        return event;
    }

    // The player chats: AsyncPlayerChatEvent on its own thread; if not cancelled, "<name> message" is printed
    public AsyncPlayerChatEvent chat(Player player, String message) {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message);
        Thread t = new Thread(() -> pluginManager.callEvent(event), "Async Chat Thread");
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Bukkit formats the line with getFormat and sends it to the event's recipients; here the
        // format and recipients are ignored, and no player's message list receives it.
        if (!event.isCancelled()) print("<" + player.getName() + "> " + event.getMessage());
        runPendingTasks();
        return event;
    }

    // Sets the block the player looks at (rotation for heads); material null or AIR clears it
    public StandInBlock setTarget(Player player, Material material, BlockFace face) {
        StandInBlock b = material == null || material.isAir() ? null : new StandInBlock(this, player.getName() + "'s target block", material, face);
        ((StandInPlayer) player).setTarget(b);
        return b;
    }

    public MemoryEconomy getEconomy() { return economy; }
    public double getBalance(Player player) { return economy.getBalance(player); }
    public void setBalance(Player player, double amount) { economy.setBalance(player, amount); }

    // The stand-in protection plug-in: when on, every BlockBreakEvent is cancelled
    public void setProtect(boolean on) { protection.protect = on; }
    public boolean isProtect() { return protection.protect; }

    // Plain text of every message the console sender received
    public List<String> getConsoleMessages() { return consoleMessages; }

    // Stops: players quit, plug-ins are disabled (reverse order), Bukkit forgets this server
    public synchronized void shutdown() {
        if (stopped) return;
        stopped = true;
        for (StandInPlayer p : getOnlinePlayers()) quit(p);
        List<Plugin> list = new ArrayList<>(plugins.values());
        Collections.reverse(list);
        list.forEach(loader::disablePlugin);
        try {
            scheduler.shutdown();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        for (PluginClassLoader classLoader : pluginClassLoaders) {
            try {
                classLoader.close();
            } catch (IOException ignored) {
            }
        }
        logger.info("Stopped");
        if (Bukkit.getServer() == this) Bukkit.setServer(null);
    }

    private final class ConsoleSender implements CommandSender {
        @Override public void sendMessage(String message) { deliver("[console] ", consoleMessages, message); }
        @Override public String getName() { return "CONSOLE"; }
        @Override public boolean isOp() { return true; }
        @Override public boolean hasPermission(String name) { return true; }

        @Override
        public Spigot spigot() {
            return new Spigot() {
                @Override public void sendMessage(BaseComponent component) { deliver("[console] ", consoleMessages, component); }
            };
        }
    }
}

/*
 * Shared set-up for plug-in tests. A class-wide HTTP server on a free loopback port answers every
 * request with the bytes of heads.txt. Each test writes a config.yml that points at that port,
 * starts a StandInServer in a JUnit temp folder, loads the plug-in from target/classes and joins a
 * player named Steve. Tests then drive Steve through run, click and chat, and read the open menu
 * through title and slot. start must come first, since all of these use server and steve, and stop
 * shuts the server down after each test.
 */
package net.jalrobex.heads;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInInventory;
import standin.StandInPlayer;
import standin.StandInServer;

// Runs the plug-in from target/classes in the stand-in server, with the stand-in head database on 127.0.0.1
abstract class PluginTestBase {

    static final HttpServer DATABASE;
    /**
     * When set, every database request waits on this latch before it is answered, so a test can
     * hold the response back; null lets requests through at once. It is volatile because the
     * handler reads it on the HTTP server's own thread.
     */
    static volatile CountDownLatch databaseGate;

    static {
        try {
            // Port 0 lets the system pick a free port, which start reads back through
            // getAddress().getPort().
            DATABASE = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            // The path is relative to the working directory, and the file is read once, so every
            // request gets the same bytes.
            byte[] rows = Files.readAllBytes(Path.of("../stubs/db/heads.txt"));
            DATABASE.createContext("/", exchange -> {
                try {
                    // An interrupted wait is swallowed, and the rows are still sent.
                    if (databaseGate != null) databaseGate.await();
                } catch (InterruptedException ignored) {
                }
                // For an empty file the length is 0, which HttpServer treats as a chunked body;
                // close ends that body.
                exchange.sendResponseHeaders(200, rows.length);
                exchange.getResponseBody().write(rows);
                exchange.close();
            });
            DATABASE.start();
        } catch (Exception e) {
            // Any failure here, such as a missing file or a failed bind, fails class
            // initialisation, so every test in a subclass errors.
            throw new IllegalStateException(e);
        }
    }

    @TempDir
    File dir;
    final ByteArrayOutputStream console = new ByteArrayOutputStream();
    StandInServer server;
    StandInPlayer steve;
    /**
     * When true, start waits for the server's async tasks before it runs the pending ones. A test
     * can set this to false before start to see the state while those tasks have not run.
     */
    boolean awaitDatabase = true;

    // settings: whole config.yml lines, such as "economy: levels", that replace the shipped ones
    void start(String... settings) throws Exception {
        Path config = dir.toPath().resolve("plugins/AdvancedHeads/config.yml");
        // The file is written only on the first start. A restart keeps it, with its settings and
        // anything the plug-in saved, and ignores new settings.
        if (!Files.exists(config)) {
            Files.createDirectories(config.getParent());
            String text = Files.readString(Path.of("target/classes/config.yml"))
                    .replace("http://127.0.0.1:8765/", "http://127.0.0.1:" + DATABASE.getAddress().getPort() + "/");
            for (String setting : settings) {
                // This replaces the first line that starts with the key before the colon. For
                // example, "economy: levels" gives the key "economy", and the whole line "economy:
                // ..." becomes "economy: levels". The key goes into the regex unescaped. A key
                // that is not in the file changes nothing.
                text = text.replaceFirst("(?m)^" + setting.split(":")[0] + ":.*$", setting);
            }
            Files.writeString(config, text);
        }
        server = StandInServer.start(dir, new PrintStream(console, true));
        server.loadPlugin(new File("target/classes"));
        // Waiting first lets the tasks the async work queued be run by runPendingTasks before
        // Steve joins.
        if (awaitDatabase) server.awaitAsyncTasks();
        server.runPendingTasks();
        steve = server.join("Steve");
    }

    void restart() throws Exception {
        server.shutdown();
        start();
    }

    @AfterEach
    void stop() {
        // The null check covers a test that never called start or whose start threw before the
        // server existed.
        if (server != null) server.shutdown();
    }

    // What Steve is told while running a command line, clicking a slot or chatting
    List<String> run(String line) {
        return toldDuring(() -> server.dispatch(steve, line));
    }

    List<String> click(int slot) {
        return toldDuring(() -> server.click(steve, slot));
    }

    List<String> chat(String line) {
        return toldDuring(() -> server.chat(steve, line));
    }

    private List<String> toldDuring(Runnable action) {
        // Only messages past this count are returned. The list is copied so that later messages do
        // not change it.
        int seen = steve.getMessages().size();
        action.run();
        return new ArrayList<>(steve.getMessages().subList(seen, steve.getMessages().size()));
    }

    String title() {
        String title = steve.getOpenTitle();
        // Colour codes are stripped so tests compare plain text. null means no menu is open.
        return title == null ? null : ChatColor.stripColor(title);
    }

    String slot(int slot) {
        InventoryView view = steve.getOpenInventory();
        ItemStack item = view.getTopInventory().getItem(slot);
        return item == null ? null : StandInInventory.describe(item);
    }

    String inventoryItem(int slot) {
        ItemStack item = ((Player) steve).getInventory().getItem(slot);
        return item == null ? null : StandInInventory.describe(item);
    }
}

// Stand-in for Paper's org.bukkit.plugin.java.JavaPluginLoader: creates, enables and disables plug-ins.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.Locale;
import java.util.logging.Level;
import org.bukkit.Server;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public final class JavaPluginLoader {
    private final Server server;

    public JavaPluginLoader(Server instance) { server = instance; }

    public <T extends JavaPlugin> T createPlugin(Class<T> main, PluginDescriptionFile description, File dataFolder, File file, ClassLoader loader)
            throws ReflectiveOperationException {
        JavaPlugin.PENDING.set(new Object[] {server, description, dataFolder, file, loader});
        try {
            return main.getDeclaredConstructor().newInstance();
        } finally {
            JavaPlugin.PENDING.remove();
        }
    }

    public void enablePlugin(Plugin plugin) { setEnabled(plugin, true); }
    public void disablePlugin(Plugin plugin) { setEnabled(plugin, false); }

    private void setEnabled(Plugin plugin, boolean enabled) {
        if (plugin.isEnabled() == enabled) return;
        String what = (enabled ? "Enabling " : "Disabling ") + plugin.getDescription().getFullName();
        server.getLogger().info("[" + plugin.getName() + "] " + what);
        // Bukkit's loader also calls PluginEnableEvent or PluginDisableEvent and rejects a
        // non-JavaPlugin with IllegalArgumentException; here neither happens, and a failed cast is
        // only logged.
        try {
            ((JavaPlugin) plugin).setEnabled(enabled);
        } catch (Throwable ex) {
            server.getLogger().log(Level.SEVERE, "Error occurred while " + what.toLowerCase(Locale.ROOT), ex);
        }
    }
}

/*
 * Wraps one YAML file in the plugin's data folder. The constructor loads it, callers read or edit
 * the configuration, and save writes it back. The two-argument form first copies the shipped
 * default of the same name if the file is missing, while the three-argument form starts from an
 * empty configuration instead.
 */
package net.jalrobex.heads.impl.utils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class DataHandler {

    private final File file;
    private final FileConfiguration config;

    public DataHandler(String name, JavaPlugin plugin) {
        file = new File(plugin.getDataFolder(), name + ".yml");
        if (!file.exists()) {
            plugin.saveResource(name + ".yml", false);
        }
        config = YamlConfiguration.loadConfiguration(file);
    }

    // For files without a shipped default, such as per-player data
    public DataHandler(String name, JavaPlugin plugin, boolean userData) {
        file = new File(plugin.getDataFolder(), name + ".yml");
        // The name may include subfolders, so the parent folders are created for the later save.
        file.getParentFile().mkdirs();
        config = file.exists() ? YamlConfiguration.loadConfiguration(file) : new YamlConfiguration();
    }

    /**
     * Returns the live configuration, whose changes reach disk only through save.
     */
    public FileConfiguration getConfig() {
        return config;
    }

    public String getString(String path) {
        return config.getString(path);
    }

    public List<String> getStringList(String path) {
        return config.getStringList(path);
    }

    /**
     * Write errors are only printed, and the in-memory values stay as edited.
     */
    public void save() {
        try {
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

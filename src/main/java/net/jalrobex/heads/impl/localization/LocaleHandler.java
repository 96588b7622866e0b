/*
 * Loads YAML locale files into a map keyed by file name and serves colour-translated messages from
 * whichever one is selected. readLocaleFiles first copies every shipped .yml that the data folder
 * lacks, then reloads all .yml files from that folder in sorted order. setLocale must run after
 * it, because until then lookups read an empty configuration and return their keys unchanged.
 * setPrefix reads from the selected locale, so it belongs after setLocale. getString puts that
 * prefix in front of every message it finds; getStringList does not.
 */
package net.jalrobex.heads.impl.localization;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class LocaleHandler {

    private final JavaPlugin plugin;
    /**
     * Insertion order follows the sorted files, so the first value is the first locale in that
     * order, which setLocale falls back to when there is no "en".
     */
    private final Map<String, FileConfiguration> locales = new LinkedHashMap<>();
    /**
     * Empty until setLocale runs, so getString returns the key itself and getStringList returns an
     * empty list.
     */
    private FileConfiguration locale = new YamlConfiguration();
    private String prefix = "";

    public LocaleHandler(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    // Saves the locale files shipped in the jar's folder, then loads every file of that folder
    public void readLocaleFiles(JavaPlugin plugin, String folder) {
        for (String path : listShipped(plugin, folder)) {
            // Existing files are never overwritten, so edited copies in the data folder are kept
            // across restarts and reloads.
            if (!new File(plugin.getDataFolder(), path).exists()) {
                plugin.saveResource(path, false);
            }
        }
        // Cleared before loading, so a locale whose file was deleted disappears on reload.
        locales.clear();
        File[] files = new File(plugin.getDataFolder(), folder).listFiles((dir, name) -> name.endsWith(".yml"));
        // listFiles gives null when the folder is missing, and locales then stays empty.
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName();
            // Strips the four-character ".yml" suffix, so "en.yml" becomes the key "en".
            locales.put(name.substring(0, name.length() - 4), YamlConfiguration.loadConfiguration(file));
        }
    }

    /**
     * Returns paths relative to the data folder, such as "locale/en.yml", for the .yml entries
     * directly inside the folder, or an empty list if the code source can't be read.
     */
    private static List<String> listShipped(JavaPlugin plugin, String folder) {
        try {
            // The code source is the jar, or a classes directory when run from a build
            File source = new File(plugin.getClass().getProtectionDomain().getCodeSource().getLocation().toURI());
            List<String> paths;
            if (source.isDirectory()) {
                String[] names = new File(source, folder).list();
                // A directory listing gives bare names, so the folder is prefixed to match the
                // form of jar entry names.
                paths = names == null ? List.of() : Arrays.stream(names).map(name -> folder + "/" + name).collect(Collectors.toList());
            } else {
                try (JarFile jar = new JarFile(source)) {
                    // Keeps only direct children: for folder "locale", "locale/en.yml" passes,
                    // while "locale/old/en.yml" fails because another slash follows index 7.
                    paths = jar.stream().map(JarEntry::getName)
                            .filter(name -> name.startsWith(folder + "/") && name.indexOf('/', folder.length() + 1) < 0)
                            .collect(Collectors.toList());
                }
            }
            // Drops the folder's own entry and any non-YAML files from either source.
            return paths.stream().filter(name -> name.endsWith(".yml")).collect(Collectors.toList());
        } catch (IOException | URISyntaxException e) {
            // The failure is only printed, and the caller still loads whatever is already in the
            // data folder.
            e.printStackTrace();
            return List.of();
        }
    }

    public void setLocale(String name) {
        FileConfiguration selected = locales.get(name);
        if (selected == null) {
            plugin.getLogger().warning("Unknown locale " + name + ", using the default one");
            // Falls back to "en", then to the first loaded locale, and finally to an empty
            // configuration whose lookups return their keys.
            selected = locales.getOrDefault("en", locales.isEmpty() ? new YamlConfiguration() : locales.values().iterator().next());
        }
        locale = selected;
    }

    public void setPrefix(String key) {
        String value = locale.getString(key);
        // A missing key leaves no prefix rather than putting the key text in front of messages.
        prefix = value == null ? "" : color(value);
    }

    public String getString(String key) {
        String value = locale.getString(key);
        // A missing key comes back as the bare key, without the prefix.
        return value == null ? key : prefix + color(value);
    }

    public List<String> getStringList(String key) {
        return locale.getStringList(key).stream().map(this::color).collect(Collectors.toList());
    }

    private String color(String text) {
        // Turns '&' codes into colour codes, so "&cShut" becomes a red "Shut".
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}

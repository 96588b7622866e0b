// Stand-in for Paper's org.bukkit.configuration.file.YamlConfigurationOptions.
package org.bukkit.configuration.file;

/**
 * Tied to no configuration here, unlike Bukkit's, which YamlConfiguration.options() supplies.
 */
public class YamlConfigurationOptions {
    boolean copyDefaults;
    String header;

    public YamlConfigurationOptions copyDefaults(boolean value) {
        copyDefaults = value;
        return this;
    }

    public YamlConfigurationOptions header(String value) {
        header = value;
        return this;
    }
}

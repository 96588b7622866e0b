// Stand-in for Paper's org.bukkit.configuration.Configuration.
package org.bukkit.configuration;

public interface Configuration extends ConfigurationSection {
    void setDefaults(Configuration defaults);
    void addDefault(String path, Object value);
}

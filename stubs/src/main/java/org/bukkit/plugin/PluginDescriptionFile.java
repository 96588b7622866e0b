// Stand-in for Paper's org.bukkit.plugin.PluginDescriptionFile (the stand-in server reads plugin.yml).
package org.bukkit.plugin;

public final class PluginDescriptionFile {
    private final String name;
    private final String version;
    private final String main;

    public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass) {
        // Kept as given; Bukkit checks the name's characters and turns spaces into underscores.
        name = pluginName;
        version = pluginVersion;
        main = mainClass;
    }

    public String getName() { return name; }
    public String getVersion() { return version; }
    public String getMain() { return main; }
    public String getFullName() { return name + " v" + version; }
}

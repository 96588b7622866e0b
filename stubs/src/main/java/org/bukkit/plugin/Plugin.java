// Stand-in for Paper's org.bukkit.plugin.Plugin.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

public interface Plugin {
    File getDataFolder();
    PluginDescriptionFile getDescription();
    boolean isEnabled();
    void onLoad();
    Logger getLogger();
    String getName();
}

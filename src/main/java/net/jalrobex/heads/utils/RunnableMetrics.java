/*
 * A bStats Metrics subclass that adds nothing: constructing it sets up metrics for the plugin and
 * service id.
 */
package net.jalrobex.heads.utils;

import org.bstats.bukkit.Metrics;
import org.bukkit.plugin.java.JavaPlugin;

public class RunnableMetrics extends Metrics {

    public RunnableMetrics(JavaPlugin plugin, int serviceId) {
        super(plugin, serviceId);
    }
}

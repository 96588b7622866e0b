/*
 * Static entry point for other plugins: it forwards economy registration to Core's economy handler
 * and head lookups to Core's heads handler, turning each matched cached head into an item with
 * createSkull. Core must have finished enabling first, because every method reads handlers that
 * Core sets in onEnable.
 */
package net.jalrobex.heads.api;

import net.jalrobex.heads.Core;
import net.jalrobex.heads.api.econ.HeadsEconomy;
import net.jalrobex.heads.libs.apache.commons.math3.exception.MathIllegalArgumentException;
import net.jalrobex.heads.objects.CachedHead;

import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class AdvancedHeadsAPI {
    public static void registerEconomy(JavaPlugin plugin, String name, HeadsEconomy econ) {
        Core.getEconomyHandler().register(plugin, name, econ);
    }

    public static boolean getInitialized() {
        return initialized;
    }

    public static void setInitialized(boolean initialized) {
        AdvancedHeadsAPI.initialized = initialized;
    }

    private static boolean initialized;

    public static boolean checkNotInitialized() {
        return !getInitialized();
    }


    static {
        // Runs once, when the class loads, so the flag goes from its default false to true before
        // any method can be called.
        if (checkNotInitialized()) {
            setInitialized(true);
        }
    }

    /**
     * The match result is used directly, so a name with no match surfaces as a
     * NullPointerException here.
     */
    public static ItemStack getHeadFromName(String name) {
        return Core.getHeadsHandler().matchHeadFromName(name).createSkull();
    }

    public static ItemStack getHeadFromBase64(String base64) {
        return Core.getHeadsHandler().matchHeadFromBase64(base64).createSkull();
    }

    /**
     * Returns the cached head itself, not a built item.
     */
    public static CachedHead getCachedHead(int id) {
        return Core.getHeadsHandler().matchHeadFromId(id);
    }

    public static ItemStack getHeadFromId(int id) {
        return Core.getHeadsHandler().matchHeadFromId(id).createSkull();
    }

    public static ItemStack getHead(Object identifier) {
        boolean check = checkNotInitialized();

        // Integer identifiers go to id lookup; any other type is cast to String, so a non-String
        // throws ClassCastException.
        if (identifier instanceof Integer) {
            return getHeadFromId((Integer) identifier);
        }
        ItemStack head = getHeadFromName((String) identifier);
        if (check) {
            MathIllegalArgumentException.b(new String[2]);
        }
        return head;
    }
}

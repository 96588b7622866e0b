/*
 * Caches one HeadUserData per player UUID, built on first request, and on quit removes the entry
 * and saves it. The constructor registers this handler for events so that onQuit runs.
 */
package net.jalrobex.heads.handlers;

import java.util.HashMap;
import java.util.UUID;

import net.jalrobex.heads.objects.HeadUserData;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class UserDataHandler implements Listener {

    private final HashMap<UUID, HeadUserData> userData = new HashMap<>();

    public UserDataHandler(JavaPlugin instance) {
        instance.getServer().getPluginManager().registerEvents(this, instance);
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        unload(event.getPlayer().getUniqueId());
    }

    public HeadUserData getUserData(UUID uuid) {
        return this.userData.computeIfAbsent(uuid, HeadUserData::new);
    }

    public void unload(UUID uuid) {
        try {
            // If the UUID was never loaded, remove returns null and the resulting exception is
            // swallowed, as is any exception from save.
            this.userData.remove(uuid).save();
        } catch (Exception ex) {
        }
    }

}

package net.jalrobex.heads.handlers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.jalrobex.heads.Core;
import net.jalrobex.heads.objects.HeadCategory;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class SearchHandler implements Listener {

    public List<UUID> searchers = Collections.synchronizedList(new ArrayList<>());

    public SearchHandler(JavaPlugin instance) {
        instance.getServer().getPluginManager().registerEvents(this, instance);
    }

    private static final String[] decodedStrings;

    // Decodes the encrypted string table
    static {
        String[] strings = new String[3];
        int index = 0;
        String encoded = "\u0007\u0014-db\nU\u0017\u0010\"ud\u000e\u0014\u0011\u0015\u0006\u0017\u0010\"ud\u000e\r\u0007\u0014-db\nU\u0004\u0003#{q\u0016";
        int length = encoded.length();
        char chunkLength = '\u0010';
        int pos = -1;
        while (true) {
            pos++;
            strings[index++] = decodeString(6, toCharArrayXor(encoded.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) >= length) {
                break;
            }
            chunkLength = encoded.charAt(pos);
        }
        decodedStrings = strings;
    }

    public List<UUID> getSearchers() {
        return searchers;
    }

    public boolean isSearching(UUID uuid) {
        return this.searchers.contains(uuid);
    }

    public boolean remove(UUID uuid) {
        return this.searchers.remove(uuid);
    }

    public void start(Player player) {
        this.searchers.add(player.getUniqueId());
        player.sendMessage(Core.getLocaleHandler().getString(decodedStrings[2]));
        player.closeInventory();
    }
    
    @EventHandler(ignoreCancelled = true)
    public void onChat(AsyncPlayerChatEvent ev) {
        if (ev.isCancelled()) return;

        Player player = ev.getPlayer();
        if (!this.searchers.remove(player.getUniqueId())) return;
        ev.setCancelled(true);

        String message = ev.getMessage();
        ev.setMessage("");

        if (message.equalsIgnoreCase(decodedStrings[1])) {
            player.sendMessage(Core.getLocaleHandler().getString(decodedStrings[0]));
            return;
        }

        Bukkit.getScheduler().runTask(Core.getInstance(), () -> Core.getHeadListMenu().open(player, HeadCategory.SEARCH, 1, message));
    }

    private static String decodeString(int key, char[] c_arr) {
        for (int i = 0; i < c_arr.length; i++) {
            switch (i % 7) {
                case 0:
                    c_arr[i] ^= key ^ 114;
                    break;
                case 1:
                    c_arr[i] ^= key ^ 119;
                    break;
                case 2:
                    c_arr[i] ^= key ^ 74;
                    break;
                case 3:
                    c_arr[i] ^= key ^ 16;
                    break;
                case 4:
                    c_arr[i] ^= key ^ 7;
                    break;
                case 5:
                    c_arr[i] ^= key ^ 100;
                    break;
                default:
                    c_arr[i] ^= key ^ 126;
            }
        }

        return new String(c_arr).intern();
    }
    
    private static char[] toCharArrayXor(String str)
    {
        char[] array = str.toCharArray();
        if (array.length < 2) {
            array[0] ^= '~';
        }
        return array;
    }
}

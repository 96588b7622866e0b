package net.jalrobex.heads.menus;

import java.util.HashMap;
import java.util.Map;

import net.jalrobex.heads.Core;
import net.jalrobex.heads.impl.utils.ASManager;
import net.jalrobex.heads.impl.utils.DataHandler;
import net.jalrobex.heads.impl.utils.nbt.NBTapi;
import net.jalrobex.heads.objects.CachedHead;
import net.jalrobex.heads.utils.ConfigItemCreator;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class SelectedHeadMenu extends DataHandler {

    public SelectedHeadMenu(JavaPlugin instance) {
        super(configKeys[3], instance);
    }

    public void open(Player player, CachedHead head) {
        String title = head.parsePlaceholders(Core.getLocaleHandler().getString(configKeys[14]));
        String[] shared = HeadListMenu.getSharedArray();

        Inventory inventory = Bukkit.createInventory(null, getConfig().getInt(configKeys[11]), title);

        Map<String, String> placeholders = new HashMap<>();
        placeholders.put(configKeys[6], head.parsePlaceholders(configKeys[6]));
        placeholders.put(configKeys[12], head.parsePlaceholders(configKeys[12]));
        placeholders.put(configKeys[4], head.parsePlaceholders(configKeys[4]));
        placeholders.put(configKeys[15], Core.getEconomyHandler().getFormattedPrice(head.getCategoryEnum()));
        placeholders.put(configKeys[13], Core.getEconomyHandler().getPrice(head.getCategoryEnum()) + "");
        placeholders.put(configKeys[9], (Core.getUserDataHandler().getUserData(player.getUniqueId()).isFavorite(head.getId()) ? Core.getLocaleHandler().getString(configKeys[5]) : Core.getLocaleHandler().getString(configKeys[7])));
        for (String itemId : getConfig().getConfigurationSection(configKeys[16]).getKeys(false)) {
            String loc = configKeys[2] + itemId;
            String action = getConfig().getString(loc + configKeys[8]);
            if (shared != null) {
                return;
            }
            ItemStack item;
            if (configKeys[10].equalsIgnoreCase(action)) {
                // Build the item on top of the head's own skull
                item = ConfigItemCreator.fromConfigSection(getConfig(), head.createSkull(), loc, placeholders, null);
            } else {
                item = ConfigItemCreator.fromConfigSection(getConfig(), loc, placeholders, null);
            }

            if (action != null && !action.isEmpty()) {
                item = NBTapi.addNBTTag(configKeys[0], action, item);
            }
            item = NBTapi.addNBTTag(configKeys[1], head.getId() + "", item);
            int[] slots = ASManager.getSlots(itemId);
            for (int slot : slots) {
                inventory.setItem(slot, item);
            }
        }
        player.openInventory(inventory);
    }

    private static final String[] configKeys;

    // Decodes the encoded string table
    static {
        String[] decoded = new String[17];
        int count = decodeChunks("\u0012\u0004\nq/}\u0007\u001b\u0002\u001f|mzx\u0006\u001a\u0013\u001bu3=\u0012\u0000\u0002\u0012}#gy\u0017J\u0016}!w1\u001e\u0002\u0010m\u0004V\u000e\u001a=\u000c\u0015\u0006\u0008w2zh\u0016J\u0007}3\nV\u0004\u001fl%ts\u0001\u001e[\u000b\u0015\u0006\u0008w2zh\u0016J\u0010w\u0007]\u0006\u001dl)|r\nV\u0001\u001fn/au\u0007\u0002[\u000c\u0017\u000e\rh,re^\u000f\u001by$\u0004\u0000\u000e\u0004}\u0006V\u0009\u001fu%6\u000bV\u0015\u001fomcn\u001a\u0004\u001b=", '\u0006', 45, decoded, 0);
        decodeChunks("TMP3\"86HIX;\"(:HDT\u0007\u0019XC>l9v\u0005U\\T:|", '\u0011', 98, decoded, count);
        configKeys = decoded;
    }

    private static int decodeChunks(String data, int firstLength, int key, String[] target, int index) {
        int pos = 0;
        int chunkLength = firstLength;
        while (true) {
            target[index++] = decode(key, toChars(data.substring(pos, pos + chunkLength)));
            pos += chunkLength;
            if (pos >= data.length()) {
                return index;
            }
            chunkLength = data.charAt(pos);
            pos++;
        }
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x31;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 94;
                    break;
                case 1:
                    mask = 74;
                    break;
                case 2:
                    mask = 83;
                    break;
                case 3:
                    mask = 53;
                    break;
                case 4:
                    mask = 109;
                    break;
                case 5:
                    mask = 62;
                    break;
                default:
                    mask = 49;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}

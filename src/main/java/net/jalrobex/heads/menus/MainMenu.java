package net.jalrobex.heads.menus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import net.jalrobex.heads.Core;
import net.jalrobex.heads.impl.utils.ASManager;
import net.jalrobex.heads.impl.utils.DataHandler;
import net.jalrobex.heads.impl.utils.nbt.NBTapi;
import net.jalrobex.heads.libs.apache.commons.math3.exception.MathIllegalArgumentException;
import net.jalrobex.heads.utils.ConfigItemCreator;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class MainMenu extends DataHandler {

    private static String invName;
    private static final String[] keys;

    static {
        String[] decoded = new String[11];
        int index = 0;
        String data = "3\\!\u0011\u0005:#9K/\u0002\u0005e\u0009<O'\u0008[2k?[\u00068Z+\u000b\u0005q\u0007\u007fO-\u0012\u001f0`\u0007tM!\u0013\u0018++\u0004\"G4\u0003\u00060M:\u000f\u00191\u00058Z+\u000b\u0005\u000f<O'\u0008[2k?[c\u0012\u001f+b4";
        int dataLength = data.length();
        char chunkLength = '\r';
        int position = -1;
        int key = 3;
        boolean lastBlock = false;
        // Decode both encrypted blocks into the key table
        while (true) {
            position++;
            decoded[index++] = decodeString(key, toXorChars(data.substring(position, position + chunkLength)));
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            lastBlock = true;
            data = "e\u0005pS\u0000b4|\u001agTYa&\u0008/\u0014xRXj!/";
            dataLength = data.length();
            chunkLength = '\u000e';
            position = -1;
            key = 88;
        }
        keys = decoded;
        invName = null;
    }

    private static char[] toXorChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0xd;
        }
        return chars;
    }

    private static String decodeString(int key, char[] chars) {
        int xi = 0;
        int xl = chars.length;

        while (xl > xi) {
            char xc = chars[xi];
            switch (xi % 7) {
                case 0:
                    xc ^= key ^ 0x52;
                    break;
                case 1:
                    xc ^= key ^ 0x2D;
                    break;
                case 2:
                    xc ^= key ^ 0x4D;
                    break;
                case 3:
                    xc ^= key ^ 0x65;
                    break;
                case 4:
                    xc ^= key ^ 0x75;
                    break;
                case 5:
                    xc ^= key ^ 0x5C;
                    break;
                default:
                    xc ^= key ^ 0xD;
            }
            chars[xi] = xc;
            xi++;
        }
        return new String(chars).intern();
    }

    public MainMenu(JavaPlugin plugin) {
        super(keys[1], plugin);
    }

    public static String getInvName() {
        return invName;
    }

    public void open(Player player) {
        String[] sharedArray = HeadListMenu.getSharedArray();
        if (invName == null)
            invName = Core.getLocaleHandler()
                    .getString(keys[8])
                    .replace(keys[4], ASManager.getRoughNumber(
                            Core.getHeadsHandler().getCount()
                    ));

        Core.getPagesHandler().clearPageStatus(player.getUniqueId());

        Inventory inventory = Bukkit.createInventory(null, getConfig().getInt(keys[5]), getInvName());

        Iterator<String> buttonKeys = getConfig().getConfigurationSection(keys[7]).getKeys(false).iterator();
        boolean interrupted = false;
        buttons:
        while (buttonKeys.hasNext()) {
            String key = buttonKeys.next();
            String path = keys[2] + key;
            String action = getConfig().getString(path + keys[3]);
            Map<String, String> placeholders = new HashMap<>();
            // A set shared guard array skips the button setup and the opening
            if (sharedArray != null) {
                interrupted = true;
                break;
            }
            if (action != null && !action.isEmpty() && action.startsWith(keys[0])) {
                String[] data = action.split(keys[0]);
                int size = Core.getHeadsHandler().getCategory(data[1].toUpperCase(Locale.ROOT)).size();
                placeholders.put(keys[10], size + "");
            } else if (action != null && !action.isEmpty() && action.startsWith(keys[9])) {
                placeholders.put(keys[10],
                        Core.getUserDataHandler().getUserData(player.getUniqueId()).getFavoriteHeads().size() + "");
            }
            ItemStack item = ConfigItemCreator.fromConfigSection(getConfig(), path, placeholders, null);
            if (action != null && !action.isEmpty()) {
                item = NBTapi.addNBTTag(keys[6], action, item);
            }
            for (int slot : ASManager.getSlots(key)) {
                inventory.setItem(slot, item);
                if (sharedArray != null) continue buttons;
            }
            if (sharedArray != null) {
                break;
            }
        }
        if (!interrupted)
            player.openInventory(inventory);
        if (MathIllegalArgumentException.b() == null)
            HeadListMenu.setSharedArray(new String[4]);
    }
}

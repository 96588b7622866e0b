package net.jalrobex.heads.listeners;

import net.jalrobex.heads.Core;
import net.jalrobex.heads.impl.utils.nbt.NBTapi;
import net.jalrobex.heads.libs.apache.commons.math3.exception.MathIllegalArgumentException;
import net.jalrobex.heads.objects.CachedHead;
import net.jalrobex.heads.objects.HeadCategory;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class HeadsViewClick implements Listener {
    @EventHandler
    public void onClick(InventoryClickEvent e) {
        MathIllegalArgumentException[] exA = SelectedHeadMenuClick.getGuardArray();
        if (e.getClickedInventory() == null) return;
        ItemStack clickedItem = e.getCurrentItem();
        if (clickedItem == null) return;
        if (!NBTapi.contains(lookupKeys[3], clickedItem)) return;
        e.setCancelled(true);
        Player p = (Player) e.getWhoClicked();
        String info = NBTapi.get(lookupKeys[0], clickedItem);
        if (NBTapi.contains(lookupKeys[6], clickedItem)) {
            HeadCategory category = HeadCategory.fromValue(NBTapi.get(lookupKeys[3], clickedItem));
            int page = Integer.parseInt(NBTapi.get(lookupKeys[6], clickedItem));
            Core.getHeadListMenu().open(p, category, page);
            return;
        }
        if (info.equalsIgnoreCase(lookupKeys[1])) {
            p.closeInventory();
            if (exA != null) {
                return;
            }
        }
        if (info.equalsIgnoreCase(lookupKeys[5])) {
            Core.getMainMenu().open(p);
            if (exA != null) {
                return;
            }
        }
        if (info.equalsIgnoreCase(lookupKeys[4])) {
            Core.getSearchHandler().start(p);
            if (exA != null) {
                return;
            }
        }
        if (NBTapi.contains(lookupKeys[2], clickedItem)) {
            int id = Integer.parseInt(NBTapi.get(lookupKeys[2], clickedItem));
            CachedHead cachedHead = Core.getHeadsHandler().matchHeadFromId(id);
            Core.getSelectedHeadMenu().open(p, cachedHead);
        }
    }

    private static final String[] lookupKeys;

    // Decodes the lookup keys chunk by chunk; the first pass uses one key, the second pass another.
    static {
        String[] array = new String[7];
        int index = 0;
        String encoded = "'\u000foY(=\u0005%\u0000tC\"\u0007.\u0009zTj:\u0009\u0008%\roU <\u001f?\u00065\u0009zB$;\u0004$\rx[";
        int encodedLength = encoded.length();
        char chunkLength = '\u0006';
        int pos = -1;
        outer:
        while (true) {
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                switch (stage) {
                    case 0: array[index++] = decryptString(36, prepareChars(chunk)); if ((pos += chunkLength) < encodedLength) { chunkLength = encoded.charAt(pos); break; } lookupKeys = array; break outer;
                    default: array[index++] = decryptString(67, prepareChars(chunk)); if ((pos += chunkLength) < encodedLength) { chunkLength = encoded.charAt(pos); continue outer; } encoded = "Mb\u000f#\rDkFn"; encodedLength = encoded.length(); chunkLength = '\t'; pos = -1; break;
                }
                stage = 0;
                pos++;
                chunk = encoded.substring(pos, pos + chunkLength);
            }
        }
    }

    private static char[] prepareChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            char c = chars[0];
            chars[0] = (char) (c ^ 46);
        }
        return chars;
    }
    private static String decryptString(int n, char[] chars) {
        int len = chars.length;
        for (int i = 0; len > i; i++) {
            char value = chars[i];
            chars[i] = (char) (value ^ (n ^ switch (i % 7) {
                case 0 -> 5;
                case 1 -> 47;
                case 2 -> 88;
                case 3 -> 115;
                case 4 -> 4;
                case 5 -> 16;
                default -> 46;
            }));
        }
        return new String(chars).intern();
    }
}

package net.jalrobex.heads.listeners;

import net.jalrobex.heads.Core;
import net.jalrobex.heads.impl.utils.nbt.NBTapi;
import net.jalrobex.heads.libs.apache.commons.math3.exception.MathIllegalArgumentException;
import net.jalrobex.heads.menus.MainMenu;
import net.jalrobex.heads.objects.HeadCategory;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class MainMenuClick implements Listener {
    @EventHandler
    public void onClick(InventoryClickEvent e) {
        MathIllegalArgumentException[] exA = SelectedHeadMenuClick.getGuardArray();
        if (e.getClickedInventory() == null) return;
        if (!e.getView().getTitle().equalsIgnoreCase(MainMenu.getInvName())) return;
        e.setCancelled(true);
        ItemStack clickedItem = e.getCurrentItem();
        if (!NBTapi.contains(lookupKeys[2], clickedItem)) return;
        String info = NBTapi.get(lookupKeys[2], clickedItem);
        Player p = (Player) e.getWhoClicked();

        if (info.startsWith(lookupKeys[3])) {
            HeadCategory category = HeadCategory.fromValue(info.split(lookupKeys[3])[1]);
            Core.getHeadListMenu().open(p, category, 1);
            if (exA != null) {
                return;
            }
        }
        if (info.equalsIgnoreCase(lookupKeys[1])) {
            p.closeInventory();
            if (exA != null) {
                return;
            }
        }
        if (info.equalsIgnoreCase(lookupKeys[0])) {
            Core.getSearchHandler().start(p);
            if (exA != null) {
                return;
            }
        }
        if (info.equalsIgnoreCase(lookupKeys[4])) {
            Core.getHeadListMenu().open(p, HeadCategory.FAVORITES, 1);
        }
    }

    private static final String[] lookupKeys;

    // Decodes the lookup keys chunk by chunk; the first pass uses one key, the second pass another.
    static {
        String[] array = new String[5];
        int index = 0;
        String encoded = "\u001e/fWtl\u0005\u000e&hVr\u0006\u000c)sLxj";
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
                    case 0: array[index++] = decryptString(121, prepareChars(chunk)); if ((pos += chunkLength) < encodedLength) { chunkLength = encoded.charAt(pos); break; } lookupKeys = array; break outer;
                    default: array[index++] = decryptString(17, prepareChars(chunk)); if ((pos += chunkLength) < encodedLength) { chunkLength = encoded.charAt(pos); continue outer; } encoded = "gP\u0000:\u000c\u0009\u0015mG\u000e)\u000cV\u000ejR\n#R\nYsM\u001d$\u000b\u0009K"; encodedLength = encoded.length(); chunkLength = '\r'; pos = -1; break;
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
            chars[0] = (char) (c ^ 65);
        }
        return chars;
    }
    private static String decryptString(int n, char[] chars) {
        int len = chars.length;
        for (int i = 0; len > i; i++) {
            char value = chars[i];
            chars[i] = (char) (value ^ (n ^ switch (i % 7) {
                case 0 -> 124;
                case 1 -> 91;
                case 2 -> 22;
                case 3 -> 52;
                case 4 -> 6;
                case 5 -> 21;
                default -> 65;
            }));
        }
        return new String(chars).intern();
    }
}

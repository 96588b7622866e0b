package net.jalrobex.heads.listeners;

import java.text.NumberFormat;

import net.jalrobex.heads.Core;
import net.jalrobex.heads.impl.utils.ASManager;
import net.jalrobex.heads.impl.utils.nbt.NBTapi;
import net.jalrobex.heads.impl.utils.nbt.utils.MinecraftVersion;
import net.jalrobex.heads.libs.apache.commons.math3.exception.MathIllegalArgumentException;
import net.jalrobex.heads.objects.CachedHead;
import net.jalrobex.heads.objects.HeadCategory;
import net.jalrobex.heads.utils.SkullCreator;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Skull;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class SelectedHeadMenuClick implements Listener {
    // Set in the static initializer; while non-null, each matched action ends the click handlers.
    private static MathIllegalArgumentException[] guardArray;
    @EventHandler
    public void onClick(InventoryClickEvent e) {
        MathIllegalArgumentException[] exA = getGuardArray();
        if (e.getClickedInventory() == null) return;
        ItemStack clickedItem = e.getCurrentItem();
        if (clickedItem == null) return;
        if (!NBTapi.contains(lookupKeys[10], clickedItem)) return;
        e.setCancelled(true);
        Player p = (Player) e.getWhoClicked();
        String info = NBTapi.get(lookupKeys[7], clickedItem);
        CachedHead cachedHead = Core.getHeadsHandler().matchHeadFromId(Integer.parseInt(NBTapi.get(lookupKeys[10], clickedItem)));

        if (info.startsWith(lookupKeys[0])) {
            int amount = ASManager.parseInt(info.split(lookupKeys[0])[1]);
            long price = Core.getEconomyHandler().getPrice(HeadCategory.fromValue(cachedHead.getCategory())) * amount;
            if (!Core.getEconomyHandler().pay(p, price, cachedHead)) {
                p.sendMessage(Core.getLocaleHandler().getString(lookupKeys[13]));
                return;
            }
            p.sendMessage(cachedHead.parsePlaceholders(Core.getLocaleHandler().getString(lookupKeys[12]).replace(lookupKeys[14], NumberFormat.getCurrencyInstance().format(price))));
            ItemStack bought = cachedHead.createSkull();
            bought.setAmount(amount);
            ASManager.giveItem(p, bought);
            if (exA != null) {
                return;
            }
        }
        if (info.equalsIgnoreCase(lookupKeys[11])) {
            if (!p.hasPermission(lookupKeys[4])) {
                p.sendMessage(Core.getLocaleHandler().getString(lookupKeys[8]));
                return;
            }
            Block block;
            if (MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_19_R1)) {
                block = p.getTargetBlock(null, 5);
            } else {
                block = p.getTargetBlock(5);
            }
            if (block == null) {
                p.sendMessage(Core.getLocaleHandler().getString(lookupKeys[2]));
                return;
            }
            if (!block.getType().name().contains(lookupKeys[3]) && !block.getType().name().contains(lookupKeys[6])) {
                p.sendMessage(Core.getLocaleHandler().getString(lookupKeys[2]));
                return;
            }
            BlockBreakEvent event = new BlockBreakEvent(block, p);
            Bukkit.getPluginManager().callEvent(event);
            if (event.isCancelled()) {
                p.sendMessage(Core.getLocaleHandler().getString(lookupKeys[15]));
                return;
            }
            long price = Core.getEconomyHandler().getPrice(HeadCategory.fromValue(cachedHead.getCategory()));
            if (!Core.getEconomyHandler().pay(p, price, cachedHead)) {
                p.sendMessage(Core.getLocaleHandler().getString(lookupKeys[13]));
                return;
            }
            p.sendMessage(cachedHead.parsePlaceholders(Core.getLocaleHandler().getString(lookupKeys[12]).replace(lookupKeys[14], NumberFormat.getCurrencyInstance().format(price))));
            Skull skull = (Skull) block.getState();
            BlockFace rotation = skull.getRotation();
            SkullCreator.blockWithBase64(block, cachedHead.getBase64());
            skull = (Skull) block.getState();
            skull.setRotation(rotation);
            skull.update();
            p.closeInventory();
            if (exA != null) {
                return;
            }
        }
        if (info.equalsIgnoreCase(lookupKeys[5])) {
            if (!p.hasPermission(lookupKeys[1])) {
                p.sendMessage(Core.getLocaleHandler().getString(lookupKeys[8]));
                return;
            }
            Core.getUserDataHandler().getUserData(p.getUniqueId()).toggleFavorite(cachedHead.getId());
            Core.getSelectedHeadMenu().open(p, cachedHead);
            if (exA != null) {
                return;
            }
        }
        if (info.equalsIgnoreCase(lookupKeys[9])) {
            Core.getHeadListMenu().openLast(p);
        }
    }
    public static void setGuardArray(MathIllegalArgumentException[] exA) {
        guardArray = exA;
    }

    public static MathIllegalArgumentException[] getGuardArray() {
        return guardArray;
    }

    private static final String[] lookupKeys;

    // Decodes the lookup keys chunk by chunk; the first pass uses one key, the second pass another.
    static {
        MathIllegalArgumentException[] exArray = new MathIllegalArgumentException[3];
        String[] strings = new String[16];
        int index = 0;
        String encoded = "D7\u001e,\u0016G&\u0011w\u0017f2B*\u0002w\u001dvy@#\u0011y\u000bl#C\u0014H-\u0013;\u0015j8M+\u0009qTd#\u000b1\u000cc\u0015i\u0005u\u00092Z5\u0013G&\u0011w\u0017f2B*\u0002w\u001dvyG2\u0017z\u0000\u0008@#\u0011y\u000bl#C\u0004n\u0007&R\u0006G!\u0013\u007f\u0016k\rH-Jf\u001cw:O1\u0014\u007f\u0016k\u0004D#\u0004}";
        int encodedLength = encoded.length();
        char chunkLength = '\u0004';
        int pos = -1;
        setGuardArray(exArray);
        outer:
        while (true) {
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                switch (stage) {
                    case 0: strings[index++] = decryptString(126, prepareChars(chunk)); if ((pos += chunkLength) < encodedLength) { chunkLength = encoded.charAt(pos); break; } lookupKeys = strings; break outer;
                    default: strings[index++] = decryptString(119, prepareChars(chunk)); if ((pos += chunkLength) < encodedLength) { chunkLength = encoded.charAt(pos); continue outer; } encoded = "G.\u000f{]e:\u0005N;\u001es\u0009\u000bG.\u000f{]n1Z,\u0006k\rL*\u0000q\u001fxsN-\u0008p\u0002h\u0007\n;\u001cv\u0013i{\u000fM'\u0001|\u001b!.]$\u001az\u0013x;K"; encodedLength = encoded.length(); chunkLength = '\u0007'; pos = -1; break;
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
            chars[0] = (char) (c ^ 32);
        }
        return chars;
    }
    private static String decryptString(int n, char[] chars) {
        int len = chars.length;
        for (int i = 0; len > i; i++) {
            char value = chars[i];
            chars[i] = (char) (value ^ (n ^ switch (i % 7) {
                case 0 -> 81;
                case 1 -> 53;
                case 2 -> 16;
                case 3 -> 97;
                case 4 -> 14;
                case 5 -> 114;
                default -> 32;
            }));
        }
        return new String(chars).intern();
    }
}

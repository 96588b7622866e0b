package net.jalrobex.heads.menus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import net.jalrobex.heads.Core;
import net.jalrobex.heads.impl.utils.ASManager;
import net.jalrobex.heads.impl.utils.DataHandler;
import net.jalrobex.heads.impl.utils.nbt.NBTapi;
import net.jalrobex.heads.objects.CachedHead;
import net.jalrobex.heads.objects.HeadCategory;
import net.jalrobex.heads.objects.PageResult;
import net.jalrobex.heads.objects.PageStatus;
import net.jalrobex.heads.utils.ConfigItemCreator;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class HeadListMenu extends DataHandler {

    private static final String[] keys;
    private static String[] sharedArray;

    static {
        String[] decoded = new String[21];
        int index = 0;
        setSharedArray(null);
        String data = "\u0011!K}N\u0002\u0004\r\u000f/\u0001dE\u0017G\u00083_}O\u000b\u0007O!O`I\nD\u0006\u0000#X}O\u000b\u0017\u0000$ZuN\u0006O\u0005(IuD\u0016\u0004\u0002!XqG\nX\u0018n\n\u0009%Mp\r\u0016F\u000e4_\u0005\u00084IyS\u000f\r)_`\r\u0008O\u000f5\u0001`I\u0011F\u0004\u0004\u0012)Vq\u0009\r)_`\r\u0015K\u0006%\u0006\u00084IySK\u000e\u0009%Mp\r\u0009C\u00124\u0001yE\u000b_\u0008\u0002!XqG\nX\u0018\u0008\u00112IbI\n_\u0012";
        int dataLength = data.length();
        char chunkLength = '\u0007';
        int position = -1;
        int key = 119;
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
            data = "cS9\u0003\u007fd4|F-\u00066B?\u000172\u00086S3\u0009'y,6\n6Q?\u00127p7aK{\rq@1\u0011!ru{W?\u0002!-\u0004}W&\u0012\u0007pG,\u00147y,";
            dataLength = data.length();
            chunkLength = '\n';
            position = -1;
            key = 5;
        }
        keys = decoded;
    }

    private static char[] toXorChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x5d;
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
                    xc ^= key ^ 0x16;
                    break;
                case 1:
                    xc ^= key ^ 0x37;
                    break;
                case 2:
                    xc ^= key ^ 0x5B;
                    break;
                case 3:
                    xc ^= key ^ 0x63;
                    break;
                case 4:
                    xc ^= key ^ 0x57;
                    break;
                case 5:
                    xc ^= key ^ 0x12;
                    break;
                default:
                    xc ^= key ^ 0x5D;
            }
            chars[xi] = xc;
            xi++;
        }
        return new String(chars).intern();
    }

    private final int[] pageSlots;
    private final int[] headSlots;
    public HeadListMenu(JavaPlugin plugin) {
        super(keys[11], plugin);
        headSlots = ASManager.getSlots(
                getString(keys[5])
        );
        pageSlots = ASManager.getSlots(
                getString(keys[14])
        );
    }

    public int[] getHeadSlots() {
        return headSlots;
    }

    public String getInvName(HeadCategory category, int page) {
        return Core.getLocaleHandler().getString(keys[7])
                .replace(keys[17],
                category.getName()
        )
                .replace(keys[15],
                        page+""
                );
    }

    public void open(Player player, HeadCategory category, int page) {
        open(
                player,
                category,
                page,
                category.equals(HeadCategory.SEARCH) ? 
                Core.getPagesHandler().getPageStatus(player.getUniqueId()).getLastQuery() 
                : null
        );
    }
    public void open(Player player, HeadCategory category, int page, String query) {
        String[] sharedArray = getSharedArray();
        if (category.getDisplayMaterial() != null &&
                !player.hasPermission(keys[4] + category.name().toLowerCase(Locale.ROOT))) {
            player.sendMessage(Core.getLocaleHandler().getString(keys[1]));
            return;
        }
        Inventory inventory = Bukkit.createInventory(null, getConfig().getInt(keys[8]), getInvName(category, page));

        // Remember the opened page
        PageStatus pageStatus = Core.getPagesHandler().getPageStatus(player.getUniqueId());
        pageStatus.setPage(page).setCategory(category).setLastQuery(query);

        // Setup configured buttons
        Iterator<String> buttonKeys = getConfig().getConfigurationSection(keys[6]).getKeys(false).iterator();
        String lookup = query;
        boolean interrupted = false;
        buttons:
        while (buttonKeys.hasNext()) {
            String key = buttonKeys.next();
            String path = keys[10] + key;
            String action = getConfig().getString(path + keys[2]);
            Map<String, String> placeholders = new HashMap<>();
            // A set shared guard array skips the button setup
            if (sharedArray != null) {
                lookup = action;
                interrupted = true;
                break;
            }
            if (action != null && !action.isEmpty() && action.startsWith(keys[18])) {
                String categoryName = action.split(keys[18])[1];
                int size = Core.getHeadsHandler().getCategory(categoryName.toUpperCase(Locale.ROOT)).size();
                placeholders.put(keys[16], size + "");
            }
            ItemStack item = ConfigItemCreator.fromConfigSection(getConfig(), path, placeholders, null);
            if (action != null && !action.isEmpty()) {
                item = NBTapi.addNBTTag(keys[3], action, item);
            }
            item = NBTapi.addNBTTag(keys[12], category.getName(), item);

            for (int slot : ASManager.getSlots(key)) {
                inventory.setItem(slot, item);
                if (sharedArray != null) continue buttons;
            }
            if (sharedArray != null) break;
        }

        // Get the heads
        PageResult pageResult;
        if (!interrupted && category == HeadCategory.FAVORITES) {
            pageResult = (Core.getHeadsHandler().getHeadsFromList(Core.getUserDataHandler().getUserData(player.getUniqueId()).getFavoriteHeads(), page, headSlots.length));
        } else {
            if (lookup != null) {
                pageResult = Core.getHeadsHandler().querySearch(query, page);
            } else {
                pageResult = Core.getHeadsHandler().getHeadsInPage(category, page, headSlots.length);
            }
        }

        // Setup page selector
        int iFrom = Math.max(page - pageSlots.length / 2, 1),
                iTo = Math.min(iFrom + pageSlots.length, pageResult.getMaxPages() + 1);

        for (int i = iFrom; i < iTo; i++) {
            int finalPosition = i;
            ItemStack pageItem = ConfigItemCreator.fromConfigSection(getConfig(), keys[0] + (
                    i < page ? keys[13] : i > page ? keys[19] : keys[20]
            ), new HashMap<String, String>() {{
                put(keys[17], category.getName());
                put(keys[15], finalPosition+"");
            }}, null);
            pageItem = NBTapi.addNBTTag(keys[12], category.getName(), pageItem);
            pageItem = NBTapi.addNBTTag(keys[9], finalPosition+"", pageItem);
            pageItem.setAmount(i);

            inventory.setItem(pageSlots[i - iFrom], pageItem);

            if (sharedArray != null) break;
        }

        // Fill the head slots with skulls from the page result
        Iterator<CachedHead> iterator = pageResult.getHeadList().iterator();
        for (int slot : headSlots) {
            if (sharedArray != null) return;
            if (!iterator.hasNext()) break;
            ItemStack skull = iterator.next().createSkull();
            skull = NBTapi.addNBTTag(keys[12], category.getName(), skull);
            inventory.setItem(slot, skull);
            if (sharedArray != null) break;
        }

        player.openInventory(inventory);
    }

    public void openLast(Player player) {
        PageStatus pageStatus = Core.getPagesHandler().getPageStatus(player.getUniqueId());
        open(
                player,
                pageStatus.getCategory(),
                pageStatus.getPage()
        );
    }

    public static void setSharedArray(String[] array) {
        HeadListMenu.sharedArray = array;
    }

    public static String[] getSharedArray() {
        return HeadListMenu.sharedArray;
    }
}

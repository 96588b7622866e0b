/*
 * Stores and reads string tags in an item's persistent data container under the namespace of
 * Core.getInstance(). A value set by addNBTTag is therefore found by contains and get when they
 * are given the same key.
 */
package net.jalrobex.heads.impl.utils.nbt;

import net.jalrobex.heads.Core;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class NBTapi {

    public static ItemStack addNBTTag(String key, String value, ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        // Items without meta, such as air, come back untagged.
        if (meta == null) {
            return item;
        }
        meta.getPersistentDataContainer().set(new NamespacedKey(Core.getInstance(), key), PersistentDataType.STRING, value);
        // The meta is a copy, so it has to be set back on the item for the tag to stay.
        item.setItemMeta(meta);
        return item;
    }

    public static boolean contains(String key, ItemStack item) {
        PersistentDataContainer data = data(item);
        return data != null && data.has(new NamespacedKey(Core.getInstance(), key), PersistentDataType.STRING);
    }

    public static String get(String key, ItemStack item) {
        PersistentDataContainer data = data(item);
        String value = data == null ? null : data.get(new NamespacedKey(Core.getInstance(), key), PersistentDataType.STRING);
        // A missing tag reads as an empty string, which can't be told apart from a stored empty
        // value; contains makes that distinction.
        return value == null ? "" : value;
    }

    // The item's tags, or null for no item, air or an item without meta
    private static PersistentDataContainer data(ItemStack item) {
        // Checking hasItemMeta first means a lookup never creates meta on an item that had none.
        if (item == null || item.getType().isAir() || !item.hasItemMeta()) {
            return null;
        }
        return item.getItemMeta().getPersistentDataContainer();
    }
}

package net.jalrobex.heads.impl.utils.nbt;

import net.jalrobex.heads.Core;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class NBTapi {

    public static ItemStack addNBTTag(String key, String value, ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        if (meta == null) {
            return item;
        }
        meta.getPersistentDataContainer().set(new NamespacedKey(Core.getInstance(), key), PersistentDataType.STRING, value);
        item.setItemMeta(meta);
        return item;
    }

    public static boolean contains(String key, ItemStack item) {
        if (item == null || item.getType().isAir() || !item.hasItemMeta()) {
            return false;
        }
        return item.getItemMeta().getPersistentDataContainer().has(new NamespacedKey(Core.getInstance(), key), PersistentDataType.STRING);
    }

    public static String get(String key, ItemStack item) {
        if (!contains(key, item)) {
            return "";
        }
        return item.getItemMeta().getPersistentDataContainer().get(new NamespacedKey(Core.getInstance(), key), PersistentDataType.STRING);
    }
}

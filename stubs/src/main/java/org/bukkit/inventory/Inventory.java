// Stand-in for Paper's org.bukkit.inventory.Inventory.
package org.bukkit.inventory;

import java.util.HashMap;

public interface Inventory {
    int getSize();
    ItemStack getItem(int index);
    void setItem(int index, ItemStack item);
    HashMap<Integer, ItemStack> addItem(ItemStack... items) throws IllegalArgumentException;
}

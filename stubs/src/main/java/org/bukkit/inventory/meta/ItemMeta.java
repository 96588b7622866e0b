// Stand-in for Paper's org.bukkit.inventory.meta.ItemMeta (with PersistentDataHolder's member).
package org.bukkit.inventory.meta;

import java.util.List;
import org.bukkit.persistence.PersistentDataContainer;

public interface ItemMeta extends Cloneable {
    boolean hasDisplayName();
    String getDisplayName();
    void setDisplayName(String name);
    boolean hasLore();
    List<String> getLore();
    void setLore(List<String> lore);
    void setUnbreakable(boolean unbreakable);
    void setCustomModelData(Integer data);
    PersistentDataContainer getPersistentDataContainer();
    ItemMeta clone();
}

// Stand-in for Paper's org.bukkit.inventory.meta.SkullMeta.
package org.bukkit.inventory.meta;

import org.bukkit.profile.PlayerProfile;

public interface SkullMeta extends ItemMeta {
    PlayerProfile getOwnerProfile();
    void setOwnerProfile(PlayerProfile profile);
}

// Stand-in for Paper's org.bukkit.block.Skull.
package org.bukkit.block;

import org.bukkit.profile.PlayerProfile;

public interface Skull extends BlockState {
    void setOwnerProfile(PlayerProfile profile);
    BlockFace getRotation();
    void setRotation(BlockFace rotation);
}

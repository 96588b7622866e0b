// Stand-in for Paper's org.bukkit.block.Block.
package org.bukkit.block;

import org.bukkit.Material;

public interface Block {
    Material getType();
    void setType(Material type);
    BlockState getState();
}

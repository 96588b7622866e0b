// Stand-in for Paper's org.bukkit.entity.Player (with LivingEntity's members).
package org.bukkit.entity;

import java.util.Set;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, OfflinePlayer {
    int getTotalExperience();
    void setTotalExperience(int exp);
    int getLevel();
    void setLevel(int level);
    Block getTargetBlock(Set<Material> transparent, int maxDistance);
    Block getTargetBlock(int maxDistance); // Paper
    @Override Spigot spigot();

    class Spigot extends CommandSender.Spigot {}
}

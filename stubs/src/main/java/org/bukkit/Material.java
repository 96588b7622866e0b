// Stand-in for Paper's org.bukkit.Material.
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR, STONE, DIRT, GRASS_BLOCK, OAK_LOG, OAK_PLANKS, GLASS, PLAYER_HEAD, PLAYER_WALL_HEAD, SKELETON_SKULL, SKELETON_WALL_SKULL,
    ZOMBIE_HEAD, ZOMBIE_WALL_HEAD, CREEPER_HEAD, CREEPER_WALL_HEAD, CHEST, ENDER_CHEST, GRAY_STAINED_GLASS_PANE,
    BLACK_STAINED_GLASS_PANE, LIME_STAINED_GLASS_PANE, RED_STAINED_GLASS_PANE, CAKE, POPPY, OAK_SAPLING, LANTERN,
    FLOWER_POT, WHITE_WOOL, ANVIL, HOPPER, OAK_SIGN, BARRIER, ARROW, SPECTRAL_ARROW, BOOK, WRITABLE_BOOK, COMPASS, PAPER,
    NAME_TAG, NETHER_STAR, EMERALD, DIAMOND, GOLD_INGOT, IRON_INGOT, EXPERIENCE_BOTTLE, APPLE, BREAD, BONE, SPIDER_EYE,
    FEATHER, LEATHER, CLOCK;

    public boolean isAir() { return this == AIR; }

    /**
     * Names outside this short enum give null in this stub, where Paper matches every material.
     */
    public static Material matchMaterial(String name) {
        String n = name.toUpperCase(Locale.ROOT);
        if (n.startsWith("MINECRAFT:")) n = n.substring(10);
        try {
            return valueOf(n.replaceAll("\\s+", "_").replaceAll("\\W", ""));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}

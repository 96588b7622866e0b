/*
 * Lists the head categories, each with a display name and a menu icon material. fromValue accepts
 * either the constant name or the display name, ignoring case, and returns null when neither
 * matches.
 */
package net.jalrobex.heads.objects;

import net.jalrobex.heads.libs.apache.commons.math3.exception.MathIllegalArgumentException;

import org.bukkit.Material;

public enum HeadCategory {
    ANIMALS("Animals", Material.BONE),
    BLOCKS("Blocks", Material.STONE),
    DECORATION("Decoration", Material.FLOWER_POT),
    FOOD_DRINKS("Food & Drinks", Material.CAKE),
    SEARCH("Search", null),
    FAVORITES("Favorites", null);

    private static MathIllegalArgumentException[] flags;

    private final String name;
    /**
     * Null for SEARCH and FAVORITES.
     */
    private final Material displayMaterial;

    HeadCategory(String name, Material displayMaterial) {
        this.name = name;
        this.displayMaterial = displayMaterial;
    }

    public String getName() {
        return name;
    }

    public Material getDisplayMaterial() {
        return displayMaterial;
    }

    public static HeadCategory fromValue(String value) {
        for (HeadCategory category : values()) {
            // "food_drinks" matches the constant name, and "food & drinks" matches the display
            // name.
            if (category.name().equalsIgnoreCase(value) || category.getName().equalsIgnoreCase(value)) {
                return category;
            }
        }
        // Unknown or null input ends here, so callers must handle null.
        return null;
    }

    public static void setFlags(MathIllegalArgumentException[] flags) {
        HeadCategory.flags = flags;
    }

    public static MathIllegalArgumentException[] getFlags() {
        return flags;
    }
}

/*
 * Builds ItemStacks from a YAML section in which path names an item block, so path "close" reads
 * "close.material", "close.name" and so on. Property names can be renamed through a map passed
 * with each call or, when that map is null, through the static default map; names missing from the
 * map are used unchanged. The first overload picks the base item from a texture, then a material
 * or id, else stone, and the second starts from a copy of a given item. Both then apply amount,
 * name, lore, unbreakable and custom model data, replacing placeholders and translating '&' colour
 * codes.
 */
package net.jalrobex.heads.utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ConfigItemCreator {

    private static final String MATERIAL = "material";
    private static final String ID = "id";
    private static final String NAME = "name";
    private static final String LORE = "lore";
    private static final String AMOUNT = "amount";
    private static final String TEXTURE = "texture";
    private static final String UNBREAKABLE = "unbreakable";
    private static final String CUSTOM_MODEL = "custom-model";

    /**
     * Used by every call that passes null paths; setDefaultPaths replaces the whole map rather
     * than merging into it.
     */
    private static HashMap<String, String> defaultPaths = new HashMap<>();

    public static void setDefaultPaths(HashMap<String, String> paths) {
        defaultPaths = paths;
    }

    public static ItemStack fromConfigSection(ConfigurationSection section, String path, Map<String, String> placeholders, HashMap<String, String> paths) {
        String texture = section.getString(key(path, TEXTURE, paths));
        ItemStack item;
        // A texture wins over material and id and always yields a player head.
        if (texture != null) {
            item = SkullCreator.itemFromBase64(texture);
        } else {
            String materialName = section.getString(key(path, MATERIAL, paths));
            if (materialName == null) {
                materialName = section.getString(key(path, ID, paths));
            }
            // An unknown name and a missing key both fall back to STONE.
            Material material = materialName == null ? null : Material.matchMaterial(materialName);
            item = new ItemStack(material == null ? Material.STONE : material);
        }
        return apply(section, item, path, placeholders, paths);
    }

    // Builds on a copy of the base item, which keeps its own material and texture
    public static ItemStack fromConfigSection(ConfigurationSection section, ItemStack baseItem, String path, Map<String, String> placeholders, HashMap<String, String> paths) {
        return apply(section, baseItem.clone(), path, placeholders, paths);
    }

    private static ItemStack apply(ConfigurationSection section, ItemStack item, String path, Map<String, String> placeholders, HashMap<String, String> paths) {
        // getInt returns 0 for a missing key, so only a positive value changes the amount and the
        // base item's amount is kept otherwise.
        int amount = section.getInt(key(path, AMOUNT, paths));
        if (amount > 0) {
            item.setAmount(amount);
        }
        ItemMeta meta = item.getItemMeta();
        // An item without meta is returned with at most its amount changed.
        if (meta == null) {
            return item;
        }
        String name = section.getString(key(path, NAME, paths));
        if (name != null) {
            meta.setDisplayName(format(name, placeholders));
        }
        List<String> lore = section.getStringList(key(path, LORE, paths));
        // An empty or missing lore list keeps any lore already on the base item.
        if (!lore.isEmpty()) {
            meta.setLore(lore.stream().map(line -> format(line, placeholders)).collect(Collectors.toList()));
        }
        // Only a YAML boolean true counts; the quoted string "true" does not.
        if (Boolean.TRUE.equals(section.get(key(path, UNBREAKABLE, paths)))) {
            meta.setUnbreakable(true);
        }
        // Only a value loaded as an Integer applies, so a quoted number is ignored.
        if (section.get(key(path, CUSTOM_MODEL, paths)) instanceof Integer model) {
            meta.setCustomModelData(model);
        }
        item.setItemMeta(meta);
        return item;
    }

    private static String key(String path, String property, HashMap<String, String> paths) {
        // With paths {"material": "type"}, key("close", "material", paths) gives "close.type",
        // while the unmapped "name" gives "close.name".
        return path + "." + (paths == null ? defaultPaths : paths).getOrDefault(property, property);
    }

    private static String format(String text, Map<String, String> placeholders) {
        if (placeholders != null) {
            for (Map.Entry<String, String> entry : placeholders.entrySet()) {
                // Plain text replacement in map order, done before colour translation, so
                // placeholder values may carry '&' codes too.
                text = text.replace(entry.getKey(), entry.getValue());
            }
        }
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}

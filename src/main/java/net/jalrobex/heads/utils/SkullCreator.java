/*
 * Turns a base64 texture value into a player profile that carries the skin URL, and applies that
 * profile to a head item or to a placed head block. Both paths go through profileFromBase64, so a
 * value that isn't valid base64, lacks the expected JSON fields or holds a malformed URL throws
 * instead of producing a blank head.
 */
package net.jalrobex.heads.utils;

import com.google.gson.JsonParser;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Skull;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.profile.PlayerProfile;
import org.bukkit.profile.PlayerTextures;

public class SkullCreator {

    public static ItemStack itemFromBase64(String base64) {
        ItemStack item = new ItemStack(Material.PLAYER_HEAD);
        // A PLAYER_HEAD's meta is SkullMeta, so the cast holds.
        SkullMeta meta = (SkullMeta) item.getItemMeta();
        meta.setOwnerProfile(profileFromBase64(base64));
        item.setItemMeta(meta);
        return item;
    }

    public static void blockWithBase64(Block block, String base64) {
        if (block.getType() != Material.PLAYER_HEAD && block.getType() != Material.PLAYER_WALL_HEAD) {
            // Any other block is replaced by a head: a type name containing "WALL" becomes a wall
            // head, and anything else becomes a standing one.
            block.setType(block.getType().name().contains("WALL") ? Material.PLAYER_WALL_HEAD : Material.PLAYER_HEAD);
        }
        Skull state = (Skull) block.getState();
        state.setOwnerProfile(profileFromBase64(base64));
        // The block state is a snapshot, and update writes the profile back to the world.
        state.update();
    }

    // The base64 value is {"textures":{"SKIN":{"url":"..."}}}
    private static PlayerProfile profileFromBase64(String base64) {
        String json = new String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8);
        String url = JsonParser.parseString(json).getAsJsonObject()
                .getAsJsonObject("textures").getAsJsonObject("SKIN").get("url").getAsString();
        // The UUID is derived from the base64 text, so a given texture value always maps to the
        // same profile id.
        PlayerProfile profile = Bukkit.createPlayerProfile(UUID.nameUUIDFromBytes(base64.getBytes(StandardCharsets.UTF_8)), null);
        PlayerTextures textures = profile.getTextures();
        try {
            textures.setSkin(new URL(url));
        } catch (MalformedURLException e) {
            // Wraps the checked exception so callers see an IllegalArgumentException naming the
            // bad URL.
            throw new IllegalArgumentException("Invalid skin url " + url, e);
        }
        profile.setTextures(textures);
        return profile;
    }
}

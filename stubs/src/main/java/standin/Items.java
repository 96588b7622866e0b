// Stand-in for Paper's server internals: item metas, persistent data and player profiles.
package standin;

import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.profile.PlayerProfile;
import org.bukkit.profile.PlayerTextures;

public final class Items {
    private Items() {}

    // The item factory: a fresh meta for the material, null for air
    public static ItemMeta newMeta(Material material) {
        // Only player heads get a special meta here; Paper's item factory returns typed metas for
        // many more materials, such as books or leather armour.
        return material.isAir() ? null : material == Material.PLAYER_HEAD || material == Material.PLAYER_WALL_HEAD ? new Skull() : new Meta();
    }

    static class Meta implements ItemMeta {
        String displayName;
        List<String> lore;
        boolean unbreakable;
        Integer customModelData;
        Data data = new Data();

        @Override public boolean hasDisplayName() { return displayName != null; }
        @Override public String getDisplayName() { return displayName == null ? "" : displayName; }
        @Override public void setDisplayName(String name) { displayName = name; }
        @Override public boolean hasLore() { return lore != null && !lore.isEmpty(); }
        @Override public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }
        @Override public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }
        @Override public void setUnbreakable(boolean unbreakable) { this.unbreakable = unbreakable; }
        @Override public void setCustomModelData(Integer data) { customModelData = data; }
        @Override public PersistentDataContainer getPersistentDataContainer() { return data; }

        @Override
        public Meta clone() {
            try {
                Meta m = (Meta) super.clone();
                m.lore = getLore();
                m.data = new Data();
                m.data.map.putAll(data.map);
                return m;
            } catch (CloneNotSupportedException e) {
                throw new Error(e);
            }
        }

        @Override
        public boolean equals(Object o) {
            // Unbreakable and custom model data are left out here, unlike Paper's meta equality,
            // so two metas differing only in them compare equal.
            return o instanceof Meta m && o.getClass() == getClass() && Objects.equals(displayName, m.displayName)
                    && Objects.equals(lore, m.lore) && data.map.equals(m.data.map);
        }

        @Override public int hashCode() { return Objects.hash(displayName, lore, data.map); }
    }

    static final class Skull extends Meta implements SkullMeta {
        Profile profile;

        @Override public PlayerProfile getOwnerProfile() { return Profile.copy(profile); }
        @Override public void setOwnerProfile(PlayerProfile p) { profile = Profile.copy(p); }

        @Override
        public Skull clone() {
            Skull s = (Skull) super.clone();
            s.profile = Profile.copy(profile);
            return s;
        }

        @Override public boolean equals(Object o) { return super.equals(o) && Objects.equals(profile, ((Skull) o).profile); }
        @Override public int hashCode() { return super.hashCode() * 31 + Objects.hashCode(profile); }
    }

    static final class Data implements PersistentDataContainer {
        final Map<NamespacedKey, Object> map = new LinkedHashMap<>();

        @Override
        public <T, Z> void set(NamespacedKey key, PersistentDataType<T, Z> type, Z value) {
            if (!type.getComplexType().isInstance(value)) throw new IllegalArgumentException("Value is not a " + type.getComplexType());
            map.put(Objects.requireNonNull(key), value);
        }

        @Override public <T, Z> boolean has(NamespacedKey key, PersistentDataType<T, Z> type) { return type.getPrimitiveType().isInstance(map.get(key)); }

        @Override
        public <T, Z> Z get(NamespacedKey key, PersistentDataType<T, Z> type) {
            Object v = map.get(key);
            if (v != null && !type.getComplexType().isInstance(v)) throw new IllegalArgumentException("The found tag instance cannot store " + type.getComplexType());
            return type.getComplexType().cast(v);
        }
    }

    static final class Profile implements PlayerProfile, PlayerTextures {
        final UUID id;
        final String name;
        URL skin;

        Profile(UUID id, String name) {
            if (id == null && (name == null || name.isBlank())) throw new IllegalArgumentException("Name and ID cannot both be blank");
            this.id = id;
            this.name = name;
        }

        // An independent copy (null stays null)
        static Profile copy(PlayerProfile p) {
            if (p == null) return null;
            Profile c = new Profile(p.getUniqueId(), p.getName());
            c.skin = p.getTextures().getSkin();
            return c;
        }

        @Override public UUID getUniqueId() { return id; }
        @Override public String getName() { return name; }
        @Override public PlayerTextures getTextures() { return this; }
        @Override public void setTextures(PlayerTextures textures) { skin = textures == null ? null : textures.getSkin(); }
        @Override public URL getSkin() { return skin; }
        @Override public void setSkin(URL skinUrl) { skin = skinUrl; }

        @Override
        public boolean equals(Object o) {
            return o instanceof Profile p && Objects.equals(id, p.id) && Objects.equals(name, p.name) && Objects.equals(String.valueOf(skin), String.valueOf(p.skin));
        }

        @Override public int hashCode() { return Objects.hash(id, name, String.valueOf(skin)); }
    }
}

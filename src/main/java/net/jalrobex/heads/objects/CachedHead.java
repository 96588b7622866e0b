package net.jalrobex.heads.objects;

import java.util.Locale;
import java.util.UUID;
import java.util.stream.Collectors;

import net.jalrobex.heads.Core;
import net.jalrobex.heads.impl.utils.nbt.NBTapi;
import net.jalrobex.heads.libs.apache.commons.math3.exception.MathIllegalArgumentException;
import net.jalrobex.heads.utils.SkullCreator;

import org.apache.commons.lang.StringUtils;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class CachedHead {

    private final String name;
    private final String value;
    private final String category;
    private final String tags;
    private final int id;
    private final UUID uuid;

    public CachedHead(String name, String base64, HeadCategory category, Integer id, String tags) {
        this.name = name;
        this.value = base64;
        this.tags = tags;
        this.id = id;
        this.uuid = UUID.nameUUIDFromBytes((id + category.name()).getBytes());
        this.category = StringUtils.capitalize(category.name().toLowerCase(Locale.ROOT));
        if (MathIllegalArgumentException.b() == null) {
            HeadCategory.setFlags(new MathIllegalArgumentException[2]);
        }
    }

    public String getCategory() {
        return category;
    }

    public String getHeadName() {
        return name;
    }

    public String getBase64() {
        return value;
    }

    public String getTags() {
        return tags;
    }

    public UUID getUUID() {
        return uuid;
    }

    public int getId() {
        return id;
    }

    public ItemStack createSkull() {
        MathIllegalArgumentException[] flags = HeadCategory.getFlags();
        ItemStack head = SkullCreator.itemFromBase64(value);
        ItemMeta meta = head.getItemMeta();

        meta.setDisplayName(parsePlaceholders(Core.getLocaleHandler().getString(headKeys[0])));
        meta.setLore(Core.getLocaleHandler().getStringList(headKeys[4]).stream().map(this::parsePlaceholders).collect(Collectors.toList()));
        head.setItemMeta(meta);

        ItemStack tagged = NBTapi.addNBTTag(headKeys[5], getId() + "", head);
        if (flags != null) {
            MathIllegalArgumentException.b(new String[2]);
        }
        return tagged;
    }

    public String parsePlaceholders(String string) {
        return string.replace(headKeys[2], getId() + "").replace(headKeys[3], getCategory()).replace(headKeys[1], getHeadName());
    }

    public HeadCategory getCategoryEnum() {
        return HeadCategory.fromValue(getCategory());
    }

    private static final String[] headKeys;

    // Decodes the encoded string table
    static {
        String[] decoded = new String[6];
        int count = decodeChunks("1z)&\u001fk\u0017#|9\u0006g\u007f='\u0016c\u0004gx8o", '\n', 69, decoded, 0);
        decodeChunks(")<spXoX~&7\n\u007f4ghQ%[c-w\u0007d:s`\u0010aS", '\n', 11, decoded, count);
        headKeys = decoded;
    }

    private static int decodeChunks(String data, int firstLength, int key, String[] target, int index) {
        int pos = 0;
        int chunkLength = firstLength;
        while (true) {
            target[index++] = decode(key, toChars(data.substring(pos, pos + chunkLength)));
            pos += chunkLength;
            if (pos >= data.length()) {
                return index;
            }
            chunkLength = data.charAt(pos);
            pos++;
        }
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x3c;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 7;
                    break;
                case 1:
                    mask = 84;
                    break;
                case 2:
                    mask = 25;
                    break;
                case 3:
                    mask = 15;
                    break;
                case 4:
                    mask = 54;
                    break;
                case 5:
                    mask = 3;
                    break;
                default:
                    mask = 60;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}

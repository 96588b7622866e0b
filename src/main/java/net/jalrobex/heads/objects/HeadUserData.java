package net.jalrobex.heads.objects;

import java.util.List;
import java.util.UUID;

import net.jalrobex.heads.Core;
import net.jalrobex.heads.impl.utils.DataHandler;

public class HeadUserData extends DataHandler {

    private UUID user;
    private List<String> favoriteHeads;

    public HeadUserData(UUID user) {
        super(userKeys[0] + user.toString(), Core.getInstance(), true);
        this.user = user;
        this.load();
    }

    private void load() {
        favoriteHeads = this.getStringList(userKeys[1]);
    }

    public List<String> getFavoriteHeads() {
        return favoriteHeads;
    }

    public boolean isFavorite(String head) {
        return getFavoriteHeads().contains(head);
    }

    public boolean isFavorite(int head) {
        return getFavoriteHeads().contains(head + "");
    }

    public void addFavorite(String head) {
        favoriteHeads.add(head);
    }

    public void addFavorite(int head) {
        favoriteHeads.add(head + "");
    }

    public UUID getUser() {
        return user;
    }

    @Override
    public void save() {
        getConfig().set(userKeys[1], favoriteHeads);
        super.save();
    }

    public boolean toggleFavorite(int headId) {
        String head = headId + "";
        if (favoriteHeads.remove(head)) {
            save();
            return false;
        }
        favoriteHeads.add(head);
        save();
        return true;
    }

    private static final String[] userKeys;

    // Decodes the encoded string table
    static {
        String[] decoded = new String[2];
        int index = 0;
        String data = "[%eDE\u0009Y%gJ\u0018A\u001bZ7";
        int pos = 0;
        int chunkLength = '\u0005';
        while (true) {
            decoded[index++] = decode(96, toChars(data.substring(pos, pos + chunkLength)));
            pos += chunkLength;
            if (pos >= data.length()) {
                break;
            }
            chunkLength = data.charAt(pos);
            pos++;
        }
        userKeys = decoded;
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0xf;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 95;
                    break;
                case 1:
                    mask = 36;
                    break;
                case 2:
                    mask = 113;
                    break;
                case 3:
                    mask = 69;
                    break;
                case 4:
                    mask = 10;
                    break;
                case 5:
                    mask = 72;
                    break;
                default:
                    mask = 15;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}

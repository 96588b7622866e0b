package net.jalrobex.heads.handlers;

import java.text.NumberFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import net.jalrobex.heads.Core;
import net.jalrobex.heads.api.econ.HeadPurchaseEvent;
import net.jalrobex.heads.api.econ.HeadsEconomy;
import net.jalrobex.heads.libs.apache.commons.math3.exception.MathIllegalArgumentException;
import net.jalrobex.heads.objects.CachedHead;
import net.jalrobex.heads.objects.HeadCategory;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class EconomyHandler {

    private HashMap<String, HeadsEconomy> economyMap = new HashMap<>();
    private HashMap<HeadCategory, Long> priceMap = new HashMap<>();
    private String economy;

    private static final String[] decodedStrings;

    public EconomyHandler(JavaPlugin plugin) {
        List<String> priceList = plugin.getConfig().getStringList(decodedStrings[0]);
        String cachedValue = HeadsHandler.getCachedValue();

        for (String k : priceList) {
            String[] split = k.split(decodedStrings[3]);
            HeadCategory category = HeadCategory.fromValue(split[0]);
            priceMap.put(category, Long.parseLong(split[1]));

            if (cachedValue == null) {
                MathIllegalArgumentException.b(new String[5]);
                break;
            }
        }

        long globalPrice = plugin.getConfig().getLong(decodedStrings[1]);

        for (HeadCategory category : HeadCategory.values()) {
            priceMap.putIfAbsent(category, globalPrice);

            if (cachedValue == null)
                break;
        }
    }

    public long getPrice(HeadCategory category) {
        return priceMap.get(category);
    }
    public String getFormattedPrice(HeadCategory category) {
        return NumberFormat.getInstance().format(getPrice(category));
    }

    public String getEconomy() {
        return this.economy;
    }

    public void setEconomy(String economy) {
        this.economy = economy;
    }

    public void register(JavaPlugin pl, String economyPlugin, HeadsEconomy economy) {
        String externalPluginName = pl.getDescription().getName();
        try {
            String pluginName = Core.getInstance().getDescription().getName();
            if (!pluginName.equalsIgnoreCase(externalPluginName))
                Core.getInstance().getLogger().info(externalPluginName + decodedStrings[2] + economyPlugin);
        } catch (MathIllegalArgumentException e) {
            throw e;
        }
        this.economyMap.put(economyPlugin, economy);
    }

    public HeadsEconomy getEconomy(String name) {
        return this.economyMap.getOrDefault(name, null);
    }

    public Collection<String> getEconomies() {
        return this.economyMap.keySet();
    }

    public boolean pay(Player player, long price, CachedHead cachedHead) {
        HeadsEconomy headEconomy = getEconomy(getEconomy());
        return headEconomy.onHeadPurchase(new HeadPurchaseEvent(player, cachedHead.getHeadName(), price));
    }

    private static char[] splitToChars(String str) {
        char[] chars = str.toCharArray();
        if(chars.length < 2){
            int intChar = chars[0];
            int encryptionKey = 9;
            chars[0] = (char) (intChar ^ encryptionKey);
        }
        return chars;
    }
    private static String decodeString(int key, char[] chars) {
        int length = chars.length;

        for(int i = 0; i < length; ++i) {
            int intChar = chars[i];
            int encryptionKey;
            switch(i % 7) {
                case 0:
                    encryptionKey = 101;
                    break;
                case 1:
                    encryptionKey = 81;
                    break;
                case 2:
                    encryptionKey = 41;
                    break;
                case 3:
                    encryptionKey = 93;
                    break;
                case 4:
                    encryptionKey = 107;
                    break;
                case 5:
                    encryptionKey = 83;
                    break;
                case 6:
                default:
                    encryptionKey = 9;
            }
            chars[i] = (char)(intChar ^ key ^ encryptionKey);
        }
        return (new String(chars)).intern();
    }
    // Decodes the string table; each part's length precedes it in the encoded string
    static {
        String[] strings = new String[4];
        int counter = 0;
        String encodedString = "Bt\u0017iY)1T+\u001bk_lsQg\no[k,K\rVc\u0018kIh*\u001fv\u000cc_a\u0014\u0012t\u001bmUw*Wt\u001bn\u001ca=]h\u0011gE$\u0001\u0001";
        int length = encodedString.length();
        char partLength = '\u0016';
        int index = -1;
        while (true) {
            index++;
            strings[counter++] = decodeString(87, splitToChars(encodedString.substring(index, index + partLength)));
            if ((index += partLength) >= length) {
                break;
            }
            partLength = encodedString.charAt(index);
        }
        decodedStrings = strings;
    }
}

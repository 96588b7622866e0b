/*
 * Static helpers for menu and command code: they parse slot lists and integers, shorten large
 * counts for display, count pages and hand items to players.
 */
package net.jalrobex.heads.impl.utils;

import java.util.Arrays;
import java.util.stream.IntStream;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ASManager {

    // "13", "10-16" or "10-16,19-25"
    public static int[] getSlots(String slots) {
        return Arrays.stream(slots.split(","))
                .flatMapToInt(part -> {
                    // Each comma part is one slot or an inclusive range, so "10-12,19" gives 10,
                    // 11, 12, 19, while a reversed range such as "16-10" gives nothing.
                    String[] range = part.trim().split("-");
                    int from = Integer.parseInt(range[0].trim());
                    return IntStream.rangeClosed(from, range.length > 1 ? Integer.parseInt(range[1].trim()) : from);
                })
                .toArray();
    }

    public static int parseInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            // Non-numeric text counts as 0 instead of throwing.
            return 0;
        }
    }

    // 950 -> 950, 1234 -> 1.2k, 15000 -> 15k, 2500000 -> 2.5M
    public static String getRoughNumber(int number) {
        if (number >= 1_000_000) {
            return rough(number, 1_000_000, "M");
        }
        if (number >= 1000) {
            return rough(number, 1000, "k");
        }
        return number + "";
    }

    private static String rough(int number, int unit, String suffix) {
        // Truncates to tenths and never rounds: 1299 / 100 = 12 tenths gives "1.2k", and 999999
        // gives "999.9k".
        int tenths = number / (unit / 10);
        return tenths / 10 + (tenths % 10 == 0 ? "" : "." + tenths % 10) + suffix;
    }

    // At least one page, so an empty list still opens page 1
    public static int getPages(int count, int perPage) {
        // Ceiling division: 50 heads at 21 per page gives (50 + 20) / 21 = 3 pages.
        return Math.max(1, (count + perPage - 1) / perPage);
    }

    public static void giveItem(Player player, ItemStack item) {
        player.getInventory().addItem(item);
    }
}

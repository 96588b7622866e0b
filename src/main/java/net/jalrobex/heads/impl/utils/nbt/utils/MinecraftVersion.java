/*
 * Maps the running server version to the newest listed constant whose starting release it has
 * reached, so isAtLeastVersion can compare constants by declaration order. init must run before
 * isAtLeastVersion, which otherwise reads a null current.
 */
package net.jalrobex.heads.impl.utils.nbt.utils;

import org.bukkit.Bukkit;

public enum MinecraftVersion {
    // Each constant with the first release (minor * 100 + patch) it covers
    MC1_16_R1(1600),
    MC1_16_R2(1602),
    MC1_16_R3(1604),
    MC1_17_R1(1700),
    MC1_18_R1(1800),
    MC1_18_R2(1802),
    MC1_19_R1(1900),
    MC1_19_R2(1903),
    MC1_19_R3(1904),
    MC1_20_R1(2000),
    MC1_20_R2(2002),
    MC1_20_R3(2003);

    private static MinecraftVersion current;

    private final int since;

    MinecraftVersion(int since) {
        this.since = since;
    }

    // Reads the running version from e.g. "1.20.4-R0.1-SNAPSHOT"
    public static void init() {
        String[] parts = Bukkit.getBukkitVersion().split("-")[0].split("\\.");
        // "1.20.4" gives 20 * 100 + 4 = 2004, and "1.20" with no patch gives 2000.
        int version = Integer.parseInt(parts[1]) * 100 + (parts.length > 2 ? Integer.parseInt(parts[2]) : 0);
        // A version below every threshold stays on the oldest constant.
        current = MC1_16_R1;
        for (MinecraftVersion value : values()) {
            // The constants ascend, so the last match is the newest that applies: 2004 ends on
            // MC1_20_R3.
            if (value.since <= version) {
                current = value;
            }
        }
    }

    public static boolean isAtLeastVersion(MinecraftVersion version) {
        // Correct only while declaration order matches release order.
        return current.ordinal() >= version.ordinal();
    }
}

// Stand-in for Paper's org.bukkit.OfflinePlayer.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    boolean isOnline();
    UUID getUniqueId();
}

// Stand-in for an economy plug-in behind Vault: balances kept in memory.
package standin;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.economy.EconomyResponse.ResponseType;
import org.bukkit.OfflinePlayer;

public final class MemoryEconomy implements Economy {
    private final Map<UUID, Double> balances = new ConcurrentHashMap<>();

    public String format(double amount) { return String.format(Locale.US, "$%,.2f", amount); }
    public double getBalance(OfflinePlayer player) { return balances.getOrDefault(player.getUniqueId(), 0.0); }
    public void setBalance(OfflinePlayer player, double amount) { balances.put(player.getUniqueId(), amount); }
    @Override public boolean has(OfflinePlayer player, double amount) { return getBalance(player) >= amount; }

    @Override
    public synchronized EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
        if (amount < 0) return new EconomyResponse(0, getBalance(player), ResponseType.FAILURE, "Cannot withdraw negative funds");
        if (!has(player, amount)) return new EconomyResponse(0, getBalance(player), ResponseType.FAILURE, "Insufficient funds");
        setBalance(player, getBalance(player) - amount);
        return new EconomyResponse(amount, getBalance(player), ResponseType.SUCCESS, null);
    }
}

/*
 * Registers an economy named "Vault" that charges through the Vault economy provider registered
 * with Bukkit's services manager. Registration is skipped when Vault's classes are absent or no
 * provider is registered.
 */
package net.jalrobex.heads.utils.econ;

import net.jalrobex.heads.Core;
import net.jalrobex.heads.api.AdvancedHeadsAPI;
import net.jalrobex.heads.api.econ.HeadPurchaseEvent;
import net.jalrobex.heads.api.econ.HeadsEconomy;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;

public class VaultEcon implements HeadsEconomy {

    /**
     * Captured once at registration, so a provider registered later is not picked up.
     */
    private final Economy economy;

    private VaultEcon(Economy economy) {
        this.economy = economy;
    }

    public static void register() {
        RegisteredServiceProvider<Economy> provider;
        try {
            provider = Bukkit.getServicesManager().getRegistration(Economy.class);
        } catch (NoClassDefFoundError e) {
            // Vault isn't installed
            return;
        }
        // Vault can be installed without any economy registered, in which case nothing is
        // registered here.
        if (provider != null) {
            AdvancedHeadsAPI.registerEconomy(Core.getInstance(), "Vault", new VaultEcon(provider.getProvider()));
        }
    }

    @Override
    public boolean onHeadPurchase(HeadPurchaseEvent event) {
        Player buyer = event.getBuyer();
        // Checks the balance before withdrawing and reports success only if the withdrawal itself
        // succeeded, so a refused withdrawal fails the purchase.
        return economy.has(buyer, event.getPrice()) && economy.withdrawPlayer(buyer, event.getPrice()).transactionSuccess();
    }
}

/*
 * Registers an economy named "levels" that takes a head's price in whole experience levels. It
 * returns false when the buyer's level is below the price and leaves progress within the current
 * level untouched.
 */
package net.jalrobex.heads.utils.econ;

import net.jalrobex.heads.Core;
import net.jalrobex.heads.api.AdvancedHeadsAPI;
import net.jalrobex.heads.api.econ.HeadPurchaseEvent;
import net.jalrobex.heads.api.econ.HeadsEconomy;

import org.bukkit.entity.Player;

public class LevelsEcon implements HeadsEconomy {

    public static void register() {
        AdvancedHeadsAPI.registerEconomy(Core.getInstance(), "levels", new LevelsEcon());
    }

    @Override
    public boolean onHeadPurchase(HeadPurchaseEvent event) {
        Player buyer = event.getBuyer();
        if (buyer.getLevel() < event.getPrice()) {
            return false;
        }
        // A level equal to the price is allowed and leaves level 0; the cast drops any fraction.
        buyer.setLevel((int) (buyer.getLevel() - event.getPrice()));
        return true;
    }
}

/*
 * Registers an economy named "exp" that charges a head's price in the buyer's total experience
 * points. The purchase is refused when the buyer has fewer points than the price.
 */
package net.jalrobex.heads.utils.econ;

import net.jalrobex.heads.Core;
import net.jalrobex.heads.api.AdvancedHeadsAPI;
import net.jalrobex.heads.api.econ.HeadPurchaseEvent;
import net.jalrobex.heads.api.econ.HeadsEconomy;

import org.bukkit.entity.Player;

public class ExpEcon implements HeadsEconomy {

    public static void register() {
        AdvancedHeadsAPI.registerEconomy(Core.getInstance(), "exp", new ExpEcon());
    }

    @Override
    public boolean onHeadPurchase(HeadPurchaseEvent event) {
        Player buyer = event.getBuyer();
        if (buyer.getTotalExperience() < event.getPrice()) {
            return false;
        }
        // The difference is cast to int, which drops any fraction, and a price equal to the
        // balance leaves 0 points.
        buyer.setTotalExperience((int) (buyer.getTotalExperience() - event.getPrice()));
        return true;
    }
}

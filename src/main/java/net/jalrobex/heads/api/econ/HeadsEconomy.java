/*
 * Contract for economy back ends: each takes a head purchase event and returns a boolean result.
 */
package net.jalrobex.heads.api.econ;

public interface HeadsEconomy {

    boolean onHeadPurchase(HeadPurchaseEvent event);

}

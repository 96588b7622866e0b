/*
 * Bukkit event describing one head purchase: the buying player, the head's name and a whole-number
 * price, all fixed at construction. Listeners can cancel it through the Cancellable flag. Every
 * instance shares one static handler list, which both getHandlers and getHandlerList return, as
 * the event system expects.
 */
package net.jalrobex.heads.api.econ;

import net.jalrobex.heads.libs.apache.commons.math3.exception.MathIllegalArgumentException;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class HeadPurchaseEvent extends Event implements Cancellable {

    /**
     * One list for all instances, so listeners registered once see every purchase event.
     */
    private static final HandlerList handlers = new HandlerList();

    private static String[] strings;
    private final Player player;
    private final String head;
    private final long price;
    /**
     * Starts false, so the purchase goes ahead unless a listener calls setCancelled(true).
     */
    private boolean cancelled = false;

    public HeadPurchaseEvent(Player player, String head, long price) {
        String[] currentStrings = getStrings();
        this.player = player;
        this.head = head;
        this.price = price;
        if (currentStrings != null) {
            MathIllegalArgumentException.b(new String[2]);
        }
    }

    public long getPrice() {
        return price;
    }

    public Player getBuyer() {
        return this.player;
    }

    public String getHead() {
        return this.head;
    }

    @Override
    public boolean isCancelled() {
        return this.cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }


    public static void setStrings(String[] strings) {
        HeadPurchaseEvent.strings = strings;
    }

    public static String[] getStrings() {
        return strings;
    }

    static {
        setStrings(null);
    }
}

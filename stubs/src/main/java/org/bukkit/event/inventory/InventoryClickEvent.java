// Stand-in for Paper's org.bukkit.event.inventory.InventoryClickEvent (a left click on a raw slot).
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private final InventoryView view;
    private final Inventory clicked;
    private final ItemStack current;
    private boolean cancelled;

    public InventoryClickEvent(InventoryView view, int rawSlot) {
        this.view = view;
        int top = view.getTopInventory().getSize();
        clicked = rawSlot < 0 ? null : rawSlot < top ? view.getTopInventory() : view.getBottomInventory();
        // This stub reads the item once here, so getCurrentItem keeps it after the slot changes;
        // Paper reads the view's slot on each call.
        current = clicked == null ? null : clicked.getItem(rawSlot < top ? rawSlot : rawSlot - top);
    }

    public Inventory getClickedInventory() { return clicked; }
    public ItemStack getCurrentItem() { return current; }
    public InventoryView getView() { return view; }
    public HumanEntity getWhoClicked() { return view.getPlayer(); }
    @Override public boolean isCancelled() { return cancelled; }
    @Override public void setCancelled(boolean toCancel) { cancelled = toCancel; }
    @Override public HandlerList getHandlers() { return handlers; }
}

// Stand-in for Paper's server internals: an inventory, a player's inventory and an open view.
package standin;

import java.util.HashMap;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;

public class StandInInventory implements Inventory {
    private final String title;
    final ItemStack[] items;

    StandInInventory(int size, String title) {
        if (size < 9 || size > 54 || size % 9 != 0) throw new IllegalArgumentException("Size for custom inventory must be a multiple of 9 between 9 and 54 slots (got " + size + ")");
        this.title = title;
        items = new ItemStack[size];
    }

    public String getTitle() { return title; }
    @Override public int getSize() { return items.length; }
    @Override public ItemStack getItem(int index) { return items[index]; }
    @Override public void setItem(int index, ItemStack item) { items[index] = item == null || item.getType().isAir() ? null : item.clone(); }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        // A null element throws NullPointerException part-way through here, whereas Bukkit's
        // CraftInventory rejects null items with IllegalArgumentException before adding anything.
        for (int n = 0; n < add.length; n++) {
            ItemStack item = add[n];
            int amount = item.getAmount();
            int max = item.getMaxStackSize();
            for (int i = 0; i < items.length && amount > 0; i++) {
                if (items[i] != null && items[i].isSimilar(item) && items[i].getAmount() < max) {
                    int moved = Math.min(amount, max - items[i].getAmount());
                    items[i].setAmount(items[i].getAmount() + moved);
                    amount -= moved;
                }
            }
            for (int i = 0; i < items.length && amount > 0; i++) {
                if (items[i] == null) {
                    items[i] = item.clone();
                    items[i].setAmount(Math.min(amount, max));
                    amount -= items[i].getAmount();
                }
            }
            if (amount > 0) {
                ItemStack rest = item.clone();
                rest.setAmount(amount);
                left.put(n, rest);
            }
        }
        return left;
    }

    // One line per filled slot: `  slot 10: PLAYER_HEAD x1 "Name" lore=[a | b]`
    public String describe() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.length; i++) if (items[i] != null) sb.append("\n  slot ").append(i).append(": ").append(describe(items[i]));
        return sb.toString();
    }

    public static String describe(ItemStack item) {
        StringBuilder sb = new StringBuilder(item.getType() + " x" + item.getAmount());
        ItemMeta meta = item.hasItemMeta() ? item.getItemMeta() : null;
        if (meta != null && meta.hasDisplayName()) sb.append(" \"").append(ChatColor.stripColor(meta.getDisplayName())).append('"');
        if (meta != null && meta.hasLore()) sb.append(" lore=[").append(ChatColor.stripColor(String.join(" | ", meta.getLore()))).append(']');
        return sb.toString();
    }

    static final class Player extends StandInInventory implements PlayerInventory {
        private int held;

        /**
         * Only the 36 storage slots exist in this stub; a real player inventory also holds armour
         * and off-hand slots, so its getSize is 41.
         */
        Player() { super(36, "Inventory"); }

        @Override public ItemStack getItemInMainHand() { return items[held] == null ? new ItemStack(Material.AIR, 0) : items[held]; }
        public int getHeldItemSlot() { return held; }

        public void setHeldItemSlot(int slot) {
            if (slot < 0 || slot > 8) throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
            held = slot;
        }
    }

    static final class View extends InventoryView {
        private final StandInInventory top;
        private final StandInPlayer player;

        View(StandInInventory top, StandInPlayer player) {
            this.top = top;
            this.player = player;
        }

        @Override public StandInInventory getTopInventory() { return top; }
        @Override public PlayerInventory getBottomInventory() { return player.getInventory(); }
        @Override public StandInPlayer getPlayer() { return player; }
        @Override public String getTitle() { return top.getTitle(); }
    }
}

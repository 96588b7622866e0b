// Stand-in for Paper's server internals: an online player.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public final class StandInPlayer implements Player {
    private final StandInServer server;
    private final String name;
    private final UUID uuid;
    private boolean op;
    private final Map<String, Boolean> grants = new HashMap<>();
    private int exp;
    private int level;
    private final StandInInventory.Player inventory = new StandInInventory.Player();
    private StandInInventory.View view;
    private StandInBlock target;
    private final List<String> messages = new ArrayList<>();
    private final List<BaseComponent[]> components = new ArrayList<>();

    StandInPlayer(StandInServer server, String name) {
        this.server = server;
        this.name = name;
        uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override public String getName() { return name; }
    @Override public UUID getUniqueId() { return uuid; }
    @Override public boolean isOnline() { return server.getPlayer(name) == this; }
    @Override public boolean isOp() { return op; }
    /**
     * Only the field changes; a real server also adds the player to or removes it from the
     * operator list.
     */
    public void setOp(boolean value) { op = value; }
    @Override public int getTotalExperience() { return exp; }
    @Override public void setTotalExperience(int exp) { this.exp = exp; }
    @Override public int getLevel() { return level; }
    @Override public void setLevel(int level) { this.level = level; }
    @Override public StandInInventory.Player getInventory() { return inventory; }

    // Explicitly sets a permission (true = grant, false = deny); null removes the setting
    public void setPermission(String permission, Boolean value) {
        if (value == null) grants.remove(permission.toLowerCase(Locale.ROOT));
        else grants.put(permission.toLowerCase(Locale.ROOT), value);
    }

    // As Bukkit: explicit settings (and their children) first, then the declared default (undeclared: op only)
    @Override
    public boolean hasPermission(String permission) {
        Map<String, Boolean> effective = new HashMap<>();
        server.permissions.forEach((p, declared) -> {
            if (declared.byDefault(op)) apply(effective, p, true, 0);
        });
        grants.forEach((p, v) -> apply(effective, p, v, 0));
        return effective.getOrDefault(permission.toLowerCase(Locale.ROOT), op);
    }

    private void apply(Map<String, Boolean> effective, String permission, boolean value, int depth) {
        effective.put(permission.toLowerCase(Locale.ROOT), value);
        StandInServer.Permission declared = server.permissions.get(permission.toLowerCase(Locale.ROOT));
        if (declared != null && depth < 16) declared.children().forEach((c, cv) -> apply(effective, c, cv == value, depth + 1));
    }

    /**
     * Nothing goes to a client: the text, colours stripped, is recorded in messages and printed.
     */
    @Override public void sendMessage(String message) { server.deliver("[" + name + "] ", messages, message); }

    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override
            public void sendMessage(BaseComponent component) {
                synchronized (messages) {
                    components.add(new BaseComponent[] {component});
                }
                server.deliver("[" + name + "] ", messages, component);
            }
        };
    }

    // Plain text (colours stripped) of every chat line this player received
    public List<String> getMessages() { return messages; }

    // Every component message this player received
    public List<BaseComponent[]> getComponentMessages() { return components; }

    // The open view, or null if the player has no inventory open (a real server returns the crafting view)
    public StandInInventory.View getOpenInventory() { return view; }

    // Title of the open inventory, or null
    public String getOpenTitle() { return view == null ? null : view.getTitle(); }

    /**
     * No InventoryOpenEvent or InventoryCloseEvent is fired when opening or closing, so listeners
     * can neither see nor cancel the change, unlike a real server.
     */
    @Override
    public StandInInventory.View openInventory(Inventory inventory) {
        closeInventory();
        StandInInventory top = (StandInInventory) inventory;
        view = new StandInInventory.View(top, this);
        server.print("[" + name + "] opened \"" + ChatColor.stripColor(top.getTitle()) + "\" (" + top.getSize() + " slots)" + top.describe());
        return view;
    }

    @Override
    public void closeInventory() {
        if (view == null) return;
        String title = view.getTitle();
        view = null;
        server.print("[" + name + "] closed \"" + ChatColor.stripColor(title) + "\"");
    }

    // The block the player looks at, or null

    void setTarget(StandInBlock block) { target = block; }

    /**
     * transparent and maxDistance are ignored: the block set through the server's setTarget is
     * returned at any range, or a new AIR block when none is set.
     */
    @Override
    public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
        return target != null ? target : new StandInBlock(server, name + "'s target block", Material.AIR, null);
    }

    @Override public Block getTargetBlock(int maxDistance) { return target; }
}

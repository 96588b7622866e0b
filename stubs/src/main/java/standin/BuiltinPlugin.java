// Stand-in for plug-ins a test server would have installed: Vault (with an economy) and a block protection plug-in.
package standin;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.plugin.java.JavaPlugin;

public final class BuiltinPlugin extends JavaPlugin implements Listener {
    volatile boolean protect;

    @EventHandler(priority = EventPriority.LOW)
    public void onBreak(BlockBreakEvent event) {
        if (protect) event.setCancelled(true);
    }
}

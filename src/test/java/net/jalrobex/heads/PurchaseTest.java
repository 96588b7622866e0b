/*
 * Tests buying the Rabbit head from the plug-in's menus under the shipped economy (experience),
 * levels, Vault and an economy registered through AdvancedHeadsAPI, and applying the head to a
 * skull block the player looks at. Each test calls start, giving the economy line where needed,
 * then funds Steve and opens the Rabbit with openRabbit. It then checks Steve's messages, his
 * inventory slots and the balance left.
 */
package net.jalrobex.heads;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntSupplier;

import net.jalrobex.heads.api.AdvancedHeadsAPI;
import net.jalrobex.heads.api.econ.HeadPurchaseEvent;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.junit.jupiter.api.Test;
import standin.StandInBlock;

class PurchaseTest extends PluginTestBase {

    // Opens the Rabbit (id 10, Animals, 100 a head) in the selected head menu
    private void openRabbit() {
        // The order matters, because each click acts on the menu that the step before it opened.
        run("heads");
        click(10);
        click(21);
    }

    private static List<String> paid(long price) {
        // The price is formatted with the JVM's default locale, so the expected text matches only
        // while the plug-in formats the same way.
        return List.of("You paid " + NumberFormat.getCurrencyInstance().format(price) + " for Rabbit.");
    }

    // Buys 1 then 8 heads with 1000, then is refused 8 more with 100 left
    private void buysAndIsRefused(IntSupplier balance) {
        openRabbit();
        // Slot 10 buys one head at 100, so a balance of 1000 drops to 900.
        assertEquals(paid(100), click(10));
        assertEquals("PLAYER_HEAD x1 \"Rabbit\" lore=[Id: 10 | Category: Animals]", inventoryItem(0));
        // Slot 11 buys eight at 100 each for 800, leaving 900 - 800 = 100. The new heads stack
        // onto slot 0, giving nine.
        assertEquals(paid(800), click(11));
        assertEquals("PLAYER_HEAD x9 \"Rabbit\" lore=[Id: 10 | Category: Animals]", inventoryItem(0));
        assertEquals(100, balance.getAsInt());
        // Eight more would cost 800, which is more than the 100 left, so nothing is charged and
        // slot 1 stays empty.
        assertEquals(List.of("You can't afford that."), click(11));
        assertEquals(100, balance.getAsInt());
        assertNull(inventoryItem(1));
    }

    @Test
    void expEconomyChargesPriceTimesAmount() throws Exception {
        start();
        steve.setTotalExperience(1000);
        buysAndIsRefused(steve::getTotalExperience);
    }

    @Test
    void levelsEconomyChargesPriceTimesAmount() throws Exception {
        start("economy: levels");
        steve.setLevel(1000);
        buysAndIsRefused(steve::getLevel);
    }

    @Test
    void vaultEconomyChargesPriceTimesAmount() throws Exception {
        start("economy: Vault");
        server.setBalance(steve, 1000);
        // The Vault balance is a double, so the cast truncates it before the comparison.
        buysAndIsRefused(() -> (int) server.getBalance(steve));
    }

    @Test
    void applyPutsTheTextureOnTheTargetSkullKeepingItsRotation() throws Exception {
        start();
        steve.setTotalExperience(150);
        openRabbit();
        // Steve targets no block yet, so nothing is charged.
        assertEquals(List.of("Look at a head block to put this head on it."), click(13));
        server.setTarget(steve, Material.STONE, null);
        // Stone is not a head block, so it is refused the same way.
        assertEquals(List.of("Look at a head block to put this head on it."), click(13));
        StandInBlock block = server.setTarget(steve, Material.SKELETON_SKULL, BlockFace.EAST);
        server.setProtect(true);
        assertEquals(List.of("You can't change that block here."), click(13));
        server.setProtect(false);
        assertEquals(150, steve.getTotalExperience());
        // Applying costs the single-head price: 150 - 100 = 50.
        assertEquals(paid(100), click(13));
        assertEquals(50, steve.getTotalExperience());
        assertEquals(Material.PLAYER_HEAD, block.getType());
        assertEquals(BlockFace.EAST, block.getRotation());
        // The second argument prints the whole profile if the skin URL check fails.
        assertTrue(block.getOwnerProfile().getTextures().getSkin().toString().endsWith(
                "/texture/4ea93dfb214b46a920764f96b946e50813d3a3fdf7560e279f46e89a85351fd6"), block.getOwnerProfile().toString());
        // Applying the head closes the menu.
        assertNull(title());
        openRabbit();
        // The 50 left is less than 100, so a second apply is refused.
        assertEquals(List.of("You can't afford that."), click(13));
    }

    @Test
    void registeredEconomyNamedInConfigTakesThePurchase() throws Exception {
        start("economy: tokens");
        List<HeadPurchaseEvent> events = new ArrayList<>();
        AdvancedHeadsAPI.registerEconomy(Core.getInstance(), "tokens", event -> events.add(event));
        openRabbit();
        click(11);
        assertEquals(1, events.size());
        // Slot 11 buys eight at 100, and the event carries the total, 800.
        assertEquals(800, events.get(0).getPrice());
        assertEquals("Rabbit", events.get(0).getHead());
        assertEquals(steve, events.get(0).getBuyer());
        assertEquals("PLAYER_HEAD x8 \"Rabbit\" lore=[Id: 10 | Category: Animals]", inventoryItem(0));
    }
}

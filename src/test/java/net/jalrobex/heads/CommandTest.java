/*
 * Drives the /heads command on the test server as the player Steve and checks the replies, menu
 * titles, inventory items and clickable chat components. Each test calls the inherited start, then
 * uses run, title, slot and steve to send commands and read the resulting state. The tests cover
 * the loading gate, search, info, give, reload, help and the API's head lookups.
 */
package net.jalrobex.heads;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import net.jalrobex.heads.api.AdvancedHeadsAPI;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.hover.content.Text;
import org.bukkit.ChatColor;
import org.junit.jupiter.api.Test;
import standin.StandInInventory;

class CommandTest extends PluginTestBase {

    // A message Steve got as components, counted back from the last: its text, what clicking suggests and what hovering shows
    private String component(int back) {
        List<BaseComponent[]> all = steve.getComponentMessages();
        // Only the first component of each message is read, which matches how FancyMessage wraps a
        // whole line in one parent component.
        BaseComponent line = all.get(all.size() - 1 - back)[0];
        // A message without hover adds nothing, and one with hover must hold Text as its first
        // content, or the cast fails.
        String hover = line.getHoverEvent() == null ? "" : " / " + BaseComponent.toPlainText(
                (BaseComponent[]) ((Text) line.getHoverEvent().getContents().get(0)).getValue());
        // Every message read here must have a click event, or this line throws.
        return ChatColor.stripColor(line.toPlainText() + " -> " + line.getClickEvent().getValue() + hover);
    }

    @Test
    void startLoadsTheDatabaseAndRegistersTheCommandWithItsAliases() throws Exception {
        // bStats' own config is written with enabled: false before start, so metrics start up but
        // send nothing.
        Path metrics = dir.toPath().resolve("plugins/bStats/config.yml");
        Files.createDirectories(metrics.getParent());
        Files.writeString(metrics, "enabled: false\n");
        // Together these make start return while loading is held at the latch, so the commands
        // below meet the still-loading state.
        awaitDatabase = false;
        databaseGate = new CountDownLatch(1);
        try {
            start();
            assertEquals(List.of("The heads are still loading, try again in a moment."), run("heads"));
            assertEquals(List.of("The heads are still loading, try again in a moment."), run("heads search cow"));
            steve.setOp(true);
            // The loading gate refuses even an op's give.
            assertEquals(List.of("The heads are still loading, try again in a moment."), run("heads give Steve 1"));
        } finally {
            // Counted down in finally so a failed assertion can't leave the loading task blocked.
            databaseGate.countDown();
            databaseGate = null;
        }
        // Waits for loading to finish before the log is checked.
        server.awaitAsyncTasks();
        assertTrue(console.toString().contains("[AdvancedHeads] Loaded 1,287 heads"), console.toString());
        run("ah");
        // 1,287 heads show as 1.2k because getRoughNumber truncates to tenths.
        assertEquals("Heads (1.2k)", title());
        steve.closeInventory();
        // The namespaced form reaches the same command as the "ah" alias above.
        run("advancedheads:heads");
        assertEquals("Heads (1.2k)", title());
        // bStats read its opt-out and completed its own settings: it started, and sends nothing
        String bStats = Files.readString(metrics);
        assertTrue(bStats.contains("enabled: false") && bStats.contains("serverUuid"), bStats);
    }

    @Test
    void searchCommandOpensResultsAndNeedsAQuery() throws Exception {
        start();
        // Without a query, only the usage line comes back.
        assertEquals(List.of("Usage: /heads search <query>"), run("heads search"));
        run("heads search cow");
        assertEquals("Search - page 1", title());
        assertEquals("PLAYER_HEAD x1 \"Cow\" lore=[Id: 1 | Category: Animals]", slot(10));
        // Only one head matches "cow", so the result slot after it stays empty.
        assertEquals(null, slot(11));
        // the console has no menu to open: no internal error
        server.dispatch(server.getConsoleSender(), "heads search cow");
        // A console search answers nothing instead of failing.
        assertEquals(List.of(), server.getConsoleMessages());
    }

    @Test
    void infoShowsTheHeldHeadsNameIdAndTextureToCopy() throws Exception {
        start();
        steve.setOp(true);
        // Asked before anything is given, while Steve's hand is empty.
        assertEquals(List.of("Hold a head of this plug-in in your main hand."), run("heads info"));
        run("heads give Steve 3");
        List<String> info = run("heads info");
        assertEquals(5, info.size(), info.toString());
        assertEquals("Name: Sheep [copy]", info.get(1));
        assertEquals("Id: 3 [copy]", info.get(2));
        String texture = AdvancedHeadsAPI.getCachedHead(3).getBase64();
        assertEquals("Texture: " + texture + " [copy]", info.get(3));
        // The texture line is the latest component message: clicking it suggests the bare texture,
        // and hovering shows Click to copy.
        assertEquals("Texture: " + texture + " [copy] -> " + texture + " / Click to copy", component(0));
        // the console holds nothing: no internal error
        server.dispatch(server.getConsoleSender(), "heads info");
        assertEquals(List.of(), server.getConsoleMessages());
    }

    @Test
    void giveHandsHeadsAndChecksItsArguments() throws Exception {
        start();
        steve.setOp(true);
        assertEquals(List.of("Gave 4x Cow to Steve"), run("heads give Steve 1 4"));
        // The four heads land in the first inventory slot as one stack.
        assertEquals("PLAYER_HEAD x4 \"Cow\" lore=[Id: 1 | Category: Animals]", inventoryItem(0));
        assertEquals(List.of("Usage: /heads give <player> <id> [amount]"), run("heads give Steve"));
        assertEquals(List.of("That player is not online."), run("heads give Alex 1"));
        assertEquals(List.of("No head with id 999"), run("heads give Steve 999"));
        steve.setOp(false);
        run("heads give Steve 1");
        // Without op, the give changes nothing: the slot still holds the same four heads.
        assertEquals("PLAYER_HEAD x4 \"Cow\" lore=[Id: 1 | Category: Animals]", inventoryItem(0));
    }

    @Test
    void reloadRereadsLocaleAndMenuFiles() throws Exception {
        start();
        steve.setOp(true);
        Path locale = dir.toPath().resolve("plugins/AdvancedHeads/locale/en.yml");
        // Edits the data-folder copies, which reload can reread because readLocaleFiles never
        // overwrites existing files.
        Files.writeString(locale, Files.readString(locale).replace("- page %page%", "- sheet %page%"));
        Path menu = dir.toPath().resolve("plugins/AdvancedHeads/head-list-menu.yml");
        Files.writeString(menu, Files.readString(menu).replace("'&cClose'", "'&cShut'"));
        assertEquals(List.of("Reloading...", "Reloaded the locale and menu files."), run("heads reload"));
        run("heads");
        click(10);
        assertEquals("Animals - sheet 1", title());
        // The title change comes from the locale file, and the slot 53 change comes from the menu
        // file.
        assertEquals("BARRIER x1 \"Shut\"", slot(53));
    }

    @Test
    void helpShowsTheLinesASenderMayUse() throws Exception {
        start();
        List<String> help = run("heads help");
        assertEquals(List.of("--------", "Heads in the database: 1.2k heads", " ", "/heads - open the heads menu",
                "/heads search <query>", "/heads help", "--------"), help);
        // An unknown subcommand falls back to the help lines.
        assertEquals(help, run("heads whatever"));
        steve.setOp(true);
        help = run("heads help");
        assertEquals("/heads give <player> <id> [amount]", help.get(6));
        // As op, the help grows to 13 lines, with the give line at index 6.
        assertEquals(13, help.size());
        // Counting back from the last of the 13 lines, 8 back is the search line at index 4 and 6
        // back is the give line at index 6; each suggestion ends with a space.
        assertEquals("/heads search <query> -> /heads search  / Searches heads by name, tag or id", component(8));
        assertEquals("/heads give <player> <id> [amount] -> /heads give  / Gives heads to a player", component(6));
    }

    @Test
    void apiFindsHeadsByIdNameAndTexture() throws Exception {
        start();
        String sheep = AdvancedHeadsAPI.getCachedHead(3).getBase64();
        assertEquals("PLAYER_HEAD x1 \"Cow\" lore=[Id: 1 | Category: Animals]", StandInInventory.describe(AdvancedHeadsAPI.getHead(1)));
        // Name lookup ignores case, so "pig" finds Pig.
        assertEquals("PLAYER_HEAD x1 \"Pig\" lore=[Id: 2 | Category: Animals]", StandInInventory.describe(AdvancedHeadsAPI.getHead("pig")));
        // The lore shows the constant name capitalised, Food_drinks, rather than the display name
        // Food & Drinks.
        assertEquals("PLAYER_HEAD x1 \"Cake\" lore=[Id: 61 | Category: Food_drinks]", StandInInventory.describe(AdvancedHeadsAPI.getHeadFromId(61)));
        assertEquals("PLAYER_HEAD x1 \"Globe\" lore=[Id: 56 | Category: Decoration]", StandInInventory.describe(AdvancedHeadsAPI.getHeadFromName("Globe")));
        // Sheep's texture was read from the cache above, so this lookup is checked against a known
        // value.
        assertEquals("PLAYER_HEAD x1 \"Sheep\" lore=[Id: 3 | Category: Animals]", StandInInventory.describe(AdvancedHeadsAPI.getHeadFromBase64(sheep)));
    }

}

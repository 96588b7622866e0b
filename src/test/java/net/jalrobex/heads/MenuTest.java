/*
 * Plays through the heads menus as Steve by clicking slots and typing in chat, then checks titles
 * and item descriptions in the form material, amount, quoted name and lore. The tests cover the
 * main menu, permissions, paging, head details, favourites across restarts, chat search and
 * reopening the last list. headNamesAfterChat sends one chat line and reads back the head names
 * from the result slots.
 */
package net.jalrobex.heads;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.jalrobex.heads.objects.HeadUserData;

import org.junit.jupiter.api.Test;

class MenuTest extends PluginTestBase {

    @Test
    void mainMenuShowsCategoriesWithCountsFavouritesSearchAndClose() throws Exception {
        start();
        run("heads");
        assertEquals("Heads (1.2k)", title());
        // The lore counts come from the loaded heads: 50 animals and 5 food and drinks.
        assertEquals("BONE x1 \"Animals\" lore=[50 heads]", slot(10));
        assertEquals("CAKE x1 \"Food & Drinks\" lore=[5 heads]", slot(16));
        assertEquals("NETHER_STAR x1 \"Favourites\" lore=[0 favourites]", slot(30));
        assertEquals("COMPASS x1 \"Search\" lore=[Search heads by name, tag or id]", slot(31));
        click(32);
        // Slot 32 closes the menu, so no title remains.
        assertNull(title());
    }

    @Test
    void requiredCommandPermissionIsChecked() throws Exception {
        start("permission-required: true");
        // With permission-required set, the base permission is enforced and no menu opens.
        steve.setPermission("advancedheads.use", false);
        assertEquals(List.of("You don't have permission to do that."), run("heads"));
        assertNull(title());
    }

    @Test
    void categoryOpensFirstPageAndTheSelectorReachesEveryPage() throws Exception {
        start();
        run("heads");
        click(10);
        assertEquals("Animals - page 1", title());
        assertEquals("PLAYER_HEAD x1 \"Cow\" lore=[Id: 1 | Category: Animals]", slot(10));
        // The page selector marks the open page with a BOOK and uses the item amount as the page
        // number, so page 3 is PAPER x3.
        assertEquals("BOOK x1 \"Page 1 (open)\"", slot(47));
        assertEquals("PAPER x2 \"Page 2\"", slot(48));
        assertEquals("PAPER x3 \"Page 3\"", slot(49));
        // No fourth page exists, matching 50 heads at 21 per page.
        assertNull(slot(50));
        click(49);
        assertEquals("Animals - page 3", title());
        // Page 3 holds the last 8 animals in slots 10 to 16 and then 19, leaving slot 20 empty.
        assertEquals("PLAYER_HEAD x1 \"Penguin\" lore=[Id: 43 | Category: Animals]", slot(10));
        assertEquals("BOOK x3 \"Page 3 (open)\"", slot(49));
        assertEquals("PLAYER_HEAD x1 \"Koala\" lore=[Id: 50 | Category: Animals]", slot(19));
        assertNull(slot(20));
        // Slot 45 returns to the main menu.
        click(45);
        assertEquals("Heads (1.2k)", title());
        click(16);
        // Slot 16 opens Food & Drinks, and slot 52 in a list closes it to wait for a chat search,
        // which "Cow" then answers.
        click(52);
        assertNull(title());
        assertEquals(List.of("Cow"), headNamesAfterChat("Cow"));
    }

    @Test
    void categoryWithoutPermissionIsRefused() throws Exception {
        start();
        steve.setPermission("advancedheads.category.animals", false);
        run("heads");
        // A refused category replies with the denial and keeps the main menu open.
        assertEquals(List.of("You don't have permission to do that."), click(10));
        assertEquals("Heads (1.2k)", title());
    }

    @Test
    void selectedHeadShowsItsDetails() throws Exception {
        start();
        run("heads");
        click(10);
        // Slot 21 holds the tenth animal: slots 10 to 16 hold heads 1 to 7, then slots 19, 20 and
        // 21 hold heads 8, 9 and 10.
        click(21);
        assertEquals("Rabbit #10", title());
        assertEquals("PLAYER_HEAD x1 \"Rabbit\" lore=[Id: 10 | Category: Animals | Price: 100 | Favourite: No]", slot(4));
        // The buy button's amount is 8, and its lore shows the unit price.
        assertEquals("EMERALD x8 \"Buy 8\" lore=[100 each]", slot(11));
        click(22);
        // Slot 22 goes back to the page the head came from.
        assertEquals("Animals - page 1", title());
    }

    @Test
    void favouritesSurviveRejoinAndRestartAndSoDoRemovals() throws Exception {
        start();
        run("heads");
        click(10);
        // Opens Cow, the first animal, and slot 15 then marks it as a favourite.
        click(10);
        click(15);
        assertTrue(slot(4).endsWith("Favourite: Yes]"));
        server.quit(steve);
        // Quitting and restarting shows that the favourite was saved to disk.
        restart();
        run("heads");
        assertEquals("NETHER_STAR x1 \"Favourites\" lore=[1 favourites]", slot(30));
        click(30);
        assertEquals("Favorites - page 1", title());
        assertTrue(slot(10).startsWith("PLAYER_HEAD x1 \"Cow\""));
        click(10);
        // Opening the favourite and clicking 15 again removes it.
        click(15);
        // the removal is saved at once, like an addition, not only when Steve quits
        assertEquals(List.of(), new HeadUserData(steve.getUniqueId()).getFavoriteHeads());
        server.quit(steve);
        restart();
        run("heads");
        assertEquals("NETHER_STAR x1 \"Favourites\" lore=[0 favourites]", slot(30));
    }

    @Test
    void chatSearchFindsNamesTagsAndIdsAndCanBeCancelled() throws Exception {
        start();
        run("heads");
        assertEquals(List.of("Type what you are looking for in chat, or cancel to stop."), click(31));
        // A tag search: "farm" matches four heads, listed in this order.
        assertEquals(List.of("Cow", "Pig", "Sheep", "Chicken"), headNamesAfterChat("farm"));
        assertEquals("Search - page 1", title());
        click(52);
        // A number searches by id, and id 12 is Wolf.
        assertEquals(List.of("Wolf"), headNamesAfterChat("12"));
        click(52);
        // Typing cancel instead of a query ends the waiting search.
        assertEquals(List.of("Search cancelled."), chat("cancel"));
    }

    @Test
    void openLastReopensTheLastList() throws Exception {
        start("open-last: true");
        run("heads");
        click(10);
        // Slot 48 is page 2, which open-last reopens after the menu is closed.
        click(48);
        steve.closeInventory();
        run("heads");
        assertEquals("Animals - page 2", title());
    }

    private List<String> headNamesAfterChat(String line) {
        chat(line);
        // Scans result slots 10 to 34, and the PLAYER_HEAD filter skips the non-head slots between
        // rows. Each name is the text between the first pair of quotes.
        return java.util.stream.IntStream.rangeClosed(10, 34).mapToObj(this::slot)
                .filter(s -> s != null && s.startsWith("PLAYER_HEAD"))
                .map(s -> s.split("\"")[1]).toList();
    }
}

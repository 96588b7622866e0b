/*
 * Tracks one player's browsing position: the current page, the chosen category and the last search
 * text. Each setter returns the same object, so calls can be chained.
 */
package net.jalrobex.heads.objects;

import java.util.UUID;

public class PageStatus {

    /**
     * Defaults to 1, and setPage checks no range, so zero or negative values are kept as given.
     */
    private int page = 1;
    /**
     * Stays null until a category is set, as lastQuery stays null until a search is recorded.
     */
    private HeadCategory category = null;
    private String lastQuery = null;
    private final UUID player;

    public PageStatus(UUID player) {
        this.player = player;
    }

    public int getPage() {
        return page;
    }

    public PageStatus setPage(int page) {
        this.page = page;
        return this;
    }

    public HeadCategory getCategory() {
        return this.category;
    }

    public PageStatus setCategory(HeadCategory category) {
        this.category = category;
        return this;
    }

    public String getLastQuery() {
        return this.lastQuery;
    }

    public PageStatus setLastQuery(String lastQuery) {
        this.lastQuery = lastQuery;
        return this;
    }

    public UUID getPlayer() {
        return player;
    }

}

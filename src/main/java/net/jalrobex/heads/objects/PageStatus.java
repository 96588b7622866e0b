package net.jalrobex.heads.objects;

import java.util.UUID;

public class PageStatus {

    private int page = 1;
    private HeadCategory category = null;
    private String lastQuery = null;
    private final UUID player;

    public PageStatus(UUID player) {
        this.player = player;
    }

    public int getPage() {
        return page;
    }

    public PageStatus setPage(int i) {
        this.page = i;
        return this;
    }

    public HeadCategory getCategory() {
        return this.category;
    }

    public PageStatus setCategory(HeadCategory cat) {
        this.category = cat;
        return this;
    }

    public String getLastQuery() {
        return this.lastQuery;
    }

    public PageStatus setLastQuery(String s) {
        this.lastQuery = s;
        return this;
    }

    public UUID getPlayer() {
        return player;
    }

}

/*
 * Keeps one PageStatus per player UUID, building it on first lookup by passing that UUID to
 * PageStatus's constructor, and drops it on clear.
 */
package net.jalrobex.heads.handlers;

import java.util.HashMap;
import java.util.UUID;

import net.jalrobex.heads.objects.PageStatus;

public class PagesHandler {

    private final HashMap<UUID, PageStatus> pageStatusMap = new HashMap<>();

    public PageStatus getPageStatus(UUID uuid) {
        return this.pageStatusMap.computeIfAbsent(uuid, PageStatus::new);
    }

    public void clearPageStatus(UUID uuid) {
        this.pageStatusMap.remove(uuid);
    }

}

// Stand-in for xUtils' Selector (com.lidroid.xutils), which no registry serves: which entities and
// how many of them DbUtils.findAll reads, in key order.
package com.lidroid.xutils.db.sqlite;

/**
 * Keeps only the entity type and limit, while xUtils' Selector also offers where, orderBy and
 * offset.
 */
public class Selector {
    private final Class<?> entityType;
    private int limit;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public int getLimit() {
        return limit;
    }
}

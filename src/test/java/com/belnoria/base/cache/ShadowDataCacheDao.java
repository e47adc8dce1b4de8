/*
 * Every operation is synchronized on the shadow instance, so the cache's background work and the
 * tests' reads never see the list half changed. Entities are copied on the way in and on the way
 * out, so later changes to a caller's object do not alter a stored row. The content array itself
 * is shared, though.
 */
package com.belnoria.base.cache;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The cache's table in memory, in place of ObjectBox's native store (ObjectBox serves no native
 * library for Linux on Arm): rows by unique key, the LRU query ordered as the real one.
 */
@Implements(DataCacheDao.class)
public class ShadowDataCacheDao {

    /**
     * Package-visible so tests can count rows directly.
     */
    final List<DataCacheEntity> rows = new ArrayList<>();
    private long nextId = 1;

    /**
     * Copies every field into a new entity, but passes the same content array along.
     */
    private static DataCacheEntity copy(DataCacheEntity e) {
        return new DataCacheEntity(e.getId(), e.getKey(), e.getContent(), e.getExpires(), e.getLastAccess(), e.getUpdateTime());
    }

    @Implementation
    protected synchronized void insert(DataCacheEntity... caches) {
        for (DataCacheEntity cache : caches) {
            // Id 0 marks a new entity. The assigned id is written back into the caller's object,
            // so a later update or delete by id finds the row.
            if (cache.getId() == 0) {
                cache.setId(nextId++);
            }
            // Removing the same id first makes an insert replace the row. Two different ids with
            // the same key would both stay.
            rows.removeIf(row -> row.getId() == cache.getId());
            rows.add(copy(cache));
        }
    }

    @Implementation
    protected void update(DataCacheEntity... caches) {
        // Delegates to insert, which holds the lock, so an update is an insert or replace by id.
        insert(caches);
    }

    @Implementation
    protected synchronized void delete(String id) {
        // Despite the parameter name, this matches rows by key.
        rows.removeIf(row -> row.getKey().equals(id));
    }

    @Implementation
    protected synchronized void delete(DataCacheEntity... caches) {
        for (DataCacheEntity cache : caches) {
            rows.removeIf(row -> row.getId() == cache.getId());
        }
    }

    @Implementation
    protected synchronized void deleteAll() {
        rows.clear();
    }

    @Implementation
    protected synchronized DataCacheEntity queryById(String id) {
        for (DataCacheEntity row : rows) {
            if (row.getKey().equals(id)) {
                return copy(row);
            }
        }
        return null;
    }

    @Implementation
    protected synchronized List<DataCacheEntity> queryByLRU(long expired) {
        List<DataCacheEntity> list = new ArrayList<>();
        for (DataCacheEntity row : rows) {
            if (row.getLastAccess() < expired) {
                list.add(copy(row));
            }
        }
        list.sort(Comparator.comparingLong(DataCacheEntity::getLastAccess).thenComparingLong(DataCacheEntity::getUpdateTime));
        return list;
    }

    /**
     * Test-side lookup by key. It returns a copy, so checking a row does not touch the stored one.
     */
    synchronized DataCacheEntity row(String key) {
        return queryById(key);
    }
}

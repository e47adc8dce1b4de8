/*
 * Writes DataCacheEntity objects into an ObjectBox store, using one cursor per Transaction created
 * through the nested Factory that DataCacheEntity_ exposes. put reads each field and pairs it with
 * the property id taken from the meta model. It passes all of these to a single collect call, then
 * stores the id the database assigned back on the entity.
 */
package com.belnoria.base.cache;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor implementation for "DataCacheEntity". Operates on a single {@link Transaction}.
 */
@SuppressWarnings("all")
public final class DataCacheEntityCursor extends Cursor<DataCacheEntity> {
    // Properties in sync with DataCacheEntity_.
    private final static int __ID_key = DataCacheEntity_.key.id;
    private final static int __ID_content = DataCacheEntity_.content.id;
    private final static int __ID_expires = DataCacheEntity_.expires.id;
    private final static int __ID_lastAccess = DataCacheEntity_.lastAccess.id;
    private final static int __ID_updateTime = DataCacheEntity_.updateTime.id;

    public static final class Factory implements CursorFactory<DataCacheEntity> {
        @Override
        public Cursor<DataCacheEntity> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new DataCacheEntityCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    private final static DataCacheEntity_.DataCacheEntityIdGetter ID_GETTER = DataCacheEntity_.__ID_GETTER;


    public DataCacheEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DataCacheEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(DataCacheEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(DataCacheEntity entity) {
        String key = entity.getKey();
        // A property id of 0 marks a slot as unused, so a null key or a null content is left
        // unwritten.
        int __id1 = key != null ? __ID_key : 0;
        byte[] content = entity.getContent();
        int __id2 = content != null ? __ID_content : 0;

        long __assignedId = collect313311(cursor, entity.getId(), 3,
                __id1, key, 0, null, 0, null,
                __id2, content, __ID_expires, entity.getExpires(), __ID_lastAccess,
                entity.getLastAccess(), __ID_updateTime, entity.getUpdateTime(), 0, 0,
                0, 0, 0, 0, 0, 0.0F,
                0, 0.0);
        // Because the id is written back, a later put of the same object updates that row instead
        // of adding a new one.
        entity.setId(__assignedId);
        return __assignedId;
    }
}

/*
 * Describes DataCacheEntity to ObjectBox: its entity name, its stored name data_cache, entity id
 * 2, six typed properties, the id getter and the cursor factory. The store reads these through the
 * EntityInfo getters. DataCacheEntityCursor takes its property ids from the static Property
 * fields.
 */
package com.belnoria.base.cache;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox Meta Model for "DataCacheEntity".
 */
public final class DataCacheEntity_ implements EntityInfo<DataCacheEntity> {

    public static final String __ENTITY_NAME = "DataCacheEntity";

    public static final String __DB_NAME = "data_cache";

    public static final int __ENTITY_ID = 2;

    public static final Class<DataCacheEntity> __ENTITY_CLASS = DataCacheEntity.class;

    public static final CursorFactory<DataCacheEntity> __CURSOR_FACTORY = new DataCacheEntityCursor.Factory();

    static final DataCacheEntityIdGetter __ID_GETTER = new DataCacheEntityIdGetter();

    /**
     * Must be created before the Property fields below, which receive it in their constructors;
     * static fields initialize in order, so moving it lower would hand them null.
     */
    public final static DataCacheEntity_ __INSTANCE = new DataCacheEntity_();

    /**
     * The arguments are owner, ordinal, property id, Java type and name; the extra true and name
     * mark this as the id property.
     */
    public final static Property<DataCacheEntity> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true,
            "id");

    public final static Property<DataCacheEntity> key = new Property<>(__INSTANCE, 1, 2, String.class, "key");

    public final static Property<DataCacheEntity> content = new Property<>(__INSTANCE, 2, 3, byte[].class, "content");

    public final static Property<DataCacheEntity> expires = new Property<>(__INSTANCE, 3, 4, long.class, "expires");

    public final static Property<DataCacheEntity> lastAccess = new Property<>(__INSTANCE, 4, 5, long.class, "lastAccess");

    public final static Property<DataCacheEntity> updateTime = new Property<>(__INSTANCE, 5, 6, long.class, "updateTime");

    /**
     * Listed in ordinal order 0 to 5, matching the position each Property was given.
     */
    @SuppressWarnings("unchecked")
    public final static Property<DataCacheEntity>[] __ALL_PROPERTIES = new Property[]{
            id,
            key,
            content,
            expires,
            lastAccess,
            updateTime
    };

    public final static Property<DataCacheEntity> __ID_PROPERTY = id;

    @Override
    public Property<DataCacheEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<DataCacheEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<DataCacheEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<DataCacheEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<DataCacheEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    /**
     * Reads the id straight from the entity; DataCacheEntityCursor.getId delegates here.
     */
    public static final class DataCacheEntityIdGetter implements IdGetter<DataCacheEntity> {
        @Override
        public long getId(DataCacheEntity entity) {
            return entity.getId();
        }
    }

}

/*
 * Builds the binary ObjectBox model for the data_cache entity and returns a store builder that
 * already carries both that model and DataCacheEntity_. The entity, property and index ids set
 * here match those in DataCacheEntity_. The last-id markers record the highest ids used so far.
 */
package com.belnoria.base.cache;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {

    private static void buildEntityDataCacheEntity(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("data_cache");
        entityBuilder.id(2, 7065373603463486122L).lastPropertyId(6, 2753878337469429265L);
        entityBuilder.property("id", 6).id(1, 282500378095729331L).flags(1);
        // Only key gets an index, and its index id 2 is the one lastIndexId records in getModel.
        entityBuilder.property("key", 9).id(2, 8812181039376128184L).flags(2080).indexId(2, 8205977472794892956L);
        entityBuilder.property("content", 23).id(3, 1529599776354766772L);
        entityBuilder.property("expires", 6).id(4, 6063033277389357675L);
        entityBuilder.property("lastAccess", 6).id(5, 6863420103147825196L);
        entityBuilder.property("updateTime", 6).id(6, 2753878337469429265L);
        entityBuilder.entityDone();
    }

    /**
     * Creates a new store builder with this model already included.
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(DataCacheEntity_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        modelBuilder.lastEntityId(2, 7065373603463486122L);
        modelBuilder.lastIndexId(2, 8205977472794892956L);
        modelBuilder.lastRelationId(0, 0);
        buildEntityDataCacheEntity(modelBuilder);
        return modelBuilder.build();
    }
}

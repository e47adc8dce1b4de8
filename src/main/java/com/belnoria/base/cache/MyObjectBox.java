package com.belnoria.base.cache;

import io.objectbox.c_2;
import io.objectbox.e_2;

/**
 * The entity name, entity id and property names and ids here must agree with DataCacheEntity_.
 * Adding or changing a property means updating both.
 */
public class MyObjectBox {

    private static void buildEntityDataCacheEntity(e_2 modelBuilder) {
        e_2.a_2 entityBuilder = modelBuilder.c("data_cache");
        entityBuilder.d(2, 7065373603463486122L).e(6, 2753878337469429265L);
        entityBuilder.f("id", 6).d(1, 282500378095729331L).c(1);
        entityBuilder.f("key", 9).d(2, 8812181039376128184L).c(2080).e(2, 8205977472794892956L);
        entityBuilder.f("content", 23).d(3, 1529599776354766772L);
        entityBuilder.f("expires", 6).d(4, 6063033277389357675L);
        entityBuilder.f("lastAccess", 6).d(5, 6863420103147825196L);
        entityBuilder.f("updateTime", 6).d(6, 2753878337469429265L);
        entityBuilder.c();
    }

    /**
     * Creates a new store builder with this model already included.
     */
    public static c_2 builder() {
        // The returned builder already has DataCacheEntity_ registered.
        c_2 builder = new c_2(getModel());
        builder.g(DataCacheEntity_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        e_2 modelBuilder = new e_2();
        modelBuilder.d(2, 7065373603463486122L);
        modelBuilder.e(2, 8205977472794892956L);
        modelBuilder.f(0, 0);
        buildEntityDataCacheEntity(modelBuilder);
        return modelBuilder.a();
    }
}

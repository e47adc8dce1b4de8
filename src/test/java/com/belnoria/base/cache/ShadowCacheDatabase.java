package com.belnoria.base.cache;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Clears the cache through the DAO, so that with ShadowDataCacheDao the in-memory table is
 * cleared and ObjectBox's native store (x86-64 only) is never opened.
 */
@Implements(CacheDatabase.class)
public class ShadowCacheDatabase {

    @Implementation
    protected void clearCache() {
        CacheDatabase.INSTANCE.getDao().deleteAll();
    }
}

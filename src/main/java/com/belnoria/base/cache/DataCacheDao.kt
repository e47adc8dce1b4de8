/*
 * Wraps the ObjectBox box of DataCacheEntity. Insert and update both call put, while delete by key
 * and queryById build a case-sensitive query on key and close it after one use. The box is fetched
 * lazily from CacheDatabase on first call; if the store is null, every method does nothing and the
 * queries return null.
 */
package com.belnoria.base.cache

import io.objectbox.Box
import io.objectbox.query.QueryBuilder

/**
 * 缓存
 */
class DataCacheDao {

    private val box: Box<DataCacheEntity>? by lazy {
        CacheDatabase.cacheDatabase?.boxFor(DataCacheEntity::class.java)
    }

    /**
     * 插入
     * @param caches 缓存数据
     */
    fun insert(vararg caches: DataCacheEntity) {
        box?.put(*caches)
    }

    /**
     * 删除
     * @param id 缓存key
     */
    fun delete(id: String) {
        box?.query()?.equal(DataCacheEntity_.key, id, QueryBuilder.StringOrder.CASE_SENSITIVE)?.build()
            ?.let {
                it.remove()
                it.close()
            }
    }

    fun deleteAll() {
        box?.removeAll()
    }

    /**
     * 删除缓存
     */
    fun delete(vararg caches: DataCacheEntity) {
        box?.remove(*caches)
    }

    /**
     * 根据key查询缓存
     * @param id 缓存key
     */
    fun queryById(id: String): DataCacheEntity? {
        var entity: DataCacheEntity? = null
        box?.query()?.equal(DataCacheEntity_.key, id, QueryBuilder.StringOrder.CASE_SENSITIVE)?.build()
            ?.let {
                entity = it.findFirst()
                it.close()
            }
        return entity
    }

    /**
     * 根据最后访问时间、更新时间排序
     * @param expired 过期时间
     */
    fun queryByLRU(expired: Long): List<DataCacheEntity>? {
        var list: List<DataCacheEntity>? = null
        // Example: with expired 1000, entries with lastAccess 999 or the default -1 are returned,
        // oldest access first and ties broken by updateTime; an entry at 1000 is not.
        box?.query()
            ?.less(DataCacheEntity_.lastAccess, expired)
            ?.order(DataCacheEntity_.lastAccess)
            ?.order(DataCacheEntity_.updateTime)
            ?.build()?.let {
                list = it.find()
                it.close()
            }
        return list
    }

    /**
     * 更新
     */
    fun update(vararg caches: DataCacheEntity) {
        box?.put(*caches)
    }

}

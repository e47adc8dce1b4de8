package com.belnoria.base.cache

import io.objectbox.a_2
import io.objectbox.query.QueryBuilder

/**
 * 缓存
 */
class DataCacheDao {

    /**
     * Resolved once. If the store was null at that point, this stays null and every method below
     * does nothing or returns null.
     */
    private val box: a_2<DataCacheEntity>? by lazy {
        CacheDatabase.cacheDatabase?.e(DataCacheEntity::class.java)
    }

    /**
     * 插入
     * @param caches 缓存数据
     */
    fun insert(vararg caches: DataCacheEntity) {
        box?.m(*caches)
    }

    /**
     * 删除
     * @param id 缓存key
     */
    fun delete(id: String) {
        // Keys match case-sensitively, so "A" and "a" are separate entries.
        box?.n()?.e(DataCacheEntity_.key, id, QueryBuilder.StringOrder.CASE_SENSITIVE)?.a()
            ?.let {
                it.E()
                it.close()
            }
    }

    fun deleteAll() {
        box?.s()
    }

    /**
     * 删除缓存
     */
    fun delete(vararg caches: DataCacheEntity) {
        box?.r(*caches)
    }

    /**
     * 根据key查询缓存
     * @param id 缓存key
     */
    fun queryById(id: String): DataCacheEntity? {
        // Null means either no match or no store; callers cannot tell which.
        var entity: DataCacheEntity? = null
        box?.n()?.e(DataCacheEntity_.key, id, QueryBuilder.StringOrder.CASE_SENSITIVE)?.a()
            ?.let {
                entity = it.t()
                it.close()
            }
        return entity
    }

    /**
     * 根据最后访问时间、更新时间排序
     * @param expired 过期时间
     */
    fun queryByLRU(expired: Long): List<DataCacheEntity>? {
        // Returns null, not an empty list, when the store is unavailable.
        var list: List<DataCacheEntity>? = null
        box?.n()
            ?.f(DataCacheEntity_.lastAccess, expired)
            ?.g(DataCacheEntity_.lastAccess)
            ?.g(DataCacheEntity_.updateTime)
            ?.a()?.let {
                list = it.l()
                it.close()
            }
        return list
    }

    /**
     * 更新
     */
    fun update(vararg caches: DataCacheEntity) {
        // Same call as insert.
        box?.m(*caches)
    }

}

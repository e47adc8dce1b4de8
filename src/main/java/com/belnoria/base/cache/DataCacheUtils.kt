/*
 * Caches byte arrays in the store held by CacheDatabase, keyed by an MD5 hash that
 * generateCacheKey builds from the caller's parameters plus an optional global suffix. put writes
 * on the IO dispatcher. It stores expiry as an absolute timestamp, or -1 for none, and then trims
 * the store in LRU order. get reads on the calling thread, drops expired rows in the background
 * and refreshes lastAccess, so trimming spares entries that were read recently. Because put is
 * asynchronous, a get issued right after it may still return the old value.
 */
package com.belnoria.base.cache

import com.belnoria.base.Logger
import com.belnoria.base.MD5Utils
import com.belnoria.base.ktx.getValueStr
import io.objectbox.BoxStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object DataCacheUtils {

    /**
     * 全局缓存key键构造
     */
    @JvmStatic
    var globalCacheKeyBuilder: (() -> String)? = null

    @JvmStatic
    fun clearCache() {
        CacheDatabase.clearCache()
    }

    @JvmStatic
    fun generateCacheKey(vararg param: String): String? {
        if (param.isEmpty()) {
            return null
        }

        // A null or empty result from getValueStr means there is no usable key, so the caller gets
        // null instead of a hash of nothing.
        val paramsStr = param.toList().getValueStr("_") { it } ?: return null
        if (paramsStr.isEmpty()) {
            return null
        }

        val key = StringBuilder(paramsStr)

        // Example: if getValueStr yields "a_b" and the builder returns "u1", the hashed input is
        // "a_b_u1", so the same parameters give different keys for different global values.
        val globalKey = globalCacheKeyBuilder
        if (globalKey != null) {
            key.append("_")
            key.append(globalKey())
        }

        return MD5Utils.encode(key.toString())
    }

    @JvmStatic
    fun get(cacheKey: String, expiredTime: Long): ByteArray? {
        val dao = CacheDatabase.dao

        val cacheEntity = dao.queryById(cacheKey) ?: return null

        // An entry counts as stale in two cases: the caller passes any expiredTime other than -1
        // while the entry was stored without expiry, or the entry's absolute expiry time has
        // passed. expiredTime is used only in this check.
        if (expiredTime != -1L && cacheEntity.expires == -1L ||
            cacheEntity.expires != -1L && System.currentTimeMillis() > cacheEntity.expires
        ) {
            GlobalScope.launch(Dispatchers.IO) {
                dao.delete(cacheEntity)
            }
            return null
        }

        // Re-reads the row on the IO thread, so the lastAccess write starts from the row as stored
        // at that moment rather than from the copy returned to the caller. A row deleted in the
        // meantime is skipped.
        GlobalScope.launch(Dispatchers.IO) {
            val current = dao.queryById(cacheKey) ?: return@launch
            current.lastAccess = System.currentTimeMillis()
            dao.update(current)
        }

        return cacheEntity.content
    }

    @JvmStatic
    fun getCacheSize(): Long {
        return CacheDatabase.cacheSize
    }

    @JvmStatic
    @JvmOverloads
    fun put(cacheKey: String, bs: ByteArray?, expires: Long = -1) {

        GlobalScope.launch(Dispatchers.IO) {
            val dao = CacheDatabase.dao

            // A null or empty payload removes the key instead of storing it.
            if (bs == null || bs.isEmpty()) {
                dao.delete(cacheKey)
                return@launch
            }

            try {
                val cacheEntity = dao.queryById(cacheKey)
                if (cacheEntity == null) {
                    dao.insert(
                        DataCacheEntity(
                            0,
                            cacheKey,
                            bs,
                            if (expires != -1L) {
                                // Relative expiry becomes absolute: expires = 60000 at time T
                                // stores T + 60000, while -1 keeps the entry until it is trimmed
                                // or removed.
                                System.currentTimeMillis() + expires
                            } else {
                                -1
                            },
                            System.currentTimeMillis(),
                            System.currentTimeMillis()
                        )
                    )
                } else {
                    cacheEntity.content = bs
                    cacheEntity.expires = if (expires != -1L) {
                        System.currentTimeMillis() + expires
                    } else {
                        -1
                    }
                    cacheEntity.lastAccess = System.currentTimeMillis()
                    cacheEntity.updateTime = System.currentTimeMillis()
                    dao.update(cacheEntity)
                }

                // The trim runs after each successful write and inside the same try, so a failing
                // trim is only logged.
                trimToSize()
            } catch (e: Exception) {
                Logger.printStackTrace(e)
            }
        }
    }

    @JvmStatic
    fun remove(cacheKey: String) {
        CacheDatabase.dao.delete(cacheKey)
    }

    /**
     * Deletes entries in LRU order until the stored bytes drop below maxCacheSize * overMaxTrim.
     * The bytes of the entries are counted, not cacheSize: the database file keeps its size when
     * entries are deleted.
     */
    private fun trimToSize() {
        val dao = CacheDatabase.dao
        // 优先清理两天内未访问的缓存: they come first in the LRU order
        val cacheList = dao.queryByLRU(Long.MAX_VALUE) ?: return
        var size = cacheList.sumOf { it.content?.size?.toLong() ?: 0L }
        for (cacheEntity in cacheList) {
            // Example: with maxCacheSize 100 and overMaxTrim 0.8 the target is 80, so entries
            // totalling 120 are deleted in list order until the running total is under 80.
            if (size <
                CacheDatabase.cacheConfig.maxCacheSize *
                CacheDatabase.cacheConfig.overMaxTrim
            ) {
                return
            }

            dao.delete(cacheEntity)
            size -= cacheEntity.content?.size ?: 0
        }
    }

    fun getDatabase(): BoxStore? {
        return CacheDatabase.cacheDatabase
    }
}

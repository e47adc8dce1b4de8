/*
 * Holds one process-wide ObjectBox store for the data cache, built lazily under
 * filesDir/dbDirectory with the name dbName from cacheConfig. init swaps in a given config and
 * then touches the store, so a config only takes effect if init runs before anything reads
 * cacheDatabase, including the first DataCacheDao call. If building fails, the null is kept, and
 * clearCache and the DAO do nothing.
 */
package com.belnoria.base.cache

import com.belnoria.base.GlobalParamUtils
import com.belnoria.base.IOUtils
import com.belnoria.base.Logger
import io.objectbox.BoxStore
import java.io.File

/**
 * 数据缓存数据库管理类，使用前 [CacheDatabase.init]
 */
object CacheDatabase {

    var cacheConfig = CacheConfig()
        private set

    val dao: DataCacheDao = DataCacheDao()

    val cacheSize: Long
        /**
         * 获取当前缓存大小，单位：字节
         */
        get() {
            // Measures the same directory and name the builder uses, e.g.
            // filesDir/objectbox/cachedb with the defaults.
            return IOUtils.getFileOrDirSize(
                File(
                    GlobalParamUtils.requireApplicationContext().filesDir,
                    "${cacheConfig.dbDirectory}${File.separator}${cacheConfig.dbName}"
                )
            )
        }

    fun init(cacheConfig: CacheConfig?) {
        cacheConfig?.let {
            this.cacheConfig = it
        }

        // 初始化
        cacheDatabase
    }

    fun clearCache() {
        cacheDatabase?.removeAllObjects()
    }

    val cacheDatabase: BoxStore? by lazy {
        try {
            val store = MyObjectBox.builder()
                .androidContext(GlobalParamUtils.requireApplicationContext())
                .baseDirectory(
                    File(
                        GlobalParamUtils.requireApplicationContext().filesDir,
                        this.cacheConfig.dbDirectory
                    )
                )
                .name(this.cacheConfig.dbName)
                .build()

            return@lazy store
        } catch (e: Exception) {
            Logger.printStackTrace(e)
            return@lazy null
        }
    }
}

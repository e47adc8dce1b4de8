package com.belnoria.base.cache

/**
 * 缓存配置
 */
class CacheConfig {

    /**
     * 指定磁盘最大空间, 默认50M
     * 单位: 字节
     */
    var maxCacheSize: Int = 50 * 1024 * 1024

    /**
     * 超出最大磁盘空间时, 清理后保留的磁盘空间占比(相对又maxCacheSize)
     * 取值返回: 0-1
     */
    var overMaxTrim: Float = 0.8f

    /**
     * 数据库文件存放目录, 默认/data/data/包名/filesDir/objectbox
     */
    var dbDirectory: String = "objectbox"

    /**
     * 数据库名称, 默认:cachedb
     */
    var dbName: String = "cachedb"
}

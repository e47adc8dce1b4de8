/*
 * Stores one cached item in ObjectBox: a unique string key, optional byte content, and expiry,
 * last-access and update times that default to -1. equals and hashCode are written by hand so the
 * byte array is compared by contents and id is left out, so a stored entity and an unsaved one
 * with the same data compare equal.
 */
package com.belnoria.base.cache

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.annotation.Unique

/**
 * 缓存数据
 */
@Entity
data class DataCacheEntity(
    @Id
    var id: Long = 0L,
    @Unique
    var key: String,
    var content: ByteArray? = null,
    var expires: Long = -1,
    var lastAccess: Long = -1L,
    var updateTime: Long = -1L
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is DataCacheEntity) return false

        if (key != other.key) return false
        if (!content.contentEquals(other.content)) return false
        if (expires != other.expires) return false
        if (lastAccess != other.lastAccess) return false
        if (updateTime != other.updateTime) return false

        return true
    }

    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + content.contentHashCode()
        result = 31 * result + expires.hashCode()
        result = 31 * result + lastAccess.hashCode()
        result = 31 * result + updateTime.hashCode()
        return result
    }
}

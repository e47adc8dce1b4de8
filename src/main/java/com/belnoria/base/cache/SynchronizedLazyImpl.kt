/*
 * A lazy holder that runs its initializer under a lock and publishes the result through a volatile
 * field, so reads after initialization take no lock.
 */
package com.belnoria.base.cache

import java.io.Serializable

private class SynchronizedLazyImpl<T>(private var initializer: () -> T) : Lazy<T>, Serializable {
    @Volatile
    private var _value: Any? = null
    private val lock = this

    override val value: T
        get() {
            val _v1 = _value
            if (_v1 != null) {
                @Suppress("UNCHECKED_CAST")
                return _v1 as T
            }

            // The value is checked again because another thread may have initialized it while this
            // one waited. Null marks the uninitialized state, so a null result is not kept and the
            // initializer runs again on the next read.
            return synchronized(lock) {
                val _v2 = _value
                if (_v2 != null) {
                    @Suppress("UNCHECKED_CAST") (_v2 as T)
                } else {
                    val typedValue = initializer()
                    _value = typedValue
                    typedValue
                }
            }
        }

    override fun isInitialized(): Boolean {
        return _value != null
    }

    override fun toString(): String {
        return if (isInitialized()) value.toString() else "Lazy value not initialized yet."
    }

}

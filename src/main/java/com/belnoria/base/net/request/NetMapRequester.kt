/*
 * Holds only a network Observable plus cache settings, and hands every fetch to the package-level
 * get, map and subscribe functions, passing null where a cache source would go. netMap stays on
 * this type by mapping only the network stream, while map produces a MapRequester.
 */
package com.belnoria.base.net.request

import com.belnoria.base.net.response.Response
import com.belnoria.base.net.response.ResponseChecker
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.functions.Function
import java.util.concurrent.TimeoutException

class NetMapRequester<T, R : Response<T>> internal constructor(
        private val netRequest: Observable<R>,
        private val actualCacheKey: String?,
        private val expires: Long,
        private var requestStrategy: Int,
        private val checker: ResponseChecker,
        private val netUpdateCache: Boolean,
        private val forceUpdateCache: Boolean
) {
    companion object {
        private val TAG = NetMapRequester::class.java.simpleName
    }

    /**
     * Any exception from getWithException becomes null.
     */
    fun get(): R? {
        return try {
            getWithException()
        } catch (e: Exception) {
            null
        }
    }

    @Throws(CacheFailedException::class, TimeoutException::class, NetErrorException::class)
    fun getWithException(): R {
        return get(actualCacheKey, requestStrategy, expires, netRequest, null, checker,
                netUpdateCache, forceUpdateCache)
    }

    fun <R2, R3 : Response<R2>> map(mapper: Function<R, R3>): MapRequester<R2, R3> {
        return map(actualCacheKey, requestStrategy, expires, netRequest, null, mapper, checker,
                netUpdateCache, forceUpdateCache)
    }

    /**
     * Unlike map, only the network stream is transformed, and expires and forceUpdateCache are
     * kept in the new instance.
     */
    fun <R2, R3 : Response<R2>> netMap(mapper: Function<R, R3>): NetMapRequester<R2, R3> {
        val netRequest1 = netRequest.map(mapper)
        return NetMapRequester(netRequest1, actualCacheKey, expires, requestStrategy, checker, netUpdateCache, forceUpdateCache)
    }

    /**
     * Passes this class's TAG along with the same settings that getWithException uses.
     */
    fun subscribe(observer: Observer<in R>) {
        subscribe(TAG, actualCacheKey, requestStrategy, expires, netRequest, null, observer, checker,
                netUpdateCache, forceUpdateCache)
    }

}

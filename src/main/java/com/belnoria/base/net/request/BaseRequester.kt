package com.belnoria.base.net.request

import K5.l_2
import K5.q_2
import M5.h_2
import com.belnoria.base.cache.DataCacheUtils
import com.belnoria.base.net.response.Response
import com.belnoria.base.net.response.ResponseChecker
import java.util.concurrent.TimeoutException

/**
 * 网络请求器基类
 *
 * @param T 响应对象数据类型
 * @param R 响应对象
 */
abstract class BaseRequester<T : Any, R : Response<T>>(
    private val netRequest: l_2,
    private val creator: NetRequestCreator<T, R>?
) {

    /**
     * Passed unchanged to every get, subscribe, map and netMap call.
     */
    abstract val responseChecker: ResponseChecker?
    private var forceUpdateCache = false
    private var updateCacheOnNoNetRequest = false
    private var cacheKey: String? = null
    private var cacheKeyParams: Array<out String>? = null
    // 0: only net, 1: only cache, 2: default
    private var requestStrategy = 2
    private var expires: Long = -1
    /**
     * Computed once, on first use. Calls to cacheKey or generateCacheKey after the first request
     * or mapping no longer change it. A non-empty cacheKey wins over the generated key. With
     * neither, the key is null.
     */
    private val actualCacheKey: String? by lazy {
        when {
            cacheKey.isNullOrEmpty().not() -> cacheKey
            cacheKeyParams != null -> DataCacheUtils.generateCacheKey(*(cacheKeyParams!!))
            else -> null
        }
    }

    open fun forceUpdateCache(forceUpdateCache: Boolean): BaseRequester<T, R> {
        this.forceUpdateCache = forceUpdateCache
        return this
    }

    open fun updateCacheOnNoNetRequest(updateCacheOnNoNetRequest: Boolean): BaseRequester<T, R> {
        this.updateCacheOnNoNetRequest = updateCacheOnNoNetRequest
        return this
    }

    open fun cacheKey(cacheKey: String?): BaseRequester<T, R> {
        this.cacheKey = cacheKey
        return this
    }


    open fun generateCacheKey(vararg param: String): BaseRequester<T, R> {
        this.cacheKeyParams = param
        return this
    }


    /**
     * Any Int is stored as given. onlyNet and onlyCache overwrite it, so the last call wins.
     */
    open fun requestStrategy(requestStrategy: Int): BaseRequester<T, R> {
        this.requestStrategy = requestStrategy
        return this
    }

    open fun expires(expires: Long): BaseRequester<T, R> {
        this.expires = expires
        return this
    }

    open fun onlyCache(): BaseRequester<T, R> {
        requestStrategy = 1
        return this
    }

    open fun onlyNet(): BaseRequester<T, R> {
        requestStrategy = 0
        return this
    }

    @Throws(CacheFailedException::class, TimeoutException::class, NetErrorException::class)
    fun getWithException(): R {
        return get(
            actualCacheKey, requestStrategy, expires, netRequest, creator,
            responseChecker, updateCacheOnNoNetRequest, forceUpdateCache
        )
    }

    /**
     * Every exception, including the declared cache, timeout and network ones, becomes null. Null
     * therefore means failure.
     */
    fun get(): R? {
        return try {
            getWithException()
        } catch (e: Exception) {
            null
        }
    }

    fun subscribe(observer: q_2) {
        subscribe(
            TAG, actualCacheKey, requestStrategy, expires, netRequest, creator, observer,
            responseChecker, updateCacheOnNoNetRequest, forceUpdateCache
        )
    }


    fun <R2, R3 : Response<R2>> map(mapper: h_2): MapRequester<R2, R3> {
        return map(
            actualCacheKey, requestStrategy, expires, netRequest, creator, mapper,
            responseChecker, updateCacheOnNoNetRequest, forceUpdateCache
        )
    }

    /**
     * Without a creator, mapper receives the network result directly. With one, the result is
     * first rebuilt by creator.onCreate using the cache's last update time, read when that step
     * runs.
     */
    fun <R2, R3 : Response<R2>> netMap(mapper: h_2): NetMapRequester<R2, R3> {
        val newNetRequest = if (creator == null) {
            netRequest.n(mapper)
        } else {
            netRequest.i(h_2 {
                @Suppress("UNCHECKED_CAST")
                it as R
                val lastUpdateTime = getLastUpdateTime(actualCacheKey, expires, null)
                creator.onCreate(lastUpdateTime)
            }).n(mapper)
        }
        // Here expires comes before requestStrategy, unlike the other calls.
        return NetMapRequester(
            newNetRequest, actualCacheKey, expires, requestStrategy,
            responseChecker, updateCacheOnNoNetRequest, forceUpdateCache
        )
    }

    companion object {
        private val TAG = BaseRequester::class.java.simpleName
    }

}

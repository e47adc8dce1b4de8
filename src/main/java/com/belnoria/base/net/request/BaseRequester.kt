/*
 * Runs a network request backed by an optional serialized cache, either blocking (get,
 * getWithException) or as an Rx stream observed on the Android main thread (subscribe), or wraps
 * it into mapped requesters. BaseRequester is a fluent builder holding key, strategy and expiry
 * and hands them to the top-level functions below. An empty key forces strategy 0 (network).
 * Strategy 1 reads only the cache and 3 prefers usable cache. In subscribe any other value,
 * including the default 2, emits cache then network, while get sends it to the network. Network
 * results pass through mapNetData, which scores them, flags unchanged data and writes the cache. A
 * creator, when set, builds the real request from the cached updateTime.
 */
package com.belnoria.base.net.request

import android.text.TextUtils
import com.belnoria.base.Logger
import com.belnoria.base.R
import com.belnoria.base.cache.DataCacheUtils
import com.belnoria.base.ktx.safeToByteArray
import com.belnoria.base.ktx.toAny
import com.belnoria.base.net.response.Response
import com.belnoria.base.net.response.ResponseChecker
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import me.zhouzhuo810.magpiex.utils.NetworkUtil
import util.ViewResourceHelper.getString

/**
 * 网络请求器基类
 *
 * @param T 响应对象数据类型
 * @param R 响应对象
 */
abstract class BaseRequester<T : Any, R : Response<T>>(
    private val netRequest: Observable<R>,
    private val creator: NetRequestCreator<T, R>?
) {

    /**
     * Judges responses whose code is not one of the reserved cache codes handled in checkResponse.
     */
    abstract val responseChecker: ResponseChecker
    /**
     * When true, mapNetData writes the cache even if updateTime is unchanged and never relabels
     * the response as unchanged.
     */
    private var forceUpdateCache = false
    /**
     * Passed on as updateCache. With strategy 1, or strategy 3 with usable cache, it also starts a
     * background network call that refreshes the cache.
     */
    private var updateCacheOnNoNetRequest = false
    private var cacheKey: String? = null
    private var cacheKeyParams: Array<out String>? = null
    // 0: only net, 1: only cache, 2: default
    private var requestStrategy = 2
    /**
     * Forwarded unchanged to every DataCacheUtils read and write.
     */
    private var expires: Long = -1
    /**
     * Resolved once, on first access, and a non-empty cacheKey wins over generated params. Later
     * calls to cacheKey or generateCacheKey change nothing, so set them before get, subscribe, map
     * or netMap.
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
     * Values other than 0, 1 and 3 behave like the default 2; see get and subscribe for how each
     * is handled.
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
     * Swallows every exception, so a null result cannot tell a cache miss from a network or
     * response error.
     */
    fun get(): R? {
        return try {
            getWithException()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Returns at once; the work runs on the io scheduler and the observer is called on the Android
     * main thread.
     */
    fun subscribe(observer: Observer<R>) {
        subscribe(
            TAG, actualCacheKey, requestStrategy, expires, netRequest, creator, observer,
            responseChecker, updateCacheOnNoNetRequest, forceUpdateCache
        )
    }


    fun <R2, R3 : Response<R2>> map(mapper: Function<in R, out R3>): MapRequester<R2, R3> {
        return map(
            actualCacheKey, requestStrategy, expires, netRequest, creator, mapper,
            responseChecker, updateCacheOnNoNetRequest, forceUpdateCache
        )
    }

    /**
     * Unlike map, results skip mapNetData here. With a creator, each value of netRequest is
     * discarded and replaced by the creator's request built from the cached updateTime.
     */
    fun <R2, R3 : Response<R2>> netMap(mapper: Function<in R, out R3>): NetMapRequester<R2, R3> {
        val newNetRequest = if (creator == null) {
            netRequest.map(mapper)
        } else {
            netRequest.flatMap {
                val lastUpdateTime = getLastUpdateTime<T, R>(actualCacheKey, expires, null)
                creator.onCreate(lastUpdateTime)
            }.map(mapper)
        }
        return NetMapRequester(
            newNetRequest, actualCacheKey, expires, requestStrategy,
            responseChecker, updateCacheOnNoNetRequest, forceUpdateCache
        )
    }

    companion object {
        private val TAG = BaseRequester::class.java.simpleName
    }

}

/**
 * Classifies a failure by its message text, ignoring case. A timeout becomes TimeoutException, a
 * failed connect or no connectivity becomes NetErrorException, and anything else becomes
 * ResponseErrorException.
 */
internal fun buildErrorResponse(e: Exception): Exception {
    return if (e.message?.contains("java.io.IOException: timeout", true) == true) {
        TimeoutException(getString(R.string.base_request_time_out_hint))
    } else if (e.message?.contains(
            "java.io.IOException: Failed to connect to",
            true
        ) == true || !NetworkUtil.isConnected()
    ) {
        NetErrorException(getString(R.string.base_request_time_out_hint))
    } else {
        ResponseErrorException(getString(R.string.base_response_error_hint))
    }
}

/**
 * Writes nothing without a key. Unless forced, it skips the write when the stored updateTime
 * equals the response's. For example, stored 100 and response 100 keep the entry, while response
 * 101 rewrites it.
 */
private fun <T> cacheData(
    response: Response<T>?,
    updateTime: Long,
    cacheKey: String?,
    expires: Long,
    isForceCache: Boolean
) {
    if (cacheKey.isNullOrEmpty()) {
        return
    }

    if (!isForceCache && updateTime != -1L) {
        if (updateTime == response?.updateTime) {
            return
        }
    }

    try {
        var byteArray: ByteArray? = null
        val value = response?.data
        // Empty collections or maps, a null response and null data leave byteArray null, and null
        // is then passed to put.
        if (response != null && value != null) {
            when (value) {
                is Collection<*> -> {
                    if (value.size != 0) {
                        byteArray = response.safeToByteArray()
                    }
                }
                is Map<*, *> -> {
                    if (value.isNotEmpty()) {
                        byteArray = response.safeToByteArray()
                    }
                }
                else -> {
                    byteArray = response.safeToByteArray()
                }
            }
        }
        DataCacheUtils.put(cacheKey, byteArray, expires)
    } catch (e: Exception) {
        Logger.printStackTrace(e)
    }
}

/**
 * Scores responses, and callers treat 1 or more as usable. Code 10002 (set by mapNetData) gives
 * -1, code 10000 (set on cache reads) gives 2, a missing code gives 0, and anything else goes to
 * the checker.
 */
private fun checkResponse(response: Response<*>, checker: ResponseChecker): Int {
    return when (response.code) {
        "10002" -> {
            //缓存数据未更新
            -1
        }
        "10000" -> {
            //缓存数据
            2
        }
        null, "" -> {
            0
        }
        else -> {
            checker.onCheck(response)
        }
    }
}

@Throws(CacheFailedException::class, TimeoutException::class, NetErrorException::class)
internal fun <T, R : Response<T>> get(
    key: String?,
    requestStrategy: Int,
    expires: Long,
    netRequest: Observable<R>,
    netRequestCreator: NetRequestCreator<T, R>?,
    checker: ResponseChecker,
    updateCache: Boolean,
    forceUpdateCache: Boolean
): R {
    // Without a key there is nothing to read or write, so the request falls back to network only.
    val strategy = if (key.isNullOrEmpty()) 0 else requestStrategy
    //仅缓存
    if (strategy == 1) {
        val cacheData = getCache<T, R>(key, expires)
        // The refresh is launched before a miss is reported, so it runs even when this call throws
        // CacheFailedException.
        if (updateCache) {
            updateCache(
                netRequest,
                netRequestCreator,
                key,
                strategy,
                expires,
                checker,
                forceUpdateCache
            )
        }
        return cacheData ?: throw CacheFailedException()
    }
    //仅网络
    if (strategy == 0) {
        return swapNetRequest(
            netRequest,
            netRequestCreator,
            key,
            strategy,
            expires,
            checker,
            forceUpdateCache
        )
    }
    //优先缓存，缓存无效时请求网络
    if (strategy == 3) {
        val cacheData = getCache<T, R>(key, expires)
        if (cacheData != null) {
            // The cached response keeps its stored code here, unlike cache reads in subscribe. An
            // entry whose stored code scores below 1 falls through to the network.
            val validate = checkResponse(cacheData, checker)
            if (!updateCache) {
                if (validate >= 1) {
                    return cacheData
                }
            } else {
                if (validate >= 1) {
                    updateCache(
                        netRequest,
                        netRequestCreator,
                        key,
                        strategy,
                        expires,
                        checker,
                        forceUpdateCache
                    )
                    return cacheData
                }
            }

        }
    }
    // Reached by strategy 2, unknown values, and strategy 3 without usable cache.
    return swapNetRequest(
        netRequest,
        netRequestCreator,
        key,
        strategy,
        expires,
        checker,
        forceUpdateCache
    )
}

/**
 * Bytes that fail to deserialize are logged and their entry removed, so a corrupt entry costs a
 * single miss.
 */
private fun <T, R : Response<T>> getCache(cacheKey: String?, expires: Long = -1): R? {
    if (cacheKey.isNullOrEmpty()) {
        return null
    }
    return try {
        val byteArray = DataCacheUtils.get(cacheKey, expires) ?: return null
        byteArray.toAny() as R?
    } catch (e: Exception) {
        Logger.printStackTrace(e)
        DataCacheUtils.remove(cacheKey)
        null
    }
}

/**
 * Reads the cache at subscription time, not when built. It emits one response and completes, or
 * fails with CacheFailedException on a miss.
 */
private fun <T, R : Response<T>> getCacheRequest(cacheKey: String, expires: Long): Observable<R> {
    return Observable.create {
        val cacheData = getCacheResponse<T, R>(cacheKey, expires)
        if (cacheData == null) {
            onError(it, CacheFailedException())
        } else {
            onNext(it) { cacheData }
            onComplete(it)
        }
    }
}

/**
 * Code 10000 with a cleared msg makes checkResponse score the cached value as 2.
 */
private fun <T, R : Response<T>> getCacheResponse(cacheKey: String, expires: Long): R? {
    val response = getCache<T, R>(cacheKey, expires) ?: return null
    //调用缓存数据，判定查询缓存成功
    return response.also {
        it.code = "10000"
        it.msg = null
    }
}

/**
 * Returns -1 for no key, no entry or null data. It also returns -1 when justUpdateForSameClazz
 * differs from the cached data's class, so a new result of another type is always written by
 * cacheData.
 */
internal fun <T, R : Response<T>> getLastUpdateTime(
    key: String?,
    expires: Long = -1,
    justUpdateForSameClazz: Class<out T>?
): Long {
    if (key.isNullOrEmpty()) {
        return -1
    }
    val result = getCache<T, R>(key, expires)
    val value = result?.data
    if (result != null && value != null) {
        if (justUpdateForSameClazz != null && justUpdateForSameClazz != value.javaClass) {
            return -1
        }
        return result.updateTime ?: -1
    }
    return -1
}

/**
 * Both streams are lazy, so nothing is read or requested until MapRequester subscribes. The cache
 * stream is null without a key.
 */
internal fun <T, RT : Response<T>, R, RR : Response<R>> map(
    cacheKey: String?,
    requestStrategy: Int,
    expires: Long,
    netRequest: Observable<RT>,
    creator: NetRequestCreator<T, RT>?,
    mapper: Function<in RT, out RR>,
    checker: ResponseChecker,
    updateCache: Boolean,
    forceUpdateCache: Boolean
): MapRequester<R, RR> {

    val cacheRequest: Observable<RT>? = if (TextUtils.isEmpty(cacheKey)) {
        null
    } else {
        getCacheRequest(cacheKey!!, expires)
    }

    // With a creator, each value of netRequest triggers a new request built from the cached
    // updateTime. That request's result goes through mapNetData and then mapper.
    val netRequestObservable = if (creator != null) {
        netRequest.flatMap {
            val lastUpdateTime = getLastUpdateTime<T, RT>(cacheKey, expires, null)
            creator.onCreate(lastUpdateTime)
        }
            .map {
                mapNetData(
                    it,
                    cacheKey,
                    requestStrategy,
                    expires,
                    checker,
                    forceUpdateCache
                )
            }
            .map(mapper)
    } else {
        netRequest
            .map {
                mapNetData(
                    it,
                    cacheKey,
                    requestStrategy,
                    expires,
                    checker,
                    forceUpdateCache
                )
            }
            .map(mapper)
    }
    return MapRequester(
        netRequestObservable,
        cacheRequest?.map(mapper),
        cacheKey,
        requestStrategy,
        checker,
        updateCache
    )

}

/**
 * Only responses scoring 1 or more are compared and cached. When not forced and not network-only,
 * an unchanged updateTime relabels the code 10002 (score -1). For example, cached 100 and response
 * 100 give 10002 and no cache write.
 */
private fun <T, R : Response<T>> mapNetData(
    response: R?,
    key: String?,
    requestStrategy: Int,
    expires: Long,
    checker: ResponseChecker,
    forceUpdateCache: Boolean
): R {
    if (response == null) {
        throw ResponseErrorException(getString(com.belnoria.base.R.string.base_response_error_hint))
    }
    val data = response.data
    if (checkResponse(response, checker) >= 1) {
        if (key != null) {
            // Passing the new data's class makes a cached entry of another type count as no
            // previous update.
            val justForClazz = data?.javaClass
            val lastUpdateTime = getLastUpdateTime<T, R>(key, expires, justForClazz)
            if (!forceUpdateCache && requestStrategy != 0 && lastUpdateTime != -1L && lastUpdateTime == response.updateTime) {
                response.code = "10002"
            }
            cacheData(response, lastUpdateTime, key, expires, forceUpdateCache)
        }
    }
    return response
}

/**
 * Events after disposal are dropped, so a cancelled subscriber is not called.
 */
internal fun <T : Any> onComplete(emitter: ObservableEmitter<T>) {
    if (emitter.isDisposed) return
    emitter.onComplete()
}

internal fun <T : Any> onError(emitter: ObservableEmitter<T>, throwable: Throwable) {
    if (emitter.isDisposed) return
    emitter.onError(throwable)
}

/**
 * Exceptions thrown while producing the value go to buildErrorResponse and out as onError. Because
 * onError disposes the emitter, later onNext and onComplete calls in the same block do nothing.
 */
internal fun <T : Any> onNext(emitter: ObservableEmitter<T>, dataProvider: () -> T) {
    if (emitter.isDisposed) return
    try {
        emitter.onNext(dataProvider())
    } catch (e: Exception) {
        Logger.printStackTrace(e)
        onError(emitter, buildErrorResponse(e))
    }
}

/**
 * Strategy 1 is only reachable with a non-empty key, since an empty key forces 0, so cacheKey is
 * non-null there.
 */
internal fun <T, R : Response<T>> subscribe(
    tag: String,
    cacheKey: String?,
    requestStrategy: Int,
    expires: Long,
    netRequest: Observable<R>,
    creator: NetRequestCreator<T, R>?,
    observer: Observer<in R>,
    checker: ResponseChecker,
    updateCache: Boolean,
    forceUpdateCache: Boolean
) {
    val strategy = if (cacheKey.isNullOrEmpty()) 0 else requestStrategy
    //仅缓存
    if (strategy == 1) {
        getCacheRequest<T, R>(cacheKey!!, expires)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        if (updateCache) {
            updateCache(
                netRequest,
                creator,
                cacheKey,
                strategy,
                expires,
                checker,
                forceUpdateCache
            )
        }
        return
    }

    //仅网络
    if (strategy == 0) {
        // Network only: one blocking call on an io thread, emitted once, then completed.
        Observable.create<R> {
            onNext(it) {
                swapNetRequest(
                    netRequest,
                    creator,
                    cacheKey,
                    strategy,
                    expires,
                    checker,
                    forceUpdateCache
                )
            }
            onComplete(it)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    } else {
        Observable.create<R> {
            Logger.d(tag, "emitter start")
            val cacheData = getCache<T, R>(cacheKey, expires)
            if (cacheData == null) {
                onNext(it) {
                    swapNetRequest(
                        netRequest,
                        creator,
                        cacheKey,
                        strategy,
                        expires,
                        checker,
                        forceUpdateCache
                    )
                }
                Logger.d(tag, "onNext net")
                onComplete(it)
                Logger.d(tag, "onComplete")
            } else {
                //调用缓存数据，判定查询缓存成功
                cacheData.also {
                    it.code = "10000"
                    it.msg = null
                }
                //优先缓存
                if (strategy == 3) {
                    onNext(it) { cacheData }
                    Logger.d(tag, "onNext cache")
                    onComplete(it)
                    Logger.d(tag, "onComplete")
                    if (updateCache) {
                        updateCache(
                            netRequest,
                            creator,
                            cacheKey,
                            strategy,
                            expires,
                            checker,
                            forceUpdateCache
                        )
                    }
                } else {
                    // Default path: the observer receives cached then network values in order. The
                    // network value may carry 10002 when updateTime is unchanged.
                    onNext(it) { cacheData }
                    Logger.d(tag, "onNext cache")
                    onNext(it) {
                        swapNetRequest(
                            netRequest,
                            creator,
                            cacheKey,
                            strategy,
                            expires,
                            checker,
                            forceUpdateCache
                        )
                    }
                    Logger.d(tag, "onNext net")
                    onComplete(it)
                    Logger.d(tag, "onComplete")
                }
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
    }

}

/**
 * Blocks until the first response, so callers run it on io threads or in a coroutine. With a
 * creator, netRequest is ignored. Any failure, including an empty stream, is logged and rethrown
 * as classified by buildErrorResponse.
 */
@Throws(CacheFailedException::class, TimeoutException::class, NetErrorException::class)
internal fun <T, R : Response<T>> swapNetRequest(
    netRequest: Observable<R>,
    creator: NetRequestCreator<T, R>?,
    key: String?,
    strategy: Int,
    expires: Long,
    checker: ResponseChecker,
    forceUpdateCache: Boolean
): R {
    try {
        return if (creator != null) {
            val lastUpdateTime = getLastUpdateTime<T, R>(key, expires, null)
            creator.onCreate(lastUpdateTime).blockingFirst()
                .let {
                    mapNetData(
                        it,
                        key,
                        strategy,
                        expires,
                        checker,
                        forceUpdateCache
                    )
                }
        } else {
            netRequest.blockingFirst()
                .let {
                    mapNetData(
                        it,
                        key,
                        strategy,
                        expires,
                        checker,
                        forceUpdateCache
                    )
                }
        }
    } catch (e: Exception) {
        Logger.printStackTrace(e)
        throw buildErrorResponse(e)
    }

}

@OptIn(DelicateCoroutinesApi::class)
private fun <T, R : Response<T>> updateCache(
    netRequest: Observable<R>,
    creator: NetRequestCreator<T, R>?,
    actualCacheKey: String?,
    requestStrategy: Int,
    expires: Long,
    checker: ResponseChecker,
    forceUpdateCache: Boolean
) {
    // Fire-and-forget on GlobalScope, tied to no lifecycle, with failures only logged. Its lasting
    // effect is the cache write inside mapNetData.
    GlobalScope.launch(Dispatchers.IO) {
        try {
            swapNetRequest(
                netRequest,
                creator,
                actualCacheKey,
                requestStrategy,
                expires,
                checker,
                forceUpdateCache
            )
        } catch (e: Exception) {
            Logger.printStackTrace(e)
        }
    }
}

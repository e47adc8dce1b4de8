/*
 * Wraps a network Observable and an optional cache Observable and chooses between them by an
 * integer strategy, either blocking the caller (get, getWithException) or emitting on an RxJava io
 * thread (subscribe). Both paths first reset the strategy to 0, network only, when the cache key
 * is null or empty. The cache is then read through swapCacheRequest, which marks hits with code
 * "10000", and the network through swapNetRequest, which turns every failure into a thrown error.
 * After a cache hit, updateCache repeats the network call in the background when netUpdateCache is
 * set. map applies one mapper to both sources and carries the settings over.
 */
package com.belnoria.base.net.request

import android.text.TextUtils
import com.belnoria.base.Logger
import com.belnoria.base.net.response.Response
import com.belnoria.base.net.response.ResponseChecker
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * map变换得到的实例，可以通过[get]、[getWithException]、[subscribe]获取数据
 */
class MapRequester<T, R : Response<T>> internal constructor(
        private val netRequest: Observable<R>,
        private val cacheRequest: Observable<R>?,
        private val actualCacheKey: String?,
        private var requestStrategy: Int,
        private val checker: ResponseChecker,
        private val netUpdateCache: Boolean)
{

    companion object {
        private val TAG = MapRequester::class.java.simpleName
    }

    /**
     * With no cache source, this returns one whose subscribe body hands a CacheFailedException to
     * onError, so the cache step behaves as a miss.
     */
    private fun getCacheRequest() = cacheRequest ?: Observable.create {
        onError(it, CacheFailedException())
    }

    /**
     * Blocks for the first item. Any exception, including an empty stream, is logged and turns
     * into null, which callers treat as a cache miss. A hit has its code set to "10000" and its
     * message cleared, so cached data can be told apart from fresh data.
     */
    private fun swapCacheRequest(request: Observable<R>): R? {
        return try {
            request.blockingFirst().apply {
                setCode("10000")
                setMsg(null)
            }
        } catch (e: Exception) {
            Logger.printStackTrace(e)
            null
        }
    }

    @Throws(CacheFailedException::class, TimeoutException::class, NetErrorException::class)
    internal fun swapNetRequest(): R {
        return try {
            netRequest.blockingFirst()
        } catch (e: Exception) {
            Logger.printStackTrace(e)
            // Every failure is rethrown as whatever buildErrorResponse builds from it, so callers
            // get one thrown error instead of an Rx error signal.
            throw buildErrorResponse(e)
        }
    }

    private fun updateCache() {
        // Runs the network request on an IO coroutine in GlobalScope and drops the result, so only
        // side effects inside netRequest's own chain remain. Failures are only logged, and the job
        // is not cancelled together with the caller.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                swapNetRequest()
            } catch (e: Exception) {
                Logger.printStackTrace(e)
            }
        }
    }

    /**
     * 同步获取数据
     * @return 得到的[Response]，当发生异常时返回null
     */
    fun get(): R? {
        // Any exception, whether from the cache, the network or buildErrorResponse, becomes null,
        // so a null result does not say which step failed.
        return try {
            getWithException()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 同步获取数据
     * @return 得到的[Response]
     * @throws Exception 由服务器返回或本地生成的异常
     */
    @Throws(CacheFailedException::class, TimeoutException::class, NetErrorException::class)
    fun getWithException(): R {
        if (TextUtils.isEmpty(actualCacheKey)) {
            // The reset is written back into the field, so later calls and instances made by map
            // also use strategy 0.
            requestStrategy = 0
        }
        // Strategy 0, and any value other than 1 and 3 (such as 2), goes straight to the network
        // here, while subscribe treats those other values differently.
        return when (requestStrategy) {
            // Strategy 1 is cache only. A miss throws CacheFailedException instead of trying the
            // network, and a hit is returned at once, possibly with a background refresh started.
            1 -> swapCacheRequest(getCacheRequest())
                    ?.apply {
                        if (netUpdateCache) {
                            updateCache()
                        }
                    } ?: throw CacheFailedException()
            0 -> swapNetRequest()
            //cache优先
            3 -> {
                // Strategy 3 reads the cache first and falls back to a blocking network call on a
                // miss. For example, an empty cache stream gives null here, so the network result
                // is returned.
                val cacheFirst = swapCacheRequest(getCacheRequest())
                cacheFirst?.apply {
                    if (netUpdateCache) {
                        updateCache()
                    }
                } ?: swapNetRequest()
            }
            else -> swapNetRequest()
        }
    }

    /**
     * 将[R]转换成[R3]
     */
    fun <R2, R3 : Response<R2>> map(mapper: Function<R, R3>): MapRequester<R2, R3> {
        // The same mapper runs on both streams, so cached and fresh items come out with the same
        // type. The current strategy, possibly already reset to 0, is copied as it is.
        val netRequest1 = netRequest.map(mapper)
        val cacheRequest = cacheRequest?.map(mapper)
        return MapRequester(netRequest1, cacheRequest, actualCacheKey, requestStrategy, checker, netUpdateCache)
    }

    /**
     * 异步获取数据，[observer]将在子线程中被调用。
     * 如果得到的[Response]来自缓存数据，会将自身的code设置为"10000"
     */
    fun subscribe(observer: Observer<in R>) {
        // This is the same empty-key rule as in getWithException, with null and empty checked
        // separately.
        actualCacheKey?.let {
            if (it.isEmpty()) {
                requestStrategy = 0
            }
        } ?: run {
            requestStrategy = 0
        }
        when (requestStrategy) {
            1 -> {
                // The cache stream gets the same code reset as swapCacheRequest. The refresh
                // starts at once, in parallel.
                getCacheRequest().subscribeOn(Schedulers.io())
                        .map { it.apply { setCode("10000"); setMsg(null) } }
                        .subscribe(observer)
                if (netUpdateCache) {
                    updateCache()
                }
            }
            0 -> {
                // Strategy 0 emits one network item and then completes, with the blocking call
                // made on an io thread.
                Observable.create<R> { emitter ->
                    onNext(emitter) {
                        swapNetRequest()
                    }
                    onComplete(emitter)
                }.subscribeOn(Schedulers.io())
                        .subscribe(observer)
            }
            else -> {
                // Strategy 3, and any value other than 0 and 1, reads the cache first inside the
                // emitter, and a miss falls back to a single network item.
                Observable.create<R> {
                    Logger.d(TAG, "emitter start")
                    val cacheFirst = swapCacheRequest(getCacheRequest())
                    if (cacheFirst == null) {
                        onNext(it) {
                            swapNetRequest()
                        }
                        Logger.d(TAG, "onNext net")
                        onComplete(it)
                        Logger.d(TAG, "onComplete")
                    } else {
                        // Values other than 3, such as 2, emit two items: first the cached one
                        // with code "10000", then the network one, so observers must expect onNext
                        // twice.
                        if (requestStrategy != 3) {
                            onNext(it) { cacheFirst }
                            Logger.d(TAG, "onNext cache")
                            onNext(it) { swapNetRequest() }
                            Logger.d(TAG, "onNext net")
                            onComplete(it)
                            Logger.d(TAG, "onComplete")
                        } else {
                            // Strategy 3 completes after the cached item. The refresh starts only
                            // after completion, and its result never reaches the observer.
                            onNext(it) { cacheFirst }
                            Logger.d(TAG, "onNext cache")
                            onComplete(it)
                            Logger.d(TAG, "onComplete")
                            if (netUpdateCache) {
                                updateCache()
                            }
                        }
                    }
                }.subscribeOn(Schedulers.io())
                        .subscribe(observer)
            }
        }
    }
}

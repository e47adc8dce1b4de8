/*
 * Tracks in-flight RxJava requests by tag, so that a newer request either cancels an older live
 * one or is refused while that one is live. add wraps the Disposable and Observer in a Request and
 * passes it to the single shared instance. Strategy 0 takes the replace path; any other value
 * keeps the existing request. close and closeAll dispose tracked requests and drop them from the
 * map, and cancellation notifies a BaseResponseObserver through onCancel unless it is a shutdown.
 */
package com.belnoria.base.net.response;

import com.belnoria.base.Logger;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class RequestManager {
    private final static String TAG = "RequestManager";
    /**
     * Holds one Request per tag; a later put for the same tag replaces the entry.
     */
    private final ConcurrentHashMap<Object, Request> mMap = new ConcurrentHashMap<>(10);

    private RequestManager() {
    }

    public static boolean add(Object tag, Disposable disposable, Observer observer, int cancelStrategy) {
        Request request = new Request();
        request.disposable = disposable;
        request.observer = observer;

        if (cancelStrategy == 0) {
            return RequestManagerInner.getInstance().addAndCancel(tag, request);
        } else {
            return RequestManagerInner.getInstance().addWithNoRequest(tag, request);
        }
    }

    /**
     * Strategy 0 cancels any live request under the same tag and stores the new one. The new
     * request is passed along so the old observer's onCancel receives the newcomer. Returns false
     * for a null tag or an already disposed request.
     */
    private synchronized boolean addAndCancel(Object tag, Request request) {
        if (tag == null || !request.isValid()) {
            return false;
        }
        closeInner(tag, request, false);
        Logger.e(TAG, tag.toString() + " add to RequestManager");
        mMap.put(tag, request);

        return true;
    }

    private boolean addWithNoRequest(Object tag, Request request) {
        if (tag == null || !request.isValid()) {
            return false;
        }

        if (mMap.containsKey(tag)) {
            Request temp = mMap.get(tag);
            // When the tag already holds a live request, the new request is the one disposed. Its
            // observer gets onCancel with the existing observer, and nothing is stored.
            if (temp != null && temp.isValid()) {
                request.cancelRequest(temp, false);
                return false;
            }

        }

        Logger.e(TAG, tag.toString() + " add to RequestManager");
        mMap.put(tag, request);
        return true;
    }

    public static void close(Object tag) {
        RequestManager.close(tag, false);
    }

    public static void close(Object tag, boolean isShutdown) {
        RequestManagerInner.getInstance().closeInner(tag, null, isShutdown);
    }

    public static void closeAll() {
        RequestManagerInner.getInstance().closeAllInner();
    }

    /**
     * With isShutdown true the old request is neither disposed nor notified; the tag is only
     * removed from the map.
     */
    private void closeInner(Object tag, Request newRequest, boolean isShutdown) {
        if (mMap.containsKey(tag)) {
            Request temp = mMap.get(tag);

            if (!isShutdown) {
                if (temp != null && temp.isValid()) {
                    temp.cancelRequest(newRequest, isShutdown);

                    if (isShutdown) {
                        Logger.w(TAG, tag.toString() + " request be close");
                    } else {
                        Logger.w(TAG, tag.toString() + " request be cancel");
                    }

                }
            }

            mMap.remove(tag);
        }
    }

    /**
     * Disposes each still-live request with no replacement, so each of those observers gets
     * onCancel(null), then empties the map.
     */
    private void closeAllInner() {
        Set<Map.Entry<Object, Request>> set = mMap.entrySet();
        for (Map.Entry<Object, Request> entry : set) {
            Request request = entry.getValue();
            if (!request.isValid()) {
                continue;
            }
            request.cancelRequest(null, false);
            Logger.e(TAG, entry.getKey() + " request be close");
        }
        Logger.e(TAG, " request all be close");
        mMap.clear();
    }

    /**
     * Holds the single RequestManager; the JVM creates INSTANCE when this class is first
     * initialized.
     */
    public static class RequestManagerInner {
        private static final RequestManager INSTANCE = new RequestManager();

        private RequestManagerInner() {
        }

        public static RequestManager getInstance() {
            return INSTANCE;
        }
    }

    public static class Request {
        Disposable disposable;
        Observer observer;

        public void cancelRequest(Request newRequest, boolean isShutdown) {
            if (disposable == null || disposable.isDisposed()) {
                return;
            }

            disposable.dispose();

            // A shutdown disposes silently. Otherwise only a BaseResponseObserver is told, and it
            // receives the replacing observer, or null when there is none or it is another
            // Observer type.
            if (isShutdown || !(observer instanceof BaseResponseObserver)) {
                return;
            }

            ((BaseResponseObserver<?, ?>) observer).onCancel(
                    newRequest == null ? null : (newRequest.observer instanceof BaseResponseObserver ?
                            ((BaseResponseObserver<?, ?>) newRequest.observer) : null));
        }

        public boolean isValid() {
            return disposable != null && !disposable.isDisposed();
        }
    }
}

/*
 * Wraps the body of each response whose URL has listeners in a counting source, so reads of that
 * body report progress to those listeners.
 */
package me.jessyan.progressmanager;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import me.jessyan.progressmanager.body.ProgressInfo;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Replacement for ProgressManager (the library is not served): a client made {@link #with} it
 * tells the listeners added for a URL how much of that URL's response body has been read.
 */
public final class ProgressManager {

    private static final ProgressManager INSTANCE = new ProgressManager();

    private final Map<String, List<ProgressListener>> responseListeners = new ConcurrentHashMap<>();

    private ProgressManager() {
    }

    public static ProgressManager getInstance() {
        return INSTANCE;
    }

    /** Adds the interceptor that reports the reading of response bodies. */
    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addNetworkInterceptor(chain -> wrap(chain.proceed(chain.request())));
    }

    public void addResponseListener(String url, ProgressListener listener) {
        responseListeners.computeIfAbsent(url, key -> new CopyOnWriteArrayList<>()).add(listener);
    }

    private Response wrap(Response response) {
        List<ProgressListener> listeners = responseListeners.get(response.request().url().toString());
        if (listeners == null || listeners.isEmpty() || response.body() == null) {
            return response;
        }
        return response.newBuilder().body(new ProgressBody(response.body(), listeners)).build();
    }

    private static final class ProgressBody extends ResponseBody {

        private final ResponseBody body;
        private final List<ProgressListener> listeners;
        private final long id = System.nanoTime();
        private BufferedSource source;

        ProgressBody(ResponseBody body, List<ProgressListener> listeners) {
            this.body = body;
            this.listeners = listeners;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    private long read;

                    // The listeners are called on the thread reading the body, at every read, with
                    // no interval and no move to the main thread, unlike the library, which posts
                    // progress to the main thread at its refresh interval.
                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long count;
                        try {
                            count = super.read(sink, byteCount);
                        } catch (IOException e) {
                            for (ProgressListener listener : listeners) {
                                listener.onError(id, e);
                            }
                            throw e;
                        }
                        long length = contentLength();
                        read += count == -1 ? 0 : count;
                        if (count != -1 || read >= length) {
                            ProgressInfo info = new ProgressInfo(id, read, length < 0 && count == -1 ? read : length);
                            for (ProgressListener listener : listeners) {
                                listener.onProgress(info);
                            }
                        }
                        return count;
                    }
                });
            }
            return source;
        }
    }
}

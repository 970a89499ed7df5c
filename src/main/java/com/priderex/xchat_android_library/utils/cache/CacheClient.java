/*
 * Stores values as JSON under string keys in a CacheStorage, doing storage writes and reads on a
 * BackgroundWorker and delivering read results to callbacks on the main thread. Before
 * serialization each value is wrapped in a CachePacket whose CacheHeader holds key, expiry and
 * creation time. Reads for the same key are coalesced: get() adds a CacheRequest to a per-key
 * queue and posts a task that reads storage once and answers every request still queued. Results
 * travel back to the main looper as Message objects carrying the CacheRequest.
 */
package com.priderex.xchat_android_library.utils.cache;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.priderex.xchat_android_library.utils.StringUtils2;
import com.priderex.xchat_android_library.utils.json.JsonUtils;
import com.priderex.xchat_android_library.utils.log.LogUtils;
import com.priderex.xchat_android_library.utils.thread.BackgroundWorker;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Persistent cache client
 * 持久化存储客户端
 */

@SuppressLint("HandlerLeak")
public class CacheClient {

    /**
     * Get cache header and content
     */
    public class CachePacket implements Serializable {
        /**
         * Serialized together with the header by putWithExpire; getContent returns only this
         * field.
         */
        private Object content;
        private CacheHeader header;

        public CachePacket(CacheHeader header, Object content) {
            this.header = header;
            this.content = content;
        }

        public Object getContent() {
            return content;
        }

        public CacheHeader getHeader() {

            return header;
        }

        public void setContents(Object contents) {
            this.content = contents;
        }

        public void setHeader(CacheHeader header) {
            this.header = header;
        }
    }

    /**
     * Cache header info
     */
    public class CacheHeader implements Serializable {
        private long createTime;
        private long expired;

        /**
         * cache key
         */
        private String key;

        public CacheHeader(String key, long expired, long createTime) {
            this.key = key;
            this.expired = expired;
            this.createTime = createTime;
        }

        public long getCreateTime() {
            return createTime;
        }

        public long getExpired() {
            return expired;
        }

        public String getKey() {
            return key;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setExpired(long expired) {
            this.expired = expired;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }

    /**
     * Cache request
     */
    public class CacheRequest {
        /**
         * Callback and errorCallback are set when get() enqueues the request; data and error are
         * filled in by the background read just before the request is sent to mainHandler.
         */
        private CacheException error;
        private ValueCallback2 callback;
        private ErrorCallback errorCallback;

        private Object data;

        /**
         * Get request data
         *
         * @return the data
         */
        public Object getData() {
            return data;
        }

        /**
         * Get error
         *
         * @return the cache exception
         */
        public CacheException getError() {
            return error;
        }

        public ErrorCallback getErrorCallback() {
            return errorCallback;
        }

        public ValueCallback2 getCallback() {
            return callback;
        }

        public void setError(CacheException error) {
            this.error = error;
        }

        public void setData(Object data) {
            this.data = data;
        }

        public void setErrorCallback(ErrorCallback errorCallback) {
            this.errorCallback = errorCallback;
        }

        public void setCallback(ValueCallback2 callback) {
            this.callback = callback;
        }
    }


    private String cacheName;

    private BackgroundWorker executor;

    private long defaultExpired;

    /**
     * Runs on the main looper. Each callback present is invoked in its own try, so a throwing
     * value callback does not stop the error callback; on a failed read the value callback still
     * runs and receives the empty string.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            CacheRequest result = (CacheRequest) msg.obj;
            if (result.getCallback() != null) {
                try {
                    result.getCallback().onResult(result.getData());
                } catch (Exception ex) {
                    LogUtils.logError(this, ex);
                }
            }

            if (result.getErrorCallback() != null) {
                try {
                    result.getErrorCallback().onError(result.getError());
                } catch (Exception ex) {
                    LogUtils.logError(this, ex);
                }
            }
        }
    };

    /**
     * One queue per key, created lazily and never removed; the synchronized block in get() keeps
     * two threads from installing separate queues for the same key.
     */
    private Map<String, BlockingQueue<CacheRequest>> queues =
            new ConcurrentHashMap<String, BlockingQueue<CacheRequest>>();

    private CacheStorage storage;

    protected CacheClient(String cacheName) {
        // Default expiry is 1 * 60 * 60 * 1000 = 3,600,000, which is one hour when read as
        // milliseconds like createTime.
        this(cacheName, 1 * 60 * 60 * 1000L);
    }

    protected CacheClient(String cacheName, long defaultExpired) {
        this.executor = new BackgroundWorker("CacheClient");
        this.defaultExpired = defaultExpired;
        this.cacheName = cacheName;
        this.storage = new CacheStorage(cacheName);
    }

    /**
     * Get cache value
     *
     * @param key the key string
     */
    public void get(final String key, ValueCallback2 callback) {
        get(key, callback, null);
    }

    /**
     * get cache
     *
     * @param key
     * @param defaultValueCallback value callback
     * @param errorCallback        error callback
     */
    public void get(final String key, final ValueCallback2 defaultValueCallback, ErrorCallback errorCallback) {

        // Blank keys return without queuing anything, so no callback is ever invoked for them.
        if (StringUtils2.isBlank(key)) {
            return;
        }

        BlockingQueue<CacheRequest> queue;
        synchronized (queues) {
            queue = queues.get(key);
            if (queue == null) {
                queue = new LinkedBlockingQueue<CacheRequest>();
                queues.put(key, queue);
            }
        }

        CacheRequest pair = new CacheRequest();
        pair.setCallback(defaultValueCallback);
        pair.setErrorCallback(errorCallback);
        // The request is queued before its task is posted, so that task, or an earlier one for the
        // same key that has not drained yet, will find and answer it.
        queue.add(pair);

        executor.post(new Runnable() {

            @Override
            public void run() {
                // Stays the empty string if the read fails, so callbacks then see "" as data
                // alongside a non-null error.
                Object result = "";
                CacheException error = null;
                BlockingQueue<CacheRequest> queue = queues.get(key);
                // An earlier task for this key may already have answered this request along with
                // its own. Example: three get calls for one key before the worker runs post three
                // tasks; the first reads once and answers all three, and the other two return
                // here.
                if (queue.isEmpty()) {
                    return;
                }

                try {
                    // NoSuchKeyException is passed on as it is, while any other exception is
                    // wrapped in a CacheException carrying the key.
                    result = getContent(key);
                } catch (NoSuchKeyException ex) {
                    error = ex;
                    LogUtils.logError(this, ex);
                } catch (Exception ex) {
                    // wrap otherwise exception to cache exception
                    CacheException cacheException = new CacheException(key, "Wrap otherwise exceptions", ex);
                    LogUtils.logError(this, cacheException);
                    error = cacheException;
                }

                CacheRequest response;
                // Drains every request queued so far, including ones added while getContent was
                // running, so they all share this single result and error.
                while ((response = queue.poll()) != null) {
                    response.setData(result);
                    response.setError(error);

                    // Each response goes in its own Message, taken from the Message pool through
                    // obtain().
                    Message msg = Message.obtain();
                    msg.obj = response;
                    mainHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Reads the stored content on the caller's thread. Only the content is returned; the header's
     * expiry and creation time are not checked.
     */
    public Object getContent(String key) throws Exception {
        // Runs synchronously on the calling thread; get() calls it on the worker thread and turns
        // its exceptions into the error passed to callbacks.
        return JsonUtils.fromJson(storage.get(key), CachePacket.class).getContent();
    }

    /**
     * Put cache value
     *
     * @param key
     * @param value
     */
    public void put(String key, Object value) {
        putWithExpire(key, value, defaultExpired);
    }

    /**
     * Cache
     *
     * @param key     the key string
     * @param value   the value string
     * @param expired the expired long
     */
    public void putWithExpire(final String key, final Object value, final long expired) {

        if (StringUtils2.isBlank(key)) {
            return;
        }

        // The creation time is the current wall-clock time, and the JSON is built right here on
        // the caller's thread, so changes made to value after this call are not part of what is
        // stored.
        final CacheHeader header = new CacheHeader(key, expired, System.currentTimeMillis());
        final CachePacket cachePacket = new CachePacket(header, value);

        final String data = JsonUtils.toJson(cachePacket);

        executor.post(new Runnable() {

            @Override
            public void run() {
                // Only the storage write is deferred to the worker; expired travels both inside
                // the JSON header and as the storage's own expiry argument.
                storage.put(key, data, expired);
            }
        });

    }
}

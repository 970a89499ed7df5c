/*
 * Abstract base that turns tracked events into HTTP requests for one endpoint and sends them
 * through a pluggable Client. The constructor copies settings from a Builder and builds the base
 * URI once. buildRequests then splits an EventBatch into RequestBatch items, one per event for GET
 * or size-limited groups for POST, and sendRequest executes each one and returns its status code.
 * Subclasses supply add and flush, which decide when batches are built and sent. Request building
 * and getUri share the single uriBuilder, and both clear its query.
 */
package com.meizu.cloud.pushsdk.emitter;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.meizu.cloud.pushsdk.payload.EmitterEvent;
import com.meizu.cloud.pushsdk.payload.SelfDescribingJson;
import com.meizu.cloud.pushsdk.tracker.utils.DebugLogger2;
import com.meizu.cloud.pushsdk.tracker.utils.IdUtils;
import com.meizu.cloud.pushsdk.networking.http.Client;
import com.meizu.cloud.pushsdk.networking.http.HttpUrlConnectionClient;
import com.meizu.cloud.pushsdk.networking.http.MediaType;
import com.meizu.cloud.pushsdk.networking.http.Request;
import com.meizu.cloud.pushsdk.networking.http.RequestBody;
import com.meizu.cloud.pushsdk.networking.http.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public abstract class Emitter {

    protected Callback callback;
    protected Context context;
    protected HttpMethod method;
    protected String endpoint;
    protected BatchType batchType; //是否批量发送
    protected Protocol protocol; //协议名称
    protected SSLSocketFactory sslSocketFactory;
    protected HostnameVerifier hostnameVerifier;
    protected int threadCount;
    protected Uri.Builder uriBuilder;
    protected Client httpClient;
    /**
     * These overheads are added to event byte sizes in buildRequests to estimate request length
     * before comparing it with maxGetBytes or maxPostBytes.
     */
    protected int batchOverhead = 88; //批量事件开销大小
    protected int eventOverhead = 22; //单个事件结束开销大小
    protected long maxGetBytes; //get 请求允许的最大长度
    protected long maxPostBytes; //post 请求允许的最大长度
    protected int retryLimit; //重试次数
    protected int eventLimit; //每次发送的事件总数
    protected TimeUnit timeUnit;
    private final String tag = Emitter.class.getSimpleName();
    protected final MediaType jsonContentType = MediaType.parse("application/json; charset=utf-8");
    protected AtomicBoolean running = new AtomicBoolean(false);

    /**
     * initUri must run after protocol, endpoint and method are copied, since it reads all three.
     */
    public Emitter(Builder builder) {
        this.method = builder.method;
        this.callback = builder.callback;
        this.context = builder.context;
        this.batchType = builder.batchType;
        this.protocol = builder.protocol;
        this.sslSocketFactory = builder.sslSocketFactory;
        this.hostnameVerifier = builder.hostnameVerifier;
        this.threadCount = builder.threadCount;
        this.retryLimit = builder.retryLimit;
        this.eventLimit = builder.eventLimit;
        this.maxGetBytes = builder.maxGetBytes;
        this.maxPostBytes = builder.maxPostBytes;
        this.endpoint = builder.endpoint;
        this.timeUnit = builder.timeUnit;
        this.httpClient = builder.httpClient;

        initUri();
        DebugLogger2.info(tag, "Emitter created successfully!");
    }

    /**
     * Stamps stm with the current time, clears the query left by the previous GET, then appends
     * every map entry as a query parameter. Each value must be a String, or the cast fails.
     */
    private Request buildGetRequest(EmitterEvent event) {
        //添加发送时间戳标记
        addStm(event, "");
        uriBuilder.clearQuery();
        HashMap payload = (HashMap) event.getMap();

        for (String key : (Set<String>) payload.keySet()) {
            String value = (String) payload.get(key);
            uriBuilder.appendQueryParameter(key, value);
        }

        String uri = uriBuilder.build().toString();
        return new Request.Builder()
                .url(uri)
                .get()
                .build();
    }

    /**
     * Wraps all the event maps in one SelfDescribingJson with schema push_group_data and posts it
     * as a UTF-8 JSON body. Unlike the GET path, this adds no stm stamp.
     */
    private Request buildPostRequest(ArrayList<EmitterEvent> events) {
        ArrayList payloadList = new ArrayList<>();
        StringBuffer eventSb = new StringBuffer();
        for (EmitterEvent event : events) {
            eventSb.append(event.toString());
            payloadList.add(event.getMap());
        }
        SelfDescribingJson sdj =
                new SelfDescribingJson("push_group_data", payloadList);

        DebugLogger2.debug(tag, "final SelfDescribingJson " + sdj);
        String uri = uriBuilder.build().toString();
        RequestBody requestBody = RequestBody.create(jsonContentType, sdj.toString());
        Request oneRequest = new Request.Builder()
                .url(uri)
                .post(requestBody)
                .build();

        return oneRequest;
    }

    /**
     * An empty stm means the current timestamp is used; any other value is stored as given.
     */
    private void addStm(EmitterEvent event, String stm) {
        event.add("stm", stm.equals("") ? IdUtils.getTimestamp() : stm);
    }

    /**
     * Only 2xx codes count: 204 passes, while 304 and 404 do not.
     */
    protected boolean isSuccessful(int status) {
        return status >= 200 && status < 300;
    }

    /**
     * Returns the HTTP status, or -1 when the client throws IOException. The body is closed in
     * every case, after the code has been read.
     */
    protected int sendRequest(final Request request) {
        Response response = null;
        try {
            // Get status code
            DebugLogger2.debug(tag, "Sending request: %s", request);
            response = httpClient.execute(request);
            return response.code();
        } catch (IOException e) {
            DebugLogger2.error(tag, "Request sending failed: %s", Log.getStackTraceString(e));
            return -1;
        } finally {
            closeResponse(response);
        }
    }

    /**
     * Event i is paired with id i, so the batch's events and ids lists must match in order and
     * length.
     */
    protected LinkedList<RequestBatch> buildRequests(final EventBatch eventBatch) {
        final int eventsSize = eventBatch.getEvents().size();
        final LinkedList<Long> emitterEventIds = eventBatch.getIds();
        final LinkedList<RequestBatch> requestBatches = new LinkedList<>();

        // GET sends each event alone. An event is flagged oversized when its size plus
        // eventOverhead exceeds maxGetBytes (for example 39990 + 22 = 40012 > 40000 under the
        // defaults), but its request is still built.
        if (method == HttpMethod.GET) {
            for (int itr = 0; itr < eventsSize; itr++) {
                //Create arrays with only one event
                final LinkedList<Long> thisEventId = new LinkedList<Long>();
                thisEventId.add(emitterEventIds.get(itr));
                EmitterEvent event = eventBatch.getEvents().get(itr);
                boolean oversize = (event.getByteSize() + eventOverhead) > maxGetBytes;
                Request oneRequest = buildGetRequest(event);
                requestBatches.add(new RequestBatch(oversize, oneRequest, thisEventId));
            }
        } else {
            // Events are taken in windows of the batch type's size, and whatever is left at the
            // end of a window is flushed, so no request mixes events from two windows.
            for (int itr = 0; itr < eventsSize; itr += batchType.getBatchSize()) {
                long currentRequestByteSize = 0;
                LinkedList<Long> thisRequestIds = new LinkedList<Long>();
                ArrayList<EmitterEvent> requestEvents = new ArrayList<>();

                for (int counter = itr; counter < itr + batchType.getBatchSize() && counter < eventsSize; counter++) {
                    EmitterEvent event = eventBatch.getEvents().get(counter);
                    long eventSize = event.getByteSize() + eventOverhead;

                    // An event that cannot fit even on its own goes out in its own request flagged
                    // oversized, and is not added to the current group. For example, 39900 + 22 +
                    // 88 = 40010 > 40000 by default.
                    if (eventSize + batchOverhead > maxPostBytes) {
                        final ArrayList<EmitterEvent> oversizedEventArray = new ArrayList<>();
                        final LinkedList<Long> oversizedIdArray = new LinkedList<>();
                        oversizedEventArray.add(event);
                        oversizedIdArray.add(emitterEventIds.get(counter));
                        Request oneRequest = buildPostRequest(oversizedEventArray);
                        requestBatches.add(new RequestBatch(true, oneRequest, oversizedIdArray));
                    } else {
                        currentRequestByteSize += eventSize;
                        // The running total already includes this event, while the size term
                        // counts only the events before it. With the default limit and two events
                        // of 20000 bytes, the first gives 20022 + 88 - 1 = 20109 and joins the
                        // group. The second gives 40044 + 88 + 0 = 40132, so the first is sent and
                        // the second starts a new group.
                        if (currentRequestByteSize + batchOverhead + (requestEvents.size() - 1) > maxPostBytes) {
                            Request oneRequest = buildPostRequest(requestEvents);
                            requestBatches.add(new RequestBatch(false, oneRequest, thisRequestIds));

                            currentRequestByteSize = eventSize;
                            thisRequestIds = new LinkedList<>();
                            requestEvents = new ArrayList<>();

                            requestEvents.add(event);
                            thisRequestIds.add(emitterEventIds.get(counter));
                        } else {
                            requestEvents.add(event);
                            thisRequestIds.add(emitterEventIds.get(counter));
                        }
                    }
                }

                // Sends the group that is still open when the window ends.
                if (!requestEvents.isEmpty()) {
                    Request oneRequest = buildPostRequest(requestEvents);
                    requestBatches.add(new RequestBatch(false, oneRequest, thisRequestIds));
                }
            }
        }
        return requestBatches;
    }

    private void initUri() {
        DebugLogger2.error(tag,"security " + protocol);
        uriBuilder = Uri
                .parse((protocol == Protocol.HTTP ? "http://" : "https://") + endpoint).buildUpon();
        if (method == HttpMethod.GET) {
            uriBuilder.appendPath("i");
        } else {
            uriBuilder.appendEncodedPath("push_data_report/mobile");
        }
    }

    /**
     * Tolerates a null response or body, and only logs errors raised while closing.
     */
    protected void closeResponse(final Response response) {
        try {
            if (response != null) {
                if (response.body() != null) {
                    response.body().close(); // Don't throw NPE in case ever.
                }
            }
        } catch (Exception e) {
            DebugLogger2.debug(tag, "Unable to close source data");
        }
    }

    /**
     * Clearing the query here also removes whatever buildGetRequest appended to the shared
     * builder.
     */
    public String getUri() {
        return uriBuilder.clearQuery().build().toString();
    }

    public abstract void flush();

    public abstract void add(EmitterEvent event, boolean flush);

    // --- Builder

    /**
     * Builder for Emitter
     */
    public static class Builder {
        /**
         * Defaults are POST, Single batching, HTTPS, 5 threads, 250 events, 5 retries, 40000-byte
         * GET and POST limits, and seconds as the time unit.
         */
        protected Callback callback = null;
        protected final Context context;
        protected HttpMethod method = HttpMethod.POST;
        protected BatchType batchType = BatchType.Single;
        protected int threadCount = 5;
        protected Protocol protocol = Protocol.HTTPS;
        protected final String endpoint;
        protected SSLSocketFactory sslSocketFactory = null;
        protected HostnameVerifier hostnameVerifier = null;
        protected int eventLimit = 250;
        protected int retryLimit = 5;
        protected long maxGetBytes = 40000;
        protected long maxPostBytes = 40000;
        protected TimeUnit timeUnit = TimeUnit.SECONDS;
        /**
         * Each Builder starts with its own HttpUrlConnectionClient; setHttpClient ignores null, so
         * this default stays in that case.
         */
        protected Client httpClient = new HttpUrlConnectionClient();
        private Class<? extends Emitter> emitterClass = null;

        /**
         * Endpoint and context are fixed here and have no setters.
         */
        public Builder(final String endpoint,
                       final Context context, Class<? extends Emitter> emitterClass) {
            this.endpoint = endpoint;
            this.context = context;
            // Set emitter class instance
            this.emitterClass = emitterClass;
        }

        public Builder setThreadCount(final int threadCount) {
            this.threadCount = threadCount;
            return this;
        }

        public Builder setHttpClient(Client client) {
            if (client != null) {
                this.httpClient = client;
                DebugLogger2.info(Builder.class.getSimpleName(), "set new call " + client);
            }
            return this;
        }

        public Builder setBatchType(BatchType batchType) {
            this.batchType = batchType;
            return this;
        }

        public Builder setCallback(final Callback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Sets retryLimit, which the Emitter copies at construction.
         */
        public Builder setRetryLimit(int rateLimit) {
            this.retryLimit = rateLimit;
            return this;
        }

        public Builder setEventLimit(int rateLimit) {
            this.eventLimit = rateLimit;
            return this;
        }
    }
}

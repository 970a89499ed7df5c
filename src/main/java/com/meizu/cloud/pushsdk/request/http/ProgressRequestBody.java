/*
 * Decorates a RequestBody so that each chunk reaching the network sink is counted and posted as a
 * progress message to a ProgressHandler. Content type and length come from the delegate. With a
 * null listener no handler is created and no messages are sent.
 */
package com.meizu.cloud.pushsdk.request.http;

import com.meizu.cloud.pushsdk.request.callback.ProgressListener;
import com.meizu.cloud.pushsdk.networking.http.MediaType;
import com.meizu.cloud.pushsdk.networking.http.RequestBody;
import com.meizu.cloud.pushsdk.networking.io.Buffer;
import com.meizu.cloud.pushsdk.networking.io.BufferedSink;
import com.meizu.cloud.pushsdk.networking.io.ForwardingSink;
import com.meizu.cloud.pushsdk.networking.io.Okio;
import com.meizu.cloud.pushsdk.networking.io.Sink;
import com.meizu.cloud.pushsdk.networking.model.ProgressMessage;

import java.io.IOException;

public class ProgressRequestBody extends RequestBody {

        private final RequestBody delegate;
        private ProgressHandler progressHandler;
        private BufferedSink sink;
        public ProgressRequestBody(RequestBody delegate,ProgressListener listener) {
            this.delegate = delegate;
            if(listener != null) {
                this.progressHandler = new ProgressHandler(listener);
            }
        }

        private Sink wrapSink(Sink sink) {
            return new ForwardingSink(sink) {
                long bytesWritten = 0;
                long totalBytes = 0;
                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);

                    // The total is read lazily on the first write and read again while it stays 0.
                    // Example: writes of 8192, 8192 and 3616 bytes of a 20000-byte body report
                    // 8192, 16384 and 20000 of 20000.
                    if (totalBytes == 0) {
                        totalBytes = contentLength();
                    }
                    bytesWritten += byteCount;
                    if (progressHandler != null) {
                        // message code 1: progress update
                        progressHandler.obtainMessage(1,
                                new ProgressMessage(bytesWritten, totalBytes)).sendToTarget();
                    }
                }
            };
        }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The wrapped sink is built once and reused, so later writeTo calls keep adding to the
        // same byte count.
        if(this.sink == null) {
            this.sink = Okio.buffer(wrapSink(sink));
        }
        delegate.writeTo(this.sink);
        // The buffered sink holds bytes until it is flushed; flushing pushes the tail through the
        // counting sink so the final progress update is sent.
        this.sink.flush();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }
}

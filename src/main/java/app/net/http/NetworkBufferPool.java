package app.net.http;

import java.util.ArrayDeque;

/**
 * Reuses the byte buffers HttpUtil reads responses and files with, so that each request does not allocate
 * its own. At most MAX_POOLED buffers are kept; a buffer of another size is not taken back.
 */
public class NetworkBufferPool {
    private static final int BUFFER_SIZE = 4096;
    private static final int MAX_POOLED = 8;
    private static final NetworkBufferPool INSTANCE = new NetworkBufferPool();

    private final ArrayDeque<byte[]> pool = new ArrayDeque<>();

    public static NetworkBufferPool getInstance() {
        return INSTANCE;
    }

    public synchronized byte[] getBuffer() {
        byte[] buffer = pool.pollFirst();
        return buffer != null ? buffer : new byte[BUFFER_SIZE];
    }

    public synchronized void recycleBuffer(byte[] buffer) {
        if (buffer != null && buffer.length == BUFFER_SIZE && pool.size() < MAX_POOLED) {
            pool.addFirst(buffer);
        }
    }
}

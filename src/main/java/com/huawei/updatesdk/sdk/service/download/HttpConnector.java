/*
 * Opens HTTP connections for downloads, limits how long a connect may take, and reads total
 * lengths from Content-Range values. Loading the class runs the static initializer, which sets
 * process-wide HTTPS defaults once. A caller takes the shared instance and calls openConnection to
 * get a configured connection that is not yet connected. It then passes that connection to
 * connectWithTimeout, which connects on a worker thread and reports success or failure as a
 * ConnectResult instead of throwing.
 */
package com.huawei.updatesdk.sdk.service.download;

import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import com.huawei.updatesdk.sdk.service.download.progress.DownloadTask;
import lib.shared.sdk.core.support.log.internal.impl.Logger2;
import lib.shared.sdk.core.support.util.StringUtil2;
import app.crypto.check.NetworkUtil2;
import app.context.NetworkContext;

public class HttpConnector {
    private static volatile HttpConnector instance = null;

    static {
        // Runs once at class load, so the HTTPS defaults set here apply to every
        // HttpsURLConnection the process opens afterwards, not only to those opened by this class.
        configureSsl();
    }

    // Reads the total length that follows '/' in a Content-Range value such as "bytes 0-99/1000".
    public static long parseRangeLength(String str) {
        long j = -1;
        if (StringUtil2.isEmpty(str)) {
            return -1;
        }
        // Values that do not start with "bytes" return -1 without logging a warning.
        if (str.startsWith("bytes")) {
            int indexOf = str.indexOf(47);
            String str2 = "getEntityLegth failed Content-Range";
            if (-1 != indexOf) {
                try {
                    j = Long.parseLong(str.substring(indexOf + 1));
                    Logger2.info("HiAppDownload", "get new filelength by Content-Range:" + j);
                    return j;
                } catch (NumberFormatException unused) {
                    str2 = "getEntityLegth NumberFormatException";
                }
            }
            Logger2.warn("HiAppDownload", str2);
        }
        return j;
    }

    /**
     * Returns null only when the connection is null; otherwise it always returns a ConnectResult.
     * When z is true and a task is given, the task keeps the Future of the connect attempt.
     */
    public static ConnectResult connectWithTimeout(DownloadTask downloadTask, final HttpURLConnection httpURLConnection, boolean z) {
        if (httpURLConnection == null) {
            return null;
        }
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future<ConnectResult> submit = executor.submit(new Callable<ConnectResult>() {
            public ConnectResult connect() {
                ConnectResult connectResult = new ConnectResult();
                try {
                    httpURLConnection.connect();
                    connectResult.setConnected(true);
                    return connectResult;
                } catch (IOException e) {
                    connectResult.setException(e);
                    return connectResult;
                }
            }

            @Override // java.util.concurrent.Callable
            public ConnectResult call() throws Exception {
                return connect();
            }
        });
        // Lets the single worker thread end once the connect finishes; it does not stop a connect
        // that is already running.
        executor.shutdown();
        if (downloadTask != null && z) {
            downloadTask.setFuture(submit);
        }
        ConnectResult connectResult = new ConnectResult();
        try {
            // Waits at most 8000 ms. On timeout the worker is not cancelled, so the connect may
            // still finish later, but the caller already has a SocketTimeoutException result.
            return submit.get(8000L, TimeUnit.MILLISECONDS);
        } catch (TimeoutException unused) {
            connectResult.setException(new SocketTimeoutException("connect timeout"));
            return connectResult;
        } catch (Exception e) {
            connectResult.setException(e);
            return connectResult;
        }
    }

    /**
     * Creates the shared instance on first use; the class lock makes sure only one instance is
     * ever built.
     */
    public static synchronized HttpConnector getInstance() {
        HttpConnector httpConnector;
        synchronized (HttpConnector.class) {
            if (instance == null) {
                instance = new HttpConnector();
            }
            httpConnector = instance;
        }
        return httpConnector;
    }

    private static void configureSsl() {
        try {
            SSLContext instance2 = SSLContext.getInstance("TLS");
            // Passing null key and trust managers makes the context use the platform defaults for
            // both.
            instance2.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(instance2.getSocketFactory());
        } catch (KeyManagementException | NoSuchAlgorithmException e) {
            Logger2.error("HiAppDownload", "disableSSLCertificateChecking exception", e);
        }
        // The old default is captured before it is replaced, so the new verifier delegates to the
        // previous one rather than to itself.
        final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
            @Override // javax.net.ssl.HostnameVerifier
            public boolean verify(String str, SSLSession sSLSession) {
                // A host passes only if it is non-empty, equals the session's peer host exactly,
                // and also passes the previous default verifier.
                return !TextUtils.isEmpty(str) && sSLSession != null && str.equals(sSLSession.getPeerHost())
                        && defaultVerifier.verify(str, sSLSession);
            }
        });
    }

    private Proxy getProxy() {
        // Returns null when no proxy is enabled, which makes openConnection connect directly.
        if (NetworkUtil2.isProxyEnabled(NetworkContext.getInstance().getContext())) {
            return NetworkUtil2.getActiveProxy();
        }
        return null;
    }

    public HttpURLConnection openConnection(String str, boolean z) throws IOException {
        URL url = new URL(str);
        Proxy proxy = getProxy();
        HttpURLConnection httpURLConnection = (HttpURLConnection) (proxy == null ? url.openConnection() : url.openConnection(proxy));
        // This 7000 ms socket connect timeout is separate from the 8000 ms limit in
        // connectWithTimeout; the 10000 ms read timeout applies to each blocking read.
        httpURLConnection.setConnectTimeout(7000);
        httpURLConnection.setReadTimeout(10000);
        httpURLConnection.setUseCaches(false);
        httpURLConnection.setDoInput(true);
        // "identity" asks the server not to compress the body, so lengths and byte ranges refer to
        // the raw file bytes.
        httpURLConnection.setRequestProperty("Accept-Encoding", "identity");
        httpURLConnection.setInstanceFollowRedirects(z);
        return httpURLConnection;
    }

    /**
     * Result of one connect attempt. On success connected is true; on failure connected stays
     * false and exception holds the cause, which is a SocketTimeoutException when the wait times
     * out.
     */
    public static class ConnectResult {
        private boolean connected = false;
        private Exception exception = null;

        public void setException(Exception exc) {
            this.exception = exc;
        }

        public void setConnected(boolean z) {
            this.connected = z;
        }

        public boolean isConnected() {
            return this.connected;
        }

        public Exception getException() {
            return this.exception;
        }
    }
}

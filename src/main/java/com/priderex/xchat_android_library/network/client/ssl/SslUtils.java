/*
 * Builds a TLS socket factory and its matching X509 trust manager from an optional BKS client key
 * store and optional X.509 certificate streams. createSslConfig gets managers from
 * createKeyManagers and createTrustManagers, each of which logs its errors and returns null. Given
 * custom trust managers, it wraps them in FallbackTrustManager, which tries the platform trust
 * store first and the custom certificates second. Otherwise it uses the platform trust manager
 * alone.
 */
package com.priderex.xchat_android_library.network.client.ssl;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import com.priderex.xchat_android_library.net.util.LogUtils;

public class SslUtils {

    /**
     * Pairs the socket factory with the trust manager its context was initialised with, so a
     * client builder can be given both.
     */
    public static class SslConfig {
        public SSLSocketFactory socketFactory;
        public X509TrustManager trustManager;
    }

    /**
     * A null key file or password gives no client keys. Null or empty trustFiles means only the
     * platform trust store is used. Algorithm, key-management and key store failures surface as
     * AssertionError.
     */
    public static SslConfig createSslConfig(InputStream keyFile, String keyPass, InputStream[] trustFiles) {
        SslConfig sslConfig = new SslConfig();
        try {
            KeyManager[] keyManagers = createKeyManagers(keyFile, keyPass);
            TrustManager[] trustManagers = createTrustManagers(trustFiles);
            SSLContext ctx = SSLContext.getInstance("TLS");
            X509TrustManager trustManager = null;
            // Null also results when loading the certificates failed, so after logging, a bad
            // certificate stream falls back to platform trust only.
            if (trustManagers != null) {
                trustManager = new FallbackTrustManager(findX509TrustManager(trustManagers));
            } else {
                // 未提供证书时使用系统默认的信任管理器
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore) null);
                trustManager = findX509TrustManager(tmf.getTrustManagers());
            }
            // Only the single chosen trust manager is installed, and the null SecureRandom lets
            // the context use its default source.
            ctx.init(keyManagers, new TrustManager[]{trustManager}, null);
            sslConfig.socketFactory = ctx.getSocketFactory();
            sslConfig.trustManager = trustManager;
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        } catch (KeyManagementException e) {
            throw new AssertionError(e);
        } catch (KeyStoreException e) {
            throw new AssertionError(e);
        }
        return sslConfig;
    }

    /**
     * Loads the stream as a BKS key store and uses keyPass both to open the store and to unlock
     * its private keys. Returns null when either argument is null or when any step throws.
     */
    private static KeyManager[] createKeyManagers(InputStream keyFile, String keyPass) {
        if (keyFile == null || keyPass == null) return null;
        try {
            KeyStore clientKeyStore = KeyStore.getInstance("BKS");
            clientKeyStore.load(keyFile, keyPass.toCharArray());
            String algorithm = KeyManagerFactory.getDefaultAlgorithm();
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(algorithm);
            keyManagerFactory.init(clientKeyStore, keyPass.toCharArray());
            return keyManagerFactory.getKeyManagers();
        } catch (KeyStoreException e) {
            LogUtils.logError(e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            LogUtils.logError(e.getMessage());
        } catch (UnrecoverableKeyException e) {
            LogUtils.logError(e.getMessage());
        } catch (CertificateException e) {
            LogUtils.logError(e.getMessage());
        } catch (IOException e) {
            LogUtils.logError(e.getMessage());
        } catch (Exception e) {
            LogUtils.logError(e.getMessage());
        }

        return null;
    }

    /**
     * Stores every certificate stream in a fresh in-memory key store under a position-based alias
     * (three streams give "0", "1", "2") and builds trust managers that treat those certificates
     * as anchors. Returns null on any failure.
     */
    private static TrustManager[] createTrustManagers(InputStream... trustFiles) {
        if (trustFiles == null || trustFiles.length <= 0) return null;
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty store; certificate entries cannot be set before a
            // store is loaded.
            keyStore.load(null);

            int index = 0;
            for (InputStream certificate : trustFiles) {
                String certificateAlias = Integer.toString(index++);
                keyStore.setCertificateEntry(certificateAlias, cf.generateCertificate(certificate));
            }

            String algorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(algorithm);
            trustManagerFactory.init(keyStore);
            return trustManagerFactory.getTrustManagers();
        } catch (NoSuchAlgorithmException e) {
            LogUtils.logError(e.getMessage());
        } catch (CertificateException e) {
            LogUtils.logError(e.getMessage());
        } catch (KeyStoreException e) {
            LogUtils.logError(e.getMessage());
        } catch (Exception e) {
            LogUtils.logError(e.getMessage());
        } finally {
            // Every non-null stream is closed whether or not loading succeeded, so callers cannot
            // read these streams afterwards.
            for (InputStream certificate : trustFiles) {
                if (certificate != null) {
                    try {
                        certificate.close();
                    } catch (IOException e) {
                        LogUtils.logError(e.getMessage());
                    }
                }
            }
        }

        return null;
    }

    /**
     * Returns the first X509TrustManager in the array, or null when there is none.
     */
    private static X509TrustManager findX509TrustManager(TrustManager[] tms) {
        for (TrustManager tm : tms) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        return null;
    }

    /**
     * Accepts a server chain if the platform trust store accepts it, and otherwise only if the
     * custom certificates do.
     */
    private static class FallbackTrustManager implements X509TrustManager {

        private X509TrustManager systemTrustManager;
        private X509TrustManager customTrustManager;

        /**
         * Loads the platform trust manager at construction. Its algorithm and key store exceptions
         * propagate to createSslConfig, which rethrows them as AssertionError.
         */
        public FallbackTrustManager(X509TrustManager customTrustManager) throws NoSuchAlgorithmException, KeyStoreException {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            systemTrustManager = findX509TrustManager(tmf.getTrustManagers());
            this.customTrustManager = customTrustManager;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            try {
                systemTrustManager.checkServerTrusted(chain, authType);
            } catch (CertificateException e) {
                // A CertificateException from the custom manager propagates, so the chain is
                // rejected only when both managers reject it.
                customTrustManager.checkServerTrusted(chain, authType);
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }
}

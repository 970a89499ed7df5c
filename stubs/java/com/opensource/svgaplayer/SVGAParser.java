// Stand-in for SVGAPlayer com.opensource.svgaplayer.SVGAParser (a renderer's parser, not served). It does not
// download or decode anything: each parse completes with an (empty) SVGAVideoEntity through
// ParseCompletion.onComplete on the main looper; a missing source answers onError.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        complete(name == null || name.isEmpty() ? null : "assets/" + name, callback);
    }

    public void decodeFromURL(URL url, ParseCompletion callback) {
        complete(url == null ? null : url.toString(), callback);
    }

    public void decodeFromInputStream(InputStream inputStream, String cacheKey, ParseCompletion callback) {
        decodeFromInputStream(inputStream, cacheKey, callback, false);
    }

    public void decodeFromInputStream(InputStream inputStream, String cacheKey, ParseCompletion callback, boolean closeInputStream) {
        if (inputStream != null && closeInputStream) {
            try {
                // The stream is closed here unread; SVGAPlayer reads and decodes it first and only
                // then closes it.
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
        complete(inputStream == null ? null : "stream:" + cacheKey, callback);
    }

    /** Older name of decodeFromAssets. */
    public void parse(String assetsName, ParseCompletion callback) {
        decodeFromAssets(assetsName, callback);
    }

    /** Older name of decodeFromURL. */
    public void parse(URL url, ParseCompletion callback) {
        decodeFromURL(url, callback);
    }

    private void complete(final String source, final ParseCompletion callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (source == null) {
                    callback.onError();
                } else {
                    callback.onComplete(new SVGAVideoEntity(source));
                }
            }
        });
    }
}

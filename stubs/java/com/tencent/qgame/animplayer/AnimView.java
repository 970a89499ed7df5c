// Stand-in for Tencent VAP com.tencent.qgame.animplayer.AnimView (an MP4 animation renderer using MediaCodec
// and OpenGL, not served). It decodes and shows nothing: startPlay on a readable file calls the listener's
// onVideoConfigReady, onVideoStart, onVideoComplete and onVideoDestroy on the main looper; an unreadable file
// answers onFailed.
package com.tencent.qgame.animplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.qgame.animplayer.inter.IAnimListener;

import java.io.File;

public class AnimView extends FrameLayout {
    /** VAP's error type for a file that cannot be read. */
    public static final int REPORT_ERROR_TYPE_FILE_ERROR = 10007;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IAnimListener animListener;
    private boolean version1Enabled;
    private int loop = 1;

    public AnimView(Context context) {
        super(context);
    }

    public AnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnimListener(IAnimListener animListener) {
        this.animListener = animListener;
    }

    /** Accepts MP4 animations of the older (version 1) format too. */
    public void enableVersion1(boolean enable) {
        this.version1Enabled = enable;
    }

    public void setLoop(int playLoop) {
        this.loop = playLoop;
    }

    public void startPlay(final File file) {
        final IAnimListener listener = animListener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (file == null || !file.isFile() || !file.canRead()) {
                    listener.onFailed(REPORT_ERROR_TYPE_FILE_ERROR, "file can't read: " + file);
                    return;
                }
                AnimConfig config = new AnimConfig(file.getName());
                listener.onVideoConfigReady(config);
                listener.onVideoStart();
                listener.onVideoComplete();
                listener.onVideoDestroy();
            }
        });
    }
}

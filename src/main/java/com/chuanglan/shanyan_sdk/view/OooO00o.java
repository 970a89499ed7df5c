/*
 * Video view whose measured size is exactly the width and height its parent offers, whatever the
 * video's own proportions. Its key handling and prepared-listener registration pass straight to
 * VideoView.
 */
package com.chuanglan.shanyan_sdk.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.widget.VideoView;

public class OooO00o extends VideoView {
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        return super.onKeyDown(keyCode, keyEvent);
    }

    public OooO00o(Context context) {
        super(context);
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener onPreparedListener) {
        super.setOnPreparedListener(onPreparedListener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // onMeasure must set a measured size, and the size from the super call is replaced here.
        // For example, an exact 1080 by 600 spec gives 1080 by 600, while an unspecified spec
        // gives 0.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Fill the space offered by the parent regardless of the video's own size
        setMeasuredDimension(VideoView.getDefaultSize(0, widthMeasureSpec), VideoView.getDefaultSize(0, heightMeasureSpec));
    }
}

package com.priderex.xchat_android_core.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.priderex.xchat_android_library.utils.config.BasicConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Cuts an animation strip into its frames: square frames stacked from top to bottom (a strip as
 * wide as it is high is a single frame).
 */
public class ImageSplitter {

    public static List<Drawable> split(Bitmap bitmap) {
        List<Drawable> frames = new ArrayList<>();
        if (bitmap == null || bitmap.getWidth() <= 0) {
            return frames;
        }
        int size = bitmap.getWidth();
        int count = Math.max(1, bitmap.getHeight() / size);
        int frameHeight = count == 1 ? bitmap.getHeight() : size;
        for (int i = 0; i < count; i++) {
            Bitmap frame = Bitmap.createBitmap(bitmap, 0, i * frameHeight, size, frameHeight);
            frames.add(new BitmapDrawable(BasicConfig.INSTANCE.getAppContext().getResources(), frame));
        }
        return frames;
    }
}

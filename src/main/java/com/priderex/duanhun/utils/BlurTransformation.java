/*
 * Shrinks the source by the sampling factor onto a pooled ARGB_8888 bitmap. It then blurs those
 * pixels in place with three rounds of horizontal and vertical box blur, and returns the smaller
 * bitmap. Radius and sampling feed equals, hashCode and the disk cache key, so Glide reuses a
 * cached result only for the same pair.
 */
package com.priderex.duanhun.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that blurs the image: it is scaled down by sampling, then blurred with
 * the radius (three box-blur passes, close to a gaussian blur).
 */
public class BlurTransformation extends BitmapTransformation {

    /**
     * Part of hashCode and of the disk cache key; changing it leaves earlier cached results
     * unreachable.
     */
    private static final String ID = "com.priderex.duanhun.utils.BlurTransformation";

    private final int radius;
    private final int sampling;

    public BlurTransformation(Context context, int radius, int sampling) {
        // Both values are clamped to at least 1, which keeps the division by sampling below from
        // ever dividing by zero.
        this.radius = Math.max(1, radius);
        this.sampling = Math.max(1, sampling);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // A 400x300 source with sampling 4 gives 100x75; a side shorter than sampling still gets 1
        // pixel.
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The scale makes the whole source fit into the smaller bitmap, and the bitmap filter flag
        // smooths the shrink.
        canvas.scale(1f / sampling, 1f / sampling);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Each pass uses a third of the radius: 25 gives 8, and a radius of 1 or 2 still gives 1.
        int r = Math.max(1, radius / 3);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, width, height, r, true);
            boxBlur(pixels, width, height, r, false);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * One box-blur pass along rows (horizontal) or columns.
     */
    private static void boxBlur(int[] pixels, int width, int height, int r, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        // The line is copied first so that reads use the unblurred values while results are
        // written back into pixels.
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                line[i] = pixels[horizontal ? l * width + i : i * width + l];
            }
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, green = 0, blue = 0, n = 0;
                // The window is clipped at both ends and n counts only what was summed, so edge
                // pixels average fewer neighbours: at i 0 with r 2, three pixels are averaged.
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                    int c = line[k];
                    // >>> keeps alpha unsigned; a sign-extending shift would make an opaque alpha
                    // negative.
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    green += (c >> 8) & 0xff;
                    blue += c & 0xff;
                    n++;
                }
                pixels[horizontal ? l * width + i : i * width + l] =
                        ((a / n) << 24) | ((red / n) << 16) | ((green / n) << 8) | (blue / n);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius
                && ((BlurTransformation) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius * 1000 + sampling * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // For radius 25 and sampling 4, the ID followed by "25,4" is hashed.
        messageDigest.update((ID + radius + "," + sampling).getBytes(Charset.forName("UTF-8")));
    }
}

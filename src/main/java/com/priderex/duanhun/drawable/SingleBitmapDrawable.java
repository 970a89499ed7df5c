/*
 * Draws one image scaled to fit inside a fixed width and height, centred in that box. The
 * constructor reads the file's dimensions, takes the smaller of the two axis ratios, and blocks on
 * a Glide future for a bitmap of that size. draw() then paints the bitmap at the centring offsets.
 * An empty path or a failed load leaves no bitmap, and draw() paints nothing.
 */
package com.priderex.duanhun.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.netease.nim.uikit.support.glide.GlideApp;

import java.util.concurrent.Future;

public class SingleBitmapDrawable extends Drawable {
    private BitmapItem item;
    private Paint paint;
    private int width;
    private int height;
    private int offsetX;
    private int offsetY;
    private float scale;
    private Context context;
    private String path;

    SingleBitmapDrawable(Context context, String path, int width, int height) {
        this.path = path;
        this.width = width;
        this.height = height;
        this.context = context;
        if (!TextUtils.isEmpty(path)) {
            loadBitmap();
        }
    }


    private Rect createBounds(Bitmap bitmap) {
        Rect rect = new Rect();
        rect.left = 0;
        rect.top = 0;
        rect.right = rect.left + bitmap.getWidth();
        rect.bottom = bitmap.getHeight();
        return rect;
    }

    private void loadBitmap() {
        // 获取图片的大小
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, options);

        float scaleWidth = (width + 0f) / options.outWidth;
        float scaleHeight = (height + 0f) / options.outHeight;
        // The smaller ratio keeps the whole image inside the box: a 400x100 file in a 100x50 box
        // gives ratios 0.25 and 0.5, so it loads at 100x25.
        scale = scaleWidth > scaleHeight ? scaleHeight : scaleWidth;
        Future<Bitmap> future = GlideApp.with(context)
                .asBitmap()
                .dontTransform()
                .dontAnimate()
                .override((int) (options.outWidth * scale), (int) (options.outHeight * scale))
                .load(path)
                .submit();

        Bitmap bitmap = null;
        try {
            // Blocks the constructor until the load finishes; an exception is printed and leaves
            // bitmap null.
            bitmap = future.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            return;
        }
        item = new BitmapItem(bitmap, createBounds(bitmap));

        // Offsets use the delivered bitmap's own size; in the example above, offsetY is (50 - 25)
        // / 2 = 12.
        offsetX = (this.width - bitmap.getWidth()) / 2;
        offsetY = (this.height - bitmap.getHeight()) / 2;
        // The paint exists only after a successful load, so setAlpha and setColorFilter calls made
        // before then have no effect.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Covers the empty-path and failed-load cases, in which item is never set.
        if (item == null || item.bitmap == null) return;
        canvas.drawBitmap(item.bitmap, offsetX + item.bounds.left, offsetY + item.bounds.top, paint);
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public int getIntrinsicWidth() {
        return this.width;
    }


    @Override
    public void setAlpha(int alpha) {
        if (paint != null) {
            paint.setAlpha(alpha);
        }

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        if (paint != null) {
            paint.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    private class BitmapItem {
        private Bitmap bitmap;
        private Rect bounds;

        BitmapItem(Bitmap bitmap, Rect bounds) {
            this.bitmap = bitmap;
            this.bounds = bounds;
        }
    }
}

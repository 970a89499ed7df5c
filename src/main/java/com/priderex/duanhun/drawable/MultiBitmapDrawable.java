/*
 * Draws several images in a row as one fixed-size drawable, each image overlapping the one before
 * it. The constructor sizes every image from the first file's dimensions and narrows the overlap
 * so the row fits the given width. It then blocks on one Glide future per path and stores each
 * bitmap with its bounds. draw() paints the stored bitmaps in list order, shifted so the row is
 * centred. With fewer than two paths nothing is loaded, and draw() paints nothing.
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

import com.priderex.duanhun.ui.widget.marqueeview.DensityUtil;
import com.netease.nim.uikit.support.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

public class MultiBitmapDrawable extends Drawable {
    private List<BitmapItem> items = new ArrayList<>();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int width;
    private int height;
    private int offsetX;
    private int offsetY;
    /**
     * Step between neighbouring images as a fraction of image width; 0.5 means each image starts
     * half a width after the previous one.
     */
    private float scale;
    private Context context;
    private List<String> paths;

    MultiBitmapDrawable(Context context, List<String> paths, int width, int height) {
        this.paths = paths;
        this.width = width;
        this.height = height;
        this.context = context;
        if (paths.size() > 1) {
            loadBitmaps();
        }
    }


    private Rect createBounds(Bitmap bitmap, int index) {
        Rect rect = new Rect();
        // Image i starts i * scale widths from the left edge; with scale 0.5 and width 52, index 2
        // starts at 52.
        rect.left = (int) (index * scale * bitmap.getWidth());
        rect.top = 0;
        rect.right = rect.left + bitmap.getWidth();
        rect.bottom = bitmap.getHeight();
        return rect;
    }

    private void loadBitmaps() {
        int size = paths.size();
        // 获取第一张图片的大小
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        // Reads only the first file's size into options, without decoding pixels; every other
        // image gets this same target size.
        BitmapFactory.decodeFile(paths.get(0), options);
        // 根据大小设置显示的宽高, 如果图片高超过35dp,则以35dp为基准
        int bitmapHeight = DensityUtil.dip2px(context, 35);
        // Height is 35dp in pixels but no taller than the first image, and width keeps its aspect
        // ratio: if 35dp is 105px, a 100x200 file gives 52x105.
        if (bitmapHeight > options.outHeight) {
            bitmapHeight = options.outHeight;
        }
        int bitmapWidth = (int) (bitmapHeight / (0f + options.outHeight) * options.outWidth);
        // 相邻图片错开的距离与图片宽度之比, 默认错开半张
        // 最少需要的宽度
        scale = 0.5f;
        // One image wide plus half an image per further image, so 3 images of width 52 give 2 * 52 = 104.
        int minWidth = (int) ((size / 2.0f + 0.5f) * bitmapWidth);

        if (minWidth > width) {
            // Shrinks the step so the row ends at the right edge: width 90, image width 40 and 4
            // images give (90-40)/3 = 16 by integer division, so scale is 0.4.
            scale = ((width - bitmapWidth) / (size - 1) + 0f) / bitmapWidth;
        }

        for (int i = 0; i < size; i++) {
            Future<Bitmap> future = GlideApp.with(context)
                    .asBitmap()
                    .dontAnimate()
                    .dontTransform()
                    .override(bitmapWidth, bitmapHeight)
                    .load(paths.get(i))
                    .submit();
            Bitmap bitmap = null;
            try {
                // Blocks until Glide delivers the bitmap; a failed load is skipped, but index i
                // still advances, so that image's slot stays empty.
                bitmap = future.get();
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
            BitmapItem bitmapItem = new BitmapItem(bitmap, createBounds(bitmap, i));
            items.add(bitmapItem);
        }

        // Centres the row using the full path count; in the example above, (90 - 40 * 2.2) / 2 =
        // 1.
        offsetX = (int) ((this.width - bitmapWidth * (1 + (size - 1) * scale)) / 2);
        offsetY = (this.height - bitmapHeight) / 2;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        for (int i = 0; i < items.size(); i++) {
            canvas.drawBitmap(items.get(i).bitmap, offsetX + items.get(i).bounds.left, offsetY + items.get(i).bounds.top, paint);
        }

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
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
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

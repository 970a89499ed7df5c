/*
 * Draws a background image with one centred row of result images over it, as one frame of a face
 * animation. The constructor loads everything synchronously. loadCells sizes the cells from the
 * box width and the first image's aspect ratio, then fetches each scaled bitmap and the background
 * through Glide, blocking on each one. It also records the offsets that draw uses to centre the
 * row.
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

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.support.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/**
 * <p>一排类型</p>
 */
public class RowBitmapDrawable extends Drawable {

    private List<String> paths;
    private List<BitmapCell> cells = new ArrayList<>();
    private Bitmap backgroundBitmap;

    private int width;
    private int height;
    private String backgroundPath;
    /**
     * Pixels between neighbouring cells. When sizing cells, the gap is also counted once at each
     * outer edge.
     */
    private int cellGap = 10;
    private int offsetY;
    private int offsetX;

    private Context context;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Cells are only loaded for two or more paths.
     */
    public RowBitmapDrawable(Context context, String backgroundPath, List<String> paths, int width, int height) {
        this.paths = paths;
        this.width = width;
        this.height = height;
        this.context = context;
        this.backgroundPath = backgroundPath;
        if (paths.size() > 1) {
            loadCells();
        }
    }

    private Rect buildCellRect(Bitmap bitmap, int index) {
        Rect rect = new Rect();
        // Relies on offsetX having been computed in loadCells before the loading loop starts.
        rect.left = index * (bitmap.getWidth() + cellGap) + offsetX;
        rect.top = 0;
        rect.right = rect.left + bitmap.getWidth();
        rect.bottom = bitmap.getHeight();
        return rect;
    }


    private void loadCells() {
        int number = paths.size();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(paths.get(0), options);

        // Example: width 300, three paths, and 25 dp taken as 75 px. Then cellWidth = (300 − 75 −
        // 40) / 3 = 61 and offsetX = (300 − 183 − 20) / 2 = 48.
        int cellWidth = (width - ScreenUtil.dip2px(25)  - (number + 1) * cellGap) / number;
        offsetX = (width - cellWidth * number - (number - 1) * cellGap) / 2;
        // Cell height follows the first image's aspect ratio. A 100×120 image gives 61/100 × 120 =
        // 73, and with a height of 300, offsetY later becomes (300 − 73) / 2 = 113.
        float ratio = cellWidth / (options.outWidth + 0f);
        int cellHeight = (int) (options.outHeight * ratio);


        for (int i = 0; i < number; i++) {
            Future futureTarget = GlideApp.with(context)
                    .asBitmap().dontAnimate().dontTransform()
                    .override(cellWidth, cellHeight)
                    .load(paths.get(i)).submit();
            Bitmap bitmap = null;
            try {
                bitmap = (Bitmap) futureTarget.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap == null) {
                continue;
            }
            // Cells sit one cellGap apart starting at offsetX, so the row is centred.
            BitmapCell bitmapCell = new BitmapCell(bitmap, buildCellRect(bitmap, i));
            cells.add(bitmapCell);
        }
        try {
            // The background is scaled to the whole box and drawn at the origin. If it fails to
            // load, draw skips it and paints only the cells.
            Future  futureTarget =  GlideApp.with(context).asBitmap().dontAnimate().dontTransform()
                  .override(width, height)
                    .load(backgroundPath)
                    .submit();
            backgroundBitmap =(Bitmap) futureTarget.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        offsetY = (height - cellHeight) / 2;
    }


    @Override
    public void draw(@NonNull Canvas canvas) {
        if (backgroundBitmap != null)
            canvas.drawBitmap(backgroundBitmap, 0, 0, paint);
        for (int i = 0; i < cells.size(); i++) {
            // The horizontal position already includes offsetX from buildCellRect, so only the
            // vertical offset is added here.
            canvas.drawBitmap(cells.get(i).bitmap,  cells.get(i).bounds.left, offsetY + cells.get(i).bounds.top, paint);
        }
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public void setAlpha(int i) {
        paint.setAlpha(i);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    private class BitmapCell {
        private Bitmap bitmap;
        private Rect bounds;

        BitmapCell(Bitmap bitmap, Rect bounds) {
            this.bitmap = bitmap;
            this.bounds = bounds;
        }
    }
}

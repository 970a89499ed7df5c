/*
 * Draws up to five result images as a centred grid inside a fixed width-by-height box, used as one
 * frame of a face animation. The constructor loads every image at once. loadCells reads each
 * file's size, picks a scale from the grid shape, fetches a scaled bitmap through Glide and blocks
 * until it arrives. buildCellRect then places each bitmap in a pattern chosen by the path count,
 * and draw paints the cells shifted by offsets that centre the whole grid. Because construction
 * blocks, it has to run on a background thread.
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

/**
 * <p>网格类型</p>
 */
public class GridBitmapDrawable extends Drawable {

    private List<String> paths;
    private List<BitmapCell> cells;

    private int width;
    private int height;
    private int offsetX;
    private int offsetY;

    private Context context;
    private Paint paint;

    GridBitmapDrawable(Context context, List<String> paths, int width, int height) {
        this.paths = paths;
        this.width = width;
        this.height = height;
        this.context = context;
        if (paths.size() > 0) {
            loadCells();
        }
    }

    /**
     * Positions are measured in units of the bitmap's own size, so the layout relies on all cells
     * matching in size. Three and five paths give a shorter top row shifted by half a cell. For
     * example, five 84 px cells give top-row lefts of 42 and 126 and bottom-row lefts of 0, 84 and
     * 168.
     */
    private Rect buildCellRect(Bitmap bitmap, int index) {
        int gridCount = paths.size();
        Rect rect = new Rect();
        if (gridCount == 1) {
            rect.left = 0;
            rect.top = 0;
            rect.right = bitmap.getWidth();
            rect.bottom = bitmap.getHeight();
        } else if (gridCount == 2) {
            rect.left = index * bitmap.getWidth();
            rect.top = 0;
            rect.right = rect.left + bitmap.getWidth();
            rect.bottom = bitmap.getHeight();
        } else if (gridCount == 3) {
            if (index == 0) {
                rect.left = bitmap.getWidth() / 2;
                rect.top = 0;
                rect.right = rect.left + bitmap.getWidth();
                rect.bottom = bitmap.getHeight();
            } else {
                rect.left = (index - 1) * bitmap.getWidth();
                rect.top = bitmap.getHeight();
                rect.right = rect.left + bitmap.getWidth();
                rect.bottom = rect.top + bitmap.getHeight();
            }
        } else if (gridCount == 4) {
            if (index < 2) {
                rect.left = index * bitmap.getWidth();
                rect.top = 0;
                rect.right = rect.left + bitmap.getWidth();
                rect.bottom = bitmap.getHeight();
            } else {
                rect.left = (index - 2) * bitmap.getWidth();
                rect.top = bitmap.getHeight();
                rect.right = rect.left + bitmap.getWidth();
                rect.bottom = rect.top + bitmap.getHeight();
            }
        } else if (gridCount == 5) {
            if (index < 2) {
                rect.left = bitmap.getWidth() / 2 + index * bitmap.getWidth();
                rect.top = 0;
                rect.right = rect.left + bitmap.getWidth();
                rect.bottom = bitmap.getHeight();
            } else {
                rect.left = (index - 2) * bitmap.getWidth();
                rect.top = bitmap.getHeight();
                rect.right = rect.left + bitmap.getWidth();
                rect.bottom = rect.top + bitmap.getHeight();
            }
        }
        return rect;
    }


    private void loadCells() {
        cells = new ArrayList<>();
        int number = paths.size();
        int rows;
        int cols;
        // Shape by path count, as rows × columns: 1 → 1×1, 2 → 1×2, 3 → 2×2, 4 or 5 → 2×3, 6 or
        // more → 3×3.
        if (number < 3) {
            rows = 1;
        } else if (number < 6) {
            rows = 2;
        } else {
            rows = 3;
        }
        if (number <= 3) {
            if (number == 1) {
                cols = 1;
            } else {
                cols = 2;
            }
        } else {
            cols = 3;
        }
        // When rows are at least as many as columns (1×1, 2×2, 3×3), the ratio comes from the box
        // width. Otherwise it comes from the box height.
        int span = Math.max(rows, cols);
        BitmapFactory.Options options = new BitmapFactory.Options();
        for (int i = 0; i < number; i++) {
            options.inJustDecodeBounds = true;
            // A bounds-only decode fills outWidth and outHeight with this file's size without
            // loading any pixels.
            BitmapFactory.decodeFile(paths.get(i), options);
            float ratio;
            if (span == rows) {
                ratio = options.outWidth / (width + 0f) * span;
            } else {
                ratio = options.outHeight / (height + 0f) * span;
            }
            int imageWidth = (int) (options.outWidth / ratio);
            int dpWidth = DensityUtil.dip2px(context, 28);
            // Cells wider than 28 dp are capped at that width, and the ratio grows to keep the
            // aspect. For example, in a 300×300 box with two 200×200 images, the ratio is 200/300
            // × 2 ≈ 1.33, which gives 150 px. If 28 dp is 84 px, the ratio becomes ≈ 2.38 and the
            // request is 84×84.
            if (imageWidth > dpWidth) {
                ratio *=  (imageWidth/(dpWidth +0f));
            }
            Future target = GlideApp.with(context).asBitmap().dontAnimate().dontTransform()
                    .override(imageWidth > dpWidth ? dpWidth : imageWidth, (int) (options.outHeight / ratio))
                    .load(paths.get(i)).submit();
            Bitmap bitmap = null;
            try {
                // Blocks until Glide finishes. A failed load leaves the bitmap null and the path
                // is skipped. Later cells still use their own index, so a gap remains where the
                // skipped cell would have been.
                bitmap = (Bitmap) target.get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap == null) {
                continue;
            }
            BitmapCell bitmapCell = new BitmapCell(bitmap, buildCellRect(bitmap, i));
            cells.add(bitmapCell);
        }
        if (!cells.isEmpty()) {
            // Centring uses the first cell's size multiplied by the full row and column counts.
            offsetX = (width - cols * cells.get(0).bitmap.getWidth()) / 2;
            offsetY = (height - rows * cells.get(0).bitmap.getHeight()) / 2;
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }


    @Override
    public void draw(@NonNull Canvas canvas) {
        for (int i = 0; i < cells.size(); i++) {
            canvas.drawBitmap(cells.get(i).bitmap, offsetX + cells.get(i).bounds.left, offsetY + cells.get(i).bounds.top, paint);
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

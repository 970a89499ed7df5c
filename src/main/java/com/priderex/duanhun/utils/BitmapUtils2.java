/*
 * Draws an outlined text watermark on a mutable copy of a bitmap, and writes a bitmap to a PNG
 * file. addTextWatermark uses isInvalid as its guard, then paints the same string twice at one
 * position: first with a stroke paint for the outline, then with a fill paint on top.
 */
package com.priderex.duanhun.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils2 {

    public static Bitmap addTextWatermark(Bitmap src, String content, int textSize, int textColor, int strokeColor, float x, float y, boolean isBaseLeftBottom, boolean isRecycle) {
        if (isInvalid(src) || content == null) {
            return null;
        }
        // Drawing goes onto this mutable copy, so src is left unchanged unless isRecycle frees it.
        Bitmap bmpCopy = src.copy(src.getConfig(), true);
        Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStrokeWidth(1);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(strokeColor);
        strokePaint.setTextSize(textSize);
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Canvas canvas = new Canvas(bmpCopy);

        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        Rect textBound = new Rect();
        // The baseline works out to height - boundHeight - top - y; with top=-30 and bottom=8
        // (boundHeight 38) that is H-8-y, so the lowest glyph pixel sits y pixels above the bottom
        // edge.
        textPaint.getTextBounds(content, 0, content.length(), textBound);

        if (isBaseLeftBottom) {
            canvas.drawText(content, x, src.getHeight() - textBound.height() - textBound.top - y, strokePaint);
            canvas.drawText(content, x, src.getHeight() - textBound.height() - textBound.top - y, textPaint);
        } else {
            // Right-aligned: x is measured from the right edge, so the glyph width and left offset
            // are subtracted.
            canvas.drawText(content, src.getWidth() - x - textBound.width() - textBound.left, src.getHeight() - textBound.height() - textBound.top - y, strokePaint);
            canvas.drawText(content, src.getWidth() - x - textBound.width() - textBound.left, src.getHeight() - textBound.height() - textBound.top - y, textPaint);
        }
        if (isRecycle && !src.isRecycled()) {
            src.recycle();
        }

        return bmpCopy;

    }

    public static boolean isInvalid(Bitmap bitmap) {
        return bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0;
    }

    public static File saveBitmap(Activity context, String saveDir, String saveFileName, Bitmap bmp){
        File dir = new File(saveDir);
        if(!(dir.exists() && dir.isDirectory()) && !dir.mkdirs())
            return null;
        try {
            // createTempFile adds random characters to saveFileName, so the name is only a prefix;
            // it must be at least three characters.
            File file = File.createTempFile(saveFileName, ".png", dir);
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            return file;
        } catch (IOException e) {
            return null;
        }
    }

}

/*
 * Glide transformation that crops an image to a circle. When the color is non-zero and the width
 * is positive, it also draws a ring of that color along the edge. Color and width go into the disk
 * cache key, so the same image with different strokes is cached separately. The no-argument
 * constructor gives a plain crop.
 */
package com.priderex.duanhun.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.nio.ByteBuffer
import java.security.MessageDigest
import kotlin.math.min

class CircleCrop(
    private val strokeColor: Int,
    private val strokeWidth: Float
) : BitmapTransformation() {

    private val cacheKeyId = "com.priderex.duanhun.ui.utils.CircleCrop"
    private val cacheKeyBytes: ByteArray
    private val strokeBytes: ByteArray
    private  val borderPaint:Paint =Paint()

    init {
        // Encoded once here, so each disk-cache key update does not re-encode the string or the
        // stroke.
        cacheKeyBytes = cacheKeyId.toByteArray(Key.CHARSET)
        // Eight bytes: the color as an int, then the width as a float.
        strokeBytes = ByteBuffer.allocate(8).putInt(strokeColor).putFloat(strokeWidth).array()
        borderPaint.isAntiAlias = true
        borderPaint.color = strokeColor
        borderPaint.strokeWidth = strokeWidth
        borderPaint.style = Paint.Style.STROKE
    }

    override fun transform(pool: BitmapPool, inBitmap: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val bitmap=TransformationUtils.circleCrop(pool, inBitmap, outWidth, outHeight)
        if (strokeColor != 0 && strokeWidth > 0) {
            val radius = min(outWidth, outHeight) / 2f
            val canvas = Canvas(bitmap)
            // A stroke is centered on its path, so insetting the radius by half the width keeps
            // the ring inside the bitmap. Example: a 100x80 output with width 4 draws at (40,40)
            // with radius 38.
            canvas.drawCircle(radius, radius, radius - strokeWidth / 2, borderPaint)
        }
        return bitmap
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The fixed id, stroke color and stroke width go into the key.
        messageDigest.update(cacheKeyBytes)
        messageDigest.update(strokeBytes)
    }

    constructor() : this(0, 0f)
}

/*
 * Holds per-key settings in ten String-keyed hash maps (bitmaps, texts with their paints and
 * laid-out forms, hidden flags, two kinds of drawing callback, click data) plus a text-dirty flag.
 * The private fields are never reassigned here, so each getter hands back the same map for the
 * object's whole life. Only bitmaps have a setter of their own; every other map is filled through
 * its getter.
 */
package com.opensource.svgaplayer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.BoringLayout
import android.text.StaticLayout
import android.text.TextPaint

/**
 * The getters return the backing maps themselves, so a caller's edits change this object.
 */
class SVGADynamicEntity {
    /**
     * Read through OooOO0O.
     */
    private var isTextDirty = false
    private var dynamicHidden = hashMapOf<String, Boolean>()
    private var dynamicImage = hashMapOf<String, Bitmap>()
    private var dynamicText = hashMapOf<String, String>()
    private var dynamicTextPaint = hashMapOf<String, TextPaint>()
    private var dynamicStaticLayoutText = hashMapOf<String, StaticLayout>()
    private var dynamicBoringLayoutText = hashMapOf<String, BoringLayout>()
    /**
     * Each callback gets a canvas and a frame index and returns a Boolean; the sized variant below
     * also gets a width and a height.
     */
    private var dynamicDrawer = hashMapOf<String, ((canvas: Canvas, frameIndex: Int) -> Boolean)>()
    /**
     * Holds one IntArray per key, alongside the one listener per key in dynamicIClickArea.
     */
    private var mClickMap = hashMapOf<String, IntArray>()
    private var dynamicIClickArea = hashMapOf<String, IClickAreaListener>()
    private var dynamicDrawerSized =
        hashMapOf<String, ((canvas: Canvas, frameIndex: Int, width: Int, height: Int) -> Boolean)>()

    fun OooO(): HashMap<String, TextPaint> = dynamicTextPaint

    fun OooO00o(): HashMap<String, BoringLayout> = dynamicBoringLayoutText

    fun OooO0O0(): HashMap<String, (canvas: Canvas, frameIndex: Int) -> Boolean> = dynamicDrawer

    fun OooO0OO(): HashMap<String, (canvas: Canvas, frameIndex: Int, width: Int, height: Int) -> Boolean> =
        dynamicDrawerSized

    fun OooO0Oo(): HashMap<String, Boolean> = dynamicHidden

    fun OooO0o(): HashMap<String, Bitmap> = dynamicImage

    fun OooO0o0(): HashMap<String, IClickAreaListener> = dynamicIClickArea

    fun OooO0oO(): HashMap<String, StaticLayout> = dynamicStaticLayoutText

    fun OooO0oo(): HashMap<String, String> = dynamicText

    fun OooOO0(): HashMap<String, IntArray> = mClickMap

    fun OooOO0O(): Boolean = isTextDirty

    /**
     * Replaces any bitmap already stored under forKey.
     */
    fun setDynamicImage(bitmap: Bitmap, forKey: String) {
        dynamicImage[forKey] = bitmap
    }

    /**
     * The flag starts false and changes only here.
     */
    fun OooOOO0(value: Boolean) {
        isTextDirty = value
    }
}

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
    private var OooOO0O = false
    private var OooO00o = hashMapOf<String, Boolean>()
    private var OooO0O0 = hashMapOf<String, Bitmap>()
    private var OooO0OO = hashMapOf<String, String>()
    private var OooO0Oo = hashMapOf<String, TextPaint>()
    private var OooO0o0 = hashMapOf<String, StaticLayout>()
    private var OooO0o = hashMapOf<String, BoringLayout>()
    private var OooO0oO = hashMapOf<String, ((canvas: Canvas, frameIndex: Int) -> Boolean)>()
    private var OooO0oo = hashMapOf<String, IntArray>()
    private var OooO = hashMapOf<String, IClickAreaListener>()
    private var OooOO0 =
        hashMapOf<String, ((canvas: Canvas, frameIndex: Int, width: Int, height: Int) -> Boolean)>()

    fun OooO(): HashMap<String, TextPaint> = OooO0Oo

    fun OooO00o(): HashMap<String, BoringLayout> = OooO0o

    fun OooO0O0(): HashMap<String, (canvas: Canvas, frameIndex: Int) -> Boolean> = OooO0oO

    fun OooO0OO(): HashMap<String, (canvas: Canvas, frameIndex: Int, width: Int, height: Int) -> Boolean> =
        OooOO0

    fun OooO0Oo(): HashMap<String, Boolean> = OooO00o

    fun OooO0o(): HashMap<String, Bitmap> = OooO0O0

    fun OooO0o0(): HashMap<String, IClickAreaListener> = OooO

    fun OooO0oO(): HashMap<String, StaticLayout> = OooO0o0

    fun OooO0oo(): HashMap<String, String> = OooO0OO

    fun OooOO0(): HashMap<String, IntArray> = OooO0oo

    fun OooOO0O(): Boolean = OooOO0O

    /**
     * Replaces any bitmap already stored under forKey.
     */
    fun setDynamicImage(bitmap: Bitmap, forKey: String) {
        OooO0O0[forKey] = bitmap
    }

    /**
     * The flag starts false and changes only here.
     */
    fun OooOOO0(value: Boolean) {
        OooOO0O = value
    }
}

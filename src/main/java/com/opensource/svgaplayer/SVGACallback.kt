/*
 * Three event callbacks with no default bodies; onStep gets an Int frame and a Double percentage.
 */
package com.opensource.svgaplayer

interface SVGACallback {
    fun onFinished()
    fun onStep(frame: Int, percentage: Double)
    fun onRepeat()
}

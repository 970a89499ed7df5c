/*
 * Wraps a click listener so that taps too close together are dropped. The companion helper
 * installs the wrapper with a 1500 ms interval.
 */
package com.priderex.duanhun.image

import android.view.View

class ClickThrottle {
   companion object{
       fun setThrottledClickListener(view: View, l: View.OnClickListener) {
           view.setOnClickListener(ThrottledClickListener(1500,l))
       }
   }

    class ThrottledClickListener(private val intervalMillis: Int, private val delegate: View.OnClickListener)  :
        View.OnClickListener {
        private var lastClickTime: Long = 0

        override fun onClick(v: View?) {
            val currentTime = System.currentTimeMillis()
            // The test is strictly greater than: with 1500 ms, a tap exactly 1500 ms after the
            // last accepted one is ignored. The first tap always passes.
            if (currentTime - lastClickTime > intervalMillis) {
                delegate.onClick(v)
                lastClickTime = currentTime
            }
        }


    }
}

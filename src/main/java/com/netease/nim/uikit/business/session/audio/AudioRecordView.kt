/*
 * Hold-to-talk voice record control: pressing the speak image starts a session with a one-second
 * countdown and progress animation, releasing ends it, and sliding upward cancels it. Touch
 * handling on the image and on the whole layout drives onPressDown, onPressUp and onPressCancel,
 * which update recordStatus and notify the listener, while start and stop own the tick runnable
 * and progress view.
 */
package com.netease.nim.uikit.business.session.audio

import android.annotation.SuppressLint
import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.priderex.xchat_android_library.utils.DensityUtils
import com.netease.nim.uikit.R

@SuppressLint("ClickableViewAccessibility")
class AudioRecordView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Each callback fires at most once per state change, since every transition checks
     * recordStatus first.
     */
    interface OnRecordListener {
        fun onStartAudioRecord()
        fun onEndAudioRecord()
        fun onCancelAudioRecord()
    }


    /**
     * Upward slide distance in pixels, converted from 10 dp, beyond which recording is cancelled.
     */
    private val scrollToCancel = DensityUtils.dip2px(context, MAX_SCROLL_CANCEL)

    private val progressView: CircularProgressView
    private val imgSpeak: ImageView
    private val tvTips: TextView
    private var tvCountDown: TextView?

    private val tickRunnable = Runnable {
        tick++
        tvCountDown?.text = "$tick”"
        if (tick == MAX_TICK_COUNT) {
            onPressUp()
        } else {
            start()
        }
    }

    private var lastY = 0F
    private var listener: OnRecordListener? = null
    private var recordStatus = STOP
    private var tick = 0
    private var lastRecordTime: Long = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_new_audio_record_view, this)
        progressView = findViewById(R.id.img_record_progress)
        imgSpeak = findViewById(R.id.img_speak)
        tvTips = findViewById(R.id.tv_tips)
        tvCountDown = findViewById(R.id.tv_count_down)

        imgSpeak.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    onPressDown()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    onPressUp()
                }
            }

            // Returning false leaves the event unconsumed, so the image's own touch handling still
            // runs.
            false
        }
    }

    /**
     * Runs before the image's touch listener, so on a slide-up CANCEL the state is already CANCEL
     * and onPressUp sends no end callback.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                lastY = ev.rawY
            }
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_CANCEL -> {
                // rawY shrinks as the finger moves up; with a 30 px threshold, moving from 500 to
                // 465 gives 35 and cancels.
                if (lastY - ev.rawY > scrollToCancel) {
                    onPressCancel()
                }
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stop()
    }

    fun setOnRecordListener(value: OnRecordListener) {
        this.listener = value
    }

    private fun onPressCancel() {
        // Also runs when not recording, so a slide-up from STOP still reports a cancel.
        if (recordStatus != CANCEL) {
            stop()
            tvTips.text = "按住说话"
            listener?.onCancelAudioRecord()
            recordStatus = CANCEL
        }
    }

    private fun onPressDown() {
        val currentTime = System.currentTimeMillis()
        // Presses within 3000 ms of the last started recording are rejected, and a rejected press
        // does not restart this window.
        if (currentTime - lastRecordTime < 3000) {
            Toast.makeText(context, "发言频率太快", Toast.LENGTH_SHORT).show()
            return
        }

        if (recordStatus != START) {
            lastRecordTime = currentTime
            tvTips.text = "手指上滑取消发送"
            start()
            listener?.onStartAudioRecord()
            recordStatus = START
        }
    }

    private fun onPressUp() {
        if (recordStatus == START) {
            tvTips.text = "按住说话"
            stop()
            listener?.onEndAudioRecord()
            recordStatus = STOP
        }
    }

    private fun start() {
        // Also called from each tick, so the countdown keeps rescheduling itself until stop
        // removes it.
        handler.postDelayed(tickRunnable, 1000)
        progressView.setProgress(100, 50_000)
    }

    private fun stop() {
        tick = 0
        tvCountDown?.text = "$tick”"
        progressView.stop()
        // A null token removes every pending callback on this handler, including the tick
        // runnable.
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
        private const val MAX_TICK_COUNT = 50
        private const val START = 0
        private const val STOP = 1
        private const val CANCEL = 2

        private const val MAX_SCROLL_CANCEL = 10F
    }
}

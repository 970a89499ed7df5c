/*
 * A gift card shows the sender and receiver avatars and nicknames, the gift icon and its count,
 * and works as one of a pair taking turns in one place. Its mode, read from a styled attribute,
 * marks it as the card on show or the hidden one. An animated bind slides the shown card out to
 * the left while the other card takes the new data and scales in. Each animation's end swaps the
 * mode, so the next turn reverses the roles.
 */
package com.priderex.duanhun.room.entertainment

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.minebex.xinyue.R
import com.priderex.duanhun.StyleableAttrs
import com.priderex.duanhun.image.ImageLoader
import com.priderex.xchat_android_core.home.bean.TopLineVo

class TopGiftCardView(cxt: Context, set: AttributeSet?, i: Int) :
    ConstraintLayout(cxt, set, i) {

    companion object {
        const val MODE_PENDING = 0
        const val MODE_LINE_LEFT = 1
        const val MODE_HIDDEN = 2

        private const val TAG = "TopGiftCardView"
    }

    /**
     * Starts from the styled attribute at index 0 and defaults to MODE_PENDING; only the two
     * animation ends change it, between MODE_LINE_LEFT and MODE_HIDDEN.
     */
    private var mode = MODE_PENDING;
    private val rightAvatar: ImageView
    private val leftAvatar: ImageView
    private val hotGiftImage: ImageView
    private val hotGiftShadow: ImageView
    private val leftNick: TextView
    private val rightNick: TextView
    private val giftIcon: ImageView
    private val countText: TextView
    constructor(cxt: Context, set: AttributeSet?) : this(cxt, set, 0)

    init {
        inflate(context, R.layout.layout_new_gift_top_card, this)
        val attr = context.obtainStyledAttributes(set, StyleableAttrs.TopGiftCardView)
        mode = attr.getInt(0, MODE_PENDING)
        attr.recycle()

        hotGiftImage = findViewById(R.id.img_hot_gift)
        leftAvatar = findViewById(R.id.img_left)
        rightAvatar = findViewById(R.id.img_right)
        leftNick = findViewById(R.id.tv_nick_left)
        rightNick = findViewById(R.id.tv_nick_right)
        giftIcon = findViewById(R.id.img_gift_icon)
        countText = findViewById(R.id.tv_count)
        hotGiftShadow = findViewById(R.id.img_hot_gift_shadow)
    }

    private var translateAnim: Animator? = null
    private fun playTranslateAnim() {
        // The animator is built once, and only after layout gives a width; at width 0 nothing is
        // built and nothing plays. Example: a card 300 px wide slides to -300.
        val translateX = width.toFloat()
        if (translateAnim == null && translateX > 0) {
            Log.d(TAG, "playTranslateAnim translateX: $translateX")
            translateAnim = ObjectAnimator.ofFloat(this, TRANSLATION_X, -translateX)
            translateAnim?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // Puts the card back in place but invisible, so a later scale-in shows it
                    // where it belongs.
                    translationX = 0f
                    visibility = View.INVISIBLE

                    if (mode == MODE_LINE_LEFT) {
                        mode = MODE_HIDDEN
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                    visibility = View.VISIBLE
                    hotGiftShadow.visibility = View.GONE
                }

            })
            translateAnim?.duration = 500
        }
        if (translateAnim?.isRunning == false) {
            translateAnim?.start()
        }
    }

    private var scaleAnim: AnimatorSet? = null
    private fun playScaleAnim() {
        val translateX = width.toFloat()
        if (scaleAnim == null && translateX > 0) {
            Log.d(TAG, "playScaleAnim translateX: $translateX")
            val scale = AnimatorSet()
            // Grows from 90% to full size over the same 500 ms as the partner's slide-out.
            val scaleXAnim = ObjectAnimator.ofFloat(this, SCALE_X, 0.9f, 1f)
            val scaleYAnim = ObjectAnimator.ofFloat(this, SCALE_Y, 0.9f, 1f)
            scale.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    if (mode == MODE_HIDDEN) {
                        mode = MODE_LINE_LEFT
                    }
                    // Draws this card above its partner, which on the next turn scales in behind
                    // it while this one slides out.
                    bringToFront()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                    visibility = View.VISIBLE
                    hotGiftShadow.visibility = View.VISIBLE
                }

            })
            scale.play(scaleXAnim).with(scaleYAnim);
            scale.duration = 500
            scale.interpolator = DecelerateInterpolator()
            scaleAnim = scale
        }
        // Restarts the same set on each turn, skipped while it still runs.
        if (scaleAnim?.isRunning == false) {
            scaleAnim?.start()
        }
    }

    fun bind(data: TopLineVo, withAnim: Boolean) {
        // Data only goes into a hidden card or into an unanimated bind; the card on show keeps its
        // content while it slides out, so rotateTopGifts can hand the same entry to both cards.
        if (mode == MODE_HIDDEN || !withAnim) {
            val giftNotify = data.giftNotifyVo
            ImageLoader.loadAvatar(context, giftNotify.sendUserAvatar, leftAvatar)
            ImageLoader.loadAvatar(context, giftNotify.recvUserAvatar, rightAvatar)
            ImageLoader.loadImageNoAnimation(context, giftNotify.giftUrl, giftIcon)
            leftNick.text = giftNotify.sendUserNick
            rightNick.text = giftNotify.recvUserNick
            countText.text = "x${giftNotify.giftNum}"
        }
        if (withAnim) {
            // A card in MODE_PENDING also takes the scale path but keeps its mode, since only
            // MODE_HIDDEN turns into MODE_LINE_LEFT.
            if (mode == MODE_LINE_LEFT) {
                playTranslateAnim();
            } else {
                playScaleAnim();
            }
        }
    }
}

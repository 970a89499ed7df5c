/*
 * Shows the user's decorations as a two-page ViewPager: page 0 is the headwear fragment and page 1
 * is the car fragment, and it opens at the page passed to start. The tab labels switch pages and
 * restyle themselves. The buy button goes to the car purchase flow or to the headwear fragment's
 * dialog, depending on buyMode, carInfo and headWearInfo. A car purchase shows a confirm dialog
 * with a highlighted price, calls CarModel.buyThisCar, and handleBuyResult turns the outcome into
 * a dialog or toast. A seat detail layout holding an SVGA animation is cleared whenever it is
 * hidden.
 */
package com.priderex.duanhun.decoration

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.minebex.xinyue.R
import com.priderex.duanhun.base.BaseActivity
import com.priderex.duanhun.common.widget.dialog.DialogHelper
import com.priderex.duanhun.decoration.view.MyDressFragment
import com.priderex.duanhun.decoration.view.SeatHouseFragment
import com.priderex.duanhun.ui.pay.activity.RechargeActivity
import com.priderex.xchat_android_core.bean.response.ServiceResult
import com.priderex.xchat_android_core.decoration.car.CarModel
import com.priderex.xchat_android_core.decoration.car.bean.CarInfo
import com.priderex.xchat_android_core.decoration.headwear.bean.HeadWearInfo
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser

/**
 * The activity passes itself to both fragments when it creates them and registers as the seat
 * fragment's count listener, so the fragments report back through these interfaces.
 */
class SeatAndDreeActivity : BaseActivity(), CarInfoCallback, View.OnClickListener,
    SeatHouseFragment.OnCountChangedListener, MyDressFragment.DressListener {

    private var initialPosition: Int = 0

    companion object {
        /**
         * The page index goes under the "position" key, which onCreate reads back with a default
         * of 0.
         */
        fun start(context: Context, position: Int) {
            val intent = Intent(context, SeatAndDreeActivity::class.java)
            intent.putExtra("position", position)
            context.startActivity(intent)
        }
    }

    private val title = ""
    private val subtitle = ""
    private var dressFragment: MyDressFragment? = null
    private var seatHouseFragment: SeatHouseFragment? = null
    private var svgaParser: SVGAParser? = null
    private var headWearInfo: HeadWearInfo? = null
    /**
     * A value of 2 lets the buy button buy a car and 1 sends it to the headwear dialog; it starts
     * at 2 and changes only through setBuyMode.
     */
    private var buyMode = 2
    /**
     * The car the buy button acts on; onClick needs it non-null with a positive carId.
     */
    private var carInfo: CarInfo? = null
    private lateinit var buyCancelText: TextView
    private lateinit var seatPriceText: TextView
    private lateinit var seatNameText: TextView
    private lateinit var viewPager: ViewPager
    private lateinit var dressNumText: TextView
    private lateinit var buyNowText: TextView
    private lateinit var tvDress: TextView
    private lateinit var tvCar: TextView
    private lateinit var pageText: TextView
    private lateinit var seatDetailLayout: View
    private lateinit var svgaSeatView: SVGAImageView
    private var autoSelect: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_myseatanddress)
        initTitleBar("我的装扮")
        svgaParser = SVGAParser(this)
        // This is read before initViews because initViews sets the starting page from it.
        initialPosition = intent.getIntExtra("position", 0)
        initViews()
    }

    private fun initViews() {
        buyCancelText = findViewById(R.id.buycancel)
        seatPriceText = findViewById(R.id.seatprice)
        seatNameText = findViewById(R.id.seatname)
        pageText = findViewById(R.id.pagetext)
        tvDress = findViewById(R.id.tvdress)
        dressNumText = findViewById(R.id.dressnum)
        buyNowText = findViewById(R.id.buynow)
        tvCar = findViewById(R.id.tvcar)
        viewPager = findViewById(R.id.viewpager)
        seatDetailLayout = findViewById(R.id.rltseatDetail)
        svgaSeatView = findViewById(R.id.svgaseatplay)

        buyNowText.setOnClickListener(this)
        tvDress.setOnClickListener(this)
        tvCar.setOnClickListener(this)

        dressFragment = MyDressFragment.create(this)
        seatHouseFragment = SeatHouseFragment.newInstance(this)
        seatHouseFragment?.setCountListener(this)

        // With only two pages, a limit of 3 keeps both fragments attached after switching, so
        // neither is rebuilt.
        viewPager.offscreenPageLimit = 3
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(i: Int): Fragment? {
                return when (i) {
                    0 -> dressFragment!!
                    // FragmentPagerAdapter calls getItem only when it has no fragment for a
                    // position, so carInfo is forwarded to onCarSelected when the car page is
                    // first created.
                    1 -> {
                        onCarSelected(carInfo)
                        seatHouseFragment!!
                    }
                    else -> seatHouseFragment!!
                }
            }

            override fun getCount(): Int = 2
        }

        // This runs after the adapter is set so the index can be checked; ViewPager clamps it to
        // 0..1, so a position of 5 opens the car page.
        viewPager.currentItem = initialPosition
    }

    override fun onCountChanged(count: Int) { }

    /**
     * Shows the count after the label, for example 3 gives "已获取数：3".
     */
    fun setDressCount(count: Int) {
        dressNumText.text = "已获取数：$count"
    }

    /**
     * Passes the car, possibly null, to CarDecorationHelper together with this activity.
     */
    override fun onCarSelected(info: CarInfo?) {
        CarDecorationHelper.applyCarDecoration(this, info)
    }

    /**
     * Stops the animation with a clear and drops the drawable before hiding, so nothing keeps
     * playing behind the pages.
     */
    private fun hideSeatDetail() {
        svgaSeatView.stopAnimation(true)
        svgaSeatView.setImageDrawable(null)
        seatDetailLayout.visibility = View.GONE
    }

    /**
     * When the detail layout is showing, back only hides it and the screen stays open; otherwise
     * the layout is reset and the default back runs.
     */
    override fun onBackPressed() {
        if (seatDetailLayout.visibility == View.VISIBLE) {
            svgaSeatView.clearAnimation()
            svgaSeatView.setImageDrawable(null)
            seatDetailLayout.visibility = View.GONE
        } else {
            svgaSeatView.clearAnimation()
            svgaSeatView.setImageDrawable(null)
            seatDetailLayout.visibility = View.GONE
            super.onBackPressed()
        }
    }

    fun setBuyMode(mode: Int) {
        buyMode = mode
    }

    override fun onClick(view: View) {
        if (view.id == R.id.iv_back) {
            finish()
            hideSeatDetail()
        } else if (view.id == R.id.cancel) {
            hideSeatDetail()
        } else if (view.id == R.id.buynow) {
            // The car check comes first. With buyMode 2 and a car whose carId is positive, the car
            // is bought; with buyMode 1 the headwear branch runs even if carInfo is set.
            if (carInfo != null && carInfo!!.carId > 0 && buyMode == 2) {
                onBuyCar(carInfo!!)
            } else if (buyMode == 1 && headWearInfo != null && dressFragment != null) {
                dressFragment!!.showBuyDialog(headWearInfo!!)
            }
        } else if (view.id == R.id.tvdress) {
            // The selected tab gets #878498 text on the white rounded background, and the other
            // tab gets translucent white text and no background.
            viewPager.currentItem = 0
            pageText.text = "吸睛头饰"
            tvCar.setTextColor(Color.parseColor("#90ffffff"))
            tvDress.setTextColor(Color.parseColor("#878498"))
            tvCar.background = null
            tvDress.setBackgroundResource(R.drawable.shape_white_14dp)
        } else if (view.id == R.id.tvcar) {
            viewPager.currentItem = 1
            pageText.text = "炫酷座驾"
            tvDress.setTextColor(Color.parseColor("#90ffffff"))
            tvCar.setTextColor(Color.parseColor("#878498"))
            tvDress.background = null
            tvCar.setBackgroundResource(R.drawable.shape_white_14dp)
        }
    }

    fun onBuyCar(info: CarInfo?) {
        showBuyDialog(info)
    }

    private fun showBuyDialog(info: CarInfo?) {
        // Returns without showing anything for a null car or a carId of zero or less.
        if (info == null || info.carId <= 0) return

        // Status 3 selects the renewal wording with renewPrice; any other status shows the
        // repurchase wording with price.
        val message = if (info.status == 3) {
            """
                     您将续费“${info.name}”
                     ${info.renewPrice}金币有效期${info.days}天
                     """.trimIndent()
        } else {
            """
                     您将再次购买“${info.name}”
                     ${info.price}金币有效期${info.days}天
                     """.trimIndent()
        }

        val styledText = SpannableString(message)
        // Colours from just after the first ” up to and including the first 币 after it. For
        // example, in "您将续费“X”\n120金币有效期30天" the span is "\n120金币". A name that contains ”
        // moves this range.
        styledText.setSpan(
            ForegroundColorSpan(Color.parseColor("#F8D583")),
            message.indexOf("”") + 1,
            message.indexOf("币", message.indexOf("”") + 1) + 1,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        // Confirming shows a wait dialog and starts the purchase; cancelling only dismisses the
        // dialog.
        dialogManager?.showTitledSpannableDialog("购买提示", styledText, "确定", "取消",
            object : DialogHelper.DialogListener {
                @SuppressLint("CheckResult")
                override fun onConfirm() {
                    dialogManager?.showWaitDialog(context)
                    // The Single delivers a result or an error to this one callback, and both go
                    // to handleBuyResult with the car that was confirmed.
                    CarModel.get()?.buyThisCar(info.carId)?.subscribe { result, throwable ->
                        handleBuyResult(info, result, throwable)
                    }
                }

                override fun onCancel() {
                    dialogManager?.dismissSafely()
                }
            })
    }

    private fun handleBuyResult(
        carInfo: CarInfo,
        result: ServiceResult<*>?,
        throwable: Throwable?
    ) {
        // The wait dialog is dismissed before any outcome is shown.
        dialogManager?.dismissSafely()
        // The branches are checked in order: a network error gives a toast, code 2103 offers a
        // recharge, code 6202 reports the car as withdrawn, success shows a dialog, any other
        // failure shows the server's message, and a null result with no error gives the
        // unknown-error toast.
        when {
            throwable != null -> Toast.makeText(this, "购买失败：网络异常！", Toast.LENGTH_SHORT).show()
            result != null && result.code == 2103 -> {
                dialogManager?.showConfirmCancelDialog("余额不足，请充值", true,
                    object : DialogHelper.DefaultDialogListener() {
                        override fun onConfirm() {
                            // Confirming opens the recharge screen.
                            RechargeActivity.start(this@SeatAndDreeActivity)
                        }
                    })
            }
            result?.code == 6202 -> {
                dialogManager?.showCancelOnlyDialog("该车辆已下架，无法购买！", true, null)
            }
            result != null && result.isSuccess -> {
                dialogManager?.showBuyDecorationDialog("续费成功")
                // The car is re-applied only when the seat fragment already has its adapter.
                if (seatHouseFragment?.seatAdapter != null) {
                    onCarSelected(carInfo)
                }
            }
            result != null && !result.isSuccess -> {
                Toast.makeText(this, result.message, Toast.LENGTH_SHORT).show()
            }
            else -> Toast.makeText(this, "购买失败：未知错误", Toast.LENGTH_SHORT).show()
        }
    }
}

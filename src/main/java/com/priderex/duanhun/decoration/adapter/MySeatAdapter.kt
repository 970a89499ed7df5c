/*
 * Binds each owned CarInfo into a row of R.layout.layout_myseat, using the same label-badge rules
 * as the headwear list. After the badge step it loads the car picture. It then shows either an
 * expired row with only the buy button, or a live row whose use button depends on the limit flag
 * and on whether the car is in use.
 */
package com.priderex.duanhun.decoration.adapter

import android.graphics.Color
import android.widget.ImageView
import com.minebex.xinyue.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderex.duanhun.image.ImageLoader
import com.priderex.xchat_android_core.decoration.car.bean.CarInfo

/**
 * Starts with null data, which the base adapter treats as an empty list.
 */
class MySeatAdapter() : BaseQuickAdapter<CarInfo, BaseViewHolder>(R.layout.layout_myseat, null) {

    override fun convert(helper: BaseViewHolder, item: CarInfo) {
        val labelType = item.labelType

        if (labelType == 4) {
            helper.setImageResource(R.id.type, R.drawable.icon_seat_exclusive)
                    .setVisible(R.id.type, true)
                    .setVisible(R.id.contuiebuy, false)
                    .setVisible(R.id.unbuy, true)
        } else if (labelType == 3) {
            helper.setImageResource(R.id.type, R.drawable.icon_seat_limit)
                    .setVisible(R.id.type, true)
                    .setVisible(R.id.contuiebuy, false)
                    .setVisible(R.id.unbuy, true)
        } else if (labelType == 2) {
            helper.setImageResource(R.id.type, R.drawable.icon_seat_sale)
                    .setVisible(R.id.type, true)
                    .setVisible(R.id.contuiebuy, true)
                    .setVisible(R.id.unbuy, false)
        } else if (labelType == 1) {
            helper.setImageResource(R.id.type, R.drawable.icon_seat_new)
                    .setVisible(R.id.type, true)
                    .setVisible(R.id.contuiebuy, true)
                    .setVisible(R.id.unbuy, false)
        } else {
            helper.setVisible(R.id.type, false)
                    .setVisible(R.id.contuiebuy, true)
                    .setVisible(R.id.unbuy, false)
        }
        val rawDays = item.remainingDay
        val price = item.price.toString() + "金币"
        // setGone shows a view when passed true, so the use button appears only when item.limit is
        // false.
        val limited = !item.limit
        val imageView = helper.getView<ImageView>(R.id.seatpic)
        ImageLoader.loadImageNoAnimation(imageView.context, item.pic, imageView)

        // A negative remainingDay means expired: use and renew are hidden, and buy is shown with a
        // click listener. Unlike the headwear adapter there is no early return, and the unbuy view
        // keeps whatever visibility the label step gave it.
        if (rawDays < 0) {
            helper.setText(R.id.name, item.name)
                    .setText(R.id.days, "已过期")
                    .setText(R.id.money, price)
                    .setGone(R.id.use, false)
                    .setGone(R.id.contuiebuy, false)
                    .setGone(R.id.use, false)
                    .setGone(R.id.buy, true)
                    .addOnClickListener(R.id.buy)
        } else {
            // For remainingDay 12 this reads 剩余12天; 0 is still a live row.
            val daysText = "剩余" + item.remainingDay + "天"
            helper.setText(R.id.name, item.name)
                    .setText(R.id.days, daysText)
                    .setText(R.id.money, price)
                    .setGone(R.id.use, limited)
                    .setGone(R.id.buy, false)
                    .addOnClickListener(R.id.contuiebuy)
                    .addOnClickListener(R.id.use)
            // A car in use gets the grey background, the 取消使用 label and text colour #878498. Any
            // other car gets shape_6ad1eb_16_5dp, 使用 and #F8D583.
            if (item.isUsing) {
                helper.setBackgroundRes(R.id.use, R.drawable.shape_b2b2b2_16_5dp)
                        .setText(R.id.use, "取消使用")
                        .setTextColor(R.id.use, Color.parseColor("#878498"))
            } else {
                helper.setBackgroundRes(R.id.use, R.drawable.shape_6ad1eb_16_5dp)
                        .setText(R.id.use, "使用")
                        .setTextColor(R.id.use, Color.parseColor("#F8D583"))
            }
        }
    }
}

/*
 * Binds each owned headwear item into a row of R.layout.layout_mydress, and updates one row after
 * a purchase or renewal. convert works in a fixed order. It sets the label badge and the
 * buy-related buttons from labelType, then loads the preview, then fills in the name, days and
 * price, and last chooses between an expired layout and one with a wear or take-off button.
 * refreshDress edits the stored item in place and redraws only that row, so the caller must pass
 * an element of this adapter's data.
 */
package com.priderex.duanhun.decoration.adapter

import android.widget.ImageView
import com.minebex.xinyue.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderex.xchat_android_core.decoration.headwear.bean.HeadWearInfo
import com.priderex.xchat_android_core.noble.NobleUtil
import com.priderex.xchat_android_library.utils.EmptyUtils
import com.priderex.xchat_android_library.utils.ListUtils
import com.opensource.svgaplayer.SVGAImageView

class MyDressAdapter(dressinfos: List<HeadWearInfo>)
    : BaseQuickAdapter<HeadWearInfo, BaseViewHolder>(R.layout.layout_mydress, dressinfos) {
    private var selectedPosition = -1

    override fun convert(helper: BaseViewHolder, item: HeadWearInfo) {
        val labelType = item.labelType

        // Labels 4 and 3 show their badge and swap the renew button for the unbuy view. Labels 2
        // and 1 show their badge and keep renew. Any other value, 0 included, hides the badge and
        // keeps renew. The expired branch below can override these buttons.
        if (labelType == 4) {
            helper.setImageResource(R.id.type, R.drawable.icon_seat_exclusive)
                    .setVisible(R.id.type, true)
                    .setVisible(R.id.contuiebuy, false)
                    .setVisible(R.id.unbuy, true)
        }else if (labelType == 3) {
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

        // For expireDays 7 and price 100 these read 剩余7天 and 100金币.
        val days = "剩余" + item.expireDays + "天"
        val price = item.price.toString() + "金币"
        val rawExpireDays = item.expireDays
        val seatView = helper.getView<ImageView>(R.id.seatpic)
        val svgaImageView = helper.getView<SVGAImageView>(R.id.svga_head_wear)
        // A non-empty SVGA URL plays animated headwear in svga_head_wear; otherwise the static
        // effect image goes into seatpic.
        if (!EmptyUtils.isEmpty(item.svgaUrl)) {
            NobleUtil.loadSvgaHeadWear(item.svgaUrl, svgaImageView)
        } else if (EmptyUtils.isEmpty(item.svgaUrl)) {
            NobleUtil.loadHeadWear(item.effect, seatView)
        }
        val daysText: Any?

        if (rawExpireDays < 0) {
            daysText = "已过期"
            helper.setText(R.id.name, item.name)
                    .setText(R.id.days, daysText.toString())
                    .setText(R.id.money, price)
                    .setGone(R.id.use, false)
                    .setGone(R.id.buy, true)
                    .setGone(R.id.contuiebuy, false)
                    .setGone(R.id.unbuy, false)
                    .addOnClickListener(R.id.contuiebuy)
                    .addOnClickListener(R.id.buy)
            return
        }

        helper.setText(R.id.name, item.name)
                .setText(R.id.days, days)
                .setText(R.id.money, price)
                .setGone(R.id.use, true)
                .setGone(R.id.buy, false)
                .addOnClickListener(R.id.contuiebuy)
                .addOnClickListener(R.id.use)

        // A worn item gets a grey 取消使用 button; any other item gets 使用.
        if (item.isUsed) {
            helper.setBackgroundRes(R.id.use, R.drawable.shape_b2b2b2_16_5dp)
                    .setText(R.id.use, "取消使用")
        } else {
            helper.setBackgroundRes(R.id.use, R.drawable.shape_6ad1eb_16_5dp)
                    .setText(R.id.use, "使用")
        }
    }

    // 购买或续费成功后更新对应头饰的有效期和状态
    fun refreshDress(info: HeadWearInfo) {
        // Status 1 is handled as a renewal, so the bought days are added: expireDays 5 plus days
        // 30 gives 35. Any other status starts fresh at days. Nothing changes if headwearId is 0
        // or less, if the list is empty, or if indexOf, which compares with equals, finds no
        // match.
        if (info.headwearId > 0 && !ListUtils.isEmpty(this.mData)) {
            val index = this.mData.indexOf(info)
            if (index != -1) {
                if (info.status == 1) {
                    val item = this.mData[index]
                    if (item != null) {
                        item.expireDays = info.expireDays + info.days
                    }
                } else {
                    val item = this.mData[index]
                    if (item != null) {
                        item.expireDays = info.days
                    }
                }

                // In both cases the item ends with comeFrom 1 and status 1, so a later purchase of
                // it takes the renewal path. notifyItemChanged then rebinds only this row.
                val item = this.mData[index]
                if (item != null) {
                    item.comeFrom = 1
                }
                val statusItem = this.mData[index]
                if (statusItem != null) {
                    statusItem.status = 1
                }

                this.notifyItemChanged(index)
            }
        }
    }

    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
    }
}

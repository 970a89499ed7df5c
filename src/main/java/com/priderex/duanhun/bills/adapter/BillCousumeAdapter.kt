/*
 * Renders spending rows in the bill list, each a gift the user sent. It reads only the item's
 * charge/expend info, loads the gift picture, and fills in the recipient, time, gift name with
 * count, and the gold amount with a minus sign. Rows use view type 2 with the gift bill layout.
 */
package com.priderex.duanhun.bills.adapter

import android.widget.ImageView
import com.minebex.xinyue.R
import com.chad.library.adapter.base.BaseViewHolder
import com.priderex.duanhun.image.ImageLoader
import com.priderex.duanhun.utils.TimeUtils
import com.priderex.xchat_android_core.bills.bean.BillItemEntity

class BillCousumeAdapter(list: List<BillItemEntity>) :
    BillBaseAdapter(list) {
    override fun bindDataItem(helper: BaseViewHolder?, item: BillItemEntity?) {
        val v = helper?.getView<ImageView>(R.id.gifttype)
        // Items without charge/expend info bind nothing, so the row keeps whatever a recycled
        // holder last showed.
        val mChargeExpendInfo = item?.mChargeExpendInfo ?: return
        ImageLoader.loadImageNoAnimation(v?.context, mChargeExpendInfo.giftPic, v)
        val mount = "-${mChargeExpendInfo.goldNum.toInt()}"
        val gift = "${mChargeExpendInfo.giftName}x${mChargeExpendInfo.giftNum}"
        helper?.setText(R.id.sender,
            "收礼人:${mChargeExpendInfo.targetNick}")
            ?.setText(R.id.time,
                TimeUtils.formatDateTimeSecond(mChargeExpendInfo.recordTime))

            ?.setText(R.id.type, gift)

            ?.setText(R.id.moneynum, mount)
            ?.setImageResource(R.id.moneyicon, R.drawable.icon_bill_gold)
    }

    init {
        this.addItemType(2, R.layout.layout_gift_bill_item)
    }

}

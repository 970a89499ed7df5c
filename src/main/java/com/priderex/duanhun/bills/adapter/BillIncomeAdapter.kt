/*
 * Renders income rows in the bill list, each a gift received from another user. It reads the
 * item's withdraw info, loads the gift picture, and fills in the sender, time, gift name with
 * count, and the diamond count with a plus sign beside a crystal icon. Rows use view type 2.
 */
package com.priderex.duanhun.bills.adapter

import android.widget.ImageView
import com.minebex.xinyue.R
import com.chad.library.adapter.base.BaseViewHolder
import com.priderex.duanhun.image.ImageLoader
import com.priderex.duanhun.utils.TimeUtils
import com.priderex.xchat_android_core.bills.bean.BillItemEntity

class BillIncomeAdapter(list: List<BillItemEntity>) :
    BillBaseAdapter(list) {
    override fun bindDataItem(helper: BaseViewHolder?, item: BillItemEntity?) {
        val v = helper?.getView<ImageView>(R.id.gifttype)
        // Items without withdraw info return early and leave the row unchanged.
        val mWithdrawInfo = item?.mWithdrawInfo ?: return
        ImageLoader.loadImageNoAnimation(v?.context, mWithdrawInfo.giftPic, v)
        val mount = "+${mWithdrawInfo.diamondNum}"
        val gift = "${mWithdrawInfo.giftName}x${mWithdrawInfo.giftNum}"
        helper?.setText(R.id.sender,
            "送礼人：${mWithdrawInfo.targetNick}")
            ?.setText(R.id.time,
                TimeUtils.formatDateTimeSecond(mWithdrawInfo.recordTime))
            ?.setText(R.id.type, gift)

            ?.setText(R.id.moneynum, mount)
            ?.setImageResource(R.id.moneyicon, R.drawable.icon_bill_crystal)
    }

    init {
        this.addItemType(2, R.layout.layout_gift_bill_item)
    }
}

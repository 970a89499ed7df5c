/*
 * Renders withdrawal rows with the crystals taken out, the cash amount in yuan, the time and a
 * crystal icon, using the gold bill layout as view type 2.
 */
package com.priderex.duanhun.bills.adapter

import com.minebex.xinyue.R
import com.chad.library.adapter.base.BaseViewHolder
import com.priderex.duanhun.utils.TimeUtils
import com.priderex.xchat_android_core.bills.bean.BillItemEntity

class BillWithDrawAdapter(list: List<BillItemEntity>) :
    BillBaseAdapter(list) {
    override fun bindDataItem(helper: BaseViewHolder?, item: BillItemEntity?) {
        val mWithdrawInfo = item?.mWithdrawInfo ?: return
        // The count is made positive, so a stored -500 shows as 提现500水晶 and no sign is displayed.
        val diamondNum = Math.abs(mWithdrawInfo.diamondNum.toInt())
        val dateStr = TimeUtils.formatDateTimeSecond(mWithdrawInfo.recordTime)
        val rmb = "${mWithdrawInfo.money}元"

        val description = "提现${diamondNum}水晶"
        helper?.setText(R.id.type, description)
            ?.setText(R.id.moneynum, rmb)

            ?.setText(R.id.time, dateStr)
            ?.setImageResource(R.id.moneyicon, R.drawable.icon_bill_crystal)
            ?.setGone(R.id.moneyicon, false)
    }

    init {
        this.addItemType(2, R.layout.layout_gold_bill_item)
    }
}

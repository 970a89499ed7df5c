/*
 * Renders recharge rows with the description text supplied by the item and the gold count beside a
 * gold icon; unlike the other bill adapters it sets no time and no sign.
 */
package com.priderex.duanhun.bills.adapter

import com.minebex.xinyue.R
import com.chad.library.adapter.base.BaseViewHolder
import com.priderex.xchat_android_core.bills.bean.BillItemEntity

class RechargeBillAdapter(list: List<BillItemEntity>) :
    BillBaseAdapter(list) {

    override fun bindDataItem(helper: BaseViewHolder?, item: BillItemEntity?) {
        // Rows without charge/expend info are skipped.
        val mChargeExpendInfo = item?.mChargeExpendInfo ?: return
        val mount = mChargeExpendInfo.goldNum.toInt()
        helper?.setText(R.id.type, mChargeExpendInfo.showStr)

            ?.setText(R.id.moneynum, mount.toString())
            ?.setImageResource(R.id.moneyicon, R.drawable.icon_bill_gold)
    }

    init {
        this.addItemType(2, R.layout.layout_gold_bill_item)
    }
}

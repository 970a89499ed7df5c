/*
 * Binds transfer record rows in the bill list, filling title, formatted record time and gold
 * amount from the entity's mWithdrawInfo.
 */
package com.priderex.duanhun.ui.wallet.translate

import com.minebex.xinyue.R
import com.chad.library.adapter.base.BaseViewHolder
import com.priderex.duanhun.bills.adapter.BillBaseAdapter
import com.priderex.duanhun.utils.TimeUtils
import com.priderex.xchat_android_core.bills.bean.BillItemEntity

class GoldTranslateBillAdapter(items: List<BillItemEntity>): BillBaseAdapter(items) {

    init {
        // item type 2: a single transfer record
        addItemType(2, R.layout.item_gold_translate_bill)
    }
    override fun convertItem(helper: BaseViewHolder, item: BillItemEntity) {
        // Rows without mWithdrawInfo are left unbound.
        val record = item.mWithdrawInfo ?: return
        // A positive goldNum is treated as received from others; zero or negative shows the target
        // nick, for example -50 shows the recipient's nick and '-50'.
        if (record.goldNum > 0) {
            helper.setText(R.id.title, "他人转赠")
                    .setText(R.id.time, TimeUtils.formatDateTimeSecond(record.recordTime))
                    .setText(R.id.moneynum, "${record.goldNum}")
        }else {
            helper.setText(R.id.title, "转赠：${record.targetNick}")
                    .setText(R.id.time, TimeUtils.formatDateTimeSecond(record.recordTime))
                    .setText(R.id.moneynum, "${record.goldNum}")
        }
    }
}

/*
 * Binds bill rows through the multi-type adapter. The date header layout is registered here, and
 * convert sends every other type to convertItem, whose default forwards to the empty bindDataItem.
 * A subclass registers its record layout and overrides either hook.
 */
package com.priderex.duanhun.bills.adapter

import com.minebex.xinyue.R
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderex.xchat_android_core.bills.bean.BillItemEntity

/**
 * 账单列表的基类: 日期头 (type 1) 在这里绑定, 一条记录 (type 2) 由子类注册布局并绑定。
 */
abstract class BillBaseAdapter(list: List<BillItemEntity>) :
    BaseMultiItemQuickAdapter<BillItemEntity, BaseViewHolder>(list) {

    init {
        addItemType(BillItemEntity.ITEM_DATE, R.layout.item_bill_date)
    }

    override fun convert(helper: BaseViewHolder, item: BillItemEntity) {
        // Any item type other than ITEM_DATE is treated as a record.
        if (item.itemType == BillItemEntity.ITEM_DATE) {
            helper.setText(R.id.time, item.time)
        } else {
            convertItem(helper, item)
        }
    }

    /**
     * Binds one record row; by default hands it to bindDataItem.
     */
    open fun convertItem(helper: BaseViewHolder, item: BillItemEntity) {
        bindDataItem(helper, item)
    }

    open fun bindDataItem(helper: BaseViewHolder?, item: BillItemEntity?) {
    }
}

/*
 * Lists headwear for sale through the binding base adapter, showing a selection mark only on the
 * row at selectedPosition.
 */
package com.priderex.duanhun.decoration.adapter;

import com.minebex.xinyue.R;
import com.priderex.duanhun.bindadapter.BaseAdapter;
import com.priderex.duanhun.bindadapter.BindingViewHolder;
import com.priderex.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.priderex.xchat_android_library.utils.ListUtils;


public class HeadWearShopAdapter extends BaseAdapter<HeadWearInfo> {
    private int selectedPosition;

    public HeadWearShopAdapter(int layoutResId, int bindingVariableId) {
        super(layoutResId, bindingVariableId);
    }

    @Override
    protected void convert(BindingViewHolder helper, HeadWearInfo item) {
        super.convert(helper, item);
        helper.setVisible(R.id.view, selectedPosition == helper.getAdapterPosition());
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the position; the caller has to notify the adapter before rows show the new
     * mark.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Marks the matching entry, found by indexOf, as owned and redraws only that row; ids of 0 or
     * less, an empty list or an entry not in the list are ignored.
     */
    public void markOwned(HeadWearInfo headWearInfo) {
        if (headWearInfo.getHeadwearId() > 0 && !ListUtils.isEmpty(mData)) {
            int index = mData.indexOf(headWearInfo);
            if (index == -1) {
                return;
            }
            mData.get(index).setStatus(1); //1表示已拥有
            notifyItemChanged(index);
        }
    }
}

/*
 * Lists the user's own backgrounds through the binding base adapter. The row at selectedPosition
 * gets a selection mark, the try button gets a child click, and a dynamic icon appears only for
 * entries with a non-empty effect. renewBg writes a purchase or renewal back into the loaded
 * entry.
 */
package com.priderex.duanhun.decoration.adapter;

import android.text.TextUtils;

import com.minebex.xinyue.R;
import com.priderex.duanhun.bindadapter.BaseAdapter;
import com.priderex.duanhun.bindadapter.BindingViewHolder;
import com.priderex.xchat_android_core.decoration.backgroud.bean.BgInfo;
import com.priderex.xchat_android_library.utils.ListUtils;

import java.util.List;

public class MyBgAdapter extends BaseAdapter<BgInfo> {
    private int selectedPosition;

    public MyBgAdapter(int layoutResId, int bindingVariableId) {
        super(layoutResId, bindingVariableId);
    }

    @Override
    protected void convert(BindingViewHolder helper, BgInfo item) {
        super.convert(helper, item);
        helper.setVisible(R.id.view_select, selectedPosition == helper.getAdapterPosition())
                .addOnClickListener(R.id.tv_try_drive)
                .setVisible(R.id.iv_dynaic, !TextUtils.isEmpty(item.getEffect()));
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Updates the matching list entry after a purchase, reading status and day counts from the
     * passed bgInfo rather than the stored entry. With status 1, 5 days left plus 30 bought gives
     * 35; any other status uses the bought days alone. The entry then gets comeFrom 1 and status
     * 1, and its row is redrawn. Ids of 0 or less and entries not found are ignored.
     */
    public void renewBg(BgInfo bgInfo) {
        if (bgInfo.getId() > 0 && !ListUtils.isEmpty(mData)) {
            int index = mData.indexOf(bgInfo);
            if (index == -1) {
                return;
            }
            List<BgInfo> data = mData;
            if (bgInfo.getStatus() == 1) {
                // 续费时，状态为已拥有，表明持续时间为剩余持续时间加上续费持续时间
                data.get(index).setExpireDays(bgInfo.getExpireDays() + bgInfo.getDays());
            } else {
                data.get(index).setExpireDays(bgInfo.getDays());
            }
            data.get(index).setComeFrom(1);
            data.get(index).setStatus(1);
            notifyItemChanged(index);
        }
    }
}

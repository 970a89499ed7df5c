/*
 * Lists the user's own headwear through the binding base adapter; the in-use marks follow each
 * item's used flag rather than a stored position.
 */
package com.priderex.duanhun.decoration.adapter;

import com.minebex.xinyue.R;
import com.priderex.duanhun.bindadapter.BaseAdapter;
import com.priderex.duanhun.bindadapter.BindingViewHolder;
import com.priderex.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.priderex.xchat_android_library.utils.ListUtils;

import java.util.List;

public class MyHeadWearAdapter extends BaseAdapter<HeadWearInfo> {

    public MyHeadWearAdapter(int layoutResId, int bindingVariableId) {
        super(layoutResId, bindingVariableId);
    }

    @Override
    protected void convert(BindingViewHolder helper, HeadWearInfo item) {
        super.convert(helper, item);
        // Used items show both the overlay and the tick, while the no-user label appears only on
        // the row at position 0.
        helper.setVisible(R.id.view, item.isUsed())
                .setVisible(R.id.iv_select, item.isUsed())
                .setVisible(R.id.tv_no_user, helper.getAdapterPosition() == 0);
    }

    /**
     * Does the same update as renewBg in MyBgAdapter. The match is found by indexOf, and the days
     * come from the passed headWearInfo: status 1 adds the bought days to expireDays, so 3 plus 7
     * gives 10, and any other status uses the bought days alone. comeFrom and status then become
     * 1, and that row is redrawn.
     */
    public void renewHeadWear(HeadWearInfo headWearInfo) {
        if (headWearInfo.getHeadwearId() > 0 && !ListUtils.isEmpty(mData)) {
            int index = mData.indexOf(headWearInfo);
            if (index == -1) {
                return;
            }

            List<HeadWearInfo> data = mData;
            if (headWearInfo.getStatus() == 1) {
                // 续费时，状态为已拥有，表明持续时间为剩余持续时间加上续费持续时间
                data.get(index).setExpireDays(headWearInfo.getExpireDays() + headWearInfo.getDays());
            } else {
                data.get(index).setExpireDays(headWearInfo.getDays());
            }
            data.get(index).setComeFrom(1);
            data.get(index).setStatus(1);
            notifyItemChanged(index);
        }
    }

}

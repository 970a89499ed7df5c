/*
 * Binds UserRankInfo items through the shared binding BaseAdapter and adds no behaviour of its
 * own. The public constructor supplies the layout and binding variable, while the protected one
 * passes 0 for both.
 */
package com.priderex.duanhun.ui.user;

import com.priderex.duanhun.bindadapter.BaseAdapter;
import com.priderex.duanhun.bindadapter.BindingViewHolder;
import com.priderex.xchat_android_core.user.bean.UserRankInfo;

public class RankAdapter extends BaseAdapter<UserRankInfo> {

    @Override
    protected void convert(BindingViewHolder holder, UserRankInfo data) {
        super.convert(holder, data);
    }

    protected RankAdapter() {
        super(0, 0);
    }

    public RankAdapter(int layoutResId, int bindingVariableId) {
        super(layoutResId, bindingVariableId);
    }
}

/*
 * Lists users by avatar and nickname. It shows the iv_select mark only when unchecked() returns
 * false, so changing a selection requires updating the item and rebinding its row.
 */
package com.priderex.duanhun.friendcircle.adapter;

import android.widget.ImageView;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.xchat_android_core.friendscircle.bean.FCAttentionUserInfo;

public class FCAttentionEmptyAdapter extends BaseQuickAdapter<FCAttentionUserInfo, BaseViewHolder> {

    public FCAttentionEmptyAdapter() {
        super(R.layout.item_fc_attention_empty);
    }

    @Override
    protected void convert(BaseViewHolder helper, FCAttentionUserInfo item) {
        ImageLoader.loadImageSimple(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.iv_avatar));
        helper.setText(R.id.tv_nickname, item.getNick())
                .setGone(R.id.iv_select, !item.unchecked());
    }
}

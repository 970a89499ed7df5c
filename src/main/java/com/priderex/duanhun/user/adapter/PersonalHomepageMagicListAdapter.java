/*
 * Binds each magic item into a row with its icon, its name and its amount shown as "X" followed by
 * the number.
 */
package com.priderex.duanhun.user.adapter;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.xchat_android_core.magic.bean.MagicInfo;

import android.support.annotation.Nullable;

import java.util.List;
import java.util.Locale;

public class PersonalHomepageMagicListAdapter extends BaseQuickAdapter<MagicInfo, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, MagicInfo item) {
        ImageLoader.loadImageNoAnimation(mContext, item.getIcon(), helper.getView(R.id.magic_img));
        helper.setText(R.id.magic_name, item.getName())
                .setText(R.id.magic_num, String.format(Locale.CHINA, "X%s", String.valueOf(item.getAmount())));
    }

    /**
     * Passes layout id 0 and no data, so a row layout must come from elsewhere before rows can be
     * created.
     */
    protected PersonalHomepageMagicListAdapter() {
        super(0);
    }

    public PersonalHomepageMagicListAdapter(int layoutResId, @Nullable List<MagicInfo> data) {
        super(layoutResId, data);
    }
}

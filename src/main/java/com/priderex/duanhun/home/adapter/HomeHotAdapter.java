/*
 * Shows the hot home list as a mix of banner carousels and room cards. convert dispatches on item
 * type: type 1 fills a RollPagerView from the item's banner list, and type 2 fills a room card.
 * Any other type is left unbound.
 */
package com.priderex.duanhun.home.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.xchat_android_core.home.bean.HomeRoom;
import com.priderex.xchat_android_library.utils.ListUtils;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.jude.rollviewpager.RollPagerView;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

public class HomeHotAdapter extends BaseMultiItemQuickAdapter<HomeRoom, BaseViewHolder>{

    public HomeHotAdapter() {
        super(null);
        // item type 1: banner, item type 2: room
        addItemType(1, R.layout.layout_rollpage_view);
        addItemType(2, R.layout.list_item_home_hot_normal_2);
    }

    private void bindBannerView(BaseViewHolder helper, HomeRoom item) {
        // A null or empty banner list leaves the carousel view untouched.
        if (!ListUtils.isEmpty(item.getBannerInfos())) {
            RollPagerView rollView = helper.getView(R.id.roll_view);
            ViewGroup.LayoutParams layoutParams = rollView.getLayoutParams();
            // Carousel is screen width minus 30dp, at a 3:1 ratio; on a 1080px screen at density 3
            // that gives 1080 − 90 = 990 wide and 330 high.
            layoutParams.width = ScreenUtil.getDisplayWidth() - ScreenUtil.dip2px(30);
            layoutParams.height = layoutParams.width / 3;
            rollView.setLayoutParams(layoutParams);
            // A new pager adapter is created on each bind, wrapping the item's banner list.
            StaticPagerAdapter adapter = new BannerPagerAdapter(item.getBannerInfos(), mContext);
            rollView.setAdapter(adapter);
            // Pages advance every 3000 ms; setAnimationDurtion sets a 500 ms slide.
            rollView.setPlayDelay(3000);
            // Page dots appear only when there are two or more banners; a single banner gets
            // transparent dots.
            if (item.getBannerInfos().size() > 1) {
                rollView.setHintView(new ColorPointHintView(mContext, Color.WHITE, 0xB3999999));
            } else {
                rollView.setHintView(new ColorPointHintView(mContext, Color.TRANSPARENT, Color.TRANSPARENT));
            }
            rollView.setAnimationDurtion(500);
            rollView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }

    private void bindRoomView(BaseViewHolder helper, HomeRoom item) {
        if (item == null)
            return;

        // setGone(id, true) makes a view visible, so the lock views show only for password rooms
        // and the KTV tag only when KTV is open.
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_room_id, "ID:" + item.getRoomId())
                .setText(R.id.tv_num, "" + item.getOnlineNum())
                .setGone(R.id.iv_lock_bg, !TextUtils.isEmpty(item.getRoomPwd()))
                .setGone(R.id.iv_lock, !TextUtils.isEmpty(item.getRoomPwd()))
                .setGone(R.id.iv_ktv_tag, item.isOpenKTV());

        // Tag picture and avatar are loaded without animation into the label and cover views.
        ImageLoader.loadImageNoAnimation(mContext, item.getTagPict(), (ImageView)helper.getView(R.id.iv_tab_label));
        ImageLoader.loadImageNoAnimation(mContext, item.getAvatar(), (ImageView)helper.getView(R.id.iv_cover));
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeRoom item) {
        if (item == null)
            return;
        switch (item.getItemType()) {
            case 1:
                bindBannerView(helper, item);
                break;
            case 2:
                bindRoomView(helper, item);
                break;
            default:
                break;
        }
    }
}

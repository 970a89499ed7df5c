/*
 * Binds HomeRoom items into rows of the hot-recommend list: cover image, a bare online number,
 * lock and KTV markers, a title led by the room's tag image, and nameplate images. A tap opens the
 * room through AVRoomActivity using the item's uid.
 */
package com.priderex.duanhun.room.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.common.image.ImageLoader;
import com.priderex.duanhun.ui.widget.marqueeview.DensityUtil;
import com.priderex.duanhun.utils.MarqueeTextBuilder;
import com.priderex.xchat_android_core.home.bean.HomeRoom;
import com.priderex.xchat_android_core.user.bean.RoomNameplateVo;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.Locale;

/**
 ** 热门推荐
 */

public class RoomHomePagerHotRecommendListMoreAdapter extends BaseQuickAdapter<HomeRoom, BaseViewHolder> {

    /**
     * Applied as the title's maximum width on every bind, before the null check.
     */
    private int maxTitleWidth;

    protected RoomHomePagerHotRecommendListMoreAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeRoom item) {
        View divider = helper.getView(R.id.divider);
        LinearLayout layoutRoom = helper.getView(R.id.layout_room);
        FrameLayout layout_room_image = helper.getView(R.id.layout_room_image);
        ImageView ivRoomImage = helper.getView(R.id.iv_room_image);
        TextView tvRoomKTV = helper.getView(R.id.tv_room_ktv_tag);
        ImageView ivRoomTypeTag = helper.getView(R.id.iv_room_type_tag);
        TextView tvRoomOnline = helper.getView(R.id.tv_room_online);
        TextView tvRoomTitle = helper.getView(R.id.tv_room_title);
        TextView tv_room_nameplat = helper.getView(R.id.tv_room_nameplat);
        tvRoomTitle.setMaxWidth(maxTitleWidth);
        ImageView ivRoomLock = helper.getView(R.id.iv_room_lock);
        // A null item returns here after the views are fetched, so the recycled row keeps its
        // previous content.
        if (item == null) {
            return;
        }

        // Divider hidden only for the last data index: with 3 items, only the row at adapter
        // position 2 loses it.
        if (helper.getAdapterPosition() == getData().size() - 1) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }

        ImageLoader.loadCornerImage(
                mContext,
                item.getAvatar(),
                ivRoomImage,
                R.drawable.default_cover_corner,
                ScreenUtil.dip2px(20));
        // 房间在线信息
        tvRoomOnline.setText(String.format(Locale.CHINA, "%d", item.getOnlineNum()));
        // Any non-empty password shows the lock; null or empty hides it.
        ivRoomLock.setVisibility(TextUtils.isEmpty(item.getRoomPwd()) ? View.GONE : View.VISIBLE);

        tvRoomKTV.setVisibility(item.isOpenKTV() ? View.VISIBLE : View.GONE);

        MarqueeTextBuilder marqueeTextBuilder = new MarqueeTextBuilder(tvRoomTitle);
        // The tag image is placed before the title text and sized to 15 dp.
        marqueeTextBuilder.appendImage(item.getTagPict(), DensityUtil.dip2px(mContext.getApplicationContext(), 15));
        marqueeTextBuilder.appendText(item.getTitle());
        tvRoomTitle.setText(marqueeTextBuilder.build());

        MarqueeTextBuilder tvRoomNamePlat = new MarqueeTextBuilder(tv_room_nameplat);
        // For a null or empty list nothing is appended, yet setText below still runs and replaces
        // the nameplates from the row's previous item.
        if (item.getRoomNameplateVoList() != null && item.getRoomNameplateVoList().size() > 0) {
            for (RoomNameplateVo roomNameplateVo : item.getRoomNameplateVoList()) {
                tvRoomNamePlat.appendImage(roomNameplateVo.getPic(), DensityUtil.dip2px(mContext.getApplicationContext(), 15));
            }
        }
        tv_room_nameplat.setText(tvRoomNamePlat.build());

        // Replaced on each bind so a recycled row opens its current room rather than the earlier
        // one.
        layoutRoom.setOnClickListener(v -> enterRoom(item, v));
    }

    private void enterRoom(HomeRoom homeRoom, View v) {
        AVRoomActivity.launchWithUid(mContext, homeRoom.getUid());
    }
}

/*
 * Fills a home list that mixes several row types, choosing a bind method from each item's numeric
 * type. Banner rows get a new auto-playing pager adapter each time they are bound. Title rows set
 * or clear a header text. Room card rows show a cover, online count, nameplate images and a tag
 * picture, and open the room on click. Plain room rows color their tag labels by room tag and show
 * ID, title, lock and KTV state. Room launches go through AVRoomActivity by uid, and item ids come
 * from each item's room id.
 */
package com.priderex.duanhun.home.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.common.image.ImageLoader;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.priderex.duanhun.ui.widget.Banner;
import com.priderex.duanhun.ui.widget.marqueeview.DensityUtil;
import com.priderex.duanhun.utils.MarqueeTextBuilder;
import com.priderex.xchat_android_core.home.bean.HomeItem;
import com.priderex.xchat_android_core.home.bean.HomeRoom;
import com.priderex.xchat_android_core.user.bean.RoomNameplateVo;
import com.netease.nim.uikit.support.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends BaseMultiItemQuickAdapter<HomeItem, BaseViewHolder> {

    protected HomeAdapter() {
        super(null);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeItem item) {
        // A null item is skipped, so its row keeps whatever the recycled views last showed.
        if (item == null) return;
        // An item type with no case, such as 5, binds nothing.
        switch (item.getItemType()) {
            case 11:
                bindPlaceholder(helper, item);
                break;
            case 1:
                bindBanner(helper, item);
                break;
            case 4:
                bindTitle(helper, item);
                break;
            case 3:
                // The HomeItem is handed to a method that takes a HomeRoom.
                bindRoom(helper, item);
                break;
            case 2:
                bindRoomCard(helper, item);
                break;
        }
    }


    private void enterUserRoom(HomeItem item, View v) {
        // A uid of 0 or below opens nothing, so a card with no owner does nothing when tapped.
        if (item.getUid()>0)
        AVRoomActivity.launchWithUid(mContext, item.getUid());
    }

    private void enterRoom(HomeRoom room, View v) {
        AVRoomActivity.launchWithUid(mContext, room.getUid());
    }

    private void bindPlaceholder(BaseViewHolder helper, HomeItem item) {

    }

    /**
     * Every bind makes a new pager adapter and sets it on the banner, so a recycled banner row
     * never keeps pages from another item.
     */
    private void bindBanner(BaseViewHolder helper, HomeItem item) {
        Banner banner = helper.itemView.findViewById(R.id.banner_top);
        banner.setHintView(new ColorPointHintView(mContext, 0xffffffff, 0x4dffffff));
        BannerPagerAdapter bannerAdapter = new BannerPagerAdapter(new ArrayList<>(), mContext);
        // The adapter starts with an empty list and is attached before setBanners gives it this
        // item's banner list.
        banner.setAdapter(bannerAdapter);
        banner.setPlayDelay(3000);
        banner.setAnimationDurtion(500);
        bannerAdapter.setBanners(item.bannerInfoList);
    }

    private void bindTitle(BaseViewHolder helper, HomeItem item) {
        // On an empty title the text view is cleared, so a reused row does not keep its previous
        // title.
        if (TextUtils.isEmpty(item.getTypeTitle())) {
            helper.setText(R.id.tv_title, "");
            return;
        }
        helper.setText(R.id.tv_title, item.getTypeTitle());
        item.getTypeTitle().contains("官方");
    }

    private void bindRoomCard(BaseViewHolder helper, HomeItem item) {
        ImageView ivRoomImage = helper.getView(R.id.iv_room_image_1);
        ImageView ivRoomTypeTag = helper.getView(R.id.iv_room_type_tag);
        TextView tvRoomNameplat = helper.getView(R.id.tv_room_nameplat);

        // Both branches set the cover, the online label's visibility, the top background and the
        // title, so a recycled card never keeps the previous room's values; with an empty avatar
        // the card shows the default cover, hides the count and uses the default title string.
        if (!TextUtils.isEmpty(item.getAvatar())) {
            ImageLoader.loadImage(ivRoomImage,item.getAvatar());
            helper.setText(R.id.tv_room_online_1, item.onlineNum + "");
            helper.setVisible(R.id.tv_room_online_1, true);
            helper.setVisible(R.id.view_bg_home_room_top, true);
            helper.setText(R.id.tv_room_title_1, item.getTitle());
        } else {
            ivRoomImage.setImageResource(R.drawable.default_cover_empty);
            helper.setVisible(R.id.tv_room_online_1, false);
            helper.setVisible(R.id.view_bg_home_room_top, false);
            helper.setText(R.id.tv_room_title_1, R.string.room_rank_title_default);
        }

        bindNameplates(item, tvRoomNameplat);

        // The listener is set again on every bind, so a tap always uses the item now bound to this
        // view.
        helper.itemView.setOnClickListener(v -> enterUserRoom(item, v));
        GlideApp.with(ivRoomTypeTag.getContext())
                .load(item.getTagPict())
                .into(ivRoomTypeTag);
    }

    /**
     * Turns a row's nameplates into one marquee text of images, appended in list order.
     */
    private void bindNameplates(HomeItem item, TextView textview) {
        MarqueeTextBuilder builder = new MarqueeTextBuilder(textview);
        // A null or empty list appends nothing, yet the text is still set from the builder, which
        // clears nameplates left over from an earlier row.
        if (item.getRoomNameplateVoList() != null && item.getRoomNameplateVoList().size() > 0) {
            for (RoomNameplateVo captionVo : item.getRoomNameplateVoList()) {
                // Each image is sized at 15 dp, turned into pixels for the screen's density.
                builder.appendImage(captionVo.getPic(), DensityUtil.dip2px(mContext, 15.0F));
            }
        }
        textview.setText(builder.build());
    }

    /**
     * A null room leaves every view untouched.
     */
    private void bindRoom(BaseViewHolder helper, HomeRoom room) {
        View divider = helper.getView(R.id.divider);
        LinearLayout llRoom = helper.getView(R.id.layout_room);
        RelativeLayout rlRoomImage = helper.getView(R.id.layout_room_image);
        ImageView ivRoomImage = helper.getView(R.id.iv_room_image);
        TextView tvRoomKtvTag = helper.getView(R.id.tv_room_ktv_tag);
        TextView tvRoomTypeTag = helper.getView(R.id.tv_room_type_tag);
        TextView tvRoomOnline = helper.getView(R.id.tv_room_online);
        TextView tvRoomTitle = helper.getView(R.id.tv_room_title);
        ImageView ivRoomLock = helper.getView(R.id.iv_room_lock);
        ImageView ivRoomTypeTag = helper.getView(R.id.iv_room_type_tag);
        TextView tvRoomOnline1 = helper.getView(R.id.tv_room_online_1);

        if (room != null) {
            String roomTag = room.getRoomTag();
            // An empty tag is replaced by the label of the default case, so the tag text is never
            // blank.
            if (TextUtils.isEmpty(roomTag)) {
                roomTag = "娱乐";
            }
            // Each case pair shares one background color for both the KTV tag and the type tag,
            // and a tag not listed falls to the default colors; the text color is the same in
            // every case.
            switch (roomTag) {
                case "聊天":
                case "真心话":
                    tvRoomKtvTag.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_room_ktv_tag_3acfd3));
                    tvRoomTypeTag.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_room_tag_3acfd3));
                    tvRoomTypeTag.setTextColor(0xffffffff);
                    break;
                case "音乐":
                case "王者":
                    tvRoomKtvTag.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_room_ktv_tag_2ab0d1));
                    tvRoomTypeTag.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_room_tag_2ab0d1));
                    tvRoomTypeTag.setTextColor(0xffffffff);
                    break;
                case "吃鸡":
                case "游戏":
                    tvRoomKtvTag.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_room_ktv_tag_f8b52a));
                    tvRoomTypeTag.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_room_tag_f8b52a));
                    tvRoomTypeTag.setTextColor(0xffffffff);
                    break;
                case "电台":
                case "连麦睡":
                    tvRoomKtvTag.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_room_ktv_tag_58c05c));
                    tvRoomTypeTag.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_room_tag_58c05c));
                    tvRoomTypeTag.setTextColor(0xffffffff);
                    break;
                case "处CP":
                case "陪玩":
                    tvRoomKtvTag.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_room_ktv_tag_ef89ac));
                    tvRoomTypeTag.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_room_tag_ef89ac));
                    tvRoomTypeTag.setTextColor(0xffffffff);
                    break;
                case "相亲":
                case "娱乐":
                default:
                    tvRoomKtvTag.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_room_ktv_tag_9a8df0));
                    tvRoomTypeTag.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_room_tag_9a8df0));
                    tvRoomTypeTag.setTextColor(0xffffffff);
                    break;
            }
            ImageLoader.loadImage(ivRoomImage,room.getAvatar());
            tvRoomOnline.setText("ID:" + room.getErbanNo());
            tvRoomTitle.setText(room.getTitle());
            // The lock icon shows only when the room has a password that is not empty.
            ivRoomLock.setVisibility(TextUtils.isEmpty(room.getRoomPwd()) ? View.GONE : View.VISIBLE);
            tvRoomKtvTag.setVisibility(room.isOpenKTV() ? View.VISIBLE : View.GONE);
            tvRoomTypeTag.setText(roomTag);

            GlideApp.with(ivRoomTypeTag.getContext())
                    .load(room.getTagPict())
                    .into(ivRoomTypeTag);

            // Concatenating with an empty string turns the count into text, so it is not taken as
            // a string resource id.
            tvRoomOnline1.setText(room.getOnlineNum() + "");

            // Only the room layout takes taps here, not the whole item view as in room cards.
            llRoom.setOnClickListener(v -> enterRoom(room, v));
        }
    }

    @Override
    public long getItemId(int i) {
        List<HomeItem> list = getData();
        // Positions past the end of the data, for example 10 in a list of 10 items, fall back to
        // the base id; the others use the item's room id.
        if (i < list.size()) {
            HomeItem item = list.get(i);
            return item.getRoomId();
        }
        return super.getItemId(i);
    }
}

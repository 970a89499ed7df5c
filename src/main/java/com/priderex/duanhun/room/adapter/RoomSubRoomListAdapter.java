/*
 * Binds each HomeRoom into one list row: a rounded cover, the online count, the title, a lock
 * icon, a KTV tag, a tag picture, and a click that opens the room by uid through AVRoomActivity.
 * The constructor reads the screen width once and derives a title width cap that every row then
 * reuses. convert runs for each bound row and hides the divider on the last row only.
 */
package com.priderex.duanhun.room.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.common.image.ImageLoader;
import com.priderex.xchat_android_core.home.bean.HomeRoom;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.List;
import java.util.Locale;

public class RoomSubRoomListAdapter extends BaseQuickAdapter<HomeRoom, BaseViewHolder> {
    /**
     * Pixel cap on the title width, computed once in the constructor from the screen width. If
     * dip2px(80) gives 240 and dip2px(15) gives 45 on a 1080 px wide screen, the cap is 1080 - 240
     * - 45 - 250 = 545 px.
     */
    private int titleMaxWidth;
    private Context context;


    public RoomSubRoomListAdapter(Context context,int layoutResId, @Nullable List<HomeRoom> data) {
        super(layoutResId, data);
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // getSystemService can return null; widthPixels then keeps its default of 0 and
        // titleMaxWidth comes out negative.
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(outMetrics);
        }
        titleMaxWidth = outMetrics.widthPixels - ScreenUtil.dip2px(65 + 15) - ScreenUtil.dip2px(15) - 250;
    }

    /**
     * Starts AVRoomActivity for the room's uid, using the Context given to the constructor.
     */
    private void onItemClick(HomeRoom item, View view) {
        AVRoomActivity.launchWithUid(context, item.getUid());
    }

    @Override
    protected void convert(BaseViewHolder holder, HomeRoom item) {
        if (item != null) {
            // Compares the position with the data size so that only the final row hides its
            // divider. Rows are recycled, so the else branch must restore VISIBLE on a row that
            // was last before.
            if(holder.getAdapterPosition()== mData.size()-1){
                holder.getView(R.id.divider).setVisibility(View.GONE);
            }else{
                holder.getView(R.id.divider).setVisibility(View.VISIBLE);
            }
            holder.getView(R.id.layout_room_image);
            ImageView ivRoomImg = holder.getView(R.id.iv_room_image);
            View tvRoomKtv = holder.getView(R.id.tv_room_ktv_tag);
            ImageView ivRoomTag = holder.getView(R.id.iv_room_type_tag);
            ImageLoader.loadCornerImage(mContext, item.getAvatar(),ivRoomImg, R.drawable.default_avatar,ScreenUtil.dip2px(30));
            // Locale.CHINA fixes the number formatting whatever the device locale is; for example,
            // 128 renders as "128 人/在线".
            holder.setText(R.id.tv_room_online, String.format(Locale.CHINA, "%d 人/在线", item.getOnlineNum()));
            TextView tvRoomTitle = holder.getView(R.id.tv_room_title);
            tvRoomTitle.setText(item.getTitle());
            tvRoomTitle.setMaxWidth(titleMaxWidth);
            // TextUtils.isEmpty treats both null and "" as no password, so the lock icon shows
            // only for a non-empty password.
            holder.getView(R.id.iv_room_lock).setVisibility(TextUtils.isEmpty(item.getRoomPwd()) ? View.GONE : View.VISIBLE);
            tvRoomKtv.setVisibility(item.isOpenKTV() ? View.VISIBLE : View.GONE);
            ImageLoader.loadImage(context,item.getTagPict(),ivRoomTag);
            // The listener is set again on every bind, so a recycled row always opens the room it
            // currently shows.
            holder.getView(R.id.layout_room).setOnClickListener(view -> {
                onItemClick(item, view);
            });
        }

    }

    @Nullable
    @Override
    public HomeRoom getItem(int position) {
        return super.getItem(position);
    }
}

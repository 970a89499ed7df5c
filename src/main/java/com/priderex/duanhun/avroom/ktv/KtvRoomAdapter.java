/*
 * Binds each KTV room row: avatar, song name with fallback text, online count with a suffix, and
 * title. Each row also gets one of three background and colour pairs, chosen by its position.
 */
package com.priderex.duanhun.avroom.ktv;

import android.graphics.Paint;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.text.TextUtils;
import android.widget.ImageView;

import com.minebex.xinyue.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.coorchice.library.SuperTextView;
import com.priderex.duanhun.avroom.widget.KtvWaveView;
import com.priderex.duanhun.common.image.ImageLoader;
import com.priderex.xchat_android_core.room.ktv.bean.KtvRoomInfo;

public class KtvRoomAdapter extends BaseQuickAdapter<KtvRoomInfo, BaseViewHolder> {
    /**
     * Row 0 holds background drawables and row 1 the matching colours, which are used together at
     * the same index.
     */
    private int[][] styles = new int[][]{
            new int[]{
                    R.drawable.bg_ktv_room_sing1,
                    R.drawable.bg_ktv_room_sing2,
                    R.drawable.bg_ktv_room_sing3
            }, new int[]{
            0xffef89ac,
            0xff58c3c5,
            0xff7b6be9
    }};

    public KtvRoomAdapter() {
        // Starts with no data. Items are supplied later through the adapter's data methods.
        super(R.layout.list_item_ktv_room, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, KtvRoomInfo item) {
        ImageLoader.loadAvatar(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.iv_avatar));
        helper.setText(R.id.tv_song_name, TextUtils.isEmpty(item.getSingingMusicName()) ? "\u6682\u65e0\u4eba\u6f14\u5531,\u5feb\u6765\u5305\u573a\u5427!" : item.getSingingMusicName())
                .setText(R.id.tv_person_mum, item.getOnlineNum() + "\u4eba")
                .setText(R.id.tv_room_name, item.getTitle());

        // Cycles through the three styles. Position 4 gives index 1, the second background and
        // colour.
        int position = helper.getLayoutPosition() % styles[0].length;
        KtvWaveView view = helper.getView(R.id.wave_view);
        // The wave is configured and restarted on every bind, so a recycled row gets the colour of
        // its new position.
        view.setDuration(8000);
        view.setStyle(Paint.Style.FILL);
        view.setColor(styles[1][position]);
        view.setInterpolator(new LinearOutSlowInInterpolator());
        view.start();
        SuperTextView ktvTag = helper.getView(R.id.stv_ktv_tag);
        ktvTag.setSolid(styles[1][position]);
        helper.setBackgroundRes(R.id.tv_song_name, styles[0][position]);
    }
}

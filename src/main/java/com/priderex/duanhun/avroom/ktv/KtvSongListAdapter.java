/*
 * Binds the rows of the ordered-song queue and sets each row's controls by its list position,
 * treating row 0 as the song being sung.
 */
package com.priderex.duanhun.avroom.ktv;

import android.support.annotation.Nullable;

import com.minebex.xinyue.R;
import com.priderex.duanhun.bindadapter.BaseAdapter;
import com.priderex.duanhun.bindadapter.BindingViewHolder;
import com.priderex.duanhun.utils.UserUtils;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.room.ktv.bean.MusicInfo;

public class KtvSongListAdapter extends BaseAdapter<MusicInfo> {

    public KtvSongListAdapter(int layoutResId, int variableId, @Nullable int[] viewIds) {
        super(layoutResId, variableId, viewIds);
    }

    @Override
    protected void convert(BindingViewHolder helper, MusicInfo item) {
        super.convert(helper, item);
        int position = helper.getLayoutPosition();
        // Owners and admins are treated the same for both buttons.
        boolean isOwner = AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin();
        // Move-to-top appears only from row 2 down, because row 1 is already first after the song
        // being sung.
        helper.setVisible(R.id.stv_top, (position != 0 && position != 1 && isOwner));
        // Delete is hidden on row 0. On other rows it shows for owners and admins, or for the user
        // who ordered the song, so a plain user's own song at row 3 shows delete but not top.
        helper.setVisible(R.id.stv_delete, position != 0 && (isOwner || (UserUtils.getUid() == item.getUid())));
        // Row 0 gets its own name color and the singing label.
        helper.setTextColor(R.id.tv_song_name, position == 0 ? 0xFFFF4362 : 0xFF333333);
        helper.setVisible(R.id.tv_singing, position == 0);
    }
}

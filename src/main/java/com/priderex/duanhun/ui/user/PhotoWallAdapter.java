package com.priderex.duanhun.ui.user;

import com.priderex.xchat_android_core.user.bean.UserPhoto;

import java.util.List;

/**
 * The photo wall of a profile: UserPhotoAdapter, where "editable" means the owner's "add" tile is
 * shown.
 */
public class PhotoWallAdapter extends UserPhotoAdapter {

    public PhotoWallAdapter(List<UserPhoto> photos, int mode) {
        super(photos, mode);
    }

    public void setEditable(boolean editable) {
        setAddEnabled(editable);
    }

    public void setListener(Listener listener) {
        super.setListener(listener);
    }

    public interface Listener extends OnPhotoActionListener {
    }
}

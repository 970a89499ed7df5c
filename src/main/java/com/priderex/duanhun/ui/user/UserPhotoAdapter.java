/*
 * Binds a user's photos into a RecyclerView, optionally led by an add tile, and forwards taps to
 * an OnPhotoActionListener. hasAddTile is recomputed from addEnabled and the photo count on every
 * call. onBindViewHolder, getItemCount and onPhotoClicked all use it to shift between adapter
 * positions and list indexes. mode picks the cell layout for each created holder.
 */
package com.priderex.duanhun.ui.user;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.xinyue.R;
import com.priderex.duanhun.common.widget.RectRoundImageView;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.xchat_android_core.user.bean.UserPhoto;

import java.util.List;

/**
 * Grid of user photos. When addEnabled is set and fewer than 8 photos exist, position 0 is an "add"
 * tile, so each photo sits one slot after its index in photos.
 */
public class UserPhotoAdapter extends RecyclerView.Adapter<UserPhotoAdapter.PhotoViewHolder> {

    private int mode;
    private boolean addEnabled;
    private List<UserPhoto> photos;
    private UserPhotoAdapter.OnPhotoActionListener listener;

    public UserPhotoAdapter(List<UserPhoto> photos, int mode) {
        this.photos = photos;
        this.mode = mode;
    }

    private boolean hasAddTile() {
        // Example: with addEnabled set, 3 photos give 4 cells and 8 photos give 8 cells with no
        // tile, while a null list gives just the tile.
        return addEnabled && (photos == null || photos.size() < 8);
    }

    private void onAddClicked(View view) {
        if (listener != null) {
            listener.onAddClick();
        }
    }

    private void onPhotoClicked(int position, UserPhoto userPhoto, View view) {
        if (listener != null) {
            if (hasAddTile()) {
                // With an add tile, position 2 reports index 1, which is the photo that cell
                // shows.
                listener.onPhotoClick(position - 1, userPhoto);
            } else {
                listener.onPhotoClick(position, userPhoto);
            }
        }
    }

    @Override
    public UserPhotoAdapter.PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // 0 selects list_item_user_photo, and any other value selects the editing layout.
        if (mode == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_user_photo, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_user_photo_edit, parent, false);
        }
        return new UserPhotoAdapter.PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserPhotoAdapter.PhotoViewHolder holder, int position) {
        if (hasAddTile() && position == 0) {
            holder.image.setImageResource(R.drawable.icon_add_photo);
            holder.image.setOnClickListener(this::onAddClicked);
        } else {
            UserPhoto userPhoto;
            if (hasAddTile()) {
                userPhoto = photos.get(position - 1);
            } else {
                userPhoto = photos.get(position);
            }
            ImageLoader.loadThumbnail(holder.image.getContext(), userPhoto.getPhotoUrl(), holder.image);
            // The lambda captures the bound position and photo, while hasAddTile is checked again
            // when the tap happens.
            holder.image.setOnClickListener(view -> onPhotoClicked(position, userPhoto, view));
        }
    }

    public void setListener(OnPhotoActionListener listener) {
        this.listener = listener;
    }

    /**
     * The adapter is not notified, so the tile appears or disappears only on the next refresh.
     */
    public void setAddEnabled(boolean addEnabled) {
        this.addEnabled = addEnabled;
    }

    @Override
    public int getItemCount() {
        if (hasAddTile()) {
            return photos == null ? 1 : photos.size() + 1;
        }
        // Without an add tile the list is read directly, so photos must not be null here.
        return photos.size();
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {

        private RectRoundImageView image;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            image = (RectRoundImageView) itemView.findViewById(R.id.iv_user_photo);
        }
    }

    public interface OnPhotoActionListener {

        void onPhotoClick(int position, UserPhoto userPhoto);

        void onAddClick();
    }
}

/*
 * Backs a grid of user photos with one extra leading cell for adding a photo, so grid position n
 * maps to photos index n-1. Taps go to a PhotoActionListener. In edit mode each photo cell shows a
 * delete button that reports the photo to the listener, drops it from the held list and redraws.
 * The list passed in is held by reference, so those removals change the caller's list.
 */
package com.priderex.duanhun.ui.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.duanhun.ui.widget.SquareImageView;
import com.priderex.xchat_android_core.user.bean.UserPhoto;

import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {

    private List<UserPhoto> photos;
    private Context context;
    private boolean editable;
    private PhotoActionListener listener;

    /**
     * This only changes delete-button visibility on the next bind; the caller must call
     * notifyDataSetChanged for it to show.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    class PhotoViewHolder {
        private SquareImageView imageView;
        private ImageView deleteView;
    }

    public PhotoGridAdapter(Context cxt, List<UserPhoto> photos, PhotoActionListener lis) {
        this.context = cxt;
        this.photos = photos;
        this.listener = lis;
    }

    @Override
    public int getCount() {
        // The count is one more than the photo count, for the add cell, so three photos give four
        // cells. A null list still yields the add cell alone.
        return photos == null ? 1 : photos.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View retView;
        PhotoViewHolder holder;
        if (convertView == null) {
            holder = new PhotoViewHolder();
            retView = LayoutInflater.from(context).inflate(R.layout.list_item_user_photos_modify, null);
            holder.imageView = (SquareImageView) retView.findViewById(R.id.iv_user_photo);
            holder.deleteView = (ImageView) retView.findViewById(R.id.iv_photo_delete);
            retView.setTag(holder);
        } else {
            retView = convertView;
            holder = (PhotoViewHolder) retView.getTag();
        }

        // Listeners are set on every bind, not only on inflation, because a recycled view must
        // report the position it now shows.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onPhotoClicked(position);
                }
            }
        });

        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bounds check rejects the add cell and any position captured before an
                // earlier removal shrank the list.
                if(position-1 >= 0 && position-1 < photos.size()) {
                    UserPhoto photo = photos.get(position-1);
                    // The listener hears of the photo before it leaves the list.
                    if(listener != null){
                        listener.onPhotoRemoved(photo);
                    }
                    photos.remove(photo);
                    notifyDataSetChanged();
                }

            }
        });

        // position 0 is the "add photo" cell; photos start at position 1
        if (position == 0) {
            holder.imageView.setImageResource(R.drawable.icon_add_photo);
            holder.deleteView.setVisibility(View.GONE);
        } else {
            UserPhoto photo = photos.get(position-1);
            ImageLoader.loadRoundedThumbnail(context, photo.getPhotoUrl(), holder.imageView);
            if (editable) {
                holder.deleteView.setVisibility(View.VISIBLE);
            } else {
                holder.deleteView.setVisibility(View.GONE);
            }
        }

        return retView;
    }

    public interface PhotoActionListener {
        void onPhotoClicked(int position);

        void onPhotoRemoved(UserPhoto photo);
    }
}

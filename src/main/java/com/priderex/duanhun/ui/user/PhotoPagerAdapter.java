/*
 * Pages through a user's photos, building one ImageView per page on demand. instantiateItem
 * creates the view, starts its image load, adds it to the pager and returns the view itself as the
 * page key. Because the key is the view, isViewFromObject compares by identity and destroyItem
 * removes the key directly.
 */
package com.priderex.duanhun.ui.user;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.priderex.duanhun.image.ImageLoader;
import com.priderex.xchat_android_core.user.bean.UserPhoto;

import java.util.ArrayList;

public class PhotoPagerAdapter extends PagerAdapter {

    private final Context context;
    private final ArrayList<UserPhoto> photos;

    private PhotoPagerAdapter.OnPhotoClickListener listener;

    public PhotoPagerAdapter(Context context, ArrayList<UserPhoto> photos) {
        this.context = context;
        this.photos = photos;
    }

    public void setListener(PhotoPagerAdapter.OnPhotoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list gives no pages, so instantiateItem is never asked for one.
        return photos == null ? 0 : photos.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        UserPhoto userPhoto = photos.get(position);
        ImageLoader.loadImageSimple(context, userPhoto.getPhotoUrl(), imageView);
        container.addView(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called without a null check, so setListener must run before any
                // page can be tapped.
                listener.onClick();
            }
        });

        return imageView;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface OnPhotoClickListener {

        void onClick();
    }

}

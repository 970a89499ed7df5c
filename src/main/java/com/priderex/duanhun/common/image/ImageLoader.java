package com.priderex.duanhun.common.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.minebex.xinyue.R;
import com.netease.nim.uikit.support.glide.GlideApp;

/**
 * Static Glide helpers of the room lists, lucky money and box screens. Avatars, thumbnails and
 * circle crops go through {@link com.priderex.duanhun.image.ImageLoader}.
 */
public class ImageLoader {

    public static void loadImage(ImageView imageView, String url) {
        loadImage(imageView.getContext(), url, imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        com.priderex.duanhun.image.ImageLoader.loadImageSimple(context, url, imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int defaultRes) {
        com.priderex.duanhun.image.ImageLoader.loadImageWithPlaceholder(context, url, imageView, defaultRes);
    }

    public static void display(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView);
    }

    public static void loadAvatar(Context context, String url, ImageView imageView) {
        com.priderex.duanhun.image.ImageLoader.loadAvatar(context, url, imageView);
    }

    /**
     * A circle avatar (100x100 thumbnail) when isCircle, else the thumbnail as it is, both with the
     * default head as placeholder.
     */
    public static void loadAvatar(Context context, String url, ImageView imageView, boolean isCircle) {
        String thumb = url == null ? null : com.priderex.duanhun.image.ImageLoader.getThumbnailUrl100(url);
        if (isCircle) {
            com.priderex.duanhun.image.ImageLoader.loadCircleImage(context, thumb, imageView, R.drawable.default_user_head);
        } else {
            loadImage(context, thumb, imageView, R.drawable.default_user_head);
        }
    }

    /**
     * Center-cropped with rounded corners of corner pixels; defaultRes shows while loading and on
     * failure.
     */
    public static void loadCornerImage(Context context, String url, ImageView imageView, int defaultRes, int corner) {
        GlideApp.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transforms(new CenterCrop(), new RoundedCorners(corner))
                .placeholder(defaultRes)
                .error(defaultRes)
                .into(imageView);
    }
}

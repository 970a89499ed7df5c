/*
 * Builds and starts Glide image requests for ImageView targets: avatars, covers, banners,
 * thumbnails and blurred backgrounds. Most string loaders first return early on an empty URL. For
 * URLs on the image host, they append a size suffix, preceded by '?imageslim' when the URL has no
 * query yet, so the server returns a smaller image. They then either configure GlideApp directly
 * or delegate to the generic loaders (loadCircleImage, loadCircleImageWithBorder,
 * loadImageWithPlaceholder), which pick the transformation, placeholder, error image and caching.
 * The class has no fields, so calls share no state.
 */
package com.priderex.duanhun.image;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.minebex.xinyue.R;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.priderex.duanhun.utils.BlurTransformation;
import com.priderex.xchat_android_library.utils.DensityUtils;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.support.glide.GlideApp;

import java.io.File;

public class ImageLoader {

    /**
     * Reuses the banner path, so a host URL is requested at 660x220, then center-cropped and
     * rounded with the dp_5 dimension converted to whole pixels.
     */
    public static void loadRoundedImage(Context context, String url, ImageView imageView) {
        int corner = context.getResources().getDimensionPixelOffset(R.dimen.dp_5);
        loadBanner(context, url, imageView, corner);
    }

    /**
     * Returns the URL unchanged unless it contains the image host prefix. For example, a host URL
     * ending '/a.jpg' becomes '/a.jpg?imageslim|imageView2/1/w/200/h/200', while one ending
     * '/a.jpg?v=2' only gains '|imageView2/1/w/200/h/200'. url must not be null, since the
     * StringBuilder constructor throws on null.
     */
    public static String getThumbnailUrl200(String url) {
        StringBuilder imageUrl = new StringBuilder(url);
        if (url.contains("https://image.pictures.example")) {
            // The leading '?' is added only when the URL has no query part yet, so an existing
            // query is extended rather than duplicated.
            if (!url.contains("?")) {
                imageUrl.append("?imageslim");
            }
            imageUrl.append("|imageView2/1/w/200/h/200");
        }

        return imageUrl.toString();
    }

    /**
     * Same rewrite as getThumbnailUrl200, with 100x100 as the requested size.
     */
    public static String getThumbnailUrl100(String url) {
        StringBuilder imageUrl = new StringBuilder(url);
        if (url.contains("https://image.pictures.example")) {
            if (!url.contains("?")) {
                imageUrl.append("?imageslim");
            }
            imageUrl.append("|imageView2/1/w/100/h/100");
        }

        return imageUrl.toString();
    }

    /**
     * Produces a circle-cropped avatar with default_user_head as placeholder and error image.
     */
    public static void loadAvatar(Context context, String url, ImageView imageView) {
        loadAvatarOrCover(context, url, imageView, true);
    }

    /**
     * Requests the 100x100 host size, then draws the circle with the given border; callers such as
     * loadAvatarWithDefaultBorder pass the width already in pixels.
     */
    public static void loadAvatarWithBorder(Context context, String imageUrl, ImageView imageView, float borderWidth, int borderColor) {
        // An empty URL returns before any request is made, so a reused view keeps whatever image
        // it showed before.
        if (StringUtil.isEmpty(imageUrl)) return;
        StringBuilder loadImageUrl = new StringBuilder(imageUrl);
        if (imageUrl.contains("https://image.pictures.example")) {
            if (!imageUrl.contains("?")) {
                loadImageUrl.append("?imageslim");
            }
            loadImageUrl.append("|imageView2/1/w/100/h/100");
        }
        loadCircleImageWithBorder(context, loadImageUrl.toString(), imageView, R.drawable.default_user_head, borderWidth, borderColor);
    }

    /**
     * 加载圆形图片（带白色边框）
     *
     * @param context   　上下文
     * @param imageFile 　图片文件
     * @param imageView 　显示图片
     * @param errorResID　显示的默认和错误图片
     */
    public static void loadCircleBorderFile(Context context, File imageFile, ImageView imageView, int errorResID) {
        // The same resource serves as placeholder while loading and as error image; the white
        // border of 1 dp is converted to pixels first.
        GlideApp.with(context)
                .load(imageFile)
                .transform(new CircleCrop(Color.WHITE, DensityUtils.dp2px(context, 1f)))
                .error(errorResID)
                .placeholder(errorResID)
                .into(imageView);
    }

    /**
     * Both branches use the 100x100 host suffix. isAvatar only picks the shape and fallback: a
     * circle crop with default_user_head, or an unanimated plain load with default_cover.
     */
    public static void loadAvatarOrCover(Context context, String imageurl, ImageView imageView, boolean isAvatar) {
        if (StringUtil.isEmpty(imageurl)) return;
        StringBuilder url = new StringBuilder(imageurl);
        if (imageurl.contains("https://image.pictures.example")) {
            if (!imageurl.contains("?")) {
                url.append("?imageslim");
            }
            url.append("|imageView2/1/w/100/h/100");
        }
        if (isAvatar) {
            loadCircleImage(context, url.toString(), imageView, R.drawable.default_user_head);
        } else {
            loadImageWithPlaceholder(context, url.toString(), imageView, R.drawable.default_cover);
        }
    }

    /**
     * Fixed white border one dp wide, converted to pixels for the current screen density.
     */
    public static void loadAvatarWithDefaultBorder(Context context, String imageUrl, ImageView imageView) {
        float borderWidth = DensityUtils.dp2px(context, 1f);
        loadAvatarWithBorder(context, imageUrl, imageView, borderWidth, Color.WHITE);
    }

    /**
     * Loads the URL as given, with no size suffix, transformation or error image;
     * DiskCacheStrategy.ALL keeps both the fetched data and the decoded result on disk.
     */
    public static void loadCoverRect(Context context, String imageUrl, ImageView imageView) {
        if (StringUtil.isEmpty(imageUrl)) return;
        GlideApp.with(context)
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.default_cover_rect)
                .into(imageView);
    }

    /**
     * corner is a radius in pixels; host URLs are requested at 660x220.
     */
    public static void loadBanner(Context context, String url, ImageView imageView, int corner) {
        if (StringUtil.isEmpty(url)) return;
        StringBuffer imageUrl = new StringBuffer(url);
        if (url.contains("https://image.pictures.example")) {
            if (!url.contains("?")) {
                imageUrl.append("?imageslim");
            }
            imageUrl.append("|imageView2/1/w/660/h/220");
        }
        // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped image that
        // fills the view.
        GlideApp.with(context)
                .load(imageUrl.toString())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transforms(new CenterCrop(),
                        new RoundedCorners(corner)
                )
                .placeholder(R.drawable.default_cover_rect)
                .into(imageView);
    }

    /**
     * 加载圆形图片
     *
     * @param context   　上下文
     * @param imageUrl  　加载图片路径
     * @param imageView 　显示图片
     * @param errorResID　显示的默认和错误图片
     */
    public static void loadCircleImage(Context context, String imageUrl, ImageView imageView, int errorResID) {
        // No empty check here, so the URL goes to Glide exactly as given; CircleCrop is built
        // without border arguments.
        GlideApp.with(context)
                .load(imageUrl)
                .transform(new CircleCrop())
                .error(errorResID)
                .placeholder(errorResID)
                .into(imageView);
    }

    /**
     * 加载圆形图片（带边框）
     *
     * @param context      　上下文
     * @param imageUrl     　加载图片路径
     * @param imageView    　显示图片
     * @param errorResID   　显示的默认和错误图片
     * @param borderWidth  　图片边框大小
     * @param borderColorId　图片边框颜色
     */
    public static void loadCircleImageWithBorder(Context context, String imageUrl, ImageView imageView, int errorResID, float borderWidth, int borderColorId) {
        // Despite its name, borderColorId is passed straight to CircleCrop as a color value, as
        // the Color.WHITE from loadAvatarWithBorder shows.
        GlideApp.with(context)
                .load(imageUrl)
                .transform(new CircleCrop(borderColorId, borderWidth))
                .error(errorResID)
                .placeholder(errorResID)
                .into(imageView);
    }

    /**
     * dontAnimate stops the transition when the result is shown; no placeholder or error image is
     * set.
     */
    public static void loadImageNoAnimation(Context context, String imageUrl, ImageView imageView) {
        GlideApp.with(context)
                .load(imageUrl)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * File counterpart of loadImageNoAnimation with the same options.
     */
    public static void loadFileNoAnimation(Context context, File imageFile, ImageView imageView) {
        GlideApp.with(context)
                .load(imageFile)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * 加载图片
     *
     * @param context     上下文
     * @param imageUrl    图片资源
     * @param imageView   图片框
     * @param displayerId 展位图
     */
    public static void loadImageWithPlaceholder(Context context, String imageUrl, ImageView imageView, int displayerId) {
        // displayerId is shown while loading and again if the load fails; loadAvatarOrCover and
        // loadThumbnail both route through here.
        GlideApp.with(context)
                .load(imageUrl)
                .dontAnimate()
                .placeholder(displayerId)
                .error(displayerId)
                .into(imageView);
    }

    /**
     * 加载图片
     *
     * @param context   　上下文
     * @param imageUrl  　图片资源
     * @param imageView 　图片框
     */
    public static void loadImageSimple(Context context, String imageUrl, ImageView imageView) {
        // Bare request with Glide defaults: no placeholder, error image or transformation.
        GlideApp.with(context)
                .load(imageUrl)
                .into(imageView);
    }

    /**
     * 加载模糊图片，模糊半径25，采样3
     *
     * @param context   上下文
     * @param imageUrl  图片资源
     * @param imageView 图片控件
     */
    public static void loadBlurredImage(Context context, String imageUrl, ImageView imageView) {
        // Host URLs are requested at only 75x75 because the blur hides the detail; a radius of 25
        // and sampling of 3 go to BlurTransformation.
        if (StringUtil.isEmpty(imageUrl)) return;
        StringBuffer loadPath = new StringBuffer(imageUrl);
        if (imageUrl.contains("https://image.pictures.example")) {
            if (!imageUrl.contains("?")) {
                loadPath.append("?imageslim");
            }
            loadPath.append("|imageView2/1/w/75/h/75");
        }
        int radius = 25;
        int sampling = 3;
        GlideApp.with(context)
                .load(loadPath.toString())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(
                        new BlurTransformation(context, radius, sampling)
                )
                .into(imageView);
    }

    /**
     * 加载模糊图片（模糊半径10，采样1），非首次资源时渐显
     *
     * @param context   上下文
     * @param imageUrl  图片资源
     * @param imageView 图片控件
     */
    public static void loadImageWithFadeIn(final Context context, String imageUrl, final ImageView imageView) {
        if (StringUtil.isEmpty(imageUrl)) return;
        StringBuffer loadPath = new StringBuffer(imageUrl);
        if (imageUrl.contains("https://image.pictures.example")) {
            if (!imageUrl.contains("?")) {
                loadPath.append("?imageslim");
            }
            loadPath.append("|imageView2/1/w/75/h/75");
        }
        // The 75x75 override matches the host suffix, so the image is decoded at 75x75 rather than
        // at the view's size.
        int width = 75;
        int height = 75;
        int radius = 10;
        int sampling = 1;
        // The transforms call near the end of the chain comes after dontTransform, so the blur
        // with radius 10 and sampling 1 is the transformation that applies. DiskCacheStrategy.NONE
        // writes nothing to disk, so the image is fetched again unless the memory cache still
        // holds it.
        GlideApp.with(context)
                .load(loadPath.toString())
                .dontTransform()
                .dontAnimate()
                .override(width, height)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .listener(new RequestListener<Drawable>() {

                    // Returning true tells Glide that the listener handled the result, so Glide
                    // does not set the target; the drawable is placed on the view here instead.
                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource,
                                                   boolean isFirstResource) {
                        imageView.setImageDrawable(drawable);
                        // isFirstResource is false when this is not the first resource delivered
                        // for the request. Only in that case is the view faded from alpha 0 to 1
                        // over 500 ms.
                        if (!isFirstResource) {
                            imageView.setAlpha(0f);
                            imageView.animate().alpha(1f).setDuration(500).start();
                        }
                        return true;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide carry out its normal failure handling on the
                        // target.
                        return false;
                    }
                }).transforms(new BlurTransformation(context, radius, sampling))
                .into(imageView);
    }

    /**
     * No empty check or size suffix; corners are rounded by dp_5 without a CenterCrop, and
     * default_cover serves as placeholder and error image.
     */
    public static void loadRoundedCover(Context context, String url, ImageView imageView) {
        GlideApp.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).transforms(
                new RoundedCorners(context.getResources().getDimensionPixelOffset(R.dimen.dp_5))
        ).placeholder(R.drawable.default_cover).error(R.drawable.default_cover).into(imageView);
    }

    /**
     * The request is tied to the application context, so it is not paused or cleared with an
     * activity's lifecycle. skipMemoryCache(true) bypasses the in-memory cache. corner is in
     * pixels.
     */
    public static void loadDrawable(Context context, String url, ImageView imageView, @DrawableRes int placeholderResId, int corner) {
        GlideApp.with(context.getApplicationContext()).asDrawable().skipMemoryCache(true).load(url).placeholder(placeholderResId).error(placeholderResId).
                transforms(new CenterCrop(), new RoundedCorners(corner)).into(imageView);
    }

    /**
     * Host URLs get the 150x150 suffix; the result goes through loadImageWithPlaceholder with
     * default_cover.
     */
    public static void loadThumbnail(Context context, String imageurl, ImageView imageView) {
        if (StringUtil.isEmpty(imageurl)) return;
        StringBuffer url = new StringBuffer(imageurl);
        if (imageurl.contains("https://image.pictures.example")) {
            if (!imageurl.contains("?")) {
                url.append("?imageslim");
            }
            url.append("|imageView2/1/w/150/h/150");
        }
        loadImageWithPlaceholder(context, url.toString(), imageView, R.drawable.default_cover);
    }

    /**
     * Requested at 220x220, then CenterCrop and dp_5 corner rounding, in that order.
     */
    public static void loadRoundedThumbnail(Context context, String url, ImageView imageView) {
        // Empty URLs stop here before any request, unlike in loadRoundedCover.
        if (StringUtil.isEmpty(url)) return;
        StringBuilder imageUrl = new StringBuilder(url);
        if (url.contains("https://image.pictures.example")) {
            if (!url.contains("?")) {
                imageUrl.append("?imageslim");
            }
            imageUrl.append("|imageView2/1/w/220/h/220");
        }
        GlideApp.with(context).load(imageUrl.toString()).diskCacheStrategy(DiskCacheStrategy.ALL).transforms(
                new CenterCrop(),
                new RoundedCorners(
                        context.getResources().getDimensionPixelOffset(R.dimen.dp_5)
                )
        ).placeholder(R.drawable.default_cover).error(R.drawable.default_cover).into(imageView);
    }

}

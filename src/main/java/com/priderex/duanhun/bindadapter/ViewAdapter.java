/*
 * Holds static DataBinding adapters that turn layout attributes into view updates. They cover
 * head-wear images and SVGA, age and star sign from millisecond timestamps, and avatars and covers
 * through ImageLoader. They also cover a Glide image resized to a fixed height, badges chosen by
 * type number, ranking labels, nameplate spans and a form button's enabled state. Every adapter
 * sets requireAll false, so unset attributes arrive as null, 0 or false. No state is shared apart
 * from the log tag.
 */
package com.priderex.duanhun.bindadapter;

import android.databinding.BindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.coorchice.library.SuperTextView;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.duanhun.ui.widget.marqueeview.DensityUtil;
import com.priderex.duanhun.utils.SpanTextBuilder;
import com.priderex.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.priderex.xchat_android_core.noble.NobleUtil;
import com.priderex.xchat_android_core.user.bean.UserNameplateVo;
import com.priderex.xchat_android_core.utils.StarUtils;
import com.priderex.xchat_android_library.widget.SwitchButton2;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.mars.xlog.Log;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * <p> DataBinding 通用适配器 </p>
 *
 */


public class ViewAdapter {
    private final static String TAG = "ViewAdapter";

    @BindingAdapter(value = {"headWearUrl"}, requireAll = false)
    public static void headWearUrl(ImageView view, HeadWearInfo headWearInfo) {
        // With a non-empty effect URL, the head-wear is loaded under the head_tag_id key with its
        // time interval. Otherwise the image is cleared so a reused view shows no stale head-wear.
        if (headWearInfo != null && !TextUtils.isEmpty(headWearInfo.getEffect())) {
            Log.i(TAG, "headWearUrl url: " + headWearInfo.getEffect());
            NobleUtil.loadHeadWear(R.id.head_tag_id, headWearInfo.getEffect(), headWearInfo.getTimeInterval(), view);
        } else {
            view.setImageDrawable(null);
        }
    }

    @BindingAdapter(value = {"loadPreviewHeadWear"}, requireAll = false)
    public static void loadPreviewHeadWear(ImageView view, HeadWearInfo headWearInfo) {
        // Same as headWearUrl but without logging the URL.
        if (headWearInfo != null && !TextUtils.isEmpty(headWearInfo.getEffect())) {
            NobleUtil.loadHeadWear(R.id.head_tag_id, headWearInfo.getEffect(), headWearInfo.getTimeInterval(), view);
        } else {
            view.setImageDrawable(null);
        }
    }

    @BindingAdapter(value = {"loadSvgaHeadWear"}, requireAll = false)
    public static void loadSvgaHeadWear(SVGAImageView view, HeadWearInfo headWearInfo) {
        // Only the empty-URL branch changes visibility; a present SVGA URL is handed to NobleUtil
        // as is.
        if (headWearInfo != null && !TextUtils.isEmpty(headWearInfo.getSvgaUrl())) {
            NobleUtil.loadSvgaHeadWear(headWearInfo.getSvgaUrl(), view);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @BindingAdapter(value = {"birth"}, requireAll = false)
    public static void setAge(TextView tv, long birth) {
        // Age is the difference of calendar years only. Someone born late in one year reads 1
        // early in the next year, before a full year has passed.
        Date birthDate= new Date(birth);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(birthDate);
        int birthYear = calendar.get(Calendar.YEAR);
        Date currentDate= new Date();
        calendar.setTime(currentDate);
        int currentYear = calendar.get(Calendar.YEAR);
        tv.setText((currentYear - birthYear) + "");
    }

    @BindingAdapter(value = {"avatarUrl"}, requireAll = false)
    public static void setAvatarUrl(ImageView imgLoad, String url) {
        ImageLoader.loadAvatar(imgLoad.getContext(), url, imgLoad);
    }

    @BindingAdapter(value = {"phone", "passWord", "code"}, requireAll = false)
    public static void setButtonState(TextView textView, String phone, String passWord, String code) {
        // The button is enabled only if all of these hold: phone is non-empty, the password is
        // null or at least 6 characters, and the code is null or non-empty. A null password or
        // code stands for a field the form lacks. For example, phone "1" with password "12345" is
        // disabled.
        if (phone.length() == 0 || (passWord != null && passWord.length() < 6) || (code != null && code.length() == 0)) {
            textView.setEnabled(false);
            textView.setBackgroundResource(R.drawable.shape_ccc_20dp);
        } else {
            textView.setEnabled(true);
            textView.setBackgroundResource(R.drawable.shape_pink_ff4362_20dp);
        }
    }

    @BindingAdapter(value = {"date"}, requireAll = false)
    public static void setConstellation(TextView tv, long dateLong) {
        Date date = new Date(dateLong);
        String starts = StarUtils.getConstellation(date);
        // StarUtils returns null when it has no sign for the date, and the label is then hidden.
        if (starts == null) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setText(starts);
            tv.setVisibility(View.VISIBLE);
        }
    }

    @BindingAdapter(value = {"rankingTypeByHeadBg"}, requireAll = false)
    public static void setHeadBg(View view, String rankingType) {
        // Unknown ranking types leave the background unchanged.
        switch (rankingType) {
            case "day":
                view.setBackgroundResource(R.drawable.bg_head_one);
                break;
            case "week":
                view.setBackgroundResource(R.drawable.bg_head_two);
                break;
            case "total":
                view.setBackgroundResource(R.drawable.bg_head_three);
                break;
            default:
                break;
        }
    }

    @BindingAdapter(value = {"imgUrl", "defaultImage", "isRound"}, requireAll = false)
    public static void setImgUrl(final ImageView imageView, String imgUrl, Drawable defaultImage, boolean isRound) {
        // Rounded images go through ImageLoader. Here the default image and the resize below are
        // not used.
        if (isRound) {
            ImageLoader.loadRoundedImage(imageView.getContext(), imgUrl, imageView);
        } else {
            // An empty URL loads the bundled default tag icon instead. The defaultImage drawable
            // serves as both placeholder and error image.
            GlideApp.with(imageView.getContext()).load(TextUtils.isEmpty(imgUrl) ? R.mipmap.ic_tag_default : imgUrl).placeholder(defaultImage).error(defaultImage).listener(new RequestListener<Drawable>() {

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Returning false lets Glide show the error drawable itself.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                               boolean isFirstResource) {
                    // Adding 0.0f forces float division, so the aspect ratio is not truncated to
                    // an integer.
                    float drawableHeight = resource.getIntrinsicHeight() + .0f;
                    float drawableWidth = resource.getIntrinsicWidth() + .0f;
                    float proportion = drawableHeight / drawableWidth;
                    // Height is fixed at dp_14 in pixels, and width follows the image's ratio. A
                    // 40×20 drawable gives proportion 0.5, so with dp_14 at 42 px the width is 84
                    // px.
                    int wi = Math.round(imageView.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_14) / proportion);
                    int hi = imageView.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_14);
                    // Requires the ImageView's parent to be a RelativeLayout, otherwise this cast
                    // fails.
                    RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                    linearParams.width = wi;
                    linearParams.height = hi;
                    imageView.setLayoutParams(linearParams);
                    imageView.setImageDrawable(resource);
                    // Returning true tells Glide the resource was handled here, which is why
                    // setImageDrawable is called above.
                    return true;
                }
            }).into(imageView);
        }
    }

    /**
     * 设置是否点亮
     */
    @BindingAdapter(value = {"isOn"}, requireAll = false)
    public static void setIsOn(SwitchButton2 switchButton2, boolean isOn) {
        switchButton2.setOn(isOn);
    }


    @BindingAdapter(value = {"ktvRoundCover"}, requireAll = false)
    public static void setKtvRoundCover(final ImageView iv, String coverUrl) {
        // An empty cover URL shows the default cover instead of loading.
        if (TextUtils.isEmpty(coverUrl)) {
            iv.setImageResource(R.drawable.default_cover);
        } else {
            ImageLoader.loadRoundedCover(iv.getContext(), coverUrl, iv);
        }
    }

    /**
     * Types 1 to 4 show a labelled badge, and values outside 1 to 4 hide the view.
     */
    @BindingAdapter(value = {"textType"}, requireAll = false)
    public static void setLimitType(TextView tv, int textType) {
        if (textType == 1) {
            // 新
            tv.setVisibility(View.VISIBLE);
            // Type 3 shares its red circle background with the themeType adapter's type 3.
            tv.setBackgroundResource(R.drawable.type_limit_exclusive);
            tv.setText("新");
        } else if (textType == 2) {
            // 折
            tv.setVisibility(View.VISIBLE);
            tv.setBackgroundResource(R.drawable.type_limit_discount);
            tv.setText("折");
        } else if (textType == 3) {
            // 限
            tv.setVisibility(View.VISIBLE);
            tv.setBackgroundResource(R.drawable.shape_circle_red_f72732);
            tv.setText("限");
        } else if (textType == 4) {
            // 专
            tv.setVisibility(View.VISIBLE);
            tv.setBackgroundResource(R.drawable.type_limit_new);
            tv.setText("专");
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    @BindingAdapter(value = {"limite"}, requireAll = false)
    public static void setLimiteType(ImageView iv, int textType) {
        // Types other than 1 to 4 keep 0 and pass it to setImageResource.
        int backgroundResource = 0;
        if (textType == 1) {
            // 新
            backgroundResource = R.drawable.ic_new;
        } else if (textType == 2) {
            // 折
            backgroundResource = R.drawable.ic_discount;
        } else if (textType == 3) {
            // 限
            backgroundResource = R.drawable.ic_limite;
        } else if (textType == 4) {
            // 专
            backgroundResource = R.drawable.ic_exclusive;
        }
        iv.setImageResource(backgroundResource);
    }

    @BindingAdapter(value = {"nomalUrl"}, requireAll = false)
    public static void setNomalUrl(ImageView iv, String nomalUrl) {
        // An empty URL returns early and leaves whatever image the view already had.
        if (TextUtils.isEmpty(nomalUrl)) return;
        ImageLoader.loadImageNoAnimation(iv.getContext(), nomalUrl, iv);
    }

    @BindingAdapter(value = {"rankingType"}, requireAll = false)
    public static void setRankBg(SuperTextView stv, String rankingType) {

        // Each known type sets a label and an opaque ARGB fill; unknown types change nothing.
        switch (rankingType) {
            case "day":
                stv.setText("日");
                stv.setSolid(0xFF65D6B3);
                break;
            case "week":
                stv.setText("周");
                stv.setSolid(0xFFF9B5B7);
                break;
            case "total":
                stv.setText("总");
                stv.setSolid(0xFFB78FF0);
                break;
            default:
                break;
        }
    }

    @BindingAdapter(value = {"roundUrl"}, requireAll = false)
    public static void setRoundUrl(ImageView iv, String roundUrl) {
        // An empty URL shows the default avatar instead of loading.
        if (TextUtils.isEmpty(roundUrl)) {
            iv.setImageResource(R.drawable.default_avatar);
        } else {
            ImageLoader.loadRoundedThumbnail(iv.getContext(), roundUrl, iv);
        }
    }

    @BindingAdapter(value = {"nameplatevo"}, requireAll = false)
    public static void setUserNameplateVoList(TextView tv, List<UserNameplateVo> useNameplateVoList) {
        // A null or empty list clears the text.
        if (useNameplateVoList == null || useNameplateVoList.size() <= 0) {
            tv.setText("");
        } else {
            SpanTextBuilder builder = new SpanTextBuilder(tv);
            for (UserNameplateVo vo : useNameplateVoList) {
                // Each nameplate picture becomes one span, sized 15 dp converted to pixels for
                // this view's density.
                builder.appendSpan(vo.getPic(), DensityUtil.dp2px(tv.getContext(), 15.0F));
            }
            tv.setText(builder.build());
        }
    }

    /**
     * Overloads the limite adapter for TextViews. Only types 1, 3 and 4 are handled; other values
     * leave the text, background and visibility as they were.
     */
    @BindingAdapter(value = {"themeType"}, requireAll = false)
    public static void setLimiteType(TextView tv, int limiteType) {
        if (limiteType == 1) {
            // 新
            tv.setBackgroundResource(R.drawable.shape_circle_2eb68df0);
            tv.setText("新");
        } else if (limiteType == 3) {
            // 限量
            tv.setBackgroundResource(R.drawable.shape_circle_red_f72732);
            tv.setText("限");
        } else if (limiteType == 4) {
            // 专得
            tv.setBackgroundResource(R.drawable.shape_circle_blue);
            tv.setText("专");
        }
    }

}

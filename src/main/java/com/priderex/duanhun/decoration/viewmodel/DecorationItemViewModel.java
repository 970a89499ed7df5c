package com.priderex.duanhun.decoration.viewmodel;

import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import com.minebex.xinyue.R;
import com.priderex.duanhun.databinding.CarDecorateBindingBase;
import com.priderex.duanhun.base.BaseViewModel;
import com.priderex.duanhun.utils.consumer.ErrorToastConsumer;
import com.priderex.xchat_android_core.decoration.backgroud.BackgroundModel;
import com.priderex.xchat_android_core.decoration.backgroud.bean.BgInfo;
import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;
import com.priderex.xchat_android_core.decoration.headwear.HeadwearModel;
import com.priderex.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.priderex.xchat_android_core.noble.NobleUtil;
import com.priderex.xchat_android_core.user.bean.UserInfo;

import io.reactivex.Single;

/**
 * Backs one decoration row whose binding is passed in. The caller fills the public info fields and
 * giftMode, then calls bindCar or bindHeadWear to write price, duration, action label and selected
 * flag into the binding. Purchase calls return RxJava Singles; a successful buyHeadWear2 switches
 * the row to renewal pricing. buildPurchaseMessage and getRedirectLink take a type code (1
 * headwear, 2 car, 3 background) and read the matching info field, so that field must be set.
 */
public class DecorationItemViewModel extends BaseViewModel {

    public CarInfo carInfo;
    public HeadWearInfo headWearInfo;
    public UserInfo userInfo;
    public BgInfo bgInfo;
    private CarDecorateBindingBase viewHolder;
    /**
     * Recomputed by each bind call. It is true only for label types other than 0, 1 and 2 that
     * have a non-empty redirect link.
     */
    public boolean hasRedirectLink;
    public boolean giftMode;

    public DecorationItemViewModel(CarDecorateBindingBase itemAvatardecorateBinding) {
        viewHolder = itemAvatardecorateBinding;
    }

    /**
     * The text label and viewBug are always shown or hidden together.
     */
    private void setActionButton(String stringRest, boolean show) {
        viewHolder.textSwitchOne.setText(stringRest);
        viewHolder.textSwitchOne.setVisibility(show ? View.VISIBLE : View.GONE);
        viewHolder.viewBug.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Runs as a doOnSuccess consumer. It shows the headwear's days and renewal price with the "续费"
     * label, exactly as refreshRenewInfo does.
     */
    private void onBuyHeadWearSuccess(String result) throws Exception {
        viewHolder.textTitle.setText("/" + headWearInfo.getDays() + "天");
        setPriceAndAction(true, headWearInfo.getRenewPrice() + "");
    }

    /**
     * renew picks the "续费" label, otherwise "购买". s is written unchanged as the price text.
     */
    private void setPriceAndAction(boolean renew, String s) {
        viewHolder.textDmOther.setText(s);
        viewHolder.textDay.setText(renew ? "续费" : "购买");
    }

    /**
     * Needs bgInfo to be set. doOnError shows a toast but still passes the error on to the
     * subscriber.
     */
    public Single<String> buyBackground() {
        return BackgroundModel.get().buyBg(bgInfo.getId() + "")
                .doOnError(new ErrorToastConsumer(true));
    }

    /**
     * headwearId must be numeric, or parseLong throws at call time. On success the row is
     * refreshed from the headWearInfo field, not from headwearId, so that field must be set.
     */
    public Single<String> buyHeadWear2(String headwearId, String targetUid) {
        return HeadwearModel.get().buyHeadWear(Long.parseLong(headwearId), targetUid)
                .doOnSuccess(result -> onBuyHeadWearSuccess(result));
    }

    public void refreshRenewInfo() {
        viewHolder.textTitle.setText("/" + headWearInfo.getDays() + "天");
        setPriceAndAction(true, headWearInfo.getRenewPrice() + "");
    }

    public void clearEffect() {
        // Only the layoutCarDetail null check guards this; svgaHeadWear is stopped and its
        // drawable cleared before the detail layout is hidden.
        if (viewHolder.layoutCarDetail != null) {
            viewHolder.svgaHeadWear.stopAnimation(true);
            viewHolder.svgaHeadWear.setImageDrawable(null);
            viewHolder.layoutCarDetail.setVisibility(View.GONE);
        }
    }

    /**
     * @param decorationType 1、头饰 2、车驾  3、背景图
     * @param buy            购买 true 续费 false
     */
    @NonNull
    public SpannableString buildPurchaseMessage(int decorationType, boolean buy, boolean gift) {
        // decorationType must be 1, 2 or 3. For any other value, content stays empty and money
        // stays null, so money.length() below throws NullPointerException. A gift message starts
        // with "您将赠送" and the recipient's nick, which needs userInfo. Otherwise it starts with the
        // buy or renew phrase.
        String content = "";
        String money = null;
        if (decorationType == 1) {
            String buyString;
            if (buy) {
                buyString = "您将购买“";
            } else {
                buyString = "您将续费“";
            }
            money = String.valueOf(headWearInfo.getPrice());
            if (gift) {
                content = new StringBuilder().append("您将赠送").append(userInfo.getNick()).append("“")
                        .append(headWearInfo.getName()).append("”").append("\n金币").append(money).append("\n有效期")
                        .append(headWearInfo.getDays())
                        .append("天").toString();
            } else {
                content = new StringBuilder().append(buyString).append(headWearInfo.getName()).append("”").append("\n金币").append(money).append("\n有效期")
                        .append(
                                headWearInfo.getDays())
                        .append("天").toString();
            }
        } else if (decorationType == 2) {
            String buyString;
            if (buy) {
                buyString = "您将购买“";
            } else {
                buyString = "您将续费“";
            }
            money = String.valueOf(carInfo.getPrice());
            if (gift) {
                content = new StringBuilder().append("您将赠送").append(userInfo.getNick()).append("“")
                        .append(carInfo.getName()).append("”").append("\n金币").append(money).append("\n有效期")
                        .append(
                                carInfo.getDays())
                        .append("天").toString();
            } else {
                content = new StringBuilder().append(buyString).append(carInfo.getName()).append("”").append("\n金币").append(money).append("\n有效期")
                        .append(
                                carInfo.getDays())
                        .append("天").toString();
            }
        } else if (decorationType == 3) {
            String buyString;
            if (buy) {
                buyString = "您将购买“";
            } else {
                buyString = "您将续费“";
            }
            money = String.valueOf(bgInfo.getPrice());
            if (gift) {
                content = new StringBuilder().append("您将赠送").append(userInfo.getNick()).append("“")
                        .append(bgInfo.getName()).append("”").append("\n金币").append(money).append("\n有效期")
                        .append(
                                bgInfo.getDays())
                        .append("天").toString();
            } else {
                content = new StringBuilder().append(buyString).append(bgInfo.getName()).append("”").append("\n金币").append(money).append("\n有效期")
                        .append(
                                bgInfo.getDays())
                        .append("天").toString();
            }
        }

        SpannableString spannableString = new SpannableString(content);
        // lastIndexOf finds the price line, because it follows the name. The span covers the two
        // characters of "金币" plus the amount. Example: for money "300" it spans "金币300", which is
        // 5 characters.
        int buyMoneyIndex = content.lastIndexOf("金币");
        int end = buyMoneyIndex + 2 + money.length();
        // "您将赠送" is 4 characters, so the nick occupies 4 to 4 + nick length. For the nick "Tom"
        // that is 4 to 7.
        if (gift) {
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan((float) 1.2);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#7465F3"));
            spannableString.setSpan(sizeSpan, 4, userInfo.getNick().length() + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(colorSpan, 4, userInfo.getNick().length() + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#F8D583"));
        if (buyMoneyIndex >= 0) {
            spannableString.setSpan(redSpan, buyMoneyIndex, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Returns null for any type code other than 1, 2 or 3, or when the info's link is null.
     */
    public String getRedirectLink(int decorationType) {
        String redirectLink = null;
        if (decorationType == 1) {
            redirectLink = headWearInfo.getRedirectLink();
        } else if (decorationType == 2) {
            redirectLink = carInfo.getRedirectLink();
        } else if (decorationType == 3) {
            redirectLink = bgInfo.getRedirectLink();
        }
        return redirectLink;
    }

    public void bindCar() {
        // Reset first, because this binding is written on every bind, and values from an earlier
        // call would otherwise remain.
        hasRedirectLink = false;
        viewHolder.textDmPrice.setText("");
        // The gift button set here can be overwritten by the last branch below.
        if (giftMode) {
            setActionButton("赠送", true);
        }
        viewHolder.textTitle.setText("/" + carInfo.getDays() + "天");

        // Label types 0 and 1 show a plain price. For cars, status 3 selects the renewal price and
        // the "续费" label.
        if (carInfo.getLabelType() == 0 || carInfo.getLabelType() == 1) {

            viewHolder.setSelectedFlag(false);

            setPriceAndAction(carInfo.getStatus() == 3, carInfo.getStatus() == 3 ? String.valueOf(carInfo.getRenewPrice()) : String.valueOf(carInfo.getPrice()));
        } else if (carInfo.getLabelType() == 2) {
            // 原价、现价装饰 limitation
            viewHolder.setSelectedFlag(false);
            // Label type 2 also shows the original price and days with strike-through, for example
            // "500/7天", above the current or renewal price.
            viewHolder.textDmPrice.setText(carInfo.getOriginalPrice() + "/" + carInfo.getDays() + "天");
            viewHolder.textDmPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            setPriceAndAction(carInfo.getStatus() == 3, carInfo.getStatus() == 3 ? (carInfo.getRenewPrice() + "") : (carInfo.getPrice() + ""));
        } else {
            // Any other label type shows no price. The action button reads "去看看" only when a link
            // exists, and the title becomes the limit description.
            hasRedirectLink = !TextUtils.isEmpty(carInfo.getRedirectLink());
            setActionButton(hasRedirectLink ? "去看看" : "", hasRedirectLink);
            viewHolder.textTitle.setText(carInfo.getLimitDesc());
            viewHolder.setSelectedFlag(true);
        }
    }

    /**
     * Follows the same steps as bindCar, except that for headwear the renewal status is 1 rather
     * than 3, and a badge or animation is loaded first.
     */
    public void bindHeadWear() {
        hasRedirectLink = false;
        viewHolder.textDmPrice.setText("");
        if (giftMode) {
            setActionButton("赠送", true);
        }

        // A non-empty SVGA url loads the animation into svgaCarPlay and hides the static badge.
        // Otherwise the badge is loaded from the effect and time interval, shown, and svgaCarPlay
        // is hidden.
        if (!TextUtils.isEmpty(headWearInfo.getSvgaUrl())) {
            NobleUtil.loadSvgaHeadWear(headWearInfo.getSvgaUrl(), viewHolder.svgaCarPlay);
            viewHolder.headWearBadge.setVisibility(View.GONE);
        } else {
            NobleUtil.loadHeadWear(R.id.head_tag_id, headWearInfo.getEffect(), headWearInfo.getTimeInterval(), viewHolder.headWearBadge);
            viewHolder.headWearBadge.setVisibility(View.VISIBLE);
            viewHolder.svgaCarPlay.setVisibility(View.GONE);
        }
        viewHolder.textTitle.setText("/" + headWearInfo.getDays() + "天");

        if (headWearInfo.getLabelType() == 0 || headWearInfo.getLabelType() == 1) {
            viewHolder.setSelectedFlag(false);
            setPriceAndAction(headWearInfo.getStatus() == 1, headWearInfo.getStatus() == 1 ? headWearInfo.getRenewPrice() + "" : headWearInfo.getPrice() + "");
        } else if (headWearInfo.getLabelType() == 2) {
            // 原价、现价装饰 limitation
            viewHolder.setSelectedFlag(false);
            viewHolder.textDmPrice.setText(headWearInfo.getOriginalPrice() + "/" + headWearInfo.getDays() + "天");
            viewHolder.textDmPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            setPriceAndAction(headWearInfo.getStatus() == 1, headWearInfo.getStatus() == 1 ? headWearInfo.getRenewPrice() + "" : headWearInfo.getPrice() + "");
        } else {

            hasRedirectLink = !TextUtils.isEmpty(headWearInfo.getRedirectLink());
            setActionButton(hasRedirectLink ? "去看看" : "", hasRedirectLink);
            viewHolder.textTitle.setText(headWearInfo.getLimitDesc());
            viewHolder.setSelectedFlag(true);
        }
    }
}

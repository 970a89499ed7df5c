/*
 * Runs a three-page decoration center (garage, headwear, background). Each page is a fixed
 * fragment in a ViewPager kept in step with a tab indicator. Pages report the selected item
 * through showCarInfo, setHeadWearInfo and setBgInfo, which fill a shared price bar and remember
 * the item. The bar's action button then routes by selectedType: cars go to the purchase dialog
 * here, and headwear or backgrounds go to their fragments' own dialogs. Previews play in an
 * overlay inflated lazily from a ViewStub, showing either an SVGA animation loaded from a URL or a
 * static picture, and a successful car purchase refreshes the car list.
 */
package com.priderex.duanhun.decoration.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minebex.xinyue.R;
import com.priderex.duanhun.common.widget.dialog.DialogHelper;
import com.priderex.duanhun.databinding.MainTabBinding;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.duanhun.base.BaseBindingActivity;
import com.priderex.duanhun.decoration.SeatAndDreeActivity;
import com.priderex.duanhun.decoration.view.car.CarBuyDialog;
import com.priderex.duanhun.decoration.view.car.CarTabAdapter;
import com.priderex.duanhun.ui.pay.activity.RechargeActivity;
import com.priderex.duanhun.ui.widget.LoadingDialog;
import com.priderex.duanhun.ui.widget.magicindicator.MagicIndicator;
import com.priderex.duanhun.ui.widget.magicindicator.ViewPagerHelper;
import com.priderex.xchat_android_core.decoration.backgroud.bean.BgInfo;
import com.priderex.xchat_android_core.decoration.car.CarModel;
import com.priderex.xchat_android_core.decoration.car.bean.CarInfo;
import com.priderex.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.priderex.xchat_android_core.home.bean.TabInfo;
import com.priderex.xchat_android_library.annotation.TypeId;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 装饰中心页面
 * -头饰 座驾
 * -背景选择
 */
@TypeId(R.layout.activity_my_decoration)
public class MyDecorationActivity extends BaseBindingActivity<MainTabBinding> implements CarDecorationView, View.OnClickListener, CarTabAdapter.OnTabClickListener {

    private HeadWearFragment headWearFragment;
    private MyCarFragment carFragment;
    private MyBgFragment bgFragment;
    /**
     * Decides which selection the buy button acts on in onClick. Only setSelectedType changes it,
     * so until that is called a click is treated as a car purchase. The codes follow the trailing
     * comment, not the pager positions, where page 0 is the garage.
     */
    private int selectedType = 2;//{1,"头饰"},{2,"座驾"},{3,"背景"}
    /**
     * Root of the preview overlay. It stays null until showCarPlayer first inflates the ViewStub,
     * and the hide and back paths check it for null before touching the player views.
     */
    private RelativeLayout carLayout;
    private ViewPager viewPager;
    private ImageView backView;
    private SVGAImageView svgaCarPlay;
    private TextView buyNow;
    private TextView buyCancel;
    /**
     * Initial page index, read from the launching intent's "position" extra in init.
     */
    private int position;
    private ViewStub viewStub;
    private MagicIndicator magicIndicator;
    private TextView actionText;
    private TextView priceText;
    private LinearLayout priceLayout;
    private TextView daysText;
    /**
     * The last item reported by each page is stored in its own field, so the other pages'
     * selections stay intact, and onClick reads them when the action button is pressed.
     */
    private HeadWearInfo selectedHeadWear;
    private CarInfo selectedCar;
    private BgInfo selectedBg;
    private boolean isBuying;
    private CarBuyDialog buyDialog;
    /**
     * Consumed by isFirstLoad, which flips it to false on the first call.
     */
    private boolean firstLoad = true;

    /**
     * Must run after position is read, since it ends by jumping the pager to that page. The tab
     * order here must match the page order in the adapter below.
     */
    private void initViews() {
        backView = mBinding.imageView;
        viewPager = mBinding.viewPager;
        viewStub = mBinding.viewStub.getViewStub();
        magicIndicator = mBinding.magicIndicator;
        actionText = mBinding.titleText;
        priceText = mBinding.leftText;
        daysText = mBinding.subtitleText;
        priceLayout = mBinding.layout;
        actionText.setOnClickListener(this);
        // Tab ids 1 to 3 label pages 0 to 2. ViewPagerHelper moves the indicator when the pager
        // scrolls, and tab clicks come back through onTabSelected to move the pager.
        List<TabInfo> titles = new ArrayList<>(2);
        titles.add(new TabInfo(1, "车库"));
        titles.add(new TabInfo(2, "头饰"));
        titles.add(new TabInfo(3, "背景"));
        com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator commonNavigator =
                new com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        CarTabAdapter commonNavigatorAdapter = new CarTabAdapter(this, titles, 0);
        commonNavigatorAdapter.setOnTabClickListener(this);
        commonNavigator.setAdapter(commonNavigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        backView.setOnClickListener(this);
        headWearFragment = new HeadWearFragment();
        carFragment = MyCarFragment.newInstance(this);
        bgFragment = new MyBgFragment();
        // A limit of 3 keeps all three pages alive, so each fragment keeps its state across tab
        // switches.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Page 0 is the garage, 1 is headwear and 2 is background. The same instances are
                // returned each time, and any other index falls back to the car fragment.
                if (position == 0) {
                    return carFragment;
                } else if (position == 1) {
                    return headWearFragment;
                } else if (position == 2) {
                    return bgFragment;
                }
                return carFragment;

            }

            @Override
            public int getCount() {
                return 3;
            }

        });
        viewPager.setCurrentItem(position);
    }

    /**
     * Decodes the SVGA file asynchronously, and a malformed URL throws before decoding starts and
     * is only logged. The overlay must already be inflated by showCarPlayer, because the
     * completion callback reads carLayout and svgaCarPlay.
     */
    private void playSvga(String url) {
        try {
            URL mUrl = new URL(url);
            svgaParser.decodeFromURL(mUrl, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    // If the overlay was closed while decoding, the result is dropped instead of
                    // starting a hidden animation.
                    if (carLayout.getVisibility() == View.GONE) {
                        return;
                    }
                    com.opensource.svgaplayer.SVGADrawable drawable = new com.opensource.svgaplayer.SVGADrawable(videoItem);
                    svgaCarPlay.setLoops(-1);
                    svgaCarPlay.setImageDrawable(drawable);
                    svgaCarPlay.startAnimation();
                    svgaCarPlay.setClearsAfterStop(true);
                }

                @Override
                public void onError() {
                    Toast.makeText(MyDecorationActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the overlay was never inflated. Otherwise it stops the animation, drops
     * the drawable and hides the layout.
     */
    private void hideCarPlayer() {
        if (carLayout != null) {
            svgaCarPlay.stopAnimation(true);
            svgaCarPlay.setImageDrawable(null);
            carLayout.setVisibility(View.GONE);
        }

    }

    /**
     * A ViewStub can be inflated only once. The first call inflates it and wires the buy, cancel
     * and close buttons, and later calls only make the existing layout visible again.
     */
    private void showCarPlayer() {
        if (carLayout == null) {
            carLayout = (RelativeLayout) viewStub.inflate();
            carLayout.setOnClickListener(this);
            svgaCarPlay = carLayout.findViewById(R.id.svga_car_play);
            buyNow = carLayout.findViewById(R.id.tv_buy_now);
            buyCancel = carLayout.findViewById(R.id.tv_buy_cancel);
            carLayout.findViewById(R.id.iv_close).setOnClickListener(v -> closeCarPlayer(v));
            buyNow.setOnClickListener(this);
            buyCancel.setOnClickListener(this);
        } else {
            carLayout.setVisibility(View.VISIBLE);
        }
    }

    private void closeCarPlayer(View v) {
        if (carLayout != null) {
            svgaCarPlay.stopAnimation(true);
            svgaCarPlay.setImageDrawable(null);
            carLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Ignores null cars and ids of zero or less. The dialog opens in renew mode when remainingDay
     * is at least 0 and status is 3; for example, remainingDay 0 with status 3 renews, while
     * remainingDay -1 or any other status buys.
     */
    private void showBuyDialog(CarInfo carsInfo) {
        if (carsInfo == null || carsInfo.getCarId() <= 0) {
            return;
        }
        boolean isBuy;
        if (carsInfo.getRemainingDay() >= 0 && carsInfo.getStatus() == 3) {
            //续费
            isBuy = false;
        } else {
            //购买
            isBuy = true;
        }
        // Kept in a field so the purchase callback can dismiss it once the request finishes.
        buyDialog = new CarBuyDialog(this, isBuy, carsInfo, new CarBuyDialog.OnBuyListener() {

            @Override
            @SuppressLint("CheckResult")
            public void onBuy(final CarInfo bean) {
                LoadingDialog dialog = new LoadingDialog(MyDecorationActivity.this);
                dialog.show();
                CarModel.get().buyThisCar(bean.getCarId())
                        .subscribe((result, throwable) -> {
                            // Both the loading dialog and the buy dialog are closed before the
                            // outcome is checked, so each branch below only reports the result.
                            dialog.dismiss();
                            if (buyDialog != null) {
                                buyDialog.dismiss();
                            }
                            // Order of checks: a request error comes first, then code 2103 offers
                            // the recharge page and code 6202 reports the car as delisted. After
                            // that come generic success or failure, and a null result with no
                            // error falls through to the unknown-error toast.
                            if (throwable != null) {
                                Toast.makeText(MyDecorationActivity.this,
                                        "购买失败：网络异常！", Toast.LENGTH_SHORT).show();
                            } else if (result != null && result.getCode() == 2103) {
                                getDialogManager().showConfirmCancelDialog("余额不足，请充值", true, new DialogHelper.DefaultDialogListener() {
                                    @Override
                                    public void onConfirm() {
                                        RechargeActivity.Companion.start(MyDecorationActivity.this);
                                    }
                                });
                            } else if (result != null && result.getCode() == 6202) {
                                getDialogManager().showCancelOnlyDialog("该车辆已下架，无法购买！", true, null);
                            } else if (result != null && result.isSuccess()) {
                                // On success the car list adapter updates the bought car through
                                // renewCar. Nothing happens if the fragment or its adapter is not
                                // ready.
                                if (carFragment != null && carFragment.getAdapter() != null) {
                                    carFragment.getAdapter().renewCar(bean);
                                }
                            } else if (result != null && !result.isSuccess()) {
                                Toast.makeText(MyDecorationActivity.this,
                                        "购买失败：错误码 " + result.getCode() + result.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(MyDecorationActivity.this,
                                        "购买失败：未知错误", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
        buyDialog.show();
    }


    /**
     * Launches SeatAndDreeActivity, not this activity, passing the page index under the same
     * "position" key.
     */
    public static void startSeatActivity(Context context, int position) {
        Intent intent = new Intent(context, SeatAndDreeActivity.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    public void showCarInfo(CarInfo car) {
        // The car is stored even when it is null or has no valid id, and in that case the price
        // bar is hidden.
        selectedCar = car;
        if (car != null && car.getCarId() > 0) {
            priceLayout.setVisibility(View.VISIBLE);
            daysText.setText("/" + car.getDays() + "天");
            // Uses the same renew rule as showBuyDialog, so the label and price match the dialog a
            // click opens. Renewal shows renewPrice and purchase shows price, and a 30-day item
            // shows "/30天" in daysText.
            if (car.getRemainingDay() >= 0 && car.getStatus() == 3) {
                //续费
                priceText.setText(car.getRenewPrice() + "");
                actionText.setText("续费");
                isBuying = false;
            } else {
                //购买
                priceText.setText(car.getPrice() + "");
                actionText.setText("购买");
                isBuying = true;
            }
        } else {
            priceLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isFirstLoad() {
        // Returns true on the first call only and false on every later call.
        boolean load = firstLoad;
        firstLoad = false;
        return load;
    }

    @Override
    protected void init() {
        // The parser must exist before any preview plays, and position must be read before
        // initViews jumps the pager to it.
        svgaParser = new SVGAParser(this);
        position = getIntent().getIntExtra("position", 0);
        initViews();
    }

    @Override
    public void showSvgaEffect(String effectUrl) {
        //显示播放器
        showCarPlayer();
        //播放特效
        playSvga(effectUrl);
    }

    public void setSelectedType(int type) {
        selectedType = type;
    }

    /**
     * Shows the overlay even for a null background or one with no id. A valid background plays its
     * SVGA effect when one is set, and otherwise its picture is loaded statically into the same
     * player view.
     */
    public void showBgEffect(BgInfo bgInfo) {
        //显示播放器
        showCarPlayer();
        if (bgInfo != null && bgInfo.getId() > 0) {
            if (!TextUtils.isEmpty(bgInfo.getEffect())) {
                //播放特效
                playSvga(bgInfo.getEffect());
            } else {
                ImageLoader.loadImageNoAnimation(this, bgInfo.getPic(), svgaCarPlay);
            }
        }
    }

    private SVGAParser svgaParser;

    /**
     * Unlike cars, backgrounds choose renewal from status 1 alone, and remaining days are not
     * checked.
     */
    public void setBgInfo(BgInfo bgInfo) {
        selectedBg = bgInfo;
        if (bgInfo != null && bgInfo.getId() > 0) {
            priceLayout.setVisibility(View.VISIBLE);
            daysText.setText("/" + bgInfo.getDays() + "天");
            if (bgInfo.getStatus() == 1) {
                priceText.setText(bgInfo.getRenewPrice() + "");
                isBuying = false;
                actionText.setText("续费");
            } else {
                priceText.setText(bgInfo.getPrice() + "");
                isBuying = true;
                actionText.setText("购买");
            }
        } else {
            priceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same flow as setBgInfo, but keyed on headwearId.
     */
    public void setHeadWearInfo(HeadWearInfo headWearInfo) {
        selectedHeadWear = headWearInfo;
        if (headWearInfo != null && headWearInfo.getHeadwearId() > 0) {
            priceLayout.setVisibility(View.VISIBLE);
            daysText.setText("/" + headWearInfo.getDays() + "天");
            if (headWearInfo.getStatus() == 1) {
                priceText.setText(headWearInfo.getRenewPrice() + "");
                isBuying = false;
                actionText.setText("续费");
            } else {
                priceText.setText(headWearInfo.getPrice() + "");
                isBuying = true;
                actionText.setText("购买");
            }
        } else {
            priceLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void buyCar(CarInfo carsInfo) {
        showBuyDialog(carsInfo);
    }

    @Override
    public void onTabSelected(int position) {
        // Tab clicks from the indicator move the pager, and the pager's swipes reach the indicator
        // through ViewPagerHelper.
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onBackPressed() {
        // A visible overlay consumes the back press and is only hidden. If the overlay is inflated
        // but hidden, the player is cleared again before the activity closes, and with no overlay,
        // back behaves normally.
        if (carLayout != null && carLayout.getVisibility() == View.VISIBLE) {
            svgaCarPlay.clearAnimation();
            svgaCarPlay.setImageDrawable(null);
            carLayout.setVisibility(View.GONE);
        } else if (carLayout != null && svgaCarPlay != null) {
            svgaCarPlay.clearAnimation();
            svgaCarPlay.setImageDrawable(null);
            carLayout.setVisibility(View.GONE);
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            // The activity finishes first, and the overlay is cleared afterwards.
            finish();
            hideCarPlayer();
        } else if (v.getId() == R.id.tv_buy_cancel) {
            hideCarPlayer();
        } else if (v.getId() == R.id.tv_buy || v.getId() == R.id.tv_buy_now) {
            // The price bar button and the overlay's buy-now button share this path. A car
            // purchase needs type 2 and a positive car id, headwear and background purchases go to
            // their fragments' dialogs, and with no matching selection the click does nothing.
            if (selectedCar != null && selectedCar.getCarId() > 0 && selectedType == 2) {
                buyCar(selectedCar);
            } else if (selectedType == 1 && selectedHeadWear != null) {
                headWearFragment.showBuyDialog(selectedHeadWear);
            } else if (selectedType == 3 && selectedBg != null) {
                bgFragment.showBuyDialog(selectedBg);
            }
        }
    }
}

/*
 * Shows a two-page picker where the user chooses which box screen to open, then launches
 * GoldBoxActivity with the chosen type and closes itself. onCreate binds the activity views and
 * builds both pages by hand in initViews. Only then does it call requestData, whose success
 * callback writes into the page views built there. The list from BoxModel sets the enabled state
 * and time text of the diamond and super gift entries; the gold entry is never disabled here. Page
 * dots follow the pager through updatePoints, and onDestroy disposes the status request.
 */
package com.priderex.duanhun.avroom.goldbox;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minebex.xinyue.R;
import com.priderex.duanhun.avroom.widget.ViewPagerSlide;
import com.priderex.duanhun.base.BaseActivity;
import com.priderex.xchat_android_core.room.box.BoxModel;
import com.priderex.xchat_android_core.room.box.bean.BoxDiamondActInfo;
import com.priderex.xchat_android_library.utils.ClickUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class EggChooseActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_close)
    ImageView iv_close;
    @BindView(R.id.vp_gift_guid)
    ViewPagerSlide viewPager;
    @BindView(R.id.view_point_1)
    View point1;
    @BindView(R.id.view_point_2)
    View point2;
    @BindView(R.id.ll_points)
    LinearLayout ll_points;

    /**
     * These page controls are looked up in initViews from the two separately inflated page
     * layouts, not bound by ButterKnife, so they stay null until initViews has run.
     */
    ImageView ivGoldEgg;
    ImageView btnGoldEgg;
    TextView tvGoldDuration;
    Button btnDiamondEgg;
    ImageView ivDiamondEgg;
    ImageView ivSuperGift;
    ImageView btnSuperGift;
    TextView tvSuperDuration;

    /**
     * Holds the gold page at index 0 and the super page at index 1. The adapter's count and
     * positions come straight from this list, and onPageSelected handles exactly these two
     * positions.
     */
    private List<View> pageViews = new ArrayList<>();

    private View goldPage;
    private View superPage;

    /**
     * Captured in onSubscribe so that onDestroy can cancel the status request before the page
     * views it writes to go away.
     */
    private Disposable statusDisposable;

    /**
     * Skips the launch when ClickUtils.isFastClick(500) returns true, so a quick repeat tap opens
     * the picker only once.
     */
    public static void start(Context context) {
        if (ClickUtils.isFastClick(500)) {
            return;
        }
        Intent intent = new Intent(context, EggChooseActivity.class);
        context.startActivity(intent);
    }

    private void requestData() {
        // The empty onError swallows failures, which leaves every control in its inflated state.
        BoxModel.get().getBoxStatusList().subscribe(new SingleObserver<List<BoxDiamondActInfo>>() {
                                                @Override
                                                public void onError(Throwable e) {

                                                }

                                                @Override
                                                public void onSubscribe(Disposable d) {
                                                    statusDisposable = d;

                                                }

                                                @Override
                                                public void onSuccess(List<BoxDiamondActInfo> boxDiamondActInfo) {
                                                    // Expects at least three entries. Index 1 sets the
                                                    // diamond controls and the duration text on the gold
                                                    // page, and index 2 sets the super gift controls and
                                                    // their text; index 0 is not read.
                                                    if (boxDiamondActInfo == null) {
                                                        return;
                                                    }
                                                    // 钻石蛋
                                                    btnDiamondEgg.setEnabled(boxDiamondActInfo.get(1).isOpening());
                                                    ivDiamondEgg.setEnabled(boxDiamondActInfo.get(1).isOpening());
                                                    tvGoldDuration.setText(getString(R.string.diamond_egg_limit_time, boxDiamondActInfo.get(1).getStartTime(), boxDiamondActInfo.get(1).getEndTime()));
                                                    // 超级礼盒
                                                    btnSuperGift.setEnabled(boxDiamondActInfo.get(2).isOpening());
                                                    ivSuperGift.setEnabled(boxDiamondActInfo.get(2).isOpening());
                                                    tvSuperDuration.setText(getString(R.string.diamond_egg_limit_time, boxDiamondActInfo.get(2).getStartTime(), boxDiamondActInfo.get(2).getEndTime()));
                                                }
                                            }
        );
    }


    /**
     * Must run after ButterKnife.bind, because it uses iv_close, viewPager and the point views. It
     * must also run before requestData, which writes into the controls found here.
     */
    private void initViews() {
        goldPage = View.inflate(this, R.layout.view_gift_select1, null);
        superPage = View.inflate(this, R.layout.view_gift_select2, null);
        pageViews.add(goldPage);
        pageViews.add(superPage);

        ivGoldEgg = goldPage.findViewById(R.id.iv_gold_egg);
        btnGoldEgg = goldPage.findViewById(R.id.btn_gold_egg);
        ivGoldEgg.setOnClickListener(this);
        btnGoldEgg.setOnClickListener(this);

        tvGoldDuration = goldPage.findViewById(R.id.tv_duration);

        btnDiamondEgg = goldPage.findViewById(R.id.btn_diamond_egg);
        ivDiamondEgg = goldPage.findViewById(R.id.iv_diamond_egg);
        btnDiamondEgg.setOnClickListener(this);
        ivDiamondEgg.setOnClickListener(this);

        tvSuperDuration = superPage.findViewById(R.id.tv_duration);

        ivSuperGift = superPage.findViewById(R.id.iv_super1_gift);
        btnSuperGift = superPage.findViewById(R.id.btn_super1_gift);
        ivSuperGift.setOnClickListener(this);
        btnSuperGift.setOnClickListener(this);

        iv_close.setOnClickListener(this);

        // Starts with the first dot filled, to match the pager's initial page 0.
        updatePoints(true, false);
        viewPager.setAdapter(new EggPagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        updatePoints(true, false);
                        break;
                    case 1:
                        updatePoints(false, true);
                        break;
                }
            }
        });
        // While the guide helper reports a guide showing, the pager is told it cannot scroll and
        // the dots are hidden.
        if (GiftGuideHelper.isShowingGuide()) {
            viewPager.setCanScroll(false);
            ll_points.setVisibility(View.GONE);
        } else {
            viewPager.setCanScroll(true);
            ll_points.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gives the dot for the current page the solid circle drawable and the other dot the ring. For
     * example, page 1 gives point1 a ring and point2 a circle.
     */
    private void updatePoints(boolean point1On, boolean point2On) {
        if (point1On) {
            point1.setBackgroundResource(R.drawable.shape_circle_whire);
        } else {
            point1.setBackgroundResource(R.drawable.shape_ring_whire);
        }
        if (point2On) {
            point2.setBackgroundResource(R.drawable.shape_circle_whire);
        } else {
            point2.setBackgroundResource(R.drawable.shape_ring_whire);
        }
    }

    /**
     * Each box choice launches GoldBoxActivity with its type: 1 through startDefault, 2 for
     * diamond, 3 for super gift. It then finishes this picker, so back does not return to it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_gold_egg:
            case R.id.iv_gold_egg:
                GoldBoxActivity.startDefault(this);
                finish();
                break;
            case R.id.btn_diamond_egg:
            case R.id.iv_diamond_egg:
                GoldBoxActivity.startWithType(this, false, 2);
                finish();
                break;
            case R.id.btn_super1_gift:
            case R.id.iv_super1_gift:
                GoldBoxActivity.startWithType(this, false, 3);
                finish();
                break;
            case R.id.iv_close:
                finish();
                break;
            default:
                break;

        }

    }

    /**
     * Serves the prebuilt views from pageViews instead of inflating per position. Each view is its
     * own key, which is why isViewFromObject compares by identity and destroyItem removes the same
     * instance it added.
     */
    class EggPagerAdapter extends PagerAdapter {
        public EggPagerAdapter() {

        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_egg_choose);
        ButterKnife.bind(this);
        initViews();
        requestData();
    }

    /**
     * Disposing here stops a late onSuccess from writing to the page views after the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        if (statusDisposable != null) {
            statusDisposable.dispose();
        }
        super.onDestroy();
    }


}

/*
 * Holds five recommendation item views stacked vertically in a fixed order. setData shows as many
 * as there are rooms, up to five, and hides the rest. It binds each shown view with its position
 * and gives it a click listener that opens that room. A null or empty list returns at once and
 * leaves the earlier items on screen.
 */
package com.priderex.duanhun.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.minebex.xinyue.R;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.xchat_android_core.home.bean.HomeRoom;
import com.priderex.xchat_android_library.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页热门推荐时间view.
 */
public class HotRecommendView extends LinearLayout{

    private HomeRecommendItemView item5;

    private HomeRecommendItemView item4;

    private HomeRecommendItemView item3;

    private HomeRecommendItemView item2;

    private HomeRecommendItemView item1;

    private Context context;

    /**
     * List order maps result index i to item i+1.
     */
    private List<HomeRecommendItemView> items;

    public HotRecommendView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotRecommendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LinearLayout.inflate(context, R.layout.home_hot_recommend_layout, this);
        this.setOrientation(VERTICAL);
        item1 = findViewById(R.id.item_1);
        item2 = findViewById(R.id.item_2);
        item3 = findViewById(R.id.item_3);
        item4 = findViewById(R.id.item_4);
        item5 = findViewById(R.id.item_5);

        items = new ArrayList<>(5);
        items.add(item1);
        items.add(item2);
        items.add(item3);
        items.add(item4);
        items.add(item5);
    }

    private void setItemVisible(int number) {
        // Shows the first number items; 3 shows items 1 to 3, and anything from 5 up shows all
        // five.
        item1.setVisibility(number >= 1 ? View.VISIBLE : View.GONE);
        item2.setVisibility(number >= 2 ? View.VISIBLE : View.GONE);
        item3.setVisibility(number >= 3 ? View.VISIBLE : View.GONE);
        item4.setVisibility(number >= 4 ? View.VISIBLE : View.GONE);
        item5.setVisibility(number >= 5 ? View.VISIBLE : View.GONE);
    }

    public void setData(List<HomeRoom> result) {
        if (ListUtils.isEmpty(result)) {
            return;
        }
        int size = result.size();
        setItemVisible(size);
        // Capped only after visibility is set, so with 8 rooms all five views show and the first
        // five rooms are bound.
        size = Math.min(size, 5);
        for (int i = 0; i < size; i++) {
            HomeRecommendItemView view = items.get(i);
            view.bind(result.get(i), i);
            final int index = i;
            // Each call replaces the view's listener. The listener reads the caller's list when
            // clicked, so it sees that list's current element at this index.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeRoom homeRoom = result.get(index);
                    if (homeRoom != null) {
                        AVRoomActivity.launchWithUid(context, homeRoom.getUid());
                    }
                }
            });
        }
    }
}

/*
 * Inflates the home room list item layout into itself and looks up its child views and three
 * spacing sizes. It also registers itself as its own click listener. A click opens the room of the
 * HomeRoom last given to setHomeRoom, using the context the view was built with.
 */
package com.priderex.duanhun.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.xchat_android_core.home.bean.HomeRoom;

/**
 * 首页房间view.
 */
public class HomeItemView extends RelativeLayout implements View.OnClickListener {

    private SquareImageView coverImage;
    private ImageView categoryTab;
    private ImageView lockBg;
    private TextView titleView;
    private ImageView labelTab;
    private TextView onlineNumberView;

    private int smallSpacing;
    private int mediumSpacing;
    private int largeSpacing;

    public HomeItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private HomeRoom homeRoom;
    private Context context;

    public void setHomeRoom(HomeRoom homeRoom) {
        this.homeRoom = homeRoom;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a non-null room has been set.
        if (homeRoom == null) {
            return;
        }
        AVRoomActivity.launchWithUid(context, homeRoom.getUid());
    }

    public HomeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        RelativeLayout.inflate(context, R.layout.list_item_home_layout, this);

        coverImage = findViewById(R.id.iv_cover);

        categoryTab = findViewById(R.id.iv_tab_category);

        lockBg = findViewById(R.id.lock_bg);

        titleView = findViewById(R.id.title);

        labelTab = findViewById(R.id.iv_tab_label);

        onlineNumberView = findViewById(R.id.tv_online_number);

        // All three spacing values are truncated to whole pixels.
        smallSpacing = context.getResources().getDimensionPixelOffset(R.dimen.dp_5);
        mediumSpacing = (int) context.getResources().getDimension(R.dimen.dp_14);
        largeSpacing = (int) context.getResources().getDimension(R.dimen.dp_21);

        setOnClickListener(this);
    }

}

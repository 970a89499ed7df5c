/*
 * LinearLayout that inflates a fixed row of three room cards and fills each one from a RoomItem. A
 * card shows a rounded cover, a lock icon, a KTV tag, online text, a title and a half-hour-top
 * badge, and a click passes the room uid to the registered OnRoomItemClickListener. The
 * constructor reads a style number from XML, inflates and adds the layout, caches the child views,
 * colours the KTV tags for that style, then pads the internal list to exactly three placeholder
 * items and binds them. The views of each slot are held in parallel fields numbered 1 to 3.
 */
package com.priderex.duanhun.room.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.Styleable;
import com.priderex.duanhun.room.widget.listener.OnRoomItemClickListener;
import com.priderex.duanhun.roomlist.model.RoomItem;
import com.priderex.duanhun.common.image.ImageLoader;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class RoomHorizontalListLinearLayout extends LinearLayout {
    private ConstraintLayout layoutRoom1;
    private ConstraintLayout layoutRoom2;
    private ConstraintLayout layoutRoom3;
    private RoomSquareLayout layoutImage1;
    private RoomSquareLayout layoutImage2;
    private RoomSquareLayout layoutImage3;
    private ImageView ivRoomImage1;
    private ImageView ivRoomImage2;
    private ImageView ivRoomImage3;
    private ImageView ivRoomLock1;
    private ImageView ivRoomLock2;
    private ImageView ivRoomLock3;
    private TextView tvRoomTag1;
    private TextView tvRoomTag2;
    private TextView tvRoomTag3;
    private TextView tvRoomOnline1;
    private TextView tvRoomOnline2;
    private TextView tvRoomOnline3;
    private TextView tvRoomTitle1;
    private TextView tvRoomTitle2;
    private TextView tvRoomTitle3;
    private TextView tvHalfHourTop1;
    private TextView tvHalfHourTop2;
    private TextView tvHalfHourTop3;
    /**
     * Optional; clicks do nothing while it is null.
     */
    private OnRoomItemClickListener listener;

    /**
     * Starts empty, so the constructor's initRoomList call fills it with three placeholder items.
     */
    private List<RoomItem> roomList = new ArrayList<>();

    private Context context;
    /**
     * Style number read from XML, defaulting to 1; it picks the background colour of the KTV tag.
     */
    private int layoutStyle;
    /**
     * Placeholder drawable shown while a cover loads. setTagBackground reassigns it, so
     * updateTagBackgrounds has to run before bindRooms reads it.
     */
    private int coverRes = R.drawable.default_cover_corner;

    /**
     * Constructor used for XML inflation; it delegates with defStyleAttr 0.
     */
    public RoomHorizontalListLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomHorizontalListLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflated with attachToRoot false and added explicitly below, so rootView is the layout's
        // own root and not this view.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_room_horizontal_list_linear_layout, this, false);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, Styleable.RoomHorizontalListLinearLayout);
            // Reads index 0 of the styleable array and uses 1 when the attribute is absent. The
            // TypedArray must be recycled once it has been read.
            layoutStyle = ta.getInt(0, 1);
            ta.recycle();
        } else {
            layoutStyle = 1;
        }

        // Order matters: initViews finds the views and sets coverRes before initRoomList binds
        // data into them.
        addView(rootView);
        initViews(rootView);
        initRoomList();
    }

    /**
     * Each cast assumes the layout declares that id with that view type; a missing id leaves the
     * field null.
     */
    private void initViews(View rootView) {
        layoutRoom1 = (ConstraintLayout) rootView.findViewById(R.id.layout_room_1);
        layoutRoom2 = (ConstraintLayout) rootView.findViewById(R.id.layout_room_2);
        layoutRoom3 = (ConstraintLayout) rootView.findViewById(R.id.layout_room_3);

        layoutImage1 = (RoomSquareLayout) rootView.findViewById(R.id.iv_room_image_layout_1);
        layoutImage2 = (RoomSquareLayout) rootView.findViewById(R.id.iv_room_image_layout_2);
        layoutImage3 = (RoomSquareLayout) rootView.findViewById(R.id.iv_room_image_layout_3);

        ivRoomImage1 = (ImageView) rootView.findViewById(R.id.iv_room_image_1);
        ivRoomImage2 = (ImageView) rootView.findViewById(R.id.iv_room_image_2);
        ivRoomImage3 = (ImageView) rootView.findViewById(R.id.iv_room_image_3);

        ivRoomLock1 = (ImageView) rootView.findViewById(R.id.iv_room_lock_1);
        ivRoomLock2 = (ImageView) rootView.findViewById(R.id.iv_room_lock_2);
        ivRoomLock3 = (ImageView) rootView.findViewById(R.id.iv_room_lock_3);

        tvRoomTag1 = (TextView) rootView.findViewById(R.id.tv_room_tag_1);
        tvRoomTag2 = (TextView) rootView.findViewById(R.id.tv_room_tag_2);
        tvRoomTag3 = (TextView) rootView.findViewById(R.id.tv_room_tag_3);

        tvRoomOnline1 = (TextView) rootView.findViewById(R.id.tv_room_online_1);
        tvRoomOnline2 = (TextView) rootView.findViewById(R.id.tv_room_online_2);
        tvRoomOnline3 = (TextView) rootView.findViewById(R.id.tv_room_online_3);

        tvRoomTitle1 = (TextView) rootView.findViewById(R.id.tv_room_title_1);
        tvRoomTitle2 = (TextView) rootView.findViewById(R.id.tv_room_title_2);
        tvRoomTitle3 = (TextView) rootView.findViewById(R.id.tv_room_title_3);

        tvHalfHourTop1 = (TextView) rootView.findViewById(R.id.tv_half_hour_top_1);
        tvHalfHourTop2 = (TextView) rootView.findViewById(R.id.tv_half_hour_top_2);
        tvHalfHourTop3 = (TextView) rootView.findViewById(R.id.tv_half_hour_top_3);

        // Runs last, so all three tag TextViews already exist.
        updateTagBackgrounds();
    }

    /**
     * Fills slots 1 to 3 from rooms.get(0), get(1) and get(2). A list with fewer than three items
     * throws IndexOutOfBoundsException, which initRoomList prevents by padding. Every slot repeats
     * the same steps on its own views.
     */
    private void bindRooms(List<RoomItem> rooms) {
        RoomItem firstRoom = rooms.get(0);
        ImageLoader.loadCornerImage(context, firstRoom.getCover(), ivRoomImage1, coverRes, ScreenUtil.dip2px(20));
        ivRoomLock1.setVisibility(firstRoom.isLocked() ? VISIBLE : GONE);
        tvRoomTag1.setVisibility(firstRoom.isKtv() ? VISIBLE : GONE);
        // Null or empty online text hides the label instead of showing a blank one.
        if (TextUtils.isEmpty(firstRoom.getOnlineText())) {
            tvRoomOnline1.setVisibility(GONE);
        } else {
            tvRoomOnline1.setText(firstRoom.getOnlineText());
            tvRoomOnline1.setVisibility(VISIBLE);
        }
        tvRoomTitle1.setText(firstRoom.getTitle());
        // The lambda captures this slot's item, so a click reports the uid the slot was bound
        // with.
        layoutRoom1.setOnClickListener(view -> {
            onRoomOneClick(firstRoom, view);
        });
        tvHalfHourTop1.setVisibility(firstRoom.isHalfHourTop() ? VISIBLE : GONE);


        RoomItem secondRoom = rooms.get(1);
        ImageLoader.loadCornerImage(context, secondRoom.getCover(), ivRoomImage2, coverRes, ScreenUtil.dip2px(20));
        ivRoomLock2.setVisibility(secondRoom.isLocked() ? VISIBLE : GONE);
        tvRoomTag2.setVisibility(secondRoom.isKtv() ? VISIBLE : GONE);
        if (TextUtils.isEmpty(secondRoom.getOnlineText())) {
            tvRoomOnline2.setVisibility(GONE);
        } else {
            tvRoomOnline2.setText(secondRoom.getOnlineText());
            tvRoomOnline2.setVisibility(VISIBLE);
        }
        tvRoomTitle2.setText(secondRoom.getTitle());
        layoutRoom2.setOnClickListener(view -> {
            onRoomTwoClick(secondRoom, view);
        });
        tvHalfHourTop2.setVisibility(secondRoom.isHalfHourTop() ? VISIBLE : GONE);

        RoomItem thirdRoom = rooms.get(2);
        ImageLoader.loadCornerImage(context, thirdRoom.getCover(), ivRoomImage3, coverRes, ScreenUtil.dip2px(20));
        ivRoomLock3.setVisibility(thirdRoom.isLocked() ? VISIBLE : GONE);
        tvRoomTag3.setVisibility(thirdRoom.isKtv() ? VISIBLE : GONE);
        if (TextUtils.isEmpty(thirdRoom.getOnlineText())) {
            tvRoomOnline3.setVisibility(GONE);
        } else {
            tvRoomOnline3.setText(thirdRoom.getOnlineText());
            tvRoomOnline3.setVisibility(VISIBLE);
        }
        tvRoomTitle3.setText(thirdRoom.getTitle());
        layoutRoom3.setOnClickListener(view -> {
            onRoomThreeClick(thirdRoom, view);
        });
        tvHalfHourTop3.setVisibility(thirdRoom.isHalfHourTop() ? VISIBLE : GONE);
    }

    /**
     * Forwards the room uid to the listener, if one is set.
     */
    private void onRoomOneClick(RoomItem roomItem, View view) {
        if (listener != null) {
            listener.onRoomItemClick(roomItem.getUid());
        }
    }

    private void onRoomTwoClick(RoomItem roomItem, View view) {
        if (listener != null) {
            listener.onRoomItemClick(roomItem.getUid());
        }
    }

    private void onRoomThreeClick(RoomItem roomItem, View view) {
        if (listener != null) {
            listener.onRoomItemClick(roomItem.getUid());
        }
    }

    /**
     * The click handlers read the field at click time, so a listener set later still applies to
     * rooms already bound.
     */
    public void setOnRoomItemClickListener(OnRoomItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Normalizes roomList to exactly three entries: null becomes three placeholders, a longer list
     * is cut to its first three, and a shorter list is padded. For example, a list of 1 gets
     * remain = 3 - 1 = 2 placeholders appended.
     */
    private void initRoomList() {
        if (roomList == null) {
            roomList = new ArrayList<>();
            roomList.add(new RoomItem(false));
            roomList.add(new RoomItem(false));
            roomList.add(new RoomItem(false));
        } else if (roomList.size() > 3) {
            // subList returns a view backed by the original list, not a copy.
            roomList = roomList.subList(0, 3);
        } else if (roomList.size() < 3) {
            int remain = 3 - roomList.size();
            for (int i = 0; i < remain; i++) {
                roomList.add(new RoomItem(false));
            }
        }

        // The list always holds exactly three items at this point.
        bindRooms(roomList);
    }

    /**
     * Applies the same style to all three slots, and each call also reassigns coverRes.
     */
    private void updateTagBackgrounds() {
        setTagBackground(layoutImage1, tvRoomTag1, layoutStyle);
        setTagBackground(layoutImage2, tvRoomTag2, layoutStyle);
        setTagBackground(layoutImage3, tvRoomTag3, layoutStyle);
    }

    /**
     * Styles 1 and 2 share one colour, and styles 3, 4 and 5 each have their own. Every case sets
     * coverRes to default_cover_corner. Any other number leaves both the tag background and
     * coverRes unchanged.
     */
    private void setTagBackground(RoomSquareLayout layout, TextView textView, int viewType) {
        switch (viewType) {
            case 1:
                coverRes = R.drawable.default_cover_corner;
                textView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_ktv_tag_9a8df0));
                break;
            case 2:
                coverRes = R.drawable.default_cover_corner;
                textView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_ktv_tag_9a8df0));
                break;
            case 3:
                coverRes = R.drawable.default_cover_corner;
                textView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_ktv_tag_3acfd3));
                break;
            case 4:
                coverRes = R.drawable.default_cover_corner;
                textView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_ktv_tag_ef89ac));
                break;
            case 5:
                coverRes = R.drawable.default_cover_corner;
                textView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_room_ktv_tag_f8b52a));
                break;
        }
    }

}

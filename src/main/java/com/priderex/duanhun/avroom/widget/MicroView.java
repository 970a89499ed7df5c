/*
 * Shows a room's nine mic seats through a RecyclerView bound to BossMicroViewAdapter, and lays one
 * overlay ImageView per seat over this layout for face animations. layoutMicImages measures each
 * child's window position, places or moves its overlay, and publishes the seat centers as
 * AvRoomDataManager.mMicPointMap. It runs after vertical layout changes through pendingRefresh,
 * and whenever a face event finds the map incomplete. Seat keys are adapter indices minus one, so
 * they start at -1. While attached, the view takes face events from EventBus and chat-room events
 * from IMNetEaseManager, and event 13 starts wave rings on the listed seats.
 */
package com.priderex.duanhun.avroom.widget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.minebex.xinyue.R;
import com.priderex.duanhun.avroom.adapter.BaseMicroViewAdapter;
import com.priderex.duanhun.avroom.adapter.BossMicroViewAdapter;
import com.priderex.duanhun.avroom.adapter.OnMicroActionListener;
import com.priderex.duanhun.ui.widget.magicindicator.buildins.UIUtil;
import com.priderex.duanhun.drawable.FaceAnimationFactory;
import com.priderex.xchat_android_core.bean.RoomQueueInfo;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.manager.RoomEvent;
import com.priderex.xchat_android_core.room.event.ReceiveFaceEvent;
import com.priderex.xchat_android_core.room.face.FaceReceiveInfo;
import com.tencent.mars.xlog.Log;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

public class MicroView extends RelativeLayout implements View.OnLayoutChangeListener {

    private Context context;

    private RecyclerView recyclerView;
    // 麦位图像
    private SparseArray<ImageView> micImages;

    // 麦位展示顺序
    private int[] micOrder = {1, 5, 2, 6, 0, 3, 7, 4, 8};
    // 麦位展示顺序（另一种映射）
    private int[] micOrderAlt = {4, 0, 2, 5, 7, 1, 3, 6, 8};
    // 麦位顺序是否颠倒
    private boolean reversedOrder;

    private OnMicroActionListener itemClickListener;

    public MicroView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MicroView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.layout_micro_view, this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.addOnLayoutChangeListener(this);
        // A null item animator stops rebinding a seat from animating.
        recyclerView.setItemAnimator(null);

        BossMicroViewAdapter adapter = new BossMicroViewAdapter(this.context);
        adapter.bindToRecyclerView(recyclerView);

        // The face size only offsets the published center points; the image size sets each
        // overlay's LayoutParams.
        faceWidth = UIUtil.dip2px(this.context.getApplicationContext(), 70.0);
        faceHeight = UIUtil.dip2px(this.context.getApplicationContext(), 70.0);

        imageWidth = UIUtil.dip2px(this.context.getApplicationContext(), 70.0);
        imageHeight = UIUtil.dip2px(this.context.getApplicationContext(), 70.0);

        micImages = new SparseArray<>(9);
    }

    /**
     * Starts true so the first vertical layout change measures. It is cleared when a refresh is
     * posted and set again by updateMicPoints, so several changes before the post runs cost one
     * measurement.
     */
    private boolean pendingRefresh = true;

    public void updateMicPoints() {
        pendingRefresh = true;
        micImages = layoutMicImages(micImages);
    }

    /**
     * Identity unless reversedOrder is set; then child 0 maps to micOrder[0] = 1, which becomes
     * key 0.
     */
    public int getMappedPosition(int i) {
        if (reversedOrder) {
            return micOrder[i];
        } else {
            return i;
        }
    }

    /**
     * A mic position plus one is the child index, so mic 2 is child 3. Positions at or beyond the
     * laid-out child count are skipped, then mapMicIndex picks the child, and only children with a
     * waveview get rings.
     */
    public void startWaves(List<Integer> micPositionList) {
        int childCount = recyclerView.getChildCount();
        // 对列表中的麦位开始波纹效果
        for (int i = 0; i < micPositionList.size(); i++) {
            int pos = micPositionList.get(i) + 1;
            if (pos >= childCount) {
                continue;
            }
            pos = mapMicIndex(pos);
            View child = recyclerView.getChildAt(pos);
            WaveView waveView = child.findViewById(R.id.waveview);
            if (waveView == null) {
                continue;
            }
            waveView.start();
        }

    }

    /**
     * 重置麦位
     */
    public void resetMics() {
        // Adapter subscriptions are cleared before the holders reset. Keys start at -1, so with
        // nine overlays the second loop visits -1 through 7.
        getAdapter().clearDisposables();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View itemView = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(itemView);
            if (holder instanceof BaseMicroViewAdapter.MicroViewHolder) {
                ((BaseMicroViewAdapter.MicroViewHolder) holder).reset();
            }
        }
        for (int i = -1; i < micImages.size() - 1; i++) {
            ImageView iv = micImages.get(i);
            if (iv != null) {
                iv.setImageDrawable(null);
                iv.clearAnimation();
            }
        }
    }

    public SparseArray<ImageView> createMicImages() {
        return layoutMicImages(null);
    }

    /**
     * Adapter index i holds mic position i - 1. Missing queue data is logged and skipped, and a
     * position with no bound holder fails the instanceof check, so it is skipped as well.
     */
    public void updateMicData() {
        AvRoomDataManager avRoomDataManager = AvRoomDataManager.get();
        for (int i = 0; i < 9; i++) {
            RoomQueueInfo roomQueueInfo = avRoomDataManager.getRoomQueueMemberInfoByMicPosition(i - 1);
            if (roomQueueInfo == null) {
                Log.e("MicroView", "updateMicData fail roomQueueInfo null pos: " + i);
                continue;
            }
            RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(i);
            if (vh instanceof BaseMicroViewAdapter.MicroViewHolder) {
                ((BaseMicroViewAdapter.MicroViewHolder) vh).updateIfChanged(roomQueueInfo, i);
            }
        }
    }

    /**
     * 取子视图的中点
     */
    public SparseArray<ImageView> layoutMicImages(SparseArray<ImageView> micImages) {
        // A null map starts a new one; an existing map keeps its overlays and only gets new
        // LayoutParams, so nothing is added twice.
        if (micImages == null) {
            micImages = new SparseArray<>(9);
        }

        int[] location = new int[2];
        SparseArray<Point> micPointMap = new SparseArray<>();

        int count = recyclerView.getChildCount();
        Log.d("GiftAnimation", "setMicCenterPoint: count of children: " + count);

        for (int i = 0; i < count; i++) {
            View view = recyclerView.getChildAt(i);
            int pos = getMappedPosition(i);
            int[] micoLoc = new int[2];
            int[] nickLoc = new int[2];

            View layout = view.findViewById(R.id.micro_layout);
            View nick = view.findViewById(R.id.nick);
            // Measures the inner micro_layout when present, else the whole item.
            if (layout != null) {
                view = layout;
            }
            view.getLocationInWindow(micoLoc);
            nick.getLocationInWindow(nickLoc);

            // Window coordinates of the top-left corner of a face box centered on the seat.
            // Example: left 100, width 140, face 70 gives 100 + 70 - 35 = 135.
            int x = micoLoc[0] + view.getWidth() / 2 - faceWidth / 2;
            int y = micoLoc[1] + view.getHeight() / 2 - faceHeight / 2;

            // Turns the mapped adapter index into a mic position, so child 0 becomes -1.
            pos -= 1;
            ImageView targetImage = micImages.get(pos);
            LayoutParams params = new LayoutParams(imageWidth, imageHeight);
            view.getLocationInWindow(location);
            int[] self = new int[2];
            getLocationInWindow(self);
            // Margins are relative to this layout, so its own window origin is subtracted.
            // Example: seat left 300, self 20, width 140, image 70 gives 300 - 20 + 70 - 35 = 315.
            params.leftMargin = location[0] - self[0] + view.getWidth() / 2 - imageWidth / 2;
            params.topMargin = location[1] - self[1] + view.getHeight() / 2 - imageHeight / 2;
            if (targetImage == null) {
                targetImage = new ImageView(context);
                micImages.put(pos, targetImage);
                targetImage.setLayoutParams(params);
                addView(targetImage);
            } else {
                targetImage.setLayoutParams(params);
            }
            micPointMap.put(pos, new Point(x, y));
        }

        // Replaced as a whole on each pass; onReceiveFace expects exactly nine entries.
        AvRoomDataManager.get().mMicPointMap = micPointMap;
        return micImages;
    }

    public BaseMicroViewAdapter getAdapter() {
        return (BaseMicroViewAdapter) recyclerView.getAdapter();
    }

    private int faceWidth;
    private int faceHeight;

    private int imageWidth;
    private int imageHeight;

    private Disposable chatEventSubscription;

    /**
     * Each face goes to the overlay at its sender's mic position. Positions below -1 are skipped,
     * while -1 is a valid key. A result without a drawable is ignored; otherwise any running
     * AnimationDrawable stops before the new one plays once.
     */
    private void showFaces(List<FaceReceiveInfo> faceReceiveInfoList,
                           boolean fromOthers, boolean autoRemove, boolean hasSound, boolean visible) {
        for (FaceReceiveInfo faceReceiveInfo : faceReceiveInfoList) {
            int micIndex = AvRoomDataManager.get().getMicPosition(faceReceiveInfo.getUid());
            if (micIndex < -1) {
                continue;
            }
            final ImageView targetImage = micImages.get(micIndex);
            if (targetImage == null) {
                continue;
            }

            FaceAnimationFactory.createFaceAnimation(faceReceiveInfo,
                    context, targetImage.getWidth(), targetImage.getHeight(),
                    autoRemove, hasSound, visible)
                    .subscribe((drawable, throwable) -> {
                        if (drawable != null) {
                            Drawable currentDrawable = targetImage.getDrawable();
                            if (currentDrawable != null && currentDrawable instanceof AnimationDrawable) {
                                ((AnimationDrawable) currentDrawable).stop();
                                targetImage.clearAnimation();
                            }

                            targetImage.setImageDrawable(drawable);
                            targetImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            drawable.setOneShot(true);
                            drawable.start();
                        }
                    });

        }
    }

    /**
     * Used only by startWaves; it reorders through micOrderAlt when reversedOrder is set.
     */
    private int mapMicIndex(int pos) {
        if (reversedOrder) {
            // 取不同的顺序
            return micOrderAlt[pos];
        } else {
            return pos;
        }
    }

    /**
     * Null events, event 0 and any code other than 13 stop here.
     */
    private void handleRoomEvent(RoomEvent roomEvent) {
        if (roomEvent == null) {
            return;
        }
        if (roomEvent.getEvent() == 0) {
            return;
        }
        int event = roomEvent.getEvent();
        if (event != 13) {
            return;
        }

        List<Integer> micPositionList = roomEvent.getMicPositionList();
        startWaves(micPositionList);
    }

    /**
     * Removing before adding keeps a single layout listener across reattachments; the subscription
     * is kept so detaching can dispose it.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
        recyclerView.removeOnLayoutChangeListener(this);
        recyclerView.addOnLayoutChangeListener(this);

        chatEventSubscription = IMNetEaseManager.get()
                .getChatRoomEventObservable()
                .subscribe(new Consumer<RoomEvent>() {
                    @Override
                    public void accept(RoomEvent roomEvent) throws Exception {
                        handleRoomEvent(roomEvent);
                    }
                });

    }

    /**
     * Undoes every registration made on attach and drops the click listener.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        recyclerView.removeOnLayoutChangeListener(this);
        itemClickListener = null;

        if (chatEventSubscription != null) {
            chatEventSubscription.dispose();
            chatEventSubscription = null;
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only vertical changes count; a change in width alone is ignored.
        if (top == oldTop && bottom == oldBottom) {
            return;
        }

        if (pendingRefresh) {
            pendingRefresh = false;
            // Posting defers measurement until the layout pass ends and children have positions.
            recyclerView.post(() -> {
                updateMicPoints(); // 取子视图的中点
            });
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveFace(ReceiveFaceEvent receiveFaceEvent) {
        List<FaceReceiveInfo> faceReceiveInfoList = receiveFaceEvent.getFaceReceiveInfos();
        // Measures first if the center map is missing or incomplete, so faces have overlays to
        // land on.
        if (AvRoomDataManager.get().mMicPointMap == null || AvRoomDataManager.get().mMicPointMap.size() != 9) {
            micImages = layoutMicImages(micImages);
        }
        if (faceReceiveInfoList != null && faceReceiveInfoList.size() > 0) {
            showFaces(faceReceiveInfoList, false, true, true, true);
        }
    }

    public void setCharmStatus(boolean isShow) {
        getAdapter().setShowCharmValue(isShow);
    }

    /**
     * The listener is stored, then forwarded to the adapter when one of the expected type is
     * attached.
     */
    public void setOnMicroItemClickListener(OnMicroActionListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        if (recyclerView != null && recyclerView.getAdapter() instanceof BaseMicroViewAdapter) {
            ((BaseMicroViewAdapter) recyclerView.getAdapter()).setListener(itemClickListener);
        }
    }
}

/*
 * Shows a bottom sheet of faces in a ViewPager, at most 15 per page, with a dot indicator; picking
 * one sends it through DynamicFaceModel and closes the dialog. onCreate builds the pages from the
 * model's current list and registers with EventBus, and onFeceIsReady runs setupPages again when a
 * FaceIsReadyEvent arrives. Unregistration happens when the window detaches. The selected page
 * lives in a static field, shared by every instance and restored the next time pages are set up.
 */
package com.priderex.duanhun.ui.widget.face;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.minebex.xinyue.R;
import com.priderex.duanhun.ui.widget.marqueeview.DensityUtil;
import com.priderex.xchat_android_core.room.event.FaceIsReadyEvent;
import com.priderex.xchat_android_core.room.face.DynamicFaceModel;
import com.priderex.xchat_android_core.room.face.FaceInfo;
import com.priderex.xchat_android_library.utils.config.BasicConfig;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FaceSelectDialog extends BottomSheetDialog implements FaceGridAdapter.OnFaceClickListener {

    /**
     * -1 means no page has been shown yet; any other value is the page selected last, kept across
     * dialogs.
     */
    private static int currentPage = -1;
    private Context context;
    public FaceSelectDialog(Context context) {
        super(context,R.style.ErbanBottomSheetDialog);
        this.context = context;
    }

    private void setupPages(View view){
        List<FaceInfo> faceInfos = DynamicFaceModel.get().getFaceInfos();
        // With no faces, a toast is shown and the pager stays empty; the FaceIsReadyEvent handler
        // calls this method again.
        if(faceInfos == null || faceInfos.size() == 0){
            Toast.makeText(context,"表情准备中...",Toast.LENGTH_SHORT).show();
            return;
        }
        ViewPager mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        List<View> views = new ArrayList<>();
        List<List<FaceInfo>> pages = splitFacesIntoPages(faceInfos);
        int pageSize = pages.size();
        for (int i = 0; i < pageSize; i++) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.layout_face_grid_view, mViewPager, false);
            GridView gridView = (GridView) itemView.findViewById(R.id.gridView);
            FaceGridAdapter gridAdapter = new FaceGridAdapter(context, pages.get(i));
            gridAdapter.setOnFaceClickListener(this);
            gridView.setAdapter(gridAdapter);
            gridAdapter.notifyDataSetChanged();
            views.add(itemView);
        }
        FacePagerAdapter mPagerAdapter = new FacePagerAdapter(views);
        mViewPager.setAdapter(mPagerAdapter);
        mPagerAdapter.notifyDataSetChanged();

        //indicator
        int iconSize = DensityUtil.dp2px(context, 6.0f);
        int iconMargin = DensityUtil.dp2px(context, 5.0f);

        LinearLayout indicator = (LinearLayout) view.findViewById(R.id.ll_dynamic_face_dialog_indicator);
        // One dot per page, each after the first offset by iconMargin; updateIndicator marks the
        // current one through setSelected.
        for (int i = 0; i < pageSize; i++) {
            View v = new View(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(iconSize, iconSize);
            if (i != 0) lp.leftMargin = iconMargin;
            v.setLayoutParams(lp);
            v.setBackgroundResource(R.drawable.bg_dynamic_face_dialog_selector);
            indicator.addView(v);
        }

        // Restores the stored page when it still exists: nextPage is incremented only for the
        // range test, so with 3 pages a stored 2 stays (3 > 3 fails) and a stored 3 falls back to
        // 0, as does the first opening (-1).
        int nextPage = currentPage;
        if(nextPage == -1){
            currentPage = 0;
        }else if(++nextPage > pageSize){
            currentPage = 0;
        }
        updateIndicator(indicator, currentPage);

        mViewPager.setCurrentItem(currentPage);
        // Keeps the dots and the static currentPage in step with swipes.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(indicator, position);
                currentPage = position;
            }
        });
    }

    /**
     * Keeps only faces of type 1 that are not noble faces. Lucky faces go into partition 1 unless
     * BasicConfig reports isCheck, in which case they are dropped; all other kept faces go into
     * partition 0.
     */
    private List<List<FaceInfo>> splitFacesIntoPages(List<FaceInfo> infos){
        int size = infos.size();
        List<List<FaceInfo>> partition = new ArrayList<>();
        partition.add(new ArrayList<>());
        partition.add(new ArrayList<>());
        List<List<FaceInfo>> faceInfoList = new ArrayList<>();

        for (int i = 0; i < size; i++) {
            if(infos.get(i).getFaceType() == 1 && !infos.get(i).isNobleFace()) {
                if(infos.get(i).isLuckFace()){
                    //幸运表情在审核版本中隐藏
                    if(!BasicConfig.INSTANCE.isCheck()){
                        partition.get(1).add(infos.get(i));
                    }
                }else {
                    partition.get(0).add(infos.get(i));
                }
            }
        }

        faceInfoList.add(new ArrayList<>());
        // Runs once per input face, at least as many as were kept, so both partitions drain fully
        // and surplus passes add nothing.
        for (int i = 0; i < size; i++) {
            // A page is opened only when the current one holds 15 and faces remain, so no empty
            // trailing page appears. With 20 regular and 7 lucky faces the pages hold 15, then 5
            // regular plus 7 lucky; with none kept the result is one empty page.
            if(faceInfoList.get(faceInfoList.size() - 1).size() == 15
                    && (partition.get(0).size() > 0 || partition.get(1).size() > 0)){//最多每页展示15个，再分一页
                faceInfoList.add(new ArrayList<>());
            }
            if(partition.get(0).size() > 0){//优先展示普通表情
                faceInfoList.get(faceInfoList.size() - 1).add(partition.get(0).remove(0));
            }else if(partition.get(1).size() > 0){ //其余展示幸运表情
                faceInfoList.get(faceInfoList.size() - 1).add(partition.get(1).remove(0));
            }
        }

        return faceInfoList;
    }

    /**
     * Selects only the dot at position; a position outside the child range leaves every dot
     * unselected.
     */
    private void updateIndicator(ViewGroup indicator, int position) {
        int childCount = indicator.getChildCount();
        for (int i = 0; i < childCount; i++) {
            indicator.getChildAt(i).setSelected(i == position);
        }

    }

    @Override
    public void onFaceClick(FaceInfo faceInfo) {
        // While the model reports a face already showing, the tap does nothing and the dialog
        // stays open.
        if(faceInfo != null && !DynamicFaceModel.get().isShowingFace()) {
            DynamicFaceModel.get().sendFace(faceInfo);
            dismiss();
        }
    }

    /**
     * Serves the prebuilt page views: instantiateItem attaches a view and returns it as the page
     * key, isViewFromObject compares keys by identity, and destroyItem detaches the view.
     */
    public class FacePagerAdapter extends PagerAdapter {

        private List<View> pages;

        FacePagerAdapter(List<View> pages){
            this.pages = pages;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setContentView(R.layout.dialog_bottom_face);
        // Needs the content view set just above, since it looks up the pager and indicator inside
        // it.
        setupPages(findViewById(R.id.rl_dynamic_face_dialog_root));
        // design_bottom_sheet is the container BottomSheetDialog wraps the content in; when
        // present, the sheet peeks at the dp_221 height, and setSkipCollapsed(false) keeps the
        // collapsed state when it is dragged down.
        FrameLayout bottomSheet = (FrameLayout) findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setSkipCollapsed(false);
            BottomSheetBehavior.from(bottomSheet).setPeekHeight(
                    (int) context.getResources().getDimension(R.dimen.dp_221));
        }
        WindowManager.LayoutParams lp=getWindow().getAttributes();
        lp.width= WindowManager.LayoutParams.MATCH_PARENT;
        // Window height is the screen height minus the navigation bar height when a navigation bar
        // exists, otherwise the full screen height.
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        int statusBarHeight = DensityUtil.hasNavigationBar(context) ? DensityUtil.getNavigationBarHeight(context) : 0;
        lp.height = screenHeight - statusBarHeight;
        getWindow().setAttributes(lp);
        // Paired with the unregister in onDetachedFromWindow; ThreadMode.MAIN delivers
        // FaceIsReadyEvent on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeceIsReady(FaceIsReadyEvent event){
        setupPages(findViewById(R.id.rl_dynamic_face_dialog_root));
    }
}

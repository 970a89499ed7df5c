/*
 * Shared base for app fragments built on the MVP fragment: it inflates and binds the root layout,
 * runs the find-views and set-listener hooks, and pairs registrations across the lifecycle (core
 * client from attach to detach, back stack listener from start to stop, statistics on resume and
 * pause, a disposable container from create to destroy). Loading, empty, reload and network-error
 * states are shown by swapping a child status fragment, tagged STATUS_TAG, into the layout's
 * status_layout container, and hideStatus removes it by that tag. Nested fragments send
 * startActivityForResult through their parent, which records the child's index on a stack and
 * forwards the result back down.
 */
package com.priderex.duanhun.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.minebex.xinyue.R;
import com.priderex.duanhun.common.widget.StatusLayout;
import com.priderex.duanhun.common.widget.dialog.CommonDialog;
import com.priderex.duanhun.fragment.BaseStatusFragment;
import com.priderex.duanhun.fragment.LoadingFragment;
import com.priderex.duanhun.fragment.NetworkErrorFragment;
import com.priderex.duanhun.fragment.NoDataFragment;
import com.priderex.duanhun.fragment.ReloadFragment;
import com.priderex.duanhun.reciever.ConnectiveChangedReceiver;
import com.priderex.xchat_android_core.statistic.StatisticManager;
import com.priderex.xchat_android_library.base.AbstractMvpFragment;
import com.priderex.xchat_android_library.base.BasePresenter;
import com.priderex.xchat_android_library.base.MvpView;
import com.priderex.xchat_android_library.coremanager.CoreManager;
import com.priderex.xchat_android_library.utils.ActivityUtils;
import com.priderex.xchat_android_library.utils.NetworkUtils;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.priderex.xchat_android_library.utils.log.LogUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Stack;

public abstract class BaseMvpFragment<V extends MvpView, P extends BasePresenter<V>> extends AbstractMvpFragment<V, P>
        implements KeyEvent.Callback, IDataStatus, ConnectiveChangedReceiver.ConnectivityListener, FragmentManager.OnBackStackChangedListener, IAcitivityBase {

    /**
     * Shared by every status fragment added here, so hideStatus can find whichever one is current
     * with a single tag lookup.
     */
    protected static final String STATUS_TAG = "STATUS_TAG";
    /**
     * Indices, in this fragment's child manager list, of children that started an activity through
     * this fragment; a child's getFragmentInParent pushes them and onActivityResult drains them.
     */
    public Stack<Integer> activityForResult = new Stack<>();
    protected boolean requested = false;
    protected Context mContext;
    /**
     * 可释放的监听总入口
     */
    protected CompositeDisposable mCompositeDisposable;
    protected View mView;
    private SoftReference<View> mViewReference;

    @Override
    public void onSetListener() {
        ActivityBaseHelper.onSetListener(this);
    }

    @Override
    public void onFindViews() {
        ActivityBaseHelper.onFindViews(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered here and removed in onDetach, so the fragment is a core client only while
        // attached.
        CoreManager.addClient(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh container per onCreate, disposed in onDestroy; the field is null before onCreate
        // and after onDestroy, so subscriptions can only be added between the two.
        mCompositeDisposable = new CompositeDisposable();
        mContext = getContext();
        // Subclasses read the arguments here, before any view exists; the bundle is null when the
        // fragment was created without arguments.
        onInitArguments(getArguments());
    }

    protected void restoreState(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restore runs before initiate so initialisation sees the saved state; onActivityCreated
        // follows onCreateView, so the view already exists for both.
        restoreState(savedInstanceState);
        initiate();
    }

    protected void onInitArguments(Bundle argments) {
    }

    protected boolean checkActivityValid() {
        // Every status method checks this first and drops the request when the host activity is
        // gone.
        return ActivityUtils.isActivityAlive(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        mView = inflater.inflate(getRootLayoutId(), container, false);
        // Binding happens before onViewCreated, so onFindViews and onSetListener already see the
        // bound fields.
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onFindViews();
        onSetListener();
    }

    public abstract int getRootLayoutId();

    /**
     * Returns the parent fragment, or null at top level, and when the parent is a BaseMvpFragment
     * pushes this fragment's index in the parent's child list onto the parent's stack. Example: a
     * child at index 2 of the parent's child manager pushes 2, and the parent later forwards the
     * result to list.get(2) of that same manager.
     */
    protected Fragment getFragmentInParent() {
        Fragment fragment = getParentFragment();

        FragmentManager fm;
        if (fragment != null) {
            fm = fragment.getChildFragmentManager();
        } else {
            fm = getFragmentManager();
        }

        // 记录本fragment的位置，由父fragment转发onActivityResult
        List<Fragment> fragmentList = fm.getFragments();
        if (fragmentList != null) {
            int offset = fragmentList.indexOf(this);
            if (fragment != null && fragment instanceof BaseMvpFragment) {
                ((BaseMvpFragment) fragment).activityForResult.push(offset);
            }
        }

        return fragment;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // When the parent is also a BaseMvpFragment its startActivityForResult is this same
        // override, so the call climbs level by level, each level recording its index one level
        // up, until a fragment without a parent starts the activity.
        Fragment fragment = getFragmentInParent();
        if (fragment == null) {
            super.startActivityForResult(intent, requestCode);
        } else {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Drains the stack: each recorded offset is removed and that child gets this same result,
        // which it passes on to its own recorded children in turn. An offset not below the current
        // list size is skipped.
        while (!activityForResult.isEmpty()) {
            int offset = activityForResult.pop();
            FragmentManager fragmentManager = getChildFragmentManager();
            if (fragmentManager == null) {
                fragmentManager = getFragmentManager();
            }
            if (fragmentManager != null) {
                List<Fragment> list = fragmentManager.getFragments();
                if (list != null && list.size() > offset) {
                    Fragment fragment = list.get(offset);
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            } else {

                LogUtils.d(this, "嵌套fragment出现问题");
            }
        }

        // The base handling still runs after forwarding, so this fragment gets the result as well.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // The null check makes a second call harmless, because the container is cleared after
        // disposal.
        if (null != mCompositeDisposable) {
            mCompositeDisposable.dispose();
            mCompositeDisposable = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        CoreManager.removeClient(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key runs the hook but is not consumed; control falls through to the final
        // return false.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            showOptionsMenu();
        }
        // 这里处理改变声音的两个动作
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE)).adjustStreamVolume(
                    AudioManager.STREAM_VOICE_CALL,
                    AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_SHOW_UI);
            // Returning true marks the key as handled after the voice-call stream, rather than the
            // default stream, was changed with a sound and the system volume panel.
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE)).adjustStreamVolume(
                    AudioManager.STREAM_VOICE_CALL,
                    AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_SHOW_UI);
            return true;
        }
        // Every other key, including the menu key, is reported as not handled.
        return false;
    }

    protected void showOptionsMenu() {

    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    public void onNewIntent(Intent intentaudio) {
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticManager.Instance().onPause(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticManager.Instance().onResume(getContext());
    }

    @Override
    public void change2NoConnection() {
        // Connectivity changes are only logged, and only while this fragment is the top visible
        // one.
        if (isTopActive()) {
            LogUtils.i(this, "change2NoConnection");
        }
    }

    @Override
    public void wifiChange2MobileData() {
    }

    @Override
    public void connectiveWifi() {
        if (isTopActive()) {
            LogUtils.i(this, "connectiveWifi");
        }
    }

    @Override
    public void connectiveMobileData() {
        if (isTopActive()) {
            LogUtils.i(this, "connectiveMobileData");
        }
    }

    @Override
    public void mobileDataChange2Wifi() {
        if (isTopActive()) {
            LogUtils.i(this, "mobileDataChange2Wifi");
        }
    }

    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(getActivity());
    }

    /**
     * 判断是否可见
     */
    public boolean isTopActive() {
        // The fragment must be resumed, shown and marked visible to the user before its children
        // are checked.
        boolean visible = isResumed() && isVisible() && getUserVisibleHint();
        if (!visible)
            return false;

        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager == null) {
            return true;
        }

        int size = (fragmentManager.getFragments() == null
                ? 0 : fragmentManager.getFragments().size());
        if (size > 0) {
            // Decides on the first child that matters, in list order: a null slot or a status
            // fragment means this fragment is still on top, and any other visible child means it
            // is covered. Example: [hidden A, visible B] gives false; [status fragment, visible B]
            // gives true because the status fragment comes first; no visible child gives true.
            for (int i = 0; i < size; i++) {
                Fragment fragment = fragmentManager.getFragments().get(i);
                if (null == fragment) {
                    return true;
                }
                if (fragment instanceof BaseStatusFragment) {
                    return true;
                }
                visible = fragment.isVisible();
                if (visible) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the removal in onStop, so back stack callbacks arrive only between start and
        // stop.
        getFragmentManager().addOnBackStackChangedListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        getFragmentManager().removeOnBackStackChangedListener(this);
    }

    @Override
    public void onBackStackChanged() {

    }

    @Override
    public void showNoLogin() {

    }

    @Override
    public View.OnClickListener getLoadListener() {
        // A new listener on each call; a click on any status fragment wired to it calls
        // onReloadData, which subclasses override.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReloadData();
            }
        };
    }

    @Override
    public View.OnClickListener getLoadMoreListener() {
        return null;
    }

    @Override
    public View.OnClickListener getNoMobileLiveDataListener() {
        return null;
    }

    public void onReloadData() {

    }

    public void showLoginDialog() {
        getBaseActivity().showLoginDialog();
    }

    public BaseActivity getBaseActivity() {
        // The host activity must be a BaseActivity or the cast throws ClassCastException; while
        // detached getActivity returns null, so the helpers below that use this would fail.
        return (BaseActivity) getActivity();
    }

    protected CommonDialog getDialogManager() {
        return getBaseActivity().getDialogManager();
    }

    @Override
    public void showLoading() {
        // Defaults to no size estimate, the fragment's root view as target and colour 0, ending in
        // the four-argument overload.
        showLoading(0, 0);
    }

    @Override
    public void showLoading(View target) {
        showLoading(target, 0, 0);
    }

    @Override
    public void showLoading(int estimateWidth, int estimateHeight) {
        showLoading(getView(), estimateWidth, estimateHeight);
    }

    @Override
    public void showLoading(View target, int estimateWidth, int estimateHeight) {
        showLoading(target, estimateWidth, estimateHeight, 0);
    }

    @SuppressLint("ResourceType")
    protected void showLoading(View target, int estimateWidth, int estimateHeight, int color) {
        if (!checkActivityValid()) {
            return;
        }
        if (target == null) {
            return;
        }
        View view = target.findViewById(R.id.status_layout);
        // The id check rejects a view without a positive id, since that id names the container for
        // the transaction.
        if (view != null && view.getId() > 0) {
            LoadingFragment fragment = LoadingFragment.newInstance();
            // commitAllowingStateLoss lets the swap go through after state was saved instead of
            // throwing, but such a change can be lost if the activity is later restored.
            getChildFragmentManager().beginTransaction()
                    .replace(view.getId(), fragment, STATUS_TAG)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void showNoData() {
        showNoData(0, "");
    }

    @Override
    public void showNoData(int estimateWidth, CharSequence tip) {
        showNoData(getView(), estimateWidth, tip, 0);
    }

    @Override
    public void showNoData(CharSequence tip) {
        showNoData(0, tip);
    }

    @SuppressLint("ResourceType")
    @Override
    public void showNoData(View target, int estimateWidth, CharSequence tip, int colorRes) {
        if (!checkActivityValid()) {
            return;
        }
        if (target == null) {
            LogUtils.d(this, "devuser, showNoData view is NULL");
            return;
        }
        View view = target.findViewById(R.id.status_layout);
        if (view != null && view.getId() > 0) {
            // Its click listener calls onReloadData, so tapping the empty state asks the subclass
            // to load again.
            BaseStatusFragment fragment = NoDataFragment.newInstanceWithColor(estimateWidth, tip, colorRes);
            fragment.setClickListener(getLoadListener());
            getChildFragmentManager().beginTransaction()
                    .replace(view.getId(), fragment, STATUS_TAG)
                    .commitAllowingStateLoss();
        } else {
            LogUtils.d(this, "devuser, had not set layout id ");
        }
    }

    @Override
    public void showPageError(int tip) {
        showPageError(getView(), tip);
    }

    @Override
    public void showPageError(View target, int tip) {
        if (!checkActivityValid()) {
            return;
        }
        if (target == null) {
            LogUtils.d(this, "devuser, showReload view is NULL");
            return;
        }
        // Page states use no child fragment: the loading_more view's parent must be a
        // StatusLayout, or the cast throws, and that layout shows the retry UI with the load-more
        // listener, which is null unless a subclass overrides getLoadMoreListener.
        View view = target.findViewById(R.id.loading_more);
        if (view == null) {
            LogUtils.d(this, "devuser, showReload more is NULL");
            return;
        }
        ((StatusLayout) view.getParent()).showRetry(tip, getLoadMoreListener());
    }

    @Override
    public void showPageLoading() {
        if (!checkActivityValid()) {
            return;
        }
        if (getView() == null) {
            LogUtils.d(this, "devuser, showReload view is NULL");
            return;
        }
        View view = getView().findViewById(R.id.loading_more);
        if (view == null) {
            LogUtils.d(this, "devuser, showReload more is NULL");
            return;
        }
        ((StatusLayout) view.getParent()).showLoading();
    }

    @Override
    public void showReload() {
        showReload(0, 0);
    }

    @Override
    public void showReload(int estimateWidth, int reloadTip) {
        showReload(getView(), estimateWidth, reloadTip, 0);
    }

    @SuppressLint("ResourceType")
    @Override
    public void showReload(View target, int estimateWidth, int reloadTip, int colorRes) {
        if (!checkActivityValid()) {
            return;
        }
        if (target == null) {
            LogUtils.d(this, "devuser, showReload view is NULL");
            return;
        }
        View view = target.findViewById(R.id.status_layout);
        if (view != null && view.getId() > 0) {
            // Built from the same width, tip and colour arguments, with the reload listener, and
            // placed in the container under the shared tag.
            BaseStatusFragment fragment = ReloadFragment.newInstance(estimateWidth, reloadTip, colorRes);
            fragment.setClickListener(getLoadListener());
            getChildFragmentManager().beginTransaction()
                    .replace(view.getId(), fragment, STATUS_TAG)
                    .commitAllowingStateLoss();
        } else {
            LogUtils.d(this, "devuser, had not set layout id ");
        }
    }

    @Override
    public void showReload(int estimateWidth, int reloadTip, int colorRes) {
        showReload(getView(), estimateWidth, reloadTip, colorRes);
    }

    @SuppressLint("ResourceType")
    @Override
    public void showNetworkErr() {
        if (!checkActivityValid()) {
            return;
        }
        if (getView() == null) {
            LogUtils.d(this, "devuser, showNetworkErr view is NULL");
            return;
        }
        //显示无网络
        View view = getView().findViewById(R.id.status_layout);
        if (view != null && view.getId() > 0) {
            // Replacing under STATUS_TAG means any earlier loading or empty state in that
            // container is swapped out for the no-network view.
            BaseStatusFragment fragment = new NetworkErrorFragment();
            fragment.setClickListener(getLoadListener());
            getChildFragmentManager().beginTransaction()
                    .replace(view.getId(), fragment, STATUS_TAG)
                    .commitAllowingStateLoss();
        } else {
            LogUtils.d(this, "devuser, had not set layout id ");
        }
    }

    @Override
    public void hideStatus() {
        // Finds the status fragment added most recently under STATUS_TAG; when there is none it
        // logs a warning and changes nothing.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(STATUS_TAG);
        if (fragment != null) {
            getChildFragmentManager().beginTransaction()
                    .remove(fragment)
                    .commitAllowingStateLoss();
        } else {
            LogUtils.w(this, "devuser, status fragment is NULL");
        }
    }

    public void toast(int message) {
        toast(message, 0);
    }

    public void toast(String message) {
        toast(message, 0);
    }

    public void toast(int message, int duration) {
        // The application context from BasicConfig is used instead of the fragment's, so a context
        // is available even when the fragment is detached.
        ToastUtils.showToast(BasicConfig.INSTANCE.getAppContext(), message, duration);
    }

    public void toast(String message, int duration) {
        ToastUtils.showToast(BasicConfig.INSTANCE.getAppContext(), message, duration);
    }

    public boolean checkNetToast() {
        boolean isNetworkAvailable = isNetworkAvailable();
        // Returns the availability unchanged; the toast is only a side effect when the device is
        // offline.
        if (!isNetworkAvailable) {
            toast(R.string.str_network_not_capable);
        }
        return isNetworkAvailable;
    }
}

package com.priderex.duanhun.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * BaseFragment that loads its data once, the first time it is both set up and visible to the
 * user (a page of a ViewPager loads when it is shown, not when it is created); a new view loads
 * again.
 */
public abstract class BaseLazyFragment extends BaseFragment {

    private boolean viewReady;
    private boolean dataLoaded;

    /**
     * Loads the fragment's data; called once per view, when it is first visible.
     */
    protected abstract void onLazyLoadData();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewReady = true;
        tryLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewReady = false;
        dataLoaded = false;
    }

    private void tryLazyLoad() {
        if (viewReady && !dataLoaded && getUserVisibleHint()) {
            dataLoaded = true;
            onLazyLoadData();
        }
    }
}

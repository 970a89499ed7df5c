package com.priderex.duanhun.user;

import android.content.Context;

import com.priderex.duanhun.decoration.view.car.CarTabAdapter;
import com.priderex.xchat_android_core.home.bean.TabInfo;

import java.util.List;

/**
 * The tabs of the profile page (资料, 礼物, 座驾), drawn like the decoration tabs.
 */
public class PersonalHomepageTabAdapter extends CarTabAdapter {

    public PersonalHomepageTabAdapter(Context context, List<TabInfo> tabs, int bottomMargin) {
        super(context, tabs, bottomMargin);
    }

    /**
     * A tapped tab is handed to the listener as the page to show.
     */
    public void setTabClickListener(TabClickListener listener) {
        setOnTabClickListener(listener::setCurrentTab);
    }

    public interface TabClickListener {
        void setCurrentTab(int position);

        void onTabScrolled(int index, int percent);
    }
}

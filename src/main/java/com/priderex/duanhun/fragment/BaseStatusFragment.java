/*
 * Abstract base for the status fragments: it holds a click listener that the subclasses shown
 * forward root-view taps to, and shows a short network-error toast through the application
 * context, so it does not need an attached activity.
 */
package com.priderex.duanhun.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.minebex.xinyue.R;
import com.priderex.xchat_android_library.utils.config.BasicConfig;

public abstract class BaseStatusFragment extends Fragment {
    protected View.OnClickListener clickListener;

    public void showNetworkError() {
        Toast.makeText(BasicConfig.INSTANCE.getAppContext(), R.string.str_network_not_capable, Toast.LENGTH_SHORT).show();
    }


    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }


}

package com.priderex.duanhun.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.xchat_android_library.base.BasePresenter;
import com.priderex.xchat_android_library.base.MvpView;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.priderex.xchat_android_library.utils.config.BasicConfig;

/**
 * Base of the fragments without a presenter: the set-up steps (getRootLayoutId, onFindViews,
 * onSetListener, initiate), mView / mContext / mCompositeDisposable, the status views, toasts and
 * the host's dialog manager of BaseMvpFragment.
 */
public abstract class BaseFragment extends BaseMvpFragment<MvpView, BasePresenter<MvpView>>
        implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }

    public void toast(String message, int duration, int gravity) {
        ToastUtils.showToastWithGravity(BasicConfig.INSTANCE.getAppContext(), message, duration, gravity);
    }

    /**
     * The "no data" view with this tip, for a list adapter's empty view.
     */
    protected View getEmptyView(RecyclerView recyclerView, String tip) {
        View view = LayoutInflater.from(recyclerView.getContext())
                .inflate(R.layout.fragment_no_data, recyclerView, false);
        TextView tipView = view.findViewById(R.id.no_data_text);
        if (tipView != null) {
            tipView.setText(tip);
        }
        return view;
    }
}

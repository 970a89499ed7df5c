/*
 * Empty-state view showing an icon, a tip text and an optional background, configured through the
 * factory arguments. onCreateView takes values from saved state first, then from arguments, then
 * from defaults. onSaveInstanceState writes the resolved values back under the same keys, so a
 * recreated fragment keeps them. Taps on the root view go to the base class click listener.
 */
package com.priderex.duanhun.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.xinyue.R;

public class NoDataFragment extends BaseStatusFragment {

    /**
     * 没有数据时显示的提示信息
     */
    private CharSequence tip;
    /**
     * NODATA 图标
     */
    private int drawableRes;
    /**
     * NODATA View 背景颜色
     */
    private int backgroundColor;

    /**
     * Leaves COLOR_PARAM unset, so onCreateView reads 0 and keeps the layout's own background.
     */
    public static NoDataFragment newInstance(int drableRes, CharSequence tip) {
        Bundle bundle = new Bundle();
        bundle.putCharSequence("TIP_PARAM", tip);
        bundle.putInt("DRAWABLE_PARAM", drableRes);
        NoDataFragment fragment = new NoDataFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static NoDataFragment newInstanceWithColor(int drawreRes, CharSequence tip, int colorResId) {
        Bundle bundle = new Bundle();
        bundle.putCharSequence("TIP_PARAM", tip);
        bundle.putInt("DRAWABLE_PARAM", drawreRes);
        // The stored value is applied with setBackgroundResource rather than as a raw color, so
        // callers must pass a resource id.
        bundle.putInt("COLOR_PARAM", colorResId);
        NoDataFragment fragment = new NoDataFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private View.OnClickListener forwardingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                clickListener.onClick(view);
            }
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_no_data, container, false);
        view.setOnClickListener(forwardingClickListener);
        // Saved state takes priority over arguments and uses the same keys that
        // onSaveInstanceState writes.
        if (savedInstanceState != null) {
            tip = savedInstanceState.getCharSequence("TIP_PARAM");
            drawableRes = savedInstanceState.getInt("DRAWABLE_PARAM", R.drawable.icon_nodata);
            backgroundColor = savedInstanceState.getInt("COLOR_PARAM", 0);
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                tip = bundle.getCharSequence("TIP_PARAM");
                drawableRes = bundle.getInt("DRAWABLE_PARAM", R.drawable.icon_nodata);
                backgroundColor = bundle.getInt("COLOR_PARAM", 0);
            } else {
                // With no arguments, backgroundColor stays at its field default of 0.
                tip = getString(R.string.no_list_data);
                drawableRes = R.drawable.icon_nodata;
            }
        }
        // A null or empty tip, for example from a caller passing an empty text to newInstance,
        // falls back to the default text.
        if (tip == null || tip.length() <= 0) {
            tip = getString(R.string.no_list_data);
        }
        // Any non-positive id, such as 0, is replaced by the default icon.
        if (drawableRes <= 0) {
            drawableRes = R.drawable.icon_nodata;
        }

        ImageView noDataIcon = (ImageView) view.findViewById(R.id.no_data_icon);
        noDataIcon.setImageDrawable(this.getResources().getDrawable(drawableRes));
        ((TextView) view.findViewById(R.id.no_data_text)).setText(tip);
        // 0 means no background was requested, so the layout's own background is kept.
        if (backgroundColor != 0) {
            view.setBackgroundResource(backgroundColor);
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putCharSequence("TIP_PARAM", tip);
        outState.putInt("DRAWABLE_PARAM", drawableRes);
        outState.putInt("COLOR_PARAM", backgroundColor);
    }
}

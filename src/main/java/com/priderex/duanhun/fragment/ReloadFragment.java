package com.priderex.duanhun.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minebex.xinyue.R;

/**
 * Placeholder asking the user to reload: a tip and a background; tapping it calls the host's
 * reload listener.
 */
public class ReloadFragment extends BaseStatusFragment {

    private static final String TIP_PARAM = "TIP_PARAM";
    private static final String COLOR_PARAM = "COLOR_PARAM";

    /**
     * reloadTip is a string resource (0 for the layout's own text); colorRes a color resource
     * (0 for none).
     */
    public static ReloadFragment newInstance(int estimateWidth, int reloadTip, int colorRes) {
        Bundle bundle = new Bundle();
        bundle.putInt(TIP_PARAM, reloadTip);
        bundle.putInt(COLOR_PARAM, colorRes);
        ReloadFragment fragment = new ReloadFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_no_data, container, false);
        view.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        });
        Bundle bundle = getArguments();
        int tip = bundle == null ? 0 : bundle.getInt(TIP_PARAM, 0);
        int color = bundle == null ? 0 : bundle.getInt(COLOR_PARAM, 0);
        TextView tipView = view.findViewById(R.id.no_data_text);
        if (tip != 0 && tipView != null) {
            tipView.setText(tip);
        }
        if (color != 0) {
            view.setBackgroundResource(color);
        }
        return view;
    }
}

/*
 * Each call builds a new view from the empty-state layout, with no parent and sized MATCH_PARENT
 * both ways. A switch on the type picks its hint text and status icon. The network check runs
 * first, so connectivity wins over the requested type.
 */
package com.priderex.duanhun.room.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minebex.xinyue.R;
import com.priderex.xchat_android_library.utils.NetworkUtils;

/**
 * Builds the empty-state view for the given type; falls back to the no-network state when offline.
 */
public class EmptyStateView {

    public static View createEmptyView(Context context, int type) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // Any type the caller passed is replaced when offline, including one the switch does
            // not know.
            type = 1;
        }
        String hint;
        // Starts at 0 so that a type without a case still has a value to pass to setImageResource.
        int iconRes = 0;
        switch (type) {
            case 1:
                hint = "断网了,慌的一比";
                iconRes = R.drawable.empty_ktv_no_net;
                break;
            case 2:
                hint = "无点唱歌曲";
                iconRes = R.drawable.empty_ktv_no_song;
                break;
            case 3:
                hint = "暂无房间开唱";
                iconRes = R.drawable.empty_ktv_no_room;
                break;
            case 5:
                hint = "无搜索结果";
                iconRes = R.drawable.empty_ktv_no_data;
                break;
            case 4:
                hint = "暂无数据";
                iconRes = R.drawable.icon_nodata;
                break;
            // Any type outside 1 to 5, e.g. 0 or 6, leaves the hint empty and iconRes at 0.
            default:
                hint = "";
                break;
        }
        // With a null parent the root's layout params from XML are not applied, which is why
        // MATCH_PARENT params are set by hand on the next line.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_ktv_empty, null);
        view.setLayoutParams(new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        TextView tvHint = view.findViewById(R.id.tv_hint);
        tvHint.setText(hint);
        ImageView ivIcon = view.findViewById(R.id.iv_status);
        ivIcon.setImageResource(iconRes);
        return view;
    }
}

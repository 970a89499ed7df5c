/*
 * Shows a looping frame animation that is built in code from thirty drawables, optionally over a
 * background color read from the arguments. The animation is rebuilt and started each time the
 * view is created.
 */
package com.priderex.duanhun.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.minebex.xinyue.R;

public class LoadingFragment extends BaseStatusFragment {


    private ImageView imageView;

    /**
     * Frame drawables in playback order. onCreateView reads exactly 30 entries, so this array must
     * keep at least 30.
     */
    private int frames[] = {R.drawable.jiazai_0, R.drawable.jiazai_1, R.drawable.jiazai_2, R.drawable.jiazai_3,
            R.drawable.jiazai_4, R.drawable.jiazai_5, R.drawable.jiazai_6, R.drawable.jiazai_7, R.drawable.jiazai_8,
            R.drawable.jiazai_9, R.drawable.jiazai_10, R.drawable.jiazai_11, R.drawable.jiazai_12, R.drawable.jiazai_13,
            R.drawable.jiazai_14, R.drawable.jiazai_15, R.drawable.jiazai_16, R.drawable.jiazai_17, R.drawable.jiazai_18,
            R.drawable.jiazai_19, R.drawable.jiazai_20, R.drawable.jiazai_21, R.drawable.jiazai_22, R.drawable.jiazai_23,
            R.drawable.jiazai_24, R.drawable.jiazai_25, R.drawable.jiazai_26, R.drawable.jiazai_27, R.drawable.jiazai_28,
            R.drawable.jiazai_29};

    public static LoadingFragment newInstance() {
        return new LoadingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_loding, container, false);
        if (getArguments() != null) {
            // -1 means that no color was supplied. Since -1 is also the int value of opaque white
            // (0xFFFFFFFF), white cannot be requested this way.
            int bgColor = getArguments().getInt("backgroundColor", -1);
            if (bgColor != -1) {
                view.setBackgroundColor(bgColor);
            }
        }
        imageView = (ImageView) view.findViewById(R.id.image);
        AnimationDrawable drawable = new AnimationDrawable();
        for (int i = 0; i < 30; i++) {
            Drawable frame = getResources().getDrawable(frames[i]);
            // Each frame lasts 40 ms, so one 30-frame cycle takes 1200 ms.
            drawable.addFrame(frame, 40);
        }
        imageView.setImageDrawable(drawable);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Loops indefinitely instead of stopping on the last frame.
        drawable.setOneShot(false);
        drawable.start();
        return view;
    }


}

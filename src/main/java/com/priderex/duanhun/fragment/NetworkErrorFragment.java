/*
 * Full-screen network-error view whose whole root view acts as a retry button. Taps are forwarded
 * to the listener set through setClickListener, if there is one.
 */
package com.priderex.duanhun.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minebex.xinyue.R;

public class NetworkErrorFragment extends BaseStatusFragment {

    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The listener is checked at click time, so one set after the view is created still
            // gets taps. If none is set, a tap does nothing.
            if (clickListener != null) {
                clickListener.onClick(view);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_network_error, container, false);
        view.setOnClickListener(retryListener);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }
}

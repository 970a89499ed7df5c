package com.priderex.duanhun.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;

/**
 * Lets the back key close what a fragment has opened inside itself first: while the fragment's
 * child back stack has entries, back pops it; otherwise back goes on to the activity.
 */
public class BackTool {

    public static void attach(final Fragment fragment) {
        View view = fragment.getView();
        if (view == null) {
            return;
        }
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP || !fragment.isAdded()) {
                    return false;
                }
                FragmentManager childManager = fragment.getChildFragmentManager();
                if (childManager.getBackStackEntryCount() > 0) {
                    childManager.popBackStack();
                    return true;
                }
                return false;
            }
        });
    }
}

package com.priderex.duanhun.decoration.view;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.minebex.xinyue.R;

import org.robolectric.shadows.ShadowDialog;

/** Looks shared by the decoration tests. */
final class DecorationTests {
    private DecorationTests() {
    }

    static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** The text of the latest dialog's view with this id, or "" when it has none. */
    static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return "";
        TextView view = dialog.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    static void confirmLatestDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
    }
}

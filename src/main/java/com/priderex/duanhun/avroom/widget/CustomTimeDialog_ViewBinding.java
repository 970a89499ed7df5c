/*
 * A Butter Knife-style binding for `CustomTimeDialog`. It looks up the required `edit_time` view
 * in `source` as an `EditText`. `unbind` checks whether `target` has been cleared.
 */
package com.priderex.duanhun.avroom.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minebex.xinyue.R;

public class CustomTimeDialog_ViewBinding implements Unbinder {

    private CustomTimeDialog target;

    @UiThread
    public CustomTimeDialog_ViewBinding(final CustomTimeDialog target, View source) {
        // `findRequiredViewAsType` throws when the id is absent or the view is not an `EditText`;
        // the quoted text names the field in that error.
        EditText editTime = Utils.findRequiredViewAsType(source, R.id.edit_time, "field 'editTime'", EditText.class);
        throw null;
    }

    @CallSuper
    @Override
    public void unbind() {
        // A null `target` is reported as bindings already cleared.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        throw null;
    }

}

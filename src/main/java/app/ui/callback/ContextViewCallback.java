/*
 * Single-method callback receiving a Context and a View, usable as a lambda.
 */
package app.ui.callback;

import android.content.Context;
import android.view.View;

public interface ContextViewCallback {
    void apply(Context context, View view);
}

package android.viewbinding;

import android.view.View;

/**
 * Stands in for android.viewbinding.ViewBinding of com.android.databinding:viewbinding, which no
 * registry serves. The data-binding library's ViewDataBinding implements it.
 */
public interface ViewBinding {
    /** The outermost view of the bound layout. */
    View getRoot();
}

/*
 * Keeps a DataSetObservable for the navigators that show this adapter. Subclasses supply the
 * count, title views and indicator, and notifyDataSetChanged makes each registered observer
 * rebuild.
 */
package com.priderex.duanhun.ui.widget.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

/**
 * Builds the tabs of a CommonNavigator: their number, each title view and the indicator.
 */
public abstract class CommonNavigatorAdapter {

    private final DataSetObservable dataSetObservable = new DataSetObservable();

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);

    /**
     * Registering an observer that is already registered, or unregistering one that is not, throws
     * IllegalStateException.
     */
    public final void registerDataSetObserver(DataSetObserver observer) {
        dataSetObservable.registerObserver(observer);
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservable.unregisterObserver(observer);
    }

    /**
     * Rebuilds the navigator's tabs.
     */
    public final void notifyDataSetChanged() {
        // Runs onChanged on every registered observer synchronously.
        dataSetObservable.notifyChanged();
    }
}

/*
 * Holds public final references to the nine views of the record layout, so callers can reach them
 * directly. The generated subclass casts its mapBindings slots and passes them here in parameter
 * order. The constructor hands the binding component, root and local field count to
 * ViewDataBinding before storing each view once.
 */
package com.priderex.duanhun.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class RecordBindingBase extends ViewDataBinding {

    @NonNull
    public final Chronometer chronometerRecord;

    @NonNull
    public final FrameLayout frameRecord;

    @NonNull
    public final ImageView imageBack;

    @NonNull
    public final ImageView imageRecord;

    @NonNull
    public final ImageView imageRecordSave;

    @NonNull
    public final ImageView imageRetryRecord;

    @NonNull
    public final ImageView imageTryListen;

    @NonNull
    public final LinearLayout layoutRecord;

    @NonNull
    public final TextView textRecordState;

    /**
     * RecordActivityBinding passes 0 as localFieldCount, so no observable fields are watched.
     */
    protected RecordBindingBase(Object bindingComponent, View root, int localFieldCount
        , FrameLayout frameRecord
        , ImageView imageBack
        , ImageView imageRecord
        , ImageView imageRecordSave
        , ImageView imageRetryRecord
        , ImageView imageTryListen
        , LinearLayout layoutRecord
        , Chronometer chronometerRecord
        , TextView textRecordState
    ) {
        super(bindingComponent, root, localFieldCount);
        this.frameRecord = frameRecord;
        this.imageBack = imageBack;
        this.imageRecord = imageRecord;
        this.imageRecordSave = imageRecordSave;
        this.imageRetryRecord = imageRetryRecord;
        this.imageTryListen = imageTryListen;
        this.layoutRecord = layoutRecord;
        this.chronometerRecord = chronometerRecord;
        this.textRecordState = textRecordState;
    }
}

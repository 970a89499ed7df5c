/*
 * A test activity that adds one fragment, named in its intent, into a plain full-screen container.
 * intent() builds the launch intent with the fragment's class name and optional arguments.
 * onCreate creates the fragment by reflection and adds it under a fixed tag, and fragment() and
 * child() look it and its pager tabs up afterwards.
 */
package com.priderex.duanhun.room;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.priderex.duanhun.base.BaseActivity;

import org.robolectric.RuntimeEnvironment;

/**
 * Test screen that shows one fragment of the home tabs full screen, as MainActivity hosts them.
 */
public class HomeFragmentHost extends BaseActivity {

    /**
     * EXTRA_FRAGMENT and EXTRA_ARGS key the intent extras that intent() writes and onCreate reads;
     * TAG is the tag the hosted fragment is found by.
     */
    private static final String EXTRA_FRAGMENT = "fragment";
    private static final String EXTRA_ARGS = "args";
    private static final String TAG = "hosted";

    /**
     * args may be null; the fragment then gets null arguments.
     */
    public static Intent intent(Class<? extends Fragment> fragment, Bundle args) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeFragmentHost.class);
        intent.putExtra(EXTRA_FRAGMENT, fragment.getName());
        intent.putExtra(EXTRA_ARGS, args);
        return intent;
    }

    public static Intent intent(Class<? extends Fragment> fragment) {
        return intent(fragment, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        // A generated id gives the container an id that the fragment transaction can target.
        root.setId(View.generateViewId());
        setContentView(root);
        // Only on first creation; after a recreation the fragment manager restores the fragment
        // itself, and adding another would host it twice.
        if (savedInstanceState == null) {
            try {
                // The named class must have a public no-argument constructor; any reflection
                // failure is rethrown as IllegalStateException.
                Fragment fragment = (Fragment) Class.forName(getIntent().getStringExtra(EXTRA_FRAGMENT)).newInstance();
                fragment.setArguments(getIntent().getBundleExtra(EXTRA_ARGS));
                // commitNow adds the fragment at once, so its view exists as soon as onCreate
                // returns.
                getSupportFragmentManager().beginTransaction().add(root.getId(), fragment, TAG).commitNow();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public <F extends Fragment> F fragment() {
        return (F) getSupportFragmentManager().findFragmentByTag(TAG);
    }

    /** The first fragment of type cls among the children of parent (a tab of a pager). */
    @SuppressWarnings("unchecked")
    public static <F extends Fragment> F child(Fragment parent, Class<F> cls) {
        // Scans the parent's child fragments in list order and returns the first instance of cls,
        // or null if none has been added yet.
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return (F) f;
            }
        }
        return null;
    }
}

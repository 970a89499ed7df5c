// Stand-in for the ShanYan SDK's authorization page com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity (vendor
// AAR, not served). It is opened only for a number pre-fetched from a carrier, which cannot happen on this
// machine (no SIM, no mobile data); it keeps the reference the SDK uses to close it, and shows nothing.
package com.chuanglan.shanyan_sdk.view;

import android.app.Activity;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class ShanYanOneKeyActivity extends Activity {
    /** The page now open, for closing it from the login flow. */
    public static WeakReference<ShanYanOneKeyActivity> OooO0o0_3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OooO0o0_3 = new WeakReference<>(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (OooO0o0_3 != null && OooO0o0_3.get() == this) {
            OooO0o0_3 = null;
        }
    }
}

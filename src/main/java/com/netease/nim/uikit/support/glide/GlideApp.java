package com.netease.nim.uikit.support.glide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.OooO;
import com.bumptech.glide.OooOO0;

import java.io.File;

/**
 * Static entry points to the global Glide instance that hand out {@link GlideRequests}.
 */
public final class GlideApp {

    /**
     * Only static methods are used; the private constructor stops instances being made.
     */
    private GlideApp() { }

    /**
     * Returns the global Glide instance.
     */
    public static OooO get(Context context) {
        return OooO.OooO0OO(context);
    }

    @Nullable
    public static File getPhotoCacheDir(Context context) {
        // Can return null, so callers must check the result before using the directory.
        return OooO.OooOO0(context);
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void init(Context context, OooOO0 builder) {
        // Meant for tests, like tearDown. A test that calls init should call tearDown afterwards.
        OooO.OooOOOO(context, builder);
    }

    @Deprecated
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void init(OooO glide) {
        OooO.OooOOOo(glide);
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void tearDown() {
        OooO.OooOo0();
    }

    public static GlideRequests with(Context context) {
        // The cast throws ClassCastException unless the returned object is a GlideRequests. Every
        // with overload below relies on the same cast.
        return (GlideRequests) OooO.OooOoO(context);
    }

    @Nullable
    public static File getPhotoCacheDir(Context context, String subDir) {
        return OooO.OooOO0O(context, subDir);
    }

    public static GlideRequests with(Activity activity) {
        return (GlideRequests) OooO.OooOo(activity);
    }

    public static GlideRequests with(FragmentActivity activity) {
        return (GlideRequests) OooO.OooOoo0(activity);
    }

    public static GlideRequests with(Fragment fragment) {
        return (GlideRequests) OooO.OooOoO0(fragment);
    }

    public static GlideRequests with(android.support.v4.app.Fragment fragment) {
        return (GlideRequests) OooO.OooOoOO(fragment);
    }

    public static GlideRequests with(View view) {
        return (GlideRequests) OooO.OooOoo(view);
    }
}

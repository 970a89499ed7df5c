/*
 * Static helpers that forward each call to Glide's own static methods, giving the app the global
 * Glide instance, its photo cache directory, and test setup and teardown. The with overloads take
 * the caller's lifecycle owner (context, activity, either kind of fragment, or view) and narrow
 * the returned request manager to GlideRequests, so chained calls produce this module's
 * GlideRequest builders.
 */
package com.netease.nim.uikit.support.glide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

import java.io.File;

/**
 * Static entry points to the global Glide instance that hand out {@link GlideRequests}.
 */
public final class GlideApp {

    /**
     * The private constructor keeps the class static-only.
     */
    private GlideApp() { }

    /**
     * Returns the global Glide instance.
     */
    public static Glide get(Context context) {
        return Glide.get(context);
    }

    @Nullable
    public static File getPhotoCacheDir(Context context) {
        return Glide.getPhotoCacheDir(context);
    }

    /**
     * Test hook that installs a Glide instance built from the given builder; call tearDown
     * afterwards to drop it.
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void init(Context context, GlideBuilder builder) {
        Glide.init(context, builder);
    }

    @Deprecated
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void init(Glide glide) {
        Glide.init(glide);
    }

    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void tearDown() {
        Glide.tearDown();
    }

    /**
     * The cast only succeeds when the RequestManager Glide hands back is a GlideRequests;
     * otherwise a ClassCastException is thrown here.
     */
    public static GlideRequests with(Context context) {
        return (GlideRequests) Glide.with(context);
    }

    @Nullable
    public static File getPhotoCacheDir(Context context, String subDir) {
        return Glide.getPhotoCacheDir(context, subDir);
    }

    public static GlideRequests with(Activity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    public static GlideRequests with(FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    public static GlideRequests with(Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    public static GlideRequests with(android.support.v4.app.Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    public static GlideRequests with(View view) {
        return (GlideRequests) Glide.with(view);
    }
}

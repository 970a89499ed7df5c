/*
 * Passes Glide's option, component and manifest-parsing callbacks straight to one UIKitGlideModule
 * built in the constructor, excludes no other modules and supplies a
 * GeneratedRequestManagerFactory.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.netease.nim.uikit.support.glide.UIKitGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * Found by Glide by name at its first use: hands Glide the app's {@link UIKitGlideModule} and the
 * factory that makes the request managers {@code GlideRequests}.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final UIKitGlideModule appGlideModule;

    GeneratedAppGlideModuleImpl() {
        appGlideModule = new UIKitGlideModule();
        // Logs only when the Glide tag is loggable at DEBUG, so the discovery message costs
        // nothing otherwise.
        if (Log.isLoggable("Glide", Log.DEBUG)) {
            Log.d("Glide", "Discovered AppGlideModule from annotation: com.netease.nim.uikit.support.glide.UIKitGlideModule");
        }
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide,
            @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // The wrapped module's answer decides whether Glide also looks for modules declared in the
        // manifest.
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    @NonNull
    public Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    @NonNull
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        // A new factory on each call; it holds no state, so instances are interchangeable.
        return new GeneratedRequestManagerFactory();
    }
}

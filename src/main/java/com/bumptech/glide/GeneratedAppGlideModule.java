/*
 * Abstract base with two package-private hooks for a subclass: the module classes to exclude, and
 * a request manager factory, which is null unless overridden.
 */
package com.bumptech.glide;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.manager.RequestManagerRetriever;

import java.util.Set;

abstract class GeneratedAppGlideModule extends com.bumptech.glide.module.AppGlideModule {

    @NonNull
    abstract Set<Class<?>> getExcludedModuleClasses();

    @Nullable
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return null;
    }
}

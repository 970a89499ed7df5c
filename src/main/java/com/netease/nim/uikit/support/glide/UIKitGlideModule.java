package com.netease.nim.uikit.support.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module: {@link GlideApp}, {@link GlideRequests}, {@link GlideRequest} and
 * {@link GlideOptions} are generated for it, and com.bumptech.glide.GeneratedAppGlideModuleImpl
 * hands it to Glide. Glide's default options are kept.
 */
@GlideModule
public final class UIKitGlideModule extends AppGlideModule {
}

/*
 * Keeps Glide's fluent request chain typed as GlideRequest so the options defined in GlideOptions
 * can be called directly on a request. Calls the superclass already offers (apply, load, listener,
 * transition, thumbnail, error with a builder, clone) defer to it and cast the returned builder
 * back. Option calls share one pattern: they pick the GlideOptions to change, set one option on
 * it, assign the result to the inherited requestOptions field, and return this builder. The
 * builder is therefore changed in place; only clone and getDownloadOnlyRequest hand back a
 * different request.
 */
package com.netease.nim.uikit.support.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * Request builder whose option methods go through {@link GlideOptions}: the current options are
 * changed in place when they already are GlideOptions, otherwise they are copied into new ones.
 */
public class GlideRequest<TranscodeType> extends com.bumptech.glide.RequestBuilder<TranscodeType> implements
        Cloneable {

    /**
     * Copies another builder's state under a new transcode class; getDownloadOnlyRequest uses it
     * to turn this builder into one that yields a File.
     */
    @SuppressWarnings("unchecked")
    GlideRequest(Class<TranscodeType> transcodeClass, com.bumptech.glide.RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Starts an empty request tied to the given Glide instance and RequestManager; transcodeClass
     * fixes what the finished load yields, for example Drawable or Bitmap.
     */
    GlideRequest(com.bumptech.glide.Glide glide, com.bumptech.glide.RequestManager requestManager, Class<TranscodeType> transcodeClass,
            Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * The superclass merges the given options into the current ones and returns this same builder,
     * so the cast only restores the GlideRequest type; getDownloadOnlyRequest relies on this
     * override to keep its result typed.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> apply(@NonNull RequestOptions requestOptions) {
        return (GlideRequest<TranscodeType>) super.apply(requestOptions);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> centerCrop() {
        // Pattern used by every option method: getMutableOptions supplies the options that may be
        // changed, and if they are already GlideOptions the option is set on them directly; it is
        // called twice, once for the type test and once for the cast.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).centerCrop();
        } else {
            // Plain RequestOptions have no GlideOptions methods, so a new GlideOptions is created
            // and every current setting is copied into it with apply before center-crop is added;
            // without the copy, earlier settings such as a placeholder or override size would be
            // lost.
            requestOptions = new GlideOptions().apply(requestOptions).centerCrop();
        }
        // Returning this rather than a new builder means the change is already stored in
        // requestOptions even if a caller ignores the result.
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> centerInside() {
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).centerInside();
        } else {
            // The else branch is where a GlideOptions gets created, so after it requestOptions
            // holds a GlideOptions carrying the old settings plus center-inside.
            requestOptions = new GlideOptions().apply(requestOptions).centerInside();
        }
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> circleCrop() {
        // Both branches end in an assignment to requestOptions, so whichever object GlideOptions
        // returns becomes the builder's options.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).circleCrop();
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).circleCrop();
        }
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> decode(@NonNull Class<?> clazz) {
        if (getMutableOptions() instanceof GlideOptions) {
            // clazz is handed unchanged to GlideOptions.decode; the class object, not an instance,
            // selects the resource type to decode to.
            requestOptions = ((GlideOptions) getMutableOptions()).decode(clazz);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).decode(clazz);
        }
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> disallowHardwareConfig() {
        if (getMutableOptions() instanceof GlideOptions) {
            // Takes no argument and only changes the chosen GlideOptions; the model and target of
            // the request are untouched.
            requestOptions = ((GlideOptions) getMutableOptions()).disallowHardwareConfig();
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).disallowHardwareConfig();
        }
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        if (getMutableOptions() instanceof GlideOptions) {
            // strategy is annotated non-null but not checked here; it goes straight into the
            // options.
            requestOptions = ((GlideOptions) getMutableOptions()).diskCacheStrategy(strategy);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).diskCacheStrategy(strategy);
        }
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> dontAnimate() {
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).dontAnimate();
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).dontAnimate();
        }
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> dontTransform() {
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).dontTransform();
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).dontTransform();
        }
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        // The strategy is stored in the options like any other setting; nothing is decoded at this
        // point.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).downsample(strategy);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).downsample(strategy);
        }
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat format) {
        if (getMutableOptions() instanceof GlideOptions) {
            // Pairs with encodeQuality below; each only passes its value to GlideOptions.
            requestOptions = ((GlideOptions) getMutableOptions()).encodeFormat(format);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).encodeFormat(format);
        }
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> encodeQuality(
            @IntRange(from = 0, to = 100) int quality) {
        // quality is declared as 0 to 100, but the range is an Android lint annotation and nothing
        // here checks it, so a value such as 150 is forwarded to GlideOptions unchanged.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).encodeQuality(quality);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).encodeQuality(quality);
        }
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> fallback(@Nullable Drawable drawable) {
        if (getMutableOptions() instanceof GlideOptions) {
            // drawable may be null; null is passed on to GlideOptions rather than rejected, and
            // the int overload further down sets the fallback from a resource id instead.
            requestOptions = ((GlideOptions) getMutableOptions()).fallback(drawable);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).fallback(drawable);
        }
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> fitCenter() {
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).fitCenter();
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).fitCenter();
        }
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> format(@NonNull DecodeFormat format) {
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).format(format);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).format(format);
        }
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> frame(@IntRange(from = 0) long value) {
        if (getMutableOptions() instanceof GlideOptions) {
            // value is declared as at least 0 but, like the other range annotations, is not
            // checked before it reaches GlideOptions; the long type allows values above
            // Integer.MAX_VALUE.
            requestOptions = ((GlideOptions) getMutableOptions()).frame(value);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).frame(value);
        }
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean flag) {
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).onlyRetrieveFromCache(flag);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).onlyRetrieveFromCache(flag);
        }
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> optionalCenterCrop() {
        if (getMutableOptions() instanceof GlideOptions) {
            // The optional methods take the same route as their plain counterparts above; only the
            // GlideOptions method that is called differs.
            requestOptions = ((GlideOptions) getMutableOptions()).optionalCenterCrop();
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).optionalCenterCrop();
        }
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> optionalCenterInside() {
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).optionalCenterInside();
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).optionalCenterInside();
        }
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> optionalCircleCrop() {
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).optionalCircleCrop();
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).optionalCircleCrop();
        }
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> optionalFitCenter() {
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).optionalFitCenter();
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).optionalFitCenter();
        }
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> optionalTransform(
            @NonNull Transformation<Bitmap> transformation) {
        if (getMutableOptions() instanceof GlideOptions) {
            // transformation is typed as Transformation<Bitmap>; for other resource types use the
            // class-keyed overload near the end of the class.
            requestOptions = ((GlideOptions) getMutableOptions()).optionalTransform(transformation);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).optionalTransform(transformation);
        }
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> override(int width, int height) {
        if (getMutableOptions() instanceof GlideOptions) {
            // Both sizes are passed as given; for example override(200, 100) records a 200 by 100
            // pixel request size in the options. The single-argument overload at the end of the
            // class takes one size.
            requestOptions = ((GlideOptions) getMutableOptions()).override(width, height);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).override(width, height);
        }
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> placeholder(@Nullable Drawable drawable) {
        if (getMutableOptions() instanceof GlideOptions) {
            // The Drawable overload accepts null; the int overload further down sets the
            // placeholder from a resource id.
            requestOptions = ((GlideOptions) getMutableOptions()).placeholder(drawable);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).placeholder(drawable);
        }
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> priority(@NonNull Priority priority) {
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).priority(priority);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).priority(priority);
        }
        return this;
    }

    @NonNull
    @CheckResult
    public <T> GlideRequest<TranscodeType> set(@NonNull Option<T> option, @NonNull T value) {
        if (getMutableOptions() instanceof GlideOptions) {
            // The shared type parameter T makes the compiler reject a value whose type does not
            // match the Option, for example a String given for an Option<Boolean>.
            requestOptions = ((GlideOptions) getMutableOptions()).set(option, value);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).set(option, value);
        }
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> signature(@NonNull Key key) {
        if (getMutableOptions() instanceof GlideOptions) {
            // key is forwarded to GlideOptions.signature unchanged.
            requestOptions = ((GlideOptions) getMutableOptions()).signature(key);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).signature(key);
        }
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> sizeMultiplier(
            @FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        if (getMutableOptions() instanceof GlideOptions) {
            // sizeMultiplier is declared 0.0 to 1.0 but not checked here; as an example, 0.5
            // against a 300 by 200 target asks for 150 by 100.
            requestOptions = ((GlideOptions) getMutableOptions()).sizeMultiplier(sizeMultiplier);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).sizeMultiplier(sizeMultiplier);
        }
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> skipMemoryCache(boolean skip) {
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).skipMemoryCache(skip);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).skipMemoryCache(skip);
        }
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> theme(@Nullable Resources.Theme theme) {
        if (getMutableOptions() instanceof GlideOptions) {
            // theme may be null and is forwarded unchanged.
            requestOptions = ((GlideOptions) getMutableOptions()).theme(theme);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).theme(theme);
        }
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> timeout(@IntRange(from = 0) int value) {
        if (getMutableOptions() instanceof GlideOptions) {
            // value is declared as at least 0 and is not checked here before it reaches
            // GlideOptions.
            requestOptions = ((GlideOptions) getMutableOptions()).timeout(value);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).timeout(value);
        }
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).transform(transformation);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).transform(transformation);
        }
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> transforms(
            @NonNull Transformation<Bitmap>... transformations) {
        if (getMutableOptions() instanceof GlideOptions) {
            // transformations arrives as an array; calling transforms() with no arguments passes
            // an empty array rather than null.
            requestOptions = ((GlideOptions) getMutableOptions()).transforms(transformations);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).transforms(transformations);
        }
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> useAnimationPool(boolean useAnimationPool) {
        if (getMutableOptions() instanceof GlideOptions) {
            // useAnimationPool and useUnlimitedSourceGeneratorsPool are boolean switches forwarded
            // without checks.
            requestOptions = ((GlideOptions) getMutableOptions()).useAnimationPool(useAnimationPool);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).useAnimationPool(useAnimationPool);
        }
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).useUnlimitedSourceGeneratorsPool(flag);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).useUnlimitedSourceGeneratorsPool(flag);
        }
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> error(@Nullable Drawable errorDrawable) {
        if (getMutableOptions() instanceof GlideOptions) {
            // errorDrawable may be null; this overload only sets an option, unlike
            // error(RequestBuilder) further down, which goes through the superclass.
            requestOptions = ((GlideOptions) getMutableOptions()).error(errorDrawable);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).error(errorDrawable);
        }
        return this;
    }

    @NonNull
    @Override
    @CheckResult
    protected GlideRequest<File> getDownloadOnlyRequest() {
        // The copy constructor carries this builder's state into a request whose result is a File,
        // and DOWNLOAD_ONLY_OPTIONS is then applied through the apply override above, which is why
        // the expression is already typed as GlideRequest<File> without a cast.
        return new GlideRequest<>(File.class, this).apply(RequestBuilder.DOWNLOAD_ONLY_OPTIONS);
    }

    @CheckResult @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideRequest<TranscodeType> listener(
            @Nullable com.bumptech.glide.request.RequestListener<TranscodeType> requestListener) {
        // The superclass stores the listener and returns this builder; the cast keeps the chain
        // typed so option methods stay callable after listener.
        return (GlideRequest<TranscodeType>) super.listener(requestListener);
    }

    @CheckResult @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideRequest<TranscodeType> transition(@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        // The wildcard bound lets transition options written for a supertype of TranscodeType be
        // used here.
        return (GlideRequest<TranscodeType>) super.transition(transitionOptions);
    }

    @CheckResult @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public GlideRequest<TranscodeType> clone() {
        // The superclass makes the copy; the cast narrows it back so a cloned request keeps the
        // option methods of this class.
        return (GlideRequest<TranscodeType>) super.clone();
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> error(@DrawableRes int resourceId) {
        // resourceId is an Android drawable resource id; it is not resolved in this method, only
        // forwarded to GlideOptions.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).error(resourceId);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).error(resourceId);
        }
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
        if (getMutableOptions() instanceof GlideOptions) {
            // Resource-id form of placeholder; the id is forwarded without being resolved here.
            requestOptions = ((GlideOptions) getMutableOptions()).placeholder(resourceId);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).placeholder(resourceId);
        }
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> fallback(@DrawableRes int resourceId) {
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).fallback(resourceId);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).fallback(resourceId);
        }
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable Bitmap bitmap) {
        // Each load overload hands the model to the superclass, which records it on this builder
        // and returns it; the cast restores the GlideRequest type.
        return (GlideRequest<TranscodeType>) super.load(bitmap);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.load(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@Nullable String string) {
        return (GlideRequest<TranscodeType>) super.load(string);
    }

    @NonNull
    @CheckResult
    @Override
    @Deprecated
    public GlideRequest<TranscodeType> load(@Nullable URL url) {
        // Marked deprecated; the URL is still forwarded unchanged to the superclass.
        return (GlideRequest<TranscodeType>) super.load(url);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@Nullable Uri uri) {
        return (GlideRequest<TranscodeType>) super.load(uri);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@Nullable File file) {
        return (GlideRequest<TranscodeType>) super.load(file);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> load(@RawRes @DrawableRes @Nullable Integer resourceId) {
        // The boxed Integer lets null reach the superclass; the id may name a raw or drawable
        // resource, as the two annotations allow.
        return (GlideRequest<TranscodeType>) super.load(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable byte[] model) {
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable Object model) {
        // Overload resolution is done at compile time, so an argument whose static type is String,
        // Uri, File and so on goes to its own overload; only other types, or values declared as
        // Object, end up here.
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    @NonNull
    @Override
    public GlideRequest<TranscodeType> error(
            @Nullable RequestBuilder<TranscodeType> errorBuilder) {
        // Unlike error(Drawable) and error(int), this takes a whole request builder that the
        // superclass keeps as the request to run if this one fails.
        return (GlideRequest<TranscodeType>) super.error(errorBuilder);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> thumbnail(
            @Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
        // Hands a single thumbnail request to the superclass; the varargs overload below takes
        // several.
        return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailRequest);
    }

    @NonNull
    @CheckResult
    @Override
    @SafeVarargs
    @SuppressWarnings("varargs")
    public final GlideRequest<TranscodeType> thumbnail(
            @Nullable RequestBuilder<TranscodeType>... thumbnailRequests) {
        // @SafeVarargs is only allowed on methods that cannot be overridden, which is why this
        // overload is final; the array is passed to the superclass unchanged.
        return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailRequests);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
        // sizeMultiplier scales the main request's size for the thumbnail; for example 0.25
        // against a 400 by 400 target loads a 100 by 100 thumbnail first.
        return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    public <T> GlideRequest<TranscodeType> optionalTransform(
            @NonNull Class<T> transformClass, @NonNull Transformation<T> transformation) {
        // The shared T ties the resource class to the transformation, so a Transformation<Bitmap>
        // must be paired with Bitmap.class at compile time.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).optionalTransform(transformClass, transformation);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).optionalTransform(transformClass, transformation);
        }
        return this;
    }

    @NonNull
    @CheckResult
    public <T> GlideRequest<TranscodeType> transform(
            @NonNull Class<T> transformClass, @NonNull Transformation<T> transformation) {
        if (getMutableOptions() instanceof GlideOptions) {
            // This is the class-keyed counterpart of transform(Transformation<Bitmap>). As with the other
            // option methods, the result replaces requestOptions.
            requestOptions = ((GlideOptions) getMutableOptions()).transform(transformClass, transformation);
        } else {
            // Same copy-then-set path as the other option methods when the current options are not
            // GlideOptions.
            requestOptions = new GlideOptions().apply(requestOptions).transform(transformClass, transformation);
        }
        return this;
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> override(int size) {
        if (getMutableOptions() instanceof GlideOptions) {
            // One size is forwarded for both dimensions; override(150) gives the same request size
            // as override(150, 150).
            requestOptions = ((GlideOptions) getMutableOptions()).override(size);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).override(size);
        }
        return this;
    }
}

/*
 * Wraps Glide's RequestOptions so that every setter returns GlideOptions, which lets callers chain
 * calls without losing the subclass type. Each instance override calls the RequestOptions method
 * and casts the result back. The cast holds because the parent returns either this object or a
 * clone of it, and a clone keeps the runtime class. The static ...Of factories start from a fresh
 * instance and apply one setting. The fixed-transform and no-animation helpers build one instance
 * of each kind on first call, mark it with autoClone, and hand that same object to every later
 * caller.
 */
package com.brirelor;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.Nullable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * {@link com.bumptech.glide.request.RequestOptions} subclass whose methods return {@code GlideOptions}
 * so calls can be chained; the static methods create new or shared pre-built instances.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
  /**
   * Shared cached instances, each null until its static accessor first runs. After that the
   * accessor returns the same object every time, so the object must not change; autoClone makes
   * later edits act on a copy instead.
   */
  private static GlideOptions fitCenterOptions;
  private static GlideOptions centerInsideOptions;
  private static GlideOptions centerCropOptions;
  private static GlideOptions circleCropOptions;
  private static GlideOptions noTransformationOptions;
  private static GlideOptions noAnimationOptions;

  /**
   * Like every ...Of factory here, this allocates a new GlideOptions on each call, so the caller
   * owns the result and may modify it. The annotation limits value to 0.0–1.0; for example, 0.5
   * asks Glide to load at half the target size.
   */
  @CheckResult @NonNull public static GlideOptions sizeMultiplierOf(
      @FloatRange(from = 0.0, to = 1.0) float value) {
    return new GlideOptions().sizeMultiplier(value);
  }

  @CheckResult @NonNull public static GlideOptions diskCacheStrategyOf(
      @NonNull DiskCacheStrategy value) {
    return new GlideOptions().diskCacheStrategy(value);
  }

  @CheckResult @NonNull public static GlideOptions priorityOf(@NonNull Priority value) {
    return new GlideOptions().priority(value);
  }

  @CheckResult @NonNull public static GlideOptions placeholderOf(
      @Nullable Drawable value) {
    return new GlideOptions().placeholder(value);
  }

  @CheckResult @NonNull public static GlideOptions placeholderOf(
      @DrawableRes int value) {
    return new GlideOptions().placeholder(value);
  }

  @CheckResult @NonNull public static GlideOptions errorOf(
      @Nullable Drawable value) {
    return new GlideOptions().error(value);
  }

  @CheckResult @NonNull public static GlideOptions errorOf(
      @DrawableRes int value) {
    return new GlideOptions().error(value);
  }

  /**
   * Passing true makes the load bypass Glide's memory cache; false leaves it in use.
   */
  @CheckResult @NonNull public static GlideOptions skipMemoryCacheOf(
      boolean skipCacheFlag) {
    return new GlideOptions().skipMemoryCache(skipCacheFlag);
  }

  /**
   * Width and height are annotated as non-negative and fix the decoded size; for example, 200, 100
   * requests a 200×100 load instead of the view's size.
   */
  @CheckResult @NonNull public static GlideOptions overrideOf(
      @IntRange(from = 0) int width, @IntRange(from = 0) int height) {
    return new GlideOptions().override(width, height);
  }

  /**
   * The single-size form uses one value for both dimensions, so 64 behaves like override(64, 64).
   */
  @CheckResult @NonNull public static GlideOptions overrideOf(
      @IntRange(from = 0) int size) {
    return new GlideOptions().override(size);
  }

  @CheckResult @NonNull public static GlideOptions signatureOf(
      @NonNull Key signature) {
    return new GlideOptions().signature(signature);
  }

  /**
   * After the first call this returns the cached instance. Because of autoClone, a caller who
   * chains more options, as in fitCenterTransform().override(100), gets a modified copy, and the
   * cached object keeps only fit-center.
   */
  @CheckResult @NonNull public static GlideOptions fitCenterTransform(
      ) {
    if (fitCenterOptions == null) {
      fitCenterOptions = new GlideOptions().fitCenter().autoClone();
    }
    return fitCenterOptions;
  }

  @CheckResult @NonNull public static GlideOptions centerInsideTransform(
      ) {
    if (centerInsideOptions == null) {
      centerInsideOptions = new GlideOptions().centerInside().autoClone();
    }
    return centerInsideOptions;
  }

  @CheckResult @NonNull public static GlideOptions centerCropTransform(
      ) {
    if (centerCropOptions == null) {
      centerCropOptions = new GlideOptions().centerCrop().autoClone();
    }
    return centerCropOptions;
  }

  @CheckResult @NonNull public static GlideOptions circleCropTransform(
      ) {
    if (circleCropOptions == null) {
      circleCropOptions = new GlideOptions().circleCrop().autoClone();
    }
    return circleCropOptions;
  }

  /**
   * Unlike the cached transform helpers, this builds a new instance every time, because the caller
   * supplies the transformation.
   */
  @CheckResult @NonNull public static GlideOptions bitmapTransform(
      @NonNull Transformation<Bitmap> transformation) {
    return new GlideOptions().transform(transformation);
  }

  /**
   * Cached like the other fixed transforms; here the single setting removes transformations rather
   * than adding one.
   */
  @CheckResult @NonNull public static GlideOptions noTransformation(
      ) {
    if (noTransformationOptions == null) {
      noTransformationOptions = new GlideOptions().dontTransform().autoClone();
    }
    return noTransformationOptions;
  }

  /**
   * Generic factory for any Glide Option; the type parameter ties value to the option's type, so
   * an Option<Integer> accepts only an Integer.
   */
  @CheckResult @NonNull public static <T> GlideOptions option(@NonNull Option<T> option,
      @NonNull T value) {
    return new GlideOptions().set(option, value);
  }

  @CheckResult @NonNull public static GlideOptions decodeTypeOf(@NonNull Class<?> resourceClass) {
    return new GlideOptions().decode(resourceClass);
  }

  @CheckResult @NonNull public static GlideOptions formatOf(@NonNull DecodeFormat format) {
    return new GlideOptions().format(format);
  }

  /**
   * The frame value is a non-negative long; for video sources Glide reads it as the frame's time
   * position in microseconds.
   */
  @CheckResult @NonNull public static GlideOptions frameOf(
      @IntRange(from = 0) long value) {
    return new GlideOptions().frame(value);
  }

  @CheckResult @NonNull public static GlideOptions downsampleOf(
      @NonNull DownsampleStrategy strategy) {
    return new GlideOptions().downsample(strategy);
  }

  /**
   * Load timeout in milliseconds, annotated as non-negative.
   */
  @CheckResult @NonNull public static GlideOptions timeoutOf(
      @IntRange(from = 0) int value) {
    return new GlideOptions().timeout(value);
  }

  /**
   * Quality is bounded to 0–100 and is used together with encodeFormat when Glide encodes bitmaps;
   * for example, 80 for JPEG.
   */
  @CheckResult @NonNull public static GlideOptions encodeQualityOf(
      @IntRange(from = 0, to = 100) int value) {
    return new GlideOptions().encodeQuality(value);
  }

  @CheckResult @NonNull public static GlideOptions encodeFormatOf(
      @NonNull Bitmap.CompressFormat format) {
    return new GlideOptions().encodeFormat(format);
  }

  /**
   * Cached the same way as the transform helpers, so every caller shares one no-animation
   * instance.
   */
  @CheckResult @NonNull public static GlideOptions noAnimation() {
    if (noAnimationOptions == null) {
      noAnimationOptions = new GlideOptions().dontAnimate().autoClone();
    }
    return noAnimationOptions;
  }

  // Start com.bumptech.glide.request.RequestOptions methods.

  @CheckResult @NonNull @Override public GlideOptions sizeMultiplier(
      @FloatRange(from = 0.0, to = 1.0) float value) {
    // The parent declares a wider return type; the cast restores GlideOptions so that chains such
    // as placeholderOf(id).centerCrop() keep the subclass type.
    return (GlideOptions) super.sizeMultiplier(value);
  }

  @CheckResult @NonNull @Override public GlideOptions useUnlimitedSourceGeneratorsPool(
      boolean flag) {
    return (GlideOptions) super.useUnlimitedSourceGeneratorsPool(flag);
  }

  @CheckResult @NonNull @Override public GlideOptions useAnimationPool(
      boolean flag) {
    return (GlideOptions) super.useAnimationPool(flag);
  }

  @CheckResult @NonNull @Override public GlideOptions onlyRetrieveFromCache(
      boolean flag) {
    return (GlideOptions) super.onlyRetrieveFromCache(flag);
  }

  @CheckResult @NonNull @Override public GlideOptions diskCacheStrategy(
      @NonNull DiskCacheStrategy strategy) {
    return (GlideOptions) super.diskCacheStrategy(strategy);
  }

  @CheckResult @NonNull @Override public GlideOptions priority(@NonNull Priority priority) {
    return (GlideOptions) super.priority(priority);
  }

  @CheckResult @NonNull @Override public GlideOptions placeholder(
      @Nullable Drawable drawable) {
    return (GlideOptions) super.placeholder(drawable);
  }

  @CheckResult @NonNull @Override public GlideOptions placeholder(
      @DrawableRes int id) {
    return (GlideOptions) super.placeholder(id);
  }

  @CheckResult @NonNull @Override public GlideOptions fallback(
      @Nullable Drawable drawable) {
    return (GlideOptions) super.fallback(drawable);
  }

  @CheckResult @NonNull @Override public GlideOptions fallback(
      @DrawableRes int id) {
    return (GlideOptions) super.fallback(id);
  }

  @CheckResult @NonNull @Override public GlideOptions error(@Nullable Drawable drawable) {
    return (GlideOptions) super.error(drawable);
  }

  @CheckResult @NonNull @Override public GlideOptions error(@DrawableRes int id) {
    return (GlideOptions) super.error(id);
  }

  @CheckResult @NonNull @Override public GlideOptions theme(@Nullable Resources.Theme theme) {
    return (GlideOptions) super.theme(theme);
  }

  @CheckResult @NonNull @Override public GlideOptions skipMemoryCache(
      boolean skipMemoryCache) {
    return (GlideOptions) super.skipMemoryCache(skipMemoryCache);
  }

  @CheckResult @NonNull @Override public GlideOptions override(int width, int height) {
    return (GlideOptions) super.override(width, height);
  }

  @CheckResult @NonNull @Override public GlideOptions override(int size) {
    return (GlideOptions) super.override(size);
  }

  @CheckResult @NonNull @Override public GlideOptions signature(@NonNull Key signature) {
    return (GlideOptions) super.signature(signature);
  }

  /**
   * Overridden with a covariant result; Object.clone keeps the runtime class, so the cast cannot
   * fail.
   */
  @CheckResult @Override public GlideOptions clone() {
    return (GlideOptions) super.clone();
  }

  @CheckResult @NonNull @Override public <T> GlideOptions set(@NonNull Option<T> option,
      @NonNull T value) {
    return (GlideOptions) super.set(option, value);
  }

  @CheckResult @NonNull @Override public GlideOptions decode(@NonNull Class<?> clazz) {
    return (GlideOptions) super.decode(clazz);
  }

  @CheckResult @NonNull @Override public GlideOptions encodeFormat(
      @NonNull Bitmap.CompressFormat format) {
    return (GlideOptions) super.encodeFormat(format);
  }

  @CheckResult @NonNull @Override public GlideOptions encodeQuality(
      @IntRange(from = 0, to = 100) int value) {
    return (GlideOptions) super.encodeQuality(value);
  }

  @CheckResult @NonNull @Override public GlideOptions frame(
      @IntRange(from = 0) long value) {
    return (GlideOptions) super.frame(value);
  }

  @CheckResult @NonNull @Override public GlideOptions format(@NonNull DecodeFormat format) {
    return (GlideOptions) super.format(format);
  }

  @CheckResult @NonNull @Override public GlideOptions disallowHardwareConfig(
      ) {
    return (GlideOptions) super.disallowHardwareConfig();
  }

  @CheckResult @NonNull @Override public GlideOptions downsample(
      @NonNull DownsampleStrategy strategy) {
    return (GlideOptions) super.downsample(strategy);
  }

  @CheckResult @NonNull @Override public GlideOptions timeout(
      @IntRange(from = 0) int value) {
    return (GlideOptions) super.timeout(value);
  }

  @CheckResult @NonNull @Override public GlideOptions optionalCenterCrop(
      ) {
    return (GlideOptions) super.optionalCenterCrop();
  }

  @CheckResult @NonNull @Override public GlideOptions centerCrop() {
    return (GlideOptions) super.centerCrop();
  }

  @CheckResult @NonNull @Override public GlideOptions optionalFitCenter(
      ) {
    return (GlideOptions) super.optionalFitCenter();
  }

  @CheckResult @NonNull @Override public GlideOptions fitCenter() {
    return (GlideOptions) super.fitCenter();
  }

  @CheckResult @NonNull @Override public GlideOptions optionalCenterInside(
      ) {
    return (GlideOptions) super.optionalCenterInside();
  }

  @CheckResult @NonNull @Override public GlideOptions centerInside() {
    return (GlideOptions) super.centerInside();
  }

  @CheckResult @NonNull @Override public GlideOptions optionalCircleCrop(
      ) {
    return (GlideOptions) super.optionalCircleCrop();
  }

  @CheckResult @NonNull @Override public GlideOptions circleCrop() {
    return (GlideOptions) super.circleCrop();
  }

  @CheckResult @NonNull @Override public GlideOptions transform(
      @NonNull Transformation<Bitmap> transformation) {
    return (GlideOptions) super.transform(transformation);
  }

  /**
   * Java allows SafeVarargs only on final, static or private methods, which is why this override
   * and transforms below are final and cannot be overridden again.
   */
  @SafeVarargs
  @CheckResult @NonNull @Override public final GlideOptions transform(
      @NonNull Transformation<Bitmap>... transformations) {
    return (GlideOptions) super.transform(transformations);
  }

  /**
   * A deprecated pass-through that forwards the array unchanged, so callers of the older name
   * still get GlideOptions back.
   */
  @SafeVarargs
  @Deprecated
  @CheckResult @NonNull @Override public final GlideOptions transforms(
      @NonNull Transformation<Bitmap>... transformations) {
    return (GlideOptions) super.transforms(transformations);
  }

  @CheckResult @NonNull @Override public GlideOptions optionalTransform(
      @NonNull Transformation<Bitmap> transformation) {
    return (GlideOptions) super.optionalTransform(transformation);
  }

  /**
   * The class-keyed forms apply the transformation only to resources of resourceClass. The
   * optional form lets a load go ahead untransformed when no matching transformation applies,
   * whereas transform makes it required.
   */
  @CheckResult @NonNull @Override public <T> GlideOptions optionalTransform(
      @NonNull Class<T> resourceClass, @NonNull Transformation<T> transformation) {
    return (GlideOptions) super.optionalTransform(resourceClass, transformation);
  }

  @CheckResult @NonNull @Override public <T> GlideOptions transform(
      @NonNull Class<T> resourceClass, @NonNull Transformation<T> transformation) {
    return (GlideOptions) super.transform(resourceClass, transformation);
  }

  @CheckResult @NonNull @Override public GlideOptions dontTransform(
      ) {
    return (GlideOptions) super.dontTransform();
  }

  @CheckResult @NonNull @Override public GlideOptions dontAnimate() {
    return (GlideOptions) super.dontAnimate();
  }

  /**
   * Merges the values set on another options object into this one; with autoClone enabled, the
   * merge happens on a copy and this object is left unchanged.
   */
  @CheckResult @NonNull @Override public GlideOptions apply(@NonNull BaseRequestOptions<?> other) {
    return (GlideOptions) super.apply(other);
  }

  /**
   * Locks the options against further edits; a locked object that is not auto-cloning throws on
   * later changes.
   */
  @NonNull @Override public GlideOptions lock() {
    return (GlideOptions) super.lock();
  }

  /**
   * Locks the object and turns on copy-on-write, which is what lets the cached statics above be
   * shared: a later setter call returns a modified clone instead of altering the shared object.
   */
  @NonNull @Override public GlideOptions autoClone() {
    return (GlideOptions) super.autoClone();
  }

  // End com.bumptech.glide.request.RequestOptions methods.
}

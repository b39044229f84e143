/*
 * Request options for the Dolphin image loading on Glide. Every override calls the superclass
 * method of the same name and returns DolphinRequestOptions, so chained calls keep this type.
 * DolphinRequestManager.y() passes options of other types to a() on a new instance. The class is
 * final, so these overrides cannot be changed further.
 */
package com.hikvision.isms.dolphin;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.g_2;
import com.bumptech.glide.load.h_2;
import com.bumptech.glide.load.m;
import com.bumptech.glide.load.o.j_2;
import com.bumptech.glide.load.q.d.l;
import com.bumptech.glide.p.f_2;

public final class DolphinRequestOptions extends f_2 implements Cloneable {
    @Override
    @NonNull
    public DolphinRequestOptions N() {
        // The superclass result is discarded and this is returned; without @CheckResult, calling
        // N() and ignoring the result raises no lint warning.
        super.N();
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public DolphinRequestOptions O() {
        // The cast relies on the superclass returning a DolphinRequestOptions and throws
        // ClassCastException otherwise; the casting overrides below share this precondition.
        return (DolphinRequestOptions) super.O();
    }

    @Override
    @CheckResult
    @NonNull
    public DolphinRequestOptions P() {
        return (DolphinRequestOptions) super.P();
    }

    @Override
    @CheckResult
    @NonNull
    public DolphinRequestOptions Q() {
        return (DolphinRequestOptions) super.Q();
    }

    @Override
    @CheckResult
    @NonNull
    public DolphinRequestOptions X(int overrideWidth, int overrideHeight) {
        return (DolphinRequestOptions) super.X(overrideWidth, overrideHeight);
    }

    @Override
    @CheckResult
    @NonNull
    public DolphinRequestOptions Y(@Nullable Drawable placeholderDrawable) {
        return (DolphinRequestOptions) super.Y(placeholderDrawable);
    }

    @Override
    @CheckResult
    @NonNull
    public DolphinRequestOptions Z(@NonNull g_2 priority) {
        return (DolphinRequestOptions) super.Z(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> DolphinRequestOptions e0(@NonNull h_2<Y> option, @NonNull Y value) {
        // Generic in Y, so the option and its value must agree in type at compile time.
        return (DolphinRequestOptions) super.e0(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public DolphinRequestOptions f0(@NonNull com.bumptech.glide.load.g_2 key) {
        return (DolphinRequestOptions) super.f0(key);
    }

    @Override
    @CheckResult
    @NonNull
    public DolphinRequestOptions g0(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // @FloatRange limits sizeMultiplier to 0.0 through 1.0 for lint only; other values still
        // reach the superclass.
        return (DolphinRequestOptions) super.g0(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public DolphinRequestOptions h0(boolean useUnlimitedSourceGeneratorsPool) {
        return (DolphinRequestOptions) super.h0(useUnlimitedSourceGeneratorsPool);
    }

    @Override
    @CheckResult
    @NonNull
    public DolphinRequestOptions i0(@NonNull m<Bitmap> transformation) {
        return (DolphinRequestOptions) super.i0(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public DolphinRequestOptions m0(boolean isTransformationRequired) {
        return (DolphinRequestOptions) super.m0(isTransformationRequired);
    }

    @Override
    @CheckResult
    @NonNull
    public DolphinRequestOptions a(@NonNull com.bumptech.glide.p.a<?> o) {
        // DolphinRequestManager.y() calls this on a new instance, passing the options it received.
        return (DolphinRequestOptions) super.a(o);
    }

    @Override
    @NonNull
    public DolphinRequestOptions b() {
        // Like N(), b() has no @CheckResult, but it returns the cast superclass result rather than
        // this.
        return (DolphinRequestOptions) super.b();
    }

    @Override
    @CheckResult
    @NonNull
    public DolphinRequestOptions c() {
        return (DolphinRequestOptions) super.c();
    }

    @Override
    @CheckResult
    public DolphinRequestOptions clone() {
        // The copy keeps this type only if the superclass clone returns a DolphinRequestOptions.
        return (DolphinRequestOptions) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public DolphinRequestOptions f(@NonNull Class<?> resourceClass) {
        return (DolphinRequestOptions) super.f(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public DolphinRequestOptions g(@NonNull j_2 diskCacheStrategy) {
        return (DolphinRequestOptions) super.g(diskCacheStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public DolphinRequestOptions h() {
        return (DolphinRequestOptions) super.h();
    }

    @Override
    @CheckResult
    @NonNull
    public DolphinRequestOptions i(@NonNull l downsampleStrategy) {
        return (DolphinRequestOptions) super.i(downsampleStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public DolphinRequestOptions j(@DrawableRes int resourceId) {
        // @DrawableRes lets lint flag arguments that are not drawable resource ids.
        return (DolphinRequestOptions) super.j(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public DolphinRequestOptions k() {
        return (DolphinRequestOptions) super.k();
    }
}

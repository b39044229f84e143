/*
 * Request builder for the Dolphin image loading on Glide. Every override calls the superclass
 * method of the same name and returns a DolphinRequestBuilder, so a chain of calls keeps this
 * type. Most overrides cast the superclass result. n0, B0, C0, D0, E0 and H0 call the superclass
 * and then return this. @CheckResult on the overrides lets lint warn when a returned builder is
 * ignored.
 */
package com.hikvision.isms.dolphin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.c_2;
import com.bumptech.glide.g_2;
import com.bumptech.glide.i_2;
import com.bumptech.glide.j_2;
import com.bumptech.glide.k_2;
import com.bumptech.glide.load.h_2;
import com.bumptech.glide.load.m;
import com.bumptech.glide.load.q.d.l;
import com.bumptech.glide.p.e_2;

import java.io.File;

public class DolphinRequestBuilder<TranscodeType>
        extends i_2<TranscodeType> implements Cloneable {

    /**
     * Package-private, so code outside this package reaches instances through
     * DolphinRequestManager.d(), which passes itself as requestManager.
     */
    DolphinRequestBuilder(@NonNull c_2 glide, @NonNull j_2 requestManager,@NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @CheckResult
    @NonNull
    public DolphinRequestBuilder<TranscodeType> n0(@Nullable e_2<TranscodeType> targetListener) {
        // The superclass result is discarded and this is returned, so no cast is needed; B0, C0,
        // D0, E0 and H0 work the same way.
        super.n0(targetListener);
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public DolphinRequestBuilder<TranscodeType> a(@NonNull com.bumptech.glide.p.a<?> requestOptions) {
        // The cast relies on the superclass returning a DolphinRequestBuilder; any other type
        // would throw ClassCastException here, and every casting override below shares this
        // precondition.
        return (DolphinRequestBuilder<TranscodeType>) super.a(requestOptions);
    }

    @Override
    @CheckResult
    @NonNull
    public DolphinRequestBuilder<TranscodeType> c() {
        return (DolphinRequestBuilder<TranscodeType>) super.c();
    }

    @Override
    @CheckResult
    public DolphinRequestBuilder<TranscodeType> clone() {
        // The copy keeps the DolphinRequestBuilder type only if the superclass clone returns an
        // instance of this class.
        return (DolphinRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public DolphinRequestBuilder<TranscodeType> f(@NonNull Class<?> resourceClass) {
        return (DolphinRequestBuilder<TranscodeType>) super.f(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public DolphinRequestBuilder<TranscodeType> g(@NonNull com.bumptech.glide.load.o.j_2 diskCacheStrategy) {
        return (DolphinRequestBuilder<TranscodeType>) super.g(diskCacheStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public DolphinRequestBuilder<TranscodeType> h() {
        return (DolphinRequestBuilder<TranscodeType>) super.h();
    }

    @Override
    @CheckResult
    @NonNull
    public DolphinRequestBuilder<TranscodeType> i(@NonNull l downsampleStrategy) {
        return (DolphinRequestBuilder<TranscodeType>) super.i(downsampleStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public DolphinRequestBuilder<TranscodeType> j(@DrawableRes int resourceId) {
        // @DrawableRes lets lint flag arguments that are not drawable resource ids; nothing checks
        // this at run time here.
        return (DolphinRequestBuilder<TranscodeType>) super.j(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public DolphinRequestBuilder<TranscodeType> k() {
        return (DolphinRequestBuilder<TranscodeType>) super.k();
    }

    @Override
    @CheckResult
    @NonNull
    public DolphinRequestBuilder<TranscodeType> A0(@Nullable e_2<TranscodeType> requestListener) {
        return (DolphinRequestBuilder<TranscodeType>) super.A0(requestListener);
    }

    @Override
    @CheckResult
    @NonNull
    public DolphinRequestBuilder<TranscodeType> B0(@Nullable Uri uri) {
        // Returns this after the superclass call, as in n0(), whatever the superclass returns.
        super.B0(uri);
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public DolphinRequestBuilder<TranscodeType> C0(@Nullable File file) {
        super.C0(file);
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public DolphinRequestBuilder<TranscodeType> D0(@Nullable Object model) {
        super.D0(model);
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public DolphinRequestBuilder<TranscodeType> E0(@Nullable String string) {
        super.E0(string);
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public DolphinRequestBuilder<TranscodeType> O() {
        return (DolphinRequestBuilder<TranscodeType>) super.O();
    }

    @Override
    @CheckResult
    @NonNull
    public DolphinRequestBuilder<TranscodeType> P() {
        return (DolphinRequestBuilder<TranscodeType>) super.P();
    }

    @Override
    @CheckResult
    @NonNull
    public DolphinRequestBuilder<TranscodeType> Q() {
        return (DolphinRequestBuilder<TranscodeType>) super.Q();
    }

    @Override
    @CheckResult
    @NonNull
    public DolphinRequestBuilder<TranscodeType> X(int overrideWidth, int overrideHeight) {
        // Both sizes go to the superclass unchanged; no range check happens in this override.
        return (DolphinRequestBuilder<TranscodeType>) super.X(overrideWidth, overrideHeight);
    }

    @Override
    @CheckResult
    @NonNull
    public DolphinRequestBuilder<TranscodeType> Y(@Nullable Drawable placeholderDrawable) {
        return (DolphinRequestBuilder<TranscodeType>) super.Y(placeholderDrawable);
    }

    @Override
    @CheckResult
    @NonNull
    public DolphinRequestBuilder<TranscodeType> Z(@NonNull g_2 priority) {
        return (DolphinRequestBuilder<TranscodeType>) super.Z(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> DolphinRequestBuilder<TranscodeType> e0(@NonNull h_2<Y> option, @NonNull Y value) {
        // Generic in Y, so the option and its value must agree in type at compile time.
        return (DolphinRequestBuilder<TranscodeType>) super.e0(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public DolphinRequestBuilder<TranscodeType> f0(@NonNull com.bumptech.glide.load.g_2 key) {
        return (DolphinRequestBuilder<TranscodeType>) super.f0(key);
    }

    @Override
    @CheckResult
    @NonNull
    public DolphinRequestBuilder<TranscodeType> g0(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        // @FloatRange limits sizeMultiplier to 0.0 through 1.0 for lint only; a value outside that
        // range still reaches the superclass.
        return (DolphinRequestBuilder<TranscodeType>) super.g0(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public DolphinRequestBuilder<TranscodeType> h0(boolean useUnlimitedSourceGeneratorsPool) {
        return (DolphinRequestBuilder<TranscodeType>) super.h0(useUnlimitedSourceGeneratorsPool);
    }

    @Override
    @CheckResult
    @NonNull
    public DolphinRequestBuilder<TranscodeType> i0(@NonNull m<Bitmap> transformation) {
        return (DolphinRequestBuilder<TranscodeType>) super.i0(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public DolphinRequestBuilder<TranscodeType> H0(@NonNull k_2<?, ? super TranscodeType> transitionOptions) {
        // Like n0(), this returns this rather than casting the superclass result.
        super.H0(transitionOptions);
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public DolphinRequestBuilder<TranscodeType> m0(boolean isTransformationRequired) {
        return (DolphinRequestBuilder<TranscodeType>) super.m0(isTransformationRequired);
    }
}

/*
 * Request manager for the Dolphin image loading on Glide. Its request methods return
 * DolphinRequestBuilder, and the options it stores have the DolphinRequestOptions type. d() builds
 * new builders directly; the other overrides cast superclass results to the Dolphin types.
 */
package com.hikvision.isms.dolphin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.c_2;
import com.bumptech.glide.j_2;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.h_2;
import com.bumptech.glide.manager.m;
import com.bumptech.glide.p.f_2;

import java.io.File;

public class DolphinRequestManager  extends j_2{

    public DolphinRequestManager(@NonNull c_2 glide, @NonNull h_2 lifecycle,
                           @NonNull m treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @CheckResult
    @NonNull
    @Override
    public <ResourceType> DolphinRequestBuilder<ResourceType> d(@NonNull Class<ResourceType> resourceClass) {
        // Passes the inherited fields a and b with this manager; the builder's type parameter
        // comes from resourceClass.
        return new DolphinRequestBuilder<>(a, this, resourceClass, b);
    }

    @CheckResult
    @NonNull
    @Override
    public DolphinRequestBuilder<Bitmap> f() {
        // The cast relies on the superclass returning a DolphinRequestBuilder and throws
        // ClassCastException otherwise; every override below shares this precondition.
        return (DolphinRequestBuilder<Bitmap>) super.f();
    }

    @CheckResult
    @NonNull
    @Override
    public DolphinRequestBuilder<Drawable> k() {
        return (DolphinRequestBuilder<Drawable>) super.k();
    }

    @CheckResult
    @NonNull
    @Override
    public DolphinRequestBuilder<GifDrawable> l() {
        return (DolphinRequestBuilder<GifDrawable>) super.l();
    }

    @CheckResult
    @NonNull
    @Override
    public DolphinRequestBuilder<Drawable> q(@Nullable Uri model) {
        return (DolphinRequestBuilder<Drawable>) super.q(model);
    }

    @CheckResult
    @NonNull
    @Override
    public DolphinRequestBuilder<Drawable> r(@Nullable File model) {
        return (DolphinRequestBuilder<Drawable>) super.r(model);
    }

    @CheckResult
    @NonNull
    @Override
    public DolphinRequestBuilder<Drawable> s(@Nullable Object model) {
        return (DolphinRequestBuilder<Drawable>) super.s(model);
    }



    @CheckResult
    @NonNull
    @Override
    public DolphinRequestBuilder<Drawable> t(@Nullable String model) {
        return (DolphinRequestBuilder<Drawable>) super.t(model);
    }

    /**
     * Stores the given options, first copying them into a DolphinRequestOptions
     * when they are of another type.
     *
     * @param requestOptions The options to set.
     */
    @Override
    protected void y(@NonNull f_2 requestOptions) {
        // Options already of this type are handed on as they are.
        if(requestOptions instanceof DolphinRequestOptions){
            super.y(requestOptions);
        }else {
            // Other options are passed to a() on a new DolphinRequestOptions, whose return type
            // makes y() always store a DolphinRequestOptions.
            super.y(new DolphinRequestOptions().a(requestOptions));
        }
    }
}

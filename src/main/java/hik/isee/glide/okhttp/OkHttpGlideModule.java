/*
 * Registers as a Glide library module so that GlideUrl-to-InputStream loads go through
 * OkHttpModelLoader, replacing Glide's default loaders for that pair; the no-argument factory uses
 * the shared client.
 */
package hik.isee.glide.okhttp;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Registry;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.InputStream;

public final class OkHttpGlideModule extends com.bumptech.glide.module.LibraryGlideModule {
    @Override
    public void registerComponents(@NonNull Context context, @NonNull com.bumptech.glide.Glide builder, @NonNull Registry registry) {
        registry.replace(GlideUrl.class, InputStream.class,
                new OkHttpModelLoader.Factory());
    }
}

package hik.isee.glide.okhttp;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.h_2;
import com.bumptech.glide.load.p.g_2;

import java.io.InputStream;

public final class OkHttpGlideModule extends com.bumptech.glide.n.c_2 {
    @Override
    public void a(@NonNull Context context, @NonNull com.bumptech.glide.c_2 builder, @NonNull h_2 registry) {
        registry.r(g_2.class, InputStream.class,
                new OkHttpModelLoader.Factory());
    }
}

package hik.isee.basic.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.common.hatom.Hatom;

import java.io.File;

/**
 * 基于Glide实现的图片加载实现。
 */
public class GlideImageLoader implements Hatom.ImageLoader {

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        // url must be non-null, since startsWith throws on null.
        if (url.startsWith("https") || url.startsWith("http")) {
            Glide.with(context).load(url).into(imageView);
        } else {
            if (url.startsWith("file:///android_asset/")) {
                Glide.with(context).load(url).into(imageView);
            } else {
                Glide.with(context).load(new File(url.replace("file://", ""))).into(imageView);
            }
        }
    }
}

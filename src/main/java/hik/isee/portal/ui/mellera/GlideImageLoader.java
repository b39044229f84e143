/*
 * Loads an image into an ImageView with Glide, choosing the source by prefix: web URLs and asset
 * URIs go through as strings, and any other value becomes a local File.
 */
package hik.isee.portal.ui.mellera;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.common.hatom.Hatom;

import java.io.File;

public class GlideImageLoader implements Hatom.ImageLoader {
    @Override
    public void loadImage(Context context, String imageUrl, ImageView imageView) {
        // imageUrl must be non-null, or startsWith throws.
        if (imageUrl.startsWith("https") || imageUrl.startsWith("http")) {
            Glide.with(context)
                    .load(imageUrl)
                    .into(imageView);
        } else if (imageUrl.startsWith("file:///android_asset/")) {
            Glide.with(context)
                    .load(imageUrl)
                    .into(imageView);
        } else {
            Glide.with(context)
                    .load(new File(imageUrl.replace("file://", "")))
                    .into(imageView);
        }
    }
}

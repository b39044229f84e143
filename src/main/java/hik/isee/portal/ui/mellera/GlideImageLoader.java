package hik.isee.portal.ui.mellera;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.c_2;
import com.common.hatom.Hatom;

import java.io.File;

public class GlideImageLoader implements Hatom.ImageLoader {
    @Override
    public void loadImage(Context context, String imageUrl, ImageView imageView) {
        if (imageUrl.startsWith("https") || imageUrl.startsWith("http")) {
            c_2.t(context)
                    .t(imageUrl)
                    .y0(imageView);
        } else if (imageUrl.startsWith("file:///android_asset/")) {
            c_2.t(context)
                    .t(imageUrl)
                    .y0(imageView);
        } else {
            c_2.t(context)
                    .r(new File(imageUrl.replace("file://", "")))
                    .y0(imageView);
        }
    }
}

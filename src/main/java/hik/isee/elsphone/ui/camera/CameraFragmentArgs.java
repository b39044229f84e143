package hik.isee.elsphone.ui.camera;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

/**
 * Arguments of the camera screen: how many pictures and videos may still be added (0 when absent).
 */
public class CameraFragmentArgs implements NavArgs {
    private int picNum;
    private int videoNum;

    @NonNull
    public static CameraFragmentArgs fromBundle(@NonNull Bundle bundle) {
        CameraFragmentArgs result = new CameraFragmentArgs();
        result.picNum = bundle.getInt("pic_num", 0);
        result.videoNum = bundle.getInt("video_num", 0);
        return result;
    }

    public int getPicNum() {
        return picNum;
    }

    public int getVideoNum() {
        return videoNum;
    }
}

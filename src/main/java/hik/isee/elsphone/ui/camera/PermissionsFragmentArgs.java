package hik.isee.elsphone.ui.camera;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

/**
 * Arguments of the permissions screen: how many pictures and videos may still be added (0 when absent).
 */
public class PermissionsFragmentArgs implements NavArgs {
    private int picNum;
    private int videoNum;

    @NonNull
    public static PermissionsFragmentArgs fromBundle(@NonNull Bundle bundle) {
        PermissionsFragmentArgs result = new PermissionsFragmentArgs();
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

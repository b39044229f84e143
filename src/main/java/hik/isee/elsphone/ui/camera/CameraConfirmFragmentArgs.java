/*
 * Reads the confirm screen's required photo Uri from a navigation Bundle and fails at once when it
 * is absent.
 */
package hik.isee.elsphone.ui.camera;

import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

/**
 * Argument of the confirm screen: the file just taken.
 */
public class CameraConfirmFragmentArgs implements NavArgs {
    private Uri argsPhotoUri;

    @NonNull
    public static CameraConfirmFragmentArgs fromBundle(@NonNull Bundle bundle) {
        // Sets the class loader so the Uri parcelable can be read back from the bundle.
        bundle.setClassLoader(CameraConfirmFragmentArgs.class.getClassLoader());
        CameraConfirmFragmentArgs result = new CameraConfirmFragmentArgs();
        result.argsPhotoUri = bundle.getParcelable("args_photo_uri");
        // A missing Uri throws here, so getArgsPhotoUri never returns null.
        if (result.argsPhotoUri == null) {
            throw new IllegalArgumentException("Required argument \"args_photo_uri\" is missing");
        }
        return result;
    }

    @NonNull
    public Uri getArgsPhotoUri() {
        return argsPhotoUri;
    }
}

/*
 * Builds the two navigation actions that leave the camera screen. The action to confirm carries
 * the taken file's Uri under "args_photo_uri", and the action to permissions carries no arguments.
 */
package hik.isee.elsphone.ui.camera;

import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import hik.isee.elsphone.R;

public class CameraFragmentDirections {
    /**
     * To the confirm screen for the file just taken.
     */
    @NonNull
    public static NavDirections actionCameraToConfirm(@NonNull final Uri argsPhotoUri) {
        // getArguments builds a fresh Bundle on each call, under the key that
        // CameraConfirmFragmentArgs reads.
        return new NavDirections() {
            @Override
            public int getActionId() {
                return R.id.action_camera_to_confirm;
            }

            @NonNull
            @Override
            public Bundle getArguments() {
                Bundle arguments = new Bundle();
                arguments.putParcelable("args_photo_uri", argsPhotoUri);
                return arguments;
            }
        };
    }

    @NonNull
    public static NavDirections actionCameraToPermissions() {
        // No counts are passed, so PermissionsFragmentArgs reads 0 for both.
        return new ActionOnlyNavDirections(R.id.action_camera_to_permissions);
    }
}

/*
 * Builds the action from the permissions screen back to the camera, with optional picture and
 * video counts set through chained setters.
 */
package hik.isee.elsphone.ui.camera;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import hik.isee.elsphone.R;

public class PermissionsFragmentDirections {
    @NonNull
    public static ActionPermissionsToCamera actionPermissionsToCamera() {
        return new ActionPermissionsToCamera();
    }

    /**
     * To the camera, with the number of pictures and videos that may still be taken.
     */
    public static class ActionPermissionsToCamera implements NavDirections {
        /**
         * Both setters write into this one Bundle. A count that is never set stays absent, and
         * CameraFragmentArgs then reads 0 for it.
         */
        private final Bundle arguments = new Bundle();

        @NonNull
        public ActionPermissionsToCamera setPicNum(int picNum) {
            arguments.putInt("pic_num", picNum);
            return this;
        }

        @NonNull
        public ActionPermissionsToCamera setVideoNum(int videoNum) {
            arguments.putInt("video_num", videoNum);
            return this;
        }

        @Override
        public int getActionId() {
            return R.id.action_permissions_to_camera;
        }

        @NonNull
        @Override
        public Bundle getArguments() {
            // The same Bundle is returned each time, so setters called afterwards still change it.
            return arguments;
        }
    }
}

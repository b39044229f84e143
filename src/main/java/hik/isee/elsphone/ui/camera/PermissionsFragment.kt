/*
 * Gates the camera screen on runtime permissions. On creation it checks every permission from
 * CameraPermissions. If all are granted it navigates straight to the camera; otherwise it requests
 * them through PermissionX, using PermissionTipsDialog both to explain a denial and to send the
 * user to settings. On success the picture and video counts from this fragment's own arguments are
 * carried to the camera destination, and a denial pops this fragment instead.
 */
package hik.isee.elsphone.ui.camera

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.permissionx.guolindev.PermissionX
import hik.isee.elsphone.R

class PermissionsFragment : Fragment() {

    private val navArgs: PermissionsFragmentArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Request camera-related permissions
        if (!hasPermissions(requireContext())) {
            requestPermissions()
        } else {
            navigateToCamera()
        }
    }

    private fun navigateToCamera() {
        // picNum and videoNum are copied through unchanged, so the camera screen receives the same
        // counts this fragment was given.
        findNavController().navigate(PermissionsFragmentDirections.actionPermissionsToCamera().apply {
            setPicNum(navArgs.picNum)
            setVideoNum(navArgs.videoNum)
        })
    }

    private fun requestPermissions() {
        PermissionX.init(this)
            .permissions(CameraPermissions.permissions().toList())
            .onExplainRequestReason { scope, deniedList ->
                val dialog = PermissionTipsDialog(
                    requireContext(),
                    getString(R.string.elsphone_permission_tips_msg),
                    getString(R.string.elsphone_confirm_button),
                    deniedList
                )
                // PermissionX calls this for permissions that were denied but can still be asked
                // for again; the dialog lists them and its confirm button requests them once more.
                scope.showRequestReasonDialog(dialog)
            }
            .onForwardToSettings { scope, deniedList ->
                val dialog = PermissionTipsDialog(
                    requireContext(),
                    getString(R.string.elsphone_permission_tips_msg),
                    getString(R.string.elsphone_set_button),
                    deniedList
                )
                // This is for permissions denied permanently; the set button takes the user to the
                // app's settings page.
                scope.showForwardToSettingsDialog(dialog)
            }
            .request { allGranted, _, _ ->
                if (allGranted) {
                    navigateToCamera()
                } else {
                    findNavController().popBackStack()
                }
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /** Convenience method used to check if all permissions required by this app are granted */
        fun hasPermissions(context: Context) = CameraPermissions.permissions().all {
            // all is true for an empty list, so hasPermissions reports true if CameraPermissions
            // returns no permissions.
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
    }
}

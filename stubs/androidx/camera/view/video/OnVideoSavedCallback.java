// Stand-in for CameraX CameraView's OnVideoSavedCallback (androidx.camera.view.video, not served at a version that has it).
package androidx.camera.view.video;

public interface OnVideoSavedCallback {
    void onVideoSaved(OutputFileResults outputFileResults);

    void onError(int videoCaptureError, String message, Throwable cause);
}

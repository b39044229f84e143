// Stand-in for CameraX CameraView's OutputFileResults (androidx.camera.view.video, not served at a version that has it): where a recording was saved.
package androidx.camera.view.video;

import android.net.Uri;

public class OutputFileResults {
    private final Uri savedUri;

    public OutputFileResults(Uri savedUri) {
        this.savedUri = savedUri;
    }

    public Uri getSavedUri() { return savedUri; }
}

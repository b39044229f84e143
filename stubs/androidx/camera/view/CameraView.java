// Stand-in for CameraX's CameraView (androidx.camera.view, not served at a version that has it): a plain camera that shows a test card,
// saves it as a JPEG when a picture is taken, and saves a recording file when recording stops.
package androidx.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.view.video.OnVideoSavedCallback;
import androidx.camera.view.video.OutputFileResults;
import androidx.lifecycle.LifecycleOwner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

public class CameraView extends FrameLayout {
    public enum CaptureMode { IMAGE, VIDEO, MIXED }

    private CaptureMode captureMode = CaptureMode.IMAGE;
    private File recordFile;
    private Executor recordExecutor;
    private OnVideoSavedCallback recordCallback;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0x30, 0x40, 0x50));
    }

    public CaptureMode getCaptureMode() { return captureMode; }

    public void setCaptureMode(CaptureMode mode) { captureMode = mode; }

    /**
     * Does nothing in this stub, whereas CameraX's CameraView binds its camera use cases to the
     * owner's lifecycle here.
     */
    public void bindToLifecycle(LifecycleOwner owner) {
    }

    private Bitmap testCard() {
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(0x30, 0x40, 0x50));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(40);
        canvas.drawText("camera " + System.currentTimeMillis(), 40, 240, paint);
        return bitmap;
    }

    public void takePicture(ImageCapture.OutputFileOptions options, Executor executor, ImageCapture.OnImageSavedCallback callback) {
        File file = options.getFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            testCard().compress(Bitmap.CompressFormat.JPEG, 90, out);
            executor.execute(() -> callback.onImageSaved(new ImageCapture.OutputFileResults(Uri.fromFile(file))));
        } catch (IOException e) {
            executor.execute(() -> callback.onError(new ImageCaptureException(ImageCapture.ERROR_FILE_IO, e.getMessage(), e)));
        }
    }

    /**
     * Only records the file, executor and callback; no capture starts, unlike CameraX, which
     * begins recording video here.
     */
    public void startRecording(File file, Executor executor, OnVideoSavedCallback callback) {
        recordFile = file;
        recordExecutor = executor;
        recordCallback = callback;
    }

    public void stopRecording() {
        if (recordFile == null) return;
        File file = recordFile;
        Executor executor = recordExecutor;
        OnVideoSavedCallback callback = recordCallback;
        recordFile = null;
        try {
            // A missing file is created empty and an existing one is left as is, whereas CameraX
            // writes the recorded video into it.
            if (!file.exists() && !file.createNewFile()) throw new IOException("cannot create " + file);
            executor.execute(() -> callback.onVideoSaved(new OutputFileResults(Uri.fromFile(file))));
        } catch (IOException e) {
            executor.execute(() -> callback.onError(1, String.valueOf(e.getMessage()), e));
        }
    }
}

/*
 * createMediaFile gives both writers a fresh empty file: parent folders made, any old file
 * removed, then created anew. createPictureFile copies the JPEG bytes as they are, while
 * createThumbnailFile decodes them smaller and re-encodes; both refuse absent or empty data and
 * report any failure as false rather than throwing.
 */
package com.hikvision.hatomplayer.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.hikvision.hatomplayer.core.JPEGData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files written by the players: recordings, captured pictures and their thumbnails.
 */
public class PictureFiles {

    /**
     * Creates an empty file at path (with its folders), replacing any old one; null on failure.
     */
    public static File createMediaFile(String path) {
        try {
            File file = new File(path);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                return null;
            }
            // Removed first because createNewFile returns false for an existing file, which would
            // read as failure.
            if (file.exists() && !file.delete()) {
                return null;
            }
            return file.createNewFile() ? file : null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Writes the captured JPEG as it is.
     */
    public static boolean createPictureFile(String path, JPEGData data) {
        if (data == null || data.mJpegBuffer == null || data.mJpegSize <= 0) {
            return false;
        }
        File file = createMediaFile(path);
        if (file == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Bytes of the buffer past mJpegSize are not written.
            out.write(data.mJpegBuffer, 0, data.mJpegSize);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Writes a quarter-size JPEG of the capture.
     */
    public static boolean createThumbnailFile(String path, JPEGData data) {
        if (data == null || data.mJpegBuffer == null || data.mJpegSize <= 0) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Each side is divided by 4: a 1920x1080 capture decodes to 480x270.
        options.inSampleSize = 4;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data.mJpegBuffer, 0, data.mJpegSize, options);
        File file = createMediaFile(path);
        if (bitmap == null || file == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            return false;
        } finally {
            // Runs on success and on failure, after compress is done with the bitmap.
            bitmap.recycle();
        }
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // A file already absent counts as deleted.
        return !file.exists() || file.delete();
    }
}

// Stand-in for the maker's local media store: captures and recordings as real files under the app's external files
// directory (media/picture/*.jpg with media/thumbnail/*.jpg, media/video/*.mp4 with media/cover/*.jpg), grouped by day.
package hik.common.hi.core.function.media.manager;

import android.app.Application;

import hik.common.hi.core.function.media.entity.HiMediaFile;
import hik.common.hi.core.function.media.entity.HiPictureData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

public class HiMediaManager {
    public static final int TYPE_PICTURE = 0;
    public static final int TYPE_VIDEO = 1;
    private static final HiMediaManager INSTANCE = new HiMediaManager();

    private File root;
    private TreeMap<String, List<HiMediaFile>> mediaFiles = new TreeMap<>(Collections.reverseOrder());

    public static HiMediaManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application) {
        File base = application.getExternalFilesDir(null);
        root = new File(base != null ? base : application.getFilesDir(), "media");
    }

    private File dir(String name) {
        File d = new File(root, name);
        d.mkdirs();
        return d;
    }

    private static String newName() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
    }

    /** Paths for a new capture (the player writes the picture and its thumbnail there); null before init. */
    public synchronized HiMediaFile generatePictureFile() {
        if (root == null) {
            return null;
        }
        String name = newName();
        File picture = new File(dir("picture"), name + ".jpg");
        File thumbnail = new File(dir("thumbnail"), name + ".jpg");
        return toMediaFile(TYPE_PICTURE, name, picture, thumbnail, null, System.currentTimeMillis());
    }

    /** Paths for a new recording; the given frame is written as its cover (and thumbnail). Null before init or on a write error. */
    public synchronized HiMediaFile generateVideoFile(HiPictureData cover) {
        if (root == null || cover == null || cover.data == null) {
            return null;
        }
        String name = newName();
        File video = new File(dir("video"), name + ".mp4");
        File coverFile = new File(dir("cover"), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(coverFile)) {
            out.write(cover.data, 0, Math.min(cover.size, cover.data.length));
        } catch (IOException e) {
            return null;
        }
        return toMediaFile(TYPE_VIDEO, name, video, coverFile, coverFile, System.currentTimeMillis());
    }

    /** Rescans the directories: every picture and every recording that exists, newest day first, newest file first. */
    public synchronized void loadMediaFiles() {
        TreeMap<String, List<HiMediaFile>> map = new TreeMap<>(Collections.reverseOrder());
        if (root != null) {
            List<HiMediaFile> all = new ArrayList<>();
            scan(all, TYPE_PICTURE, "picture", ".jpg");
            scan(all, TYPE_VIDEO, "video", ".mp4");
            Collections.sort(all, (a, b) -> Long.compare(b.lastModified, a.lastModified));
            for (HiMediaFile f : all) {
                String day = f.date.substring(0, 10);
                List<HiMediaFile> list = map.get(day);
                if (list == null) {
                    list = new ArrayList<>();
                    map.put(day, list);
                }
                list.add(f);
            }
        }
        mediaFiles = map;
    }

    private void scan(List<HiMediaFile> out, int type, String dirName, String ext) {
        File[] files = dir(dirName).listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            String fileName = f.getName();
            if (!f.isFile() || !fileName.endsWith(ext)) {
                continue;
            }
            String name = fileName.substring(0, fileName.length() - ext.length());
            File thumbnail = new File(dir(type == TYPE_PICTURE ? "thumbnail" : "cover"), name + ".jpg");
            if (!thumbnail.exists()) {
                thumbnail = type == TYPE_PICTURE ? f : null;
            }
            out.add(toMediaFile(type, name, f, thumbnail, type == TYPE_VIDEO ? thumbnail : null, f.lastModified()));
        }
    }

    private static HiMediaFile toMediaFile(int type, String name, File media, File thumbnail, File cover, long time) {
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
        return new HiMediaFile(name, type, name, media.getAbsolutePath(),
                thumbnail == null ? "" : thumbnail.getAbsolutePath(), cover == null ? "" : cover.getAbsolutePath(), date, time);
    }

    /** The result of the last loadMediaFiles: day ("yyyy-MM-dd") to that day's files. */
    public synchronized TreeMap<String, List<HiMediaFile>> getMediaFiles() {
        return mediaFiles;
    }

    /** Deletes the media file with its thumbnail and cover. */
    public synchronized void deleteMediaFile(HiMediaFile file) {
        if (file == null) {
            return;
        }
        for (String path : new String[]{file.mediaFilePath, file.thumbnailFilePath, file.videoCoverFilePath}) {
            if (path != null && !path.isEmpty()) {
                new File(path).delete();
            }
        }
    }
}

// Stand-in for the maker's local media file record (type 0 picture, 1 video).
package hik.common.hi.core.function.media.entity;

public class HiMediaFile {
    public String tag;
    public int type;
    public String fileName;
    public String mediaFilePath;
    public String thumbnailFilePath;
    public String videoCoverFilePath;
    public String date;
    public long lastModified;

    public HiMediaFile(String tag, int type, String fileName, String mediaFilePath, String thumbnailFilePath,
                       String videoCoverFilePath, String date, long lastModified) {
        this.tag = tag;
        this.type = type;
        this.fileName = fileName;
        this.mediaFilePath = mediaFilePath;
        this.thumbnailFilePath = thumbnailFilePath;
        this.videoCoverFilePath = videoCoverFilePath;
        this.date = date;
        this.lastModified = lastModified;
    }
}

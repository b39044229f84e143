/*
 * Holds one local picture or video entry as a leaf node for the adapter library's node tree: its
 * paths, name, date, tag, modification time and selection flag. It can pass between components as
 * a Parcelable. writeToParcel writes the fields in a fixed order, and the Parcel constructor reads
 * them back in that same order, so both must change together.
 */
package hik.isee.gallery.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

/**
 * 本地图片
 */
@Keep
public class LocalPicture extends BaseNode implements Parcelable {

    private ImageType mType;
    private String mName;
    private String mImagePath;
    private String mVideoPath;
    private String mThumbnailsPath;
    private long mLastModified;
    private boolean mIsSelected;
    private String mDate;
    private String mTag;


    public LocalPicture() {
    }

    /**
     * Returns null because an entry has no children in the node tree.
     */
    @Override
    public List<BaseNode> getChildNode() {
        return null;
    }

    public String getDate() {
        return mDate;
    }

    public String getImagePath() {
        return mImagePath;
    }

    public long getLastModified() {
        return mLastModified;
    }

    public String getName() {
        return mName;
    }

    public String getTag() {
        return mTag;
    }

    public String getThumbnailsPath() {
        return mThumbnailsPath;
    }

    public ImageType getType() {
        return mType;
    }

    public String getVideoPath() {
        return mVideoPath;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public void setDate(String date) {
        mDate = date;
    }

    public void setImagePath(String imagePath) {
        mImagePath = imagePath;
    }

    public void setLastModified(long lastModified) {
        mLastModified = lastModified;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setSelected(boolean selected) {
        mIsSelected = selected;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    public void setThumbnailsPath(String thumbnailsPath) {
        mThumbnailsPath = thumbnailsPath;
    }

    public void setType(ImageType type) {
        mType = type;
    }

    public void setVideoPath(String videoPath) {
        mVideoPath = videoPath;
    }

    /**
     * 图片类型 ，图片|视频
     */
    public enum ImageType {
        /**
         * 图片
         */
        PICTURE,
        /**
         * 视频
         */
        VIDEO
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The enum is stored by ordinal, with -1 for null: VIDEO is written as 1 and PICTURE as 0,
        // so reordering the ImageType constants changes how ordinals map back.
        dest.writeInt(this.mType == null ? -1 : this.mType.ordinal());
        dest.writeString(this.mName);
        dest.writeString(this.mImagePath);
        dest.writeString(this.mVideoPath);
        dest.writeString(this.mThumbnailsPath);
        dest.writeLong(this.mLastModified);
        // The flag is written as a single byte, 1 for true and 0 for false, to match the readByte
        // check in the constructor.
        dest.writeByte(this.mIsSelected ? (byte) 1 : (byte) 0);
        dest.writeString(this.mDate);
        dest.writeString(this.mTag);
    }

    protected LocalPicture(Parcel in) {
        int tmpMType = in.readInt();
        // -1 restores a null type; any other value indexes ImageType.values(), so an out-of-range
        // value throws ArrayIndexOutOfBoundsException.
        this.mType = tmpMType == -1 ? null : ImageType.values()[tmpMType];
        this.mName = in.readString();
        this.mImagePath = in.readString();
        this.mVideoPath = in.readString();
        this.mThumbnailsPath = in.readString();
        this.mLastModified = in.readLong();
        // Any nonzero byte reads back as selected.
        this.mIsSelected = in.readByte() != 0;
        this.mDate = in.readString();
        this.mTag = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild instances and arrays from a Parcel; it delegates
     * to the protected Parcel constructor.
     */
    public static final Parcelable.Creator<LocalPicture> CREATOR = new Parcelable.Creator<LocalPicture>() {
        @Override
        public LocalPicture createFromParcel(Parcel source) {
            return new LocalPicture(source);
        }

        @Override
        public LocalPicture[] newArray(int size) {
            return new LocalPicture[size];
        }
    };
}

// Stand-in for the maker's JPEG frame record (bytes, length, width, height).
package hik.common.hi.core.function.media.entity;

public class HiPictureData {
    public final byte[] data;
    public final int size;
    public final int width;
    public final int height;

    public HiPictureData(byte[] data, int size, int width, int height) {
        this.data = data;
        this.size = size;
        this.width = width;
        this.height = height;
    }
}

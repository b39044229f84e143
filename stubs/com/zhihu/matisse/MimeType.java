// Stand-in for Matisse's MimeType (com.zhihu.matisse, not served): the media types a pick may return.
package com.zhihu.matisse;

public enum MimeType {
    JPEG("image/jpeg"), PNG("image/png"), MP4("video/mp4");

    final String mimeType;

    MimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}

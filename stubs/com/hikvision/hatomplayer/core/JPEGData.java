// Stand-in for the player SDK's captured JPEG frame.
package com.hikvision.hatomplayer.core;

public class JPEGData {
    public byte[] mJpegBuffer;
    public int mJpegSize;
    public int mOriginalWidth;
    public int mOriginalHeight;
}

// Stand-in for the stream client SDK's watermark position.
package com.hikvision.hpsclient;

public class WaterOffset {
    public final int x;
    public final int y;

    public WaterOffset(int x, int y) {
        this.x = x;
        this.y = y;
    }
}

// Stand-in for the stream client SDK's watermark settings.
package com.hikvision.hpsclient;

import java.util.List;

public class WaterConfig {
    public final int enable;
    public final List<String> texts;
    public final List<WaterOffset> offsets;
    public final int fontSize;
    public final int alpha;

    public WaterConfig(int enable, List<String> texts, List<WaterOffset> offsets, int fontSize, int alpha) {
        this.enable = enable;
        this.texts = texts;
        this.offsets = offsets;
        this.fontSize = fontSize;
        this.alpha = alpha;
    }
}

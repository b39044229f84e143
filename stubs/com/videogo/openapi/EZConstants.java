// Stand-in for the EZVIZ SDK's constants.
package com.videogo.openapi;

public class EZConstants {
    public enum EZPTZAction { EZPTZActionSTART, EZPTZActionSTOP }

    public enum EZPTZCommand { EZPTZCommandLeft, EZPTZCommandRight, EZPTZCommandUp, EZPTZCommandDown, EZPTZCommandZoomIn, EZPTZCommandZoomOut }

    public enum EZVideoLevel {
        VIDEO_LEVEL_FLUNET(0), VIDEO_LEVEL_BALANCED(1), VIDEO_LEVEL_HD(2), VIDEO_LEVEL_SUPERCLEAR(3);

        private final int level;

        EZVideoLevel(int level) {
            this.level = level;
        }

        public int getVideoLevel() {
            return level;
        }
    }

    public enum EZPlaybackRate { EZ_PLAYBACK_RATE_1, EZ_PLAYBACK_RATE_2, EZ_PLAYBACK_RATE_4, EZ_PLAYBACK_RATE_8, EZ_PLAYBACK_RATE_16 }

    public enum EZCloudPlaybackRate { EZ_CLOUD_PLAYBACK_RATE_1, EZ_CLOUD_PLAYBACK_RATE_4, EZ_CLOUD_PLAYBACK_RATE_8, EZ_CLOUD_PLAYBACK_RATE_16, EZ_CLOUD_PLAYBACK_RATE_32 }
}

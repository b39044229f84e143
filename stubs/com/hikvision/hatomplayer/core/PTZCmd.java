// Stand-in for the player SDK's PTZ command annotations.
package com.hikvision.hatomplayer.core;

public class PTZCmd {
    public @interface Action {
    }

    public @interface Control {
    }

    public @interface Cruise {
    }

    public @interface Preset {
    }
}

// Stand-in for the player SDK's fisheye correction types (0 PTZ, 1 180, 2 360, 4-7 3D).
package com.hikvision.hatomplayer.core;

import androidx.annotation.IntDef;

@IntDef({0, 1, 2, 4, 5, 6, 7})
public @interface CorrectType {
}

// Stand-in for the player SDK's fisheye mounting places.
package com.hikvision.hatomplayer.core;

import androidx.annotation.IntDef;

@IntDef({1, 2, 3})
public @interface PlaceType {
}

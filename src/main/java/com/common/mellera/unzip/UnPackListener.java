package com.common.mellera.unzip;

import java.util.ArrayList;

/**
 * The result of an asynchronous unpack.
 */
public interface UnPackListener {
    void onUnpack(H5Pack h5Pack);

    void onUnpackAll(ArrayList<H5Pack> h5Packs);

    void onUnpackFail();
}

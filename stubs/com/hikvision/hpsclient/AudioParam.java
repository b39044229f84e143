// Stand-in for the stream client SDK's talk audio description.
package com.hikvision.hpsclient;

public class AudioParam {
    public int encodeType;
}

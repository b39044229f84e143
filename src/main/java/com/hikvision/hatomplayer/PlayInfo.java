package com.hikvision.hatomplayer;

import androidx.annotation.Keep;

import com.hikvision.hatomplayer.core.Quality;
import com.hikvision.hpsclient.WaterConfig;

/**
 * Playback configuration
 */
@Keep
public class PlayInfo implements Cloneable {
    /**
     * PlayerImpl.startPlay copies only from and token into its stored PlayInfo, and startUrlPlay
     * copies only url and token.
     */
    public String from;//Start time
    public String to;//End time
    public String deviceSerial;//device serial number
    public int channelNum;//Channel number
    public String verifyCode;//Device verification code
    public String url;//Playback address
    public int playBuffer;
    public Quality streamType;
    public boolean isDeviceRecord;
    public String token;
    public WaterConfig waterConfig;//watermark configuration
    public String secretKey;
    public boolean privateData;
    public boolean hardDecode; //use hard decode
    public String talkUrl;
    public int timeout;

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}

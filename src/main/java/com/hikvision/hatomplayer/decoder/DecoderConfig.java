package com.hikvision.hatomplayer.decoder;

/**
 * Decoder settings read when a stream is opened: hardware decoding, the stream's secret key and
 * whether private data (rules, targets) is drawn.
 */
public class DecoderConfig {
    public static boolean hardDecode;
    public static String secretKey;
    public static boolean privateData;
}

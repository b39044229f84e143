/*
 * An open call records the codec type; until one succeeds the type stays -1 and the matching
 * decode or encode returns -1, as it also does when out is too small. Both directions loop sample
 * by sample through the static converters, which find their segment with segment() over the two
 * tables.
 */
package com.hikvision.audio;

/**
 * G.711 codec of the talk audio: type 1 is mu-law, type 2 is A-law, 8 bits a sample against 16-bit little-endian PCM.
 * Other types are refused when opened.
 */
class AudioCodec {
    private static final int[] SEG_A_END = {0x1F, 0x3F, 0x7F, 0xFF, 0x1FF, 0x3FF, 0x7FF, 0xFFF};
    private static final int[] SEG_U_END = {0x3F, 0x7F, 0xFF, 0x1FF, 0x3FF, 0x7FF, 0xFFF, 0x1FFF};
    private int decoderType = -1;
    private int encoderType = -1;

    public int openAudioDecoder(int type) {
        // Types other than 1 and 2 leave the current type unchanged and return this error code.
        if (type != 1 && type != 2) return -2147483643;
        decoderType = type;
        return 0;
    }

    public int openAudioEncoder(int type) {
        if (type != 1 && type != 2) return -2147483643;
        encoderType = type;
        return 0;
    }

    /** Returns the PCM byte count written to out. */
    public int decodeAudioData(byte[] in, int length, byte[] out) {
        // out needs two bytes per input byte: 160 input bytes need at least 320.
        if (decoderType < 0 || out.length < length * 2) return -1;
        for (int i = 0; i < length; i++) {
            int pcm = decoderType == 2 ? alawToLinear(in[i]) : ulawToLinear(in[i]);
            out[2 * i] = (byte) pcm;
            out[2 * i + 1] = (byte) (pcm >> 8);
        }
        return length * 2;
    }

    /** Returns the encoded byte count written to out. */
    public int encodeAudioData(byte[] in, int length, byte[] out) {
        // An odd trailing byte is dropped: length 321 gives 160 samples.
        int samples = length / 2;
        if (encoderType < 0 || out.length < samples) return -1;
        for (int i = 0; i < samples; i++) {
            // The low byte is masked so its sign does not spread, and the cast keeps the high
            // byte's sign, so bytes 0x00, 0x80 read as -32768.
            int pcm = (short) ((in[2 * i] & 0xff) | (in[2 * i + 1] << 8));
            out[i] = encoderType == 2 ? linearToAlaw(pcm) : linearToUlaw(pcm);
        }
        return samples;
    }

    /**
     * Index of the first end not below value, or 8 when value passes them all; e.g. 40 against
     * SEG_A_END gives 1.
     */
    private static int segment(int value, int[] ends) {
        for (int i = 0; i < ends.length; i++) {
            if (value <= ends[i]) return i;
        }
        return ends.length;
    }

    static byte linearToAlaw(int pcm) {
        int mask;
        // A-law works on the top 13 bits; a negative value is folded to its magnitude minus one
        // and its sign is carried by the mask.
        pcm >>= 3;
        if (pcm >= 0) {
            mask = 0xD5;
        } else {
            mask = 0x55;
            pcm = -pcm - 1;
        }
        int seg = segment(pcm, SEG_A_END);
        if (seg >= 8) return (byte) (0x7F ^ mask);
        int aval = seg << 4;
        // Segments 0 and 1 share one step size, so both take bits 1 to 4; e.g. 40 lands in segment
        // 1 with 20 & 0xF = 4, giving 0x14 before the mask.
        aval |= seg < 2 ? (pcm >> 1) & 0xF : (pcm >> seg) & 0xF;
        return (byte) (aval ^ mask);
    }

    static int alawToLinear(byte value) {
        // Undoes the 0x55 part of the encode mask, leaving 0x80 set for a positive sample: 0
        // encodes to 0xD5, and 0xD5 decodes to 8.
        int a = (value ^ 0x55) & 0xff;
        int t = (a & 0xF) << 4;
        int seg = (a & 0x70) >> 4;
        if (seg == 0) {
            t += 8;
        } else {
            t += 0x108;
            if (seg > 1) t <<= seg - 1;
        }
        return (a & 0x80) != 0 ? t : -t;
    }

    static byte linearToUlaw(int pcm) {
        int mask;
        // Values beyond 8159 are clipped and 33 added as bias, so 32767 becomes 8192, passes
        // SEG_U_END and comes out as 0x80 through the seg >= 8 line.
        pcm >>= 2;
        if (pcm < 0) {
            pcm = -pcm;
            mask = 0x7F;
        } else {
            mask = 0xFF;
        }
        if (pcm > 8159) pcm = 8159;
        pcm += 0x84 >> 2;
        int seg = segment(pcm, SEG_U_END);
        if (seg >= 8) return (byte) (0x7F ^ mask);
        return (byte) (((seg << 4) | ((pcm >> (seg + 1)) & 0xF)) ^ mask);
    }

    static int ulawToLinear(byte value) {
        // Inverts the code, rebuilds the biased magnitude from mantissa and exponent, then removes
        // the 0x84 bias with the sign: 0 encodes to 0xFF and 0xFF decodes back to 0.
        int u = ~value & 0xff;
        int t = ((u & 0xF) << 3) + 0x84;
        t <<= (u & 0x70) >> 4;
        return (u & 0x80) != 0 ? 0x84 - t : t - 0x84;
    }
}

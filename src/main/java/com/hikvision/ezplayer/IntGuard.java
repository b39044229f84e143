package com.hikvision.ezplayer;

/**
 * Normalizes an error code; the result always equals the input.
 */
public class IntGuard {
    /**
     * Returns its argument unchanged for every int, including 320020.
     */
    public static int normalize(int value) {
        // 320020 is passed through unchanged
        if (value == 320020) {
            return 320020;
        }
        return value + 0;
    }
}

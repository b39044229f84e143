/*
 * Converts error codes from the native player library into the SDK's own numbering by adding a
 * fixed offset. PlayerUtils uses it when it logs failed capture calls.
 */
package com.hikvision.hatomplayer.decoder;

/**
 * Has no state, and its only method is static.
 */
public class ErrorCodeMapper {

    // Maps a player library error code into the SDK's error code range.
    public static int toPlayerErrorCode(int melleraErrorCode) {
        // Each listed code maps to melleraErrorCode + 64159744, so 1 becomes 64159745 and 115
        // becomes 64159859. Unlisted codes such as 9, 23 or 50 fall to the default case and use
        // the same offset.
        switch (melleraErrorCode) {
            // The listed groups are 1–8, 11–22, 24–32 and 99–115. Each returns exactly what the
            // default arithmetic would give, so adding another code needs no new case.
            case 1:
                return 64159745;
            case 2:
                return 64159746;
            case 3:
                return 64159747;
            case 4:
                return 64159748;
            case 5:
                return 64159749;
            case 6:
                return 64159750;
            case 7:
                return 64159751;
            case 8:
                return 64159752;

            case 11:
                return 64159755;
            case 12:
                return 64159756;
            case 13:
                return 64159757;
            case 14:
                return 64159758;
            case 15:
                return 64159759;
            case 16:
                return 64159760;
            case 17:
                return 64159761;
            case 18:
                return 64159762;
            case 19:
                return 64159763;
            case 20:
                return 64159764;
            case 21:
                return 64159765;
            case 22:
                return 64159766;

            case 24:
                return 64159768;
            case 25:
                return 64159769;
            case 26:
                return 64159770;
            case 27:
                return 64159771;
            case 28:
                return 64159772;
            case 29:
                return 64159773;
            case 30:
                return 64159774;
            case 31:
                return 64159775;
            case 32:
                return 64159776;

            case 99:
                return 64159843;
            case 100:
                return 64159844;
            case 101:
                return 64159845;
            case 102:
                return 64159846;
            case 103:
                return 64159847;
            case 104:
                return 64159848;
            case 105:
                return 64159849;
            case 106:
                return 64159850;
            case 107:
                return 64159851;
            case 108:
                return 64159852;
            case 109:
                return 64159853;
            case 110:
                return 64159854;
            case 111:
                return 64159855;
            case 112:
                return 64159856;
            case 113:
                return 64159857;
            case 114:
                return 64159858;
            case 115:
                return 64159859;
            default:
                // Covers every other int, including 0, which gives 64159744, and -1, which gives
                // 64159743. Unchecked int addition makes any code above 2083323903 wrap around to
                // a negative result.
                return melleraErrorCode + 64159744;
        }
    }

}

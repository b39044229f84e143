/*
 * Holds server error codes as string constants, implicitly public static final because they sit in
 * an interface, for callers to match against error code strings.
 */
package hik.isee.upm;

import androidx.annotation.Keep;

@Keep
public interface UpmErrorCode {
    /**
     * The constants are strings, so a match means equal text, with the case and digits exactly as
     * written here.
     */
    String unknownError = "0x06b00003";
    String notLogin = "0x0390002";
    String ipOrMacLimit = "0x06b01002";
    String userNotExit = "0x06b01006";
    String passwordError = "0x06b01007";
    String adAuthFail = "0x06b01008";
    String userForbidden = "0x06b0100c";
    String weakPassword = "0x06b0100d";
    String passwordExpired = "0x06b0100f";
    String oldPasswordWrong = "0x06b01017";
    String captchaError = "0x06b0101e";
    String captchaEmpty = "0x06b0101f";
    String firstLogin = "0x06b0101a";
    String userLocked = "0x06b0101b";
    String autoLoginTokenInvalid = "0x06b01020";
    String unconfigMultiLine = "0x06b01021";
    String onlineUsersExceeded = "0x06b01022";
    String phoneNotInBasicInfo = "0x06b01023";
    String verifyCodeExpiredOrIncorrect = "0x06b01024";
    String phoneCorrespondsMultiplePersons = "0x06b01025";
}

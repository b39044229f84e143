/*
 * Builds user-facing messages from error codes and stream qualities, reading the texts from string
 * resources through ResourceUtils. Query and talk messages check a fixed set of codes first. Other
 * codes are joined to a failure prefix and shown either raw or as an eight-digit 0x hex string via
 * toHexCode, depending on the flag passed down. The two formatError helpers share the same
 * branches and differ only in whether that flag reaches toHexCode.
 */
package hik.isee.vmsphone.text;

import android.text.TextUtils;

import androidx.annotation.StringRes;

import com.mellera.utils.ResourceUtils;
import com.hikvision.hatomplayer.core.Quality;

import hik.isee.vmsphone.R;
import hik.isee.vmsphone.model.TalkStatus;

import java.text.MessageFormat;

public class ErrorMessages {
    /**
     * 错误码转十六进制
     *
     * @param isShowErrorCode 是否显示错误码
     * @param errorCode       错误码值
     * @return 返回十六进制错误码
     */
    public static String toHexCode(boolean isShowErrorCode, String errorCode) {
        // When the flag is true the code comes back unchanged, so callers passing true get the raw
        // value, not hex.
        if (isShowErrorCode) {
            return errorCode;
        }
        if (TextUtils.isEmpty(errorCode)) {
            return "";
        }
        // Codes already in hex form pass through rather than being parsed as decimal.
        if (errorCode.startsWith("0x")) {
            return errorCode;
        }
        // Parses the code as a decimal int, so non-numeric or out-of-range input throws
        // NumberFormatException. Negative values become their 32-bit two's complement hex; for
        // example, -1 gives ffffffff.
        String hexErrorCode = Integer.toHexString(Integer.parseInt(errorCode));
        StringBuilder content = new StringBuilder(hexErrorCode);
        // Left-pads to 8 hex digits: 255 becomes ff, then 000000ff, and is returned as 0x000000ff.
        if (content.length() < 8) {
            int zeroCount = 8 - content.length();
            for (int k = 0; k < zeroCount; k += 1) {
                content.insert(0, "0");
            }
        }
        return MessageFormat.format("{0}{1}", "0x", content.toString());
    }

    /**
     * Returns prefix,detail, where the prefix is the internalError string. -2 reads as a timeout,
     * and -1, -3 and -4 as a connect error; other codes always go through toHexCode as hex.
     */
    private static String formatError(@StringRes int internalError, String errorCode) {
        String errorMessage;
        if (TextUtils.equals(errorCode, "-2")) {
            errorMessage = ResourceUtils.getString(R.string.vmsphone_time_out_error);
        } else if (TextUtils.equals(errorCode, "-1") || TextUtils.equals(errorCode, "-3") || TextUtils.equals(errorCode, "-4")) {
            errorMessage = ResourceUtils.getString(R.string.vmsphone_connect_error);
        } else if (TextUtils.equals(errorCode, "63963157")) {
            // This code also swaps the prefix for the device connect failure text.
            internalError = R.string.vmsphone_device_connect_fail;
            errorMessage = ResourceUtils.getString(R.string.vmsphone_stream_psw_error);
        } else {
            errorMessage = toHexCode(false, errorCode);
        }

        return MessageFormat.format("{0},{1}", ResourceUtils.getString(internalError), errorMessage);
    }

    /**
     * Same mapping as the two-argument overload, except that unmatched codes keep the caller's
     * flag, so they may be shown raw.
     */
    private static String formatError(@StringRes int internalError, String errorCode, boolean isShowErrorCode) {
        String errorMessage;
        if (TextUtils.equals(errorCode, "-2")) {
            errorMessage = ResourceUtils.getString(R.string.vmsphone_time_out_error);
        } else if (TextUtils.equals(errorCode, "-1") || TextUtils.equals(errorCode, "-3") || TextUtils.equals(errorCode, "-4")) {
            errorMessage = ResourceUtils.getString(R.string.vmsphone_connect_error);
        } else if (TextUtils.equals(errorCode, "63963157")) {
            internalError = R.string.vmsphone_device_connect_fail;
            errorMessage = ResourceUtils.getString(R.string.vmsphone_stream_psw_error);
        } else {
            errorMessage = toHexCode(isShowErrorCode, errorCode);
        }

        return MessageFormat.format("{0},{1}", ResourceUtils.getString(internalError), errorMessage);
    }

    /**
     * 获取查询错误信息
     *
     * @param isShowErrorCode 是否显示错误码
     * @param dataType        数据类型
     * @param errorCode       错误码值
     * @return 返回查询错误信息
     */
    public static String getQueryErrorMessage(boolean isShowErrorCode, String dataType, String errorCode) {
        String errorMessage;
        // A null dataType throws NullPointerException, as any switch on a null String does.
        switch (dataType) {
            case "63963141":
                errorMessage = formatError(R.string.vmsphone_query_camera_info_fail, errorCode);
                break;
            case "63963142":
                errorMessage = formatError(R.string.vmsphone_query_device_info_fail, errorCode);
                break;
            case "63963143":
                errorMessage = formatError(R.string.vmsphone_query_preview_params_fail, errorCode);
                break;
            // Only the record segments query passes isShowErrorCode on; the other failure cases
            // always show hex.
            case "63963144":
                errorMessage = formatError(R.string.vmsphone_query_record_segments_fail, errorCode, isShowErrorCode);
                break;
            case "63963145":
                errorMessage = formatError(R.string.vmsphone_query_voice_talk_params_fail, errorCode);
                break;
            // Empty-result and missing-privilege codes map to a single message with no code
            // appended.
            case "63963151":
                errorMessage = ResourceUtils.getString(R.string.vmsphone_query_camera_info_empty);
                break;
            case "63963152":
                errorMessage = ResourceUtils.getString(R.string.vmsphone_query_device_info_empty);
                break;
            case "63963153":
                errorMessage = ResourceUtils.getString(R.string.vmsphone_record_segments_empty);
                break;
            case "63963154":
                errorMessage = ResourceUtils.getString(R.string.vmsphone_record_segments_url_empty);
                break;
            case "63963155":
                errorMessage = ResourceUtils.getString(R.string.vmsphone_playback_rec_location_empty);
                break;
            case "63963156":
                errorMessage = ResourceUtils.getString(R.string.vmsphone_talk_channel_empty);
                break;
            case "63963161":
                errorMessage = ResourceUtils.getString(R.string.vmsphone_preview_privilege_null);
                break;
            case "63963162":
                errorMessage = ResourceUtils.getString(R.string.vmsphone_playback_privilege_null);
                break;
            // An unknown dataType is itself treated as the error code, under the device connect
            // failure prefix.
            default:
                errorMessage = MessageFormat.format("{0},{1}", ResourceUtils.getString(R.string.vmsphone_device_connect_fail),
                        toHexCode(isShowErrorCode, dataType));
                break;
        }
        return errorMessage;
    }

    /**
     * 获取视频质量名称
     *
     * @param quality 视频质量
     * @return 返回视频质量名称
     */
    public static String getQualityName(Quality quality) {
        String qualityName;
        // A null quality throws NullPointerException from the enum switch. Values other than the
        // three listed fall back to the standard name.
        switch (quality) {
            case MAIN_STREAM_HIGH:
                qualityName = ResourceUtils.getString(R.string.isecurephone_vms_quality_high_name);
                break;
            case SUB_STREAM_STANDARD:
                qualityName = ResourceUtils.getString(R.string.isecurephone_vms_quality_standard_name);
                break;
            case SUB_STREAM_LOW:
                qualityName = ResourceUtils.getString(R.string.isecurephone_vms_quality_fluent_name);
                break;
            default:
                qualityName = ResourceUtils.getString(R.string.isecurephone_vms_quality_standard_name);
        }
        return qualityName;
    }

    /**
     * 获取对讲错误信息
     *
     * @param isShowErrorCode 是否显示错误码
     * @param entityErrorCode 错误码值
     * @param errorDetail     错误详情（未使用）
     * @param status          对讲状态
     * @return 返回对讲错误信息
     */
    public static String getTalkErrorMessage(boolean isShowErrorCode, String entityErrorCode, String errorDetail, @TalkStatus int status) {
        // Stays empty for any status other than 2 and 3, so callers get an empty string rather
        // than null.
        String errorMessage = "";
        switch (status) {
            case 2:
                if (TextUtils.equals(entityErrorCode, "63963163")) {
                    errorMessage = ResourceUtils.getString(R.string.vmsphone_voice_talk_privilege_null);
                } else if (TextUtils.equals(entityErrorCode, "63963156")) {
                    errorMessage = ResourceUtils.getString(R.string.vmsphone_talk_channel_empty);
                } else if (TextUtils.equals(entityErrorCode, "63963145")) {
                    errorMessage = ResourceUtils.getString(R.string.vmsphone_talk_failed);
                } else {
                    // An unmatched start failure shows its code only when the flag is set.
                    // toHexCode with true returns the code raw, and it is appended with no
                    // separator.
                    if (isShowErrorCode) {
                        errorMessage = MessageFormat.format("{0}{1}", ResourceUtils.getString(R.string.vmsphone_start_talk_fail), toHexCode(true, entityErrorCode));
                    } else {
                        errorMessage = ResourceUtils.getString(R.string.vmsphone_talk_failed);
                    }
                }
                break;
            case 3:
                // Status 3 ignores which code arrived and differs from the generic talk failure
                // only when the flag is set.
                if (isShowErrorCode) {
                    final String errorTag = ResourceUtils.getString(R.string.vmsphone_talk_exception_error);
                    final String errorCode = toHexCode(true, entityErrorCode);
                    errorMessage = MessageFormat.format("{0}{1}", errorTag, errorCode);
                } else {
                    errorMessage = ResourceUtils.getString(R.string.vmsphone_talk_failed);
                }
                break;
            default:
                break;
        }
        return errorMessage;
    }
}

/*
 * Turns an error code string from device-adding calls into a user-facing message taken from string
 * resources. describeError lowercases the code and then picks a resource by exact match. Vendor
 * hex codes go through formatErrorMessage, and the negative codes "-1" to "-4" that
 * ExceptionHandler assigns to local network failures get plain messages. Any code that does not
 * match gets a generic failure message with the code appended. The private hex helpers are reached
 * only from describeError, and every call passes a null code.
 */
package hik.isee.dmphone

import androidx.annotation.StringRes

import com.gxlog.GLog
import com.mellera.utils.ResourceUtils

import java.text.MessageFormat

object DmDescUtils {
    /**
     * Left-pads the hex form of code with zeros to eight digits and prefixes 0x, e.g. 255 gives
     * "ff", which becomes "0x000000ff". Negative values already give eight digits, so -1 becomes
     * "0xffffffff".
     */
    private fun toHexCode(code: Int): String {
        val sb = StringBuilder(Integer.toHexString(code))
        if (sb.length < 8) {
            // The range end is computed once before the loop, so inserting zeros does not shrink
            // the remaining count: "ff" gets exactly 6 zeros.
            for (i in 0 until 8 - sb.length) {
                sb.insert(0, "0")
            }
        }
        // MessageFormat here only concatenates the prefix and the padded digits.
        return MessageFormat.format("{0}{1}", "0x", sb.toString())
    }

    /**
     * Joins the resource text with the formatted code; a null code adds an empty suffix, so the
     * result is the resource text alone.
     */
    private fun formatErrorMessage(@StringRes descId: Int, code: Int?): String {
        val errorCodeFormat = if (code == null) "" else toHexCode(code)
        return MessageFormat.format("{0}{1}", ResourceUtils.getString(descId), errorCodeFormat)
    }

    /**
     * msg is only logged; the returned text depends on errorCode alone.
     */
    fun describeError(errorCode: String, msg: String): String {
        GLog.e("DMDescUtils","errorCode is $errorCode , msg is $msg")
        // Lowercasing lets uppercase hex digits match the lowercase branch keys, e.g. "0x0281103A"
        // selects the same message as "0x0281103a". Several codes from different groups share one
        // resource.
        val code = errorCode.toLowerCase()
        // Matching is by exact string, so a code without the 0x prefix or with different zero
        // padding falls to the else branch. That branch appends the lowercased code, e.g. "0xABC"
        // yields the generic text followed by "0xabc". "-2" is the timeout case; the other
        // negative codes share the add-failure text.
        return when (code) {
            "0x02811002" -> formatErrorMessage(R.string.isecurephone_dmphone_error_device_already_exist_msg, null)
            "0x02811003" -> formatErrorMessage(R.string.isecurephone_dmphone_error_device_not_exist_msg, null)
            "0x02811004" -> formatErrorMessage(R.string.isecurephone_dmphone_error_device_is_offline_msg, null)
            "0x02811037" -> formatErrorMessage(R.string.isecurephone_dmphone_error_device_verify_code_error_msg, null)
            "0x02811038" -> formatErrorMessage(R.string.isecurephone_dmphone_error_device_serial_num_illegal_msg, null)
            "0x02811039" -> formatErrorMessage(R.string.isecurephone_dmphone_error_device_added_by_myself_msg, null)
            "0x0281103a" -> formatErrorMessage(R.string.isecurephone_dmphone_error_device_added_by_other_msg, null)
            "0x0281103e" -> formatErrorMessage(R.string.isecurephone_dmphone_error_ezviz_function_not_open_msg, null)
            "0x02814000" -> formatErrorMessage(R.string.isecurephone_dmphone_error_region_not_exist_msg, null)
            "0x02830022" -> formatErrorMessage(R.string.isecurephone_dmphone_error_user_not_exist_msg, null)

            "0x02f11140" -> formatErrorMessage(R.string.isecurephone_dmphone_error_ezviz_device_type_code_illegal_msg, null)
            "0x02f11142" -> formatErrorMessage(R.string.isecurephone_dmphone_error_device_added_by_myself_msg, null)
            "0x02f11145" -> formatErrorMessage(R.string.isecurephone_dmphone_error_ezviz_function_not_open_msg, null)
            "0x02f11156" -> formatErrorMessage(R.string.isecurephone_dmphone_error_device_verify_code_error_msg, null)
            "0x02f11157" -> formatErrorMessage(R.string.isecurephone_dmphone_error_device_added_by_other_msg, null)
            "0x02f11158" -> formatErrorMessage(R.string.isecurephone_dmphone_error_device_serial_num_illegal_msg, null)
            "0x02f11159" -> formatErrorMessage(R.string.isecurephone_dmphone_error_device_is_offline_msg, null)
            "0x02f19089" -> formatErrorMessage(R.string.isecurephone_dmphone_error_user_not_exist_msg, null)

            "0x05011023" -> formatErrorMessage(R.string.isecurephone_dmphone_error_ezviz_function_not_open_msg, null)
            "0x05011032" -> formatErrorMessage(R.string.isecurephone_dmphone_error_device_not_exist_msg, null)
            "0x05011033" -> formatErrorMessage(R.string.isecurephone_dmphone_error_device_is_offline_msg, null)
            "0x05011034" -> formatErrorMessage(R.string.isecurephone_dmphone_error_device_verify_code_error_msg, null)
            "0x05011036" -> formatErrorMessage(R.string.isecurephone_dmphone_error_device_added_by_other_msg, null)
            "0x05011037" -> formatErrorMessage(R.string.isecurephone_dmphone_error_device_serial_num_illegal_msg, null)
            "0x0501102e" -> formatErrorMessage(R.string.isecurephone_dmphone_error_device_already_exist_msg, null)
            "0x05011008" -> formatErrorMessage(R.string.isecurephone_dmphone_error_ezviz_device_name_already_have_msg, null)

            "0x12c30401" -> formatErrorMessage(R.string.isecurephone_dmphone_error_device_already_exist_msg, null)
            "0x12c0100b" -> formatErrorMessage(R.string.isecurephone_dmphone_error_ezviz_function_not_open_msg, null)
            "0x12c01006" -> formatErrorMessage(R.string.isecurephone_dmphone_error_device_is_offline_msg, null)
            "0x12c01004" -> formatErrorMessage(R.string.isecurephone_dmphone_error_device_serial_num_illegal_msg, null)
            "0x12c01003" -> formatErrorMessage(R.string.isecurephone_dmphone_error_device_verify_code_error_msg, null)
            "0x12c0100c" -> formatErrorMessage(R.string.isecurephone_dmphone_error_region_not_exist_msg, null)
            "0x12c01002" -> formatErrorMessage(R.string.isecurephone_dmphone_error_user_not_have_region_permission_msg, null)
            "0x12c01007" -> formatErrorMessage(R.string.isecurephone_dmphone_error_device_added_by_other_msg, null)
            "0x12c11039" -> formatErrorMessage(R.string.isecurephone_dmphone_error_device_added_by_myself_msg, null)
            "0x12c01005" -> formatErrorMessage(R.string.isecurephone_dmphone_error_device_not_exist_msg, null)
            "0x12c01000" -> formatErrorMessage(R.string.isecurephone_dmphone_error_user_not_exist_msg, null)
            "-1" -> ResourceUtils.getString(R.string.isecurephone_dmphone_add_device_fail_msg)
            "-2" -> ResourceUtils.getString(R.string.isecurephone_dmphone_time_out_msg)
            "-3" , "-4" -> ResourceUtils.getString(R.string.isecurephone_dmphone_add_device_fail_msg)

            else -> ResourceUtils.getString(R.string.isecurephone_dmphone_add_device_fail_with_error_code_msg) + code
        }
    }
}

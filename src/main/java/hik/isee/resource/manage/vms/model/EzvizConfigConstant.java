/*
 * Keeps an app key and an access token in mutable static fields, shared by all code in the
 * process.
 */
package hik.isee.resource.manage.vms.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

@Keep
public class EzvizConfigConstant {
    public static String EZVIZ_APP_KEY = "";    //萤石appKey
    public static String EZVIZ_ACESS_TOKEN = "";    //萤石token

    /**
     * This returns true only when both values are non-empty; TextUtils.isEmpty treats null as
     * empty too.
     */
    public static Boolean haveEzvizConfig() {
        return !(TextUtils.isEmpty(EZVIZ_APP_KEY) || TextUtils.isEmpty(EZVIZ_ACESS_TOKEN));
    }

    /**
     * After this call, haveEzvizConfig returns false until both fields are set again.
     */
    public static void clearEzvizConfig() {
        EZVIZ_APP_KEY = "";
        EZVIZ_ACESS_TOKEN = "";
    }
}

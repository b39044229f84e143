/*
 * Builds one push configuration from the caller's arguments and the app package name, hands it to
 * the shared HiMessagePushManager singleton and then opens the connection. openPush picks the
 * channel from the product's release scope and whether a device token was given, openWebSocketPush
 * always uses WebSocket, and openUmengPush always uses Umeng with alternate connection turned off.
 * Every open method sets the attribute, the alternate-connect flag and any non-null callback
 * before calling open(), and closePush closes that same singleton.
 */
package hik.isee.core.ext;

import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;

import hik.common.hi.core.function.msg.business.HiMessagePushManager;
import hik.common.hi.core.function.msg.callback.OnHiMessagePushManagerCallback;
import hik.common.hi.core.function.msg.entity.HiPushAttribute;
import hik.common.hi.core.function.msg.entity.HiPushType;

public class PushHelper {

    public static void openPush(String pushUrl, String deviceToken, String appKey,
                                String miActivity, OnHiMessagePushManagerCallback callback) {
        HiPushAttribute hiPushAttribute = new HiPushAttribute();
        hiPushAttribute.setPushUrl(pushUrl);
        hiPushAttribute.setAppId(AppUtils.getAppPackageName());

        // Overseas builds use FCM or WebSocket and never set an app key; other builds set the app
        // key and use Umeng or WebSocket. For example, an overseas build with an empty token gets
        // WEBSOCKET, while a domestic build with a token gets UMENG.
        if (ServiceAddressUtils.isOverseasProduct()) {
            String secretKey = "secretKey";

            hiPushAttribute.setSecretKey(secretKey);
            // TextUtils.isEmpty treats null and "" alike, so a missing token falls back to
            // WebSocket and no token is stored.
            if (TextUtils.isEmpty(deviceToken)) {
                hiPushAttribute.setPushType(HiPushType.WEBSOCKET);
            } else {
                hiPushAttribute.setDeviceToken(deviceToken);
                hiPushAttribute.setPushType(HiPushType.FCM);
            }
        } else {
            String secretKey = "secretKey";

            hiPushAttribute.setSecretKey(secretKey);
            // The app key is set before the token check, so it is stored even when the channel
            // ends up as WebSocket.
            hiPushAttribute.setAppKey(appKey);
            if (TextUtils.isEmpty(deviceToken)) {
                hiPushAttribute.setPushType(HiPushType.WEBSOCKET);
            } else {
                hiPushAttribute.setDeviceToken(deviceToken);
                hiPushAttribute.setPushType(HiPushType.UMENG);
                // MiPush is switched on only on the Umeng path and only when an activity name is
                // given; otherwise the mipush flag is never set here.
                if (!TextUtils.isEmpty(miActivity)) {
                    hiPushAttribute.setMipush(true);
                    hiPushAttribute.setMiActivity(miActivity);
                }
            }
        }


        // Alternate connection is allowed here, unlike openUmengPush, which passes false.
        HiMessagePushManager.getInstance().setAllowAlternateConnect(true);
        HiMessagePushManager.getInstance().setPushAttribute(hiPushAttribute);
        // A null callback skips the setter, so the manager is not handed a null listener.
        if (callback != null) {
            HiMessagePushManager.getInstance().setHiMessagePushManagerCallback(callback);
        }
        HiMessagePushManager.getInstance().open();
    }

    /**
     * Skips the release-scope and token checks and sets neither app key nor token, only the URL,
     * app id, secret key and WebSocket type.
     */
    public static void openWebSocketPush(String pushUrl, OnHiMessagePushManagerCallback callback) {
        HiPushAttribute hiPushAttribute = new HiPushAttribute();
        hiPushAttribute.setPushUrl(pushUrl);
        hiPushAttribute.setAppId(AppUtils.getAppPackageName());

        String secretKey = "secretKey";

        hiPushAttribute.setSecretKey(secretKey);
        hiPushAttribute.setPushType(HiPushType.WEBSOCKET);

        HiMessagePushManager.getInstance().setPushAttribute(hiPushAttribute);
        HiMessagePushManager.getInstance().setAllowAlternateConnect(true);
        if (callback != null) {
            HiMessagePushManager.getInstance().setHiMessagePushManagerCallback(callback);
        }
        HiMessagePushManager.getInstance().open();
    }

    public static void openUmengPush(String pushUrl, String deviceToken, String appKey,
                                     String miActivity, OnHiMessagePushManagerCallback callback) {
        HiPushAttribute hiPushAttribute = new HiPushAttribute();
        hiPushAttribute.setPushUrl(pushUrl);
        hiPushAttribute.setAppId(AppUtils.getAppPackageName());

        String secretKey = "secretKey";

        hiPushAttribute.setSecretKey(secretKey);
        // The token is passed through unchecked: unlike openPush, an empty token does not fall
        // back to WebSocket here.
        hiPushAttribute.setDeviceToken(deviceToken);
        hiPushAttribute.setAppKey(appKey);
        hiPushAttribute.setPushType(HiPushType.UMENG);
        if (!TextUtils.isEmpty(miActivity)) {
            hiPushAttribute.setMipush(true);
            hiPushAttribute.setMiActivity(miActivity);
        }

        HiMessagePushManager.getInstance().setPushAttribute(hiPushAttribute);
        // Alternate connection is turned off for this forced-Umeng path, whereas the other two
        // open methods turn it on.
        HiMessagePushManager.getInstance().setAllowAlternateConnect(false);
        if (callback != null) {
            HiMessagePushManager.getInstance().setHiMessagePushManagerCallback(callback);
        }
        HiMessagePushManager.getInstance().open();
    }

    public static void closePush() {
        HiMessagePushManager.getInstance().close();
    }

}

/*
 * Reports the device's connection type to JavaScript and pushes a new result when it changes.
 * registerNetWorkReceiver replies at once with the current type, and on first use it registers a
 * connectivity broadcast receiver on the fragment's activity. Each broadcast goes through
 * updateConnectionInfo, which builds a type and extra-info object and compares it with lastInfo.
 * When the object differs, it sends the type through the callback that exec stored for that
 * fragment. getType maps the platform's type and subtype names onto wifi, ethernet, 2g, 3g, 4g or
 * unknown.
 */
package com.common.hatom.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.fragment.app.Fragment;

import com.common.hatom.annotation.JsMethod;
import com.common.hatom.annotation.Plugin;
import com.common.hatom.bean.Result;
import com.common.hatom.jsbridge.CallBackFunction;
import com.common.hatom.utils.LogUtils;

import com.alibaba.fastjson.JSON;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@Plugin(name = "NetworkManagerPlugin")
public class NetworkManagerPlugin extends MelleraPlugin {

    private static final String TAG = "NetworkManagerPlugin";
    public static int REACHABLE_VIA_CARRIER_DATA_NETWORK = 1;
    public static int REACHABLE_VIA_WIFI_NETWORK = 2;
    public static int NOT_REACHABLE = 0;
    /**
     * The TYPE_ constants are the values reported to JavaScript; the lowercase platform type and
     * subtype names below are matched against the network info in getType.
     */
    public static final String TYPE_WIFI = "wifi";
    public static final String TYPE_2G = "2g";
    public static final String TYPE_3G = "3g";
    public static final String TYPE_4G = "4g";
    public static final String TYPE_ETHERNET = "ethernet";
    public static final String TYPE_NONE = "none";
    public static final String TYPE_UNKNOWN = "unknown";
    public static final String WIFI = "wifi";
    public static final String WIMAX = "wimax";
    public static final String MOBILE = "mobile";
    public static final String FOUR_G = "4g";
    public static final String CELLULAR = "cellular";
    public static final String THREE_G = "3g";
    public static final String TWO_G = "2g";
    public static final String TYPE_ETHERNET_SHORT = "eth";
    public static final String LTE = "lte";
    public static final String ONEXRTT = "1xrtt";
    public static final String EHRPD = "ehrpd";
    public static final String HSUPA = "hsupa";
    public static final String HSDPA = "hsdpa";
    public static final String HSPA = "hspa";
    public static final String CDMA = "cdma";
    public static final String UMTS = "umts";
    public static final String EDGE = "edge";
    public static final String GPRS = "gprs";
    public static final String UMB = "umb";
    public static final String HSPA_PLUS = "hspa+";
    public static final String GSM = "gsm";

    private ConnectivityManager connectivityManager;

    private BroadcastReceiver netWorkReceiver;

    /**
     * Last snapshot sent by a broadcast, shared by every fragment that uses this instance; it
     * starts as null, so the first broadcast always sends.
     */
    private JSONObject lastInfo = null;

    private JSONObject getConnectionInfo(NetworkInfo info) {
        // A null info reports none; a network that exists but is not connected also reports none,
        // while still carrying its extra info.
        String type = "none";
        String extraInfo = "";
        if (info != null) {
            if (info.isConnected()) {
                type = getType(info);
            }
            extraInfo = info.getExtraInfo();
        }
        LogUtils.d(TAG, "Connection Type: " + type);
        LogUtils.d(TAG, "Connection Extra Info: " + extraInfo);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("extraInfo", extraInfo);
        } catch (JSONException e) {
            LogUtils.d(TAG, e.getLocalizedMessage());
        }
        return jsonObject;
    }

    /**
     * Get the type of network we are connected to
     */
    private String getType(NetworkInfo info) {
        if (info != null) {
            // Lowercasing with Locale.US keeps comparisons independent of the device language; for
            // example WIFI becomes wifi.
            String type = info.getTypeName().toLowerCase(Locale.US);
            LogUtils.d(TAG, "toLower : " + type.toLowerCase());
            LogUtils.d(TAG, WIFI + " : " + WIFI);

            if (type.equals(WIFI)) {
                return TYPE_WIFI;
            } else if (type.toLowerCase().equals(TYPE_ETHERNET) || type.toLowerCase().startsWith(TYPE_ETHERNET_SHORT)) {
                return TYPE_ETHERNET;
            } else if (type.equals(MOBILE) || type.equals(CELLULAR)) {
                // For mobile or cellular, the subtype name decides the generation: LTE maps to 4g,
                // HSDPA to 3g and EDGE to 2g, and any name starting with cdma maps to 3g.
                type = info.getSubtypeName().toLowerCase(Locale.US);
                info.getSubtype();
                if (type.equals(GSM) || type.equals(GPRS) || type.equals(EDGE) || type.equals(TYPE_2G)) {
                    return TYPE_2G;
                } else if (type.startsWith(CDMA) || type.equals(UMTS) || type.equals(ONEXRTT) || type.equals(EHRPD) ||
                        type.equals(HSUPA) || type.equals(HSDPA) || type.equals(HSPA) || type.equals(TYPE_3G)) {
                    return TYPE_3G;
                } else if (type.equals(LTE) || type.equals(UMB) || type.equals(HSPA_PLUS) || type.equals(TYPE_4G)) {
                    return TYPE_4G;
                } else {
                    return TYPE_UNKNOWN;
                }
            } else {
                // Other connected types, wimax among them, report unknown.
                return TYPE_UNKNOWN;
            }
        } else {
            // getConnectionInfo passes only non-null connected info, so this branch is reached
            // only on a direct call with null.
            return TYPE_NONE;
        }
    }

    private void sendUpdate(Fragment fragment, String message) {
        // Uses the callback that exec last recorded for this fragment; when none is recorded,
        // nothing is sent.
        CallBackFunction callBackFunction = getCallBackFunctionByFragment(fragment);
        if (callBackFunction != null) {
            callBackFunction.onCallBack(JSON.toJSONString(new Result(0, message)));
        }
    }

    private void updateConnectionInfo(Fragment fragment, NetworkInfo info) {
        JSONObject connectionInfo = getConnectionInfo(info);
        // Comparing serialized strings suppresses repeated broadcasts with the same type and extra
        // info. For example, two wifi broadcasts for one network send once, but a change in extra
        // info alone resends the same type string.
        if (lastInfo == null || !connectionInfo.toString().equals(lastInfo.toString())) {
            String type = "";
            try {
                type = connectionInfo.get("type").toString();
            } catch (JSONException e) {
                LogUtils.d(TAG, e.getLocalizedMessage());
            }
            sendUpdate(fragment, type);
            lastInfo = connectionInfo;
        }
    }

    @JsMethod
    public void registerNetWorkReceiver(final Fragment fragment, String argument, final CallBackFunction callBackFunction) {
        // Every call refreshes connectivityManager from the activity of the current fragment.
        connectivityManager = (ConnectivityManager) fragment.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver is created and registered only once per plugin instance and keeps the
        // fragment from the first call. Later calls from other fragments get the immediate reply,
        // but broadcasts still look up the first fragment's callback.
        if (netWorkReceiver == null) {
            netWorkReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    updateConnectionInfo(fragment,connectivityManager.getActiveNetworkInfo());
                }
            };
            fragment.getActivity().registerReceiver(netWorkReceiver, intentFilter);
        }
        String type = "";
        try {
            JSONObject jsonObject = getConnectionInfo(connectivityManager.getActiveNetworkInfo());
            type = jsonObject.get("type").toString();
        } catch (JSONException e) {
            LogUtils.d(TAG, e.getLocalizedMessage());
        }
        // This immediate reply does not set lastInfo, so the first broadcast after it sends even
        // when the type is unchanged.
        callBackFunction.onCallBack(JSON.toJSONString(new Result(0,type)));
    }

}

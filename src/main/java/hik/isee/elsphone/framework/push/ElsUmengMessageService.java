/*
 * Parses the "body" extra into a UMessage and passes its custom payload and extras to
 * HPushConfig.dispatchMessage. Before keeping each new message, it reports the previously kept one
 * dismissed with clear-previous enabled. Any parse error is printed, and the message is dropped.
 */
package hik.isee.elsphone.framework.push;

import android.content.Context;
import android.content.Intent;

import com.gxlog.GLog;
import com.mellera.hpush.HPushConfig;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class ElsUmengMessageService extends UmengMessageService {

    private static final String TAG = "ElsUmengMessageService-";

    /**
     * Shared by all service instances. It stays null until the first message, so the first message
     * reports no dismissal.
     */
    private static UMessage oldMessage;

    @Override
    public void onMessage(Context context, Intent intent) {
        String busData = intent.getStringExtra("body");
        GLog.d(TAG, "umeng body :" + busData);
        try {
            UMessage message = new UMessage(new JSONObject(busData));
            if (oldMessage != null) {
                UTrack.getInstance(getApplicationContext()).setClearPrevMessage(true);
                UTrack.getInstance(getApplicationContext()).trackMsgDismissed(oldMessage);
            }
            oldMessage = message;
            GLog.d(TAG, "umeng custom :" + message.custom);
            HPushConfig.dispatchMessage(context, message.custom, null, message.extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

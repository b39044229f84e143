/*
 * Handles taps on push notifications and routes them to an event detail. There are two entry
 * points: onCreate with eventId and startTime extras, and onMessage with a JSON "body" extra whose
 * custom field parses to PushMessage. Both end in dealJumpMessageDetail. Like the message service,
 * it reports the previous message dismissed before keeping the new one in a static field.
 */
package hik.isee.elsphone.framework.push;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.gxlog.GLog;
import com.mellera.router.Router;
import com.umeng.message.UTrack;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

import hik.isee.elsphone.ui.detail.EventDetailActivity;

import org.json.JSONObject;

public class NotifyClickActivity extends UmengNotifyClickActivity {

    private static final String TAG = "NotifyClickActivity";

    /**
     * This is separate from ElsUmengMessageService's field, so each class tracks its own previous
     * message.
     */
    private static UMessage oldMessage;

    /**
     * Preference key for the login flag. SPStaticUtils.getBoolean returns false when the key is
     * absent.
     */
    public static final String LOGIN_SUCCESS = "login_success";
    public static final String PAGE_SPLASH_URI = "/splash";


    /**
     * If SPStaticUtils.getBoolean(LOGIN_SUCCESS) is true, the stored ids are cleared and the detail opens directly.
     * Otherwise the ids are stored under "eventId"/"startTime" and the splash opens. It always
     * finishes.
     */
    public void dealJumpMessageDetail(String eventId, String startTime) {
        boolean isLogin = SPStaticUtils.getBoolean(LOGIN_SUCCESS);
        if (isLogin) {
            SPStaticUtils.put("eventId", "");
            SPStaticUtils.put("startTime", "");
            EventDetailActivity.start(this, eventId, startTime, false);
        } else {
            SPStaticUtils.put("eventId", eventId);
            SPStaticUtils.put("startTime", startTime);
            Router.navigate(this, PAGE_SPLASH_URI);
        }
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        // With no intent, it routes with empty ids and returns before super.onCreate.
        if (intent == null) {
            dealJumpMessageDetail("", "");
            return;
        }

        String eventId = intent.getStringExtra("eventId");
        String startTime = intent.getStringExtra("startTime");
        GLog.e(TAG, "eventName : " + intent.getStringExtra("eventName"));
        GLog.e(TAG, "eventId : " + eventId);
        GLog.e(TAG, "startTime : " + startTime);
        // It routes only when both extras are non-empty. Otherwise nothing is routed here, and
        // super.onCreate still runs.
        if (!TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(startTime))
            dealJumpMessageDetail(eventId, startTime);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        if (intent == null) {
            return;
        }

        String busData = intent.getStringExtra("body");
        GLog.d(TAG, "umeng body :" + busData);
        // An empty body returns without routing or finishing.
        if (TextUtils.isEmpty(busData)) {
            return;
        }
        try {
            UMessage message = new UMessage(new JSONObject(busData));
            if (oldMessage != null) {
                UTrack.getInstance(getApplicationContext()).setClearPrevMessage(true);
                UTrack.getInstance(getApplicationContext()).trackMsgDismissed(oldMessage);
            }
            oldMessage = message;
            GLog.d(TAG, "umeng custom :" + message.custom);
            // happenTime is passed as startTime.
            PushMessage pushMessage = GsonUtils.fromJson(message.custom, PushMessage.class);
            dealJumpMessageDetail(pushMessage.getEventId(), pushMessage.getHappenTime());
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure routes with empty ids. When logged in, the detail opens with empty ids.
            // Otherwise empty strings are stored and the splash route opens.
            dealJumpMessageDetail("", "");
        }
    }
}

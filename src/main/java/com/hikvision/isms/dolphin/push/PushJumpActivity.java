/*
 * Opens the event detail screen when a push notification is tapped, taking eventId and happenTime
 * either from intent extras in onCreate or from the custom JSON of a UMessage in onMessage.
 * openMessageDetail picks the target: a logged-in user goes to the activity answering
 * "<package>.messageDetail", a logged-out user goes to MainActivity with the event stored in
 * PortalPrefs. Like the Umeng service, it keeps its own static lastMessage so the previous message
 * is reported as dismissed when a new one arrives.
 */
package com.hikvision.isms.dolphin.push;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.gxlog.GLog;
import com.umeng.message.UTrack;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

import hik.bussiness.isms.portal.PortalPrefs;
import hik.bussiness.isms.portal.main.MainActivity;
import hik.common.hi.core.function.utils.AppUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * @description ：Push Message Jump Activity
 */
public class PushJumpActivity extends UmengNotifyClickActivity {

    private static final String TAG = "PushJumpActivity";
    private static UMessage lastMessage;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        Intent intent = getIntent();
        // With no intent it opens detail with empty values and returns here.
        if (intent == null) {
            openMessageDetail("", "");
            return;
        }
        String eventId = intent.getStringExtra("eventId");
        String eventStartTime = intent.getStringExtra("happenTime");

        // Extras are acted on only when both are non-empty; otherwise nothing opens here and
        // control moves on to super.onCreate.
        if (!TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(eventStartTime)) {
            openMessageDetail(eventId, eventStartTime);
        }

        super.onCreate(bundle);
    }


    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        if (intent == null) {
            return;
        }
        String msg = intent.getStringExtra("body");
        GLog.d(TAG, "umeng body :" + msg);
        try {
            // A null body or malformed JSON lands in the catch below, which still calls
            // openMessageDetail with empty strings.
            UMessage uMessage = new UMessage(new JSONObject(msg));
            if (lastMessage != null) {
                // 批量上报清除的消息
                UTrack.getInstance(getApplicationContext()).setClearPrevMessage(true);
                UTrack.getInstance(getApplicationContext()).trackMsgDismissed(lastMessage);
            }
            lastMessage = uMessage;
            GLog.d(TAG, "umeng custom :" + uMessage.custom);
            // Keys missing from custom come back as empty strings through optString.
            JSONObject jsonObject = new JSONObject(uMessage.custom);
            String eventId = jsonObject.optString("eventId");
            String eventStartTime = jsonObject.optString("happenTime");
            openMessageDetail(eventId, eventStartTime);
        } catch (Exception e) {
            e.printStackTrace();
            openMessageDetail("", "");
        }
    }

    public void openMessageDetail(String eventId, String eventStartTime) {
        if (PortalPrefs.getInstance().isLoggedIn()) {
            // Clears any event saved by the logged-out branch below; the current event travels in
            // the intent extras instead.
            PortalPrefs.getInstance().setEventId("");
            PortalPrefs.getInstance().setHappenTime("");
            String action = AppUtils.getAppPackageName(this) + ".messageDetail";
            Intent intent = new Intent();
            intent.setPackage(AppUtils.getAppPackageName(this));
            intent.setAction(action);
            intent.putExtra("eventId", eventId);
            intent.putExtra("happenTime", eventStartTime);
            // The implicit intent is limited to this app's package and MATCH_DEFAULT_ONLY keeps
            // only activities accepting the default category; if none match, nothing starts and
            // this activity is not finished.
            List<ResolveInfo> activities = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            boolean isIntentSafe = activities.size() > 0;
            if (isIntentSafe) {
                startActivity(intent);
                finish();
            }
        } else {
            // 未登录时先记录事件信息，再进入主界面
            Intent intent = new Intent(this, MainActivity.class);
            PortalPrefs.getInstance().setEventId(eventId);
            PortalPrefs.getInstance().setHappenTime(eventStartTime);
            startActivity(intent);
            finish();
        }
    }
}

/*
 * Turns pushed event messages into high-importance notifications and manages them. notify parses
 * the message content as JSON into a PushMessage and drops it when parsing fails or the event id
 * is missing. Otherwise it posts a notification keyed by the hash of the event id, and tapping it
 * starts NotifyClickActivity with the event's id, start time and name. Each method reaches the
 * NotificationManager through manager, which on Android 8 and later creates the channel the first
 * time it is needed. setIconBadgeNum clears every notification at a count of 0, and
 * gotoNotificationSettings opens the system settings for the channel or the app.
 */
package hik.isee.elsphone.framework;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonParseException;
import com.mellera.hpush.entity.HPushMessage;

import hik.isee.elsphone.R;
import hik.isee.elsphone.framework.push.NotifyClickActivity;
import hik.isee.elsphone.framework.push.PushMessage;
import hik.isee.elsphone.util.ElsUtils;

/**
 * The event notifications: one a pushed event on the channel "event_linkage"; tapping one opens NotifyClickActivity
 * with the event's id and start time.
 */
public class NotifyUtil {
    public static final String CHANNEL_ID = "event_linkage";

    private static NotificationManager manager(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The check comes first so the channel is created only once. Below Android 8 channels do
        // not exist, and the manager is returned as is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.elsphone_msg_notify_name), NotificationManager.IMPORTANCE_HIGH));
        }
        return manager;
    }

    /** Shows the pushed event; count is the number of events pushed since the list was last read. */
    public static void notify(HPushMessage message, int count) {
        Context context = Utils.getApp();
        PushMessage event;
        try {
            // Malformed content ends the call quietly, and no notification is shown.
            event = GsonUtils.fromJson(message.getContent(), PushMessage.class);
        } catch (JsonParseException e) {
            return;
        }
        // The event id keys both the notification and the click intent, so a message without one
        // is dropped.
        if (event == null || event.getEventId() == null) {
            return;
        }
        // NEW_TASK is needed because the context is the Application, not an Activity.
        Intent click = new Intent(context, NotifyClickActivity.class)
                .putExtra("eventId", event.getEventId())
                .putExtra("startTime", event.getHappenTime())
                .putExtra("eventName", event.getEventName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The same event id always gives the same id, so a repeated push of one event replaces its
        // earlier notification instead of adding another.
        int id = event.getEventId().hashCode();
        // Using id as the request code gives each event its own PendingIntent. FLAG_UPDATE_CURRENT
        // puts the newest extras into one that already exists.
        PendingIntent pending = PendingIntent.getActivity(context, id, click,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // A missing happen time gives an empty content line.
        String time = event.getHappenTime() == null ? "" : ElsUtils.formatDateTime(event.getHappenTime());
        manager(context).notify(id, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.els_ic_app_emergency)
                .setContentTitle(event.getEventName())
                .setContentText(time)
                .setNumber(count)
                .setAutoCancel(true)
                .setContentIntent(pending)
                .build());
    }

    /** The launcher badge follows the shown notifications: a count of 0 takes them away. */
    public static void setIconBadgeNum(int count) {
        // Any count other than 0 leaves the notifications as they are.
        if (count == 0) {
            manager(Utils.getApp()).cancelAll();
        }
    }

    /** Opens the system settings of the channel (of the app before Android 8). */
    public static void gotoNotificationSettings(String channelId, Activity activity) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Called only for its side effect, so the channel exists before its settings page is
            // opened.
            manager(activity);
            intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName())
                    .putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
        } else {
            // Channels do not exist here, so channelId is unused and the app's details page opens
            // instead.
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        }
        activity.startActivity(intent);
    }
}

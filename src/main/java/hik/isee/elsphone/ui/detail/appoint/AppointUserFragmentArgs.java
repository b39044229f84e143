/*
 * Rebuilds the appoint screen's four arguments from the bundle the detail screen sends: an event
 * id, a start time, an integer handle status and an optional approval message. fromBundle is the
 * only way in, since the constructor is private. It requires all four keys to be present and
 * rejects a null event id or start time, while the approval message may be null as long as its key
 * exists. The getters then read the checked map, and equals, hashCode and toString compare or
 * print those four values.
 */
package hik.isee.elsphone.ui.detail.appoint;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class AppointUserFragmentArgs implements NavArgs {
    /**
     * Keyed by the bundle spellings "event_id", "startTime", "handleStatus" and "approval_msg", so
     * the getters must use those exact strings.
     */
    private final HashMap arguments = new HashMap();

    private AppointUserFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static AppointUserFragmentArgs fromBundle(@NonNull Bundle bundle) {
        AppointUserFragmentArgs __result = new AppointUserFragmentArgs();
        bundle.setClassLoader(AppointUserFragmentArgs.class.getClassLoader());
        // Reads event_id with an underscore, matching what ActionDetailToAppoint writes; a bundle
        // carrying eventId instead fails here.
        if (bundle.containsKey("event_id")) {
            String eventId;
            eventId = bundle.getString("event_id");
            if (eventId == null) {
                throw new IllegalArgumentException("Argument \"event_id\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("event_id", eventId);
        } else {
            throw new IllegalArgumentException("Required argument \"event_id\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("startTime")) {
            String startTime;
            startTime = bundle.getString("startTime");
            if (startTime == null) {
                throw new IllegalArgumentException("Argument \"startTime\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("startTime", startTime);
        } else {
            throw new IllegalArgumentException("Required argument \"startTime\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("handleStatus")) {
            int handleStatus;
            // The presence check above means getInt's 0 default for a missing key never reaches
            // the map.
            handleStatus = bundle.getInt("handleStatus");
            __result.arguments.put("handleStatus", handleStatus);
        } else {
            throw new IllegalArgumentException("Required argument \"handleStatus\" is missing and does not have an android:defaultValue");
        }
        // Presence is required even though the value may be null, so a sender must put the key
        // explicitly, as ActionDetailToAppoint does with a null message.
        if (bundle.containsKey("approval_msg")) {
            String approvalMsg;
            approvalMsg = bundle.getString("approval_msg");
            // No null check here, unlike the two strings above, matching the @Nullable getter.
            __result.arguments.put("approval_msg", approvalMsg);
        } else {
            throw new IllegalArgumentException("Required argument \"approval_msg\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getApprovalMsg() {
        return (String) arguments.get("approval_msg");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getEventId() {
        return (String) arguments.get("event_id");
    }

    @SuppressWarnings("unchecked")
    public int getHandleStatus() {
        // Unboxes the stored Integer; fromBundle guarantees the key is present, so the cast never
        // meets a null.
        return (int) arguments.get("handleStatus");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getStartTime() {
        return (String) arguments.get("startTime");
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        AppointUserFragmentArgs that = (AppointUserFragmentArgs) object;
        if (arguments.containsKey("event_id") != that.arguments.containsKey("event_id")) {
            return false;
        }
        if (getEventId() != null ? !getEventId().equals(that.getEventId()) : that.getEventId() != null) {
            return false;
        }
        if (arguments.containsKey("startTime") != that.arguments.containsKey("startTime")) {
            return false;
        }
        if (getStartTime() != null ? !getStartTime().equals(that.getStartTime()) : that.getStartTime() != null) {
            return false;
        }
        if (arguments.containsKey("handleStatus") != that.arguments.containsKey("handleStatus")) {
            return false;
        }
        if (getHandleStatus() != that.getHandleStatus()) {
            return false;
        }
        // Presence of approval_msg is compared separately because a stored null and a missing key
        // both make the getter return null.
        if (arguments.containsKey("approval_msg") != that.arguments.containsKey("approval_msg")) {
            return false;
        }
        if (getApprovalMsg() != null ? !getApprovalMsg().equals(that.getApprovalMsg()) : that.getApprovalMsg() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (getEventId() != null ? getEventId().hashCode() : 0);
        result = 31 * result + (getStartTime() != null ? getStartTime().hashCode() : 0);
        // The status adds its raw int, then one more multiply by 31 follows. So statuses 1 and 2
        // with otherwise equal values differ by 31 in the final hash.
        result = 31 * result + getHandleStatus();
        result = 31 * result + (getApprovalMsg() != null ? getApprovalMsg().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AppointUserFragmentArgs{"
                + "eventId=" + getEventId()
                + ", startTime=" + getStartTime()
                + ", handleStatus=" + getHandleStatus()
                + ", approvalMsg=" + getApprovalMsg()
                + "}";
    }
}

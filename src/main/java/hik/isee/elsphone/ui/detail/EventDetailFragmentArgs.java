/*
 * Parses and holds the three arguments for the event detail screen: an event id, a start time and
 * a handled flag. fromBundle is the only way to build an instance, since the constructor is
 * private. It rejects a bundle that lacks any of the three keys or holds null for either string,
 * so each getter afterward finds its key present. equals, hashCode and toString all read through
 * the getters, so two instances built from bundles with the same three values compare equal.
 */
package hik.isee.elsphone.ui.detail;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class EventDetailFragmentArgs implements NavArgs {
    /**
     * Keyed by the bundle names "eventId", "startTime" and "eventHandle". Values are stored boxed,
     * so the getters cast and unbox on read.
     */
    private final HashMap arguments = new HashMap();

    private EventDetailFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static EventDetailFragmentArgs fromBundle(@NonNull Bundle bundle) {
        EventDetailFragmentArgs __result = new EventDetailFragmentArgs();
        // Points the bundle at this class's loader before any value is read, so unparcelling
        // resolves classes the same way the app does.
        bundle.setClassLoader(EventDetailFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("eventId")) {
            String eventId;
            eventId = bundle.getString("eventId");
            // Nullability annotations are not checked at runtime, so a key that is present but
            // holds a null string is rejected here explicitly.
            if (eventId == null) {
                throw new IllegalArgumentException("Argument \"eventId\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("eventId", eventId);
        } else {
            throw new IllegalArgumentException("Required argument \"eventId\" is missing and does not have an android:defaultValue");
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
        if (bundle.containsKey("eventHandle")) {
            boolean eventHandle;
            // The key was checked just above, so getBoolean's false fallback for a missing key is
            // never what gets stored.
            eventHandle = bundle.getBoolean("eventHandle");
            __result.arguments.put("eventHandle", eventHandle);
        } else {
            throw new IllegalArgumentException("Required argument \"eventHandle\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public boolean getEventHandle() {
        // Unboxes the stored Boolean; it cannot be absent because fromBundle throws unless
        // eventHandle was present.
        return (boolean) arguments.get("eventHandle");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getEventId() {
        return (String) arguments.get("eventId");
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
        EventDetailFragmentArgs that = (EventDetailFragmentArgs) object;
        // Key presence is compared before values so that an absent key and a stored null, which
        // both make the getter return null, are not treated alike.
        if (arguments.containsKey("eventId") != that.arguments.containsKey("eventId")) {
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
        if (arguments.containsKey("eventHandle") != that.arguments.containsKey("eventHandle")) {
            return false;
        }
        if (getEventHandle() != that.getEventHandle()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Folds the three values with the multiplier 31, with nulls counting as 0 and true as 1.
        // For eventId "a" (97), startTime "b" (98) and true: 31+97=128, 128*31+98=4066,
        // 4066*31+1=126047.
        result = 31 * result + (getEventId() != null ? getEventId().hashCode() : 0);
        result = 31 * result + (getStartTime() != null ? getStartTime().hashCode() : 0);
        result = 31 * result + (getEventHandle() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "EventDetailFragmentArgs{"
                + "eventId=" + getEventId()
                + ", startTime=" + getStartTime()
                + ", eventHandle=" + getEventHandle()
                + "}";
    }
}

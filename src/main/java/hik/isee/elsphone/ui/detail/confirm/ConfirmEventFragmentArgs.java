/*
 * Carries the two string arguments of the event-confirmation screen, eventId and startTime,
 * unpacked from a Bundle by fromBundle and read back through the getters. fromBundle is the only
 * way to build an instance. It throws IllegalArgumentException when either key is absent or maps
 * to null, so every instance holds two non-null strings. equals, hashCode and toString all work on
 * those two values.
 */
package hik.isee.elsphone.ui.detail.confirm;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ConfirmEventFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private ConfirmEventFragmentArgs() {
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ConfirmEventFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ConfirmEventFragmentArgs __result = new ConfirmEventFragmentArgs();
    // Points the bundle at this class's loader before any get call, so unparcelling resolves
    // classes through the app's loader.
    bundle.setClassLoader(ConfirmEventFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("eventId")) {
      String eventId;
      eventId = bundle.getString("eventId");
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
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getEventId() {
    // The cast holds because fromBundle stores only String values under this key.
    return (String) arguments.get("eventId");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getStartTime() {
    return (String) arguments.get("startTime");
  }

  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ConfirmEventFragmentArgs that = (ConfirmEventFragmentArgs) object;
    // Key presence is compared before the values, so two instances differ if only one of them
    // holds the key.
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
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Folds both hashes with the factor 31, giving 961 + 31 * h(eventId) + h(startTime), with 0
    // for a null value.
    result = 31 * result + (getEventId() != null ? getEventId().hashCode() : 0);
    result = 31 * result + (getStartTime() != null ? getStartTime().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ConfirmEventFragmentArgs{"
        + "eventId=" + getEventId()
        + ", startTime=" + getStartTime()
        + "}";
  }
}

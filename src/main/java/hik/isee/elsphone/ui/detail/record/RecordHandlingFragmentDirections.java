/*
 * Describes the navigation action from the record-handling screen to the permissions destination,
 * with two optional int arguments. actionRecordToPermissions returns an action with no arguments
 * set. setVideoNum and setPicNum store counts and return the same object, so calls can be chained.
 * getArguments turns the stored values into a Bundle under the keys video_num and pic_num, and
 * getActionId names the action resource the navigator follows.
 */
package hik.isee.elsphone.ui.detail.record;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import hik.isee.elsphone.R;

import java.util.HashMap;

public class RecordHandlingFragmentDirections {
  @NonNull
  public static ActionRecordToPermissions actionRecordToPermissions(
      ) {
    return new ActionRecordToPermissions();
  }

  public static class ActionRecordToPermissions implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionRecordToPermissions() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionRecordToPermissions setVideoNum(int videoNum) {
      // The int is boxed into the untyped map; getArguments and the getters unbox it again.
      this.arguments.put("video_num", videoNum);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionRecordToPermissions setPicNum(int picNum) {
      this.arguments.put("pic_num", picNum);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("video_num")) {
        int videoNum = (Integer) arguments.get("video_num");
        __result.putInt("video_num", videoNum);
      } else {
        // An unset count is written as 0, so the Bundle always carries both keys.
        __result.putInt("video_num", 0);
      }
      if (arguments.containsKey("pic_num")) {
        int picNum = (Integer) arguments.get("pic_num");
        __result.putInt("pic_num", picNum);
      } else {
        __result.putInt("pic_num", 0);
      }
      return __result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int getActionId() {
      return R.id.action_record_to_permissions;
    }

    @SuppressWarnings("unchecked")
    public int getVideoNum() {
      // Reads the map directly, so it only works after setVideoNum: an unset key gives null, and
      // unboxing it throws NullPointerException.
      return (Integer) arguments.get("video_num");
    }

    @SuppressWarnings("unchecked")
    public int getPicNum() {
      return (Integer) arguments.get("pic_num");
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
      ActionRecordToPermissions that = (ActionRecordToPermissions) object;
      // Presence of each key is compared before its value.
      if (arguments.containsKey("video_num") != that.arguments.containsKey("video_num")) {
        return false;
      }
      if (getVideoNum() != that.getVideoNum()) {
        return false;
      }
      if (arguments.containsKey("pic_num") != that.arguments.containsKey("pic_num")) {
        return false;
      }
      if (getPicNum() != that.getPicNum()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // For video 2 and pic 3 this gives ((31 + 2) * 31 + 3) * 31 + actionId = 31806 + actionId.
      result = 31 * result + getVideoNum();
      result = 31 * result + getPicNum();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionRecordToPermissions(actionId=" + getActionId() + "){"
          + "videoNum=" + getVideoNum()
          + ", picNum=" + getPicNum()
          + "}";
    }
  }
}

/*
 * Builds the navigation requests that leave the event detail screen, each pairing an action id
 * from R.id with the arguments its destination expects. The record-handling action carries no
 * arguments and uses ActionOnlyNavDirections directly. The confirm-event and appoint actions are
 * small classes that check their non-null strings at construction, keep every value in a private
 * map, and copy it into a fresh Bundle whenever getArguments is called. The appoint action writes
 * the keys "event_id", "startTime", "handleStatus" and "approval_msg", the same keys
 * AppointUserFragmentArgs.fromBundle requires, so a bundle built here passes that parser.
 */
package hik.isee.elsphone.ui.detail;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import hik.isee.elsphone.R;

import java.util.HashMap;

/**
 * Static factories are the entry points; the two nested action classes have private constructors,
 * so they can only be obtained through these methods.
 */
public class EventDetailFragmentDirections {
    @NonNull
    public static NavDirections actionDetailToRecordHandling() {
        return new ActionOnlyNavDirections(R.id.action_detail_to_record_handling);
    }

    @NonNull
    public static ActionDetailToConfirmEvent actionDetailToConfirmEvent(
            @NonNull String eventId, @NonNull String startTime) {
        // Throws IllegalArgumentException right away if either string is null, instead of failing
        // later on the receiving side.
        return new ActionDetailToConfirmEvent(eventId, startTime);
    }

    @NonNull
    public static ActionDetailToAppoint actionDetailToAppoint(@NonNull String eventId,
            @NonNull String startTime, int handleStatus, @Nullable String approvalMsg) {
        // approvalMsg may be null; it is still stored under its key, so the resulting bundle
        // always contains approval_msg.
        return new ActionDetailToAppoint(eventId, startTime, handleStatus, approvalMsg);
    }

    public static class ActionDetailToConfirmEvent implements NavDirections {
        /**
         * Holds the two strings under "eventId" and "startTime". The constructor fills both before
         * it returns, so the getters never see a missing key.
         */
        private final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        private ActionDetailToConfirmEvent(@NonNull String eventId, @NonNull String startTime) {
            if (eventId == null) {
                throw new IllegalArgumentException("Argument \"eventId\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("eventId", eventId);
            if (startTime == null) {
                throw new IllegalArgumentException("Argument \"startTime\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("startTime", startTime);
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            // A new Bundle is built on every call, so changes made to the returned bundle do not
            // reach this object's map.
            Bundle __outArguments = new Bundle();
            // Both keys are always present after construction, so these guards always pass. Each
            // string is copied under the same key it was stored with.
            if (arguments.containsKey("eventId")) {
                String eventId = (String) arguments.get("eventId");
                __outArguments.putString("eventId", eventId);
            }
            if (arguments.containsKey("startTime")) {
                String startTime = (String) arguments.get("startTime");
                __outArguments.putString("startTime", startTime);
            }
            return __outArguments;
        }

        @Override
        public int getActionId() {
            return R.id.action_detail_to_confirm_event;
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

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionDetailToConfirmEvent that = (ActionDetailToConfirmEvent) object;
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
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            result = 31 * result + (getEventId() != null ? getEventId().hashCode() : 0);
            result = 31 * result + (getStartTime() != null ? getStartTime().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionDetailToConfirmEvent(actionId=" + getActionId() + "){"
                    + "eventId=" + getEventId()
                    + ", startTime=" + getStartTime()
                    + "}";
        }
    }

    public static class ActionDetailToAppoint implements NavDirections {
        /**
         * The event id is stored under the snake-case key "event_id" while the start time uses
         * "startTime". AppointUserFragmentArgs reads exactly these spellings and throws
         * IllegalArgumentException for a missing key, so renaming a key on one side alone makes
         * the receiving parse fail.
         */
        private final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        private ActionDetailToAppoint(@NonNull String eventId, @NonNull String startTime,
                int handleStatus, @Nullable String approvalMsg) {
            if (eventId == null) {
                // The message names the bundle key event_id rather than the parameter name
                // eventId.
                throw new IllegalArgumentException("Argument \"event_id\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("event_id", eventId);
            if (startTime == null) {
                throw new IllegalArgumentException("Argument \"startTime\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("startTime", startTime);
            // The int is boxed to an Integer in the map. getHandleStatus unboxes it, and
            // getArguments writes it back with putInt.
            this.arguments.put("handleStatus", handleStatus);
            // Stored even when null, so containsKey reports true and the null is passed on under a
            // present key.
            this.arguments.put("approval_msg", approvalMsg);
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            Bundle __outArguments = new Bundle();
            if (arguments.containsKey("event_id")) {
                String eventId = (String) arguments.get("event_id");
                __outArguments.putString("event_id", eventId);
            }
            if (arguments.containsKey("startTime")) {
                String startTime = (String) arguments.get("startTime");
                __outArguments.putString("startTime", startTime);
            }
            if (arguments.containsKey("handleStatus")) {
                int handleStatus = (int) arguments.get("handleStatus");
                __outArguments.putInt("handleStatus", handleStatus);
            }
            // Because the constructor always puts approval_msg, this branch always runs and may
            // write a null string. AppointUserFragmentArgs accepts that null but throws if the key
            // were absent.
            if (arguments.containsKey("approval_msg")) {
                String approvalMsg = (String) arguments.get("approval_msg");
                __outArguments.putString("approval_msg", approvalMsg);
            }
            return __outArguments;
        }

        @Override
        public int getActionId() {
            return R.id.action_detail_to_appoint;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public String getEventId() {
            return (String) arguments.get("event_id");
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public String getStartTime() {
            return (String) arguments.get("startTime");
        }

        @SuppressWarnings("unchecked")
        public int getHandleStatus() {
            // Relies on the constructor having stored handleStatus; an absent key would make this
            // unboxing throw NullPointerException.
            return (int) arguments.get("handleStatus");
        }

        @SuppressWarnings("unchecked")
        @Nullable
        public String getApprovalMsg() {
            return (String) arguments.get("approval_msg");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionDetailToAppoint that = (ActionDetailToAppoint) object;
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
            // approval_msg is compared with a null-aware check, so two actions that both carry a
            // null message still compare equal.
            if (arguments.containsKey("approval_msg") != that.arguments.containsKey("approval_msg")) {
                return false;
            }
            if (getApprovalMsg() != null ? !getApprovalMsg().equals(that.getApprovalMsg()) : that.getApprovalMsg() != null) {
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
            result = 31 * result + (getEventId() != null ? getEventId().hashCode() : 0);
            result = 31 * result + (getStartTime() != null ? getStartTime().hashCode() : 0);
            // handleStatus enters the hash as its raw int. With string hashes h1 and h2, status 2,
            // a null message and action id a, the result is ((((31+h1)*31+h2)*31+2)*31+0)*31+a.
            result = 31 * result + getHandleStatus();
            result = 31 * result + (getApprovalMsg() != null ? getApprovalMsg().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // Labels the id as eventId even though the bundle key is event_id.
            return "ActionDetailToAppoint(actionId=" + getActionId() + "){"
                    + "eventId=" + getEventId()
                    + ", startTime=" + getStartTime()
                    + ", handleStatus=" + getHandleStatus()
                    + ", approvalMsg=" + getApprovalMsg()
                    + "}";
        }
    }
}

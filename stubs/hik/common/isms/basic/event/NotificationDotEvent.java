// Stand-in for the maker's ISMS base library: the EventBus event that shows or hides a message dot.
package hik.common.isms.basic.event;

public class NotificationDotEvent {
    private boolean showDot;
    private int eventId;

    public boolean isShowDot() {
        return showDot;
    }

    public void setShowDot(boolean showDot) {
        this.showDot = showDot;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }
}

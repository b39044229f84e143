/*
 * Portal entry point whose only working feature is the message badge. Clearing and increasing both
 * post a NotificationDotEvent with id 4100 on the default EventBus, hiding or showing the dot.
 * Delegate registration, menu switching and decreasing do nothing.
 */
package hik.bussiness.isms.portal.framework;

import hik.business.hi.portal.entry.IHiPortalEntry;
import hik.business.hi.portal.entry.IHiPortalLoginEventDelegate;
import hik.business.hi.portal.entry.IHiPortalSwitchMenuDelegate;
import hik.bussiness.isms.portal.PortalPrefs;
import hik.common.isms.basic.event.NotificationDotEvent;

import org.greenrobot.eventbus.EventBus;

public class PortalEntry implements IHiPortalEntry {
    @Override
    public void registerPortalEventDelegate(IHiPortalLoginEventDelegate iHiPortalLoginEventDelegate) {
    }

    @Override
    public void unregisterPortalEventDelegate(IHiPortalLoginEventDelegate iHiPortalLoginEventDelegate) {

    }

    @Override
    public void switchToMenu(String menuCode, IHiPortalSwitchMenuDelegate iHiPortalSwitchMenuDelegate) {

    }

    @Override
    public void clearMessageBadageNum(String menucode) {
        // The menu code is ignored, so one call hides the dot for event 4100 whichever menu asked.
        NotificationDotEvent event = new NotificationDotEvent();
        event.setShowDot(false);
        event.setEventId(4100);
        EventBus.getDefault().post(event);
    }

    @Override
    public void increaseMessageBadgeNum(String menucode, int count) {
        // 判断用户是否开启了消息提醒
        if (!PortalPrefs.getInstance().isMessageNotifyEnabled()) {
            return;
        }

        // The count is not used, so any increase just shows the dot; count 1 and count 5 post the
        // same event.
        NotificationDotEvent event = new NotificationDotEvent();
        event.setShowDot(true);
        event.setEventId(4100);
        EventBus.getDefault().post(event);

    }

    @Override
    public void decreaseMessageBadgeNum(String menuCode, int count) {

    }
}

// Stand-in for the maker's portal entry interface: what a portal offers the modules (login events, menu switch, badges).
package hik.business.hi.portal.entry;

public interface IHiPortalEntry {
    void registerPortalEventDelegate(IHiPortalLoginEventDelegate delegate);

    void unregisterPortalEventDelegate(IHiPortalLoginEventDelegate delegate);

    void switchToMenu(String menuCode, IHiPortalSwitchMenuDelegate delegate);

    void clearMessageBadageNum(String menuCode);

    void increaseMessageBadgeNum(String menuCode, int count);

    void decreaseMessageBadgeNum(String menuCode, int count);
}

// Stand-in for the maker's portal entry interface: told when the portal has switched to a menu.
package hik.business.hi.portal.entry;

public interface IHiPortalSwitchMenuDelegate {
}

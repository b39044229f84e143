// Stand-in for the maker's portal entry interface: a module's listener of the portal's login events.
package hik.business.hi.portal.entry;

public interface IHiPortalLoginEventDelegate {
}

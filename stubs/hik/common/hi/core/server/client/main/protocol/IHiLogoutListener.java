// Stand-in for the platform core library's logout listener.
package hik.common.hi.core.server.client.main.protocol;

public interface IHiLogoutListener {
    void beforeLogout();

    void logoutFinished();
}

// Stand-in for the platform core library's keep-alive listener.
package hik.common.hi.core.server.client.main.protocol;

public interface IHiHeartbeatListener {
    void heartbeatFailed();
}

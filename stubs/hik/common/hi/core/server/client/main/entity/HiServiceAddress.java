// Stand-in for the platform core library's service address (one port key, one protocol).
package hik.common.hi.core.server.client.main.entity;

public class HiServiceAddress {
    private String key;
    private String IP;
    private String domainName;
    private String netProtocol;
    private int port;
    private String context;

    public String getKey() { return key; }
    public String getIP() { return IP; }
    public String getDomainName() { return domainName; }
    public String getNetProtocol() { return netProtocol; }
    public int getPort() { return port; }
    public String getContext() { return context; }
}

// Stand-in for the platform core library's service setting (e.g. @context).
package hik.common.hi.core.server.client.main.entity;

public class HiServiceConfig {
    private String key;
    private String value;

    public String getKey() { return key; }
    public String getValue() { return value; }
}

// Stand-in for the platform core library's service entry of the service list.
package hik.common.hi.core.server.client.main.entity;

import java.util.List;

public class HiService {
    private String componentId;
    private String serviceType;
    private String componentVersion;
    private String serviceNodeCode;
    private List<HiServiceConfig> serviceConfigs;
    private List<HiServiceAddress> serviceAddresses;

    public String getComponentId() { return componentId; }
    public String getServiceType() { return serviceType; }
    public String getComponentVersion() { return componentVersion; }
    public String getServiceNodeCode() { return serviceNodeCode; }
    public List<HiServiceConfig> getServiceConfigs() { return serviceConfigs; }
    public List<HiServiceAddress> getServiceAddresses() { return serviceAddresses; }
}

// Stand-in for the platform core library's version check: asks the delegate set for the latest app version.
package hik.common.hi.core.function.version;

import hik.common.hi.core.function.version.distribution.DistributionXmlAppInfo;
import hik.common.hi.core.server.client.main.utils.VersionCompareUtils;

public class HiVersion {
    private static final HiVersion INSTANCE = new HiVersion();
    private volatile IHiVersionDelegate delegate;

    public static HiVersion getInstance() {
        return INSTANCE;
    }

    public void setVersionDelegate(IHiVersionDelegate delegate) {
        this.delegate = delegate;
    }

    /** Null when no delegate is set or it cannot tell. */
    public DistributionXmlAppInfo getLatestVersionInfo() {
        IHiVersionDelegate d = delegate;
        return d == null ? null : d.getLatestVersionInfo();
    }

    /** True when latest is a newer version than current. */
    public boolean isNeedUpgrade(String current, String latest) {
        return VersionCompareUtils.compareVersion(latest, current) > 0;
    }
}

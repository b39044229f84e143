// Stand-in for the platform core library's app store version lookup: no store is reachable here, so it cannot tell.
package hik.common.hi.core.function.version.google;

import hik.common.hi.core.function.version.IHiVersionDelegate;
import hik.common.hi.core.function.version.distribution.DistributionXmlAppInfo;

public class HiGooglePlayDelegate implements IHiVersionDelegate {
    @Override
    public DistributionXmlAppInfo getLatestVersionInfo() {
        return null;
    }
}

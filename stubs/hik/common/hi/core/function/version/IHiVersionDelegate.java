// Stand-in for the platform core library's source of the latest app version.
package hik.common.hi.core.function.version;

import hik.common.hi.core.function.version.distribution.DistributionXmlAppInfo;

public interface IHiVersionDelegate {
    DistributionXmlAppInfo getLatestVersionInfo();
}

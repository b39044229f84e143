// Stand-in for the platform core library's description of an app release.
package hik.common.hi.core.function.version.distribution;

public class DistributionXmlAppInfo {
    public String versionName;
    public int versionCode;
    public String updateInfo;
    public String address;
    public String displayName;
    public String helpUrl;
}

// Stand-in for the platform core library's product entry.
package hik.common.hi.core.server.client.main.entity;

public class HiProductInfo {
    private String productId;
    private String productVersion;
    private String releaseScope;

    public String getProductId() { return productId; }
    public String getProductVersion() { return productVersion; }
    public String getReleaseScope() { return releaseScope; }
}

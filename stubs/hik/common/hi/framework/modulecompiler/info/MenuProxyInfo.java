// Stand-in for the maker's module compiler menu record (key, image, tab image).
package hik.common.hi.framework.modulecompiler.info;

public class MenuProxyInfo {
    private final String key;
    private final String image;
    private final String tabImage;

    public MenuProxyInfo(String key, String image, String tabImage) {
        this.key = key;
        this.image = image;
        this.tabImage = tabImage;
    }

    public String getKey() {
        return key;
    }

    public String getImage() {
        return image;
    }

    public String getTabImage() {
        return tabImage;
    }
}

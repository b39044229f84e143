/*
 * Helpers that choose service settings from HiCoreServerClient data and the login state held by
 * ServiceAccountHelper. resolveContextPath and findServiceAddress pick entries out of config and
 * address lists, while getServiceHost chooses between a service's IP and its domain name. That
 * choice rests on isServerHostIp, which tests whether the login address host is a dotted IPv4
 * literal. isOverseasProduct reads the release scope of the first product and is also used by
 * PushHelper and isTimeDiffEnabled.
 */
package hik.isee.core.ext;

import android.text.TextUtils;

import hik.common.hi.core.function.config.HiConfig;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiProductInfo;
import hik.common.hi.core.server.client.main.entity.HiServiceAddress;
import hik.common.hi.core.server.client.main.entity.HiServiceConfig;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServiceAddressUtils {

    public static String resolveContextPath(List<HiServiceConfig> configs, String defaultContextPath) {
        String contextPath = "/" + defaultContextPath;
        if (configs == null || configs.isEmpty()) {
            return contextPath;
        }
        for (HiServiceConfig config : configs) {
            if (TextUtils.equals("@context", config.getKey())) {
                contextPath = config.getValue();
                break;
            }
        }
        return contextPath;
    }

    public static String getServiceHost(HiServiceAddress address) {
        String ip = address.getIP();
        String domainName = address.getDomainName();
        // If the user logged in by IP, or the domain name is empty, the IP is returned even when a
        // domain exists. Otherwise the domain name is used.
        return isServerHostIp() || TextUtils.isEmpty(domainName) ? ip : domainName;
    }

    /**
     * A single key match is returned whatever its protocol. With several matches, the first one
     * whose net protocol equals the login scheme is returned, and null if none does.
     */
    public static HiServiceAddress findServiceAddress(List<HiServiceAddress> addresses, String serviceKey) {
        if (addresses == null || addresses.isEmpty() || TextUtils.isEmpty(serviceKey)) {
            return null;
        }

        List<HiServiceAddress> findAddresses = new ArrayList<>();

        for (HiServiceAddress address : addresses) {
            String key = address.getKey();
            if (TextUtils.equals(serviceKey, key)) {
                findAddresses.add(address);
            }
        }

        if (findAddresses.isEmpty()) {
            return null;
        }

        if (findAddresses.size() == 1) {
            return findAddresses.get(0);
        }

        for (HiServiceAddress address : findAddresses) {
            if (TextUtils.equals(ServiceAccountHelper.INSTANCE.loginScheme(), address.getNetProtocol())) {
                return address;
            }
        }

        return null;
    }

    public static boolean isOverseasProduct() {
        List<HiProductInfo> products = HiCoreServerClient.getInstance().getProducts();
        if (products == null || products.isEmpty()) {
            return false;
        }
        // Only the first product's release scope is checked, so the order of the product list
        // decides the result.
        return TextUtils.equals(products.get(0).getReleaseScope(), "overseas");
    }

    public static boolean isServerHostIp() {
        String loginAddress = ServiceAccountHelper.INSTANCE.loginAddress();
        if (TextUtils.isEmpty(loginAddress)) {
            // An empty login address counts as an IP host, so getServiceHost then returns the IP.
            return true;
        }

        String host = URI.create(loginAddress).getHost();

        // Matches a dotted IPv4 address
        String regex = "^((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))$";
        Pattern p = Pattern.compile(regex);

        Matcher matcher = p.matcher(host);
        return matcher.find();
    }

    /**
     * Both conditions are needed: a non-overseas product never enables the time difference,
     * whatever the config switch says.
     */
    public static boolean isTimeDiffEnabled() {
        if (!isOverseasProduct()) {
            return false;
        }
        return HiConfig.getInstance().isTimeDiffSwitchOn();
    }

}

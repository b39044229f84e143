// Stand-in for the platform core library's version comparison ("1.10.0" > "1.9.2").
package hik.common.hi.core.server.client.main.utils;

public class VersionCompareUtils {

    /** Negative, zero or positive as a is older than, equal to or newer than b; a missing part counts as 0. */
    public static int compareVersion(String a, String b) {
        String[] x = a == null ? new String[0] : a.trim().split("\\.");
        String[] y = b == null ? new String[0] : b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) return d;
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        if (i >= parts.length) return 0;
        String digits = parts[i].replaceAll("\\D.*$", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}

/*
 * Provides two string helpers: a full-width character converter and a single-character splitter in
 * which a doubled separator stands for one literal separator.
 */
package hik.common.hui.common.util;

import java.util.ArrayList;
import java.util.List;

public class StringUtils {

    /**
     * Shifts printable ASCII 33 to 126 by 65248 into the full-width block, so 'A' (65) becomes
     * 65313. Space (32) becomes the ideographic space 12288. Other characters stay as they are,
     * and null or empty input is returned unchanged.
     */
    public static String toFullWidth(String input) {
        if (isEmpty(input)) {
            return input;
        }
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] >= 33 && c[i] <= 126) {
                c[i] = (char) (c[i] + 65248);
            } else if (c[i] == 32) {
                c[i] = 12288;
            }
        }
        return new String(c);
    }

    public static boolean isEmpty(final String s) {
        return s == null || s.length() == 0;
    }

    /**
     * @param s   源字符串
     * @param src 目标分词符号
     * @param des 替换的目标分词符号
     * @param trim   分词后的字符串是否需要去前后空格
     */
    public static String[] splitReplacing(String s, char src, char des, boolean trim) {
        // Null input returns null, and a src of '\0' skips the replacement. For example, ("a;b",
        // ';', ',', false) becomes "a,b" and then splits into ["a", "b"].
        if (s != null) {
            if (src != '\0') s = s.replace(src, des);
            return split(s, des, trim);
        }
        return null;
    }

    /**
     * Null or empty input returns null. Doubled separators become one literal separator and empty
     * pieces are dropped, so with ',' the input "a,,b,c" gives ["a,b", "c"] and ",x" gives ["x"].
     * A trailing single separator ends the loop, so "a," gives ["a"]. Trimming runs after the
     * emptiness check, so a whitespace-only piece is kept as "".
     */
    public static String[] split(String s, char c, boolean trim) {
        if (StringUtils.isEmpty(s)) {
            return null;
        }
        List<String> l = new ArrayList<String>();
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char cc = s.charAt(i);
            if (cc == c) {
                if (i + 1 < s.length()) {
                    if (s.charAt(i + 1) == c) {
                        buffer.append(cc);
                        i++;
                    } else {
                        if (buffer.length() > 0) {
                            String t = buffer.toString();
                            if (trim) {
                                t = t.trim();
                            }
                            l.add(t);
                            buffer = new StringBuilder();
                        }
                    }
                } else {
                    break;
                }
            } else {
                buffer.append(cc);
            }
        }
        if (buffer.length() > 0) {
            String t = buffer.toString();
            if (trim) {
                t = t.trim();
            }
            l.add(t);
        }
        return l.toArray(new String[l.size()]);
    }
}

/*
 * Writable static values shared by any code that imports this class; the boolean starts false.
 */
package hik.isee.elsphone;

public class ElsGlobals {
    public static String emptyText = "";
    public static String version = "1.0.0";
    public static boolean enabled = false;
}

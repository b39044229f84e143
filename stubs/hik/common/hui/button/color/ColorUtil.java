// Stand-in for the HUI button colour helper (hik.common.hui.button.color, missing): alpha of a colour.
package hik.common.hui.button.color;

public final class ColorUtil {
    private ColorUtil() { }

    /** The colour with its alpha set to the given fraction (0..1). */
    public static int withAlpha(float alpha, int color) {
        return (Math.round(alpha * 255) << 24) | (color & 0x00FFFFFF);
    }

    /** The colour with its own alpha scaled by the given fraction (0..1). */
    public static int adjustAlpha(float factor, int color) {
        return (Math.round((color >>> 24) * factor) << 24) | (color & 0x00FFFFFF);
    }
}

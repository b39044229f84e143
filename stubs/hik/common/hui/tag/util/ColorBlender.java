// Stand-in for the HUI tag colour helper (hik.common.hui.tag.util, missing): a colour at a given alpha.
package hik.common.hui.tag.util;

public final class ColorBlender {
    private ColorBlender() { }

    public static int applyAlpha(float alpha, int color) {
        return (Math.round(alpha * 255) << 24) | (color & 0x00FFFFFF);
    }
}

package app.draw.core.util;

/**
 * Colour packing for the engine callbacks.
 */
public class ColorUtils {
    /**
     * Packs 0-255 channels into one ARGB int; values outside 0-255 are clamped.
     */
    public static int toArgb(int a, int r, int g, int b) {
        return (clamp(a) << 24) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }
}

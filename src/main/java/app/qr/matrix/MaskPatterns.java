package app.qr.matrix;

/**
 * The QR code's data mask patterns: eight, numbered 0 to 7.
 */
public final class MaskPatterns {
    public static final int COUNT = 8;

    private MaskPatterns() {
    }

    public static boolean isValid(int maskPattern) {
        return maskPattern >= 0 && maskPattern < COUNT;
    }
}

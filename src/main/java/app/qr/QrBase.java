package app.qr;

/**
 * Base of the QR code value types (e.g. QrMetrics); holds nothing itself.
 */
public abstract class QrBase {
}

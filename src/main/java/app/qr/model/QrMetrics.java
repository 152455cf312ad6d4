/*
 * Holds a count and a float ratio on top of QrBase. The public fields are set directly, since
 * there are no setters.
 */
package app.qr.model;

import app.qr.QrBase;

/**
 * <p>Metrics</p>
 */
public final class QrMetrics extends QrBase {
    public int count;
    public float ratio;

    public int getCount() {
        return this.count;
    }

    public float getRatio() {
        return this.ratio;
    }
}

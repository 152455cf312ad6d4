package app.common.core.ui.page.me.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanberix.huabar.new_version.main.me.activity.USBDeviceActivity;

/**
 * Shows a USB scale's weight report on the screen (main thread). The message's obj is the 6-byte
 * HID scale report: [1] status, [2] unit, [3] exponent, [4..5] weight (little-endian). Grams and
 * ounces (tenths) are shown; other units only set the status color.
 */
public class UsbHandler extends Handler {
    /** HID scale unit codes. */
    public static final int UNIT_GRAM = 2;
    public static final int UNIT_OUNCE = 11;

    public final USBDeviceActivity activity;

    public UsbHandler(USBDeviceActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!(msg.obj instanceof byte[]) || activity.isFinishing()) {
            return;
        }
        byte[] data = (byte[]) msg.obj;
        if (data.length < 6) {
            return;
        }
        int status = data[1] & 0xff;
        int unit = data[2] & 0xff;
        int weight = (data[4] & 0xff) + ((data[5] & 0xff) << 8);
        activity.setWeightColor(status);
        if (unit == UNIT_GRAM) {
            activity.updateWeightGrams(weight);
        } else if (unit == UNIT_OUNCE) {
            activity.updateWeightPounds(weight);
        }
    }
}

/*
 * Handler bound to a picker view: code 2 forwards the previous index, new index and payload to
 * respondPickedValueChanged, code 3 requests a new layout, and any other code is ignored.
 */
package picker.handler;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.new_version.view.pickers.widget.PickerView;

public class PickerMessageHandler extends Handler {
    public final PickerView pickerView;

    public PickerMessageHandler(PickerView view) {
        this.pickerView = view;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        int what = message.what;
        if (what != 2) {
            if (what != 3) {
                return;
            }
            this.pickerView.requestLayout();
        } else {
            this.pickerView.respondPickedValueChanged(message.arg1, message.arg2, message.obj);
        }
    }
}

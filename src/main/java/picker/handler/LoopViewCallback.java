/*
 * Handler callback that maps message codes to actions on a loop view: 1000 redraws it, 2000 starts
 * a smooth scroll, and 3000 fires item selection.
 */
package picker.handler;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.new_version.view.pickers.widget.LoopView;

public class LoopViewCallback implements Handler.Callback {
    public final LoopView loopView;

    public LoopViewCallback(LoopView view) {
        this.loopView = view;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 1000) {
            this.loopView.invalidate();
        }
        if (message.what == 2000) {
            this.loopView.startSmoothScrollTo();
        } else if (message.what == 3000) {
            this.loopView.itemSelected();
        }
        // Returning false lets the Handler's own handleMessage still run after this callback.
        return false;
    }
}

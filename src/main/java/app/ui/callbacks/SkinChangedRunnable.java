/*
 * Finishes a skin change: it may show a toast, reloads the back icon from the current skin, tells
 * other components through a broadcast and an event-bus post, then dismisses the progress dialog.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.widget.ImageView;

import app.util.UiUtils;
import app.apply.EmptyModelW;
import app.apply.EventBusHelper;

import com.lanberix.huabar.R;

public class SkinChangedRunnable implements Runnable {
    public final SkinLoaderListener context;

    public SkinChangedRunnable(SkinLoaderListener context) {
        this.context = context;
    }

    @Override
    public void run() {
        // The success toast appears only when notifyFailure is true.
        if (context.notifyFailure)
            UiUtils.showToastRes(R.string.change_skin_succeed);
        ((ImageView) context.activity.findView(R.id.iv_top_bar_left)).setImageDrawable(UiUtils.getSkinDrawable(R.drawable.new_back));
        context.activity.sendBroadcast(new Intent("com.lanberix.huabar.MainPageActivity.skinChanged"));
        EventBusHelper.post(new EmptyModelW());
        context.activity.dismissDialog();
    }
}

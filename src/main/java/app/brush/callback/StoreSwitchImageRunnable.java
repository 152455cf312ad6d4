/*
 * Runnable that sets mIvStoreSwitch to the on icon when the parent's value is exactly "1". For any
 * other value, including null, it shows the off icon.
 */
package app.brush.callback;

import com.lanberix.huabar.R;

public class StoreSwitchImageRunnable implements Runnable {

    public final StoreSwitchCallback parent;

    public StoreSwitchImageRunnable(StoreSwitchCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        if ("1".equals(parent.value)) {
            parent.activity.mIvStoreSwitch.setImageResource(R.drawable.icon_switch_on);
        } else {
            parent.activity.mIvStoreSwitch.setImageResource(R.drawable.icon_switch_off);
        }
    }
}

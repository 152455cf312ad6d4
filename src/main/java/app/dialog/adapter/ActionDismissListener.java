/*
 * Counts dismissals of the main-page action dialog. Each time onDismiss fires, it increments an
 * integer preference stored under the key action_times.
 */
package app.dialog.adapter;

import android.content.DialogInterface;

import app.util.SettingsPrefs;

import com.lanberix.huabar.new_version.view.MainPageActionDialog;

public class ActionDismissListener implements DialogInterface.OnDismissListener {
    public final MainPageActionDialog dialog;

    public ActionDismissListener(MainPageActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // A missing key reads as 0, so the first dismissal stores 1 and the fifth stores 5.
        int curTimes = SettingsPrefs.getIntPref("action_times", 0);
        curTimes++;
        SettingsPrefs.putIntPref("action_times", curTimes);
    }
}

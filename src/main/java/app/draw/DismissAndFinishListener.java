/*
 * Click listener that dismisses its dialog and then calls finish() on the owning task's writer.
 */
package app.draw;

import android.view.View;

import com.lanberix.huabar.mode.CommonDialog;

public class DismissAndFinishListener implements View.OnClickListener {

    public final SceneMessageTask owner;

    public final CommonDialog dialog;

    public DismissAndFinishListener(SceneMessageTask owner, CommonDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
        owner.writer.finish();
    }
}

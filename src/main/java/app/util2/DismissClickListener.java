/*
 * Click listener that closes the CommonDialog given to its constructor, whichever view inside or
 * outside that dialog it is attached to.
 */
package app.util2;

import android.view.View;

import com.lanberix.huabar.mode.CommonDialog;

public final class DismissClickListener implements View.OnClickListener {
    public final CommonDialog dialog;
    public DismissClickListener(CommonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }

}

/*
 * Closes the shared flower dialog held in AppHelper.giveFlowerDialog when clicked.
 */
package app.util2;

import android.view.View;

public final class DismissPopupListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        AppHelper.giveFlowerDialog.dismiss();
    }

}

/*
 * Click handler that dismisses the given CommonDialog when its button is pressed and changes no
 * other state.
 */
package app.note.write;

import android.view.View;

import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.opengl.surfaceview.PaintPopWindow;

public class DismissClickListener implements View.OnClickListener{

    public final PaintPopWindow window;
    public final CommonDialog dialog;

    public DismissClickListener(PaintPopWindow window, CommonDialog dialog) {
        this.window = window;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

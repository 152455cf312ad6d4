/*
 * Handles taps on the eraser popup's three buttons: each tap highlights its button and switches
 * the PaintOperate eraser, and the popup closes after any tap.
 */
package app.draw.popup;

import android.view.View;

import com.lanberix.huabar.R;

public class EraserClickListener implements View.OnClickListener {

    public final EraserPopup popup;

    public EraserClickListener(EraserPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_select_eraser_soft:
                // With no PaintOperate nothing changes here. The type codes in this switch must
                // match the branches of EraserPopup.updateSelection, or no button is highlighted.
                if (EraserPopup.getPaintOperate(popup) != null) {
                    EraserPopup.setSelectedType(popup, 10);
                    EraserPopup.getPaintOperate(popup).eraserRuan();
                }
                break;
            case R.id.ll_select_eraser_leaf:
                if (EraserPopup.getPaintOperate(popup) != null) {
                    EraserPopup.setSelectedType(popup, 21);
                    EraserPopup.getPaintOperate(popup).eraserLeaf();
                }
                break;
            case R.id.ll_select_eraser_hard:
                if (EraserPopup.getPaintOperate(popup) != null) {
                    EraserPopup.setSelectedType(popup, 12);
                    EraserPopup.getPaintOperate(popup).eraserYing();
                }
                break;
            default:
                break;
        }
        // Runs for every id, including unknown ones and a null PaintOperate.
        popup.dismiss();
    }
}

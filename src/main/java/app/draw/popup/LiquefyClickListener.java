/*
 * Handles taps on the five buttons of the liquefy popup: each tap highlights the tapped button,
 * switches PaintOperate to the matching liquefy mode and then closes the popup.
 */
package app.draw.popup;

import android.view.View;

import com.lanberix.huabar.R;

public class LiquefyClickListener implements View.OnClickListener {

    public final LiquefyPopup popup;

    public LiquefyClickListener(LiquefyPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_select_liquefy_push:
                // Skipped entirely when the popup has no PaintOperate, so neither the highlight
                // nor the mode changes; the popup still closes afterwards.
                if (LiquefyPopup.getPaintOperate(popup) != null) {
                    // 27, 23, 24, 25 and 26 are the codes LiquefyPopup.updateSelection maps to the
                    // push, zoomout, zoomin, whirl and whirlccw buttons; a code it does not know
                    // would clear every highlight.
                    LiquefyPopup.setSelectedType(popup, 27);
                    LiquefyPopup.getPaintOperate(popup).liquefyPush();
                }
                break;
            case R.id.ll_select_liquefy_zoomout:
                if (LiquefyPopup.getPaintOperate(popup) != null) {
                    LiquefyPopup.setSelectedType(popup, 23);
                    LiquefyPopup.getPaintOperate(popup).liquefyZoomout();
                }
                break;
            case R.id.ll_select_liquefy_zoomin:
                if (LiquefyPopup.getPaintOperate(popup) != null) {
                    LiquefyPopup.setSelectedType(popup, 24);
                    LiquefyPopup.getPaintOperate(popup).liquefyZoomin();
                }
                break;
            case R.id.ll_select_liquefy_whirl:
                if (LiquefyPopup.getPaintOperate(popup) != null) {
                    LiquefyPopup.setSelectedType(popup, 25);
                    LiquefyPopup.getPaintOperate(popup).liquefyWhirl();
                }
                break;
            case R.id.ll_select_liquefy_whirlccw:
                if (LiquefyPopup.getPaintOperate(popup) != null) {
                    LiquefyPopup.setSelectedType(popup, 26);
                    LiquefyPopup.getPaintOperate(popup).liquefyWhirlCCW();
                }
                break;
            default:
                break;
        }
        // Closing a showing window runs its dismiss listener, which restores the dimmed activity
        // window.
        popup.dismiss();
    }
}

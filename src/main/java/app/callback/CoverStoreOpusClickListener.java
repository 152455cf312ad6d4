/*
 * Forwards a click to the cover store activity's choseFromOpus, the handler for that option.
 */
package app.callback;

import android.view.View;

import com.lanberix.huabar.ui.CoverStoreActivity;

public class CoverStoreOpusClickListener implements View.OnClickListener {
    public final CoverStoreActivity activity;

    public CoverStoreOpusClickListener(CoverStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.choseFromOpus();
    }
}

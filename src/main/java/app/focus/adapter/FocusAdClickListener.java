/*
 * Opens the ad options popup on click, anchored to the holder's close button. The popup reports
 * the user's choice to a FocusAdToastCallback, which reaches the adapter and bean through this
 * listener's public fields.
 */
package app.focus.adapter;

import android.view.View;

import com.lanberix.huabar.model.DynamicBean;
import com.lanberix.huabar.new_version.main.focus.adapter.FocusListAdapter;
import com.lanberix.openglnew.dialog.AdToastPopWindow;

public class FocusAdClickListener implements View.OnClickListener {

    public final FocusListAdapter adapter;
    public final DynamicBean bean;
    public final FocusListAdapter.AdHolder viewHolder;

    public FocusAdClickListener(FocusListAdapter fl, DynamicBean item, FocusListAdapter.AdHolder holder) {
        adapter = fl;
        bean = item;
        viewHolder = holder;
    }

    @Override
    public void onClick(View v) {
        // A new popup is built on every click, using the adapter's context.
        AdToastPopWindow pop = new AdToastPopWindow(adapter.mContext, new FocusAdToastCallback(FocusAdClickListener.this));
        pop.show(viewHolder.closeButton);
    }
}

/*
 * Opens the ad popup when the close control of an ad card is tapped. The popup is anchored to the
 * holder's ad_close view and gets an AdCloseCallback, which reads this listener's adapter, note
 * and holder fields to act on the user's choice.
 */
package app.home.cards;

import android.view.View;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.main.home.adapter.HomeCommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;
import com.lanberix.openglnew.dialog.AdToastPopWindow;

public class AdClickListener implements View.OnClickListener {
    public final HomeCommonAdapter adapter;
    public final Note note;
    public final ViewHolder holder;

    public AdClickListener(HomeCommonAdapter adapter, Note note, ViewHolder holder) {
        this.adapter = adapter;
        this.note = note;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        AdToastPopWindow adToastPopWindow = new AdToastPopWindow(adapter.mContext,
                new AdCloseCallback(this));
        // The anchor is in the same holder whose note_root and ad_layout views the callback may
        // later hide.
        adToastPopWindow.show(holder.getView(R.id.ad_close));
    }
}

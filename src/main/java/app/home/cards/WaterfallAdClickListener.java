/*
 * Opens the ad popup when a waterfall ad card's close control is tapped. The popup uses the host
 * delegate's context, is anchored to the holder's ad_close view, and gets a
 * WaterfallAdCloseCallback that reads host, note and holder back from this listener.
 */
package app.home.cards;

import android.view.View;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;
import com.lanberix.openglnew.dialog.AdToastPopWindow;

public class WaterfallAdClickListener implements View.OnClickListener {
    public final WaterfallNoteDelegate host;
    public final Note note;
    public final ViewHolder holder;

    public WaterfallAdClickListener(WaterfallNoteDelegate host, Note note, ViewHolder holder) {
        this.host = host;
        this.note = note;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        AdToastPopWindow adToastPopWindow = new AdToastPopWindow(host.context,
                new WaterfallAdCloseCallback(this));
        adToastPopWindow.show(holder.getView(R.id.ad_close));
    }
}

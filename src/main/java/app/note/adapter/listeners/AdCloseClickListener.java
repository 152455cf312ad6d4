/*
 * Opens an AdToastPopWindow anchored at the row's ad_close view when the close icon is tapped. The
 * popup gets an AdCloseCallback built from this listener, which exposes the adapter, book and
 * holder as public fields.
 */
package app.note.adapter.listeners;

import android.view.View;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.BookBeanNew;
import com.lanberix.huabar.new_version.main.me.adapter.WaterFallBookAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;
import com.lanberix.openglnew.dialog.AdToastPopWindow;

public class AdCloseClickListener implements View.OnClickListener {
    public final BookBeanNew book;
    public final ViewHolder holder;
    public final WaterFallBookAdapter adapter;

    public AdCloseClickListener(WaterFallBookAdapter adapter, BookBeanNew book, ViewHolder holder) {
        this.adapter = adapter;
        this.book = book;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        new AdToastPopWindow(adapter.mContext, new AdCloseCallback(this)).show(holder.getView(R.id.ad_close));
    }

}

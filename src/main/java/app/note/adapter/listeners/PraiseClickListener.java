/*
 * Sends a flower vote for a book from a waterfall list row. The vote proceeds when the registered
 * version is outdated or when the account reminder does not block. The call passes the book's id,
 * title, status and jid, plus a FlowerVoteCallback bound to the same holder and book.
 */
package app.note.adapter.listeners;

import android.view.View;

import app.util.AppUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.BookBeanNew;
import com.lanberix.huabar.new_version.main.me.adapter.WaterFallBookAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

public class PraiseClickListener implements View.OnClickListener {
    public final ViewHolder holder;
    public final BookBeanNew book;
    public final WaterFallBookAdapter adapter;

    public PraiseClickListener(WaterFallBookAdapter adapter, ViewHolder holder, BookBeanNew book) {
        this.adapter = adapter;
        this.holder = holder;
        this.book = book;
    }

    @Override
    public void onClick(View view) {
        if (AppUtils.isRegisterVersionOutdated() || !(AppUtils.openAccountRemind(adapter.mContext))) {
            // The praise view is disabled before the request, so repeated taps do not send more
            // votes.
            holder.getView(R.id.tv_waterfall_praise).setClickable(false);
            AppUtils.sendFlowerGift(false, adapter.new FlowerVoteCallback(holder, book), book.getBookid(), book.getTitle(), book.getBookstatus(), book.getJid(), null);
        }
    }

}

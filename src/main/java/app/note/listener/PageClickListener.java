/*
 * Reports a click on a pager page to the adapter's page click listener, passing the list item at
 * the position fixed when this listener was made.
 */
package app.note.listener;

import android.view.View;

import com.lanberix.huabar.new_version.note.detail.adapter.NoteViewPagerAdapter;

public class PageClickListener implements View.OnClickListener {
    public final int position;
    public final NoteViewPagerAdapter adapter;

    public PageClickListener(NoteViewPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.pageClickListener.onCurrPageClick(adapter.list.get(position));
    }
}

/*
 * Forwards a click to the adapter listener's onFocusClicked with the row position captured when
 * this listener was built. If no listener is set, the click does nothing.
 */
package app.note.adapter.listeners;

import android.view.View;

import com.lanberix.huabar.new_version.main.me.adapter.PreciousCollectionsAdapter;

public class PreciousFocusClickListener implements View.OnClickListener {
    public final PreciousCollectionsAdapter adapter;
    public final int position;

    public PreciousFocusClickListener(PreciousCollectionsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.mListener != null) {
            adapter.mListener.onFocusClicked(position);
        }
    }
}

/*
 * Toggles a long image in a precious collection row between its collapsed screen-height view and
 * its full height. The row's holder is stored in the expand button's tag, and the Boolean under
 * id_tag_second holds the current state.
 */
package app.note.adapter.listeners;

import android.view.View;
import android.view.ViewGroup;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.me.adapter.PreciousCollectionsAdapter;

public class PreciousOpenMoreClickListener implements View.OnClickListener {
    public final PreciousCollectionsAdapter adapter;

    public PreciousOpenMoreClickListener(PreciousCollectionsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored unless the tag holds the row's holder and the expand button carries a
        // tag. The long-image sizing code sets that tag only for images taller than the screen.
        if (v.getTag() != null) {
            PreciousCollectionsAdapter.PreciousCollectionsHolder holder = null;
            if (v.getTag() instanceof PreciousCollectionsAdapter.PreciousCollectionsHolder) {
                holder = (PreciousCollectionsAdapter.PreciousCollectionsHolder) v.getTag();
            }
            if (holder != null && holder.note_open_more.getTag() != null) {
                ViewGroup.LayoutParams params = holder.mImageNote.getLayoutParams();
                // True means the row is collapsed: the view is expanded to the stored full height,
                // the fold icon is shown, and layout is requested.
                if ((Boolean) holder.note_open_more.getTag(R.id.id_tag_second)) {
                    params.height = holder.getShowHeight();
                    holder.note_open_more.setImageDrawable(UiUtils.getDrawable2(R.drawable.icon_note_fold_long));
                    holder.note_open_more.setTag(R.id.id_tag_second, false);
                    holder.mImageNote.requestLayout();
                } else {
                    params.height = UiUtils.getScreenHeight();
                    holder.note_open_more.setImageDrawable(UiUtils.getDrawable2(R.drawable.icon_note_open_long));
                    holder.note_open_more.setTag(R.id.id_tag_second, true);
                    // Collapsing refreshes the whole list and asks the listener to scroll by
                    // screen height minus full height. This is negative when the image was taller
                    // than the screen, for example 1920 - 4000 = -2080.
                    adapter.notifyDataSetChanged();
                    if (adapter.mListener != null) {
                        int moveHeight = UiUtils.getScreenHeight() - holder.getShowHeight();
                        adapter.mListener.onScrollBy(moveHeight);
                    }
                }
            }
        }
    }
}

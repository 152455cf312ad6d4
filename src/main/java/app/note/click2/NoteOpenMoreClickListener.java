/*
 * Toggles the note thumbnail between screen height and its full recorded height. It relies on two
 * tags on the open-more button: the first tells whether the image is currently collapsed, and the
 * second holds the full height. Clicks do nothing until a scale type or image listener has set the
 * first tag.
 */
package app.note.click2;

import android.view.View;
import android.view.ViewGroup;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.note.detail.adapter.recommend.AdapterNoteHeader;

public class NoteOpenMoreClickListener implements View.OnClickListener {
    public final AdapterNoteHeader.HeaderHolder holder;

    public NoteOpenMoreClickListener(AdapterNoteHeader.HeaderHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // tag.first 为 true 表示图片处于收起状态, tag.second 为完整高度
        if (null != holder.note_open_more.getTag(R.id.id_tag_first)) {
            ViewGroup.LayoutParams params = holder.mImgNoteThumb.getLayoutParams();
            final boolean flag = (Boolean) holder.note_open_more.getTag(R.id.id_tag_first);
            // The second tag is stored as a float by some writers and as an int by others, so it
            // is read through Number.
            final int record = ((Number) holder.note_open_more.getTag(R.id.id_tag_second)).intValue();
            if (flag) {
                params.height = record;
                holder.note_open_more.setImageDrawable(UiUtils.getDrawable2(R.drawable.icon_note_fold_long));
                holder.note_open_more.setTag(R.id.id_tag_first, false);
                holder.mImgNoteThumb.requestLayout();
            } else {
                params.height = UiUtils.getScreenHeight();
                holder.note_open_more.setImageDrawable(UiUtils.getDrawable2(R.drawable.icon_note_open_long));
                holder.mImgNoteThumb.requestLayout();
                // Hands the change in height to the holder's click listener through the clicked
                // view's tag; e.g. a screen height of 2000 and a record of 5000 give -3000.
                view.setTag(params.height - record);
                holder.mClickListener.onClick(view);
            }
        }
    }
}

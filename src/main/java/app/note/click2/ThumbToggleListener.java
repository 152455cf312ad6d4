package app.note.click2;

import android.view.View;
import android.view.ViewGroup;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.note.detail.adapter.recommend.AdapterNoteSimplifyHeader;

/**
 * Toggles the thumbnail height. Tags on note_open_more hold the state: the first tag is a boolean
 * flag, the second the stored height.
 */
public class ThumbToggleListener implements View.OnClickListener{
    public final AdapterNoteSimplifyHeader.HeaderHolder holder;

    public ThumbToggleListener(AdapterNoteSimplifyHeader.HeaderHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // With no first tag the toggle was never set up, so the click is ignored.
        if (holder.note_open_more.getTag(R.id.id_tag_first) != null) {
            ViewGroup.LayoutParams lp = holder.mImgNoteThumb.getLayoutParams();
            boolean originalReduce = (boolean) holder.note_open_more.getTag(R.id.id_tag_first);
            int originalHeight = ((Number) holder.note_open_more.getTag(R.id.id_tag_second)).intValue();
            // A true flag puts the thumbnail back to the stored height and clears the flag.
            if (originalReduce) {
                lp.height = originalHeight;
                holder.note_open_more.setImageDrawable(UiUtils.getDrawable2(R.drawable.icon_note_fold_long));
                holder.note_open_more.setTag(R.id.id_tag_first, false);
                holder.mImgNoteThumb.requestLayout();
            } else {
                lp.height = UiUtils.getScreenHeight();
                holder.note_open_more.setImageDrawable(UiUtils.getDrawable2(R.drawable.icon_note_open_long));
                holder.mImgNoteThumb.requestLayout();
                // The gained height goes to the adapter listener as the clicked view's tag. For
                // example, a screen of 1920 and a stored 800 pass 1120.
                v.setTag(lp.height - originalHeight);
                holder.adapter.mClickListener.onClick(v);
            }
        }
    }
}

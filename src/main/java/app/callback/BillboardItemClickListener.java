/*
 * Routes taps on billboard note rows by clickPosition. Value 1 opens the note detail screen, 2
 * opens the author's profile, and 3 sends a flower vote through AppHelper with a vote handler
 * created from the activity. Any other value is ignored. The extras identify the note by its
 * author id, type and note id.
 */
package app.callback;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.util2.AppHelper;

import com.lanberix.huabar.adapter.BillBoardAdapter;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailActivity;
import com.lanberix.huabar.ui.BillboardActivity;
import com.lanberix.huabar.ui.PersonalInfoActivity;

public class BillboardItemClickListener implements BillBoardAdapter.OnBillListItemClickListner<Note> {
    public final BillboardActivity activity;

    public BillboardItemClickListener(BillboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoteItemClick(View view, View cover, TextView title, Note item,
                                int clickPosition) {
        if (clickPosition == 1) {
            Intent goPaintIntent = new Intent(activity, NoteDetailActivity.class);
            // come_from holds the simple class name of the activity's mContext, so the detail
            // screen can tell which screen opened it.
            goPaintIntent.putExtra("come_from", activity.mContext.getClass().getSimpleName());
            goPaintIntent.putExtra("jid", item.getNoteAuthorId());
            goPaintIntent.putExtra("noteType", item.getNoteType());
            goPaintIntent.putExtra("noteId", item.getNoteId());
            activity.startActivity(goPaintIntent);
        } else if (clickPosition == 2) {
            Intent showPersonalActivity = new Intent(activity, PersonalInfoActivity.class);
            showPersonalActivity.putExtra("jid", item.getNoteAuthorId());
            showPersonalActivity.putExtra("addfriend", true);
            // The anonymous extra is added only for notes whose getAnon() is 0; for any other
            // value it is absent.
            if (item.getAnon() == 0) {
                showPersonalActivity.putExtra("anonymous", 0);
            }
            activity.startActivity(showPersonalActivity);
        } else if (clickPosition == 3){
            // The tapped view is made unclickable before the vote request, so a second tap cannot
            // start another vote. NoteVoteHandler receives the view, cover and title so it can act
            // on them when the result arrives.
            view.setClickable(false);
            AppHelper.sendFlower(activity, activity.new NoteVoteHandler(item, view, cover, title),item.getNoteId(), item.getNoteTitle(), item.getNoteAuthorId(), item.getNoteType());
        }
    }
}

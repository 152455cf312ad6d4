/*
 * Result callback that fills the certification screen with a note's details: it copies title, id
 * and author into the activity's fields and sets four labels, converting face codes in text
 * through EmojiText.
 */
package app.manuscript.callback;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.manuscript.activity.CertificationActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

import app.util.UiUtils;
import app.util2.EmojiText;

public class NoteInfoCallback implements ResultCallback {
	public final CertificationActivity activity;

	public NoteInfoCallback(CertificationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object data, String message) {
		if (activity.isDestroyed) {
			return;
		}
		// Anything that is not a Note, including null, is treated as bad data.
		if (null != data && data instanceof Note) {
			Note note = (Note) data;
			activity.mNoteTitle = note.getNoteTitle();
			activity.mNoteId = note.getNoteId();
			activity.mAuthorNick = note.getNoteAuthor();
			// The title is wrapped in Chinese book-title marks; the id and author labels get fixed
			// Chinese prefixes.
			activity.mTvNoteTitle.setText("《" + EmojiText.replaceFaceCodes(activity.mNoteTitle) + "》");
			activity.mTvNoteSerialNumber.setText("作品编号: " + activity.mNoteId);
			activity.mTvNoteAuthorNick.setText("作者: " + EmojiText.replaceFaceCodes(activity.mAuthorNick));
			activity.mTvNoteCollectorNick.setText(EmojiText.replaceFaceCodes(note.getOwnerNickname()));
		} else {
			UiUtils.showShortToastRes(R.string.data_wrong_retry);
		}
	}

	@Override
	public void onFailure(Object data, String message) {
		if (activity.isDestroyed) {
			return;
		}
		// A failure shows the same bad-data toast as a malformed success, not a network message.
		UiUtils.showShortToastRes(R.string.data_wrong_retry);
	}
}

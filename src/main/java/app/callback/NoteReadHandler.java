/*
 * Main-thread handler for NoteReadActivity's drawing replay, voice playback and sharing. Message 3
 * follows the replay: it copies the step into currPlayPos and scales it onto the seek bar. Message
 * 8 ends fast download and restores the play controls. Progress is the step divided by the size of
 * PaintHistory's undo stack, mapped onto the bar's max. Other messages close the dialog, show
 * error toasts, hide the voice toast, start the voice animation or open the share panel.
 */
package app.callback;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.AsyncImageLoader;
import com.lanberix.huabar.new_version.utils.ShareUtil;
import com.lanberix.huabar.ui.NoteReadActivity;

import app.brush.PaintHistory;
import app.util2.AppHelper;

public class NoteReadHandler extends Handler {

    public final NoteReadActivity activity;

    public NoteReadHandler(NoteReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1000:
                AppHelper.dismissCommonDialog();
                break;
            case 8: {
                activity.setWaterDismiss();
                activity.showViews();
                activity.isFastDownLoad = false;
                AppHelper.setLimit(30);
                activity.fastForward.setClickable(true);
                activity.fastforward_progress.setVisibility(View.GONE);
                activity.mReplayFlag = true;
                activity.setButtonBg_play();
                if (activity.mDrawNote != null && activity.noteSeekbar != null) {
                    // The size check keeps the division from hitting zero. For example, step 25 of
                    // 100 undo entries with max 1000 gives 250; multiplying before dividing keeps
                    // the fraction in integer math.
                    if (activity.mPaintView != null && PaintHistory.getInstance().getUndoStack().size() > 0)
                        activity.noteSeekbar.setProgress(activity.mDrawNote.step * activity.noteSeekbar.getMax()
                                / PaintHistory.getInstance().getUndoStack().size());
                }
            }
            break;
            case 3: {
                // Message 3 needs mDrawNote set, because its step is read here before any null
                // check.
                activity.currPlayPos = activity.mDrawNote.step;
                int length = PaintHistory.getInstance().getUndoStack().size();
                if (activity.mDrawNote != null && length > 0) {
                    activity.noteSeekbar.setProgress(activity.currPlayPos * activity.noteSeekbar.getMax() / length);
                    // setWater1 is called with the current step only when mFjid and fnoteid are
                    // both non-blank and fnoteid is not "0".
                    if (!AppHelper.isBlank(activity.mFjid)
                            && !AppHelper.isBlank(activity.fnoteid)
                            && !"0".equals(activity.fnoteid)) {
                        activity.setWater1(activity.currPlayPos);
                    }


                }
            }
            break;
            case 200:
                AppHelper.showToastRes(activity, R.string.service_unavailable);
                AppHelper.dismissCommonDialog();
                break;
            case 4:
                AppHelper.showToastRes(activity, R.string.disc);
                break;
            case 5:
                activity.note_play_voice_toast.setVisibility(View.INVISIBLE);
                break;
            case 6:
                activity.playOrPauseVoiceAnimation(true);
                break;
            case 1:
                AppHelper.dismissCommonDialog();
                AsyncImageLoader.getInstance().handler = null;
                break;
            case 2:
                String shareTitle = activity.getString(R.string.share_title_opus);
                // Uses the note title when it is non-blank, otherwise the default share title. The
                // activity also receives the share callback.
                if (!AppHelper.isBlank(activity.mNoteTitle)) shareTitle = activity.mNoteTitle;
                ShareUtil.getInstance().setOnShareCallback(activity);
                ShareUtil.getInstance().share(activity, shareTitle, activity.mNoteContent, activity.mNoteId + "", false, false, activity.shareItems);
                break;
        }
    }
}

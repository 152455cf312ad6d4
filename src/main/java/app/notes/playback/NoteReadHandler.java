/*
 * Turns messages from playback, sharing and loading code into changes on NoteReadActivity1.
 * PlaybackThread sends what 3 with the index of the next path, which moves the seek bar and
 * watermark, and what 8 once every path is queued, which restores the idle play state. Other codes
 * close dialogs, show toasts or drive the voice widgets. What 0 either shares a captured canvas
 * image or starts an upload, depending on arg1.
 */
package app.notes.playback;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.AsyncImageLoader;
import com.lanberix.huabar.new_version.utils.ShareUtil;
import com.lanberix.opengl.play.NoteReadActivity1;
import com.lanberix.opengl.surfaceview.GLESSurfaceView;

/**
 * 处理播放进度、分享和提示等消息的handler
 */
public class NoteReadHandler extends Handler {
    public final NoteReadActivity1 activity;

    public NoteReadHandler(NoteReadActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 3:
                // Progress uses integer arithmetic with the multiply done first. For example, 25
                // of 100 paths on a seek bar with max 1000 gives 250. The size check keeps an
                // empty list from dividing by zero.
                activity.currPlayPos = msg.arg1;
                if (activity.mDataList.size() > 0) {
                    activity.noteSeekbar
                            .setProgress(activity.currPlayPos
                                    * activity.noteSeekbar.getMax()
                                    / activity.mDataList.size());

                    // The watermark follows playback only when mFjid and fNoteId are both
                    // non-blank and fNoteId is not the string 0.
                    if (!AppHelper.isBlank(activity.mFjid)
                            && !AppHelper.isBlank(activity.fNoteId)
                            && !"0".equals(activity.fNoteId)) {
                        activity.setWater1(activity.currPlayPos);
                    }
                }
                break;
            case 8: {
                // End of playback: the watermark is hidden, controls are shown and renderer state
                // is reset. The next play is marked as a replay, and the seek bar is filled.
                activity.setWaterDismiss();
                activity.showViews();

                activity.mview.mRender.resetState();

                AppHelper.setLimit(30);
                activity.mReplayFlag= true;
                activity.setButtonBg_play();
                activity.noteSeekbar.setProgress(activity.noteSeekbar.getMax());
                break;
            }
            case 1:
                AppHelper.dismissCommonDialog();
                AsyncImageLoader.getInstance().handler = null;
                break;
            case 4:
                AppHelper.showToastRes(activity, R.string.disc);
                break;
            case 200:
                AppHelper.showToastRes(activity, R.string.service_unavailable);
                AppHelper.dismissCommonDialog();
                break;

            case 5:
                activity.note_play_voice_toast.setVisibility(View.INVISIBLE);
                break;
            case 6:
                activity.playOrPauseVoiceAnimation(true);
                break;
            case 1000:
                AppHelper.dismissCommonDialog();
                break;
            case 10000:
                AppHelper.showToast(activity, activity.mNoteTitle+"已修复,保存路径:/huaba/" + activity.mNoteId);
                break;
            case 0:
                // When arg1 is 0, obj holds canvas pixels to share; when arg1 is 1, obj holds a
                // file path to upload.
                if (msg.arg1 == 0) {
                    activity.srcBt = (int[]) msg.obj;
                    // A null or empty array shows a share-failed toast and returns before any
                    // bitmap is built. Bitmap.createBitmap needs at least canvasWidth times
                    // canvasHeight entries.
                    if (null == activity.srcBt || activity.srcBt.length == 0) {
                        AppHelper.showToastRes(activity, R.string.share_failed);
                        return;
                    }
                    Bitmap bitmap = Bitmap.createBitmap(activity.srcBt, GLESSurfaceView.canvasWidth,
                            GLESSurfaceView.canvasHeight, Bitmap.Config.ARGB_8888);
                    activity.mSharePicPath = activity.getFilePath(bitmap);
                    String title = activity.getString(R.string.share_title_opus);
                    // A blank note title falls back to the stock share title.
                    if (!AppHelper.isBlank(activity.mNoteTitle)) {
                        title = activity.mNoteTitle;
                    }
                    ShareUtil.getInstance().share(activity, title,
                            activity.mNoteContent, activity.mNoteId + "", false, false, activity.shareItems);
                } else if (msg.arg1 == 1) {
                    String path = msg.obj.toString();
                    activity.uploadImageToQN(path);
                }
                break;
            default:
                break;
        }
    }
}

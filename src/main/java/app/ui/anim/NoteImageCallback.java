/*
 * Handles the result of loading a note. On success it opens the image-clip screen for the note's
 * picture; on failure it shows a retry toast. On both paths the activity's loading dialog is
 * dismissed afterwards if it is still showing.
 */
package app.ui.anim;

import android.content.Intent;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.ui.ImageClipActivity;
import com.lanberix.openglnew.view.SelectMyNotePageActivity;

/**
 * <p/>
 * 读取作品信息之后打开图片裁剪页面
 */
public class NoteImageCallback implements ResultCallback {

    public final SelectMyNotePageActivity activity;

    public NoteImageCallback(SelectMyNotePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object callerObj, String errorMsg) {
        // No toast is shown once the activity is destroyed, but the dialog check below still runs.
        if (!activity.isDestroyed)
            UiUtils.showShortToastRes(R.string.data_wrong_retry);

        if (null != activity.renderLoadDialog && activity.renderLoadDialog.isShowing())
            activity.renderLoadDialog.dismiss();
    }

    @Override
    public void onSuccess(Object resultData, String message) {

        // A null result or a destroyed activity opens nothing, but the code still goes on to
        // dismiss the dialog.
        if (!activity.isDestroyed && null != resultData) {

            Note noteData = (Note) resultData;
            // Uses the wifi URL when it is present and falls back to the original-image URL when
            // it is blank.
            final String wifiUrl = noteData.getWifiUrl(),
                    noteUrl = AppHelper.isBlank(wifiUrl) ?
                            noteData.getNoteOriginalUrl() : wifiUrl;

            Intent intent = new Intent(activity, ImageClipActivity.class);
            intent.putExtra("url", noteUrl);
            intent.putExtra("isClipCircle", false);
            intent.putExtra("canPreview", false);
            // The clip screen is asked for a non-circular crop with no preview, and to return
            // after clipping, saving to the activity's save path and file name.
            intent.putExtra("gobackAfterClip", true);
            intent.putExtra("savePath", activity.savePath);
            intent.putExtra("saveFileName", activity.saveFileName);
            // 适配屏幕裁剪时传入特殊比例值 0.02F
            float ratio = activity.mClipFitScreen ? 0.02F
                    : noteData.getAspectratio();
            intent.putExtra("ratio", ratio);

            // Request code 0 marks this result when it comes back to the activity.
            activity.startActivityForResult(intent, 0);

        }

        if (null != activity.renderLoadDialog && activity.renderLoadDialog.isShowing())
            activity.renderLoadDialog.dismiss();
    }
}

package app.core.paint.playback;

import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.opengl.play.NoteReadActivity1;

/**
 * Answer of the note thumbnail update (note info subtype 22) sent after the new picture was
 * uploaded: a toast tells the outcome.
 */
public class ThumbnailUpdateCallback implements ResultCallback {
    public final NoteReadActivity1 activity;

    public ThumbnailUpdateCallback(NoteReadActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result, String note) {
        AppHelper.showToastRes(activity, R.string.operate_success);
    }

    @Override
    public void onFailure(Object result, String note) {
        AppHelper.showToastRes(activity, R.string.operate_failed);
    }
}

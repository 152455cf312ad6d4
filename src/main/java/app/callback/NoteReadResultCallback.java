/*
 * Network callback that parses a successful response into an int array with IntArrayFileUtil and
 * hands it to the activity's parserData; a failure does nothing.
 */
package app.callback;

import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.ui.NoteReadActivity;

import app.util2.IntArrayFileUtil;

public class NoteReadResultCallback implements ResultCallback {

    public final NoteReadActivity activity;

    public NoteReadResultCallback(NoteReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object tag, String s) {
        int[] n = IntArrayFileUtil.readIntArrayLine(s);
        activity.parserData(n);
    }

    @Override
    public void onFailure(Object tag, String msg) {

    }
}

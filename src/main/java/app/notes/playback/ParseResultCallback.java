/*
 * Reads the network result string as one int array line and hands it to the activity's parserData;
 * onFailure does nothing, so parsing starts only on success.
 */
package app.notes.playback;

import app.util2.IntArrayFileUtil;

import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.opengl.play.NoteReadActivity1;

/**
 * 获取解析回调
 */
public class ParseResultCallback implements ResultCallback {
    public final NoteReadActivity1 activity;

    public ParseResultCallback(NoteReadActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object tag, String data) {
        int[] rawData = null;
        rawData = IntArrayFileUtil.readIntArrayLine(data);
        activity.parserData(rawData);
    }

    @Override
    public void onFailure(Object tag, String message) {
    }
}

/*
 * Handles the server's JSON for a note: it writes the text to the note's file, parses an int layer
 * array from it and sends that array as the result.
 */
package app.util2;

import android.content.Context;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.utils.GetNoteContentUtil;

/**
 * 服务器数据解析入口
 */
public class NoteJsonParser implements ParserJson {
    public final GetNoteContentUtil noteUtil;
    public final Context context;
    public final Object data;
    public final ResultCallback callback;

    public NoteJsonParser(GetNoteContentUtil noteUtil, Context context, Object data, ResultCallback callback) {
        this.noteUtil = noteUtil;
        this.context = context;
        this.data = data;
        this.callback = callback;
    }

    @Override
    public Object parse(String json) {
        parseContent(json);
        // The raw json is returned whatever parseContent did with it.
        return json;
    }

    /**
     * 解析返回的分层数据
     */
    public String parseContent(String json) {
        if (CommonUtil.isBlank(json)) {
            return json;
        }

        // Work continues only while one of the two named note-reading activities is on top.
        // Otherwise nothing is written or sent, and the callback gets no result from here.
        if (!("com.lanberix.huabar.ui.NoteReadActivity".equals(CommonUtil.getTopActivityName(context))
            || "com.lanberix.opengl.play.NoteReadActivity1".equals(CommonUtil.getTopActivityName(context)))) {
            return json;
        }

        // The raw text is written to the note's path before it is parsed.
        GetNoteContentUtil.writeFile(noteUtil, GetNoteContentUtil.getNotePath(noteUtil, data), json);
        int[] layers = IntArrayParser.parseIntArray(json);
        GetNoteContentUtil.sendResult(callback, layers, data.toString());
        return json;
    }
}

/*
 * Receives the layer array from a note fetch and appends it to the content GetNoteContentUtil
 * holds. It then hands the combined content to the ReturnDataCallback and takes care of dismissing
 * the loading dialog.
 */
package app.util2;

import app.util.AppContext;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.utils.GetNoteContentUtil;

/**
 * 网络回调结果
 */
public class NoteFetchCallback implements ResultCallback {
    public final GetNoteContentUtil noteUtil;
    public final com.lanberix.huabar.utils.GetNoteContentUtil.ReturnDataCallback callback;

    public NoteFetchCallback(GetNoteContentUtil noteUtil, GetNoteContentUtil.ReturnDataCallback callback) {
        this.noteUtil = noteUtil;
        this.callback = callback;
    }

    @Override public void onFailure(Object result, String s) {
        // On failure the user sees a toast, and the callback still receives whatever content was
        // already held.
        AppContext.showShortToastRes(R.string.service_unavailable);
        AppContext.dismissLoadingDialog();
        if (callback != null) {
            callback.parserData(GetNoteContentUtil.getNoteContent(noteUtil));
        }
    }

    @Override public void onSuccess(Object result, String s) {
        // result must be an int[]; any other type throws ClassCastException here.
        int[] ints = (int[])result;
        GetNoteContentUtil.concatNoteContent(noteUtil, GetNoteContentUtil.getNoteContent(noteUtil), ints);
        if (callback != null) {
            if (AppContext.tryDismissLoadingDialog()) {
                callback.parserData(GetNoteContentUtil.getNoteContent(noteUtil));
            } else {
                // If the dialog cannot be dismissed yet, delivery is postponed by
                // getLoadingDeltaTime on the main handler. DelayedParseTask then delivers the
                // content and dismisses the dialog.
                AppContext.getMainHandler().postDelayed(new DelayedParseTask(this), AppContext.getLoadingDeltaTime());
            }
        } else {
            AppContext.dismissLoadingDialog();
        }
    }
}

/*
 * View callbacks for fetching 3D settings and submitting a note, each with success and failure,
 * plus a network-error report.
 */
package com.lanberix.huabar.new_version._3d.interfaces;

import com.lanberix.huabar.http.model.GetInfoSettings_3D;
import com.lanberix.huabar.http.model.SubmitNote3DResult;

public interface NoteSubmitView_3D {
    void get3DInfoSucceed(GetInfoSettings_3D settings_3D);
    void get3DInfoFailed();
    void submitNoteSucceed(SubmitNote3DResult submitNote3DResult);
    void submitNoteFailed();
    void doNetError(String error);
}

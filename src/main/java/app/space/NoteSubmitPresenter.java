/*
 * Sends two kinds of requests for a note-submit view and routes their responses back to it.
 * requestSettings and submitNote each tag their request with a loadType string. onSuccess compares
 * the type it receives against these tags to pick which view method to call. The view sits in a
 * mutable field, and detachView clears it so that responses arriving later are dropped.
 */
package app.space;

import app.util2.StringUtil;
import app.net.request.ApiClient;

import com.alibaba.fastjson.JSON;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.http.model.GetInfoSettings_3D;
import com.lanberix.huabar.http.model.SubmitNote3D;
import com.lanberix.huabar.http.model.SubmitNote3DResult;
import com.lanberix.huabar.new_version._3d.interfaces.NoteSubmitView_3D;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class NoteSubmitPresenter implements ResultCallback {

    public NoteSubmitView_3D view;
    /**
     * These tags are sent as the loadType parameter, and they are the only values onSuccess checks
     * for, so renaming one on only one side breaks the routing.
     */
    public final String loadTypeSubmit = "submitNote";
    public final String loadTypeSettings = "get_settings_3d";

    public NoteSubmitPresenter(NoteSubmitView_3D view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    /**
     * 请求3d提交设置
     */
    public void requestSettings(String jid) {
        // The caller's jid argument is sent as elementid, while the jid parameter is filled from
        // StringUtil.getUserDirectory().
        ApiClient.getInstance().get3DInfo(this, ParamMap.create()
                .add("jid", StringUtil.getUserDirectory())
                .add("elementid", jid)
                .add("reqtype", "3d_setting")
                .add("loadType", loadTypeSettings), GetInfoSettings_3D.class);
    }

    public void submitNote(SubmitNote3D param) {
        // The whole SubmitNote3D object is serialized by fastjson into a single JSON string under
        // the "data" key.
        ApiClient.getInstance().submitNote3D(this, ParamMap.create()
                .add("loadType", loadTypeSubmit)
                .add("data", JSON.toJSONString(param)));
    }

    @Override
    public void onSuccess(Object o, String type) {
        // The view is null after detachView, so any response that arrives once the view has gone
        // is ignored.
        if (view == null) return;
        // A settings response whose payload is not a GetInfoSettings_3D counts as a failure. A
        // type matching neither tag triggers no view call.
        if (loadTypeSettings.equals(type)) {
            if (o instanceof GetInfoSettings_3D) {
                view.get3DInfoSucceed((GetInfoSettings_3D) o);
            } else {
                view.get3DInfoFailed();
            }
        }
        if (loadTypeSubmit.equals(type)) {
            if (o instanceof SubmitNote3DResult) {
                view.submitNoteSucceed((SubmitNote3DResult) o);
            } else {
                view.submitNoteFailed();
            }
        }
    }

    @Override
    public void onFailure(Object o, String type) {
        // Every failure goes to one view method, and the tag is passed along so the view can tell
        // which request failed.
        if (view == null) return;
        view.doNetError(type);
    }
}

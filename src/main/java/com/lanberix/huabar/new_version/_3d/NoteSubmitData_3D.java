/*
 * Sends the 3D setting request and the 3D note submission through HttpManager2, with this object
 * as the callback, and forwards the results to the attached view. Each request carries a loadType
 * constant, and onSuccess tells the replies apart by comparing the returned tag against those same
 * constants. After detachView clears the view, late replies of either kind are dropped, so an
 * owner that goes away should call it.
 */
package com.lanberix.huabar.new_version._3d;

import com.alibaba.fastjson.JSON;
import com.lanberix.huabar.http.HttpManager2;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.http.model.GetInfoSettings_3D;
import com.lanberix.huabar.http.model.SubmitNote3D;
import com.lanberix.huabar.http.model.SubmitNote3DResult;
import com.lanberix.huabar.new_version._3d.interfaces.NoteSubmitView_3D;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.utils.PGUtil;

public class NoteSubmitData_3D implements ResultCallback {

  private final String TYPE_GET_SETTINGS_3D = "get_settings_3d";

  private final String TYPE_SUBMIT_NOTE = "submitNote";

  private NoteSubmitView_3D mNoteSubmitView;

  public NoteSubmitData_3D(NoteSubmitView_3D noteSubmitView) {
    this.mNoteSubmitView = noteSubmitView;
  }

  public void detachView() {
    mNoteSubmitView = null;
  }

  public void get3DInfo(String eid) {
    ParamMap params =
      ParamMap.create().add("jid", PGUtil.getJid()).add("elementid", eid).add("reqtype", "3d_setting").add("loadType", TYPE_GET_SETTINGS_3D);
    HttpManager2.getInstance().get3DInfo(this, params, GetInfoSettings_3D.class);
  }

  public void submitNote_3D(SubmitNote3D note3D) {
    ParamMap params =
      ParamMap.create().add("loadType", TYPE_SUBMIT_NOTE).add("data", JSON.toJSONString(note3D));
    HttpManager2.getInstance().submit3D(this, params);
  }

  @Override public void onSuccess(Object object, String tag) {
    if (null == mNoteSubmitView) {
      return;
    }
    if (TYPE_GET_SETTINGS_3D.equals(tag)) {
      // A success whose payload is not the expected model is reported to the view as a failure.
      if (object instanceof GetInfoSettings_3D) {
        GetInfoSettings_3D settings = (GetInfoSettings_3D) object;
        mNoteSubmitView.get3DInfoSucceed(settings);
      } else {
        mNoteSubmitView.get3DInfoFailed();
      }
    }
    if (TYPE_SUBMIT_NOTE.equals(tag)) {
      if (object instanceof SubmitNote3DResult) {
        mNoteSubmitView.submitNoteSucceed((SubmitNote3DResult) object);
      } else {
        mNoteSubmitView.submitNoteFailed();
      }
    }
  }

  @Override public void onFailure(Object msg, String tag) {
    if (null == mNoteSubmitView) {
      return;
    }
    // Every network failure goes to the same view method, and the tag lets it tell which request
    // failed.
    mNoteSubmitView.doNetError(tag);
  }
}

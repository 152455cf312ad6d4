package com.lanberix.huabar.http;

import android.util.Log;
import android.util.SparseArray;
import com.lanberix.huabar.model.DashangBean;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.model.NoteSimple;
import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.model.ApplierBean;
import com.lanberix.huabar.new_version.model.OriginalAndRoleBean;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.utils.LogUtil;
import com.lanberix.huabar.utils.PGUtil;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpManager {
    public static String HTTP_URL = "http://api.example:8900/RegisterDemo1/servlet/";

    /**
     * 获取作品详情，解析后通过回调返回；请求失败（非0错误码）时回调null
     */
    public void getNoteInfo(final ResultCallback callback,
                            String myJid, final String noteId, int reqType, final String requestType) {
        StringBuffer subUrl = new StringBuffer(HTTP_URL);
        subUrl.append("GetNoteInfo?noteid=");
        subUrl.append(noteId);
        subUrl.append("&jid=");
        subUrl.append(PGUtil.checkJid(myJid));
        subUrl.append("&reqtype=");
        subUrl.append(reqType);

        RequestWrapper requestWrapper = new RequestWrapper<Note>();
        requestWrapper.mParser = new ParserJson<String>() {
            @Override
            public String parse(String result) {
                Log.i("HttpManager", "-------getNoteInfo--------result:" + result);
                if (!PGUtil.isStringNull(result)) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(result);
                        if (object.has("jid")) {
                            Note note = new Note();
                            if (object.has("notename"))
                                note.setNoteTitle(object.getString("notename"));
                            if (object.has("authorname"))
                                note.setNoteAuthor(object.getString("authorname"));
                            if (object.has("authorurl"))
                                note.setNoteAuthorPhoto(object.getString("authorurl"));
                            if (object.has("notetime"))
                                note.setNoteCreateTime(object.getLong("notetime"));
                            if (object.has("noteurl"))
                                note.setNailPath(object.getString("noteurl"));
                            if (object.has("notesize"))
                                note.setNoteSize(object.getLong("notesize"));
                            if (object.has("stamp"))
                                note.setStamp(object.getInt("stamp"));
                            if (object.has("store"))
                                note.setStore(object.getInt("store"));
                            if (object.has("anon"))
                                note.setAnon(object.getInt("anon"));
                            if (object.has("notetype"))
                                note.setNoteType(object.getInt("notetype"));
                            if (object.has("jid"))
                                note.setNoteAuthorId(object.getString("jid"));
                            if (object.has("praise"))
                                note.setVotes(object.getInt("praise"));
                            if (object.has("comnum"))
                                note.setComnum(object.getInt("comnum"));
                            if (object.has("fantannum"))
                                note.setFantannum(object.getInt("fantannum"));
                            if (object.has("noteid"))
                                note.setNoteId(object.getInt("noteid"));
                            if (object.has("aspectratio"))
                                note.setAspectratio((float) object.getDouble("aspectratio"));
                            if (object.has("notebrief"))
                                note.setNotebrief(object.getString("notebrief"));
                            if (object.has("direction"))
                                note.setDirection(object.getInt("direction"));
                            if (object.has("furl"))
                                note.setFurl(object.getString("furl"));
                            if (object.has("fnickname"))
                                note.setFnickname(object.getString("fnickname"));
                            if (object.has("ffaceurl"))
                                note.setFfaceurl(object.getString("ffaceurl"));
                            if (object.has("foriginalurl"))
                                note.setForiginalurl(object.getString("foriginalurl"));
                            if (object.has("rankrule"))
                                note.setRankrule(object.getInt("rankrule"));
                            if (object.has("maxurl"))
                                note.setMaxUrl(object.getString("maxurl"));
                            if (object.has("ofnoteid"))
                                note.setOfnoteid(object.getInt("ofnoteid"));
                            if (object.has("ofjid"))
                                note.setOfjid(object.getString("ofjid"));
                            if (object.has("device"))
                                note.setDevice(object.getString("device"));
                            if (object.has("width"))
                                note.setWidth(object.getInt("width"));
                            if (object.has("high"))
                                note.setHeight(object.getInt("high"));
                            if (object.has("isfantan"))
                                note.setIsfantan(object.getInt("isfantan"));
                            if (object.has("watermark"))
                                note.setWatermark(object.getInt("watermark"));
                            if (object.has("isfollow"))
                                note.setAuthorFollowType(object.getInt("isfollow"));
                            if (object.has("dashangnum"))
                                note.setDashangnum(object.getInt("dashangnum"));
                            if (object.has("playcoin"))
                                note.setPlayCoin(object.getInt("playcoin"));
                            if (object.has("downloadcoin"))
                                note.setDownloadCoin(object.getInt("downloadcoin"));
                            if (object.has("strokecount"))
                                note.setStrokecount(object.getInt("strokecount"));
                            if (object.has("registertime"))
                                note.setRegistertime(object.getString("registertime"));
                            if (object.has("playway"))
                                note.setPlayway(object.getInt("playway"));
                            if (object.has("fansnum"))
                                note.setFansNum(object.getInt("fansnum"));
                            if (object.has("notenum"))
                                note.setTotalNoteNum(object.getInt("notenum"));
                            if (object.has("ismember"))
                                note.setIsmember(object.getInt("ismember"));
                            if (object.has("grade"))
                                note.setUserGrade(object.getInt("grade"));
                            if (object.has("voice"))
                                note.setVoicePath(object.getString("voice"));
                            if (object.has("trading_huabacoin"))
                                note.setTradingHuabaCoin(object.getInt("trading_huabacoin"));
                            if (object.has("trading_status"))
                                note.setTradingStatus(object.getString("trading_status"));
                            if (object.has("owner_jid"))
                                note.setOwnerJid(object.getString("owner_jid"));
                            if (object.has("owner_nickname"))
                                note.setOwnerNickname(object.getString("owner_nickname"));
                            if (object.has("owner_faceurl"))
                                note.setOwnerFaceurl(object.getString("owner_faceurl"));
                            if (object.has("owner_isfollow"))
                                note.setOwnerFollowType(object.getInt("owner_isfollow"));
                            if (object.has("owner_ismember"))
                                note.setOwnerIsmember(object.getInt("owner_ismember"));
                            if (object.has("owner_fansnum"))
                                note.setOwnerFansnum(object.getInt("owner_fansnum"));
                            if (object.has("owner_registertime"))
                                note.setOwnerRegistertime(object.getString("owner_registertime"));
                            if (object.has("owner_notenum"))
                                note.setOwnerNotenum(object.getInt("owner_notenum"));
                            if (object.has("owner_grade"))
                                note.setOwnerGrade(object.getInt("owner_grade"));
                            if (object.has("havehdphoto"))
                                note.setHavehdphoto(object.getString("havehdphoto"));
                            if (object.has("source"))
                                note.setTagSource(object.getString("source"));
                            if (object.has("iscustomized"))
                                note.setIsCustomized(object.getString("iscustomized"));
                            if (object.has("noteossurl"))
                                note.setNoteUrl(object.getString("noteossurl"));
                            note.setAuthorPainterType(getString(object, "authpaintertype", "no_cer"));
                            note.setOwnerPainterType(getString(object, "ownerpaintertype", "no_cer"));
                            note.setTogetherPainterType(getString(object, "dtpaintertype", "no_cer"));
                            note.setAuthorManuscript(getString(object, "auth_custom_button", "h"));
                            note.setTogetherManuscript(getString(object, "dt_custom_button", "h"));
                            note.setIsAuthorMyFans(getInt(object, "isyourfans", 1));
                            note.setIsOwnerMyFans(getInt(object, "owner_isyourfans", 1));
                            note.setIsTogetherMyFans(getInt(object, "dt_isyourfans", 1));
                            note.setWifiUrl(getString(object, "wifiurl", ""));
                            note.setNoteOriginalUrl(getString(object, "original_url", ""));
                            note.setWhoCanSee(getString(object, "whocansee", "all"));

                            if (object.has("relist2")) {
                                ArrayList<Integer> categoryList = new ArrayList<Integer>();
                                JSONArray array2 = object.getJSONArray("relist2");
                                if (array2 != null && array2.length() > 0) {
                                    for (int j = 0; j < array2.length(); j++) {
                                        if (array2.get(j) instanceof JSONObject) {
                                            JSONObject object2 = array2
                                                    .getJSONObject(j);
                                            if (object2.has("classid")) {
                                                categoryList.add(object2.getInt("classid"));
                                            }
                                        }
                                    }
                                }
                                note.setRelist2(categoryList);
                            }

                            if (object.has("relist")) {
                                ArrayList<NoteSimple> simpleList = new ArrayList<NoteSimple>();
                                JSONArray array = object.getJSONArray("relist");
                                if (array != null && array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject object1 = array.getJSONObject(i);
                                        if (object1 != null) {
                                            NoteSimple simple = new NoteSimple();

                                            if (object1.has("noteid"))
                                                simple.setNoteid(object1.getInt("noteid"));
                                            if (note.getNoteId() == simple.getNoteid()) {
                                                simple.setRelist2(note.getRelist2());
                                            }
                                            if (object1.has("headline"))
                                                simple.setNoteTitle(object1.getString("headline"));
                                            if (object1.has("url"))
                                                simple.setUrl(object1.getString("url"));
                                            if (object1.has("midurl"))
                                                simple.setMidUrl(object1.getString("midurl"));
                                            if (object1.has("jid"))
                                                simple.setJid(object1.getString("jid"));
                                            if (object1.has("faceurl"))
                                                simple.setFaceurl(object1.getString("faceurl"));
                                            if (object1.has("relation"))
                                                simple.setRelation(object1.getString("relation"));
                                            if (object.has("width"))
                                                simple.setNoteWidth(object.getInt("width"));
                                            if (object.has("high"))
                                                simple.setNoteHeight(object.getInt("high"));
                                            simpleList.add(simple);
                                        }
                                    }
                                }
                                note.setRelist(simpleList);
                            }

                            if (object.has("relist3")) {
                                ArrayList<DashangBean> rewardList = new ArrayList<DashangBean>();
                                JSONArray array3 = object.getJSONArray("relist3");
                                if (array3 != null && array3.length() > 0) {
                                    for (int k = 0; k < array3.length(); k++) {
                                        JSONObject object3 = array3.getJSONObject(k);
                                        DashangBean bean = new DashangBean();
                                        if (object3.has("jid"))
                                            bean.setJid(object3.getString("jid"));
                                        if (object3.has("faceurl"))
                                            bean.setFaceurl(object3.getString("faceurl"));
                                        if (object3.has("huabacoin"))
                                            bean.setHuabacoin(object3.getInt("huabacoin"));
                                        if (object3.has("nickname"))
                                            bean.setName(object3.getString("nickname"));
                                        rewardList.add(bean);
                                    }
                                }
                                note.setRelist3(rewardList);
                            }
                            if (object.has("recomNotes")) {
                                ArrayList<Note> recList = new ArrayList<Note>();
                                JSONArray array = object.getJSONArray("recomNotes");
                                parserSubNoteList(recList, array);
                                note.setRecommendList(recList);
                            }
                            if (object.has("applyhuabacoin"))
                                note.setApplyHuabaCoin(object.getInt("applyhuabacoin"));
                            if (object.has("allow_apply"))
                                note.setAllowApply(object.getString("allow_apply"));
                            if (object.has("applytimes"))
                                note.setApplyTimes(object.getInt("applytimes"));
                            if (object.has("applylist")) {
                                JSONArray array = object.getJSONArray("applylist");
                                if (array != null && array.length() > 0) {
                                    ArrayList<ApplierBean> applierBeanList = new ArrayList<ApplierBean>();
                                    for (int l = 0; l < array.length(); l++) {
                                        ApplierBean bean = new ApplierBean();
                                        JSONObject object4 = array.getJSONObject(l);
                                        if (object4.has("faceurl"))
                                            bean.setFaceurl(object4.getString("faceurl"));
                                        if (object4.has("nickname"))
                                            bean.setNickname(object4.getString("nickname"));
                                        if (object4.has("jid"))
                                            bean.setJid(object4.getString("jid"));
                                        if (object4.has("content"))
                                            bean.setContent(object4.getString("content"));
                                        if (object4.has("applystatus"))
                                            bean.setApplyStatus(object4.getString("applystatus"));
                                        if (object4.has("applyid"))
                                            bean.setApplyId(object4.getInt("applyid"));
                                        //华币申请设置
                                        if (object4.has("apply_coin")) {
                                            try {
                                                bean.setApplyCoin(object4.getInt("apply_coin"));
                                            } catch (Exception e) {
                                                bean.setApplyCoin(Integer.parseInt(object4.getString("apply_coin")));
                                            }
                                        }
                                        if (object4.has("ismember"))
                                            bean.setIsmember(object4.getInt("ismember"));
                                        if (object4.has("showbutton"))
                                            bean.setShowButton(object4.getString("showbutton"));
                                        if (object4.has("applytime"))
                                            bean.setApplyTime(object4.getLong("applytime"));
                                        if (object4.has("ismember"))
                                            bean.setIsmember(object4.getInt("ismember"));
                                        JSONObject userObject = getObject(object4, "user_ex");
                                        bean.setUserExtras(parseUserExtras(userObject));
                                        applierBeanList.add(bean);
                                    }
                                    note.setApplyList(applierBeanList);
                                }
                            }

                            SparseArray<ArrayList<OriginalAndRoleBean>> customTagArray =
                                    new SparseArray<ArrayList<OriginalAndRoleBean>>();
                            if (object.has("usertaginfos")) {
                                JSONArray taginfos = object.getJSONArray("usertaginfos");
                                if (taginfos != null && taginfos.length() > 0) {
                                    for (int index = 0; index < taginfos.length(); index++) {
                                        JSONObject taginfo = taginfos.getJSONObject(index);
                                        OriginalAndRoleBean bean = new OriginalAndRoleBean();
                                        if (taginfo.has("roleid"))
                                            bean.setRoleId(taginfo.getInt("roleid"));
                                        if (taginfo.has("roleinfo"))
                                            bean.setRoleInfo(taginfo.getString("roleinfo"));
                                        if (taginfo.has("originalinfo"))
                                            bean.setOriginalInfo(taginfo.getString("originalinfo"));
                                        int originalId = 0;
                                        if (taginfo.has("originalid")) {
                                            originalId = taginfo.getInt("originalid");
                                            bean.setOriginalId(originalId);
                                        }
                                        if (null == customTagArray.get(originalId)) {
                                            ArrayList<OriginalAndRoleBean> beans = new ArrayList<OriginalAndRoleBean>();
                                            beans.add(bean);
                                            customTagArray.put(originalId, beans);
                                        } else {
                                            bean.setShowOriginal(false);
                                            customTagArray.get(originalId).add(bean);
                                        }
                                    }
                                }
                            }
                            note.setCustomTagArray(customTagArray);
                            if (object.has("drawpassword"))
                                note.setDrawPassword(object.getString("drawpassword"));
                            if (object.has("dtauthjid"))
                                note.setDtauthjid(object.getString("dtauthjid"));
                            if (object.has("dtauthfaceurl"))
                                note.setDtauthfaceurl(object.getString("dtauthfaceurl"));
                            if (object.has("dtisfollow"))
                                note.setTogetherFollowType(object.getInt("dtisfollow"));
                            if (object.has("dtauthnick"))
                                note.setDtauthnick(object.getString("dtauthnick"));
                            if (object.has("dtauthismember"))
                                note.setDtauthismember(object.getInt("dtauthismember"));
                            if (object.has("dtauthgrade"))
                                note.setDtauthgrade(object.getInt("dtauthgrade"));
                            if (object.has("dtauthregistertime"))
                                note.setDtauthregistertime(object.getString("dtauthregistertime"));
                            if (object.has("dtauthnotenum"))
                                note.setDtauthnotenum(object.getInt("dtauthnotenum"));
                            if (object.has("dtauthfansnum"))
                                note.setDtauthfansnum(object.getInt("dtauthfansnum"));

                            if (object.has("drawnum"))
                                note.setDrawnum(object.getInt("drawnum"));
                            if (object.has("drawnoteidlist"))
                                note.setDrawnoteidlist(object.getString("drawnoteidlist"));
                            if (object.has("dtnotesize"))
                                note.setDtnotesize(object.getLong("dtnotesize"));
                            if (object.has("notestatus")) {
                                note.setNotestatus(object.getInt("notestatus"));
                            }
                            if (object.has("dtnotestatus")) {
                                note.setDtnotestatus(object.getInt("dtnotestatus"));
                            }
                            if (object.has("dtmaxurl")) {
                                note.setDtmaxurl(object.getString("dtmaxurl"));
                            }
                            note.setEngineVersion(getInt(object, "XZversion", 0));
                            note.setCanChain(getString(object, "candraw", "1"));
                            note.setServerMsg(getString(object, "msg", ""));
                            note.setElementId(getString(object, "elementid", ""));
                            if (object.has("drawlist")) {
                                JSONArray drawTogetherArray = object.getJSONArray("drawlist");
                                ArrayList<Note> noteList = new ArrayList<Note>();
                                parserSubNoteList(noteList, drawTogetherArray);
                                note.setDrawtogetherlist(noteList);
                            }
                            note.setUserOwnerExtras(parseUserExtras(getObject(object, "owner_user_ex")));
                            note.setUserTogetherExtras(parseUserExtras(getObject(object, "dtauth_user_ex")));
                            note.setAuthorUserExtras(parseUserExtras(getObject(object, "user_ex")));
                            JSONArray array = getArray(object, "at");
                            if (null != array && array.length() > 0) {
                                ArrayList<UserAt> atList = new ArrayList<>();
                                for (int index = 0; index < array.length(); index++) {
                                    JSONObject obj = array.getJSONObject(index);
                                    UserAt userAt = new UserAt(getString(obj, "jid", ""),
                                            getString(obj, "nickname", ""));
                                    userAt.setLocation(getInt(obj, "location", -1));
                                    atList.add(userAt);
                                }
                                note.setAtList(atList);
                            }
                            runOnUiThread(callback, note, requestType);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return result;
            }
        };
        requestWrapper.mUrl = subUrl.toString();
        LogUtil.e("GetNoteInfo", "GetNoteInfo-------->url:" + subUrl.toString());

        requestWrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int errorCode) {
                if (errorCode != 0) {
                    runOnUiThread(callback, null, requestType);
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(requestWrapper);
    }

}

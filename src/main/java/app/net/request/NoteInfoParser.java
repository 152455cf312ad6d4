/*
 * Turns a note-detail JSON response into a Note and delivers it through
 * HttpManager.notifyNoteResult with the stored callback and tag. parse delegates to parseNoteInfo,
 * which returns the input string unchanged whenever it returns, so the Note reaches callers only
 * through that notification. A blank response or an object without "jid" returns before any
 * notification, and any JSONException from a getter stops parsing with no notification. Scalar
 * fields are copied first; then nested arrays for categories, related notes, rewards,
 * recommendations, applicants, tag groups, co-drawings and mentions become model lists. Optional
 * lookups and nested user extras go through static HttpManager helpers, which always take the
 * stored helper as first argument.
 */
package app.net.request;

import android.util.SparseArray;

import app.util.AppLogger;
import app.util2.AppHelper;

import com.lanberix.huabar.http.ParserJson;
import com.lanberix.huabar.model.DashangBean;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.model.NoteSimple;
import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.model.ApplierBean;
import com.lanberix.huabar.new_version.model.Commodity3D;
import com.lanberix.huabar.new_version.model.OriginalAndRoleBean;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteInfoParser implements ParserJson {

    /**
     * Passed as the first argument to every static HttpManager helper used below, including
     * notifyNoteResult.
     */
    public final HttpManager helper;
    /**
     * Neither the callback nor the tag is read by the parser itself; both go unchanged to
     * notifyNoteResult once the Note is complete.
     */
    public final ResultCallback callback;
    public final String tag;

    public NoteInfoParser(HttpManager helper, ResultCallback callback, String tag) {
        this.helper = helper;
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public Object parse(String result) {
        // Returns the raw response string, not the Note, so callers of parse cannot get the parsed
        // object from its return value; it arrives only through notifyNoteResult.
        return parseNoteInfo(result);
    }

    /**
     * Builds one Note from the top-level object. The first getter that throws JSONException ends
     * the whole parse: for example, "noteid":"abc" makes getInt fail, so none of the later fields
     * are read and no notification is sent.
     */
    public String parseNoteInfo(String result) {
        // Logged before the blank check, so empty and invalid responses are recorded as well.
        AppLogger.logError("HttpManager", "-------getNoteInfo--------result:" + result);
        // A blank response returns at once without notifying, so the callback receives nothing for
        // it.
        if (AppHelper.isBlank(result)) {
            return result;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            //非法参数处理
            if (!jsonObject.has("jid")) {//没有jid字段，说明参数不合法
                // An object lacking "jid" is treated as an invalid-parameter reply and returned
                // without notifying. Because of this check, the later "jid" test always passes and
                // the author id is always set.
                return result;
            }
            // Each block below calls its setter only when the key exists, so an absent key leaves
            // that setter uncalled rather than writing a placeholder.
            Note note = new Note();
            if (jsonObject.has("notename")) {
                note.setNoteTitle(jsonObject.getString("notename"));
            }
            if (jsonObject.has("invcode")) {
                note.setInvcode(jsonObject.getInt("invcode"));
            }
            if (jsonObject.has("authorname")) {
                note.setNoteAuthor(jsonObject.getString("authorname"));
            }
            if (jsonObject.has("authorurl")) {
                note.setNoteAuthorPhoto(jsonObject.getString("authorurl"));
            }
            if (jsonObject.has("notetime")) {
                // The creation time is read as a long, so values beyond int range are kept.
                note.setNoteCreateTime(jsonObject.getLong("notetime"));
            }
            if (jsonObject.has("noteurl")) {
                note.setNailPath(jsonObject.getString("noteurl"));
            }
            if (jsonObject.has("notesize")) {
                note.setNoteSize(jsonObject.getLong("notesize"));
            }
            if (jsonObject.has("stamp")) {
                note.setStamp(jsonObject.getInt("stamp"));
            }
            if (jsonObject.has("store")) {
                note.setStore(jsonObject.getInt("store"));
            }
            if (jsonObject.has("anon")) {
                note.setAnon(jsonObject.getInt("anon"));
            }
            if (jsonObject.has("notetype")) {
                note.setNoteType(jsonObject.getInt("notetype"));
            }
            if (jsonObject.has("jid")) {
                note.setNoteAuthorId(jsonObject.getString("jid"));
            }
            if (jsonObject.has("praise")) {
                note.setVotes(jsonObject.getInt("praise"));
            }
            if (jsonObject.has("comnum")) {
                note.setComnum(jsonObject.getInt("comnum"));
            }
            if (jsonObject.has("fantannum")) {
                note.setFantannum(jsonObject.getInt("fantannum"));
            }
            if (jsonObject.has("noteid")) {
                note.setNoteId(jsonObject.getInt("noteid"));
            }
            if (jsonObject.has("aspectratio")) {
                // Read as a double and narrowed to float, so very precise ratios lose digits.
                note.setAspectratio((float) jsonObject.getDouble("aspectratio"));
            }
            if (jsonObject.has("notebrief")) {
                note.setNotebrief(jsonObject.getString("notebrief"));
            }
            if (jsonObject.has("direction")) {
                note.setDirection(jsonObject.getInt("direction"));
            }
            if (jsonObject.has("furl")) {
                note.setFurl(jsonObject.getString("furl"));
            }
            if (jsonObject.has("fnickname")) {
                note.setFnickname(jsonObject.getString("fnickname"));
            }
            if (jsonObject.has("ffaceurl")) {
                note.setFfaceurl(jsonObject.getString("ffaceurl"));
            }
            if (jsonObject.has("foriginalurl")) {
                note.setForiginalurl(jsonObject.getString("foriginalurl"));
            }
            if (jsonObject.has("rankrule")) {
                note.setRankrule(jsonObject.getInt("rankrule"));
            }
            if (jsonObject.has("maxurl")) {
                note.setMaxUrl(jsonObject.getString("maxurl"));
            }
            if (jsonObject.has("ofnoteid")) {
                note.setOfnoteid(jsonObject.getInt("ofnoteid"));
            }
            if (jsonObject.has("ofjid")) {
                note.setOfjid(jsonObject.getString("ofjid"));
            }
            if (jsonObject.has("device")) {
                note.setDevice(jsonObject.getString("device"));
            }
            if (jsonObject.has("width")) {
                note.setWidth(jsonObject.getInt("width"));
            }
            // The server key "high" carries the height; related-note entries further down use the
            // same key.
            if (jsonObject.has("high")) {
                note.setHeight(jsonObject.getInt("high"));
            }
            if (jsonObject.has("isfantan")) {
                note.setIsfantan(jsonObject.getInt("isfantan"));
            }
            if (jsonObject.has("watermark")) {
                note.setWatermark(jsonObject.getInt("watermark"));
            }
            if (jsonObject.has("isfollow")) {
                // "isfollow" fills the author's follow type. "owner_isfollow" and "dtisfollow"
                // fill the owner and co-drawer equivalents later on.
                note.setAuthorFollowType(jsonObject.getInt("isfollow"));
            }
            if (jsonObject.has("dashangnum")) {
                note.setDashangnum(jsonObject.getInt("dashangnum"));
            }
            if (jsonObject.has("playcoin")) {
                note.setPlayCoin(jsonObject.getInt("playcoin"));
            }
            if (jsonObject.has("downloadcoin")) {
                note.setDownloadCoin(jsonObject.getInt("downloadcoin"));
            }
            if (jsonObject.has("strokecount")) {

                note.setStrokecount(jsonObject.getInt("strokecount"));

            }
            if (jsonObject.has("registertime")) {
                note.setRegistertime(jsonObject.getString("registertime"));
            }
            if (jsonObject.has("playway")) {
                note.setPlayway(jsonObject.getInt("playway"));
            }
            if (jsonObject.has("fansnum")) {
                note.setFansNum(jsonObject.getInt("fansnum"));
            }
            if (jsonObject.has("notenum")) {
                note.setTotalNoteNum(jsonObject.getInt("notenum"));
            }
            if (jsonObject.has("ismember")) {
                note.setIsmember(jsonObject.getInt("ismember"));
            }
            if (jsonObject.has("grade")) {
                note.setUserGrade(jsonObject.getInt("grade"));
            }
            if (jsonObject.has("voice")) {
                note.setVoicePath(jsonObject.getString("voice"));
            }
            if (jsonObject.has("trading_huabacoin")) {
                note.setTradingHuabaCoin(jsonObject.getInt("trading_huabacoin"));
            }
            if (jsonObject.has("trading_status")) {
                note.setTradingStatus(jsonObject.getString("trading_status"));
            }
            // The owner_* keys describe the work's owner and go to separate Owner setters, so
            // author and owner data never overwrite each other.
            if (jsonObject.has("owner_jid")) {
                note.setOwnerJid(jsonObject.getString("owner_jid"));
            }
            if (jsonObject.has("owner_nickname")) {
                note.setOwnerNickname(jsonObject.getString("owner_nickname"));
            }
            if (jsonObject.has("owner_faceurl")) {
                note.setOwnerFaceurl(jsonObject.getString("owner_faceurl"));
            }
            if (jsonObject.has("owner_isfollow")) {
                note.setOwnerFollowType(jsonObject.getInt("owner_isfollow"));
            }
            if (jsonObject.has("owner_ismember")) {
                note.setOwnerIsmember(jsonObject.getInt("owner_ismember"));
            }
            if (jsonObject.has("owner_fansnum")) {
                note.setOwnerFansnum(jsonObject.getInt("owner_fansnum"));
            }
            if (jsonObject.has("owner_registertime")) {
                note.setOwnerRegistertime(jsonObject.getString("owner_registertime"));
            }
            if (jsonObject.has("owner_notenum")) {
                note.setOwnerNotenum(jsonObject.getInt("owner_notenum"));
            }
            if (jsonObject.has("owner_grade")) {
                note.setOwnerGrade(jsonObject.getInt("owner_grade"));
            }
            if (jsonObject.has("havehdphoto")) {
                note.setHavehdphoto(jsonObject.getString("havehdphoto"));
            }
            if (jsonObject.has("source")) {
                note.setTagSource(jsonObject.getString("source"));
            }
            if (jsonObject.has("iscustomized")) {
                note.setIsCustomized(jsonObject.getString("iscustomized"));
            }
            if (jsonObject.has("noteossurl")) {
                note.setNoteUrl(jsonObject.getString("noteossurl"));
            }

            // Painter types for author, owner and co-drawer are read through optString, with
            // "no_cer" passed as the fallback argument.
            note.setAuthorPainterType(HttpManager.optString(helper, jsonObject, "authpaintertype", "no_cer"));
            note.setOwnerPainterType(HttpManager.optString(helper, jsonObject, "ownerpaintertype", "no_cer"));
            note.setTogetherPainterType(HttpManager.optString(helper, jsonObject, "dtpaintertype", "no_cer"));

            // The custom-button values for author and co-drawer pass "h" as their fallback
            // argument.
            note.setAuthorManuscript(HttpManager.optString(helper, jsonObject, "auth_custom_button", "h"));
            note.setTogetherManuscript(HttpManager.optString(helper, jsonObject, "dt_custom_button", "h"));

            note.setIsAuthorMyFans(HttpManager.optInt(helper, jsonObject, "isyourfans", 1)); // 作者是否我的粉丝
            note.setIsOwnerMyFans(HttpManager.optInt(helper, jsonObject, "owner_isyourfans", 1)); // 作品拥有者是否我的粉丝
            note.setIsTogetherMyFans(HttpManager.optInt(helper, jsonObject, "dt_isyourfans", 1)); // 一起画作者是否我的粉丝
            // The Wi-Fi and original-image URLs both pass an empty string as their fallback.
            note.setWifiUrl(HttpManager.optString(helper, jsonObject, "wifiurl", ""));
            note.setNoteOriginalUrl(HttpManager.optString(helper, jsonObject, "original_url", ""));

            //定制笔数量
            note.setCustomizeBrushCount(HttpManager.optInt(helper, jsonObject, "usedcbnum", 0));
            // The visibility setting passes "all" as its fallback.
            note.setWhoCanSee(HttpManager.optString(helper, jsonObject, "whocansee", "all"));

            //3D商品信息
            JSONObject jsonCommodity = HttpManager.getJsonObject(helper, jsonObject, "3dcommodity");
            // A Commodity3D is attached only when getJsonObject returns a non-null "3dcommodity"
            // object; otherwise setCommodity3D is never called.
            if (null != jsonCommodity) {
                Commodity3D commodity3D = new Commodity3D();
                commodity3D.setUrl(HttpManager.optString(helper, jsonCommodity, "url", ""));
                commodity3D.setCtext(HttpManager.optString(helper, jsonCommodity, "ctext", ""));
                note.setCommodity3D(commodity3D);
            }

            // The category list must be parsed before "relist". The related-note loop copies
            // note.getRelist2() into the entry whose id matches the main note, so running it first
            // would copy an unset list.
            if (jsonObject.has("relist2")) {
                //所属分类
                ArrayList<Integer> relist2 = new ArrayList<>();
                JSONArray relist2Array = jsonObject.getJSONArray("relist2");
                if (relist2Array != null && relist2Array.length() > 0) {
                    for (int i = 0; i < relist2Array.length(); i++) {
                        // Non-object elements are skipped rather than failing, and objects without
                        // "classid" add nothing. For example, [{"classid":3}, 5, {}] yields [3].
                        if (relist2Array.get(i) instanceof JSONObject) {
                            JSONObject jsonCategory = relist2Array.getJSONObject(i);
                            if (jsonCategory.has("classid")) {
                                relist2.add(jsonCategory.getInt("classid"));
                            }
                        }

                    }
                }
                // Called even for an empty array, so the note then holds an empty list.
                note.setRelist2(relist2);
            }

            if (jsonObject.has("relist")) {
                // relist是相关推荐画作列表
                ArrayList<NoteSimple> relist = new ArrayList<>();
                JSONArray relist3Array = jsonObject.getJSONArray("relist");
                if (relist3Array != null && relist3Array.length() > 0) {
                    for (int i = 0; i < relist3Array.length(); i++) {
                        // getJSONObject throws JSONException for an element that is not an object,
                        // which aborts the whole parse instead of skipping the element.
                        JSONObject obj = relist3Array.getJSONObject(i);
                        if (obj == null)
                            continue;
                        NoteSimple relistNote = new NoteSimple();

                        if (obj.has("noteid"))
                            relistNote.setNoteid(obj.getInt("noteid"));

                        // Only the related entry whose noteid equals the main note's id receives
                        // the main note's category list; no other entry gets one here.
                        if (note.getNoteId() == relistNote.getNoteid()) {
                            relistNote.setRelist2(note.getRelist2());
                        }

                        if (obj.has("headline"))
                            relistNote.setNoteTitle(obj.getString("headline"));

                        if (obj.has("url"))
                            relistNote.setUrl(obj.getString("url"));

                        if (obj.has("midurl"))
                            relistNote.setMidUrl(obj.getString("midurl"));

                        if (obj.has("jid"))
                            relistNote.setJid(obj.getString("jid"));

                        if (obj.has("faceurl"))
                            relistNote.setFaceurl(obj.getString("faceurl"));

                        if (obj.has("relation"))
                            relistNote.setRelation(obj.getString("relation"));

                        // Width and height come from "width" and "high", matching the top-level
                        // keys.
                        if (obj.has("width")) {
                            relistNote.setNoteWidth(obj.getInt("width"));
                        }
                        if (obj.has("high")) {
                            relistNote.setNoteHeight(obj.getInt("high"));
                        }

                        // An entry is added even if none of its keys were present.
                        relist.add(relistNote);
                    }
                }
                note.setRelist(relist);
            }

            if (jsonObject.has("relist3")) {
                // relist3是打赏列表
                ArrayList<DashangBean> relist3 = new ArrayList<>();
                // Reward entries are read without a type check, so one non-object element ends the
                // whole parse.
                JSONArray relist3Array = jsonObject.getJSONArray("relist3");
                if (relist3Array != null && relist3Array.length() > 0) {
                    for (int i = 0; i < relist3Array.length(); i++) {
                        JSONObject obj = relist3Array.getJSONObject(i);
                        DashangBean dashang = new DashangBean();

                        if (obj.has("jid"))
                            dashang.setJid(obj.getString("jid"));

                        if (obj.has("faceurl"))
                            dashang.setFaceurl(obj.getString("faceurl"));

                        if (obj.has("huabacoin"))
                            dashang.setHuabacoin(obj.getInt("huabacoin"));

                        if (obj.has("nickname"))
                            dashang.setName(obj.getString("nickname"));

                        // A DashangBean is added for every element, even one with none of the four
                        // keys.
                        relist3.add(dashang);
                    }
                }
                note.setRelist3(relist3);
            }

            if (jsonObject.has("recomNotes")) {
                ArrayList<Note> noteList = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("recomNotes");
                // parseNoteArray fills noteList in place; the "drawlist" block further down uses
                // the same helper.
                HttpManager.parseNoteArray(helper, noteList, jsonArray);
                note.setRecommendList(noteList);
            }

            if (jsonObject.has("applyhuabacoin")) {
                note.setApplyHuabaCoin(jsonObject.getInt("applyhuabacoin"));
            }
            if (jsonObject.has("allow_apply")) {
                note.setAllowApply(jsonObject.getString("allow_apply"));
            }
            if (jsonObject.has("applytimes")) {
                note.setApplyTimes(jsonObject.getInt("applytimes"));
            }
            if (jsonObject.has("applylist")) {
                JSONArray applyArray = jsonObject.getJSONArray("applylist");
                // The applicant list is set only for a non-empty array; an empty "applylist"
                // leaves setApplyList uncalled, unlike relist2 and relist, which set empty lists.
                if (applyArray != null && applyArray.length() > 0) {
                    ArrayList<ApplierBean> applyList = new ArrayList<>();
                    for (int i = 0; i < applyArray.length(); i++) {
                        ApplierBean applyBean = new ApplierBean();
                        // An element that is not an object throws here and ends parsing for the
                        // whole note.
                        JSONObject applyObj = applyArray.getJSONObject(i);
                        if (applyObj.has("faceurl")) {
                            applyBean.setFaceurl(applyObj.getString("faceurl"));
                        }
                        if (applyObj.has("nickname")) {
                            applyBean.setNickname(applyObj.getString("nickname"));
                        }
                        if (applyObj.has("jid")) {
                            applyBean.setJid(applyObj.getString("jid"));
                        }
                        if (applyObj.has("content")) {
                            applyBean.setContent(applyObj.getString("content"));
                        }
                        if (applyObj.has("applystatus")) {
                            applyBean.setApplyStatus(applyObj.getString("applystatus"));
                        }
                        if (applyObj.has("applyid")) {
                            applyBean.setApplyId(applyObj.getInt("applyid"));
                        }
                        if (applyObj.has("apply_coin")) {
                            // apply_coin 可能以字符串形式返回
                            try {
                                applyBean.setApplyCoin(applyObj.getInt("apply_coin"));
                            } catch (Exception e) {
                                // The fallback reads the value as text and parses it as a decimal
                                // int. Integer.parseInt reports non-numeric text with
                                // NumberFormatException, not JSONException, so it is caught here
                                // and the coin value is left unset.
                                try {
                                    applyBean.setApplyCoin(Integer.parseInt(applyObj.getString("apply_coin")));
                                } catch (NumberFormatException ignored) {
                                }
                            }
                        }
                        if (applyObj.has("ismember")) {
                            applyBean.setIsmember(applyObj.getInt("ismember"));
                        }
                        if (applyObj.has("showbutton")) {
                            applyBean.setShowButton(applyObj.getString("showbutton"));
                        }
                        if (applyObj.has("applytime")) {
                            // The application time is read as a long.
                            applyBean.setApplyTime(applyObj.getLong("applytime"));
                        }
                        if (applyObj.has("ismember")) {
                            applyBean.setIsmember(applyObj.getInt("ismember"));
                        }

                        // Each applicant's nested "user_ex" object goes through getJsonObject and
                        // parseUserExtras, the same path the note-level extras use near the end.
                        applyBean.setUserExtras(HttpManager.parseUserExtras(helper, HttpManager.getJsonObject(helper, applyObj, "user_ex")));

                        applyList.add(applyBean);
                    }
                    note.setApplyList(applyList);
                }
            }

            //有原画信息的列表
            SparseArray<ArrayList<OriginalAndRoleBean>> customTagSparseArray = new SparseArray<>();
            // Groups tag infos by "originalid". With ids 5, 5 and 7, key 5 holds the first and
            // second entries and key 7 holds the third. The second entry gets
            // setShowOriginal(false), while the first keeps whatever value the bean starts with.
            // Entries without "originalid" all share key 0.
            if (jsonObject.has("usertaginfos")) {
                JSONArray customTagArray = jsonObject.getJSONArray("usertaginfos");
                if (null != customTagArray && customTagArray.length() > 0) {
                    for (int j = 0; j < customTagArray.length(); j++) {
                        JSONObject customTagObject = customTagArray.getJSONObject(j);
                        OriginalAndRoleBean originalAndRoleBean = new OriginalAndRoleBean();
                        if (customTagObject.has("roleid")) {
                            originalAndRoleBean.setRoleId(customTagObject.getInt("roleid"));
                        }
                        if (customTagObject.has("roleinfo")) {
                            originalAndRoleBean.setRoleInfo(customTagObject.getString("roleinfo"));
                        }
                        if (customTagObject.has("originalinfo")) {
                            originalAndRoleBean.setOriginalInfo(customTagObject.getString("originalinfo"));
                        }
                        int originalId = 0;
                        if (customTagObject.has("originalid")) {
                            originalId = customTagObject.getInt("originalid");
                            originalAndRoleBean.setOriginalId(originalId);
                        }
                        // A null lookup means no group exists yet for this id, so a new list is
                        // started with this entry as its head.
                        if (customTagSparseArray.get(originalId) == null) {
                            ArrayList<OriginalAndRoleBean> customTagList = new ArrayList<>();
                            customTagList.add(originalAndRoleBean);
                            customTagSparseArray.put(originalId, customTagList);
                        } else {
                            originalAndRoleBean.setShowOriginal(false);
                            customTagSparseArray.get(originalId).add(originalAndRoleBean);
                        }
                    }
                }
            }
            // Set unconditionally, so the note always carries a SparseArray; it is empty when
            // "usertaginfos" is absent or empty.
            note.setCustomTagArray(customTagSparseArray);

            if (jsonObject.has("drawpassword")) {
                note.setDrawPassword(jsonObject.getString("drawpassword"));
            }

            // The dtauth* keys describe the co-drawing author and fill the Dtauth and Together
            // fields, kept apart from the author and owner data.
            if (jsonObject.has("dtauthjid")) {
                note.setDtauthjid(jsonObject.getString("dtauthjid"));
            }

            if (jsonObject.has("dtauthfaceurl")) {
                note.setDtauthfaceurl(jsonObject.getString("dtauthfaceurl"));
            }

            if (jsonObject.has("dtisfollow")) {
                note.setTogetherFollowType(jsonObject.getInt("dtisfollow"));
            }

            if (jsonObject.has("dtauthnick")) {
                note.setDtauthnick(jsonObject.getString("dtauthnick"));
            }

            if (jsonObject.has("dtauthismember")) {
                note.setDtauthismember(jsonObject.getInt("dtauthismember"));
            }

            if (jsonObject.has("dtauthgrade")) {
                note.setDtauthgrade(jsonObject.getInt("dtauthgrade"));
            }

            if (jsonObject.has("dtauthregistertime")) {
                note.setDtauthregistertime(jsonObject.getString("dtauthregistertime"));
            }

            if (jsonObject.has("dtauthnotenum")) {
                note.setDtauthnotenum(jsonObject.getInt("dtauthnotenum"));
            }

            if (jsonObject.has("dtauthfansnum")) {
                note.setDtauthfansnum(jsonObject.getInt("dtauthfansnum"));
            }

            if (jsonObject.has("drawnum")) {
                note.setDrawnum(jsonObject.getInt("drawnum"));
            }

            // The co-drawing note id list is kept as the raw string, without being split.
            if (jsonObject.has("drawnoteidlist")) {
                note.setDrawnoteidlist(jsonObject.getString("drawnoteidlist"));
            }

            if (jsonObject.has("dtnotesize")) {
                note.setDtnotesize(jsonObject.getLong("dtnotesize"));
            }

            if (jsonObject.has("notestatus")) {
                note.setNotestatus(jsonObject.getInt("notestatus"));
            }

            if (jsonObject.has("dtnotestatus")) {
                note.setDtnotestatus(jsonObject.getInt("dtnotestatus"));
            }

            if (jsonObject.has("dtmaxurl")) {
                note.setDtmaxurl(jsonObject.getString("dtmaxurl"));
            }

            // The engine version passes 0 as its fallback.
            note.setEngineVersion(HttpManager.optInt(helper, jsonObject, "XZversion", 0));
            String canDraw = HttpManager.optString(helper, jsonObject, "candraw", "1");
            AppLogger.logDebug("testzh", "candraw is: " + canDraw);
            // "candraw" decides screen capture. "0" or "1" allow it and set canChain, "3" allows
            // it, "4" blocks it, and any other value leaves setNoScreenCapture uncalled. An absent
            // key is handled with "1" as the fallback.
            if ("0".equals(canDraw) || "1".equals(canDraw)) {
                note.setCanChain(canDraw);
                note.setNoScreenCapture(false);// 支持截屏
            } else if ("3".equals(canDraw)) {
                note.setNoScreenCapture(false); // 支持截屏
            } else if ("4".equals(canDraw)) {
                note.setNoScreenCapture(true);
            }

            note.setStoreState(HttpManager.optInt(helper, jsonObject, "storestate", 0));

            // Runs after the branch above for every value, so canChain ends up holding the raw
            // candraw string, including "3" and "4".
            note.setCanChain(HttpManager.optString(helper, jsonObject, "candraw", "1"));

            note.setServerMsg(HttpManager.optString(helper, jsonObject, "msg", ""));

            note.setElementId(HttpManager.optString(helper, jsonObject, "elementid", ""));

            // A fallback of -1.0 is passed for the average score, which is then narrowed to float.
            note.setScore((float) HttpManager.optDouble(helper, jsonObject, "average_score", -1.0));

            // Only a case-insensitive "y" enables recommendation: "Y" gives true, while "n", other
            // text, or the "n" fallback for a missing key give false.
            note.setCanRecommend("y".equalsIgnoreCase(HttpManager.optString(helper, jsonObject, "can_recom", "n")));

            //“一起画”列表
            if (jsonObject.has("drawlist")) {
                ArrayList<Note> noteList = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("drawlist");
                // Co-drawing notes are parsed by the same array helper as "recomNotes".
                HttpManager.parseNoteArray(helper, noteList, jsonArray);
                note.setDrawtogetherlist(noteList);
            }

            // Extras for owner, co-drawer and author come from three separate nested objects:
            // "owner_user_ex", "dtauth_user_ex" and "user_ex".
            note.setUserOwnerExtras(HttpManager.parseUserExtras(helper, HttpManager.getJsonObject(helper, jsonObject, "owner_user_ex")));
            note.setUserTogetherExtras(HttpManager.parseUserExtras(helper, HttpManager.getJsonObject(helper, jsonObject, "dtauth_user_ex")));
            note.setAuthorUserExtras(HttpManager.parseUserExtras(helper, HttpManager.getJsonObject(helper, jsonObject, "user_ex")));
            JSONArray atArray = HttpManager.optJsonArray(helper, jsonObject, "at");
            // Mentions are built only for a non-empty "at" array. Each entry uses an empty-string
            // fallback for jid and nickname and -1 for location.
            if (atArray != null && atArray.length() > 0) {
                ArrayList<UserAt> atList = new ArrayList<>();
                for (int i = 0; i < atArray.length(); i++) {
                    // A non-object element throws here, which also discards everything parsed so
                    // far.
                    JSONObject obj = atArray.getJSONObject(i);
                    UserAt userAt = new UserAt(HttpManager.optString(helper, obj, "jid", ""), HttpManager.optString(helper, obj, "nickname", ""));
                    userAt.setLocation(HttpManager.optInt(helper, obj, "location", -1));
                    atList.add(userAt);
                }
                note.setAtList(atList);
            }
            // Reached only when every step above finished without a JSONException; this is the one
            // place the parsed Note leaves the parser.
            HttpManager.notifyNoteResult(helper, callback, note, tag);

        } catch (JSONException e) {
            // On a JSONException the stack trace is printed and execution falls through to return
            // the raw string; no notification is sent from this path.
            e.printStackTrace();
        }

        // The same raw string is returned whether or not a Note was delivered, so the return value
        // cannot tell callers whether parsing succeeded.
        return result;
    }

}

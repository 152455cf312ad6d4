/*
 * Holds every field of a note submission, captured once by the constructor, and on writeParam
 * turns them into a JSON body written as UTF-8 to the request stream. Several values are sent only
 * when set, judged by sentinels: below 0 for credit and enquiryHuabaCoin, zero or below for the
 * two note ids, and blank for fromJid, passwd and canDraw. Booleans go out as "y" or "n", and
 * lists become arrays of small objects. A copy of the body without the password is logged before
 * the real body is written.
 */
package app.net.request;

import android.os.Build;

import com.lanberix.huabar.http.ParamWraper;
import com.lanberix.huabar.model.AppreciationClassifyBean;
import com.lanberix.huabar.new_version.at.UserAt;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppLogger;
import app.util2.AppHelper;

public class NoteSubmitParam2 implements ParamWraper {
    public final HttpManager httpManager;
    public final String jid;
    public final int noteType;
    public final int anonymous;
    public final String headline;
    public final String maxUrl;
    public final String noteBrief;
    public final int credit;
    public final int ofNoteId;
    public final int lastNoteId;
    public final String fromJid;
    public final int direction;
    public final int width;
    public final int height;
    public final int watermark;
    public final int strokeCount;
    public final int playWay;
    public final String voice;
    public final boolean authorization;
    public final int tradingHuabaCoin;
    public final int enquiryHuabaCoin;
    public final String userTagId;
    public final String source;
    public final ArrayList classList;
    public final String noteOssUrl;
    public final int playCoin;
    public final int downloadCoin;
    public final String passwd;
    public final String canDraw;
    public final int xzVersion;
    public final List atList;
    public final String whoCanSee;
    public final boolean grade;
    public final String age;
    public final String usedCbList;

    public NoteSubmitParam2(HttpManager httpManager, String jid, int noteType, int anonymous, String headline, String maxUrl, String noteBrief, int credit, int ofNoteId, int lastNoteId, String fromJid, int direction, int width, int height, int watermark, int strokeCount, int playWay, String voice, boolean authorization, int tradingHuabaCoin, int enquiryHuabaCoin, String userTagId, String source, ArrayList classList, String noteOssUrl, int playCoin, int downloadCoin, String passwd, String canDraw, int xzVersion, List atList, String whoCanSee, boolean grade, String age, String usedCbList) {
        this.httpManager = httpManager;
        this.jid = jid;
        this.noteType = noteType;
        this.anonymous = anonymous;
        this.headline = headline;
        this.maxUrl = maxUrl;
        this.noteBrief = noteBrief;
        this.credit = credit;
        this.ofNoteId = ofNoteId;
        this.lastNoteId = lastNoteId;
        this.fromJid = fromJid;
        this.direction = direction;
        this.width = width;
        this.height =height;
        this.watermark = watermark;
        this.strokeCount = strokeCount;
        this.playWay = playWay;
        this.voice = voice;
        this.authorization = authorization;
        this.tradingHuabaCoin = tradingHuabaCoin;
        this.enquiryHuabaCoin = enquiryHuabaCoin;
        this.userTagId = userTagId;
        this.source = source;
        this.classList = classList;
        this.noteOssUrl = noteOssUrl;
        this.playCoin = playCoin;
        this.downloadCoin = downloadCoin;
        this.passwd = passwd;
        this.canDraw = canDraw;
        this.xzVersion = xzVersion;
        this.atList = atList;
        this.whoCanSee = whoCanSee;
        this.grade = grade;
        this.age = age;
        this.usedCbList = usedCbList;
    }

    @Override
    public void writeParam(OutputStream out) {
        try {
            JSONObject submitNoteObj = new JSONObject();
            // jid is sent after passing through AppHelper.appendAppFolder, not as given.
            submitNoteObj.put("jid", AppHelper.appendAppFolder(jid));
            submitNoteObj.put("notetype", noteType);
            submitNoteObj.put("anon", anonymous);
            // A null headline is sent as an empty string.
            submitNoteObj.put("headline", (headline == null) ? "" : headline);
            submitNoteObj.put("maxurl", maxUrl);
            submitNoteObj.put("notebrief", noteBrief);
            submitNoteObj.put("device", AppHelper.urlEncode(Build.MODEL));
            // credit is omitted when it is below 0, so -1 means no credit while 0 is still sent.
            if (credit > -1) {
                submitNoteObj.put("credit", credit);
            }
            // ofNoteId and lastNoteId are each sent only when greater than 0.
            if (ofNoteId > 0) {
                submitNoteObj.put("ofnoteid", ofNoteId);
            }
            if (lastNoteId > 0) {
                submitNoteObj.put("lastnoteid", lastNoteId);
            }
            if (!AppHelper.isBlank(fromJid)) {
                submitNoteObj.put("fromjid", fromJid);
            }
            submitNoteObj.put("direction", direction);
            submitNoteObj.put("width", width);
            // height goes out under the key high, not height.
            submitNoteObj.put("high", height);
            submitNoteObj.put("watermark", watermark);
            submitNoteObj.put("strokecount", strokeCount);
            submitNoteObj.put("playway", playWay);
            submitNoteObj.put("voice", voice);
            // authorization is sent as "y" or "n" under isauthorization.
            submitNoteObj.put("isauthorization", authorization ? "y" : "n");
            submitNoteObj.put("trading_huabacoin", tradingHuabaCoin);
            if (enquiryHuabaCoin > -1) {
                submitNoteObj.put("enquiry_huabacoin", enquiryHuabaCoin);
            }
            // tradable follows the same test as the line above. For example, enquiryHuabaCoin 0
            // sends enquiry_huabacoin 0 and tradable "y", while -1 sends no enquiry_huabacoin and
            // tradable "n".
            submitNoteObj.put("tradable", enquiryHuabaCoin > -1 ? "y" : "n");
            submitNoteObj.put("usertagid", userTagId);
            submitNoteObj.put("source", source);

            JSONArray arr = new JSONArray();
            // relist is put even when classList is null or empty, as []. Each element is cast to
            // AppreciationClassifyBean and only its classid is sent; any other element type throws
            // ClassCastException, which neither catch handles.
            if (!AppHelper.isListEmpty(classList)) {
                for (int i = 0; i < classList.size(); i++) {
                    JSONObject subObj = new JSONObject();
                    subObj.put("classid", ((AppreciationClassifyBean) classList.get(i)).getClassid());
                    arr.put(subObj);
                }
            }
            submitNoteObj.put("relist", arr);
            submitNoteObj.put("noteossurl", noteOssUrl);
            submitNoteObj.put("playcoin", playCoin);
            submitNoteObj.put("downloadcoin", downloadCoin);
            // The passwd and candraw keys appear only for non-blank values.
            if (!AppHelper.isBlank(passwd)) {
                submitNoteObj.put("passwd", passwd);
            }
            if (!AppHelper.isBlank(canDraw)) {
                submitNoteObj.put("candraw", canDraw);
            }
            submitNoteObj.put("XZversion", xzVersion);

            JSONArray userArray = new JSONArray();
            // Mentioned users take the same shape as ExtraParamWriter's at array: one {jid,
            // nickname, location} per UserAt, or [] when there are none.
            if (!AppHelper.isListEmpty(atList)) {
                for (Iterator iterator = atList.iterator(); iterator.hasNext(); ) {
                    UserAt at = (UserAt) iterator.next();
                    JSONObject userObject = new JSONObject();
                    userObject.put("jid", at.getJid());
                    userObject.put("nickname", at.getNickname());
                    userObject.put("location", at.getLocation());
                    userArray.put(userObject);
                }
            }
            submitNoteObj.put("at", userArray);
            submitNoteObj.put("whocansee", whoCanSee);
            // grade is sent as "y" or "n".
            submitNoteObj.put("grade", grade ? "y":"n");
            submitNoteObj.put("age", age);
            // usedCbList must be a JSON object holding draft_cbrush_cbid_list. Otherwise it is
            // left out, and the rest of the note is still written.
            if(!"".equals(usedCbList) && usedCbList != null){
                try {
                    JSONObject json = new JSONObject(usedCbList);
                    JSONArray usedcblist = json.getJSONArray("draft_cbrush_cbid_list");
                    submitNoteObj.put("usedcblist",usedcblist);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // the note password is left out of the log
            JSONObject logObj = new JSONObject(submitNoteObj.toString());
            // Removing the key from the reparsed copy leaves passwd in submitNoteObj, which is the
            // object written below.
            logObj.remove("passwd");
            AppLogger.logDebug("testzh","-submitnote:obj:"+logObj.toString());
            // A JSONException in the outer block jumps past this write, so nothing is sent for
            // that note.
            out.write(submitNoteObj.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

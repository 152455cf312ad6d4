/*
 * Builds the JSON body for submitting a note from the values captured in the constructor and
 * writes it to the output stream as UTF-8. Optional values are added only when they pass a
 * sentinel check, booleans become "y" or "n" strings, and the class list and mention list become
 * arrays. A copy of the body without the password is logged before the write.
 */
package app.net.request;

import android.os.Build;
import android.util.Log;

import com.lanberix.huabar.http.ParamWraper;
import com.lanberix.huabar.model.AppreciationClassifyBean;
import com.lanberix.huabar.new_version.at.UserAt;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util2.AppHelper;

public class NoteSubmitParam implements ParamWraper {

    public final HttpManager helper;
    public final String jid;
    public final int noteType;
    public final int anon;
    public final String headline;
    public final String maxUrl;
    public final String notebrief;
    public final int credit;
    public final int ofNoteId;
    public final int lastNoteId;
    public final String fromJid;
    public final int direction;
    public final int width;
    public final int high;
    public final int watermark;
    public final int strokeCount;
    public final int playway;
    public final String voice;
    public final boolean isAuthorization;
    public final int tradingCoin;
    public final int enquiryCoin;
    public final String userTagId;
    public final String source;
    public final ArrayList classList;
    public final String noteObj;
    public final int playCoin;
    public final int downloadCoin;
    public final String passwd;
    public final List atList;
    public final boolean noScreenCapture;

    public NoteSubmitParam(HttpManager helper, String jid, int noteType,
                           int anon, String headline, String max, String notebrief, int credit,
                           int ofNoteid, int lastNoteId, String fromJid, int direction, int width,
                           int high, int watermark, int strokeCount, int playway, String voice,
                           boolean isAuthorization, int tradingCoin, int enquiryCoin,
                           String userTagId, String source, ArrayList classList, String noteObj,
                           int playCoin, int downloadCoin, String passwd, List atList,
                           boolean noScreenCapture) {
        this.helper = helper;
        this.jid = jid;
        this.noteType = noteType;
        this.anon = anon;
        this.headline = headline;
        this.maxUrl = max;
        this.notebrief = notebrief;
        this.credit = credit;
        this.ofNoteId = ofNoteid;
        this.lastNoteId = lastNoteId;
        this.fromJid = fromJid;
        this.direction = direction;
        this.width = width;
        this.high = high;
        this.watermark = watermark;
        this.strokeCount = strokeCount;
        this.playway = playway;
        this.voice = voice;
        this.isAuthorization = isAuthorization;
        this.tradingCoin = tradingCoin;
        this.enquiryCoin = enquiryCoin;
        this.userTagId = userTagId;
        this.source = source;
        this.classList = classList;
        this.noteObj = noteObj;
        this.playCoin = playCoin;
        this.downloadCoin = downloadCoin;
        this.passwd = passwd;
        this.atList = atList;
        this.noScreenCapture = noScreenCapture;
    }

    @Override
    public void writeParam(OutputStream stream) {
        try {
            JSONObject obj = new JSONObject();
            // The jid goes through AppHelper.appendAppFolder rather than being sent as given.
            obj.put("jid", AppHelper.appendAppFolder(jid));
            obj.put("notetype", noteType);
            obj.put("anon", anon);
            // A null headline becomes an empty string so the key is kept; for the other String
            // values, org.json's put with null removes the mapping, so a null maxUrl, notebrief,
            // voice, userTagId, source or noteObj is simply absent from the body.
            obj.put("headline", headline == null ? "" : headline);
            obj.put("maxurl", maxUrl);
            obj.put("notebrief", notebrief);
            // The device model string is URL-encoded before being placed in the JSON.
            obj.put("device", AppHelper.urlEncode(Build.MODEL));
            // -1 is the sentinel for no credit: 0 and above are sent, anything negative omits the
            // key.
            if (credit > -1) {
                obj.put("credit", credit);
            }
            // ofNoteId and lastNoteId are sent only when positive, so 0 and negatives both mean
            // absent.
            if (ofNoteId > 0) {
                obj.put("ofnoteid", ofNoteId);
            }
            if (lastNoteId > 0) {
                obj.put("lastnoteid", lastNoteId);
            }
            if (!AppHelper.isBlank(fromJid)) {
                obj.put("fromjid", fromJid);
            }
            // direction, width, high, watermark, strokecount and playway are always sent, even
            // when zero.
            obj.put("direction", direction);
            obj.put("width", width);
            obj.put("high", high);
            obj.put("watermark", watermark);
            obj.put("strokecount", strokeCount);
            obj.put("playway", playway);
            obj.put("voice", voice);
            obj.put("isauthorization", isAuthorization ? "y" : "n");
            obj.put("trading_huabacoin", tradingCoin);
            // 可议价与否
            if (enquiryCoin > -1) {
                // enquiryCoin decides two keys at once: 0 gives enquiry_huabacoin 0 with tradable
                // y, while -1 drops enquiry_huabacoin and sends tradable n.
                obj.put("enquiry_huabacoin", enquiryCoin);
                obj.put("tradable", "y");
            } else {
                obj.put("tradable", "n");
            }
            obj.put("usertagid", userTagId);
            obj.put("source", source);
            JSONArray classArray = new JSONArray();
            JSONObject tempObj = null;
            // Each class entry must be an AppreciationClassifyBean; only its class id is sent,
            // wrapped as an object with a "classid" key inside the "relist" array, which is empty
            // when the list is.
            if (!AppHelper.isListEmpty(classList)) {
                for (int i = 0; i < classList.size(); i++) {
                    tempObj = new JSONObject();
                    tempObj.put("classid",
                            ((AppreciationClassifyBean) classList.get(i))
                                    .getClassid());
                    classArray.put(tempObj);
                }
            }
            obj.put("relist", classArray);
            obj.put("noteobj", noteObj);
            obj.put("playcoin", playCoin);
            obj.put("downloadcoin", downloadCoin);
            // passwd is omitted when blank rather than sent as an empty string.
            if (!AppHelper.isBlank(passwd)) {
                obj.put("passwd", passwd);
            }
            JSONArray atArray = new JSONArray();
            // Every atList element must be a UserAt; the array is sent empty when there are no
            // mentions.
            if (!AppHelper.isListEmpty(atList)) {
                for (Object object : atList) {
                    JSONObject temp = new JSONObject();
                    temp.put("jid", ((UserAt) object).getJid());
                    temp.put("nickname", ((UserAt) object)
                            .getNickname());
                    temp.put("location", ((UserAt) object).getLocation());
                    atArray.put(temp);
                }
            }
            obj.put("at", atArray);
            obj.put("isNoScreenCapture", noScreenCapture ? "y" : "n");
            // the password is left out of the logged copy
            JSONObject logObj = new JSONObject(obj.toString());
            // logObj was rebuilt from the serialised text, so it is an independent object and this
            // remove leaves obj, which is written below, unchanged.
            logObj.remove("passwd");
            Log.i("dev", "----------submitnote:obj:" + logObj.toString());
            stream.write(obj.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            // Exceptions are only printed; nothing is written if building fails, because the
            // single write is the last step.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

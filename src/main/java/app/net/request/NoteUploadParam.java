/*
 * Holds every field of a note upload and writes them as one UTF-8 JSON object onto the request
 * body stream. The constructor only stores its arguments; writeParam builds the JSON and writes it
 * in a single call at the end, so a JSONException leaves the stream untouched. Some keys are
 * always sent, others only when their value passes a check, and the device model is added from
 * Build.MODEL.
 */
package app.net.request;

import android.os.Build;

import app.util2.AppHelper;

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

public class NoteUploadParam implements ParamWraper {
    public final int anonymous;
    public final int height;
    public final boolean isAuthorization;
    public final int noteType;
    public final int playCoin;
    public final String fromJid;
    public final int num;
    public final String noteBrief;
    public final int watermark;
    public final String uuid;
    public final String headline;
    public final int ofNoteId;
    public final String noteObj;
    public final int commentNum;
    public final int width;
    public final String maxUrl;
    public final int credit;
    public final int tradingCoin;
    public final int strokeCount;
    public final int playWay;
    public final int lastNoteId;
    public final int downloadCoin;
    public final int direction;
    public final String userTagId;
    public final int enquiryCoin;
    public final String jid;
    public final String voice;
    public final String passwd;
    public final String source;
    public final ArrayList classifies;
    public final List atUsers;
    public final HttpManager jsonReader;

    /**
     * practiceTime is stored as playWay and sent as playway, and amount is stored as tradingCoin
     * and sent as trading_huabacoin; every other argument keeps its name.
     */
    public NoteUploadParam(
            HttpManager jsonReader, String jid, int noteType, int anonymous,
            String headline, String maxUrl, String uuid, int num,
            int commentNum, String noteBrief, int credit, int ofNoteId,
            int lastNoteId, String fromJid, int direction, int width, int height,
            int watermark, int strokeCount, int practiceTime,
            String voice, int amount, boolean isAuthorization, int enquiryCoin,
            String userTagId, String source, ArrayList classifies,
            String noteObj, int playCoin, int downloadCoin, String passwd, List atUsers) {
        this.jsonReader = jsonReader;
        this.jid = jid;
        this.noteType = noteType;
        this.anonymous = anonymous;
        this.headline = headline;
        this.maxUrl = maxUrl;
        this.uuid = uuid;
        this.num = num;
        this.commentNum = commentNum;
        this.noteBrief = noteBrief;
        this.credit = credit;
        this.ofNoteId = ofNoteId;
        this.lastNoteId = lastNoteId;
        this.fromJid = fromJid;
        this.direction = direction;
        this.width = width;
        this.height = height;
        this.watermark = watermark;
        this.strokeCount = strokeCount;
        this.playWay = practiceTime;
        this.voice = voice;
        this.tradingCoin = amount;
        this.isAuthorization = isAuthorization;
        this.enquiryCoin = enquiryCoin;
        this.userTagId = userTagId;
        this.source = source;
        this.classifies = classifies;
        this.noteObj = noteObj;
        this.playCoin = playCoin;
        this.downloadCoin = downloadCoin;
        this.passwd = passwd;
        this.atUsers = atUsers;
    }

    @Override
    public void writeParam(OutputStream os) {
        try {
            JSONObject json = new JSONObject();
            // jid passes through AppHelper.appendAppFolder before sending; a null headline is sent
            // as an empty string, while the other string fields go in as given.
            json.put("jid", AppHelper.appendAppFolder(jid));
            json.put("notetype", noteType);
            json.put("anon", anonymous);
            json.put("headline", headline == null ? "" : headline);
            json.put("maxurl", maxUrl);
            json.put("uuid", uuid);
            json.put("num", num);
            json.put("comnum", commentNum);
            json.put("notebrief", noteBrief);
            // The device name is Build.MODEL run through AppHelper.urlEncode.
            json.put("device", AppHelper.urlEncode(Build.MODEL));
            // credit is left out only for the value -1; ofnoteid and lastnoteid are sent only when
            // positive, so 0 or a negative id omits them, and fromjid is sent only when not blank.
            if (credit != -1) {
                json.put("credit", credit);
            }
            if (ofNoteId > 0) {
                json.put("ofnoteid", ofNoteId);
            }
            if (lastNoteId > 0) {
                json.put("lastnoteid", lastNoteId);
            }
            if (!AppHelper.isBlank(fromJid)) {
                json.put("fromjid", fromJid);
            }
            json.put("direction", direction);
            json.put("width", width);
            // Height is sent under the key high, not height.
            json.put("high", height);
            json.put("watermark", watermark);
            json.put("strokecount", strokeCount);
            json.put("playway", playWay);
            json.put("voice", voice);
            json.put("trading_huabacoin", tradingCoin);
            // The boolean isAuthorization is sent as the string y or n.
            json.put("isauthorization", isAuthorization ? "y" : "n");
            // a negative enquiry price means the note is not tradable
            String tradable = "y";
            // Example: enquiryCoin 0 sends enquiry_huabacoin 0 with tradable y, while enquiryCoin
            // -1 sends no enquiry_huabacoin and tradable n.
            if (enquiryCoin > -1) {
                json.put("enquiry_huabacoin", enquiryCoin);
            } else {
                tradable = "n";
            }
            json.put("tradable", tradable);
            json.put("usertagid", userTagId);
            json.put("source", source);

            // relist is always present: it is an empty array when AppHelper.isListEmpty reports
            // classifies empty, and otherwise holds one object per entry with only its classid.
            // Entries must be AppreciationClassifyBean or the cast throws.
            JSONArray categories = new JSONArray();
            if (!AppHelper.isListEmpty(classifies)) {
                for (int i = 0; i < classifies.size(); i++) {
                    JSONObject tempJson = new JSONObject();
                    tempJson.put("classid", ((AppreciationClassifyBean) classifies.get(i)).getClassid());
                    categories.put(tempJson);
                }
            }
            json.put("relist", categories);
            json.put("noteobj", noteObj);
            json.put("playcoin", playCoin);
            json.put("downloadcoin", downloadCoin);
            // passwd is added only when it is not blank.
            if(!AppHelper.isBlank(passwd)){
                json.put("passwd", passwd);
            }
            // at is always sent, as an empty array when there are no atUsers; each element must be
            // a UserAt and becomes an object with jid, nickname and location.
            JSONArray jsonAtUsers = new JSONArray();
            if (!AppHelper.isListEmpty(atUsers)) {
                for (UserAt user : (List<UserAt>) atUsers) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("jid", user.getJid());
                    jsonObject.put("nickname", user.getNickname());
                    jsonObject.put("location", user.getLocation());
                    jsonAtUsers.put(jsonObject);
                }
            }
            json.put("at", jsonAtUsers);
            // The whole body is written in one call; the stream is neither flushed nor closed
            // here.
            os.write(json.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Writes a tag request body as one UTF-8 JSON object with four keys: jid, tagtype, taginfo, and
 * ofTagId under oftagid.
 */
package app.net.request;

import app.util2.AppHelper;

import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class TagParam implements ParamWraper {
    public final String tagType;
    public final String tagInfo;
    public final int ofTagId;
    public final HttpManager jsonReader;

    public TagParam(HttpManager jsonReader, String tagType, String tagInfo, int ofTagId) {
        this.jsonReader = jsonReader;
        this.tagType = tagType;
        this.tagInfo = tagInfo;
        this.ofTagId = ofTagId;
    }

    @Override
    public void writeParam(OutputStream os) {
        try {
            JSONObject json = new JSONObject();
            // jid is not passed in but read from AppHelper.getUserDirectory at write time, so it
            // holds whatever that returns when the body is written.
            json.put("jid", AppHelper.getUserDirectory());
            json.put("tagtype", tagType);
            json.put("taginfo", tagInfo);
            json.put("oftagid", ofTagId);
            os.write(json.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Builds the JSON body of the ad-settings request from the request type and the jid returned by
 * AppHelper.getUserDirectory, logs it and writes it to the given stream as UTF-8 bytes.
 */
package app.ad.settings;

import android.util.Log;

import app.util2.AppHelper;

import com.lanberix.huabar.http.ParamWraper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the body of the ad-settings request: {"reqtype":"ad_setting","jid":...} as UTF-8 JSON.
 */
public class GiftRequest implements ParamWraper {

    @Override
    public void writeParam(OutputStream output) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("reqtype", "ad_setting");
            obj.put("jid", AppHelper.getUserDirectory());
            Log.i("xcf", "-----obj1:" + obj.toString());
            // A JSON or write error is printed and not rethrown, so the caller gets no signal and
            // the stream may hold nothing or only part of the body.
            output.write(obj.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

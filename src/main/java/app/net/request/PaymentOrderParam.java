/*
 * Builds and writes the JSON body for a payment order. The body holds the current account id
 * (AppUtils.getAccountUsername passed through AppHelper.appendAppFolder), the coin amount, mark
 * id, request count, cost, channel, subject and body from the constructor, and a fixed "os" of
 * "android". It is logged, then written to the stream as UTF-8, and any error is only printed.
 */
package app.net.request;

import android.util.Log;

import app.util.AppUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentOrderParam implements ParamWraper {

    public final HttpManager helper;
    public final String huabaCoin;
    public final String markId;
    public final int requestNum;
    public final String cost;
    public final String channel;
    public final String subject;
    public final String body;

    public PaymentOrderParam(HttpManager helper, String huabaCoin, String markId,
                             int requestNum, String cost, String channel,
                             String subject, String body) {
        this.helper = helper;
        this.huabaCoin = huabaCoin;
        this.markId = markId;
        this.requestNum = requestNum;
        this.cost = cost;
        this.channel = channel;
        this.subject = subject;
        this.body = body;
    }

    @Override
    public void writeParam(OutputStream outputStream) {
        try {
            JSONObject params = new JSONObject();
            // The account is read when the body is written, not when this object is constructed.
            params.put("jid", AppHelper.appendAppFolder(AppUtils.getAccountUsername()));
            params.put("huabacoin", huabaCoin);
            params.put("markid", markId);
            // requestNum goes in as a JSON number, while huabacoin and cost stay JSON strings
            // exactly as passed.
            params.put("requestnum", requestNum);
            params.put("cost", cost);
            // For any of these String fields, a null value means JSONObject.put removes the key,
            // so that field is left out of the body rather than sent as null.
            params.put("channel", channel);
            params.put("subject", subject);
            params.put("body", body);
            params.put("os", "android");
            // The logged text is the complete body, account id included.
            Log.i("HttpManager", "--------->obj:" + params.toString());
            outputStream.write(params.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

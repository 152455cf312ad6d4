/*
 * Writes a withdrawal request body as UTF-8 JSON to the given stream. The body holds the account
 * id, the contact and payment fields captured by the constructor, and the amount under a key
 * chosen by the request type. The stream is not closed here, and JSON or I/O failures are only
 * printed.
 */
package app.net.request;

import com.lanberix.huabar.http.ParamWraper;

import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppUtils;
import app.util2.AppHelper;

public class WithdrawParamWriter implements ParamWraper {
    public final long amount;
    public final String sectionNumber;
    public final HttpManager dispatcher;
    public final String reqType;
    public final String tel;
    public final String fullName;
    public final String address;
    public final String gender;
    public final String weixin;
    public final String alipay;
    public final String qq;
    public final String birthday;

    /**
     * The constructor's argument names differ from the JSON keys: sex becomes "gender", wechatId
     * "weixin", money the amount, and countryCode "international_section_number".
     */
    public WithdrawParamWriter(HttpManager dispatcher, String reqtype, String tel, String fullName, String address,
                               String sex, String wechatId, String alipay, String qq, String birthday, long money, String countryCode) {
        this.dispatcher = dispatcher;
        this.reqType = reqtype;
        this.tel = tel;
        this.fullName = fullName;
        this.address = address;
        this.gender = sex;
        this.weixin = wechatId;
        this.alipay = alipay;
        this.qq = qq;
        this.birthday = birthday;
        this.amount = money;
        this.sectionNumber = countryCode;
    }

    @Override
    public void writeParam(OutputStream outputStream) {
        try {
            JSONObject obj = new JSONObject();
            // The jid is built at write time from the current account username, not captured by
            // the constructor.
            obj.put("jid", AppHelper.appendAppFolder(AppUtils.getAccountUsername()));
            obj.put("reqtype", reqType);
            obj.put("tel", tel);
            obj.put("full_name", fullName);
            obj.put("address", address);
            obj.put("gender", gender);
            obj.put("weixin", weixin);
            obj.put("alipay", alipay);
            obj.put("qq", qq);
            obj.put("birthday", birthday);
            // Example: reqType "money" with amount 500 writes "money":500. Any other type,
            // including null, writes the same 500 under the other amount key.
            if ("money".equals(reqType)) {
                obj.put("money", amount);
            } else {
                obj.put("huabacoin", amount);
            }
            obj.put("international_section_number", sectionNumber);
            outputStream.write(obj.toString().getBytes("UTF-8"));
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }
}

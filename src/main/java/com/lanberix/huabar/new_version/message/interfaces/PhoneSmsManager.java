/*
 * Holds one SMS verification round: it requests a code from the server, remembers the area code
 * and phone number it asked for, and later checks a code the user typed against that stored state.
 * Static accessors let code holding a manager read its listener and store the hashed code,
 * validity window and request time that validateCode reads. checkVerifyCode runs validateCode and
 * reports to the single registered listener, showing a toast on failure. A shared instance comes
 * from getInstance, but the public constructor also allows separate instances.
 */
package com.lanberix.huabar.new_version.message.interfaces;

import app.net.request.HttpManager;
import app.sms.verify.PhoneSmsRequestCallback;
import app.sms.verify.SmsAuthCodeCallback;
import app.util.UiUtils;
import app.util2.AppHelper;
import app.util2.Md5Util;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.commons.CommonLib;

import java.util.HashMap;
import java.util.Map;

public class PhoneSmsManager {
    public final String defaultAreaCode = "1";
    public String verifyCode;
    public String areaCode;
    public String phoneNumber;
    public int validSeconds;
    public long requestTime;
    /**
     * Only one listener is held; setResultListener and addResultListener both replace it.
     */
    public PhoneSmsResultListener resultListener;

    public static PhoneSmsManager getInstance(){
        return SingletonHolder.getInstance();
    }
    public PhoneSmsManager(){}
    public interface PhoneSmsResultListener {
        void onRequestCodeSuccess();
        void onRequestCodeFailed();
        void onCheckPass();
        void onCheckFailed();
    }
    public void setResultListener(PhoneSmsResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * The listener is cleared only when the same instance is passed, but the code state is reset
     * on every call, even for a listener that is no longer registered.
     */
    public void removeResultListener(PhoneSmsResultListener resultListener){
        if(this.resultListener != null && this.resultListener == resultListener){
            this.resultListener = null;
        }
        clearState();
    }
    /**
     * Unlike requestVerifyCode, this sends no timestamp or signature and does not store the area
     * code or number, so validateCode cannot compare against them afterwards.
     */
    public void requestRegularCode(String areaCode, String tel){
        PhoneSmsRequestCallback smsRequestCallback = new PhoneSmsRequestCallback(this, tel, areaCode);
        Map<String, String> urlParmas = new HashMap<>();
        urlParmas.put("reqtype", "regular");
        urlParmas.put("tel", tel);
        urlParmas.put("international_section_number", areaCode);
        HttpManager.getInstance().getRankWithMap(smsRequestCallback, urlParmas);
    }

    public void addResultListener(PhoneSmsResultListener resultListener) {
        setResultListener(resultListener);
    }

    /** Checks the number, then requests a verify code for it (see requestRegularCode). */
    public void sendVerifyCode(String areaCode, String tel) {
        requestRegularCode(areaCode, tel);
    }

    /** Drops the listener and the code state. */
    public void release() {
        resultListener = null;
        clearState();
    }

    // Static accessors for the request callbacks.
    public static PhoneSmsResultListener getResultListener(PhoneSmsManager manager) {
        return manager.resultListener;
    }

    /**
     * Note the argument order: phoneNumber comes before areaCode here, while requestVerifyCode
     * takes areaCode first.
     */
    public static void requestVerifyCodeFor(PhoneSmsManager manager, String phoneNumber, String areaCode) {
        manager.requestVerifyCode(areaCode, phoneNumber);
    }

    public static void setVerifyCode(PhoneSmsManager manager, String verifyCode) {
        manager.verifyCode = verifyCode;
    }

    /**
     * The Integer is unboxed on assignment, so passing null throws NullPointerException.
     */
    public static void setValidSeconds(PhoneSmsManager manager, Integer validSeconds) {
        manager.validSeconds = validSeconds;
    }

    public static void setRequestTime(PhoneSmsManager manager, long requestTime) {
        manager.requestTime = requestTime;
    }

    /**
     * validSeconds and requestTime are kept; with verifyCode blank, validateCode stops at its
     * first check anyway.
     */
    public void clearState(){
        areaCode = "";
        phoneNumber = "";
        verifyCode = "";
    }
    /**
     * The area code and number are stored before sending so validateCode can detect a change. The
     * timestamp is whole seconds as text (12345678 ms gives "12345"), and the signature is the MD5
     * of number + timestamp + CommonLib.smsSecurity(number, timestamp).
     */
    public final void requestVerifyCode(String areaCode, String phoneNum) {
        this.areaCode = areaCode;
        this.phoneNumber = phoneNum;
        String time = System.currentTimeMillis() / 1000 + "";
        String signStr = phoneNum.concat(time).concat(CommonLib.smsSecurity(phoneNum, time));
        String signature = Md5Util.md5(signStr);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("reqtype", "tel_auth_code");
        paramsMap.put("tel", phoneNum);
        paramsMap.put("international_section_number", areaCode);
        paramsMap.put("timestamp", time);
        paramsMap.put("signature", signature);
        HttpManager.getInstance().smallBusiness(new SmsAuthCodeCallback(this), paramsMap);
    }

    /**
     * Returns the first failing message in this order: no code yet, expired, area code changed,
     * number changed, empty input, wrong code; an empty string means pass. requestTime is in
     * milliseconds and validSeconds in seconds: with 60 seconds, a check 61000 ms after the
     * request times out. verifyCode must hold the MD5 of the real code, because the input is
     * hashed before comparing. A null areaCode or phoneNum argument throws on equals.
     */
    public final String validateCode(String areaCode, String phoneNum, String code){
        if (AppHelper.isBlank(verifyCode)) {
            return UiUtils.getString2(R.string.please_get_verification_code);
        } else if (System.currentTimeMillis() - requestTime > (validSeconds*1000)) {
            return UiUtils.getString2(R.string.code_is_timeout_try_again);
        } else if (!areaCode.equals(this.areaCode)) {
            return UiUtils.getString2(R.string.area_code_is_change);
        } else if (!phoneNum.equals(this.phoneNumber)) {
            return UiUtils.getString2(R.string.phone_num_is_change);

        } else if (AppHelper.isBlank(code)) {
            return UiUtils.getString2(R.string.input_verify_code);
        } else if (!Md5Util.md5(code).equals(verifyCode)) {
            return UiUtils.getString2(R.string.incorrect_verification_code);
        }
        return "";
    }
    /**
     * On failure the listener is notified before the toast is shown; with no listener only the
     * toast appears.
     */
    public void checkVerifyCode(String areaCode, String phoneNum, String code){
        String errorMsg = validateCode(areaCode, phoneNum, code);
        if(AppHelper.isBlank(errorMsg)){
            if (resultListener != null) {
                resultListener.onCheckPass();
            }
        }else{
            if (resultListener != null) {
                resultListener.onCheckFailed();
            }
            UiUtils.showToast(errorMsg);
        }
    }
    /**
     * The holder class is initialised on the first getInstance call, and Java class initialisation
     * creates the instance only once, even across threads.
     */
    private static class SingletonHolder{
        public static final PhoneSmsManager instance = new PhoneSmsManager();
        public static PhoneSmsManager getInstance(){
            return instance;
        }
    }
}

package com.lanberix.huabar.http;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.new_version.account.manager.AccountManager;
import com.lanberix.huabar.new_version.main.me.activity.MyAccountActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.security.SecurityInfo;
import com.lanberix.huabar.new_version.utils.CommonUtil;
import com.lanberix.huabar.new_version.utils.LogUtil;
import com.lanberix.huabar.new_version.utils.SpUtil;
import com.lanberix.huabar.new_version.utils.UiUtil;
import com.lanberix.huabar.utils.FourBytesCheck;
import com.lanberix.huabar.utils.PGUtil;
import java.io.IOException;
import java.io.OutputStream;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpManager {
    public static String HTTPS_URL = "https://api.example:8008/RegisterDemo1/servlet/";

    public void newGetJID(final Context c, final Handler handler, final String type, final String token,
                          final String name, final int gender, final String address, final boolean clearData) {
        String url = HTTPS_URL + "NewGetJID";
        RequestWrapper request = new RequestWrapper<String>();
        request.mParser = new ParserJson<String>() {
            @Override
            public String parse(String jstring) {
                LogUtil.e("NEWGETJID", "----------->result received");
                if (!PGUtil.isStringNull(jstring)) {
                    try {
                        SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
                        JSONObject json = new JSONObject(jstring);
                        if (clearData) {
                            new AccountManager(c).clearAccountData();
                        }
                        String jid = "";
                        if (json.has("jid")) {
                            jid = PGUtil.removePrefix(json.getString("jid"));
                            editor.putString("account_username", jid);
                        }
                        String password = "";
                        if (json.has("passwd")) {
                            password = json.getString("passwd");
                            editor.putString("account_password", password);
                        }

                        if (json.has("invcode")) {
                            editor.putInt("my_invitation_code", json.getInt("invcode"));
                        }
                        if (json.has("is_newuser") && json.getInt("is_newuser") == 1) {
                            String nickName_temp = name + "#*#**#*#";
                            editor.putString("user_nickname", name);
                            editor.putString("status_text", FourBytesCheck.emoji2hbsign(nickName_temp));
                            editor.putInt("user_sex", gender);
                            if (!PGUtil.isStringNull(address)) {
                                editor.putString("user_area", address);
                                HttpManager.getInstance().changeInfo(handler, 5, FourBytesCheck.emoji2hbsign(address), 0);
                            }
                            HttpManager.getInstance().changeInfo(handler, 1, FourBytesCheck.emoji2hbsign(name), 0);
                            HttpManager.getInstance().changeInfo(handler, 3, gender + "", 0);
                        }
                        editor.commit();

                        String logincode = "-1";
                        if (json.has("logincode")) {
                            logincode = json.getString("logincode");
                        }
                        String hbtoken = "";
                        if (json.has("hbtoken")) {
                            hbtoken = json.getString("hbtoken");
                        }
                        SecurityInfo.get().add("uid", CommonUtil.getUid(jid)).add("logincode", logincode).add("hbtoken", hbtoken).storeSecurity(jid);
                        PGUtil.saveAccountInfo(PGUtil.readAccountEmail(null), jid, password);
                        Message msg = Message.obtain();
                        msg.what = 69;
                        handler.sendMessage(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return jstring;
            }
        };
        request.mUrl = url;
        request.mMethod = "POST";
        request.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream os) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("type", type);
                    json.put("token", token);
                    String imei = PGUtil.getUUID(c);
                    json.put("imei", PGUtil.encodeUTF8(imei));
                    String device = Build.MODEL;
                    json.put("device", PGUtil.encodeUTF8(device));
                    json.put("version", HuabaApplication.appVersion);
                    os.write(json.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        request.fCallback = new FailtureCallback() {
            @Override
            public void doException(int val) {
                if (val != 0) {
                    handler.sendEmptyMessage(200);
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(true);
        HttpRequestUtil.getInstance().sendRequest(request);

    }

    public void newGetJID(final ResultCallback callback, final String type, final String token,
                          final String telephone, final boolean clearData) {
        String url = HTTPS_URL + "NewGetJID";
        RequestWrapper request = new RequestWrapper<String>();
        request.mParser = new ParserJson<String>() {
            @Override
            public String parse(String jstring) {
                LogUtil.e("TYPE_MODIFY_PASSWORD", "newGetJID result received");
                if (!PGUtil.isStringNull(jstring)) {
                    try {
                        SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
                        JSONObject json = new JSONObject(jstring);
                        String jid = PGUtil.removePrefix(getString(json, "jid", ""));
                        String password = getString(json, "passwd", "");

                        if (clearData) {
                            new AccountManager(UiUtil.getContext()).clearAccountData();
                            PGUtil.saveAccountInfo(PGUtil.readAccountEmail(null), jid, password);
                        }
                        editor.putString("account_username", jid);
                        editor.putString("account_password", password);

                        editor.commit();
                        String logincode = "-1";
                        if (json.has("logincode")) {
                            logincode = json.getString("logincode");
                        }
                        String hbtoken = "";
                        if (json.has("hbtoken")) {
                            hbtoken = json.getString("hbtoken");
                        }
                        SecurityInfo.get().add("uid", CommonUtil.getUid(jid)).add("logincode", logincode).add("hbtoken", hbtoken).storeSecurity(jid);
                        runOnUiThread(callback, jstring, jstring);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return jstring;
            }
        };
        request.mUrl = url;
        request.mMethod = "POST";
        request.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream os) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("type", type);
                    json.put("token", token);
                    String imei = PGUtil.getUUID(UiUtil.getContext());
                    json.put("imei", PGUtil.encodeUTF8(imei));
                    String device = Build.MODEL;
                    json.put("device", PGUtil.encodeUTF8(device));
                    json.put("version", HuabaApplication.appVersion);
                    json.put("tel", telephone);
                    os.write(json.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        request.fCallback = new FailtureCallback() {
            @Override
            public void doException(int val) {
                if (val != 0) {
                    runOnUiThread(callback, null, null);
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(true);
        HttpRequestUtil.getInstance().sendRequest(request);
    }

    public void newGetJID2(final ResultCallback callback, final String type, final String token,
                           final String telephone) {
        String url = HTTPS_URL + "NewGetJID";
        RequestWrapper request = new RequestWrapper<String>();
        request.mParser = new ParserJson<String>() {
            @Override
            public String parse(String jstring) {
                LogUtil.e("TYPE_MODIFY_PASSWORD", "newGetJID result received");
                if (!PGUtil.isStringNull(jstring)) {
                    try {
                        JSONObject json = new JSONObject(jstring);
                        String jid = "";
                        if (json.has("jid")) {
                            jid = json.getString("jid");
                        }
                        String logincode = "-1";
                        if (json.has("logincode")) {
                            logincode = json.getString("logincode");
                        }
                        String hbtoken = "";
                        if (json.has("hbtoken")) {
                            hbtoken = json.getString("hbtoken");
                        }
                        SecurityInfo.get().add("uid", CommonUtil.getUid(jid)).add("logincode", logincode).add("hbtoken", hbtoken).storeSecurity(jid);
                        runOnUiThread(callback, jid, null);
                        return jstring;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(callback, null, jstring);
                return jstring;
            }
        };
        request.mUrl = url;
        request.mMethod = "POST";

        request.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream os) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("type", type);
                    json.put("token", token);
                    String imei = PGUtil.getUUID(UiUtil.getContext());
                    json.put("imei", PGUtil.encodeUTF8(imei));
                    String device = Build.MODEL;
                    json.put("device", PGUtil.encodeUTF8(device));
                    json.put("version", HuabaApplication.appVersion);
                    json.put("tel", telephone);
                    os.write(json.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        request.fCallback = new FailtureCallback() {
            @Override
            public void doException(int val) {
                if (val != 0) {
                    runOnUiThread(callback, null, null);
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(true);
        HttpRequestUtil.getInstance().sendRequest(request);

    }


    public void bindJID(final Handler handler, final String type, final String token, final String jid, final String telephone) {
        String url = HTTPS_URL + "BindJID";
        RequestWrapper request = new RequestWrapper<String>();
        request.mParser = new ParserJson<String>() {
            @Override
            public String parse(String jstring) {
                if (!PGUtil.isStringNull(jstring)) {
                    try {
                        JSONObject json = new JSONObject(jstring);
                        String logincode = "-1";
                        if (json.has("logincode")) {
                            logincode = json.getString("logincode");
                        }
                        String hbtoken = "";
                        if (json.has("hbtoken")) {
                            hbtoken = json.getString("hbtoken");
                        }
                        SecurityInfo.get().add("uid", CommonUtil.getUid(jid)).add("logincode", logincode).add("hbtoken", hbtoken).storeSecurity(jid);
                        Message msg = Message.obtain();
                        msg.what = 70;
                        msg.arg1 = json.getInt("status");
                        msg.obj = type;
                        handler.sendMessage(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return jstring;
            }
        };
        request.mUrl = url;
        request.mMethod = "POST";
        request.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream os) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("type", type);
                    json.put("token", token);
                    String imei = PGUtil.getUUID(UiUtil.getContext());
                    json.put("imei", PGUtil.encodeUTF8(imei));
                    String version = HuabaApplication.appVersion;
                    json.put("version", version);
                    json.put("jid", PGUtil.checkJid(jid));
                    json.put("tel", telephone);
                    os.write(json.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        request.fCallback = new FailtureCallback() {
            @Override
            public void doException(int val) {
                if (val != 0) {
                    handler.sendEmptyMessage(1);
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(true);
        HttpRequestUtil.getInstance().sendRequest(request);
    }

    public void addHuabaCoin(final Handler handler, final Context context, final String jid,
                             final String huabacoin, final String markid, final int requestnum,
                             final String cost, final String channel, final String subject, final String body) {
        String url = HTTPS_URL + "AddHuabaCoin";
        RequestWrapper request = new RequestWrapper<String>();
        request.mParser = new ParserJson<String>() {
            @Override
            public String parse(String obj) {
                Message msg = Message.obtain();
                msg.what = 71;
                msg.obj = obj;
                handler.sendMessage(msg);
                return obj;
            }
        };
        request.mUrl = url;
        request.mMethod = "POST";
        request.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream os) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("jid", PGUtil.checkJid(jid));
                    json.put("huabacoin", huabacoin);
                    json.put("markid", markid);
                    json.put("requestnum", requestnum);
                    json.put("cost", cost);
                    json.put("channel", channel);

                    json.put("subject", subject);
                    json.put("body", body);

                    os.write(json.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        request.fCallback = new FailtureCallback() {
            @Override
            public void doException(int val) {
                if (val != 0) {
                    handler.sendEmptyMessage(200);
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(true);
        HttpRequestUtil.getInstance().sendRequest(request);

    }

    public void addHuabaCoin(final ResultCallback callback, final String huabacoin, final String markid,
                             final int requestnum, final String cost, final String channel, final String subject,
                             final String body) {
        String url = HTTPS_URL + "AddHuabaCoin";
        RequestWrapper request = new RequestWrapper<String>();
        request.mParser = new ParserJson<String>() {
            @Override
            public String parse(String jstring) {
                if (!PGUtil.isStringNull(jstring)) {
                    try {
                        JSONObject json = new JSONObject(jstring);
                        String newMarkId = "";
                        String charge = "";
                        if (json.has("markid")) {
                            newMarkId = json.getString("markid");
                        }
                        if (json.has("charge")) {
                            charge = json.getString("charge");
                        }
                        String[] result = new String[]{newMarkId, charge, markid};
                        runOnUiThread(callback, result, null);
                        return jstring;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(callback, null, null);
                return jstring;
            }
        };
        request.mUrl = url;
        request.mMethod = "POST";
        request.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream os) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("jid", PGUtil.checkJid(CommonUtil.getLocalUserJid()));
                    json.put("huabacoin", huabacoin);
                    json.put("markid", markid);
                    json.put("requestnum", requestnum);
                    json.put("cost", cost);
                    json.put("channel", channel);

                    json.put("subject", subject);
                    json.put("body", body);

                    os.write(json.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        request.fCallback = new FailtureCallback() {
            @Override
            public void doException(int val) {
                if (val != 0) {
                    runOnUiThread(callback, null, null);
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(true);
        HttpRequestUtil.getInstance().sendRequest(request);

    }

    public void costHuabaCoin(final Handler handler, final Context c, final String jid, final int costhuabacoin,
                              final int type, final String detail, final String fromaccount, final String toaccount) {
        String url = HTTPS_URL + "CostHuabaCoin";
        RequestWrapper request = new RequestWrapper<String>();
        request.mParser = new ParserJson<String>() {
            @Override
            public String parse(String obj) {
                if (!PGUtil.isStringNull(obj) && !"null".equalsIgnoreCase(obj)) {
                    try {
                        JSONObject json = new JSONObject(obj);
                        if (json.has("status") && json.getInt("status") == 2) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(c, MyAccountActivity.class);
                                    c.startActivity(intent);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Message msg = Message.obtain();
                msg.obj = obj;
                msg.what = 72;
                handler.sendMessage(msg);
                return obj;
            }
        };
        request.mUrl = url;
        request.mMethod = "POST";
        request.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream os) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("jid", PGUtil.checkJid(jid));
                    json.put("costhuabacoin", costhuabacoin);
                    json.put("type", type);
                    json.put("detail", detail);
                    json.put("fromaccount", fromaccount);
                    json.put("toaccount", toaccount);
                    os.write(json.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        request.fCallback = new FailtureCallback() {
            @Override
            public void doException(int val) {
                if (val != 0) {
                    handler.sendEmptyMessage(200);
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(request);

    }

    public void costHuabaCoin(final ResultCallback callback, final Context c, final String jid, final int costhuabacoin, final int type,
                              final String detail, final String fromaccount, final String toaccount, final String requestType) {
        String url = HTTPS_URL + "CostHuabaCoin";
        RequestWrapper request = new RequestWrapper<String>();
        request.mParser = new ParserJson<String>() {
            @Override
            public String parse(String jstring) {
                runOnUiThread(callback, jstring, requestType);
                if (!"n".equalsIgnoreCase(requestType)) {
                    try {
                        JSONObject json = new JSONObject(jstring);
                        if (json.has("status") && json.getInt("status") == 2) {

                            UiUtil.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(c, MyAccountActivity.class);
                                    intent.putExtra("key_come_from", type + "");
                                    c.startActivity(intent);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return jstring;
            }
        };
        request.mUrl = url;
        request.mMethod = "POST";
        request.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream os) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("jid", PGUtil.checkJid(jid));
                    json.put("costhuabacoin", costhuabacoin);
                    json.put("type", type);
                    json.put("detail", detail);
                    json.put("fromaccount", PGUtil.checkJid(fromaccount));
                    json.put("toaccount", PGUtil.checkJid(toaccount));
                    os.write(json.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        request.fCallback = new FailtureCallback() {
            @Override
            public void doException(int val) {
                if (val != 0) {
                    runOnUiThread(callback, null, requestType);
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(request);

    }

    public void costHuabaCoin(final ResultCallback callback, final String jid, final int exchangeCount,
                              final int pointCount, final int type, final String detail,
                              final String fromaccount, final String toaccount, final String requestType) {
        String url = HTTPS_URL + "CostHuabaCoin";
        RequestWrapper request = new RequestWrapper<String>();
        request.mParser = new ParserJson<String>() {
            @Override
            public String parse(String jstring) {
                int status = 2;
                try {
                    JSONObject json = new JSONObject(jstring);
                    if (json.has("status")) {
                        status = json.getInt("status");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // On success, deduct the spent coins and points locally, never below zero
                if (status == 1) {
                    int coins = SpUtil.getInt("my_coins", 0) - exchangeCount * 5;
                    int points = SpUtil.getInt("my_points", 0) - (exchangeCount * 20 + pointCount * 2);
                    SpUtil.putInt("my_coins", coins < 0 ? 0 : coins);
                    SpUtil.putInt("my_points", points < 0 ? 0 : points);
                }
                int[] result = new int[]{status, exchangeCount, pointCount};
                runOnUiThread(callback, result, requestType);
                return jstring;
            }
        };
        request.mUrl = url;
        request.mMethod = "POST";
        request.mParamWraper = new ParamWraper() {
            @Override
            public void writeParam(OutputStream os) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("jid", PGUtil.checkJid(jid));
                    json.put("costhuabacoin", exchangeCount * 5);
                    json.put("type", type);
                    json.put("detail", detail);
                    json.put("fromaccount", fromaccount);
                    json.put("toaccount", toaccount);
                    os.write(json.toString().getBytes("UTF-8"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        request.fCallback = new FailtureCallback() {
            @Override
            public void doException(int val) {
                if (val != 0) {
                    runOnUiThread(callback, null, requestType);
                }
            }
        };
        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(request);

    }
}

package com.lanberix.huabar.http;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import com.google.gson.Gson;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.MasterRankBean;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.model.RewardBean;
import com.lanberix.huabar.new_version.model.WelsaToModel;
import com.lanberix.huabar.new_version.model.ResultBookRankBean;
import com.lanberix.huabar.new_version.model.UserBean;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.utils.LogUtil;
import com.lanberix.huabar.new_version.utils.UiUtil;
import com.lanberix.huabar.utils.PGUtil;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpManager {

  public static String HTTPS_URL = "https://api.example:8008/RegisterDemo1/servlet/";
  public static String HTTP_URL = "http://api.example:8900/RegisterDemo1/servlet/";

  public void smallBusinessHttps(final ResultCallback callback, final HashMap<String, String> reqMap) {
    RequestWrapper rw = new RequestWrapper();
    rw.mParser = new ParserJson<String>() {
      @Override
      public String parse(String obj) {
        try {
          if (!PGUtil.isStringNull(obj)) {
            // the response may carry an auth code, so its body is not logged
            LogUtil.e("smallBusinessHttps", "smallBusinessHttps response received");
            JSONObject object = new JSONObject(obj);
            String rcid = object.has("reqtype") ? object.getString("reqtype") : "";
            if ("auth_code".equalsIgnoreCase(rcid)) {
              HashMap<String, String> map = new HashMap<String, String>();
              map.put("tel", getString(object, "tel", ""));
              map.put("auth_code", getString(object, "auth_code", ""));
              map.put("status", getString(object, "status", ""));
              map.put("expire", getString(object, "expire", ""));
              map.put("msg", getString(object, "msg", ""));
              runOnUiThread(callback, map, null);
            } else if ("pingxx_pay_status".equalsIgnoreCase(rcid)) {
              HashMap<String, String> map = new HashMap<String, String>();
              map.put("payid", getString(object, "payid", ""));
              map.put("paystatus", getString(object, "paystatus", ""));
              map.put("msg", getString(object, "msg", ""));
              runOnUiThread(callback, map, null);
            } else {
              runOnUiThread(callback, "", null);
            }
            return obj;
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
        runOnUiThread(callback, "", null);
        return obj;
      }
    };
    rw.mMethod = "POST";
    rw.mUrl = HTTPS_URL + "SmallBusiness";
    rw.mParamWraper = new ParamWraper() {
      @Override
      public void writeParam(OutputStream os) {
        try {
          JSONObject json = new JSONObject();
          Set<String> keys = reqMap.keySet();
          for (String key : keys) {
            json.put(key, reqMap.get(key));
          }
          os.write(json.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
          e.printStackTrace();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    };
    rw.fCallback = new FailtureCallback() {
      @Override
      public void doException(int networkErrorOccur) {
        if (networkErrorOccur != 0) {
          runOnUiThread(callback, null, null);
        }
      }
    };
    HttpRequestUtil.setHttpsConnect(true);
    HttpRequestUtil.getInstance().sendRequest(rw);
  }

  private ArrayList<RewardBean> parserReward(JSONArray array, String type) throws JSONException {
    ArrayList<RewardBean> rewardList = new ArrayList<RewardBean>();
    if (array != null && array.length() > 0) {
      for (int i = 0; i < array.length(); i++) {
        JSONObject obj = array.getJSONObject(i);
        RewardBean rewardBean = new RewardBean();
        rewardBean.setMid(getInt(obj, "id", 0));
        rewardBean.setAdminname(getString(obj, "adminname", ""));
        rewardBean.setNickname(getString(obj, "nickname", ""));
        rewardBean.setAdminjid(getString(obj, "adminjid", ""));
        rewardBean.setJid(getString(obj, "jid", ""));
        rewardBean.setNum(getInt(obj, "num", 0));
        rewardBean.setRemark(getString(obj, "remark", ""));
        rewardBean.setCreatetime(getLong(obj, "createtime", 0L));
        rewardBean.setAwardtype(type);
        rewardList.add(rewardBean);
      }
    }
    return rewardList;
  }

  public void getWebid(final Handler handler, final String mjid) {
    RequestWrapper rw = new RequestWrapper();
    rw.mParser = new ParserJson<String>() {

      @Override
      public String parse(String obj) {
        Log.i("HttpManager", "------------result:" + obj);
        String webid = null;
        try {
          if (!PGUtil.isStringNull(obj)) {
            JSONObject object = new JSONObject(obj);
            if (object.has("webid")) webid = object.getString("webid");
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
        Message msg = Message.obtain();
        msg.obj = webid;
        handler.sendMessage(msg);
        return obj;
      }

    };

    rw.mMethod = "POST";
    rw.mUrl = HTTPS_URL + "SmallBusiness";
    rw.mParamWraper = new ParamWraper() {

      @Override
      public void writeParam(OutputStream os) {
        try {
          JSONObject obj = new JSONObject();
          obj.put("reqtype", "migu");
          obj.put("jid", PGUtil.checkJid(mjid));
          os.write(obj.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
          e.printStackTrace();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    };
    rw.fCallback = new FailtureCallback() {
      @Override
      public void doException(int networkErrorOccur) {

      }
    };
    HttpRequestUtil.setHttpsConnect(true);
    HttpRequestUtil.getInstance().sendRequest(rw);

  }

  public void getInstrucions(final Handler handler) {
    RequestWrapper rw = new RequestWrapper();
    rw.mParser = new ParserJson<String>() {

      @Override
      public String parse(String obj) {
        Message msg = Message.obtain();
        msg.obj = obj;
        handler.sendMessage(msg);
        return obj;
      }

    };

    rw.mMethod = "POST";
    rw.mUrl = "http://203.0.113.10:8081/manage/m/GetInstrucionsChannel.ashx";
    rw.mParamWraper = new ParamWraper() {

      @Override
      public void writeParam(OutputStream os) {
        JSONObject obj = null;
        try {
          obj = new JSONObject();
          obj.put("rcid", "hbcjhy10");
          os.write(obj.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
          e.printStackTrace();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    };
    rw.fCallback = new FailtureCallback() {
      @Override
      public void doException(int networkErrorOccur) {
        if (networkErrorOccur != 0) {
          handler.sendEmptyMessage(200);
        }
      }
    };
    HttpRequestUtil.setHttpsConnect(false);
    HttpRequestUtil.getInstance().sendRequest(rw);

  }

  public void unsubscribeMigu(final Handler handler, final String webID) {

    RequestWrapper rw = new RequestWrapper();
    rw.mParser = new ParserJson<String>() {

      @Override
      public String parse(String obj) {
        Log.i("HttpManager", "--------result:" + obj);
        String errorCode = null;
        try {
          JSONObject object = new JSONObject(obj);
          if (object.has("error_code")) errorCode = object.getString("error_code");
        } catch (JSONException e) {

        }
        Message msg = Message.obtain();
        msg.obj = errorCode;
        handler.sendMessage(msg);

        return obj;
      }

    };

    rw.mMethod = "POST";
    rw.mUrl = "http://203.0.113.10:8081/manage/M/M_Cancel.ashx";
    rw.mParamWraper = new ParamWraper() {

      @Override
      public void writeParam(OutputStream os) {
        JSONObject obj = null;
        try {
          obj = new JSONObject();
          obj.put("rcid", "hbcjhy10");
          obj.put("webID", webID);
          Log.i("HttpManager", "-------------obj1:" + obj);
          os.write(obj.toString().getBytes("UTF-8"));
        } catch (JSONException e) {
          e.printStackTrace();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    };
    rw.fCallback = new FailtureCallback() {
      @Override
      public void doException(int networkErrorOccur) {
        if (networkErrorOccur != 0) {
          handler.sendEmptyMessage(200);
        }
      }
    };
    HttpRequestUtil.setHttpsConnect(false);
    HttpRequestUtil.getInstance().sendRequest(rw);

  }

  public void syncUserId(final Handler handler, String mWebid) {
    String url = new StringBuffer(HTTP_URL).append("UploadWebId?").append("jid=").
        append(PGUtil.getJid()).append("&webid=").append(mWebid).toString();
    RequestWrapper rw = new RequestWrapper();
    rw.mParser = new ParserJson<String>() {

      @Override
      public String parse(String obj) {
        Log.i("HttpManager", "----syncUserId----result:" + obj);
        Message msg = Message.obtain();
        msg.obj = obj;
        handler.sendMessage(msg);
        return obj;
      }
    };
    rw.mMethod = "GET";
    rw.mUrl = url;
    Log.i("HttpManager", "----syncUserId----rw.sUrl:" + rw.mUrl);
    rw.fCallback = new FailtureCallback() {
      @Override
      public void doException(int networkErrorOccur) {
        if (networkErrorOccur != 0) {
          handler.sendEmptyMessage(200);
        }
      }
    };
    HttpRequestUtil.setHttpsConnect(false);
    HttpRequestUtil.getInstance().sendRequest(rw);

  }

  public void getRank(final ResultCallback callback, final Map<String, String> reqMap) {
    StringBuffer urlBuffer = new StringBuffer(HTTP_URL);
    urlBuffer.append("GetRank?");
    for (String key : reqMap.keySet()) {
      urlBuffer.append(key).append("=").append(reqMap.get(key)).append("&");
    }
    String url = urlBuffer.toString();
    LogUtil.e("GETRANK", "----------->getRank,url:" + url.substring(0, url.length() - 1));
    RequestWrapper rw = new RequestWrapper();
    rw.mParser = new ParserJson<String>() {
      @Override
      public String parse(String obj) {
        String ranktype = reqMap.get("ranktype");
        Object resultOut = null;
        if ("4".equals(ranktype) || "5".equals(ranktype)) {
          resultOut = parseBookRankResult(obj, null);
          runOnUiThread(callback, resultOut, reqMap.get("requestType"));
        } else {
          if (!PGUtil.isStringNull(obj)) {
            resultOut = new Gson().fromJson(obj, WelsaToModel.class);
          }
          runOnUiThread(callback, resultOut, reqMap.get("requestType"));
        }
        return obj;
      }
    };
    rw.mUrl = urlBuffer.toString();
    rw.mMethod = "GET";
    rw.fCallback = new FailtureCallback() {
      @Override
      public void doException(int networkErrorOccur) {
        if (networkErrorOccur != 0) {
          runOnUiThread(callback, null, reqMap.get("requestType"));
        }
      }
    };
    HttpRequestUtil.setHttpsConnect(false);
    HttpRequestUtil.getInstance().sendRequest(rw);
  }

  private Object parseBookRankResult(String result, String keyword) {
    List<ResultBookRankBean> list = new ArrayList<ResultBookRankBean>();
    if (PGUtil.isStringNull(result)) {
      return list;
    }
    try {
      JSONObject object = new JSONObject(result);
      int page = 1;
      if (object.has("page")) {
        page = object.getInt("page");
      }
      String ranktype = "4";
      if (object.has("ranktype")) {
        ranktype = object.getString("ranktype");
      }
      String totalNumStr = null;
      if (object.has("totalnumstr")) {
        totalNumStr = object.getString("totalnumstr");
      }
      String numberStr = null;
      if (object.has("numberstr")) {
        numberStr = object.getString("numberstr");
      }
      if (object.has("relist")) {
        JSONArray relist = object.getJSONArray("relist");
        if (relist != null && relist.length() > 0) {
          ResultBookRankBean bean = null;
          for (int i = 0; i < relist.length(); i++) {
            JSONObject reobj = relist.getJSONObject(i);
            bean = new ResultBookRankBean();
            if (reobj.has("url")) {
              bean.setUrl(reobj.getString("url"));
            }
            if (reobj.has("settingurl")) {
              String settingurl = reobj.getString("settingurl");
              if (!PGUtil.isStringNull(settingurl)) {
                bean.setUrl(settingurl);
              }
            }
            if (reobj.has("tagid")) {
              bean.setTagId(reobj.getInt("tagid"));
            }
            if (reobj.has("taginfo")) {
              bean.setTagInfo(reobj.getString("taginfo"));
            }
            if (reobj.has("tagtype")) {
              bean.setTagType(reobj.getString("tagtype"));
            }
            if (reobj.has("createtime")) {
              bean.setCreatetime(reobj.getString("createtime"));
            }
            if (reobj.has("nickname")) {
              bean.setNickName(reobj.getString("nickname"));
            }
            if (reobj.has("tagnum")) {
              bean.setTagNum(reobj.getInt("tagnum"));
            }
            if (reobj.has("praise")) {
              bean.setPraise(reobj.getInt("praise"));
            }
            if (reobj.has("notenum")) {
              bean.setNoteNum(reobj.getInt("notenum"));
            }
            if (reobj.has("originalid")) {
              bean.setOriginalId(reobj.getInt("originalid"));
            }
            if (reobj.has("originalinfo")) {
              bean.setOriginalInfo(reobj.getString("originalinfo"));
            }
            if (reobj.has("rolenum")) {
              bean.setRoleNum(reobj.getInt("rolenum"));
            }
            if (reobj.has("score")) {
              bean.setScore(reobj.getInt("score"));
            }
            if (keyword != null) {
              bean.setKeyWord(keyword);
            }
            bean.setPage(page);
            bean.setRankType(ranktype);
            bean.setTotalNumStr(totalNumStr);
            bean.setNumberStr(numberStr);
            list.add(bean);
          }
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return list;
  }
  public void getRecomUser(final ResultCallback callback, final HashMap<String, String> reqMap, final String requestType) {
    StringBuilder urlBuffr = new StringBuilder(HTTP_URL);
    urlBuffr.append("GetRecomUser?");
    for (String key : reqMap.keySet()) {
      urlBuffr.append(key).append("=").append(reqMap.get(key)).append("&");
    }
    RequestWrapper rw = new RequestWrapper();
    ParserJson parser = new ParserJson<String>() {
      @Override
      public String parse(String obj) {
        if ("1".equals(reqMap.get("subtype"))) {
          List<MasterRankBean> userList = new ArrayList<>();
          if (!PGUtil.isStringNull(obj)) {
            try {
              JSONObject object = new JSONObject(obj);
              if (object.has("page")) {
                object.getInt("page");
              }
              if (object.has("relist")) {
                JSONArray relist = object.getJSONArray("relist");
                if (relist != null) {
                  JSONObject reObj = null;
                  MasterRankBean bean = null;
                  for (int i = 0; i < relist.length(); i++) {
                    reObj = relist.getJSONObject(i);
                    bean = new MasterRankBean();
                    if (reObj.has("jid")) {
                      bean.setJid(reObj.getString("jid"));
                    }
                    if (reObj.has("faceurl")) {
                      bean.setFaceurl(reObj.getString("faceurl"));
                    }
                    if (reObj.has("nickname")) {
                      bean.setNickname(reObj.getString("nickname"));
                    }
                    if (reObj.has("fansnum")) {
                      bean.setFanNum(reObj.getInt("fansnum"));
                    }

                    if (reObj.has("notenum")) {
                      bean.setWorkNum(reObj.getInt("notenum"));
                    }

                    if (reObj.has("isfollow")) {
                      bean.setFollowType(reObj.getInt("isfollow"));
                    }
                    if (reObj.has("ismember")) {
                      bean.setIsmember(reObj.getInt("ismember"));
                    }
                    if (reObj.has("grade")) {
                      bean.setGrade(reObj.getInt("grade"));
                    }
                    if (reObj.has("notes")) {
                      JSONArray noteArray = reObj.getJSONArray("notes");
                      ArrayList<Note> noteList = new ArrayList<Note>();
                      if (noteArray != null && noteArray.length() > 0) {
                        JSONObject object1 = null;
                        for (int k = 0; k < noteArray.length(); k++) {
                          Note note = new Note();
                          object1 = noteArray.getJSONObject(k);
                          if (object1.has("noteid"))
                            note.setNoteId(object1.getInt("noteid"));
                          if (object1.has("url"))
                            note.setNailPath(object1.getString("url"));
                          if (object1.has("title"))
                            note.setNoteTitle(object1.getString("title"));
                          noteList.add(note);
                        }
                      }
                      bean.setNoteList(noteList);
                    }
                    bean.setPainterType(getString(reObj, "paintertype", "no_cer"));
                    bean.setUserExtras(parseUserExtras(getObject(reObj,"user_ex")));
                    userList.add(bean);
                  }
                }
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
          runOnUiThread(callback, userList, requestType);
        } else {
          List<UserBean> list = new ArrayList<UserBean>();
          if (!PGUtil.isStringNull(obj)) {
            try {
              JSONObject object = new JSONObject(obj);
              int page = 1;
              if (object.has("page")) {
                page = object.getInt("page");
              }
              if (object.has("relist")) {
                JSONArray relist = object.getJSONArray("relist");
                if (relist != null) {
                  JSONObject reObj = null;
                  UserBean bean = null;
                  for (int i = 0; i < relist.length(); i++) {
                    reObj = relist.getJSONObject(i);
                    bean = new UserBean();
                    if (reObj.has("jid")) {
                      bean.setUserJid(reObj.getString("jid"));
                    }
                    if (reObj.has("faceurl")) {
                      bean.setFaceUrl(reObj.getString("faceurl"));
                    }
                    if (reObj.has("nickname")) {
                      bean.setNickName(reObj.getString("nickname"));
                    }
                    if (reObj.has("fansnum")) {
                      bean.setFansNum(reObj.getInt("fansnum"));
                    }

                    if (reObj.has("notenum")) {
                      bean.setWorkNum(reObj.getInt("notenum"));
                    }

                    if (reObj.has("isfollow")) {
                      bean.setFollowType(reObj.getInt("isfollow"));
                    }
                    if (reObj.has("ismember")) {
                      bean.setIsVIP(reObj.getInt("ismember"));
                    }
                    if (reObj.has("grade")) {
                      bean.setGrade(reObj.getInt("grade"));
                    }
                    bean.setUserExtras(parseUserExtras(getObject(reObj,"user_ex")));
                    bean.setPage(page);
                    list.add(bean);
                  }
                }
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
          runOnUiThread(callback, list, requestType);
        }
        return obj;
      }
    };
    String string = urlBuffr.toString();
    LogUtil.e("GETRECOMUSER", "getRecomUser url = " + string.substring(0, string.length() - 1));
    rw.mUrl = string.substring(0, string.length() - 1);
    rw.mParser = parser;
    rw.mMethod = "GET";
    rw.fCallback = new FailtureCallback() {
      @Override
      public void doException(int networkErrorOccur) {
        if (networkErrorOccur != 0) {
          runOnUiThread(callback, null, requestType);
        }
      }
    };
    HttpRequestUtil.setHttpsConnect(false);
    HttpRequestUtil.getInstance().sendRequest(rw);
  }

  public void liantongOrderReq(String url, final ResultCallback callback, final String requestType) {
    RequestWrapper rw = new RequestWrapper();
    ParserJson<String> parser = new ParserJson<String>() {

      @Override
      public String parse(String s) {
        if (!PGUtil.isStringNull(s)) {
          try {
            JSONObject json = new JSONObject(s);
            String resultCode = json.getString("resultCode");
            if ("000000".equals(resultCode) || "0000".equals(resultCode)) {
              String orderId = json.has("ordersId") ? json.getString("ordersId")
                      : "";
              runOnUiThread(callback, orderId, requestType);
            } else {
              UiUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  UiUtil.showToast(R.string.operate_failed);
                }
              });
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
        return s;
      }
    };
    rw.mUrl = url;
    rw.mParser = parser;
    rw.mMethod = "GET";
    rw.fCallback = new FailtureCallback() {
      @Override
      public void doException(int networkErrorOccur) {
        if (networkErrorOccur != 0) {
          runOnUiThread(callback, null, requestType);
        }
      }
    };
    HttpRequestUtil.setHttpsConnect(false);
    HttpRequestUtil.getInstance().sendRequest(rw);
  }

}

package com.lanberix.huabar.http;
import android.os.Handler;
import android.os.Message;
import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.model.CostRecordBean;
import com.lanberix.huabar.model.DashangBean;
import com.lanberix.huabar.model.FansBean;
import com.lanberix.huabar.model.FollowBean;
import com.lanberix.huabar.model.RewardListBean;
import com.lanberix.huabar.new_version.model.ApplierBean;
import com.lanberix.huabar.new_version.model.DiscountInfo;
import com.lanberix.huabar.new_version.model.UserBean;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.utils.CommonUtil;
import com.lanberix.huabar.new_version.utils.LogUtil;
import com.lanberix.huabar.new_version.utils.SpUtil;
import com.lanberix.huabar.utils.PGUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpManager {

    public static String HTTP_URL = "http://s.drawapp.example:8900/RegisterDemo1/servlet/";

    public void getNoteCoinList(Handler handler, String noteid, String curjid, int reqid, int type) {
        String url = HTTP_URL + "GetNoteCoinList?" + "noteid=" + noteid +
                "&bookid=" + curjid + "&reqid=" + reqid + "&type=" + type + "&visjid=" + PGUtil.getJid();
        RequestWrapper<String> wrapper = new RequestWrapper<>();
        wrapper.mParser = new ParserJson<String>() {
            @Override
            public String parse(String result) {
                RewardListBean rewardListBean = null;
                if (!PGUtil.isStringNull(result)) {
                    try {
                        JSONObject relist = new JSONObject(result);
                        rewardListBean = new RewardListBean();
                        if (relist.has("type")) {
                            rewardListBean.setType(relist.getInt("type"));
                        }
                        if (relist.has("relist")) {
                            JSONArray array = relist.getJSONArray("relist");
                            if (null != array && array.length() > 0) {
                                List<DashangBean> userList = new ArrayList<DashangBean>();
                                for (int i = 0; i < array.length(); i++) {
                                    DashangBean dashangBean = new DashangBean();
                                    JSONObject obj = array.getJSONObject(i);
                                    dashangBean.setFaceurl(obj.getString("faceurl"));
                                    dashangBean.setHuabacoin(obj.getInt("huabacoin"));
                                    dashangBean.setJid(obj.getString("jid"));
                                    dashangBean.setReqid(obj.getInt("reqid"));
                                    if (obj.has("topthree")) {
                                        dashangBean.setTopthree(obj.getInt("topthree"));
                                    }
                                    if (obj.has("name")) {
                                        dashangBean.setName(obj.getString("name"));
                                    }
                                    dashangBean.setUserExtras(parseUserExtras(getObject(obj, "user_ex")));
                                    userList.add(dashangBean);
                                }
                                rewardListBean.setUserList(userList);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Message msg = Message.obtain();
                msg.what = 80;
                msg.obj = rewardListBean;
                handler.sendMessage(msg);
                return result;
            }
        };
        wrapper.mUrl = url;
        wrapper.mMethod = "GET";
        wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int value) {
                if (value != 0) {
                    handler.sendEmptyMessage(200);
                }
            }
        };

        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

    public void getNoteCoinList(final ResultCallback callback, final Map<String, String> reqMap) {
        StringBuffer urlSb = new StringBuffer(HTTP_URL);
        urlSb.append("GetNoteCoinList?");
        Set<String> keys = reqMap.keySet();
        for (String key : keys) {
            urlSb.append(key).append("=").append(reqMap.get(key)).append("&");
        }
        String urlStr = urlSb.toString();
        String url = urlStr.substring(0, urlStr.length() - 1);
        LogUtil.e("getNoteCoinList", "----------->getNoteCoinList,url:" + url);
        RequestWrapper<String> wrapper = new RequestWrapper<>();
        wrapper.mParser = new ParserJson<String>() {
            @Override
            public String parse(String result) {
                if (!PGUtil.isStringNull(result)) {
                    try {
                        if (reqMap.get("type") != null && "4".equals(reqMap.get("type"))) {
                            List<ApplierBean> userList = new ArrayList<>();
                            JSONObject relist = new JSONObject(result);
                            relist.has("type");
                            if (relist.has("relist")) {
                                JSONArray array = relist.getJSONArray("relist");
                                if (null != array && array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        ApplierBean applierBean = new ApplierBean();
                                        JSONObject obj = array.getJSONObject(i);
                                        applierBean.setFaceurl(obj.getString("facerl"));
                                        applierBean.setContent(obj.getString("content"));
                                        applierBean.setApplyStatus(obj.getString("applystatus"));
                                        applierBean.setJid(obj.getString("jid"));
                                        applierBean.setApplyId(obj.getInt("applyid"));
                                        if (obj.has("nickname")) {
                                            applierBean.setNickname(obj.getString("nickname"));
                                        }
                                        if (obj.has("applytime")) {
                                            applierBean.setApplyTime(obj.getLong("applytime"));
                                        }
                                        if (obj.has("showbutton")) {
                                            applierBean.setShowButton(obj.getString("showbutton"));
                                        }
                                        if (obj.has("ismember")) {
                                            applierBean.setIsmember(obj.getInt("ismember"));
                                        }
                                        if (obj.has("apply_coin")) {
                                            try {
                                                applierBean.setApplyCoin(obj.getInt("apply_coin"));
                                            } catch (Exception e) {
                                                applierBean.setApplyCoin(Integer.parseInt(obj.getString("apply_coin")));
                                            }
                                        }
                                        applierBean.setUserExtras(parseUserExtras(getObject(obj, "user_ex")));
                                        userList.add(applierBean);
                                    }
                                }
                            }
                            runOnUiThread(callback, userList, reqMap.get("requestType"));
                        }
                        return result;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(callback, null, reqMap.get("requestType"));
                return result;
            }
        };
        wrapper.mUrl = url;
        wrapper.mMethod = "GET";
        wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int value) {
                if (value != 0) {
                    runOnUiThread(callback, null, reqMap.get("requestType"));
                }
            }
        };

        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

    public void huabaCoin(Handler handler, String jid, int pageIndex, String mesid) {
        StringBuffer bf = new StringBuffer(HTTP_URL);
        String url = bf.append("HuabaCoin?jid=").append(PGUtil.checkJid(jid)).append("&type=").append(pageIndex).append("&reqid=").append(mesid).toString();
        RequestWrapper<String> wrapper = new RequestWrapper<>();
        wrapper.mParser = new ParserJson<String>() {
            @Override
            public String parse(String result) {
                List<CostRecordBean> costRecordBeans = new ArrayList<CostRecordBean>();
                if (!PGUtil.isStringNull(result)) {

                    try {
                        JSONObject relist = new JSONObject(result);

                        if (relist.has("relist")) {
                            JSONArray array = relist.getJSONArray("relist");
                            if (null != array && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj = array.getJSONObject(i);
                                    CostRecordBean costRecordBean = new CostRecordBean();
                                    if (obj.has("costhuabacoin")) {
                                        costRecordBean.setCosthuabacoin(obj.getInt("costhuabacoin"));
                                    }
                                    if (obj.has("costtype")) {
                                        costRecordBean.setCosttype(obj.getInt("costtype"));
                                    }
                                    if (obj.has("createtime")) {
                                        costRecordBean.setCreatetime(obj.getLong("createtime"));
                                    }
                                    if (obj.has("message")) {
                                        costRecordBean.setMessage(obj.getString("message"));
                                    }
                                    if (obj.has("reqid")) {
                                        costRecordBean.setReqid(obj.getInt("reqid"));
                                    }
                                    if (obj.has("face")) {
                                        costRecordBean.setAvatar(obj.getString("face"));
                                    }
                                    costRecordBeans.add(costRecordBean);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Message msg = Message.obtain();
                msg.obj = costRecordBeans;
                msg.what = 76;
                handler.sendMessage(msg);
                return result;
            }
        };
        wrapper.mUrl = url;
        wrapper.mMethod = "GET";
        wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int value) {
                if (value != 0) {
                    handler.sendEmptyMessage(200);
                }
            }
        };

        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

    public void syncHuabaCoinPromotion(Handler handler, String jid, int version) {
        StringBuffer bf = new StringBuffer(HTTP_URL);
        String url = bf.append("SyncHuabaCoinPromotion?jid=").append(PGUtil.checkJid(jid)).append("&version=").append(version).toString();
        RequestWrapper<String> wrapper = new RequestWrapper<>();
        wrapper.mParser = new ParserJson<String>() {
            @Override
            public String parse(String result) {
                String info = "";
                if (!PGUtil.isStringNull(result)) {
                    try {
                        JSONObject relist = new JSONObject(result);
                        if (relist.has("version")) {
                            HuabaApplication.mSettings.edit().putInt("discount_key", relist.getInt("version")).apply();
                        }
                        if (relist.has("info")) {
                            info = relist.getString("info");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                Message msg = Message.obtain();
                msg.what = 79;
                msg.obj = info;
                handler.sendMessage(msg);
                return result;
            }
        };
        wrapper.mUrl = url;
        wrapper.mMethod = "GET";
        wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int value) {
                if (value != 0) {
                    handler.sendEmptyMessage(200);
                }
            }
        };

        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

    public void syncHuabaCoinDiscount(final ResultCallback callback, final String requestType) {
        StringBuffer bf = new StringBuffer(HTTP_URL);
        String url = bf.append("SyncHuabaCoinPromotion?jid=").append(PGUtil.checkJid(CommonUtil.getLocalUserJid())).append("&version=").append(SpUtil.getInt("discount_key", 0)).append("&client=android").toString();
        LogUtil.e("syncHuabaCoinPromotion", "syncHuabaCoinPromotion url = " + url);
        RequestWrapper<String> wrapper = new RequestWrapper<>();
        wrapper.mParser = new ParserJson<String>() {
            @Override
            public String parse(String result) {
                if (!PGUtil.isStringNull(result)) {
                    try {
                        List<DiscountInfo> discountInfos = new ArrayList<>();
                        JSONObject relist = new JSONObject(result);
                        if (relist.has("version")) {
                            SpUtil.putInt("discount_key", relist.getInt("version"));
                        }
                        if (relist.has("info")) {
                            JSONArray jsonArray = relist.getJSONArray("info");
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    DiscountInfo discountInfo = new DiscountInfo();
                                    discountInfo.setGoodsId(jsonObject.getString("goodsid"));
                                    discountInfo.setDiscountInfo(jsonObject.getString("info"));
                                    discountInfos.add(discountInfo);
                                }
                            }
                        }
                        runOnUiThread(callback, discountInfos, requestType);
                        return result;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                runOnUiThread(callback, null, requestType);
                return result;
            }
        };
        wrapper.mUrl = url;
        wrapper.mMethod = "GET";
        wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int value) {
                if (value != 0) {
                    runOnUiThread(callback, null, requestType);
                }
            }
        };

        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

    public void getFollowList(final Handler handler, String mJId, String orderid) {

        StringBuffer bf = new StringBuffer(HTTP_URL);
        String url = bf.append("GetFollowList?jid=").append(PGUtil.checkJid(mJId)).append("&orderid=").append(orderid).toString();
        RequestWrapper<String> wrapper = new RequestWrapper<>();
        wrapper.mParser = new ParserJson<String>() {
            @Override
            public String parse(String result) {
                List<FollowBean> followList = new ArrayList<FollowBean>();
                if (!PGUtil.isStringNull(result)) {
                    try {


                        JSONObject relist = new JSONObject(result);

                        if (relist.has("follow")) {
                            JSONArray array = relist.getJSONArray("follow");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                FollowBean uBean = new FollowBean();
                                uBean.setJid(obj.getString("vsjid"));
                                uBean.setNickname(obj.getString("nickname"));
                                if (obj.has("faceurl")) {
                                    uBean.setFaceurl(obj.getString("faceurl"));
                                }
                                uBean.setOrderid(obj.getString("orderid"));
                                uBean.setIsmember(obj.getInt("ismember"));
                                followList.add(uBean);
                            }
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                Message msg = Message.obtain();
                msg.what = 73;
                msg.obj = followList;
                handler.sendMessage(msg);
                return result;
            }
        };
        wrapper.mUrl = url;
        wrapper.mMethod = "GET";
        wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int value) {
                if (value != 0) {
                    handler.sendEmptyMessage(200);
                }
            }
        };

        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

    public void getFollowList(final ResultCallback callback, String mJId, String orderid, final String requestType) {

        StringBuffer bf = new StringBuffer(HTTP_URL);
        String url = bf.append("GetFollowList?jid=").append(PGUtil.checkJid(mJId)).append("&orderid=").append(orderid).toString();
        RequestWrapper<String> wrapper = new RequestWrapper<>();
        wrapper.mParser = new ParserJson<String>() {
            @Override
            public String parse(String result) {
                List<UserBean> followList = new ArrayList<>();
                if (!PGUtil.isStringNull(result)) {
                    try {

                        JSONObject relist = new JSONObject(result);

                        if (relist.has("follow")) {
                            JSONArray array = relist.getJSONArray("follow");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                UserBean uBean = new UserBean();
                                uBean.setUserJid(obj.getString("vsjid"));
                                uBean.setNickName(obj.getString("nickname"));
                                if (obj.has("faceurl")) {
                                    uBean.setFaceUrl(obj.getString("faceurl"));
                                }
                                if (obj.has("notenum")) {
                                    uBean.setWorkNum(obj.getInt("notenum"));
                                }
                                if (obj.has("fansnum")) {
                                    uBean.setFansNum(obj.getInt("fansnum"));
                                }
                                if (obj.has("grade")) {
                                    uBean.setGrade(obj.getInt("grade"));
                                }
                                uBean.setOrderId(obj.getString("orderid"));
                                uBean.setIsVIP(obj.getInt("ismember"));
                                uBean.setFollowType(obj.getString("mutual").equals("1") ? 2 : 1);
                                uBean.setPainterType(getString(obj, "paintertype", "no_cer"));
                                uBean.setUserExtras(parseUserExtras(getObject(obj, "user_ex")));
                                followList.add(uBean);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(callback, followList, requestType);
                return result;
            }
        };
        wrapper.mUrl = url;
        wrapper.mMethod = "GET";
        wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int value) {
                if (value != 0) {
                    runOnUiThread(callback, null, requestType);
                }
            }
        };

        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }


    public void getFansList(final Handler handler, String mJId, String orderid) {

        StringBuffer bf = new StringBuffer(HTTP_URL);
        String url = bf.append("GetFansList?jid=").append(PGUtil.checkJid(mJId)).append("&orderid=").append(orderid).toString();
        RequestWrapper<String> wrapper = new RequestWrapper<>();
        wrapper.mParser = new ParserJson<String>() {
            @Override
            public String parse(String result) {
                List<FansBean> fansList = new ArrayList<FansBean>();
                if (!PGUtil.isStringNull(result)) {
                    try {

                        JSONObject relist = new JSONObject(result);

                        if (relist.has("fans")) {
                            JSONArray array = relist.getJSONArray("fans");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                FansBean uBean = new FansBean();
                                uBean.setJid(obj.getString("vsjid"));
                                uBean.setNickname(obj.getString("nickname"));
                                uBean.setFaceurl(obj.getString("faceurl"));
                                uBean.setOrderid(obj.getString("orderid"));
                                uBean.setIsmember(obj.getInt("ismember"));
                                fansList.add(uBean);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Message msg = Message.obtain();
                msg.what = 90;
                msg.obj = fansList;
                handler.sendMessage(msg);
                return result;
            }
        };
        wrapper.mUrl = url;
        wrapper.mMethod = "GET";
        wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int value) {
                if (value != 0) {
                    handler.sendEmptyMessage(200);
                }
            }
        };

        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }

    public void getFansList(final ResultCallback callback, String mJId, String orderid) {

        StringBuffer bf = new StringBuffer(HTTP_URL);
        String url = bf.append("GetFansList?jid=").append(PGUtil.checkJid(mJId)).append("&orderid=").append(orderid).toString();
        RequestWrapper<String> wrapper = new RequestWrapper<>();
        wrapper.mParser = new ParserJson<String>() {
            @Override
            public String parse(String result) {
                List<UserBean> fansList = new ArrayList<>();
                if (!PGUtil.isStringNull(result)) {
                    try {

                        JSONObject relist = new JSONObject(result);

                        if (relist.has("fans")) {
                            JSONArray array = relist.getJSONArray("fans");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                UserBean uBean = new UserBean();
                                uBean.setUserJid(obj.getString("vsjid"));
                                uBean.setNickName(obj.getString("nickname"));
                                uBean.setFaceUrl(obj.getString("faceurl"));
                                uBean.setOrderId(obj.getString("orderid"));
                                uBean.setIsVIP(obj.getInt("ismember"));
                                if (obj.has("notenum")) {
                                    uBean.setWorkNum(obj.getInt("notenum"));
                                }
                                if (obj.has("fansnum")) {
                                    uBean.setFansNum(obj.getInt("fansnum"));
                                }
                                if (obj.has("grade")) {
                                    uBean.setGrade(obj.getInt("grade"));
                                }
                                uBean.setFollowType(obj.getString("mutual").equals("1") ? 2 : 0);
                                uBean.setPainterType(getString(obj, "paintertype", "no_cer"));
                                uBean.setUserExtras(parseUserExtras(getObject(obj, "user_ex")));
                                fansList.add(uBean);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(callback, fansList, null);
                return result;
            }
        };
        wrapper.mUrl = url;
        wrapper.mMethod = "GET";
        wrapper.fCallback = new FailtureCallback() {
            @Override
            public void doException(int value) {
                if (value != 0) {
                    runOnUiThread(callback, null, null);
                }
            }
        };

        HttpRequestUtil.setHttpsConnect(false);
        HttpRequestUtil.getInstance().sendRequest(wrapper);
    }
}

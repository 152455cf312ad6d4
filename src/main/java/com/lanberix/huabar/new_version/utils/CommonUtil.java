/*
 * Static helpers shared across the app with no instance state of their own. They check network and
 * storage, read the local account from settings, send flower actions, keep the cached point and
 * coin balances, and turn cached JSON (home tabs, banners, recommended posts, relations) into
 * model beans. They also wrap broadcasts, dialogs, stream copies and version checks. State lives
 * outside the class, in SpUtil keys, HuabaApplication.mSettings and static fields such as
 * HomePageFragment's request types and PGUtil.currActList. Most members go through
 * UiUtil.getContext() rather than a caller's context, so that context must be ready before they
 * are called.
 */
package com.lanberix.huabar.new_version.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.db.DBAdapter;
import com.lanberix.huabar.http.HttpManager;
import com.lanberix.huabar.model.AppreciationClassifyBean;
import com.lanberix.huabar.model.LabelBean;
import com.lanberix.huabar.new_version._3d.Commons_3D;
import com.lanberix.huabar.new_version.account.AccountRemindActivity;
import com.lanberix.huabar.new_version.main.activity.SplashActivity;
import com.lanberix.huabar.new_version.main.common.service.VersionUpdateDownloadService;
import com.lanberix.huabar.new_version.main.home.fragment.HomePageFragment;
import com.lanberix.huabar.new_version.main.vip.activity.VipTradingActivity;
import com.lanberix.huabar.new_version.model.HomeTabsBean;
import com.lanberix.huabar.new_version.model.UserBean;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.new_version.view.dialog.VersionUpdateRemindDialog;
import com.lanberix.huabar.skin.SkinManager;
import com.lanberix.huabar.utils.MD5Util;
import com.lanberix.huabar.utils.PGUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only static members; nothing here needs to be created or set up before use.
 */
public class CommonUtil {

    /**
     * True only when an active network exists and is already connected; a network that is still
     * connecting counts as offline here.
     */
    public static boolean isNetConnected() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) UiUtil.getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Unlike isNetConnected, a Wi-Fi network that is still connecting already counts as true.
     */
    public static boolean isNetWiFiState() {
        NetworkInfo networkInfo = ((ConnectivityManager) UiUtil.getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * The stored account username is the local user's jid for every other method here; it is
     * empty, never null, when none has been saved.
     */
    public static String getLocalUserJid() {
        return HuabaApplication.mSettings.getString("account_username", "");
    }

    /**
     * Adds the fixed resource suffix only when it is missing, so calling this twice gives the same
     * result. Null yields an empty string, and "a@b" becomes "a@b" plus the suffix.
     */
    public static String getCheckedJid(String jid) {
        if (null == jid) return "";
        if (!jid.endsWith("/HuaLiao")) {
            return jid + "/HuaLiao";
        }
        return jid;
    }

    public static boolean isStringNull(String string) {
        // Whitespace-only text counts as null, so "  " is treated the same as null or "".
        return string == null || string.trim().length() == 0;
    }

    public static String getNickName() {
        // Falls back to the jid's name part only for an exactly empty nickname; a nickname of
        // spaces is returned as it is.
        String nickNameText = getNickNameText();
        if ("".equals(nickNameText)) {
            nickNameText = getNameFromJID();
        }
        return nickNameText;
    }

    public static String getNickNameText() {
        return HuabaApplication.mSettings.getString("user_nickname", "");
    }

    @Deprecated
    public static void flower(ResultCallback callback, int id, String authorJid, String toName, int classify, String tag) {
        // A blank recipient is ignored with no feedback. The self check then compares toName
        // against the local jid with the suffix added, so toName must carry the suffix to be
        // recognised as the user.
        if (isStringNull(toName)) return;
        if (toName.equals(getCheckedJid(getLocalUserJid()))) {
            UiUtil.showToast(R.string.note_not_support_self);
            return;
        }
        // Action code 2 and count "1" are passed as they stand; this overload has no analytics
        // event and no extra params.
        HttpManager.getInstance().actionNote(callback, getLocalUserJid(), id, 2, "1",
                getNickName(), authorJid, toName, classify, tag);
    }

    public static String getNameFromJID() {
        String userName = getLocalUserJid();
        // Takes the text before the first '@'. For example, "abc@host" gives "abc", while a jid
        // with no '@' or with '@' first is returned whole.
        int idx = userName.indexOf('@');
        if (idx <= 0) return userName;
        return userName.substring(0, idx);
    }

    public static void appendFlower(Context context, boolean isNote, ResultCallback callback, int id, int diff, int level, String authorJid, int classify, String title, int bookId, String tag) {
        // Only ids 21 and 2 can open the append dialog; any other id returns at once with no
        // effect.
        if (id != 21 && id != 2) return;
        int grade = SpUtil.getInt("my_grade", 0);
        //鲜花不足已有等级需要鲜花数
        int totalFlower = grade == 0 ? 3 : 3 * grade + 1;
        // Continuing with grade 2, diff 1 and level 3: 7 - 1 - 3 = 3 flowers are offered. A result
        // of 0 or below shows nothing.
        int myFlower = totalFlower - diff - level;
        if (myFlower > 0) {
            int tVal = grade - diff + 1;
            //最小是0级鲜花
            int fGrade = tVal >= 0 ? tVal : 0;
            // The object from AppendFlowerCallback.getInstance() is filled through chained
            // setters. Note the mapping: classify goes to setWorkId, bookId to setWorkType and tag
            // to setRequestType.
            AppendFlowerCallback appendFlowerCallback = AppendFlowerCallback.getInstance().setCallback(callback).setIsNote(isNote).setWorkId(classify).setAuthorId(authorJid).setWorkTitle(title).setWorkType(bookId).setRequestType(tag);
            FlowerManager.getInstance().showAppendFlowerDialog(context, appendFlowerCallback, myFlower, fGrade);
        }
    }

    public static void flower(boolean isNote, ResultCallback callback, int id, String authorJid, int classify, String toName, String tag, Object... params) {
        // Same self check as the deprecated overload; on a match it only shows a toast and sends
        // nothing.
        if (isStringNull(toName)) return;
        if (toName.equals(getCheckedJid(getLocalUserJid()))) {
            UiUtil.showToast(R.string.note_not_support_self);
        } else if (isNote) {
            // Each branch logs its own event before the request, so notes and books are counted
            // apart.
            PGUtil.umengCustomEvent(UiUtil.getContext(), "note_flower_all_click", null, null);
            // Extra params are forwarded only on the note path.
            HttpManager.getInstance().actionNote(callback, getLocalUserJid(), id, 2, "1",
                    getNickName(), authorJid, toName, classify, tag, params);
        } else {
            PGUtil.umengCustomEvent(UiUtil.getContext(), "book_flower_all_click", null, null);
            // The book request takes toName before id and sends an empty string where the note
            // request sends classify, so classify is ignored for books.
            HttpManager.getInstance().actionBook(callback, getLocalUserJid(), toName, id, 2, "1",
                    getNickName(), authorJid, "", tag);
        }
    }

    /**
     * @param num
     * @return 新的华钻数量，如果不足返回-1
     */
    public static int spendPoint(int num) {
        // Works only on the cached balance and makes no server call. With 10 points, spending 3
        // stores and returns 7; spending 12 returns -1 and leaves 10 stored. A cost of 0 returns
        // the current balance.
        int myPoints = SpUtil.getInt("my_points", 0) - num;
        if (myPoints >= 0) {
            SpUtil.putInt("my_points", myPoints);
            return myPoints;
        } else {
            return -1;
        }
    }


    public static ArrayList<HomeTabsBean> getHomeTabs(Activity context) {
        String[] classInfo = context.getResources().getStringArray(R.array.home_class_titles);
        int[] classIds = UiUtil.getIntArray(R.array.home_class_ids);

        // A cached "tabsInfo" JSON array drives the tab list; without it, the tabs come straight
        // from the two resource arrays.
        String strTabsInfo = SpUtil.getString("tabsInfo", "");
        ArrayList<HomeTabsBean> homeTabsBeans = new ArrayList<>();
        if (!isStringNull(strTabsInfo)) {
            JSONArray jsonArray;
            try {
                jsonArray = new JSONArray(strTabsInfo);
                if (jsonArray.length() > 0) {
                    // the request type carries over to following tabs that have none
                    int reqtype = 1;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        int classid = jsonObject.getInt("classid");
                        // Class 269 entries never become tabs from JSON and only set the
                        // latest-traded request type. They hit continue before the carry-over
                        // update, so their reqtype does not reach later tabs.
                        if (269 == classid) {
                            if (jsonObject.has("reqtype")) {
                                HomePageFragment.TRADING_LATEST_TRADED_REQ_TYPE = jsonObject.getInt("reqtype");
                            }
                            continue;
                        }
                        if (jsonObject.has("reqtype")) {
                            reqtype = jsonObject.getInt("reqtype");
                        }
                        // Class 276 also gets no tab; its square request type takes the carried
                        // value, which may come from an earlier entry.
                        if (276 == classid) {
                            HomePageFragment.TRADING_SQUARE_REQ_TYPE = reqtype;
                            continue;
                        }
                        HomeTabsBean homeTabsBean = new HomeTabsBean();
                        homeTabsBean.setClassId(classid);
                        // The title comes from the resource arrays first; null from getClassInfo
                        // means the id is not local.
                        homeTabsBean.setTitle(getClassInfo(classInfo, classIds, classid));
                        homeTabsBean.setDefaultReqType(reqtype);
                        if (homeTabsBean.getTitle() == null) {
                            // A single space, not an empty string, is the title when the server
                            // sends no "info" for an unknown id.
                            String info = " ";
                            if (jsonObject.has("info")) {
                                info = jsonObject.getString("info");
                            }
                            homeTabsBean.setTitle(info);
                        }
                        homeTabsBeans.add(homeTabsBean);
                    }
                }
                // The fixed tabs below are added even when the JSON array is empty. If parsing
                // throws partway, the catch skips them and the partly filled list is returned.
                HomeTabsBean myHomeTabsBean = new HomeTabsBean();
                myHomeTabsBean.setClassId(11112);
                myHomeTabsBean.setTitle(UiUtil.getString(R.string.my_new_book));
                // Each insert shifts the items after it, so the order of these calls sets the
                // final layout.
                homeTabsBeans.add(0, myHomeTabsBean);

                HomeTabsBean myOpusHomeTabsBean = new HomeTabsBean();
                myOpusHomeTabsBean.setClassId(11111);
                myOpusHomeTabsBean.setTitle(UiUtil.getString(R.string.my_new_opus));
                myOpusHomeTabsBean.setDefaultReqType(1);
                homeTabsBeans.add(1, myOpusHomeTabsBean);

                HomeTabsBean playerHomeTabsBean = new HomeTabsBean();
                playerHomeTabsBean.setClassId(11114);
                playerHomeTabsBean.setTitle(UiUtil.getString(R.string.high_player));
                homeTabsBeans.add(2, playerHomeTabsBean);

                HomeTabsBean excellentTabBean = new HomeTabsBean();
                excellentTabBean.setClassId(11113);
                excellentTabBean.setTitle(UiUtil.getString(R.string.latest_excellent));
                homeTabsBeans.add(3, excellentTabBean);

                HomeTabsBean recommendOfficialBean = new HomeTabsBean();
                recommendOfficialBean.setClassId(11110);
                recommendOfficialBean.setTitle(UiUtil.getString(R.string.official_recommend));
                homeTabsBeans.add(4, recommendOfficialBean);

                HomeTabsBean bookHomeTabsBean = new HomeTabsBean();
                bookHomeTabsBean.setClassId(109);
                bookHomeTabsBean.setTitle(UiUtil.getString(R.string.book));
                bookHomeTabsBean.setDefaultReqType(1);
                // The book tab always goes last, after every tab built from JSON.
                homeTabsBeans.add(homeTabsBeans.size(), bookHomeTabsBean);


                HomeTabsBean fishHomeTabsBean = new HomeTabsBean();
                fishHomeTabsBean.setClassId(269);
                fishHomeTabsBean.setTitle(UiUtil.getString(R.string.recommend_fish));
                fishHomeTabsBean.setDefaultReqType(1);
                // This insert runs last, so the final order is 11112, 11111, 269, 11114, 11113,
                // 11110, then the JSON tabs, then 109.
                homeTabsBeans.add(2,fishHomeTabsBean);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Assumes home_class_ids has at least as many entries as home_class_titles; each title
            // pairs with the id at the same index, every tab uses request type 1, and 276 is
            // skipped.
            for (int i = 0; i < classInfo.length; i++) {
                if (276 == classIds[i]) {//交易宝贝
                    continue;
                }
                HomeTabsBean homeTabsBean = new HomeTabsBean();
                homeTabsBean.setTitle(classInfo[i]);
                homeTabsBean.setClassId(classIds[i]);
                homeTabsBean.setDefaultReqType(1);
                homeTabsBeans.add(homeTabsBean);
            }
        }
        return homeTabsBeans;
    }

    /**
     * Linear search that returns the title at the first matching index, or null when the id is
     * absent; callers rely on the null to pick a fallback title.
     */
    private static String getClassInfo(String[] classInfos, int[] classIds, int classId) {
        for (int i = 0; i < classIds.length; i++) {
            if (classId == classIds[i]) {
                return classInfos[i];
            }
        }
        return null;
    }

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }

    /**
     * Returns a path only when storage is mounted and writable; otherwise, or on any exception, it
     * returns null, so callers must check for null.
     */
    public static String getWritableSdPath() {
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState())) {
                if (Environment.getExternalStorageDirectory().canWrite()) {
                    return Environment.getExternalStorageDirectory().getPath();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Local registrations and context registrations are kept apart, so a receiver must be
     * unregistered through the same pair of methods it was registered with.
     */
    public static void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        LocalBroadcastManager.getInstance(UiUtil.getContext()).registerReceiver(receiver, filter);
    }

    public static void unregisterLocalReceiver(BroadcastReceiver receiver) {
        // Null is ignored here, while the context-based unregisterReceiver below passes the
        // receiver straight to the context.
        if (receiver == null) return;
        LocalBroadcastManager.getInstance(UiUtil.getContext()).unregisterReceiver(receiver);
    }

    public static void sendLocalBroadcast(Intent intent) {
        LocalBroadcastManager.getInstance(UiUtil.getContext()).sendBroadcast(intent);
    }

    /**
     * Registers on the application context from UiUtil, so the registration is not tied to any one
     * activity.
     */
    public static void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        UiUtil.getContext().registerReceiver(receiver, filter);
    }

    public static void unregisterReceiver(BroadcastReceiver receiver) {
        UiUtil.getContext().unregisterReceiver(receiver);
    }

    public static void sendBroadcast(Intent intent) {
        UiUtil.getContext().sendBroadcast(intent);
    }

    public static void dismissDialog(Dialog dialog) {
        // Any exception thrown by dismiss reaches the caller; use closeDialog when that must not
        // happen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void closeDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            // Same checks as dismissDialog, but any exception from dismiss is silently dropped.
            try {
                dialog.dismiss();
            } catch (Exception e) {

            }
        }
    }

    public static void closeCloseable(Closeable closeable) {
        // A null argument is a no-op, and an IOException from close is only printed, so this can
        // be used freely in finally blocks.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static ArrayList<AppreciationClassifyBean> getBannerInfo() {
        // Returns null when no banner cache exists or the JSON is invalid, and an empty list when
        // no entry has flag 1.
        String bannerInfo = SpUtil.getString("banner_info", "");
        if (!PGUtil.isStringNull(bannerInfo)) {
            ArrayList<AppreciationClassifyBean> bannerList = new ArrayList<AppreciationClassifyBean>();
            JSONArray bannerArray;
            try {
                bannerArray = new JSONArray(bannerInfo);
                // The shared current-activity list is cleared before parsing and then refilled
                // with the same flag-1 beans that are returned, so it mirrors the latest cache.
                if (PGUtil.currActList != null) {
                    PGUtil.currActList.clear();
                }
                for (int i = 0; i < bannerArray.length(); i++) {
                    JSONObject bannerObject = bannerArray.getJSONObject(i);
                    AppreciationClassifyBean bean = new AppreciationClassifyBean();
                    // Each field is set only when its key is present; absent keys leave the bean's
                    // defaults in place.
                    if (bannerObject.has("classid")) {
                        bean.setClassid(bannerObject.getInt("classid"));
                    }

                    if (bannerObject.has("classinfo")) {
                        bean.setClassinfo(bannerObject.getString("classinfo"));
                    }

                    if (bannerObject.has("flag")) {
                        bean.setFlag(bannerObject.getInt("flag"));
                    }

                    if (bannerObject.has("url")) {
                        bean.setUrl(bannerObject.getString("url"));
                    }

                    if (bannerObject.has("reqtype")) {
                        bean.setReqtype(bannerObject.getInt("reqtype"));
                    }

                    if (bannerObject.has("ctext")) {
                        bean.setCtext(bannerObject.getString("ctext"));
                    }

                    if (bannerObject.has("sponsor")) {
                        bean.setSponsor(bannerObject.getString("sponsor"));
                    }

                    if (bannerObject.has("timeperiod")) {
                        bean.setTimeperiod(bannerObject.getString("timeperiod"));
                    }

                    if (bannerObject.has("num")) {
                        bean.setNum(bannerObject.getInt("num"));
                    }

                    // Only entries whose flag equals 1 are kept, both in the result and in
                    // PGUtil.currActList.
                    if (bean.getFlag() == 1) {
                        PGUtil.currActList.add(bean);
                        bannerList.add(bean);
                    }
                }
                return bannerList;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static List<LabelBean> getRecommendPost() {
        String recommendInfo = SpUtil.getString("recommend_post", "");
        // Returns null when nothing is cached or parsing fails, and an empty list for an empty
        // array.
        if (!PGUtil.isStringNull(recommendInfo)) {
            try {
                List<LabelBean> recommendList = new ArrayList<LabelBean>();
                JSONArray recommendArray = new JSONArray(recommendInfo);
                if (recommendArray.length() > 0) {
                    for (int i = 0; i < recommendArray.length(); i++) {
                        LabelBean label = new LabelBean();
                        JSONObject recommendObject = recommendArray.getJSONObject(i);
                        // Apart from "headline", every key here is required. One missing key
                        // throws, and the catch then returns null for the whole list, dropping the
                        // items already parsed.
                        label.setPlateid(recommendObject.getInt("forumid"));
                        label.setId(recommendObject.getInt("postid"));
                        if (recommendObject.has("headline")) {
                            label.setLabelTitle(recommendObject.getString("headline"));
                        }
                        label.setContent(recommendObject.getString("ctext"));
                        label.setComtime(recommendObject.getLong("comtime"));
                        label.setNickName(recommendObject.getString("nickname"));
                        label.setReplys(recommendObject.getInt("replys"));
                        label.setStatus(recommendObject.getString("status"));
                        label.setIsMember(recommendObject.getInt("ismember"));
                        recommendList.add(label);
                    }
                }
                return recommendList;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    //解析全部关系
    public static ArrayList<UserBean> parseRelations(JSONArray jsonArray) throws JSONException {
        ArrayList<UserBean> relations = new ArrayList<>();
        // Null or empty input gives an empty list, never null; a JSONException from a non-object
        // entry reaches the caller.
        if (null == jsonArray || jsonArray.length() <= 0) return relations;
        JSONObject jsonObject;
        for (int i = 0; i < jsonArray.length(); i++) {
            jsonObject = jsonArray.getJSONObject(i);
            UserBean userBean = new UserBean();
            if (null != jsonObject) {
                // Absent keys leave that field unset, so one bean is still added per entry.
                if (jsonObject.has("vsjid")) {
                    userBean.setUserJid(jsonObject.getString("vsjid"));
                }
                if (jsonObject.has("nickname")) {
                    userBean.setNickName(jsonObject.getString("nickname"));
                }
                if (jsonObject.has("faceurl")) {
                    userBean.setFaceUrl(jsonObject.getString("faceurl"));
                }
                if (jsonObject.has("relationname")) {
                    userBean.setRelationName(jsonObject.getString("relationname"));
                }
                relations.add(userBean);
            }
        }
        return relations;
    }

    //保存全部关系
    public static void saveRelations(ArrayList<UserBean> relations) throws JSONException {
        // Null leaves the stored value untouched, while an empty list writes "[]" and so clears
        // the saved relations.
        if (null == relations) return;
        JSONArray relationsArray = new JSONArray();
        if (relations.size() > 0) {
            JSONObject relationObject;
            for (int i = 0; i < relations.size(); i++) {
                UserBean userBean = relations.get(i);
                relationObject = new JSONObject();
                // The keys match those read by parseRelations, so saved data can be parsed back.
                // With org.json, putting a null value removes the key, so null fields are left
                // out.
                relationObject.put("vsjid", userBean.getUserJid());
                relationObject.put("nickname", userBean.getNickName());
                relationObject.put("faceurl", userBean.getFaceUrl());
                relationObject.put("relationname", userBean.getRelationName());
                relationsArray.put(i, relationObject);
            }
        }
        SpUtil.putString("user_relations", relationsArray.toString());
    }

    public static boolean copyAssetsFileTo(Context context, File dir, String file) {
        // The File parameter is opened as the output file itself, not as a folder, so callers must
        // pass the full destination path. An existing file is overwritten.
        boolean copyIsFinish = false;
        InputStream is = null;
        BufferedOutputStream bos = null;
        try {
            is = context.getAssets().open(file);
            bos = new BufferedOutputStream(new FileOutputStream(dir));
            byte[] buffer = new byte[8192];
            int count = 0;
            // The output is flushed after every 8192-byte chunk.
            while ((count = is.read(buffer)) != -1) {
                bos.write(buffer, 0, count);
                bos.flush();
            }
            // Set only after the whole asset is copied; on an IOException the result stays false
            // and a partly written file may remain.
            copyIsFinish = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) is.close();
                if (bos != null) bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return copyIsFinish;
    }

    public static boolean copyFileTo(File src, File dst) {

        boolean copyIsFinish = false;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            // The destination is opened before the source, so it is created or truncated even if
            // the source then fails to open and false is returned.
            bos = new BufferedOutputStream(new FileOutputStream(dst));
            bis = new BufferedInputStream(new FileInputStream(src));
            byte[] buffer = new byte[8192];
            int count = 0;
            while ((count = bis.read(buffer)) != -1) {
                bos.write(buffer, 0, count);
                bos.flush();
            }
            copyIsFinish = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bos != null) bos.close();
                if (bis != null) bis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return copyIsFinish;
    }


    public static boolean isAccountTypeLook() {
        // A missing login account counts as the "look" type too, so a fresh install returns true.
        String account = SpUtil.getString("login_account", "");
        return PGUtil.isStringNull(account) || "look".equalsIgnoreCase(account);
    }

    public static void resetSkin() {
        // The preferences are reset before the default theme is restored.
        SpUtil.putString("skin_using", "FFFFFF");
        SpUtil.putString("skin_icon", "");
        SkinManager.getInstance().restoreDefaultTheme();
    }

    public static String appendVersionToUrl(String url) {
        // A blank url returns "" rather than null.
        if (PGUtil.isStringNull(url)) return "";
        StringBuilder urlBuilder = new StringBuilder(url);
        // The separator depends on whether a query already exists: "a/b" becomes
        // "a/b?huabar_version=N" and "a/b?x=1" becomes "a/b?x=1&huabar_version=N".
        if (!url.contains("?")) {
            urlBuilder.append("?").append("huabar_version").append("=").append(getVersionCode());
        } else {
            urlBuilder.append("&").append("huabar_version").append("=").append(getVersionCode());
        }
        return urlBuilder.toString();
    }

    public static int getVersionCode() {
        // Stays 0 when the package lookup fails, so 0 means unknown.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = UiUtil.getContext().getPackageManager()
                    .getPackageInfo(UiUtil.getContext().getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getVersionName() {
        // Stays "" when the package lookup fails.
        String versionName = "";
        try {
            PackageInfo packageInfo = UiUtil.getContext().getPackageManager()
                    .getPackageInfo(UiUtil.getContext().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static String getBackgroundFolder() {
        // Built from the external storage root and the user's name part, so the folder differs per
        // account; nothing is created here.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/huaba/user/" + PGUtil.getNameFromJID() + File.separator + "coverbg";
    }

    public static String getPhoneSignature(String str1, String str2) {
        // Blank input gives "". The last character of each string must be a digit, or parseInt
        // throws.
        if (PGUtil.isStringNull(str1) || PGUtil.isStringNull(str2)) return "";
        int seed1 = Integer.parseInt(str1.substring(str1.length() - 1));
        int seed2 = Integer.parseInt(str2.substring(str2.length() - 1));
        StringBuilder bu = new StringBuilder();
        // The string with the higher last digit gives its last six characters, followed by the
        // whole other string, after the jid; a tie goes to the else branch. For str1 "1234567" and
        // str2 "abcdef3", 7 > 3, so the input is the jid + "234567" + "abcdef3". The chosen string
        // needs at least six characters.
        if (seed1 - seed2 > 0) {
            bu.append(PGUtil.getJid());
            bu.append(str1.substring(str1.length() - 6));
            bu.append(str2);
            return MD5Util.getMD5String(bu.toString());
        } else {
            bu.append(PGUtil.getJid());
            bu.append(str2.substring(str2.length() - 6));
            bu.append(str1);
            return MD5Util.getMD5String(bu.toString());
        }
    }

    public static String getSecretPhone(String phone) {
        String secretPhone = "";
        // For lengths 6 to 8, the result keeps characters 0-1 and 4-5 with "**" between them, and
        // drops the rest: "12345678" gives "12**56".
        if (phone.length() == 6 || phone.length() == 7 || phone.length() == 8) {
            String head = phone.substring(0, 2);
            String tail = phone.substring(4, 6);
            secretPhone += head;
            secretPhone += "**";
            secretPhone += tail;
        } else {
            // Longer input keeps three characters at each end with one star per hidden character:
            // "abcdefghijk" gives "abc*****ijk". Lengths 3 to 5 add no stars and overlap, so
            // "abcd" gives "abcbcd". Under 3 characters, or null, throws.
            String head = phone.substring(0, 3);
            String tail = phone.substring(phone.length() - 3, phone.length());
            secretPhone += head;
            for (int i = 0; i < phone.length() - 6; i++) {
                secretPhone += "*";
            }
            secretPhone += tail;
        }
        return secretPhone;
    }

    public static String getUid(String jid) {
        //如果jid为空，返回
        if (PGUtil.isStringNull(jid)) return "newuser";
        // Returns the text before the first '@': "@x" gives "", and a jid with no '@' gives
        // "newuser", the same as blank input.
        if (jid.contains("@")) {
            String[] s = jid.split("@");
            return s[0];
        }
        return "newuser";
    }

    public static void saveNeedRelogin(boolean needLogin) {
        SpUtil.putBoolean("key_need_relogin", needLogin);
    }

    public static boolean isVersionOld(final Activity activity, int versionCode) {
        // True only when the given code is 2 and the installed version code is below 134; in every
        // other case nothing is shown.
        boolean isVersionOld = (versionCode == 2 && CommonUtil.getVersionCode() < 134);
        if (!isVersionOld) return isVersionOld;
        VersionUpdateRemindDialog dialog = new VersionUpdateRemindDialog(activity);
        dialog.show(1);
        dialog.setOnDialogOperateListener(new BaseDialog.OnDialogOperateListener() {
            @Override
            public void onLeftBtnClicked() {

            }

            @Override
            public void onRightBtnClicked(Object object) {
                // Only the right button acts, starting the download service with the package url
                // from PGUtil; the left and close buttons just let the dialog go.
                Intent intent = new Intent(activity, VersionUpdateDownloadService.class);
                intent.putExtra("url", PGUtil.sPackageUrl);
                activity.startService(intent);
            }

            @Override
            public void onCloseBtnClicked() {

            }
        });
        return isVersionOld;
    }


    public static int detectDrawingOptions() {
        // The result is either 4 or 6. It is 4 when no registration version is stored, when it
        // equals the threshold, when the threshold wins at the first differing part, or when the
        // threshold has more parts.
        int currHuabaVersion = 6;
        String registerVersionName = SpUtil.getString("register_version_name", "");
        if (PGUtil.isStringNull(registerVersionName)) {
            currHuabaVersion = 4;
            return currHuabaVersion;
        }
        String currVersionName = "3.0.2";
        String registerOs = SpUtil.getString("register_os", "");
        // Any registration OS other than "ios", including an empty one, uses the "5.0.5"
        // threshold.
        if (!"ios".equalsIgnoreCase(registerOs)) {
            currVersionName = "5.0.5";
        }
        if (registerVersionName.equals(currVersionName)) {
            currHuabaVersion = 4;
        } else {
            try {
                String[] regVerStrs = registerVersionName.split("\\.");
                String[] curVerStrs = currVersionName.split("\\.");
                if (curVerStrs.length <= regVerStrs.length) {
                    for (int i = 0; i < regVerStrs.length; i++) {
                        int reg = Integer.valueOf(regVerStrs[i]);
                        int cur = Integer.valueOf(curVerStrs[i]);
                        if (cur > reg) {
                            currHuabaVersion = 4;
                            break;
                        } else if (cur == reg) {
                            continue;
                        } else {
                            break;
                        }
                    }
                } else {
                    currHuabaVersion = 4;
                }
            } catch (Exception e) {

            }
        }

        return currHuabaVersion;
    }

    public static void refreshLocalPoint(int money) {
        int points = SpUtil.getInt("my_points", 0);
        // Takes a signed change and clamps the result at 0: 5 points plus -8 stores 0.
        points += money;
        if (points < 0) {
            points = 0;
        }
        SpUtil.putInt("my_points", points);
    }

    public static void refreshLocalCoin(int money) {
        int coin = SpUtil.getInt("my_coins", 0);
        // Same clamping as refreshLocalPoint, applied to the coin balance.
        coin += money;
        if (coin < 0) {
            coin = 0;
        }
        SpUtil.putInt("my_coins", coin);
    }

    public static int getDrawingBoardAbandonType() {
        int type = -1;
        String oldData = SpUtil.getString("abandon_old_drawingboard", "");
        if (!PGUtil.isStringNull(oldData) && oldData.contains(",")) {
            // Reads the second comma-separated field: "a,3" gives 3. "a," splits into one element,
            // because trailing empties are dropped, so the index fails and -1 is kept.
            String[] psts = oldData.split(",");
            try {
                type = Integer.valueOf(psts[1]);
            } catch (Exception e) {
            }
        }
        return type;
    }


    public static void notifyActionUser(int action, String jid) {
        // Listeners read the action from "subType", while "type" is always empty here.
        Intent intent = new Intent("com.lanberix.huabar.new_version.ACTION_USER");
        intent.putExtra("type", "");
        intent.putExtra("subType", action);
        intent.putExtra("jid", jid);
        CommonUtil.sendLocalBroadcast(intent);
    }

    public static boolean doAccountRemind(final Activity activity, Object... params) {
        // Opens the remind screen only for "look" accounts; the return value tells callers whether
        // it was shown.
        boolean display = isAccountTypeLook();
        if (display) {
            Intent intent = new Intent(activity, AccountRemindActivity.class);
            if (params.length > 0) {
                // The first extra must be a Boolean, or the cast throws.
                intent.putExtra("subType", (boolean) params[0]);
            }
            activity.startActivity(intent);
        }
        return display;
    }

    public static boolean isOfficial(String userJid) {
        return com.lanberix.huabar.new_version.security.SecurityManager.get().isOfficial(userJid);
    }

    public static void setOfficial(TextView textView, String userJid) {
        boolean isOfficial = isOfficial(userJid);
        // The icon goes in the right-hand drawable slot and gets 3dp of padding; for others, both
        // are cleared.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, isOfficial ? R.drawable.icon_huaba_official : 0, 0);
        textView.setCompoundDrawablePadding(isOfficial ? UiUtil.dp2px(3) : 0);
    }

    public static boolean isFileExpired(File file, long expired) {
        // The difference is taken as an absolute value, so a time in the future also counts. A
        // missing file has a lastModified of 0, so it always counts as expired for any practical
        // limit. The limit is in milliseconds.
        long diff = System.currentTimeMillis() - file.lastModified();
        return Math.abs(diff) >= expired;
    }

    public static int parseInt(String numStr, int... defNum) {
        // Blank input returns 0 and ignores the default, so ("", 5) gives 0.
        if (PGUtil.isStringNull(numStr)) return 0;
        try {
            // No trimming, so " 7" fails to parse; on failure the first default is used, so ("x",
            // 5) gives 5, or 0 when no default is given.
            int num = Integer.parseInt(numStr);
            return num;
        } catch (Exception e) {
            if (null != defNum && defNum.length > 0) {
                return defNum[0];
            }
            return 0;
        }
    }


    public static Class getFirstClass() {
        return SplashActivity.class;
    }

    public static void createFolder(String folderPath) {
        File file = new File(folderPath);
        if (!file.exists()) {
            // The result of mkdirs is ignored, so a failure to create the folder goes unreported.
            file.mkdirs();
        }
    }

    public static void vip(Activity context) {
        VipTradingActivity.open(context);
    }

    public static boolean isPrivileged() {
        // True if either privilege id is opened in the local database.
        return DBAdapter.getInstance(UiUtil.getContext()).isPrivilegeOpened("10001") || DBAdapter.getInstance(UiUtil.getContext()).isPrivilegeOpened("10101");
    }


    public static boolean isVip() {
        return SpUtil.getInt("user_is_member", 0) == 1;
    }

    public static String removeJidSuffix(String userJid) {
        // Blank input, null included, is returned unchanged. Otherwise every occurrence of the
        // fixed server suffix is removed.
        return PGUtil.isStringNull(userJid) ? userJid : userJid.replace("@zhizhiyaya.com/HuaLiao", "");
    }

    public static String getShareUrl_3D(String modelId, String jid) {
        // Fills every "EID" and "JID" placeholder in the template; the jid has its suffix removed
        // first.
        String shareUrl = Commons_3D.getShareUrl().replace("EID", modelId).replace("JID", removeJidSuffix(jid));
        return shareUrl;
    }

    public static Intent get2AlbumIntent() {
        Intent intent = new Intent();
        // API 19 and above pick from the image store; older versions ask for any image content.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            intent.setAction(Intent.ACTION_PICK);
        } else {
            intent.setAction(Intent.ACTION_GET_CONTENT);
        }
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    public static boolean installed(String packageName) {
        if (PGUtil.isStringNull(packageName)) return false;
        try {
            // Blank names return false at once. Otherwise true only when the lookup finds the
            // package; NameNotFoundException returns false.
            ApplicationInfo info = UiUtil.getContext().getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return info != null;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static int getFollowType(int actionType, int relation) {
        // Only relation 1 maps to a non-zero value: action 0 gives 1, action 1 gives 2, and any
        // other action gives 0, so (1, 1) returns 2. Every other relation returns 0.
        if (relation == 1) {
            if (actionType == 0) {
                relation = 1;
            } else if (actionType == 1) {
                relation = 2;
            } else {
                relation = 0;
            }
        } else {
            relation = 0;
        }
        return relation;
    }
}

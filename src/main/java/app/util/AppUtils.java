/*
 * Static helpers that read and write the app's preference keys (points, coins, membership, exam
 * result, registration version, home tabs, banners, recommended posts, user relations) and wrap
 * Android services for broadcasts, receivers, dialogs, package info, connectivity, storage and
 * file URIs. Most methods stand alone, but many near the end only forward to earlier ones under
 * other names, so a change to an earlier helper also changes its forwarders. Account state comes
 * from isLoggedIn, which is true when the stored login account is blank or the value "look".
 * openAccountRemind and its forwarders open the reminder screen only in that case. A few methods
 * write shared static state outside the class: AppHelper.classifyList3 and two HomePageFragment
 * request-type fields. saveUserRelations writes the same JSON keys that parseUserList reads, and
 * saveExamResult writes the string that getExamPassState parses.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.TextView;

import app.db.DbAdapter;
import app.model.UserProfile;
import app.net.request.HttpManager;
import app.share.OfficialAccountCache;
import com.lanberix.huabar.skin.SkinManager;
import app.space.WebViewUtils3D;
import app.util2.AppHelper;
import app.util2.Md5Util;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.AppreciationClassifyBean;
import com.lanberix.huabar.model.WebUrl;
import com.lanberix.huabar.new_version.account.AccountRemindActivity;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.main.activity.SplashActivity;
import com.lanberix.huabar.new_version.main.home.fragment.HomePageFragment;
import com.lanberix.huabar.new_version.main.vip.activity.VipTradingActivity;
import com.lanberix.huabar.new_version.model.HomeTabsBean;
import com.lanberix.huabar.new_version.model.UserBean;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.view.dialog.VersionUpdateRemindDialog;
import com.lanberix.huabar.ui.HuabaWebViewActivity;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {
    /**
     * Shows the vote dialog only for withdrawAmount 21 or 2, and only while grade-based uses
     * remain. With my_grade 2 the allowance is 1 + 2*3 = 7; flowerNum 1 and tid 2 leave 7 - 1 - 2
     * = 4 uses, and giftType is 2 - 1 + 1 = 2. Grade 0 gets a flat allowance of 3. The remaining
     * arguments are passed unchanged into the request builder under its own setter names.
     */
    public static void sendGiftByGrade(Context context, final boolean isPost, final ResultCallback resultCallback,
                                       int withdrawAmount, int flowerNum, int tid,
                                       String sccId, int form, String fid, int requestCode, String defaultContent) {
        if (withdrawAmount == 21 || withdrawAmount == 2) {
            int myGrade = SettingsPrefs.getIntPref("my_grade", 0);
            int gradeTimes = (myGrade == 0 ? 3 : 1 + myGrade * 3);
            int leftTimes = gradeTimes - flowerNum - tid;
            if (leftTimes > 0) {
                int giftType = myGrade - flowerNum + 1;
                // A flowerNum above grade + 1 would give a negative type, so it is clamped to 0.
                if (giftType < 0) giftType = 0;
                FlowerRequestBuilder builder = FlowerRequestBuilder.create();
                builder.setCallback(resultCallback)
                        .setNote(isPost)
                        .setFlowerCount(form)
                        .setNoteId(sccId)
                        .setOwnerJid(fid)
                        .setPageType(requestCode)
                        .setLoadType(defaultContent);
                VoteManager.getInstance().showDialog(context, builder, leftTimes, giftType);
            }
        }
    }

    public static void sendLocalBroadcast(Intent intent) {
        LocalBroadcastManager.getInstance(UiUtils.getAppContext()).sendBroadcast(intent);
    }

    /**
     * Returns the new balance, or -1 with nothing stored when the balance would go negative. With
     * my_points 10, deducting 4 stores and returns 6, while deducting 12 returns -1 and keeps 10.
     * A negative amount raises the balance.
     */
    public static int deductPoints(int deductAmount) {
        int myPoints = SettingsPrefs.getIntPref("my_points", 0);
        int afterPoints = myPoints - deductAmount;
        if (afterPoints >= 0) {
            SettingsPrefs.putIntPref("my_points", afterPoints);
            return afterPoints;
        }
        return -1;
    }

    /**
     * Appends "/HuaLiao" unless it is already the suffix, so calling it twice gives the same
     * result. "abc" becomes "abc/HuaLiao", and null becomes "".
     */
    public static String withHuaLiaoDir(String url) {
        if (url == null)
            return "";
        if (!url.endsWith("/HuaLiao"))
            url = url + "/HuaLiao";
        return url;
    }

    /**
     * Lengths 6 to 8 keep characters 0-1, put "**", then keep characters 4-5, so "1234567" gives
     * "12**56" and anything after index 5 is dropped. Other lengths keep the first 3 and last 3
     * characters with one star for each character between them, so an 11-digit "12345678901" gives
     * "123*****901". A 3 to 5 character input has no stars and overlapping ends ("12345" gives
     * "123345"). Null throws, and under 3 characters the substring throws.
     */
    public static String maskPhoneNumber(String mobileNumber) {
        String masked = "";
        if (mobileNumber.length() == 6 || mobileNumber.length() == 7 || mobileNumber.length() == 8) {
            masked = mobileNumber.substring(0, 2);
            masked += "**";
            masked += mobileNumber.substring(4, 6);
        } else {
            masked = mobileNumber.substring(0, 3);
            String tail = mobileNumber.substring(mobileNumber.length() - 3, mobileNumber.length());
            for (int i = 0; i < mobileNumber.length() - 6; i++) {
                masked += "*";
            }
            masked += tail;
        }
        return masked;
    }

    /**
     * Returns the text before the first "@", so "abc@host" gives "abc". Blank input, or input
     * without "@", gives the fixed "newuser".
     */
    public static String getUserNameFromAccount(String account) {
        if (AppHelper.isBlank(account))
            return "newuser";
        if (account.contains("@"))
            return account.split("@")[0];
        return "newuser";
    }

    public static String getAccountUsername() {
        return HuabaApplication.mSettings.getString("account_username", "");
    }

    public static String getLocalUsername() {
        String username = getAccountUsername();
        // 64 is the char code of '@'. The test is i > 0, so a leading '@' or no '@' leaves the
        // whole stored name.
        int i = username.indexOf(64);
        if (i > 0)
            username = username.substring(0, i);
        return username;
    }

    /**
     * Only an exactly empty nickname falls back to the local username; a nickname of spaces is
     * returned as is.
     */
    public static String getDisplayName() {
        String nickname = getNickname();
        return "".equals(nickname) ? getLocalUsername() : nickname;
    }

    public static String getNickname() {
        return HuabaApplication.mSettings.getString("user_nickname", "");
    }

    public static boolean isBlankString(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * Returns 0 when the package lookup fails. appendVersionParam and showVersionUpdateIfNeeded
     * use this value.
     */
    public static int getVersionCode() {
        try {
            Context context = UiUtils.getAppContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns "" when the package lookup fails.
     */
    public static String getVersionName() {
        try {
            Context context = UiUtils.getAppContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Uses the external storage root when it is mounted and writable, otherwise the app's internal
     * files directory. Any exception leaves "".
     */
    public static String getStorageRoot() {
        String root = "";
        try {
            root = isSdCardWritable() ? Environment.getExternalStorageDirectory().getPath() :
                    UiUtils.getAppContext().getFilesDir().getAbsolutePath();
        } catch (Exception e) { }
        return root;
    }

    /**
     * True when the stored login account is blank or equals "look" in any case, and false for any
     * other stored account. Every login-related helper below builds on this result.
     */
    public static boolean isLoggedIn() {
        String account = SettingsPrefs.getStringPref("login_account", "");
        return AppHelper.isBlank(account) || "look".equalsIgnoreCase(account);
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) UiUtils.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return (activeNetworkInfo != null) && activeNetworkInfo.isConnected() ;
    }

    public static boolean isWifiConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) UiUtils.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return (networkInfo != null) && networkInfo.isConnectedOrConnecting();
    }

    /**
     * True when any of three fixed order ids is recorded as paid in the local database. Each check
     * fetches the adapter again.
     */
    public static boolean hasSpecialIdentity() {
        return DbAdapter.getInstance(UiUtils.getAppContext()).isOrderPaid("10001")
                || DbAdapter.getInstance(UiUtils.getAppContext()).isOrderPaid("10101")
                || DbAdapter.getInstance(UiUtils.getAppContext()).isOrderPaid("10003");
    }

    /**
     * Blank registration version counts as outdated. A version equal to the OS-specific string
     * (iOS or other) is not. Otherwise each dot-separated part is compared left to right against
     * the fixed parts 7, 0, 7, whatever the OS. For example "7.0.3" gives true because 7 > 3,
     * "6.9" gives true, "8.0" gives false, and "7.0" gives false because all its parts match. More
     * than three parts, or a non-numeric part, also give false.
     */
    public static boolean isRegisterVersionOutdated() {
        String version = SettingsPrefs.getStringPref("register_version_name", "");

        if (AppHelper.isBlank(version)) {
            return true;
        } else {
            String compareVersion;
            String os = SettingsPrefs.getStringPref("register_os", "");
            if ("ios".equalsIgnoreCase(os)) {
                compareVersion = "5.0.9";
            } else {
                compareVersion = "7.0.7";
            }
            if (version.equals(compareVersion))
                return false;
            int[] returnInt = { 7, 0,  7 };
            try {
                //处理版本号1
                String[] v1 = version.split("\\.");
                if (v1.length > returnInt.length) {
                    return false;
                }
                for (int i = 0; i < v1.length; i++) {
                    if (returnInt[i] == Integer.valueOf(v1[i])) {
                        continue;
                    } else if (returnInt[i] > Integer.valueOf(v1[i])) {
                        return true;
                    } else {
                        break;
                    }
                }
            } catch (Exception e) {
            }
            return false;
        }
    }

    /**
     * Needs both the mounted state and a writable root directory; either failing sends
     * getStorageRoot to internal storage.
     */
    public static boolean isSdCardWritable() {
        return "mounted".equals(Environment.getExternalStorageState()) && Environment.getExternalStorageDirectory().canWrite();
    }

    public static boolean isAgreementAccepted() {
        return SettingsPrefs.getBooleanPref("isUserAgreeAgreement", false);
    }

    public static boolean isMember() {
        return SettingsPrefs.getIntPref("user_is_member", 0) == 1;
    }

    /**
     * Returns null when no result is stored, the local username is blank, or the stored string
     * does not contain the username. Otherwise it parses whatever follows the first
     * username.length characters. With "alice1" that is "1", giving true. "alice0" or an
     * unparsable tail gives false. It reads the format written by saveExamResult.
     */
    public static Boolean getExamPassState() {
        String exam = SettingsPrefs.getStringPref("keyUserPassExam", "");
        AppLogger.logError("KEY_USER_PASS_EXAM", "passExam: " + exam);
        if(AppHelper.isBlank(exam)) {
            return null;
        }
        String username = AppUtils.getLocalUsername();
        if(AppHelper.isBlank(username)) {
            return null;
        }
        if(!exam.contains(username)) {
            return null;
        }
        int count = AppUtils.parseIntOrDefault(exam.substring(username.length()), 0);
        return count == 1;
    }

    /**
     * Restores the default skin keys first, then notifies listeners so they read the new values.
     */
    public static void resetSkin() {
        SettingsPrefs.putStringPref("skin_using","FFFFFF");
        SettingsPrefs.putStringPref("skin_icon","");
        SkinManager.getInstance().notifySkinChanged();
    }

    /**
     * Registers on the application context, so the receiver stays registered until
     * unregisterGlobalReceiver is called with the same instance.
     */
    public static void registerGlobalReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
        UiUtils.getAppContext().registerReceiver(receiver,intentFilter);
    }

    /**
     * Each match records its start and end offsets in the original text, so callers can style that
     * span. Empty input gives an empty list, and an exception during matching returns whatever was
     * collected before it.
     */
    public static List<WebUrl> extractWebUrls(String text) {
        //找出网页链接
        ArrayList<WebUrl> webUrls = new ArrayList<WebUrl>();
        if (TextUtils.isEmpty(text)) {
            return webUrls;
        }
        // The last character must come from a narrower set than the body, so trailing punctuation
        // such as '.', ',', ';', '!' or ':' is left out of the link.
        String regex = "(https?|ftp|file)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]";
        Pattern p = null;
        Matcher m = null;

        p = Pattern.compile(regex);
        m = p.matcher(text);
        try {
            while (m.find()) {
                String url = m.group(0);
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                if (TextUtils.isEmpty(url.trim())) {
                    continue;
                }
                AppLogger.logInfo("WebUrl", "webUrl start: " + m.start());
                AppLogger.logInfo("WebUrl", "webUrl: " + url);
                WebUrl webUrl = new WebUrl();
                webUrl.setWebUrl(url.trim());
                webUrl.setStartIndex(m.start());
                webUrl.setEndIndex(m.end());
                webUrls.add(webUrl);

            }
        } catch (Exception exp) {
        }
        return webUrls;
    }

    public static boolean isHuabaOfficial(String fid) {
        return OfficialAccountCache.getInstance().isOfficial(fid);
    }

    /**
     * Returns null when nothing is stored or when parsing fails. Any entry missing a required key
     * such as "forumid" or "ctext" discards the whole list, while "headline" is optional.
     */
    public static List<UserProfile> getRecommendPosts() {
        String posts = SettingsPrefs.getStringPref("recommend_post", "");
        if (AppHelper.isBlank(posts)) {
            return null;
        } else {
            try {
                ArrayList<UserProfile> list = new ArrayList<>();
                JSONArray array = new JSONArray(posts);
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        UserProfile userProfile = new UserProfile();
                        JSONObject object = array.getJSONObject(i);
                        userProfile.setForumId(object.getInt("forumid"));
                        userProfile.setPostId(object.getInt("postid"));
                        if (object.has("headline")) {
                            userProfile.setHeadline(object.getString("headline"));
                        }
                        userProfile.setContent(object.getString("ctext"));
                        userProfile.setCommentTime(object.getLong("comtime"));
                        userProfile.setNickname(object.getString("nickname"));
                        userProfile.setReplyCount(object.getInt("replys"));
                        userProfile.setStatus(object.getString("status"));
                        userProfile.setMemberFlag(object.getInt("ismember"));

                        list.add(userProfile);
                    }
                }
                return list;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static void unregisterGlobalReceiver(BroadcastReceiver receiver) {
        UiUtils.getAppContext().unregisterReceiver(receiver);
    }

    /**
     * Built from the external storage root even when it is not writable, unlike getStorageRoot.
     */
    public static String getCoverBgPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/huaba/user/" + AppHelper.getUsernameBase() + "/" + "coverbg";
    }

    /**
     * Keeps only entries whose flag is 1. Each one is added both to the returned list and to the
     * shared AppHelper.classifyList3, which is cleared first, so that list always mirrors the last
     * parse. Missing keys leave the bean's defaults. Blank input, or a JSON error, returns null,
     * and in the error case the shared list may already be cleared or partly filled.
     */
    public static ArrayList<AppreciationClassifyBean> getBannerList() {
        String bannerInfo = SettingsPrefs.getStringPref("banner_info", "");
        if(!AppHelper.isBlank(bannerInfo)){
            ArrayList<AppreciationClassifyBean> list = new ArrayList<>();
            try {
                JSONArray array = new JSONArray(bannerInfo);
                if (AppHelper.classifyList3 != null)
                    AppHelper.classifyList3.clear();
                for(int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    AppreciationClassifyBean classifyBean3 = new AppreciationClassifyBean();
                    if (object.has("classid")) {
                        classifyBean3.setClassid(object.getInt("classid"));
                    }
                    if (object.has("classinfo")) {
                        classifyBean3.setClassinfo(object.getString("classinfo"));
                    }
                    if (object.has("flag")) {
                        classifyBean3.setFlag(object.getInt("flag"));
                    }
                    if (object.has("url")) {
                        classifyBean3.setUrl(object.getString("url"));
                    }
                    if (object.has("reqtype")) {
                        classifyBean3.setReqtype(object.getInt("reqtype"));
                    }
                    if (object.has("ctext")) {
                        classifyBean3.setCtext(object.getString("ctext"));
                    }
                    if (object.has("sponsor")) {
                        classifyBean3.setSponsor(object.getString("sponsor"));
                    }
                    if (object.has("timeperiod")) {
                        classifyBean3.setTimeperiod(object.getString("timeperiod"));
                    }
                    if (object.has("num")) {
                        classifyBean3.setNum(object.getInt("num"));
                    }
                    if (classifyBean3.getFlag() == 1){
                        AppHelper.classifyList3.add(classifyBean3);
                        list.add(classifyBean3);
                    }
                }
                return list;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Dismisses only a dialog that is showing; dismissDialogSafely also swallows exceptions from
     * dismiss.
     */
    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static Class getSplashClass() {
        return SplashActivity.class;
    }

    /**
     * Blank names are rejected before the lookup. A NameNotFoundException means not installed and
     * gives false.
     */
    public static boolean isAppInstalled(String packageName) {
        if (AppHelper.isBlank(packageName))
            return false;
        try {
            PackageManager pm =  UiUtils.getAppContext().getPackageManager();
            // 这里会匹配已安装的APP
            if (pm.getApplicationInfo(packageName, 8192) == null) {
                return false;
            }
            return true;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
            return false;
        }
    }

    /**
     * Matches any occurrence of "http", so text such as "xhttpx" gives true. The "https" test can
     * only be reached when "http" is absent, so it never changes the result.
     */
    public static boolean containsHttpUrl(String msgContent) {
        if (TextUtils.isEmpty(msgContent)) {
            return false;
        }
        return msgContent.contains("http") || msgContent.contains("https");
    }

    /**
     * Creates missing parent directories too. The result of mkdirs is not checked, so a failed
     * creation goes unnoticed here.
     */
    public static void ensureDirectory(String directoryPath) {
        File dir = new File(directoryPath);
        if (!dir.exists())
            dir.mkdirs();
    }

    /**
     * Removes every occurrence of one fixed host-and-resource suffix and leaves any other suffix
     * in place. Blank or null input is returned unchanged.
     */
    public static String stripDomain(String url) {
        if (!AppHelper.isBlank(url))
            url = url.replace("@chat.example/HuaLiao", "");
        return url;
    }

    public static void setNeedRelogin(boolean value) {
        SettingsPrefs.putBooleanPref("key_need_relogin", value);
    }

    /**
     * The total is clamped at 0: 5 points plus -8 stores 0.
     */
    public static void addPoints(int points) {
        int totalPoints = SettingsPrefs.getIntPref("my_points", 0) + points;
        SettingsPrefs.putIntPref("my_points", totalPoints < 0 ? 0 : totalPoints);
    }

    public static void openVipTrading(Activity activity){
        VipTradingActivity.open(activity);
    }

    /**
     * Every "EID" in the share template becomes wid, and every "JID" becomes fid with the fixed
     * suffix removed.
     */
    public static String buildShareUrl(String wid, String fid) {
        String url = WebViewUtils3D.getShareUrl();
        url = url.replace("EID", wid);
        url = url.replace("JID", AppUtils.stripDomain(fid));
        return url;
    }

    /**
     * Reads the second comma-separated field. "x,1" gives 1, "x,5" gives 2, and "x" gives 2. "x,"
     * gives 2 as well, because split drops the trailing empty field and index 1 throws.
     */
    public static int getAbandonDrawingboardMode() {
        String s = SettingsPrefs.getStringPref("abandon_old_drawingboard", "");
        int mode = 2;
        if (!TextUtils.isEmpty(s) && s.contains(",")) {
            try {
                String modeStr = s.split(",")[1];
                mode = AppUtils.parseIntOrDefault(modeStr, 2);
            } catch (Exception e) {
                mode = 2;
            }
        }
        // Only 0 and 1 pass through; anything else maps to 2.
        if (mode == 0 || mode == 1) {
            return mode;
        } else {
            return 2;
        }
    }

    /**
     * Does nothing for a blank fid. It shows a toast when fid is the user's own account plus
     * "/HuaLiao". Otherwise it reports an analytics event and sends either a note flower (isPost)
     * or a book flower, with the sender's account and display name. Only the note request forwards
     * the extra args.
     */
    public static void sendFlowerGift(boolean isPost, ResultCallback resultCallback, int form,
                                      String sccId, int tid, String fid,
                                      String nickname, Object... args) {
        if (AppUtils.isBlankString(fid)) {
        } else if (fid.equals(AppUtils.withHuaLiaoDir(AppUtils.getAccountUsername()))) {
            UiUtils.showShortToastRes(R.string.note_not_support_self);
        } else if (isPost) {
            AppHelper.reportEvent(UiUtils.getAppContext(), "note_flower_all_click"
                    , null, null);
            HttpManager.getInstance().sendNoteFlower(resultCallback, AppUtils.getAccountUsername(), form, 2, "1",
                    getDisplayName(), sccId, fid, tid, nickname, args);
        } else {
            AppHelper.reportEvent(UiUtils.getAppContext(), "book_flower_all_click", null, null);
            HttpManager.getInstance().sendBookFlower(resultCallback, AppUtils.getAccountUsername(), fid, form, 2, "1",
                    getDisplayName(), sccId, "", nickname);
        }
    }

    /**
     * Below API 19 it uses GET_CONTENT, otherwise PICK; both target external images of any image
     * type.
     */
    public static Intent buildPickImageIntent() {
        Intent mIntent = new Intent();
        if (Build.VERSION.SDK_INT < 19) {
            mIntent.setAction(Intent.ACTION_GET_CONTENT);
        } else {
            mIntent.setAction(Intent.ACTION_PICK);
        }
        mIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

        return mIntent;
    }

    /**
     * With server tabs stored, each entry becomes a tab titled from the resource arrays, or from
     * its "info" text, or " ". The exceptions are class 269, which only sets
     * TRADING_LATEST_TRADED_REQ_TYPE, and class 276, which only sets TRADING_SQUARE_REQ_TYPE.
     * Fixed tabs are then inserted, giving the front order 11112, 11111, [103 in trace mode], 269,
     * 11114, 11113, 11110, then the server tabs, then 109 last. Without stored tabs, the resource
     * arrays are used as they are, skipping 276.
     */
    public static ArrayList<HomeTabsBean> loadHomeTabs(Activity activity) {
        ArrayList<HomeTabsBean> tempList = new ArrayList<>();
        String[] classTitles = activity.getResources().getStringArray(R.array.home_class_titles);
        int[] classIds = UiUtils.getIntArray2(R.array.home_class_ids);
        String tabsStr = SettingsPrefs.getStringPref("tabsInfo", "");
        if (!isBlankString(tabsStr)) {//服务器返回的tab列表不为空
            try {
                JSONArray tabsInfo = new JSONArray(tabsStr);

                if (tabsInfo != null && tabsInfo.length() > 0) {
                    // reqType is set only once, outside the loop, so an entry without "reqtype"
                    // inherits the value from the previous non-269 entry, starting at 1.
                    int reqType = 1;
                    int classid = -1;
                    for (int i = 0; i < tabsInfo.length(); i++) {
                        JSONObject jsonObject = tabsInfo.getJSONObject(i);
                        classid = jsonObject.getInt("classid");
                        {
                            if(269 == classid) {
                                if(jsonObject.has("reqtype")) {
                                    HomePageFragment.TRADING_LATEST_TRADED_REQ_TYPE = jsonObject.getInt("reqtype");
                                }
                            } else {
                                if(jsonObject.has("reqtype")) {
                                    reqType = jsonObject.getInt("reqtype");
                                }
                                if(276 == classid) {
                                    HomePageFragment.TRADING_SQUARE_REQ_TYPE = reqType;
                                    continue;
                                }
                                HomeTabsBean homeTabs = new HomeTabsBean();
                                homeTabs.setClassId(classid);
                                homeTabs.setTitle(findTitleById(classTitles, classIds, classid));
                                homeTabs.setDefaultReqType(reqType);
                                if(null == homeTabs.getTitle()) {
                                    String info = " ";
                                    if (jsonObject.has("info")) {
                                        info = jsonObject.getString("info");
                                    }
                                    homeTabs.setTitle(info);
                                }
                                tempList.add(homeTabs);
                            }
                        }
                    }
                }

            } catch (JSONException e) {
                // A JSON error keeps the tabs parsed so far, and the fixed tabs below are still
                // added.
                e.printStackTrace();
            }

            HomeTabsBean homeTabsbean3 = new HomeTabsBean();
            homeTabsbean3.setClassId(11112);
            homeTabsbean3.setTitle(UiUtils.getString2(R.string.my_new_book));
            // Each insert index is at most the list's current size, so these inserts cannot go out
            // of bounds even when no server tabs were parsed.
            tempList.add(0, homeTabsbean3);

            HomeTabsBean homeTabsbean5 = new HomeTabsBean();
            homeTabsbean5.setClassId(11111);
            homeTabsbean5.setTitle(UiUtils.getString2(R.string.my_new_opus));
            homeTabsbean5.setDefaultReqType(1);
            tempList.add(1, homeTabsbean5);

            HomeTabsBean bean6 = new HomeTabsBean();
            bean6.setClassId(11114);
            bean6.setTitle(UiUtils.getString2(R.string.high_player));
            tempList.add(2, bean6);

            HomeTabsBean bean7 = new HomeTabsBean();
            bean7.setClassId(11113);
            bean7.setTitle(UiUtils.getString2(R.string.latest_excellent));
            tempList.add(3, bean7);

            HomeTabsBean bean8 = new HomeTabsBean();
            bean8.setClassId(11110);
            bean8.setTitle(UiUtils.getString2(R.string.official_recommend));
            tempList.add(4, bean8);

            HomeTabsBean bean4 = new HomeTabsBean();
            bean4.setClassId(109);
            bean4.setTitle(UiUtils.getString2(R.string.book));
            bean4.setDefaultReqType(1);
            tempList.add(tempList.size(), bean4);

            HomeTabsBean bean5 = new HomeTabsBean();
            bean5.setClassId(269);
            bean5.setTitle(UiUtils.getString2(R.string.recommend_fish));
            bean5.setDefaultReqType(1);
            // Inserted after the first five fixed tabs, so it lands at position 2 and pushes
            // 11114, 11113 and 11110 one place down.
            tempList.add(2, bean5);

            if(AppLogger.isTraceMode()) {
                HomeTabsBean bean = new HomeTabsBean();
                bean.setClassId(103);
                bean.setTitle("绘画艺术");
                bean.setDefaultReqType(1);
                tempList.add(2, bean);
            }
        } else {
            // Assumes the id array is at least as long as the title array, since both are indexed
            // by i.
            for (int i = 0; i < classTitles.length; i++) {
                if(276 != classIds[i]) {
                    HomeTabsBean tabsBean = new HomeTabsBean();
                    tabsBean.setTitle(classTitles[i]);
                    tabsBean.setClassId(classIds[i]);
                    tabsBean.setDefaultReqType(1);
                    tempList.add(tabsBean);
                }
            }
        }
        return tempList;
    }

    /**
     * Returns the title at the index of the first matching id, or null. loadHomeTabs treats null
     * as the cue to use the server's "info" text.
     */
    public static String findTitleById(String[] classTitles, int[] classIds, int classid) {
        for (int i = 0; i < classIds.length; i++) {
            if(classid == classIds[i]) {
                return classTitles[i];
            }
        }
        return null;
    }

    public static void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
        LocalBroadcastManager.getInstance(UiUtils.getAppContext()).registerReceiver(receiver, intentFilter);
    }

    /**
     * A null receiver is ignored rather than passed to the manager.
     */
    public static void unregisterLocalReceiver(BroadcastReceiver receiver) {
        if(null == receiver)
            return;
        LocalBroadcastManager.getInstance(UiUtils.getAppContext()).unregisterReceiver(receiver);
    }


    public static void sendGlobalBroadcast(Intent intent) {
        UiUtils.getAppContext().sendBroadcast(intent);
    }

    /**
     * 防止dialog.dismiss()抛出异常
     */
    public static void dismissDialogSafely(Dialog dialog) {
        // Exceptions from dismiss are swallowed, for example when the dialog's window is already
        // gone.
        if (null != dialog && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                //防止dialog.dismiss()抛出异常
            }
        }
    }

    /**
     * Only IOException is caught and printed; null is ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * Missing keys leave the bean's fields unset. An entry that is not a JSON object makes
     * getJSONObject throw, and the exception reaches the caller. Null or empty input gives an
     * empty list.
     */
    public static ArrayList<UserBean> parseUserList(JSONArray usersArray) throws JSONException {
        ArrayList<UserBean> users = new ArrayList<UserBean>();
        if (usersArray != null && usersArray.length() > 0) {
            UserBean user;
            for (int i = 0; i < usersArray.length(); i++) {
                JSONObject object = usersArray.getJSONObject(i);
                user = new UserBean();
                if (object != null) {
                    if (object.has("vsjid")) {
                        user.setUserJid(object.getString("vsjid"));
                    }
                    if (object.has("nickname")) {
                        user.setNickName(object.getString("nickname"));
                    }
                    if (object.has("faceurl")) {
                        user.setFaceUrl(object.getString("faceurl"));
                    }
                    if (object.has("relationname")) {
                        user.setRelationName(object.getString("relationname"));
                    }
                    users.add(user);
                }
            }
        }

        return users;
    }

    /**
     * Replaces the stored "user_relations" value with the full list, using the same keys
     * parseUserList reads. A null list leaves the stored value untouched.
     */
    public static void saveUserRelations(ArrayList<UserBean> relations) throws JSONException {
        if(null == relations)
            return;
        JSONArray relationsArray = new JSONArray();
        for(int i = 0; i < relations.size(); i++) {
            UserBean u = relations.get(i);
            JSONObject json = new JSONObject();
            json.put("vsjid", u.getUserJid());
            json.put("nickname", u.getNickName());
            json.put("faceurl", u.getFaceUrl());
            json.put("relationname", u.getRelationName());
            relationsArray.put(i, json);
        }
        SettingsPrefs.putStringPref("user_relations", relationsArray.toString());
    }

    /**
     * Adds huabar_version with "?" when the URL has no query yet, otherwise with "&". "a" gives
     * "a?huabar_version=N" and "a?x=1" gives "a?x=1&huabar_version=N". Blank input gives "".
     */
    public static String appendVersionParam(String url) {
        if (AppHelper.isBlank(url))
            return "";
        StringBuilder urlBuilder = new StringBuilder(url);
        if (!url.contains("?"))
            urlBuilder.append("?").append("huabar_version=").append(AppUtils.getVersionCode());
        else
            urlBuilder.append("&").append("huabar_version=").append(AppUtils.getVersionCode());
        return urlBuilder.toString();
    }

    /**
     * Compares the last digit of each input. If the key's last digit is larger, for example key
     * ending 9 and mobile ending 3, it hashes user directory + last six of key + full mobile.
     * Otherwise, ties included, it hashes user directory + last six of mobile + full key. Blank
     * input gives "". A non-digit last character, or an input shorter than six, throws.
     */
    public static String getPhoneSignature(String sigKey, String userMobile) {
        String phoneSignature = "";
        if ((!AppHelper.isBlank(sigKey)) && (!AppHelper.isBlank(userMobile))) {
            int sigKeyLastChar = Integer.parseInt(sigKey.substring(sigKey.length() - 1));
            int userMobileLastChar = Integer.parseInt(userMobile.substring(userMobile.length() - 1));
            if (sigKeyLastChar - userMobileLastChar > 0) {
                StringBuilder sb = new StringBuilder();
                sb.append(AppHelper.getUserDirectory());
                sb.append(sigKey.substring(sigKey.length() - 6));
                sb.append(userMobile);
                phoneSignature = Md5Util.md5(sb.toString());
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append(AppHelper.getUserDirectory());
                sb.append(userMobile.substring(userMobile.length() - 6));
                sb.append(sigKey);
                phoneSignature = Md5Util.md5(sb.toString());
            }
        }
        return phoneSignature;
    }

    public static boolean showVersionUpdateIfNeeded(Activity activity, int isUpdate) {
        // The dialog appears only when the server's flag is 2 and the installed version code is
        // below 134. The return value tells the caller whether it appeared.
        boolean isDialogShown = isUpdate == 2 && AppUtils.getVersionCode() < 134;
        if (isDialogShown) {
            VersionUpdateRemindDialog dialog = new VersionUpdateRemindDialog(activity);
            dialog.show(1);
            dialog.setOnDialogOperateListener(new DownloadDialogListener(activity));
        }
        return isDialogShown;
    }

    /**
     * Returns 4 or 6. 4 comes back for a blank version, a version equal to the OS-specific
     * threshold, a version with fewer parts than the threshold, or a version lower at the first
     * differing part. On Android "5.0.3" gives 4 because 5 > 3, and "5.1.0" gives 6. More parts
     * than the threshold throws inside the loop and gives 6, as does a non-numeric part.
     */
    public static int getVersionCompareCode() {
        String version = SettingsPrefs.getStringPref("register_version_name", "");
        int oldVersion = 6;
        int newVersion = 4;
        if (AppHelper.isBlank(version))
            return newVersion;
        String os = SettingsPrefs.getStringPref("register_os", "");
        String compareVersion;
        if ("ios".equalsIgnoreCase(os)) {
            compareVersion = "3.0.2";
        } else {
            compareVersion = "5.0.5";
        }
        if (version.equals(compareVersion))
            return newVersion;
        try {
            String[] v1 = version.split("\\.");
            String[] v2 = compareVersion.split("\\.");
            if (v2.length > v1.length) {
                return newVersion;
            }
            for (int i = 0; i < v1.length; i++) {
                int v1Value = Integer.valueOf(v1[i]);
                int v2Value = Integer.valueOf(v2[i]);
                if (v2Value == v1Value) {
                    continue;
                } else if (v2Value > v1Value) {
                    return newVersion;
                } else {
                    break;
                }
            }
        } catch (Exception e) {
        }
        return oldVersion;
    }

    /**
     * Clamped at 0 like addPoints, on the "my_coins" key.
     */
    public static void addCoins(int coins) {
        int totalCoins = SettingsPrefs.getIntPref("my_coins", 0) + coins;
        SettingsPrefs.putIntPref("my_coins", totalCoins < 0 ? 0 : totalCoins);
    }

    /**
     * Sent locally, so only receivers registered through LocalBroadcastManager see it. The action
     * code goes in "subType" and the data in "jid".
     */
    public static void sendUserAction(int action, String actionData) {
        Intent i = new Intent("com.lanberix.huabar.new_version.ACTION_USER");
        i.putExtra("type", "");
        i.putExtra("subType", action);
        i.putExtra("jid", actionData);
        AppUtils.sendLocalBroadcast(i);
    }

    /**
     * Opens the reminder only when isLoggedIn is true, meaning a blank or "look" account, and then
     * returns true. A first extra argument must be a Boolean, otherwise the cast throws.
     */
    public static boolean openAccountRemind(Context context, Object... args) {
        if(isLoggedIn()) {
            Intent intent = new Intent(context, AccountRemindActivity.class);
            if(args.length >0) {
                intent.putExtra("subType", ((Boolean)args[0]).booleanValue());
            }
            context.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    public static void setOfficialBadge(TextView textView, String fid) {
        boolean isOfficial = isHuabaOfficial(fid);
        // Sets or clears only the right-hand drawable and resets the padding, so the same view can
        // be rebound for official and non-official users.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, isOfficial ? R.drawable.icon_huaba_official : 0, 0);
        textView.setCompoundDrawablePadding(isOfficial ? UiUtils.dpToPx(3) : 0);
    }

    /**
     *
     * @param file 要判断的文件
     * @param timeout 过期时间
     */
    public static boolean isFileExpired(File file, long timeout) {
        // Uses the absolute difference, so a modification time in the future also counts. For a
        // missing file lastModified is 0, so it counts as expired whenever timeout does not exceed
        // the current epoch millis. With a 60000 ms timeout, a file changed 90 s ago is expired.
        long ts = System.currentTimeMillis()
                - file.lastModified();
        if (Math.abs(ts) >= timeout) {
            return true;
        }
        return false;
    }

    /**
     * The first optional argument is the fallback, and 0 is used without one. Null, empty or
     * unparsable text such as "12a" returns the fallback.
     */
    public static int parseIntOrDefault(String parseStr, int... defInt) {
        int ret = 0;
        if (defInt != null && defInt.length > 0) {
            ret = defInt[0];
        }
        if (!TextUtils.isEmpty(parseStr)) {
            try {
                ret = Integer.parseInt(parseStr);
            } catch (Exception e) {
            }
        }
        return ret;
    }

    public static Uri getFileUri(File file) {
        Uri uri;
        // From API 24 (N), plain file URIs cannot be shared with other apps, so a FileProvider URI
        // is built under the authority package name + ".fileprovider".
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Context context = UiUtils.getAppContext();
            String pkgName = context.getPackageName();
            uri = FileProvider.getUriForFile(context, pkgName + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    public static void saveExamResult(boolean isPass) {
        // Stores the base username followed by "1" or "0", replacing any earlier result.
        // getExamPassState reads this format back.
        String passState = AppHelper.getUsernameBase() + (isPass ? "1" : "0");
        AppLogger.logError("KEY_USER_PASS_EXAM", "modifyExamResult: " + passState);
        SettingsPrefs.putStringPref("keyUserPassExam", passState);
    }

    public static boolean isCollectionEmpty(Collection<?> collection) {
        return null == collection || collection.isEmpty();
    }

    public static boolean isSetEmpty(Set<?> set) {
        return null == set || set.isEmpty();
    }

    public static boolean isMapEmpty(Map<?, ?> map) {
        return null == map || map.isEmpty();
    }

    public static boolean isArrayEmpty(Object[] array) {
        return null == array || 0 == array.length;
    }

    public static void openWebUrl(Activity activity, String url) {
        HIntent.create(activity, HuabaWebViewActivity.class)
                .putExtra("url", url)
                .start();
    }

    /**
     * With defaultCategoryTab 1, index 0 maps to 1, 1 maps to 2, and anything else maps to 0. Any
     * other defaultCategoryTab always gives 0.
     */
    public static int mapTabIndex(int index, int defaultCategoryTab) {
        if(defaultCategoryTab == 1) {
            if(index == 0) {
                index = 1;
            } else if (index == 1) {
                index = 2;
            } else {
                index = 0;
            }
        } else {
            index = 0;
        }
        return index;
    }

    public static String nullToEmpty(String s){
        return s == null ? "" : s;
    }

    // The names other screens call these helpers by.

    /** The signed-in user's chat jid (account address plus resource). */
    public static String getCurrentJid() {
        return AppHelper.getUserDirectory();
    }

    /** The signed-in user's account address as stored. */
    public static String getUserJid() {
        return getAccountUsername();
    }

    /**
     * Unlike isBlankString, a string of spaces is not empty here.
     */
    public static boolean isNullOrEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isNetworkAvailable() {
        return isNetworkConnected();
    }

    public static int parseInt(String s) {
        // No fallback is passed, so unparsable text gives 0.
        return parseIntOrDefault(s);
    }

    public static boolean isEmptyList(Collection<?> collection) {
        return isCollectionEmpty(collection);
    }

    public static boolean isUserReady() {
        // Forwards to isLoggedIn, so it is true for a blank or "look" account.
        return isLoggedIn();
    }

    /** Asks a guest to sign in first (see openAccountRemind); true when the reminder opened. */
    public static boolean needLogin(Context context, Object... args) {
        // Forwards its args, so the same Boolean rule applies to the first extra argument.
        return openAccountRemind(context, args);
    }

    public static boolean remindIfNotLoggedIn(Context context, Object... args) {
        return openAccountRemind(context, args);
    }

    /** Follow state after an action: relation 1 with action 0 stays 1, action 1 gives 2, else 0. */
    public static int computeFollowType(int actionType, int relation) {
        if (relation != 1)
            return 0;
        // Any relation other than 1 gives 0 before actionType is looked at.
        return actionType == 0 ? 1 : actionType == 1 ? 2 : 0;
    }

    public static boolean isVip() {
        return isMember();
    }

    public static boolean isOfficialAccount(String fid) {
        return isHuabaOfficial(fid);
    }

    public static String getStoragePath() {
        return getStorageRoot();
    }

    public static void openVipPage(Activity activity) {
        openVipTrading(activity);
    }

    public static void openAppSettings(Activity activity) {
        UiUtils.openAppSettings(activity);
    }

    public static void closeDialog(Dialog dialog) {
        // Forwards to the exception-swallowing variant, not to dismissDialog.
        dismissDialogSafely(dialog);
    }

    // The callers listen for the app's local broadcasts (payment done, VIP opened).
    public static void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // Registers with the local broadcast manager, so intents sent with sendGlobalBroadcast do
        // not reach these receivers.
        registerLocalReceiver(receiver, filter);
    }

    public static void unregisterReceiver(BroadcastReceiver receiver) {
        unregisterLocalReceiver(receiver);
    }

    /**
     * The sign-in reminder may be skipped only by a signed-in (non-guest) account; a guest
     * always gets it.
     */
    public static boolean canSkipLogin() {
        // The exact negation of isLoggedIn.
        return !isLoggedIn();
    }

    /** True for a guest: the account requirement (row one of the apply conditions) is unmet. */
    public static boolean lacksApplyCondition() {
        // Same result as isLoggedIn and needAccountVerify.
        return isLoggedIn();
    }

    public static boolean needAccountVerify() {
        return isLoggedIn();
    }

    /** True when a real account (not the guest one) is signed in. */
    public static boolean isAccountOpened() {
        // Same result as isAccountBound and canSkipLogin.
        return !isLoggedIn();
    }

    public static boolean isAccountBound() {
        return !isLoggedIn();
    }

    /** Playing a note's process needs an account: a guest gets the reminder and is blocked. */
    public static boolean isPlayBlocked(Context context, int playway) {
        // playway is not used; the result depends only on whether the reminder opened.
        return openAccountRemind(context);
    }

    /** The user id part of a jid ("abc@host" gives "abc"). */
    public static String toUserId(String jid) {
        // Removes only the one fixed suffix that stripDomain knows; any other host stays in the
        // result.
        return stripDomain(jid);
    }

    public static String buildSpaceShareUrl(String wid, String jid) {
        return buildShareUrl(wid, jid);
    }

    public static int computeFollowState(int followMeState, int relation) {
        // followMeState is passed in as the action type, so the same mapping applies: relation 1
        // with 0 gives 1, with 1 gives 2.
        return computeFollowType(followMeState, relation);
    }

    /** The name style of a user: the official badge for official accounts. */
    public static void applyNameStyle(TextView textView, String jid) {
        setOfficialBadge(textView, jid);
    }

    public static void openUrl(Activity activity, String url) {
        openWebUrl(activity, url);
    }
}

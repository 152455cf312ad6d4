package app.util2;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.model.AlbumCover;
import app.model.CodeLabel;
import app.model.SettingsBean;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.AppreciationClassifyBean;
import com.lanberix.huabar.model.Note;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shared helpers of the app: the signed-in user's jid and profile, text checks, formatting,
 * toasts and dialogs, bitmap and file helpers, note playback and the state shared between
 * screens and drawing boards. The preferences read here are the default shared preferences,
 * the same ones the application keeps in HuabaApplication.mSettings.
 */
public class AppHelper {

    private static final String TAG = "AppHelper";

    /** Resource appended to a bare account address to form the chat jid. */
    public static final String JID_SUFFIX = "/HuaLiao";
    /** Host part of the account addresses. */
    public static final String JID_DOMAIN = "@im.example";
    /** Separator of the fields in the local account backup and in status texts. */
    public static final String SPLIT_TAG = "#*#**#*#";

    // ---- state shared between screens ----
    public static boolean active = true;
    public static int activityCount = 0;
    public static boolean appDestroyed = false;
    public static boolean mainPageDestroyed = false;
    public static String badgeCount = "0";
    public static int bannerIndex = 0;
    public static List<SettingsBean> beanList = new ArrayList<SettingsBean>();
    public static Map<Integer, String> brushNameMap = new HashMap<Integer, String>();
    public static boolean busy = false;
    public static List<AppreciationClassifyBean> classifyList = new ArrayList<AppreciationClassifyBean>();
    public static List<AppreciationClassifyBean> classifyList2 = new ArrayList<AppreciationClassifyBean>();
    public static ArrayList<AppreciationClassifyBean> classifyList3 = new ArrayList<AppreciationClassifyBean>();
    public static ArrayList<AppreciationClassifyBean> classifyListCopy = new ArrayList<AppreciationClassifyBean>();
    public static ArrayList<AlbumCover> itemList = new ArrayList<AlbumCover>();
    public static List<String> pathList = new ArrayList<String>();
    /** Unread counters: system messages (lastState), comments (countA), replies (countB), others (countG). */
    public static int lastState = 0;
    public static int countA = 0;
    public static int countB = 0;
    public static int countC = 0;
    public static int countD = 0;
    public static int countE = 0;
    public static int countG = 0;
    /** Number of stacked note detail pages. */
    public static int countS = 0;
    public static int countX = 0;
    /** Strokes drawn on the current canvas board. */
    public static int countY = 0;
    public static int counter = 0;
    public static boolean coverStoreOpened = false;
    public static Activity currentActivity = null;
    public static String currentKeyword = "";
    public static int dailyTaskReminderCount = 0;
    public static int signReminderCount = 0;
    public static boolean downloading = false;
    public static boolean isDownloadingHd = false;
    public static boolean loading = false;
    public static int eventCount = 0;
    public static int flowerCount = 0;
    public static Dialog giveFlowerDialog;
    public static boolean isPickingPhoto = false;
    public static boolean justRegistered = false;
    public static long lastPublishTime = 0L;
    public static long lastSubmitTime = 0L;
    public static long lastSyncTime = 0L;
    public static boolean loginResultParsed = false;
    public static boolean mePageNeedsRefresh = true;
    public static int pageCount = 0;
    public static int pageStackCount = 0;
    public static Activity pageStartActivity = null;
    /** Download url of the newest version, set by the version check. */
    public static String pendingText = "";
    public static boolean profileChangePending = false;
    /** Popup height in pixels used by the search history popup. */
    public static int selectedIndex = 0;
    public static boolean sessionFlag = true;
    public static int stepCount = 0;
    public static int syncFlag = 0;
    public static int syncState = 0;
    public static int unreadNoticeCount = 0;
    public static int unreadPraiseCount = 0;
    public static int unreadReplyCount = 0;
    public static boolean visible = true;
    /** Timer for short delayed jobs of the screens (e.g. progress time-outs). */
    public static final java.util.Timer timer = new java.util.Timer(true);

    // ---- drawing board state (GL boards) ----
    /** Lock taken around rendering, so vertex updates and drawing do not interleave. */
    public static final Object lock = new Object();
    /** Canvas translation x and y of the old GL board, in pixels. */
    public static int selectedIndex2 = 0;
    public static int index = 0;
    public static float scale = 1.0f;
    public static float canvasTranslateX = 0f;
    public static float canvasTranslateY = 0f;

    private static Context sContext;
    private static int sPlayLimit = 30;
    private static Toast sToast;
    private static Dialog sCommonDialog;
    private static PopupWindow sPopup;
    private static PopupWindow sCopyPopup;
    private static PopupWindow sColorPopup;
    private static ImageView sColorView;
    private static final int[] sColorParentLocation = new int[2];
    private static String sBrushCachePath;

    protected AppHelper() {
    }

    // ---- context and preferences ----

    /**
     * The application context. It is taken from the running application, so this class needs no
     * set-up call.
     */
    public static Context getContext() {
        if (sContext == null) {
            try {
                Class<?> at = Class.forName("android.app.ActivityThread");
                Object app = at.getMethod("currentApplication").invoke(null);
                if (app instanceof Context)
                    sContext = ((Context) app).getApplicationContext() != null
                            ? ((Context) app).getApplicationContext() : (Context) app;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sContext;
    }

    private static SharedPreferences prefs() {
        // The application's own settings, where SettingsPrefs writes; the cached context may be stale.
        if (com.lanberix.huabar.HuabaApplication.mSettings != null)
            return com.lanberix.huabar.HuabaApplication.mSettings;
        return PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    private static String pref(String key, String def) {
        try {
            return prefs().getString(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    private static int prefInt(String key, int def) {
        try {
            return prefs().getInt(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    private static Handler mainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    // ---- jid and user directory ----

    /**
     * Adds the chat resource to an account address: "a@b" gives "a@b/HuaLiao". Values that
     * already end with it are returned unchanged; blank gives "".
     */
    public static String appendAppFolder(String jid) {
        if (isBlank(jid))
            return "";
        if (!jid.endsWith(JID_SUFFIX))
            jid = jid + JID_SUFFIX;
        return jid;
    }

    /** Removes the trailing chat resource: "a@b/HuaLiao" gives "a@b". Blank gives "". */
    public static String stripAppFolder(String jid) {
        if (isBlank(jid))
            return "";
        if (jid.endsWith(JID_SUFFIX))
            jid = jid.substring(0, jid.length() - JID_SUFFIX.length());
        return jid;
    }

    public static String formatJid(String jid) {
        return appendAppFolder(jid);
    }

    public static String toFullJid(String jid) {
        return appendAppFolder(jid);
    }

    public static String normalizeJid(String jid) {
        return appendAppFolder(jid);
    }

    public static String toShortJid(String jid) {
        return stripAppFolder(jid);
    }

    public static String stripJid(String jid) {
        return stripAppFolder(jid);
    }

    public static String stripJidSuffix(String jid) {
        return stripAppFolder(jid);
    }

    public static String stripHuaLiaoSuffix(String jid) {
        return stripAppFolder(jid);
    }

    /** Part before the first '@'; a value without '@' (or starting with it) is returned whole. */
    public static String getNameBeforeAt(String jid) {
        if (jid == null)
            return "";
        int idx = jid.indexOf('@');
        if (idx <= 0)
            return jid;
        return jid.substring(0, idx);
    }

    /**
     * Chat id of a jid: the part before the last '@' without '-', so "u12-0@host/HuaLiao" gives
     * "u120". A value without '@' is its own prefix, without the chat resource ("u120/HuaLiao" gives "u120").
     */
    public static String getAccountPrefix(String jid) {
        if (jid == null)
            return "";
        if (!jid.contains("@"))
            return stripAppFolder(jid);
        return jid.substring(0, jid.lastIndexOf('@')).replace("-", "");
    }

    /**
     * The reverse of getAccountPrefix: the last character of the chat id is split off with '-'
     * and the host and resource are added, so "u120" gives "u12-0@im.example/HuaLiao".
     */
    public static String buildMaskedEmail(String chatId) {
        if (TextUtils.isEmpty(chatId))
            chatId = "";
        String head = chatId.length() > 1 ? chatId.substring(0, chatId.length() - 1) : "";
        String tail = chatId.length() > 1 ? chatId.substring(chatId.length() - 1) : "";
        return head.concat("-").concat(tail).concat(JID_DOMAIN).concat(JID_SUFFIX);
    }

    /** The stored account address of the signed-in user, as saved at login. */
    public static String getAppUserName() {
        return pref("account_username", "");
    }

    /** The signed-in user's chat jid (account address plus resource), "" when signed out. */
    public static String getUserDirectory() {
        return appendAppFolder(pref("account_username", ""));
    }

    public static String getJid() {
        return getUserDirectory();
    }

    public static String getUserJid() {
        return getUserDirectory();
    }

    public static String getMyJid() {
        return getUserDirectory();
    }

    public static String getCurrentJid() {
        return getUserDirectory();
    }

    public static String getCurrentUserId() {
        return getUserDirectory();
    }

    /** The user name part of the signed-in account, used as prefix of the user's files. */
    public static String getUsernameBase() {
        return getNameBeforeAt(pref("account_username", ""));
    }

    public static String getNickname() {
        return pref("user_nickname", "");
    }

    public static String getMyNickname() {
        return getNicknameOrUsername();
    }

    public static String getCurrentNickname() {
        return getNicknameOrUsername();
    }

    /** The saved nickname, or the user name part of the account when none is saved. */
    public static String getNicknameOrUsername() {
        String nick = getNickname();
        if ("".equals(nick))
            nick = getUsernameBase();
        return nick;
    }

    public static String getUserSignature() {
        return pref("user_signature", "");
    }

    public static String getUserAge() {
        return pref("user_age", "");
    }

    /** 1 male, 2 female; 1 when nothing is stored. */
    public static int getSex() {
        return prefInt("user_sex", 1);
    }

    public static String getOpenId() {
        return pref("openid", "");
    }

    public static String getClientCustParam() {
        return getUsernameBase();
    }

    public static String toSafeString(String s) {
        return s == null ? "" : s;
    }

    public static String toDisplayString(String s) {
        return toSafeString(s);
    }

    public static String nonNullString(String s) {
        return toSafeString(s);
    }

    /** A request parameter value: "" for null, else the value as text. */
    public static String toParamValue(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /** Prefix of the user's own file names (the user name part of the account). */
    public static String getFilePrefix() {
        return getUsernameBase();
    }

    /** The signed-in user's chat id (see getAccountPrefix). */
    public static String getUserId() {
        return getAccountPrefix(pref("account_username", ""));
    }

    /** The device id kept for this installation; created once and stored. */
    public static String getSavedId(Context context) {
        Context ctx = context != null ? context : getContext();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
        String id = sp.getString("device_saved_id", "");
        if (isBlank(id)) {
            try {
                id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                id = null;
            }
            if (isBlank(id))
                id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device_saved_id", id).commit();
        }
        return id;
    }

    public static String getDeviceId2() {
        return getSavedId(getContext());
    }

    /** Encodes a value for use as a stored key prefix (URL encoding, UTF-8). */
    public static String encode(String s) {
        return urlEncode(s);
    }

    public static String encodeParam(String s) {
        return urlEncode(s);
    }

    public static String urlEncode(String s) {
        if (s == null)
            return "";
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    // ---- empty checks ----

    /** True for null or text of only whitespace. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmptyText(String s) {
        return isBlank(s);
    }

    public static boolean isTextEmpty(String s) {
        return isBlank(s);
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isListEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmptyList(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static <T> boolean isArrayEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    /** Equal texts, where null and blank count as the same empty text. */
    public static boolean isSameText(String a, String b) {
        if (isBlank(a))
            return isBlank(b);
        return !isBlank(b) && a.equals(b);
    }

    @SuppressWarnings("unchecked")
    public static <T> ArrayList<T> castList(ArrayList list) {
        return list == null ? new ArrayList<T>() : (ArrayList<T>) list;
    }

    // ---- text checks ----

    private static final String DRAW_MARK = "00000|";
    private static final String[] SPAM_WORDS = {"qq", "q群", "加群", "微信", "weixin", "vx", "wx号",
            "加我", "代练", "刷钻", "兼职", "赚钱", "http://", "https://", "www."};

    /** Texts may not contain the drawing data mark, the field separator, '<', '>' or '&'. */
    public static boolean isSafeText(String input) {
        if (isEmpty(input))
            return true;
        return !(input.contains(DRAW_MARK) || input.contains(SPLIT_TAG) || input.contains("<")
                || input.contains(">") || input.contains("&"));
    }

    /** Like isSafeText, but '&' is allowed (forum replies and posts). */
    public static boolean isSafeInput(String input) {
        if (isEmpty(input))
            return true;
        return !(input.contains(DRAW_MARK) || input.contains(SPLIT_TAG) || input.contains("<")
                || input.contains(">"));
    }

    /** Like isSafeText, and '|' is not allowed either (names and search words). */
    public static boolean isValidInput(String input) {
        if (isEmpty(input))
            return true;
        return isSafeText(input) && !input.contains("|");
    }

    /** True when the text holds one of the advertising words (contact ids, paid offers, links). */
    public static boolean isSpamText(String input) {
        if (isBlank(input))
            return false;
        String text = input.toLowerCase(Locale.getDefault()).replace(" ", "");
        for (String word : SPAM_WORDS) {
            if (text.contains(word))
                return true;
        }
        return false;
    }

    public static boolean hasSensitiveWords(String input) {
        return isSpamText(input);
    }

    public static boolean containsIllegalWords(String input) {
        return isSpamText(input);
    }

    /** True when the text holds 7 or more digits in a row (phone or chat numbers). */
    public static boolean hasLongDigitRun(String input) {
        if (isEmpty(input))
            return false;
        int run = 0;
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if ((c >= '0' && c <= '9') || (c >= '\uFF10' && c <= '\uFF19')) {
                if (++run >= 7)
                    return true;
            } else {
                run = 0;
            }
        }
        return false;
    }

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern UNICOM = Pattern.compile("^1(3[0-2]|4[56]|5[56]|66|7[156]|8[56])\\d{8}$");

    /** True for a mail address. */
    public static boolean isPatternMatch(String s) {
        return s != null && EMAIL.matcher(s.trim()).matches();
    }

    /** True for a password of 6 to 16 letters and digits. */
    public static boolean isAlphanumeric(String s) {
        return s != null && s.matches("[A-Za-z0-9]{6,16}");
    }

    /** True for an 11 digit mobile number. */
    public static boolean isPhoneNumber(String s) {
        return s != null && MOBILE.matcher(s.trim()).matches();
    }

    /** True for a mobile number of the China Unicom ranges. */
    public static boolean isValidPhone(String s) {
        return s != null && UNICOM.matcher(s.trim()).matches();
    }

    /** Links ("http(s)://..." or "www...." ) found in the text, in order. */
    public static ArrayList<CodeLabel> extractUrls(String text) {
        ArrayList<CodeLabel> list = new ArrayList<CodeLabel>();
        if (isEmpty(text))
            return list;
        Matcher m = Pattern.compile("(https?://|www\\.)[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]+").matcher(text);
        while (m.find()) {
            list.add(new CodeLabel(R.drawable.icon_websize, m.group(), 3));
        }
        return list;
    }

    public static List<CodeLabel> extractLinks(String text) {
        return extractUrls(text);
    }

    /**
     * Keeps a money text in shape while it is typed: at most maxInt digits before the point and
     * maxDecimal after it, no leading zeros, and ".5" becomes "0.5".
     */
    public static void limitDecimalInput(Editable s, int maxInt, int maxDecimal) {
        String tem = s.toString();
        int point = tem.indexOf(".");
        if (point == 0) {
            s.insert(0, "0");
            return;
        }
        if (tem.equals("00")) {
            s.delete(1, 2);
            return;
        }
        if (tem.startsWith("0") && tem.length() > 1 && (point == -1 || point > 1)) {
            s.delete(0, 1);
            return;
        }
        if (point < 0) {
            if (tem.length() > maxInt)
                s.delete(maxInt, tem.length());
            return;
        }
        if (point > maxInt) {
            s.delete(maxInt, point);
            return;
        }
        if (tem.length() - 1 - point > maxDecimal)
            s.delete(point + maxDecimal + 1, tem.length());
    }

    // ---- numbers and money ----

    private static BigDecimal toDecimal(String amount) {
        try {
            return new BigDecimal(amount.trim());
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    /** Cents to yuan with two decimals (rounded half up): "1234" gives "12.34". Blank gives "0.0". */
    public static String formatCents(String amount, int min) {
        if (isBlank(amount))
            return "0.0";
        return toDecimal(amount).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP).toString();
    }

    public static String formatPrice(String amount, int min) {
        return formatCents(amount, min);
    }

    /** Cents to yuan without trailing zeros: 1200 gives "12", 1250 gives "12.5". */
    public static String formatCount(int cents) {
        BigDecimal yuan = new BigDecimal(cents).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP);
        String s = yuan.stripTrailingZeros().toPlainString();
        return s;
    }

    public static String formatPrice(int cents) {
        return formatCount(cents);
    }

    public static String formatPercent(int cents) {
        return formatCents(String.valueOf(cents), 1);
    }

    public static String toCentsString(int cents) {
        return formatCents(String.valueOf(cents), 1);
    }

    /** Yuan to cents, cutting off digits after the second decimal: "12.345" gives "1234". */
    public static String toCentsString(String amount) {
        if (isBlank(amount))
            return "0";
        amount = amount.trim();
        int point = amount.indexOf(".");
        int length = amount.length();
        long cents;
        try {
            if (point == -1)
                cents = Long.valueOf(amount + "00");
            else if (length - point >= 3)
                cents = Long.valueOf(amount.substring(0, point + 3).replace(".", ""));
            else if (length - point == 2)
                cents = Long.valueOf(amount.substring(0, point + 2).replace(".", "") + "0");
            else
                cents = Long.valueOf(amount.substring(0, point + 1).replace(".", "") + "00");
        } catch (NumberFormatException e) {
            return "0";
        }
        return String.valueOf(cents);
    }

    public static String toPriceString(String amount) {
        return toCentsString(amount);
    }

    /** The amount divided by ten thousand, one decimal: "123456" gives "12.3". */
    public static String formatTenThousand(String amount) {
        if (isBlank(amount))
            return "0.0";
        return toDecimal(amount).divide(new BigDecimal(10000), 1, BigDecimal.ROUND_HALF_DOWN).toString();
    }

    /** The number with the given count of decimals (rounded half up). */
    public static String formatDecimal(String number, int scale) {
        if (isBlank(number))
            number = "0";
        return toDecimal(number).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static int bytesToInt(byte[] b) {
        int result = 0;
        for (int i = 0; i < 4; i++)
            result += (b[i] & 0xff) << ((3 - i) * 8);
        return result;
    }

    public static byte[] intToBytes(int v) {
        return new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }

    /** The first count values joined with '|'. */
    public static String joinIntArray(int[] values, int count) {
        if (values == null || count <= 0)
            return "";
        StringBuilder sb = new StringBuilder(count * 2);
        for (int i = 0; i < count && i < values.length; i++) {
            if (i > 0)
                sb.append('|');
            sb.append(values[i]);
        }
        return sb.toString();
    }

    /** The values from start to end (both included), each followed by '|'. */
    public static String joinIntArray(int[] values, int start, int end) {
        if (values == null || end < start)
            return "";
        StringBuilder sb = new StringBuilder((end - start + 1) * 2);
        for (int i = start; i <= end && i < values.length; i++)
            sb.append(values[i]).append('|');
        return sb.toString();
    }

    /** The values from start to end (both included) joined with '|'. */
    public static String joinIntArrayRange(int[] values, int start, int end) {
        if (values == null || end < start)
            return "";
        StringBuilder sb = new StringBuilder((end - start + 1) * 2);
        for (int i = start; i <= end && i < values.length; i++) {
            if (i > start)
                sb.append('|');
            sb.append(values[i]);
        }
        return sb.toString();
    }

    // ---- dates ----

    private static long toMillis(long time) {
        // Server times may come in seconds.
        return time > 0 && time < 523456789000L ? time * 1000L : time;
    }

    public static String formatDate(Date d) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(d);
    }

    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(new Date(toMillis(time)));
    }

    /** The time with the pattern, "yyyy-MM-dd HH:mm" when the pattern is blank. */
    public static String formatDate(long time, String pattern) {
        String realPattern = isBlank(pattern) ? "yyyy-MM-dd HH:mm" : pattern;
        return new SimpleDateFormat(realPattern, Locale.getDefault()).format(new Date(time));
    }

    public static String formatTime(long time, String pattern) {
        return formatDate(time, pattern);
    }

    public static String formatTime(Long time) {
        return time == null ? "" : formatDate(toMillis(time), "yyyy-MM-dd");
    }

    public static String formatFileTime(Date d) {
        return formatDate(d);
    }

    public static String formatTimestamp(long time) {
        return formatDate(toMillis(time), "yyyy-MM-dd HH:mm");
    }

    public static String convertDateFormat(String date, String fromPattern, String toPattern) {
        if (isBlank(date))
            return "";
        SimpleDateFormat formatter = new SimpleDateFormat(fromPattern, Locale.getDefault());
        try {
            Date d = formatter.parse(date);
            formatter.applyPattern(toPattern);
            return formatter.format(d);
        } catch (ParseException e) {
            return "";
        }
    }

    private static long startOfToday() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * A past time relative to now: seconds, minutes or hours ago within a day, "yesterday" or
     * "the day before" with the clock time, else the date. Future or non-positive times give "".
     */
    public static String formatRelativeTime(long time) {
        if (time <= 0)
            return "";
        time = toMillis(time);
        long now = System.currentTimeMillis();
        if (time > now + 60 * 1000L)
            return "";
        long dval = Math.max(now - time, 1000L);
        long today = startOfToday();
        Date old = new Date(time);
        String s;
        if (dval < 60 * 1000L)
            s = getContext().getString(R.string.time_seconds_ago, dval / 1000);
        else if (dval < 60 * 60 * 1000L)
            s = getContext().getString(R.string.time_minutes_ago, dval / (60 * 1000));
        else if (dval < 24 * 60 * 60 * 1000L)
            s = getContext().getString(R.string.time_hours_ago, dval / (60 * 60 * 1000));
        else if (today - time < 24 * 60 * 60 * 1000L)
            s = getContext().getString(R.string.time_yesterday, new SimpleDateFormat("HH:mm", Locale.getDefault()).format(old));
        else if (today - time < 2 * 24 * 60 * 60 * 1000L)
            s = getContext().getString(R.string.time_day_before_yesterday, new SimpleDateFormat("HH:mm", Locale.getDefault()).format(old));
        else
            s = new SimpleDateFormat("MM-dd", Locale.getDefault()).format(old);
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        c.setTimeInMillis(time);
        if (c.get(Calendar.YEAR) != year && dval >= 24 * 60 * 60 * 1000L)
            s = c.get(Calendar.YEAR) + "-" + s;
        return s;
    }

    public static String formatPostTime(long time) {
        return formatRelativeTime(time);
    }

    /** True when the two times lie on different days, at least one calendar day apart. */
    public static boolean isDayGap(long older, long newer) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(older);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(newer);
        return a.get(Calendar.YEAR) != b.get(Calendar.YEAR)
                || a.get(Calendar.DAY_OF_YEAR) != b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * With a time stamp (all digits): index 0 the day ("MM-dd", or the year when it is not this
     * year) and index 1 the clock time. With a user id: starts moving that user's old files in
     * the background and returns an empty pair.
     */
    public static String[] startTask(long timestamp) {
        return startTask(String.valueOf(timestamp));
    }

    public static String[] startTask(String value) {
        String[] times = new String[]{"", ""};
        if (isBlank(value))
            return times;
        if (value.matches("\\d+")) {
            long time;
            try {
                time = toMillis(Long.parseLong(value));
            } catch (NumberFormatException e) {
                return times;
            }
            Date d = new Date(time);
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            c.setTimeInMillis(time);
            times[0] = c.get(Calendar.YEAR) != year ? String.valueOf(c.get(Calendar.YEAR))
                    : new SimpleDateFormat("MM-dd", Locale.getDefault()).format(d);
            times[1] = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(d);
            return times;
        }
        Object thread = newInstance("app.util2.FileMigrateThread", value);
        if (thread instanceof Thread)
            ((Thread) thread).start();
        return times;
    }

    /** A draft name for the note type: the type's title followed by the current time. */
    public static String getDraftTitle(int noteType) {
        int res = noteType == 6 ? R.string.draft_jielong_str
                : noteType == 9 ? R.string.draft_together : R.string.draft_title;
        return getStringResource(res) + formatDate(new Date(System.currentTimeMillis()));
    }

    /**
     * The name itself when no existing name (with or without its extension) equals it, else the
     * name with "(1)", "(2)" ... added until it is unique.
     */
    public static String uniqueFileName(String[] existing, String name) {
        if (existing == null || existing.length == 0 || name == null)
            return name;
        String candidate = name;
        int count = 0;
        for (int i = 0; i < existing.length; i++) {
            String n = existing[i];
            if (n == null)
                continue;
            int dot = n.lastIndexOf('.');
            if (dot > 0)
                n = n.substring(0, dot);
            if (candidate.equals(n)) {
                count++;
                candidate = name + "(" + count + ")";
                i = -1;
            }
        }
        return candidate;
    }

    /** Removes a trailing ".du" (drawing data file) extension. */
    public static String stripDuSuffix(String name) {
        if (name != null && name.endsWith(".du"))
            return name.substring(0, name.length() - 3);
        return name;
    }

    // ---- resources, toasts and dialogs ----

    public static String getStringResource(int resId) {
        return getContext().getResources().getString(resId);
    }

    public static String getResString(int resId) {
        return getStringResource(resId);
    }

    public static int getResColor(int resId) {
        return getContext().getResources().getColor(resId);
    }

    public static int getColor3(int resId) {
        return getResColor(resId);
    }

    public static int getPaintModeValue(int resId) {
        return getResColor(resId);
    }

    public static String[] getStringArray3(int resId) {
        return getContext().getResources().getStringArray(resId);
    }

    private static void toast(final Context context, final CharSequence text, final int duration) {
        if (text == null)
            return;
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Context ctx = context != null ? context.getApplicationContext() : getContext();
                if (ctx == null)
                    ctx = context;
                if (sToast != null)
                    sToast.cancel();
                sToast = Toast.makeText(ctx, text, duration);
                sToast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper())
            show.run();
        else
            mainHandler().post(show);
    }

    public static void showToast(Context context, String text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    /** Shows the text; a duration of Toast.LENGTH_LONG (1) shows it long. */
    public static void showToast(Context context, String text, int duration) {
        toast(context, text, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId) {
        showToastRes(context, resId);
    }

    public static void showToastRes(Context context, int resId) {
        Context ctx = context != null ? context : getContext();
        toast(ctx, ctx.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showResToast(Context context, int resId) {
        showToastRes(context, resId);
    }

    public static void displayToast(int resId) {
        showToastRes(getContext(), resId);
    }

    /** Tells the user that the text holds characters that are not allowed. */
    public static void showSpecialCharToast(Context context) {
        toast(context, context.getString(R.string.special_character), Toast.LENGTH_LONG);
    }

    public static void showCharsInputErrorToast(Context context) {
        showSpecialCharToast(context);
    }

    /**
     * Shows the shared progress dialog with the message; a second call while it shows does
     * nothing. The handler, when given, gets message 1000 after 30 seconds as a time-out.
     */
    public static void showProgressDialog(Context context, Handler handler, int resId) {
        showProgress(context, handler, resId, true);
    }

    /** Like showProgressDialog, but the dialog cannot be cancelled by the user. */
    public static void showProgressDialog2(Context context, Handler handler, int resId) {
        showProgress(context, handler, resId, false);
    }

    public static void showCommonDialog(Context context, Handler handler, int resId) {
        showProgressDialog(context, handler, resId);
    }

    public static void showLoading(Context context, Handler handler, int resId) {
        showProgressDialog(context, handler, resId);
    }

    public static void showLoadingDialog(Context context, Handler handler, int resId) {
        showProgressDialog(context, handler, resId);
    }

    /** The progress dialog with a message text; the last two values are not used. */
    public static void showLoadingDialog(Context context, String message, Object unused1, Object unused2) {
        if (sCommonDialog != null && sCommonDialog.isShowing())
            return;
        try {
            ProgressDialog dialog = new ProgressDialog(context);
            dialog.setMessage(message);
            dialog.setCancelable(true);
            sCommonDialog = dialog;
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void showProgress(Context context, Handler handler, int resId, boolean cancelable) {
        try {
            // counter is 1 while the shared dialog shows; DialogDismissCleaner takes it back.
            if (counter != 0 && sCommonDialog != null && sCommonDialog.isShowing())
                return;
            ProgressDialog dialog = new ProgressDialog(context);
            if (resId != 0)
                dialog.setMessage(context.getString(resId));
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.setOnDismissListener(new DialogDismissCleaner());
            sCommonDialog = dialog;
            counter = 1;
            if (handler != null)
                handler.sendEmptyMessageDelayed(1000, 30 * 1000L);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Closes the shared progress dialog, if one shows. */
    public static void dismissCommonDialog() {
        try {
            if (sCommonDialog != null && sCommonDialog.isShowing())
                sCommonDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        sCommonDialog = null;
    }

    public static void dismissLoading() {
        dismissCommonDialog();
    }

    /** Called when a dialog shown on top of the progress dialog closes. */
    public static void popCounter() {
        if (counter > 0)
            counter--;
    }

    /** Shows the recover (redo) button as a popup under the anchor view. */
    public static void showRecoverPopup(Context context, View.OnClickListener listener, View anchor) {
        if (sPopup != null)
            return;
        ImageView button = new ImageView(context);
        button.setImageResource(R.drawable.recover);
        button.setOnClickListener(listener);
        sPopup = new PopupWindow(button, anchor.getWidth(), anchor.getHeight(), true);
        sPopup.setBackgroundDrawable(new ColorDrawable(0));
        sPopup.setFocusable(false);
        sPopup.setOutsideTouchable(false);
        int[] coord = new int[2];
        anchor.getLocationOnScreen(coord);
        sPopup.showAtLocation(anchor, Gravity.BOTTOM | Gravity.LEFT, coord[0], anchor.getHeight() + 3);
    }

    public static void dismissPopup() {
        if (sPopup != null && sPopup.isShowing())
            sPopup.dismiss();
        sPopup = null;
    }

    /** Shows the colour preview of the eye-dropper over the drawing view at (x, y). */
    public static void showColorPicker(Context context, View parent, int x, int y) {
        parent.getLocationInWindow(sColorParentLocation);
        sColorView = new ImageView(context);
        sColorView.setImageResource(R.drawable.getcolor_color);
        int size = context.getResources().getDisplayMetrics().widthPixels / 2;
        sColorPopup = new PopupWindow(sColorView, size, size, false);
        sColorPopup.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
    }

    /** Moves the eye-dropper preview to (x, y) and tints it with the picked colour. */
    public static void updateColorPicker(Context context, View parent, int x, int y, int color) {
        if (sColorPopup == null) {
            showColorPicker(context, parent, x, y);
            return;
        }
        int offsetX = x - sColorPopup.getWidth() / 2 + sColorParentLocation[0];
        int offsetY = y - sColorPopup.getHeight() / 2 + sColorParentLocation[1];
        sColorView.setColorFilter(color);
        if (sColorPopup.isShowing())
            sColorPopup.update(offsetX, offsetY, -1, -1);
        else
            sColorPopup.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
    }

    public static void showGlColorPicker(Context context, View parent, int x, int y) {
        showColorPicker(context, parent, x, y);
    }

    public static void updateGlColorPicker(Context context, View parent, int x, int y, int color) {
        updateColorPicker(context, parent, x, y, color);
    }

    /** Closes the eye-dropper preview. */
    public static void dismissCopyPopup() {
        if (sColorPopup != null && sColorPopup.isShowing())
            sColorPopup.dismiss();
        sColorPopup = null;
    }

    public static void dismissPopupWindow() {
        dismissCopyPopup();
    }

    /** Takes the click handlers off the size and transparency bars of a drawing screen. */
    public static void clearRelativeClicks(Activity activity) {
        View size = activity.findViewById(R.id.size_relative);
        if (size != null)
            size.setOnClickListener(null);
        View tran = activity.findViewById(R.id.tran_relative);
        if (tran != null)
            tran.setOnClickListener(null);
    }

    /**
     * Shows a first-use guide once per key while the guide setting is on: the images are set and
     * the guide view shown; after that (or with guides off) the guide view is hidden.
     */
    public static void showGuide(View guide, String key, ImageView image, int imageRes, ImageView button, int buttonRes) {
        SharedPreferences sp = prefs();
        if (sp.getBoolean("novice_guide_flag", true) && sp.getInt(key, 0) < 1) {
            sp.edit().putInt(key, sp.getInt(key, 0) + 1).commit();
            try {
                if (image != null && imageRes != 0)
                    image.setImageResource(imageRes);
                if (button != null && buttonRes != 0)
                    button.setImageResource(buttonRes);
                guide.setVisibility(View.VISIBLE);
            } catch (OutOfMemoryError e) {
                System.gc();
            }
        } else {
            guide.setVisibility(View.GONE);
        }
    }

    public static void showNoviceGuide(View guide, String key, ImageView image, int imageRes, ImageView button, int buttonRes) {
        showGuide(guide, key, image, imageRes, button, buttonRes);
    }

    /**
     * Sets a drawable of dp size on a side of the text view: 0 left, 1 top, 2 right, 3 bottom;
     * -1 removes all drawables.
     */
    public static void setTextDrawable(Context context, TextView view, int drawableRes, int sizeDp, int direction) {
        if (direction == -1) {
            view.setCompoundDrawables(null, null, null, null);
            return;
        }
        Drawable drawable = context.getResources().getDrawable(drawableRes);
        int size = dpToPx(context, sizeDp);
        drawable.setBounds(0, 0, size, size);
        view.setCompoundDrawables(direction == 0 ? drawable : null, direction == 1 ? drawable : null,
                direction == 2 ? drawable : null, direction == 3 ? drawable : null);
    }

    public static void setCompoundDrawable(Context context, TextView view, int drawableRes, int sizeDp, int direction) {
        setTextDrawable(context, view, drawableRes, sizeDp, direction);
    }

    // ---- keyboard and clipboard ----

    public static void hideKeyboard(Context context, View view) {
        if (view == null)
            return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftInput(Context context, View view) {
        hideKeyboard(context, view);
    }

    public static void showKeyboard(View view) {
        if (view == null)
            return;
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.showSoftInput(view, 0);
    }

    public static void showSoftInput(View view) {
        showKeyboard(view);
    }

    /** Focuses the view and opens the keyboard for it 300 ms later. */
    public static void postDelayedAction(final View view) {
        if (view == null)
            return;
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(view);
            }
        }, 300L);
    }

    /** Opens the keyboard for a freshly shown input, like postDelayedAction. */
    public static void setBlurRadius(View view) {
        postDelayedAction(view);
    }

    /** Puts the text on the clipboard: type 1 as plain text, type 2 as a link. */
    public static void copyToClipboard(Context context, String content, int type) {
        Context ctx = context != null ? context : getContext();
        ClipboardManager clip = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clip == null)
            return;
        if (content == null)
            content = "";
        ClipData data = type == 2 ? ClipData.newRawUri("copy", android.net.Uri.parse(content))
                : ClipData.newPlainText("copy", content);
        clip.setPrimaryClip(data);
    }

    public static void copyToClipboard(String content, int type) {
        copyToClipboard(getContext(), content, type);
    }

    public static void copyText(String content, int type) {
        copyToClipboard(getContext(), content, type);
    }

    public static void copyUrl(String content, int type) {
        copyToClipboard(getContext(), content, type);
    }

    /** Users below grade 3 get the fixed praise text on the clipboard instead of their copy. */
    public static void showVeryGoodHint() {
        if (prefInt("my_grade", 0) < 3)
            copyToClipboard(getContext(), getStringResource(R.string.very_good), 1);
    }

    /** Full class name of the activity on top of this app's task, "" when it cannot be told. */
    @SuppressWarnings("deprecation")
    public static String getTopActivityName(Context context) {
        try {
            android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<android.app.ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null)
                return tasks.get(0).topActivity.getClassName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentActivity != null ? currentActivity.getClass().getName() : "";
    }

    // ---- sizes ----

    public static int dpToPx(Context context, float dp) {
        Context ctx = context != null ? context : getContext();
        return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /** Width and height of the display in pixels. */
    public static int[] getScreenSizePx(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int[] getScreenSize(Context context) {
        return getScreenSizePx(context);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Height for a width at the note's aspect ratio (width / height). */
    public static int calcHeightByRatio(int width, float aspectRatio) {
        if (aspectRatio <= 0)
            return width;
        return (int) (width / aspectRatio);
    }

    public static int calcNoteHeight(int width, Note note) {
        return note == null ? width : calcHeightByRatio(width, note.getAspectratio());
    }

    // ---- drawing boards and brushes ----

    /**
     * Preference keys and defaults of a brush: size key, alpha key, default size, default alpha.
     * Unknown modes give four nulls.
     */
    public static String[] getBrushPresetParams(int paintMode) {
        switch (paintMode) {
            case 1: return new String[]{"blur_size", "blur_alpha", "5", "255"};
            case 4: return new String[]{"pencil_size", "pencil_alpha", "1", "255"};
            case 5: return new String[]{"pen_size", "pen_alpha", "3", "255"};
            case 6: return new String[]{"ping_size", "ping_alpha", "4", "255"};
            case 7: return new String[]{"marker_size", "marker_alpha", "3", "204"};
            case 8: return new String[]{"crayon_size", "crayon_alpha", "10", "255"};
            case 9: return new String[]{"oil_size", "oil_alpha", "1", "255"};
            case 10: return new String[]{"eraser_size", "eraser_alpha", "1", "255"};
            case 11: return new String[]{"water_size", "water_alpha", "10", "255"};
            case 12: return new String[]{"heraser_size", "heraser_alpha", "1", "255"};
            case 15: return new String[]{"normal_size", "normal_alpha", "1", "255"};
            case 16: return new String[]{"line_size", "line_alpha", "1", "255"};
            case 17: return new String[]{"light_size", "light_alpha", "3", "255"};
            case 18: return new String[]{"crayon2_size", "crayon2_alpha", "10", "255"};
            case 19: return new String[]{"charcoal_size", "charcoal_alpha", "3", "255"};
            case 20: return new String[]{"leaf_size", "leaf_alpha", "0", "255"};
            case 21: return new String[]{"leraser_size", "leraser_alpha", "0", "255"};
            default: return new String[4];
        }
    }

    public static String[] getPaintParamKeys(int paintMode) {
        return getBrushPresetParams(paintMode);
    }

    /** Loads the stored size and alpha of the brush into the current paint of the GL boards. */
    public static void applyBrushSettings(int paintMode) {
        String[] key = getBrushPresetParams(paintMode);
        Object info = callStatic("com.lanberix.openglnew.bean.CurrentPaintInfo", "get");
        if (info == null)
            return;
        if (!isBlank(key[0]))
            callMethod(info, "setWidth", prefInt(key[0], Integer.parseInt(key[2])));
        if (!isBlank(key[1]))
            callMethod(info, "setAlpha", prefInt(key[1], Integer.parseInt(key[3])));
    }

    /** Leaving the pencil mode of the canvas boards restores the alpha saved before it. */
    public static void applyColorChange() {
        app.brush.PaintHistory history = app.brush.PaintHistory.getInstance();
        if (history.offsetY == 4)
            history.opacity = history.fillAlpha;
        setStaticField("com.lanberix.huabar.ui.FrontView", "mIsChangeColor", Boolean.TRUE);
    }

    /** Mask filter 1 blurs the paint with the width as radius; any other value removes it. */
    public static void applyBlurMask(int maskFilter, int width, Paint paint) {
        if (paint == null)
            return;
        if (maskFilter == 1)
            paint.setMaskFilter(new BlurMaskFilter(width == 0 ? 1 : width, BlurMaskFilter.Blur.NORMAL));
        else
            paint.setMaskFilter(null);
    }

    /** Icon of the brush mode. */
    public static int getBrushDrawableRes(int paintMode) {
        switch (paintMode) {
            case 1: return R.drawable.paint_brush_blur;
            case 10: return R.drawable.paint_brush_eraser;
            case 8: return R.drawable.paint_brush_crayon;
            case 5: return R.drawable.paint_brush_pen;
            case 7: return R.drawable.paint_brush_marker;
            case 19: return R.drawable.paint_brush_crayon2;
            case 12: return R.drawable.paint_brush_heraser;
            case 17: return R.drawable.paint_brush_light;
            case 4:
            case 6: return R.drawable.paint_brush_pencil;
            case 16: return R.drawable.paint_brush_line;
            case 9: return R.drawable.paint_brush_brush;
            case 11: return R.drawable.paint_brush_water;
            case 18: return R.drawable.paint_brush_charcoal;
            case 20: return R.drawable.paint_brush_leaf;
            case 21: return R.drawable.paint_brush_eraser_leaf;
            default: return R.drawable.paint_brush_normal;
        }
    }

    /** Image uri of the brush icon, for drawee views. */
    public static String getBrushIconPath(Context context, int paintMode) {
        return "res:///" + getBrushDrawableRes(paintMode);
    }

    /** Display name of the brush mode. */
    public static String getBrushName(Context context, int paintMode) {
        int res;
        switch (paintMode) {
            case 1: res = R.string.blur_paint; break;
            case 4:
            case 6: res = R.string.paint_pencil; break;
            case 5: res = R.string.paint_pen; break;
            case 7: res = R.string.paint_marker; break;
            case 8: res = R.string.paint_crayon; break;
            case 9: res = R.string.paint_oil; break;
            case 10:
            case 12:
            case 21: res = R.string.per_eraser; break;
            case 11: res = R.string.paint_water; break;
            case 17: res = R.string.paint_light; break;
            case 18: res = R.string.paint_charcoal; break;
            case 19: res = R.string.paint_crayon2; break;
            case 20: res = R.string.expend_paint; break;
            default: res = R.string.paint_normal; break;
        }
        return (context != null ? context : getContext()).getString(res);
    }

    /**
     * Default layer count of a canvas: fifteen screens of pixels divided by the canvas area,
     * between 3 and 20 (5 for an empty canvas).
     */
    public static int computeMaxLayers(Context context, int width, int height) {
        int[] screen = getScreenSizePx(context != null ? context : getContext());
        int screenArea = screen[0] * screen[1] * 15;
        int area = width * height;
        int num = area != 0 ? screenArea / area : 5;
        return Math.max(3, Math.min(20, num));
    }

    public static int calcMaxLayers(int width, int height) {
        return computeMaxLayers(getContext(), width, height);
    }

    public static int computeLayerLimit(int width, int height) {
        return computeMaxLayers(getContext(), width, height);
    }

    /** Makes sure the folder of the downloaded brush files exists and returns it. */
    public static String initBrushCachePath() {
        if (sBrushCachePath == null)
            sBrushCachePath = getStorageRoot() + "/huaba/brush/" + getUsernameBase() + "/";
        File dir = new File(sBrushCachePath);
        if (!dir.exists())
            dir.mkdirs();
        return sBrushCachePath;
    }

    /**
     * Shows the board's welcome dialog once (first start of the GL boards). Returns true when it
     * was shown, so the caller waits for it.
     */
    public static boolean showWelcomeDialog(Context context, boolean is3D) {
        SharedPreferences sp = prefs();
        if (!sp.getBoolean("key_show_welcome_dialog", true))
            return false;
        Object dialog = newInstance("com.lanberix.openglnew.dialog.XuanZhuWelcomeDialog", context);
        if (dialog == null)
            return false;
        sp.edit().putBoolean("key_show_welcome_dialog", false).commit();
        callMethod(dialog, "setRemindText", is3D ? "欢迎来到玄珠3D!" : "欢迎来到玄珠!");
        callMethod(dialog, "show");
        return true;
    }

    /** Tells the user once that the custom brush is on trial. */
    public static void showCbTryBrushDialog(Context context) {
        SharedPreferences sp = prefs();
        if (sp.getBoolean("key_show_cb_try_tip", true)) {
            sp.edit().putBoolean("key_show_cb_try_tip", false).commit();
            toast(context, context.getString(R.string.per_try_custom_brush), Toast.LENGTH_LONG);
        }
    }

    /** Tells the user once how the leaf brush is used. */
    public static void showLeafBrushDialog(Context context) {
        SharedPreferences sp = prefs();
        if (sp.getBoolean("key_show_leaf_tip", true)) {
            sp.edit().putBoolean("key_show_leaf_tip", false).commit();
            toast(context, context.getString(R.string.expend_paint), Toast.LENGTH_LONG);
        }
    }

    /** Delay between replayed strokes, in milliseconds. */
    public static int getLimit() {
        return sPlayLimit;
    }

    public static void setLimit(int limit) {
        sPlayLimit = limit;
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    /** Drawing and posting need at least 5 points. */
    public static boolean hasEnoughPoints() {
        return prefInt("my_points", 0) >= 5;
    }

    /**
     * Takes the points from the stored balance and returns the rest; when the balance is too
     * small nothing is taken and -1 is returned.
     */
    public static int deductPoints(int points) {
        int rest = prefInt("my_points", 0) - points;
        if (rest >= 0) {
            prefs().edit().putInt("my_points", rest).commit();
            return rest;
        }
        return -1;
    }

    /** Marks the daily task as done today. */
    public static void markTaskDone(int taskId) {
        prefs().edit().putString("task_done_" + taskId, formatDate(System.currentTimeMillis(), "yyyyMMdd")
                + "|" + getUsernameBase()).commit();
    }

    // ---- classes, labels and plates ----

    private static String findClassName(List<AppreciationClassifyBean> list, int classId) {
        if (list != null) {
            for (AppreciationClassifyBean bean : list) {
                if (bean != null && bean.getClassid() == classId)
                    return bean.getClassinfo();
            }
        }
        return "";
    }

    /** Name of a note class id, "" when it is not known. */
    public static String getClassName(Integer classId) {
        if (classId == null)
            return "";
        String name = findClassName(classifyList, classId);
        if (isEmpty(name))
            name = findClassName(classifyList3, classId);
        return name == null ? "" : name;
    }

    public static String getClassInfo(Integer classId) {
        return getClassName(classId);
    }

    public static String getStyleName(int classId) {
        return getClassName(classId);
    }

    public static String getCategoryName(int classId) {
        return getClassName(classId);
    }

    /** Name of a book label id, "" when it is not known. */
    public static String getLabelName(Integer classId) {
        if (classId == null)
            return "";
        String name = findClassName(classifyList2, classId);
        return name == null ? "" : name;
    }

    private static AppreciationClassifyBean newClassify(int id, String info, int image) {
        AppreciationClassifyBean bean = new AppreciationClassifyBean();
        bean.setClassid(id);
        bean.setClassinfo(info);
        bean.setNativeImageId(image);
        return bean;
    }

    /** The "hot" entry of the square (class 0). */
    public static AppreciationClassifyBean createHotClassify(Context context) {
        return newClassify(0, "热门", 0);
    }

    /** The book list entry of the square (class 109). */
    public static AppreciationClassifyBean createBookListClassify(Context context) {
        return newClassify(109, context.getString(R.string.book_list), 0);
    }

    /** The curved square entry (class 102) with six empty notes. */
    public static AppreciationClassifyBean getDefaultClassify(Context context) {
        AppreciationClassifyBean bean = newClassify(102, context.getString(R.string.square_curved_str),
                R.drawable.square_curved);
        ArrayList<Note> notes = new ArrayList<Note>();
        for (int i = 0; i < 6; i++)
            notes.add(new Note());
        bean.setNoteList(notes);
        return bean;
    }

    /** The fixed classes of the square. */
    public static ArrayList<AppreciationClassifyBean> getSquareClassifies(Context context) {
        ArrayList<AppreciationClassifyBean> list = new ArrayList<AppreciationClassifyBean>();
        list.add(newClassify(103, context.getString(R.string.square_painting_art_str), R.drawable.square_painting_art));
        list.add(newClassify(105, context.getString(R.string.square_chain_game_str), R.drawable.square_chain_game));
        list.add(newClassify(101, context.getString(R.string.square_national_customs_str), R.drawable.square_national_customs));
        list.add(newClassify(104, context.getString(R.string.square_cartoon_str), R.drawable.square_cartoon));
        list.add(newClassify(107, context.getString(R.string.square_children_paint_str), R.drawable.square_children_paint));
        list.add(newClassify(106, context.getString(R.string.square_course_str), R.drawable.square_course));
        return list;
    }

    /** Name of a forum plate id; unknown ids give the anonymous plate's name. */
    public static String getPlayerName(Context context, int plateId) {
        int res;
        switch (plateId) {
            case 20001: res = R.string.high_player; break;
            case 20005: res = R.string.water_player; break;
            case 20004: res = R.string.young_player; break;
            case 20006: res = R.string.study_player; break;
            case 20003: res = R.string.together_player; break;
            case 20002: res = R.string.two_player; break;
            case 20008: res = R.string.yuegao_plate; break;
            case 10002: res = R.string.device_player; break;
            default: res = R.string.anno_player; break;
        }
        return context.getResources().getString(res);
    }

    public static String getPlateName(Context context, int plateId) {
        return getPlayerName(context, plateId);
    }

    // ---- web pages of agreements ----

    private static final String SERVLET_URL = com.lanberix.huabar.http.ServerAddress.map("http://api.server.example:8900/RegisterDemo1/servlet/");

    /** Copyright agreement page of a note for a user; type "check" only shows it. */
    public static String buildCopyrightUrl(String noteId, String jid, String type) {
        return new StringBuilder(SERVLET_URL).append("GetCopyrightAgreement?noteid=").append(noteId)
                .append("&jid=").append(urlEncode(appendAppFolder(jid))).append("&type=").append(type).toString();
    }

    public static String buildCopyrightAgreementUrl(String noteId, String jid, String type) {
        return buildCopyrightUrl(noteId, jid, type);
    }

    public static String getCopyrightAgreementUrl(String noteId, String jid, String type) {
        return buildCopyrightUrl(noteId, jid, type);
    }

    /** Commission agreement page of a note and order, for the signed-in user. */
    public static String getManuscriptAgreementUrl(String noteId, String orderId) {
        return new StringBuilder(SERVLET_URL).append("GetCustomAgreement?noteid=").append(noteId)
                .append("&jid=").append(urlEncode(getUserDirectory())).append("&orderid=").append(orderId).toString();
    }

    public static String getCustomizedAgreementUrl(String noteId, String orderId) {
        return getManuscriptAgreementUrl(noteId, orderId);
    }

    public static String buildCustomizedAgreementUrl(String noteId, String orderId) {
        return getManuscriptAgreementUrl(noteId, orderId);
    }

    // ---- flowers, friends and login ----

    /**
     * Gives one flower to a note of another user through the request layer; the handler gets the
     * reply. Own notes only show a toast.
     */
    public static void sendFlower(Context context, Handler handler, int noteId, String noteTitle, String authorJid, int noteType) {
        if (isBlank(authorJid))
            return;
        String account = pref("account_username", "");
        if (authorJid.equals(appendAppFolder(account))) {
            showToastRes(context, R.string.note_not_support_self);
            return;
        }
        callRequest("actionNote", handler, account, noteId, 2, "1", getNicknameOrUsername(), noteTitle,
                authorJid, noteType);
    }

    /**
     * Offers to give more flowers to a note: members (identity 21) whose grade is above the
     * note's flower count and who have enough points choose the count in a dialog, which sends
     * it through SendFlowerClickListener (created by name, like the other request-layer joins).
     * With showAtFirst 1 the dialog opens only while the user has not turned it off.
     */
    public static void checkAndGiveFlower(final Context context, Handler handler, int identity, int showAtFirst,
                                          int noteId, String noteTitle, String authorJid, int flowerNum, int noteType) {
        if (identity != 21)
            return;
        final int grade = prefInt("my_grade", 0) + 1;
        if (grade - flowerNum <= 0)
            return;
        if (prefInt("my_points", 0) <= (grade - flowerNum) * 2) {
            showToastRes(context, R.string.privilege_no_enough_points);
            return;
        }
        if (showAtFirst == 1 && !prefs().getBoolean("showatfirst", true))
            return;
        final int max = grade - flowerNum;
        flowerCount = 1;
        android.widget.LinearLayout layout = new android.widget.LinearLayout(context);
        layout.setOrientation(android.widget.LinearLayout.VERTICAL);
        int pad = dpToPx(context, 16);
        layout.setPadding(pad, pad, pad, pad);
        final TextView countView = new TextView(context);
        countView.setText(String.valueOf(flowerCount));
        countView.setGravity(Gravity.CENTER);
        layout.addView(countView);
        android.widget.SeekBar bar = new android.widget.SeekBar(context);
        bar.setMax(max);
        bar.setProgress(flowerCount);
        bar.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
                flowerCount = progress;
                countView.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
            }
        });
        layout.addView(bar);
        final android.widget.CheckBox showFirst = new android.widget.CheckBox(context);
        showFirst.setChecked(prefs().getBoolean("showatfirst", true));
        showFirst.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
                prefs().edit().putBoolean("showatfirst", isChecked).commit();
            }
        });
        layout.addView(showFirst);
        android.widget.Button confirm = new android.widget.Button(context);
        confirm.setText(android.R.string.ok);
        Object sender = newInstance("app.util2.SendFlowerClickListener", handler, noteId, noteTitle, authorJid, noteType, context);
        if (sender instanceof View.OnClickListener)
            confirm.setOnClickListener((View.OnClickListener) sender);
        layout.addView(confirm);
        android.widget.Button cancel = new android.widget.Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new DismissPopupListener());
        layout.addView(cancel);
        if (giveFlowerDialog != null && giveFlowerDialog.isShowing())
            giveFlowerDialog.dismiss();
        giveFlowerDialog = new Dialog(context);
        giveFlowerDialog.setContentView(layout);
        giveFlowerDialog.setCancelable(true);
        giveFlowerDialog.show();
    }

    /** Plays the flower sound and the flower animation on the icon and the count text. */
    public static void playFlowerAnimation(Context context, SoundPlayer soundPlayer, View icon, TextView countView) {
        if (soundPlayer != null)
            soundPlayer.playSound(R.raw.flower, 0);
        countView.setTextColor(0xffee7473);
        AnimationSet iconAnim = new AnimationSet(true);
        iconAnim.addAnimation(new ScaleAnimation(1f, 1.5f, 1f, 1.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f));
        iconAnim.setDuration(400);
        icon.startAnimation(iconAnim);
        AnimationSet numAnim = new AnimationSet(true);
        numAnim.addAnimation(new TranslateAnimation(0, 0, 0, -dpToPx(context, 30)));
        numAnim.addAnimation(new AlphaAnimation(1f, 0f));
        numAnim.setDuration(800);
        countView.startAnimation(numAnim);
    }

    /**
     * Asks for a message and sends a friend request to the jid (SendRequestClickListener does
     * the sending).
     */
    public static void addFriend(Context context, Object xmppFacade, String jid, String nickname) {
        Object dialog = newInstance("com.lanberix.huabar.mode.CommonDialog", context);
        if (!(dialog instanceof Dialog))
            return;
        final Dialog d = (Dialog) dialog;
        callMethod(d, "setTitle", R.string.remark_);
        android.widget.LinearLayout layout = new android.widget.LinearLayout(context);
        layout.setOrientation(android.widget.LinearLayout.VERTICAL);
        EditText edit = new EditText(context);
        edit.setHint(R.string.my_remark_info);
        layout.addView(edit);
        android.widget.Button confirm = new android.widget.Button(context);
        confirm.setText(android.R.string.ok);
        Object listener = newInstance("app.util2.SendRequestClickListener", edit, jid, nickname, context, d);
        if (listener instanceof View.OnClickListener)
            confirm.setOnClickListener((View.OnClickListener) listener);
        layout.addView(confirm);
        android.widget.Button cancel = new android.widget.Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        layout.addView(cancel);
        d.setContentView(layout);
        d.setCancelable(true);
        d.show();
    }

    /** Signs in again with the stored account and password; the handler gets the reply. */
    public static void autoLogin(Context context, Handler handler) {
        String account = pref("account_username", "");
        String password = pref("account_password", "");
        callRequest("autoLogin", context, handler, account, password);
    }

    /** Opens the main page after a sign-up and closes the sign-up screen. */
    public static void openHomePage(Activity activity, int tab) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.lanberix.huabar.new_version.main.activity.MainPageActivity");
        intent.putExtra("tab", tab);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    /** Shares the text and, when the file exists, the image through the system share sheet. */
    public static void showSharePopup(Activity activity, View anchor, String title, String content, String url,
                                      String imagePath, boolean showReport, boolean showCopy) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        String text = isBlank(url) ? content : content + " " + url;
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        File image = isBlank(imagePath) ? null : new File(imagePath);
        if (image != null && image.exists()) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, android.net.Uri.fromFile(image));
        } else {
            intent.setType("text/plain");
        }
        try {
            activity.startActivity(Intent.createChooser(intent, title));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Clears the load-more state of the list after a failed request. */
    public static void resetLoadMore(Object listView) {
        callMethod(listView, "stopLoadMore");
    }

    // ---- note playback and downloads ----

    /**
     * Opens the player of the note: the new GL player for play way 2, the old GL player for play
     * way 1 and notes drawn on iOS, else the canvas player.
     */
    public static void playNote(Context context, Note note, int noteId) {
        String player;
        String device = note.getDevice() == null ? "" : note.getDevice().toLowerCase(Locale.getDefault());
        if (note.getPlayway() == 2)
            player = "com.lanberix.openglnew.NewOpenglRead";
        else if (note.getPlayway() == 1 || device.contains("iphone") || device.contains("ipad") || device.contains("ios"))
            player = "com.lanberix.opengl.play.NoteReadActivity1";
        else
            player = "com.lanberix.huabar.ui.NoteReadActivity";
        Intent i = new Intent();
        i.setClassName(context, player);
        i.putExtra("jid", note.getNoteAuthorId());
        i.putExtra("dtauthjid", note.getDtauthjid());
        i.putExtra("noteType", note.getNoteType());
        i.putExtra("noteId", noteId);
        i.putExtra("notesize", note.getNoteSize());
        i.putExtra("notetime", note.getNoteCreateTime());
        i.putExtra("dtauthor", note.getDtauthnick());
        i.putExtra("noteurl", note.getNoteUrl());
        String author = note.getNoteAuthor();
        String headUrl = note.getNoteAuthorPhoto();
        if (note.isAnno()) {
            author = getStringResource(R.string.anno_user);
            headUrl = "res:///2131166578";
        }
        i.putExtra("noteauthor", author);
        i.putExtra("notetitle", note.getNoteTitle());
        i.putExtra("noteauthorurl", headUrl);
        i.putExtra("notebrief", note.getNotebrief());
        i.putExtra("watermark", note.getWatermark());
        i.putExtra("device", note.getDevice());
        i.putExtra("strokecount", note.getStrokecount());
        i.putExtra("watcherJID", getUserDirectory());
        i.putExtra("voice", note.getVoicePath());
        i.putExtra("notestatus", note.getNotestatus());
        i.putExtra("fnotestatus", note.getDtnotestatus());
        i.putExtra("fnoteid", note.getDrawnoteidlist());
        i.putExtra("fnotesize", note.getDtnotesize());
        i.putExtra("backgroundurl", note.getDtnotestatus() != 0 ? note.getDtmaxurl() : note.getForiginalurl());
        i.putExtra("code", note.getEngineVersion());
        if (!(context instanceof Activity))
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    public static void openNoteReader(Context context, Note note, int noteId) {
        playNote(context, note, noteId);
    }

    /** Saves the note's large image to the gallery in the background (ImageDownloadThread). */
    public static void downloadHdImage(Note note, int noteId) {
        if (loading)
            return;
        showToastRes(getContext(), R.string.hd_start_download);
        Object thread = newInstance("app.util2.ImageDownloadThread", note, noteId);
        if (thread instanceof Thread)
            ((Thread) thread).start();
    }

    public static void startDownload(Note note, int noteId) {
        downloadHdImage(note, noteId);
    }

    public static void startHdDownload(Note note, int noteId) {
        downloadHdImage(note, noteId);
    }

    // ---- bitmaps ----

    public static boolean isBitmapUsable(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();
    }

    /**
     * The bitmap scaled to fit maxWidth x maxHeight (aspect kept; the width is rounded down to a
     * multiple of 4). A bitmap that already fits exactly is copied. Null or recycled gives null.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (!isBitmapUsable(bitmap))
            return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scale = Math.min(maxWidth / (float) width, maxHeight / (float) height);
        if (scale == 1.0f)
            return bitmap.copy(Bitmap.Config.ARGB_8888, true);
        int scaledWidth = (int) (scale * width);
        int remainder = scaledWidth % 4;
        if (remainder != 0 && scaledWidth > remainder)
            scale = (scaledWidth - remainder) / (float) width;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /** The bitmap scaled to exactly the given size. Null or recycled gives null. */
    public static Bitmap scaleBitmap2(Bitmap bitmap, int width, int height) {
        if (!isBitmapUsable(bitmap) || width <= 0 || height <= 0)
            return null;
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * A mutable ARGB copy of the bitmap made through a file in the cache folder, so the copy does
     * not need a second bitmap's worth of memory at once. The source is recycled when asked.
     */
    public static Bitmap copyBitmapViaFile(Context context, Bitmap src, boolean recycleSrc) {
        if (!isBitmapUsable(src))
            return null;
        File file = new File((context != null ? context : getContext()).getCacheDir(), "tmp_copy.png");
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(file));
            src.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(out);
        }
        if (recycleSrc)
            src.recycle();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inMutable = true;
        Bitmap copy = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        file.delete();
        return copy;
    }

    /** Writes the bitmap to path/name (replacing an older file); true when it was written. */
    public static boolean saveBitmap(Bitmap bitmap, String path, String name, Bitmap.CompressFormat format, int quality) {
        if (!isBitmapUsable(bitmap) || isBlank(path) || isBlank(name))
            return false;
        File dir = new File(path);
        if (!dir.exists())
            dir.mkdirs();
        File file = new File(dir, name);
        OutputStream out = null;
        boolean ok = false;
        try {
            out = new BufferedOutputStream(new FileOutputStream(file));
            ok = bitmap.compress(format, quality, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            ok = false;
        } finally {
            closeQuietly(out);
        }
        return ok;
    }

    /** Like saveBitmap, and the saved picture is handed to the media scanner for the gallery. */
    public static boolean saveBitmapAndScan(Context context, Bitmap bitmap, String path, String name,
                                            Bitmap.CompressFormat format, int quality) {
        boolean ok = saveBitmap(bitmap, path, name, format, quality);
        if (ok) {
            MediaScannerConnection.scanFile(context, new String[]{new File(path, name).getAbsolutePath()}, null, null);
        }
        return ok;
    }

    // ---- files ----

    private static String getStorageRoot() {
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
                return Environment.getExternalStorageDirectory().getPath();
            return getContext().getFilesDir().getAbsolutePath();
        } catch (Exception e) {
            return "";
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Copies the file (replacing the target); with cut the source is deleted afterwards. */
    public static void copyFile(File from, File to, boolean cut) {
        if (from == null || to == null || !from.isFile())
            return;
        File parent = to.getParentFile();
        if (parent != null && !parent.exists())
            parent.mkdirs();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(new FileInputStream(from));
            out = new BufferedOutputStream(new FileOutputStream(to));
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1)
                out.write(buf, 0, n);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        if (cut)
            from.delete();
    }

    /** Deletes the folder with everything in it (or the single file). */
    public static void deleteDirectory(File file) {
        if (file == null || !file.exists())
            return;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children)
                    deleteDirectory(child);
            }
        }
        file.delete();
    }

    /** Deletes the files directly inside the folder; sub-folders stay. */
    public static void deleteFilesInDir(File dir) {
        if (dir == null || !dir.isDirectory())
            return;
        File[] children = dir.listFiles();
        if (children == null)
            return;
        for (File child : children) {
            if (child.isFile())
                child.delete();
        }
    }

    /** Deletes everything inside the folder, keeping the folder itself. */
    public static void clearFiles(File dir) {
        if (dir == null || !dir.isDirectory())
            return;
        File[] children = dir.listFiles();
        if (children == null)
            return;
        for (File child : children)
            deleteDirectory(child);
    }

    /** Deletes files in the folder (and its sub-folders) last changed three days or more before now. */
    public static void clearFileCache(File dir, long now) {
        if (dir == null || !dir.exists())
            return;
        File[] children = dir.listFiles();
        if (children == null)
            return;
        for (File child : children) {
            if (child.isDirectory())
                clearFileCache(child, now);
            else if (now - child.lastModified() >= 3L * 24 * 60 * 60 * 1000)
                child.delete();
        }
    }

    /** Moves root + folder into the user's own folder root/huaba/user/<userId> + folder. */
    public static void migrateUserFiles(String root, String folder, String userId) {
        File from = new File(root + folder);
        if (!from.exists())
            return;
        File to = new File(root + "/huaba/user/" + userId + folder);
        if (!to.exists())
            to.mkdirs();
        File[] children = from.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isFile())
                    copyFile(child, new File(to, child.getName()), true);
                else if (child.isDirectory())
                    migrateUserFiles(root, folder + "/" + child.getName(), userId);
            }
        }
        // Only an emptied folder is removed; files that could not be moved stay in place.
        from.delete();
    }

    /** Starts the background clean-up of old cached files (OldFileCleanThread). */
    public static void startBackgroundTask() {
        Object thread = newInstance("app.util2.OldFileCleanThread");
        if (thread instanceof Thread)
            ((Thread) thread).start();
    }

    // ---- local account backup ----

    private static File backupFile(String name) {
        String root = getStorageRoot();
        return isBlank(root) ? null : new File(root, name);
    }

    private static boolean writeText(File file, String text) {
        if (file == null)
            return false;
        OutputStream out = null;
        try {
            out = new FileOutputStream(file, false);
            out.write(text.getBytes("UTF-8"));
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    private static String readText(File file) {
        if (file == null || !file.isFile())
            return null;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] b = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < b.length && (n = in.read(b, off, b.length - off)) != -1)
                off += n;
            return new String(b, 0, off, "UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Keeps the account in a backup file in the app's private files (it holds the password, so
     * not on the shared storage), as "email#*#**#*#account#*#**#*#password", so a cleared login
     * can sign in again. A blank account writes nothing.
     */
    public static void saveToFile(String email, String account, String password) {
        if (isBlank(account))
            return;
        writeText(new File(getContext().getFilesDir(), ".bar"), toSafeString(email) + SPLIT_TAG
                + stripAppFolder(account) + SPLIT_TAG + toSafeString(password));
    }

    /** The content of the account backup file, or null when there is none. */
    public static String readBarFile() {
        String s = readText(new File(getContext().getFilesDir(), ".bar"));
        return isBlank(s) ? null : s;
    }

    /** The mail address of a backup content (read from the backup file when null). */
    public static String stripAfterMarker(String content) {
        if (isBlank(content))
            content = readBarFile();
        if (isBlank(content))
            return "";
        int idx = content.indexOf(SPLIT_TAG);
        return idx < 0 ? content : content.substring(0, idx);
    }

    /** Keeps the id the server gave this device, so a reinstall registers as the same device. */
    public static void writeServerUuid(String uuid) {
        if (!isBlank(uuid))
            writeText(backupFile(".baruuid"), uuid);
    }

    public static String readServerUuid() {
        String s = readText(backupFile(".baruuid"));
        return s == null ? "" : s.trim();
    }

    // ---- intents ----

    /** An int extra that may also have been put as a numeric string; 0 when absent. */
    public static int getIntExtraSafe(Intent intent, String key) {
        if (intent == null)
            return 0;
        int num = intent.getIntExtra(key, 0);
        if (num == 0) {
            try {
                String s = intent.getStringExtra(key);
                if (!isBlank(s))
                    num = Integer.parseInt(s.trim());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (ClassCastException e) {
                num = 0;
            }
        }
        return num;
    }

    public static int getIntExtra(Intent intent, String key) {
        return getIntExtraSafe(intent, key);
    }

    // ---- analytics ----

    /**
     * Counts an event with the analytics service: without values only the key, else the values
     * as "come_from" and "result".
     */
    public static void reportEvent(Context context, String key, String value1, String value2) {
        if (isBlank(value1) && isBlank(value2)) {
            callStatic("com.umeng.analytics.MobclickAgent", "onEvent", context, key);
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            if (!isBlank(value1))
                map.put("come_from", value1);
            if (!isBlank(value2))
                map.put("result", value2);
            callStatic("com.umeng.analytics.MobclickAgent", "onEvent", context, key, map);
        }
    }

    public static void onEvent(Context context, String key, String value1, String value2) {
        reportEvent(context, key, value1, value2);
    }

    public static void recordEvent(Context context, String key, String value1, String value2) {
        reportEvent(context, key, value1, value2);
    }

    public static void trackEvent(Context context, String key, String value1, String value2) {
        reportEvent(context, key, value1, value2);
    }

    // ---- session state ----

    /** Clears the state kept for the signed-in user (on sign-out). */
    public static void resetState() {
        lastState = 0;
        countA = 0;
        countB = 0;
        countC = 0;
        countD = 0;
        countE = 0;
        countG = 0;
        bannerIndex = 0;
        eventCount = 0;
        unreadNoticeCount = 0;
        unreadPraiseCount = 0;
        unreadReplyCount = 0;
        dailyTaskReminderCount = 0;
        signReminderCount = 0;
        brushNameMap.clear();
        pathList.clear();
        loginResultParsed = false;
        sBrushCachePath = null;
    }

    /**
     * Whether the chat service may be used: it is turned off after it failed three times
     * ("close_yw_tag").
     */
    public static boolean shouldShowCloseTip() {
        return prefInt("close_yw_tag", 0) < 3;
    }

    /** Whether the user is signed in with an account (not the look-around guest). */
    public static boolean isServiceReady() {
        String account = pref("login_account", "");
        return !isBlank(pref("account_username", "")) && !"look".equalsIgnoreCase(account);
    }

    /** Chats show the drawn background unless the user turned it off. */
    public static boolean useChattingBackground() {
        return prefs().getBoolean("chatting_background", true);
    }

    /** A flag of 0 means the user id has not been synchronised yet. */
    public static boolean needsSync(int flag) {
        return flag == 0;
    }

    public static boolean shouldSync(int state) {
        return state == 0;
    }

    // ---- hand-over to classes of the request layer and the boards ----

    // The request manager, the drawing boards and the vendor stand-ins are reached by name, so
    // that this class, used by most of the app, compiles and loads on its own.

    /** Hands the request to the first request manager that has a matching method. */
    private static Object callRequest(String name, Object... args) {
        for (String className : new String[]{"app.net.request.HttpManager", "com.lanberix.huabar.http.HttpManager"}) {
            Object manager = callStatic(className, "getInstance");
            if (manager != null && findMethod(manager.getClass(), name, args) != null)
                return invoke(manager.getClass(), manager, name, args);
        }
        android.util.Log.w(TAG, "no request manager for " + name + "/" + args.length);
        return null;
    }

    private static Method findMethod(Class<?> cls, String name, Object[] args) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length == args.length
                        && accepts(m.getParameterTypes(), args))
                    return m;
            }
        }
        return null;
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        for (int i = 0; i < types.length; i++) {
            Object a = args[i];
            Class<?> t = types[i];
            if (a == null) {
                if (t.isPrimitive())
                    return false;
                continue;
            }
            if (t.isPrimitive()) {
                if (t == int.class && !(a instanceof Integer)) return false;
                if (t == long.class && !(a instanceof Long || a instanceof Integer)) return false;
                if (t == boolean.class && !(a instanceof Boolean)) return false;
                if (t == float.class && !(a instanceof Float || a instanceof Integer)) return false;
                if (t == double.class && !(a instanceof Number)) return false;
            } else if (!t.isInstance(a)) {
                return false;
            }
        }
        return true;
    }

    private static Object invoke(Class<?> cls, Object target, String name, Object... args) {
        Method m = findMethod(cls, name, args);
        if (m == null) {
            android.util.Log.w(TAG, "no " + cls.getName() + "." + name + "/" + args.length);
            return null;
        }
        try {
            m.setAccessible(true);
            return m.invoke(target, args);
        } catch (Exception e) {
            android.util.Log.w(TAG, cls.getName() + "." + name + " failed", e);
            return null;
        }
    }

    private static Object callMethod(Object target, String name, Object... args) {
        return target == null ? null : invoke(target.getClass(), target, name, args);
    }

    private static Object callStatic(String className, String name, Object... args) {
        try {
            return invoke(Class.forName(className), null, name, args);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static Object newInstance(String className, Object... args) {
        try {
            Class<?> cls = Class.forName(className);
            for (java.lang.reflect.Constructor<?> c : cls.getConstructors()) {
                if (c.getParameterTypes().length == args.length && accepts(c.getParameterTypes(), args))
                    return c.newInstance(args);
            }
        } catch (Exception e) {
            android.util.Log.w(TAG, "cannot create " + className, e);
        }
        return null;
    }

    private static void setStaticField(String className, String name, Object value) {
        try {
            Class.forName(className).getField(name).set(null, value);
        } catch (Exception e) {
            android.util.Log.w(TAG, "cannot set " + className + "." + name, e);
        }
    }
}

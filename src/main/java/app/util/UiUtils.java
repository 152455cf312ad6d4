/*
 * Static UI helpers shared across the app. They convert between dp, sp and px using the
 * application context's display metrics and read resources either raw or through SkinManager so
 * colours follow the active skin. They also post toasts to the main thread, build dialogs and
 * small styled TextViews, size waterfall grid items from a column count kept in SettingsPrefs, and
 * route home-entry actions to screens. Process-wide static state is shared by all callers: the
 * column count, the last click time, two cached measuring paints and one tracked loading dialog
 * that the show, try-dismiss and dismiss methods coordinate. Most helpers reach the context
 * through HuabaApplication.getContext, so the application must have set it before first use.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.model.HomeLogo;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.new_version.account.AccountLoginActivity;
import com.lanberix.huabar.new_version.base.BaseActivity;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.main.authentication.activity.PainterAuthenticationActivity;
import com.lanberix.huabar.new_version.main.course.CourseWebActivity;
import com.lanberix.huabar.new_version.main.home.activity.WorksTradingActivity;
import com.lanberix.huabar.new_version.main.home.welsato.activity.BookRankActivity;
import com.lanberix.huabar.new_version.main.home.welsato.activity.WelsaToActivity;
import com.lanberix.huabar.new_version.manuscript.activity.ManuscriptActivity;
import com.lanberix.huabar.new_version.manuscript.activity.PainterSmsInputActivity;
import com.lanberix.huabar.new_version.store.ToolsStoreActivity;
import com.lanberix.huabar.new_version.view.AppendFlowerDialog;
import com.lanberix.huabar.new_version.view.ApplyWithdrawToastDialog;
import com.lanberix.huabar.new_version.view.BottomStyledDialog;
import com.lanberix.huabar.new_version.view.ContainerDialog;
import com.lanberix.huabar.new_version.view.CustomToast;
import com.lanberix.huabar.new_version.view.RecordAudioDialog;
import com.lanberix.huabar.new_version.view.RewardDialog;
import com.lanberix.huabar.new_version.view.SquareDialog;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.new_version.view.dialog.BaseImageDialog;
import com.lanberix.huabar.new_version.view.dialog.BaseInputableDialog;
import com.lanberix.huabar.new_version.view.dialog.LoadingDialogWithAD;
import com.lanberix.huabar.new_version.view.dialog.ManuscriptSelectionDialog;
import com.lanberix.huabar.new_version.view.dialog.NoSkinLoadingDialog;
import com.lanberix.huabar.new_version.view.dialog.RemindImageDialog;
import com.lanberix.huabar.new_version.view.dialog3.OperationRemindDialog;
import com.lanberix.huabar.ui.ActionActivity;
import com.lanberix.huabar.ui.NoteWriteActivity;
import com.lanberix.huabar.ui.PersonalInfoActivity;
import com.lanberix.opengl.surfaceview.NoteWriteActivity1;
import com.lanberix.openglnew.NewOpenglWriter;

import app.crown.grid.CrownManager;
import com.lanberix.huabar.skin.SkinManager;
import app.util2.AppHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static members and static mutable fields with no synchronization, so every field
 * below is one value for the whole process and is read and written from whichever thread calls in.
 */
@SuppressWarnings("deprecation")
public class UiUtils {
    /**
     * Computed once when the class is first loaded, so the application context must already exist
     * at that moment; at density 3.0 it is 288 * 3 + 0.5 truncated, which gives 864 px.
     */
    public static final int cardWidth = dpToPx(288);
    /**
     * Created lazily by measureTextWidthPadded and then reused; every call sets its text size
     * again before measuring, so no size carries over between calls.
     */
    public static TextPaint textMeasurePaint;
    /**
     * Created lazily by measureTextWidth and reused in the same way as textMeasurePaint, with the
     * text size set anew on each call.
     */
    public static Paint measurePaint;
    /**
     * Wall-clock time of the most recent isRapidClick call, shared by every caller, so a tap on
     * one view counts against a tap on any other view.
     */
    public static long lastClickTime;
    /**
     * The single loading dialog that showLoadingDialog, tryDismissLoadingDialog,
     * dismissLoadingDialog and getLoadingDeltaTime work on; it is null when none is tracked.
     */
    public static LoadingDialogWithAD loadingDialog;
    /**
     * columnCount is the live grid column count, cycled by toggleColumnCount and restored by
     * loadColumnCount; defaultColumnCount is only returned by getDefaultColumnCount and is never
     * changed here.
     */
    public static int defaultColumnCount = 4, columnCount = 2;

    /**
     * The span count is copied in when the manager is built, so a later toggleColumnCount does not
     * affect an existing manager; callers need a new manager or a setSpanCount call.
     */
    public static StaggeredGridLayoutManager createStaggeredLayoutManager() {
        return new StaggeredGridLayoutManager(getColumnCount(), StaggeredGridLayoutManager.VERTICAL);
    }

    /**
     * Total horizontal spacing that getItemWidth subtracts from the screen width before dividing:
     * the small spacing for two columns and the medium spacing for three columns and for every
     * other count.
     */
    public static int getColumnItemWidth() {
        if (getColumnCount() == 2) {
            return AppConstants.spacingSmall;
        } else if (getColumnCount() == 3) {
            return AppConstants.spacingMedium;
        } else {
            return AppConstants.spacingMedium;
        }
    }

    /**
     * Per-item width for the waterfall grid, with integer division truncating the result. For
     * example, on a 1080 px screen at density 3 with two columns and a spacing of 60 px, the
     * result is (1080 - 60) / 2 - 30 = 480.
     */
    public static int getItemWidth() {
        // This line reads the field directly while the rest of the method calls getColumnCount;
        // both give the same value. The gap is 10 dp for two columns and 8 dp for any other count.
        int itemSpace = dpToPx(columnCount == 2 ? 10 : 8);
        return (getScreenWidth() - getColumnItemWidth()) / getColumnCount() - itemSpace;
    }

    /**
     * Integer half of the column spacing, so an odd spacing loses one pixel; for example, 25 gives
     * 12.
     */
    public static int getHalfColumnItemWidth() {
        return getColumnItemWidth() / 2;
    }

    /**
     * Cycles 2 to 3 to 4 and back to 2; any other current value, such as 5 read from prefs, falls
     * to the else branch and becomes 2.
     */
    public static void toggleColumnCount() {
        if (getColumnCount() == 2) {
            columnCount = 3;
        } else if (getColumnCount() == 3) {
            columnCount = 4;
        } else {
            columnCount = 2;
        }
        // Saved at once under the same key that loadColumnCount reads, so the choice survives a
        // restart; the two key strings must stay identical.
        SettingsPrefs.putIntPref("user_column_count", columnCount);
    }

    public static int getColumnCount() {
        return columnCount;
    }

    public static int getDefaultColumnCount() {
        return defaultColumnCount;
    }

    /**
     * Keeps the in-memory value as the default when nothing is stored, so before the first toggle
     * this stays 2. Call it before any layout manager is created, or that manager uses the
     * default.
     */
    public static void loadColumnCount() {
        columnCount = SettingsPrefs.getIntPref("user_column_count", columnCount);
    }

    /**
     * Returns the stored home entries only when the saved string is non-blank and parses to
     * exactly six items; a blank setting, an empty list or any other size gives null, so callers
     * fall back to their own defaults.
     */
    public static List<HomeLogo> getSavedHomeLogos() {
        String setting = SettingsPrefs.getStringPref("keyHomeLogoSetting", "");
        if (AppHelper.isBlank(setting)) {
            return null;
        }
        // fastjson throws on malformed JSON, and that exception is not caught here, so a corrupt
        // stored value reaches the caller.
        List<HomeLogo> logos = JSON.parseArray(setting, HomeLogo.class);
        if (!AppHelper.isListEmpty(logos) && logos.size() == 6) {
            return logos;
        }
        return null;
    }

    /**
     * Looks the name up in this app's own package; Resources.getIdentifier returns 0 when no
     * resource matches, so callers must treat 0 as not found.
     */
    public static int getResourceId(String resourceName, String type) {
        return getAppContext().getResources().getIdentifier(resourceName,
                type, getAppContext().getPackageName());
    }

    public static boolean isViewVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static float getScaledDensity() {
        return getAppContext().getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * The float density is truncated to an int: 2.75 gives 2, and 0.75 gives 0, which the next
     * line turns into 3.
     */
    public static int getDensityInt() {
        int density = (int) getAppContext().getResources().getDisplayMetrics().density;
        if (density <= 0) density = 3;
        return density;
    }

    public static int getDimenPx(int resId) {
        return getAppContext().getResources().getDimensionPixelSize(resId);
    }

    /**
     * View.setBackground exists from API 16 (JELLY_BEAN), but the test is strictly greater than,
     * so API 16 itself still takes the setBackgroundDrawable branch, which behaves the same.
     */
    @SuppressLint("ObsoleteSdkInt")
    @SuppressWarnings("deprecation")
    public static void setBackgroundCompat(View target, Drawable background) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            target.setBackground(background);
        } else {
            target.setBackgroundDrawable(background);
        }
    }

    /**
     * Goes through SkinManager rather than setBackgroundResource, so the background follows the
     * active skin.
     */
    public static void setBackgroundRes(View target, int resId) {
        setBackgroundCompat(target, getSkinDrawable(resId));
    }

    /**
     * Skin-aware colour lookup; unlike getColor2, which reads the packaged resources directly, the
     * value can change with the active skin.
     */
    public static int getSkinColor(int resId) {
        return SkinManager.getInstance().getColor(resId);
    }

    public static Drawable getSkinDrawable(int resId) {
        return SkinManager.getInstance().getDrawable(resId);
    }

    public static Bitmap decodeBitmap(int resId) {
        return BitmapFactory.decodeResource(getAppContext().getResources(), resId);
    }

    /**
     * Reads the packaged colour through the deprecated Resources.getColor(int), with no theme and
     * no skin applied; use getSkinColor where the skin should apply.
     */
    public static int getColor2(int colorId) {
        return getAppContext().getResources().getColor(colorId);
    }

    public static Drawable getDrawable2(int resId) {
        return getAppContext().getResources().getDrawable(resId);
    }

    public static String getString2(int resId) {
        return getAppContext().getResources().getString(resId);
    }

    /**
     * The arguments are applied with Resources.getString(int, Object...), which follows
     * String.format rules, so a placeholder with no matching argument makes the call throw.
     */
    public static String getFormattedString(int resId, Object... args) {
        return getAppContext().getResources().getString(resId, args);
    }

    public static int[] getIntArray2(int resId) {
        return getAppContext().getResources().getIntArray(resId);
    }

    public static String[] getStringArray2(int resId) {
        return getAppContext().getResources().getStringArray(resId);
    }

    /**
     * The single access point to the application context that almost every helper here relies on;
     * nothing here falls back if the application has not set it.
     */
    public static Context getAppContext() {
        return HuabaApplication.getContext();
    }

    /**
     * Inflates with the application context, so no activity theme applies, and with a null parent,
     * so the root view's layout attributes are dropped; inflateLayout takes a caller context when
     * themed views are needed.
     */
    public static View inflateView(int layoutId) {
        return View.inflate(getAppContext(), layoutId, null);
    }

    public static View inflateLayout(Context context, int layoutId) {
        return View.inflate(context, layoutId, null);
    }

    public static Handler getMainHandler() {
        return HuabaApplication.getMainHandler();
    }

    public static int getMainThreadId() {
        return HuabaApplication.getMainThreadId();
    }

    /**
     * Runs the task at once when already on the main thread; otherwise it is posted and runs
     * later, so the caller cannot wait for it or see its result.
     */
    public static void runOnMainThread(Runnable task) {
        if (isMainThread()) {
            task.run();
        } else getMainHandler().post(task);
    }

    /**
     * Compares the kernel thread id from Process.myTid with the main thread id stored by the
     * application, rather than comparing Looper instances.
     */
    public static boolean isMainThread() {
        return android.os.Process.myTid() == getMainThreadId();
    }

    /**
     * A null or empty message is dropped silently. Off the main thread the toast is wrapped in a
     * CustomToast.ToastTask and posted, because a toast must be shown from the main thread.
     */
    public static void showToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (isMainThread()) {
            CustomToast.showToast(getAppContext(), msg, Toast.LENGTH_SHORT);
        } else {
            // By this point the thread is known not to be the main thread, so runOnMainThread
            // always takes its post branch here.
            runOnMainThread(new CustomToast.ToastTask(getAppContext(), msg, Toast.LENGTH_SHORT));
        }
    }

    /**
     * Example traces: ("", "Failed") shows "Failed", and (null, "  ") shows nothing. msg is
     * checked with isEmpty while fallback is checked with isBlank, so a whitespace-only msg is not
     * empty and is shown as it is.
     */
    public static void showToastOrFallback(String msg, String fallback) {
        if (TextUtils.isEmpty(msg)) {
            if (AppHelper.isBlank(fallback)) {
                return;
            }
            showToast(fallback);
        } else {
            showToast(msg);
        }
    }

    public static void showShortToastRes(int resId) {
        showToast(getString2(resId));
    }

    /**
     * Same flow as showToast, but uses Toast.LENGTH_LONG.
     */
    public static void showLongToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (isMainThread()) {
            CustomToast.showToast(getAppContext(), msg, Toast.LENGTH_LONG);
        } else {
            runOnMainThread(new CustomToast.ToastTask(getAppContext(), msg, Toast.LENGTH_LONG));
        }
    }

    public static void showLongToastRes(int resId) {
        showLongToast(getString2(resId));
    }

    /**
     * Rounds half up for positive input: 16 dp at density 2.625 gives 42.0 + 0.5, truncated to 42.
     * For negative input, adding 0.5 and truncating moves the value toward zero, so -1 dp at 3.0
     * gives -2.5, truncated to -2.
     */
    public static int dpToPx(int dp) {
        float scale = getAppContext().getResources().getDisplayMetrics().density;
        double value = dp * scale;
        return (int) (value + 0.5);
    }

    /**
     * Uses scaledDensity, which includes the user's font scale, so this actually converts sp; the
     * sp2px aliases rely on it. For example, 14 at scaledDensity 3.3 gives 46.2 + 0.5, truncated
     * to 46.
     */
    public static int dpToPxFloat(float value) {
        float scale = getScaledDensity();
        return (int) (value * scale + 0.5f);
    }

    /**
     * The inverse of dpToPx with the same rounding: 100 px at density 3.0 gives 33.33 + 0.5,
     * truncated to 33.
     */
    public static int pxToDp(int pxValue) {
        float scale = getAppContext().getResources().getDisplayMetrics().density;
        double value = pxValue / scale;
        return (int) (value + 0.5);
    }

    /**
     * Blank text returns 0 without touching the paint. The size is converted through dpToPxFloat,
     * so it is scaled as sp, and the default Paint typeface is used, so the width can differ from
     * a TextView that uses another font.
     */
    public static float measureTextWidth(String text, int textSizeDp) {
        if (AppUtils.isBlankString(text)) {
            return 0f;
        }
        // The paint is created once and reused; its text size is set on every call just below, so
        // stale sizes never leak between calls.
        if (measurePaint == null) {
            measurePaint = new Paint();
        }
        measurePaint.setTextSize(dpToPxFloat(textSizeDp));
        return measurePaint.measureText(text);
    }

    /**
     * Adds a fixed 10 px to the measured width and has no blank check, so an empty string returns
     * 10.
     */
    public static float measureTextWidthPadded(String text, int textSizeDp) {
        if (UiUtils.textMeasurePaint == null) {
            UiUtils.textMeasurePaint = new TextPaint();
        }
        UiUtils.textMeasurePaint.setTextSize(dpToPxFloat(textSizeDp));
        return UiUtils.textMeasurePaint.measureText(text) + 10f;
    }

    /**
     * Returns true when this call comes within 800 ms of the previous one. The timestamp is
     * updated even when the call is rapid, so taps 500 ms apart keep returning true for as long as
     * they continue.
     */
    public static boolean isRapidClick() {
        long currentTime = System.currentTimeMillis();
        // Math.abs also treats a wall clock that moved backwards by less than 800 ms as a rapid
        // click.
        boolean twoTimesRapid = Math.abs(currentTime - lastClickTime) < 800L;
        lastClickTime = currentTime;
        return twoTimesRapid;
    }

    /**
     * Asks ActivityManager for one running task and compares the package of that task's base
     * activity with this app's package; an empty or null list counts as background.
     */
    @SuppressWarnings("deprecation")
    public static boolean isAppForeground() {
        ActivityManager activityManager = (ActivityManager) getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getAppContext().getPackageName();
        List<ActivityManager.RunningTaskInfo> taskInfos = activityManager.getRunningTasks(1);
        if (AppHelper.isListEmpty(taskInfos)) return false;
        ComponentName componentInfo = taskInfos.get(0).baseActivity;
        return packageName.equals(componentInfo.getPackageName());
    }

    /**
     * Masks the size bits of screenLayout; both LARGE and XLARGE sit at or above
     * SCREENLAYOUT_SIZE_LARGE, so either counts as a large screen.
     */
    public static boolean isLargeScreen() {
        final int screenSize = getAppContext().getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;

        return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static void showNetworkErrorToast() {
        showShortToastRes(R.string.please_ensure_network_connection);
    }

    public static void showDataErrorToast() {
        showShortToastRes(R.string.data_wrong_retry);
    }

    /**
     * Keeps a dialog that is already showing instead of stacking a second one; otherwise it
     * replaces the tracked instance with a new dialog fragment, tagged with the activity's simple
     * class name.
     */
    public static void showLoadingDialog(Activity activity) {
        try {
            // All three checks are needed because the field can hold a fragment whose dialog was
            // never created or has already been closed.
            if (loadingDialog != null && loadingDialog.getDialog() != null && loadingDialog.getDialog().isShowing()) {
                return;
            }
            // The field is replaced before show runs, and any exception from show is swallowed by
            // the empty catch, so afterwards the field can refer to a dialog that never appeared.
            loadingDialog = new LoadingDialogWithAD();
            loadingDialog.show(activity.getFragmentManager(), activity.getClass().getSimpleName());
        } catch (Exception e) {
        }
    }

    /**
     * This dialog is not stored in loadingDialog, so the dismiss helpers here never touch it; the
     * caller must dismiss the returned Dialog itself.
     */
    public static Dialog createNoSkinLoadingDialog(Context context, String title) {
        NoSkinLoadingDialog dialog;
        dialog = new NoSkinLoadingDialog(context);
        dialog.show(title);
        return dialog;
    }

    /**
     * Returns true when no dialog is tracked. Otherwise the dialog's own canDismiss decides: it is
     * dismissed only when that returns true, and false tells the caller the dialog is still up.
     */
    public static boolean tryDismissLoadingDialog() {
        if (loadingDialog != null) {
            boolean dismiss = loadingDialog.canDismiss();
            if (dismiss) {
                dismissLoadingDialog();
            }
            return dismiss;
        }
        return true;
    }

    /**
     * The field is cleared even when the dialog was not showing, so the next showLoadingDialog
     * always builds a fresh instance.
     */
    public static void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.getDialog() != null && loadingDialog.getDialog().isShowing()) {
            loadingDialog.dismiss();
        }
        // Clearing the field also means tryDismissLoadingDialog and getLoadingDeltaTime return
        // true and 0 until a new dialog is shown.
        loadingDialog = null;
    }

    /**
     * Returns the tracked dialog's own delta time, or 0 when none is tracked.
     */
    public static long getLoadingDeltaTime() {
        if (loadingDialog != null) {
            return loadingDialog.getDeltaTime();
        }
        return 0;
    }

    /**
     * Shown at once; the caller keeps the returned reference to dismiss it later.
     */
    public static SquareDialog showSquareDialog(Context context, String content, int textSize) {
        SquareDialog dialog = new SquareDialog(context);
        dialog.show(textSize, content);
        return dialog;
    }

    /**
     * Cancelable by the back key and by an outside touch; the listener is set before show so it
     * can receive the first confirmation.
     */
    public static RewardDialog showRewardDialog(Context context, RewardDialog.OnRewardConfirmedListener listener) {
        RewardDialog dialog = new RewardDialog(context);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnRewardListener(listener);
        dialog.show();
        return dialog;
    }

    /**
     * Returns null if the constructor throws, or a configured dialog that is not showing if show
     * throws; either way the exception is only printed, so callers must check the result before
     * using it.
     */
    public static AppendFlowerDialog showAppendFlowerDialog(Context context, AppendFlowerDialog.OnAppendFlowerListener listener, int max, int secondaryProgress) {
        AppendFlowerDialog dialog = null;
        try {
            dialog = new AppendFlowerDialog(context);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnAddFlowerListener(listener);
            dialog.setMax(max);
            dialog.setSecondaryProgress(secondaryProgress);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * Type 0 gets a plain resource background with green text. Types 1 and 2 get skin-resolved
     * backgrounds, with grey 666 text for type 1 and 999 text for type 2. Any other type gets no
     * background and 999 text, all at 11 sp and centred.
     */
    public static TextView createStatusTextView(Context context, String content, int type) {
        TextView tv = new TextView(context);
        tv.setPadding(dpToPx(6), dpToPx(3), dpToPx(6), dpToPx(3));
        if (type == 0) {
            tv.setBackgroundResource(R.drawable.shape_bg_trans_rec_b29cc88_r2);
        } else if (type == 1) {
            setBackgroundRes(tv, R.drawable.shape_bg_rec_eee_r2);
        } else if (type == 2) {
            setBackgroundRes(tv, R.drawable.shape_bg_f5f5f5_r2);
        }
        if (type == 0) {
            tv.setTextColor(getColor2(R.color.new_color_29CC88));
        } else if (type == 1) {
            tv.setTextColor(getColor2(R.color.new_color_666666));
        } else {
            tv.setTextColor(getColor2(R.color.new_color_999999));
        }
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv.setGravity(Gravity.CENTER);
        tv.setText(content);
        return tv;
    }

    /**
     * Types 0 to 3 each pick a background. Types 2 and 3 use dark 13 sp text, and every other type
     * uses white 12 sp text, so an unknown type shows white text with no background.
     */
    public static TextView createLabelView(Context context, String content, int type) {
        TextView tv = new TextView(context);
        tv.setPadding(dpToPx(6), dpToPx(3), dpToPx(6), dpToPx(3));
        if (type == 0) {
            tv.setBackgroundResource(R.drawable.shape_label_bg_new);
        } else if (type == 1) {
            tv.setBackgroundResource(R.drawable.shape_official_annoucement_bg);
        } else if (type == 2) {
            tv.setBackgroundResource(R.drawable.shape_bg_custom_label);
        } else if (type == 3) {
            tv.setBackgroundResource(R.drawable.shape_bg_custom_label_role);
        }
        if (type == 2 || type == 3) {
            tv.setTextColor(getColor2(R.color.new_color_333333));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        } else {
            tv.setTextColor(getColor2(R.color.white));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
        tv.setGravity(Gravity.CENTER);
        tv.setText(content);
        return tv;
    }

    /**
     * Only types 0 and 1 set any text, so any other type returns an empty but padded view; type 1
     * prefixes the content with "# " and takes its background from the skin.
     */
    public static View createTagView(Context context, String content, int type) {
        TextView tv = new TextView(context);
        int ph = dpToPx(10);
        int pv = dpToPx(5);
        tv.setPadding(ph, pv, ph, pv);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        if (type == 0) {
            tv.setText(content);
            tv.setTextColor(getColor2(R.color.new_color_29CC88));
            tv.setBackgroundResource(R.drawable.shape_btn_bg_29cc88_r22_half_alpha);
        } else if (type == 1) {
            // The prefix is added here rather than by callers, so content should be passed without
            // its own "#".
            tv.setText("# " + content);
            tv.setTextColor(getColor2(R.color.new_color_666666));
            tv.setBackground(getSkinDrawable(R.drawable.shape_bg_f5f5f5_r22));
        }
        return tv;
    }

    /**
     * Type 0 shows light text on a green pill with a leading icon 3 dp away; every other type
     * shows green text on a skin-resolved background with no icon.
     */
    public static View createIconTagView(Context context, String content, int type) {
        TextView tv = new TextView(context);
        tv.setPadding(dpToPx(6), dpToPx(3), dpToPx(6), dpToPx(3));
        tv.setText(content);
        tv.setGravity(Gravity.CENTER);
        // The single-argument setTextSize is in sp, so this matches the 11 sp used by the other
        // builders.
        tv.setTextSize(11);
        if (type == 0) {
            tv.setTextColor(getColor2(R.color.new_color_f4f6f5));
            tv.setBackgroundResource(R.drawable.shape_btn_bg_29cc88_r22);
            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_ciyuan_tag, 0, 0, 0);
            tv.setCompoundDrawablePadding(UiUtils.dpToPx(3));
        } else {
            tv.setTextColor(getColor2(R.color.new_color_29CC88));
            setBackgroundRes(tv, R.drawable.shape_bg_f4f6f5_bd2d2d2);
        }
        return tv;
    }

    /**
     * Builds seven default entries in code, all in the same colour; each action string must match
     * a case in onHomeLogoClick, or a tap on that entry does nothing. The store entry's title is a
     * literal string rather than a resource.
     */
    public static List<HomeLogo> createHomeLogos() {
        List<HomeLogo> list = new ArrayList<>();
        HomeLogo logo = new HomeLogo();
        logo.setColor("#29CC88");
        logo.setLogo("res:///2131231665");
        logo.setTitle(getString2(R.string.bill_board));
        logo.setAction("rank");
        HomeLogo ciyuance = new HomeLogo();
        ciyuance.setColor("#29CC88");
        ciyuance.setLogo("res:///2131231640");
        ciyuance.setTitle(getString2(R.string.ci_yuan_book));
        ciyuance.setAction("ciyuance");
        HomeLogo course = new HomeLogo();
        course.setColor("#29CC88");
        course.setLogo("res:///2131231667");
        course.setTitle(getString2(R.string.entrance01));
        course.setAction("course");
        HomeLogo store = new HomeLogo();
        store.setColor("#29CC88");
        store.setLogo("res:///2131231942");
        store.setTitle("商店");
        store.setAction("shop");
        HomeLogo trading = new HomeLogo();
        trading.setColor("#29CC88");
        trading.setLogo("res:///2131231969");
        trading.setTitle(getString2(R.string.trade));
        trading.setAction("transaction");
        HomeLogo manuscript = new HomeLogo();
        manuscript.setColor("#29CC88");
        manuscript.setLogo("res:///2131231728");
        manuscript.setTitle(getString2(R.string.entrance1));
        manuscript.setAction("manuscript");
        HomeLogo activity = new HomeLogo();
        activity.setColor("#29CC88");
        activity.setLogo("res:///2131231553");
        activity.setTitle(getString2(R.string.action_str));
        activity.setAction("activity");
        // The order added here sets the display order: rank, ciyuance, course, transaction, shop,
        // manuscript, then activity. This differs from the order the entries were built in above.
        list.add(logo);
        list.add(ciyuance);
        list.add(course);
        list.add(trading);
        list.add(store);
        list.add(manuscript);
        list.add(activity);
        return list;
    }

    /**
     * authType is the receiver of equals, so a null value throws a NullPointerException; any value
     * other than the three listed does nothing.
     */
    public static void openAuthentication(Context context, String authType) {
        if (authType.equals("no_cer")) {
            ManuscriptSelectionDialog dialog = new ManuscriptSelectionDialog(context);
            dialog.show();
        } else if (authType.equals("noaccess")) {
            // The intent is built with the application context but started from the caller's
            // context, so it runs in the caller's task and needs no NEW_TASK flag.
            Intent intent = new Intent(getAppContext(), PainterSmsInputActivity.class);
            context.startActivity(intent);
        } else if (authType.equals("normal")) {
            Intent intent = new Intent(getAppContext(), PainterAuthenticationActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Pass-through: the close listener is set before show, so it is in place for the whole life of
     * the dialog.
     */
    public static void showApplyWithdrawToast(Context context, String money, String target, String time, String operation, ApplyWithdrawToastDialog.OnDialogCloseListener listener) {
        ApplyWithdrawToastDialog dialog = new ApplyWithdrawToastDialog(context);
        dialog.setOnDialogCloseListener(listener);
        dialog.show(money, target, time, operation);
    }

    public static void showRecordAudioDialog(Context context, RecordAudioDialog.OnAudioRecordListener listener) {
        RecordAudioDialog dialog = new RecordAudioDialog(context);
        dialog.setOnAudioRecordListener(listener);
        dialog.show();
    }

    /**
     * A null message keeps the layout's own default text. Any exception while inflating or showing
     * is only printed, and the dialog is returned anyway, whether or not it is showing.
     */
    public static ContainerDialog showLoadingDialogWithContent(Context context, String loading) {
        ContainerDialog dialog = new ContainerDialog(context);
        try {
            View view = inflateLayout(context, R.layout.layout_loading_dialog_content);
            if (loading != null) {
                TextView tv = (TextView) view.findViewById(R.id.loading_dialog_message);
                tv.setText(loading);
            }
            dialog.setView(view);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * Same steps and outcome as showLoadingDialogWithContent.
     */
    public static ContainerDialog showTextLoadingDialog(Context context, String loading) {
        ContainerDialog dialog = new ContainerDialog(context);
        try {
            View view = inflateLayout(context, R.layout.layout_loading_dialog_content);
            if (loading != null) {
                TextView tv = (TextView) view.findViewById(R.id.loading_dialog_message);
                tv.setText(loading);
            }
            dialog.setView(view);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * Only WindowManager.BadTokenException is caught, which Android throws when the context's
     * window token is no longer valid, for example after its activity has finished; the dialog is
     * returned unshown in that case.
     */
    public static BottomStyledDialog showBottomDialog(Context context, View contentView) {
        BottomStyledDialog dialog = new BottomStyledDialog(context);
        dialog.setContentView(contentView);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * Both buttons share one listener, which has to tell them apart by view id; nothing here
     * dismisses the dialog, so that is also the listener's job.
     */
    public static ContainerDialog showAlertDialog(Context context, String alert, View.OnClickListener listener) {
        ContainerDialog dialog = new ContainerDialog(context);
        View view = inflateLayout(context, R.layout.layout_alert_dialog_content);
        TextView tv = (TextView) view.findViewById(R.id.tv_alert_msg);
        tv.setText(alert);
        View cancel = view.findViewById(R.id.cancel_button);
        // The same listener object is attached to both buttons; confirm gets it on the next lines.
        cancel.setOnClickListener(listener);
        View confirm = view.findViewById(R.id.confirm_button);
        confirm.setOnClickListener(listener);
        dialog.setView(view);
        dialog.show();
        return dialog;
    }

    /**
     * One-shot intro. The first call clears the flag whatever totalSize is, so a user who already
     * has drafts on that first call never sees it. Returns true only when the dialog was actually
     * shown.
     */
    public static boolean showNetDraftIntro(Context context, int totalSize) {
        boolean isFirst = HuabaApplication.mSettings.getBoolean("net_draft_intro_first", true);
        if (isFirst) {
            // commit writes synchronously, so the flag is on disk before the dialog appears and a
            // crash cannot show the intro twice.
            HuabaApplication.mSettings.edit().putBoolean("net_draft_intro_first", false).commit();
            // The intro is shown only when the user has no drafts, meaning totalSize is zero or
            // negative.
            if (totalSize <= 0) {
                CommonDialog head = new CommonDialog(context);
                head.setTitle(R.string.net_draft_introduce_title);
                View view = LayoutInflater.from(context).inflate(R.layout.one_button_dialog,
                        null);
                TextView content = (TextView) view.findViewById(R.id.sd_text);
                content.setText(R.string.net_draft_introduce_content);
                content.setGravity(Gravity.LEFT);
                Button btn = (Button) view.findViewById(R.id.confirm_button);
                // Membership is read from the int pref "user_is_member", where only the value 1
                // means member; a missing value defaults to 0, which means non-member.
                boolean mIsMember = SettingsPrefs.getIntPref("user_is_member", 0) == 1;
                String vipFuncStr = getString2(R.string.ping_vip_func_title);
                // Non-members see the VIP feature label on the button; the click listener receives
                // the same membership flag, along with the dialog to dismiss.
                if (!mIsMember) btn.setText(vipFuncStr);
                btn.setOnClickListener(new DismissOnClickListener(mIsMember, context, head));
                head.setContentView(view);
                head.show();
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the dialog with the unfollow icon, a formatted prompt naming the target and cancel
     * and confirm labels; any failure in show is ignored and the dialog is still returned.
     */
    public static RemindImageDialog showUnfocusRemindDialog(Context context, String targetName, BaseDialog.OnDialogOperateListener listener) {
        RemindImageDialog dialog = new RemindImageDialog(context)
                .setImageIcon(R.drawable.icon_unfocus_user)
                .setRemindText(getFormattedString(R.string.sure_not_focus, targetName))
                .setLeftText(getString2(R.string.cancel))
                .setRightText(getString2(R.string.confirm));
        dialog.setOnDialogOperateListener(listener);
        try {
            dialog.show();
        } catch (Exception ignored) {
        }
        return dialog;
    }

    /**
     * Delegates to createImageDialog with null as its second argument, the content object as its
     * third, no fourth value, the cancel and confirm labels, the unfocus image and a dialog that
     * cannot be dismissed.
     */
    public static BaseDialog showCancelConfirmDialog(Context context, Object content, BaseDialog.OnDialogOperateListener listener, CompoundButton.OnCheckedChangeListener changeListener) {
        return createImageDialog(context, null, content, null, getString2(R.string.cancel), getString2(R.string.confirm), R.drawable.dialog_image_unfocus, false, listener, changeListener);
    }

    /**
     * InputReplyDialog takes the same values as this method, but in a different order, so any
     * change to either parameter list must keep each value paired with the right argument.
     */
    public static BaseDialog createInputDialog(Context context, String title, String content, String contentHint, boolean isDismissable, String defText, int mLimitCount, int gravity, int positiveColor, BaseDialog.OnDialogOperateListener listener, BaseInputableDialog.OnContentSettledListener contentListener) {
        BaseInputableDialog dialog = new InputReplyDialog(context, contentHint, content, contentListener, positiveColor, defText, mLimitCount, gravity, isDismissable, title, listener);
        dialog.show();
        return dialog;
    }

    /**
     * Shown immediately; the caller dismisses the returned dialog through the BaseDialog
     * reference.
     */
    public static BaseDialog createTitleContentDialog(Context context, int positiveColor, String title, String imageTip) {
        ContainerHeightDialog dialog = new ContainerHeightDialog(context, title, imageTip, positiveColor);
        dialog.show();
        return dialog;
    }

    /**
     * ImageDialog also receives these values in its own order; the dialog is shown before it is
     * returned.
     */
    public static BaseImageDialog createImageDialog(Context context, String content, Object contentColor, Object unfocusColor, String leftContent, String rightContent, int resId, boolean isDismissable, BaseDialog.OnDialogOperateListener clickListener, CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        BaseImageDialog dialog = new ImageDialog(context, checkedChangeListener, rightContent, leftContent, contentColor, isDismissable, content, clickListener, resId, unfocusColor);
        dialog.show();
        return dialog;
    }

    /**
     * Any exception from show is swallowed, so the returned dialog may not be on screen.
     */
    public static BaseDialog createOperateDialog(Context context, String content, Object leftColor, String leftContent, String rightContent, boolean isCancelable, int type, int styleId, BaseDialog.OnDialogOperateListener operateListener) {
        NormalIconDialog dialog = new NormalIconDialog(context, leftColor, type, styleId, leftContent, rightContent, isCancelable, content, operateListener);
        try {
            dialog.show();
        } catch (Exception ignored) {
        }
        return dialog;
    }

    /**
     * 判断EditText内容是否可滚动
     *
     * @param et 输入框
     * @return true：可滚动 false：不可滚动
     */
    public static boolean isTextScrollable(EditText et) {
        // getLayout returns null until the EditText has been laid out, so this needs a view that
        // has already been measured and drawn; the layout height is the full height of the text
        // content.
        int actualTextViewHeight = et.getLayout().getHeight();
        int textViewHeight = et.getHeight() - et.getCompoundPaddingTop()
                - et.getCompoundPaddingBottom();// TextView内容区高度为TextView总高度减去上下padding值
        int valueHeight = actualTextViewHeight - textViewHeight;// 内容区的可见高度与内容总高度的差值
        // A difference of 0 means the text exactly fills the visible area, so there is nothing to
        // scroll.
        if (valueHeight == 0) {
            return false;
        }
        int scrollY = et.getScrollY();
        // Returns false only when scrollY is at most 0 and at least valueHeight - 1. For example,
        // with valueHeight 200 and scrollY 0, 0 >= 199 fails and the result is true; with
        // valueHeight -50 (short text) and scrollY 0, both tests hold and the result is false.
        return !(scrollY <= 0 && scrollY >= valueHeight - 1);
    }

    /**
     * The checks are separate ifs rather than an else-if chain. Blank or "no_cer" hides the badge
     * but keeps its old image, "noaccess" and "normal" show different badges, "advanced" hides it,
     * and any other status leaves its visibility unchanged.
     */
    public static void setIdentityBadge(ImageView identityView, String authenticate_status) {
        // INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift between
        // users.
        if ("no_cer".equals(authenticate_status) || AppHelper.isBlank(authenticate_status)) {
            identityView.setVisibility(View.INVISIBLE);
        }
        if ("noaccess".equals(authenticate_status)) {
            identityView.setImageResource(R.drawable.normal_painter_v);
            identityView.setVisibility(View.VISIBLE);
        }
        if ("normal".equals(authenticate_status)) {
            identityView.setVisibility(View.VISIBLE);
            identityView.setImageResource(R.drawable.access_painter_v);
        }
        if ("advanced".equals(authenticate_status)) {
            identityView.setVisibility(View.INVISIBLE);
        }
        // The click listener is attached only inside PersonalInfoActivity and is cleared
        // everywhere else, so a reused view does not keep a listener from an earlier bind.
        if (identityView.getContext() != null && identityView.getContext() instanceof PersonalInfoActivity) {
            identityView.setOnClickListener(new ImageClickListener(identityView, authenticate_status));
        } else {
            identityView.setOnClickListener(null);
        }
    }

    /**
     * Forces a 35 dp square. Levels outside 0 to 11 keep whatever image the view already had. When
     * shown, the view gets a BackClickListener for the context. When hidden, it becomes INVISIBLE
     * and keeps any listener it had.
     */
    public static void setLevelIcon(Context context, boolean isShow, int level, ImageView levelIcon) {
        // The view must already have LayoutParams, for example from inflation, or this returns
        // null; the object is changed in place and then set again below to trigger a new layout.
        ViewGroup.LayoutParams layoutParams = levelIcon.getLayoutParams();
        layoutParams.width = dpToPx(35);
        layoutParams.height = dpToPx(35);
        switch (level) {
            case 0:
                levelIcon.setImageResource(R.drawable.new_lv0);
                break;
            case 1:
                levelIcon.setImageResource(R.drawable.new_lv1);
                break;
            case 2:
                levelIcon.setImageResource(R.drawable.new_lv2);
                break;
            case 3:
                levelIcon.setImageResource(R.drawable.new_lv3);
                break;
            case 4:
                levelIcon.setImageResource(R.drawable.new_lv4);
                break;
            case 5:
                levelIcon.setImageResource(R.drawable.new_lv5);
                break;
            case 6:
                levelIcon.setImageResource(R.drawable.new_lv6);
                break;
            case 7:
                levelIcon.setImageResource(R.drawable.new_lv7);
                break;
            case 8:
                levelIcon.setImageResource(R.drawable.new_lv8);
                break;
            case 9:
                levelIcon.setImageResource(R.drawable.new_lv9);
                break;
            case 10:
                levelIcon.setImageResource(R.drawable.new_lv10);
                break;
            case 11:
                levelIcon.setImageResource(R.drawable.new_lv11);
                break;
            default:
                break;
        }
        // Setting the changed params again is what makes the view request a new layout with the
        // new size.
        levelIcon.setLayoutParams(layoutParams);
        // The click listener is attached only when the icon is shown; hiding the icon leaves any
        // earlier listener in place.
        if (isShow) {
            levelIcon.setVisibility(View.VISIBLE);
            levelIcon.setOnClickListener(new BackClickListener(context));
        } else {
            levelIcon.setVisibility(View.INVISIBLE);
        }
    }

    //等级光圈加载
    public static void setLevelIconPair(Context context, boolean isShow, int level, ImageView levelIcon, ImageView starIcon, Class targetClass, int visibility) {
        // Like setLevelIcon, but also sizes an optional star overlay and stops its frame
        // animation; when hidden, the visibility argument chooses between GONE and INVISIBLE for
        // both views.
        ViewGroup.LayoutParams layoutParams = levelIcon.getLayoutParams();
        layoutParams.width = dpToPx(35);
        layoutParams.height = dpToPx(35);
        switch (level) {
            case 0:
                levelIcon.setImageResource(R.drawable.new_lv0);
                break;
            case 1:
                levelIcon.setImageResource(R.drawable.new_lv1);
                break;
            case 2:
                levelIcon.setImageResource(R.drawable.new_lv2);
                break;
            case 3:
                levelIcon.setImageResource(R.drawable.new_lv3);
                break;
            case 4:
                levelIcon.setImageResource(R.drawable.new_lv4);
                break;
            case 5:
                levelIcon.setImageResource(R.drawable.new_lv5);
                break;
            case 6:
                levelIcon.setImageResource(R.drawable.new_lv6);
                break;
            case 7:
                levelIcon.setImageResource(R.drawable.new_lv7);
                break;
            case 8:
                levelIcon.setImageResource(R.drawable.new_lv8);
                break;
            case 9:
                levelIcon.setImageResource(R.drawable.new_lv9);
                break;
            case 10:
                levelIcon.setImageResource(R.drawable.new_lv10);
                break;
            case 11:
                levelIcon.setImageResource(R.drawable.new_lv11);
                break;
            default:
                break;
        }
        levelIcon.setLayoutParams(layoutParams);
        // The star view receives the same LayoutParams object as the level icon, so later size
        // changes to either view's params affect both.
        if (starIcon != null) {
            starIcon.setLayoutParams(layoutParams);
            AnimationHelper.stopFrameAnimation(starIcon);
        }
        if (isShow) {
            levelIcon.setVisibility(View.VISIBLE);
            if (starIcon != null) starIcon.setVisibility(View.VISIBLE);
        } else {
            // The visibility argument is read only on the hidden path: View.GONE collapses both
            // views, and any other value makes them INVISIBLE so they keep their space.
            if (visibility == View.GONE) {
                levelIcon.setVisibility(View.GONE);
                if (starIcon != null) {
                    starIcon.setVisibility(View.GONE);
                }
            } else {
                levelIcon.setVisibility(View.INVISIBLE);
                if (starIcon != null) {
                    starIcon.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Null-safe; the hidden state is INVISIBLE, which keeps the view's space in the layout.
     */
    public static void setViewVisibility(ImageView view, boolean visible) {
        if (view == null) return;
        if (visible) view.setVisibility(View.VISIBLE);
        else view.setVisibility(View.INVISIBLE);
    }

    /**
     * Selected text is green and unselected text is 333, both resolved through the skin.
     */
    public static void setTextColorActive(TextView tvTitle, boolean selected) {
        int skinColor = getSkinColor(selected ? R.color.new_color_29CC88 : R.color.new_color_333333);
        tvTitle.setTextColor(skinColor);
    }

    public static void setTextColorSelected(TextView tvTitle, boolean selected) {
        int skinColor = getSkinColor(selected ? R.color.new_color_29CC88 : R.color.new_color_EEEEEE);
        tvTitle.setTextColor(skinColor);
    }

    /**
     * Dark skin colour for the text, with the cursor icon hidden; setPrimaryTextWithIcon is the
     * matching selected state.
     */
    public static void setBlackTextWithIcon(TextView mTvTitle, ImageView ivCursor) {
        mTvTitle.setTextColor(SkinManager.getInstance().getColor(R.color.new_color_232323));
        setViewVisibility(ivCursor, false);
    }

    public static void setDarkTextColor(TextView textView) {
        textView.setTextColor(getSkinColor(R.color.new_color_232323));
    }

    public static void setPrimaryTextColor(TextView textView) {
        textView.setTextColor(getSkinColor(R.color.new_color_29CC88));
    }

    public static void setPrimaryTextWithIcon(TextView mTvTitle, ImageView ivCursor) {
        mTvTitle.setTextColor(SkinManager.getInstance().getColor(R.color.new_color_29CC88));
        setViewVisibility(ivCursor, true);
    }

    /**
     * Colours the whole string with a non-skin colour; value must be non-null because its length
     * sets the span's end. For example, "VIP" gets a span covering 0 to 3.
     */
    public static SpannableString createColoredText(String value, int colorId) {
        SpannableString spannable = new SpannableString(value);
        ForegroundColorSpan span = new ForegroundColorSpan(getColor2(colorId));
        // With SPAN_EXCLUSIVE_EXCLUSIVE, text later inserted at either end of the span is not
        // coloured.
        spannable.setSpan(span, 0, value.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public static SpannableString createSkinColoredText(String text, int colorId) {
        SpannableString spannable = new SpannableString(text);
        ForegroundColorSpan span = new ForegroundColorSpan(getSkinColor(colorId));
        spannable.setSpan(span, 0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Not cancelable, so the user can leave only through the button. The listener receives the
     * finish flag and the activity so it can close the activity afterwards. Any exception from
     * show is ignored.
     */
    public static void showOrderErrorDialog(Activity activity, boolean finish) {
        CenteredMsgDialog dialog = new CenteredMsgDialog(activity);
        // Blocking back and outside taps means the button listener is the only path out of this
        // dialog.
        dialog.setCancelable(false);
        dialog.setOnDialogOperateListener(new CopyQqDialogListener(finish, activity));
        dialog.setButtonText(getString2(R.string.copy_qq));
        try {
            dialog.show(getString2(R.string.order_error));
        } catch (Exception e) {
        }
    }

    /**
     * Not cancelable; the builder receives null for the left button text and a "go bind" right
     * button, whose action is handled by BindPhoneOperateListener for this activity.
     */
    public static void showBindPhoneDialog(Activity activity) {
        OperationRemindDialog.Builder builder = new OperationRemindDialog.Builder();
        builder.setActivity(activity);
        builder.setCancelable(false);
        builder.setTitle(getString2(R.string.bind_phone_number));
        builder.setMessage(getString2(R.string.no_phone_number_bind_detected));
        // Null left text is passed to the builder in place of a label.
        builder.setLeftButtonText(null);
        builder.setRightButtonText(getString2(R.string.go_bind));
        builder.setOnOperateListener(new BindPhoneOperateListener(activity));
        builder.show();
    }

    /**
     * Opens the system details page for this app; a null activity is ignored.
     */
    public static void openAppSettings(Activity activity) {
        if (activity == null) {
            return;
        }
        // The action string and the "package:" URI scheme are the standard way to reach the
        // application details settings screen.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse("package:".concat(activity.getPackageName())));
        activity.startActivity(intent);
    }

    /**
     * Returns whatever CrownManager.getScaledSize gives for this key and default value.
     */
    public static int getThemeColor(String key, int defColor) {
        return CrownManager.getInstance().getScaledSize(key, defColor);
    }

    /**
     * Double division truncated to an int, so 1080 / 3.0 gives 360; a scale of 0 gives Infinity,
     * and the cast turns that into Integer.MAX_VALUE.
     */
    public static int getDividedScreenWidth(double scale) {
        return (int) (getScreenWidth() / scale);
    }

    /**
     * Float division of getItemWidth, truncated: 480 / 1.5 gives 320.
     */
    public static int getDividedItemWidth(float scale) {
        return (int) (getItemWidth() / scale);
    }

    /**
     * Truncates after scaling: 100 gives 125.55, truncated to 125.
     */
    public static int scaleSmallRatio(int value) {
        return (int) (value * 1.2555f);
    }

    /**
     * Truncates after scaling: 100 gives 158.5, truncated to 158.
     */
    public static int scaleLargeRatio(int value) {
        return (int) (value * 1.585f);
    }

    /**
     * widthPixels reflects the current orientation, so every width derived from it changes after
     * rotation.
     */
    public static int getScreenWidth() {
        return getAppContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getAppContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Sends one synthetic down event and one up event, 10 ms apart, straight to onTouchEvent. This
     * skips dispatchTouchEvent, so an OnTouchListener set on the view is not called. A null view
     * is ignored.
     */
    public static void simulateClick(View view) {
        if (view == null) return;
        long downTime = SystemClock.uptimeMillis();
        // getX and getY are the view's position within its parent, and these are the values used
        // as the event coordinates.
        int x = (int) view.getX();
        int y = (int) view.getY();
        final MotionEvent downEvent = MotionEvent.obtain(downTime, downTime,
                MotionEvent.ACTION_DOWN, x, y, 0);
        downTime += 10;
        final MotionEvent upEvent = MotionEvent.obtain(downTime, downTime,
                MotionEvent.ACTION_UP, x, y, 0);
        // The down event must come before the up event so the view's own click handling sees a
        // complete press.
        view.onTouchEvent(downEvent);
        view.onTouchEvent(upEvent);
        // Both events are recycled right after delivery, so the view must not keep references to
        // them.
        downEvent.recycle();
        upEvent.recycle();
    }

    /**
     * Each side icon follows the same rule: a negative value hides it; zero shows the existing
     * image and attaches the listener; a positive value also sets that image, from the skin when
     * the activity changes skins. A positive title id sets the text, any other value hides the
     * title.
     */
    public static void setupTopBar(BaseActivity activity, int leftResource, int titleResource, int rightResource, View.OnClickListener clickListener) {
        ImageView leftImage = (ImageView) activity.findViewById(R.id.iv_top_bar_left);
        // The layout must contain iv_top_bar_left, iv_top_bar_center and iv_top_bar_right,
        // otherwise findViewById returns null.
        if (leftResource < 0) {
            leftImage.setVisibility(View.INVISIBLE);
        } else {
            // A value of exactly 0 skips the image but still shows the icon and attaches the
            // listener, so the layout's default image is kept.
            if (leftResource > 0) {
                if (activity.isChangeSkin()) {
                    leftImage.setImageDrawable(getSkinDrawable(leftResource));
                } else
                    leftImage.setImageResource(leftResource);//设置左侧图片
            }
            leftImage.setVisibility(View.VISIBLE);
            leftImage.setOnClickListener(clickListener);
        }
        TextView centerTitle = (TextView) activity.findViewById(R.id.tv_top_bar_center);
        // Resource ids are positive, so zero or a negative value hides the title.
        if (titleResource > 0) {
            centerTitle.setText(titleResource);//设置标题文本
            centerTitle.setVisibility(View.VISIBLE);
        } else {
            centerTitle.setVisibility(View.INVISIBLE);
        }
        ImageView rightImage = (ImageView) activity.findViewById(R.id.iv_top_bar_right);
        if (rightResource < 0) {
            rightImage.setVisibility(View.INVISIBLE);
        } else {
            if (rightResource > 0) {
                if (activity.isChangeSkin()) {
                    rightImage.setImageDrawable(getSkinDrawable(rightResource));
                } else rightImage.setImageResource(rightResource);//设置右侧图片
            }
            rightImage.setVisibility(View.VISIBLE);
            rightImage.setOnClickListener(clickListener);
        }
    }

    /**
     * Same rules as setupTopBar, except the title is a string and a blank or null title hides it.
     */
    public static void setupTopBarWithTitle(BaseActivity activity, int leftResource, String title, int rightResource, View.OnClickListener clickListener) {
        ImageView leftImage = (ImageView) activity.findViewById(R.id.iv_top_bar_left);
        if (leftResource < 0) {
            leftImage.setVisibility(View.INVISIBLE);
        } else {
            if (leftResource > 0) {
                if (activity.isChangeSkin()) {
                    leftImage.setImageDrawable(getSkinDrawable(leftResource));
                } else leftImage.setImageResource(leftResource);//设置左侧图片
            }
            leftImage.setVisibility(View.VISIBLE);
            leftImage.setOnClickListener(clickListener);
        }
        TextView centerTitle = (TextView) activity.findViewById(R.id.tv_top_bar_center);
        // isBlank also hides a whitespace-only title.
        if (!AppHelper.isBlank(title)) {
            centerTitle.setText(title);//设置标题文本
            centerTitle.setVisibility(View.VISIBLE);
        } else {
            centerTitle.setVisibility(View.INVISIBLE);
        }
        ImageView rightImage = (ImageView) activity.findViewById(R.id.iv_top_bar_right);
        if (rightResource < 0) {
            rightImage.setVisibility(View.INVISIBLE);
        } else {
            if (rightResource > 0) {
                if (activity.isChangeSkin()) {
                    rightImage.setImageDrawable(getSkinDrawable(rightResource));
                } else rightImage.setImageResource(rightResource);//设置右侧图片
            }
            rightImage.setVisibility(View.VISIBLE);
            rightImage.setOnClickListener(clickListener);
        }
    }

    //是否在前台
    public static boolean isTopActivity(Activity activity) {
        // Compares the class name of the top activity of the first running task with this
        // activity's class; another instance of the same class on top also counts as true.
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
            ComponentName topActivity = runningTaskInfos.get(0).topActivity;
            String className = activity.getClass().getName();
            // Only the class name is compared, not the package; an empty or null task list gives
            // false.
            if (className.equals(topActivity.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the fixed suffix to the nickname; a blank or null nickname gives the suffix alone.
     */
    public static String appendAppSuffix(String nickName) {
        return AppHelper.isBlank(nickName) ? "@画吧" : nickName.concat("@画吧");
    }

    /**
     * Each case reports its analytics event and then opens its screen from the given activity. An
     * action with no matching case does nothing.
     */
    public static void onHomeLogoClick(Activity activity, HomeLogo item) {
        String action = item.getAction();
        // A switch on a String throws a NullPointerException when the action is null, so every
        // entry needs an action.
        switch (action) {
            case "rank":
                AppHelper.reportEvent(activity,"rank_click",null,null);
                activity.startActivity(new Intent(activity, WelsaToActivity.class));
                break;
            case "manuscript":
                AppHelper.reportEvent(activity,"home_page_manuscript_click",null,null);
                Intent intent = new Intent(activity, ManuscriptActivity.class);
                intent.putExtra("type",1);
                activity.startActivity(intent);
                break;
            case "transaction":
                AppHelper.reportEvent(activity,"trade_click",null,null);
                activity.startActivity(new Intent(activity, WorksTradingActivity.class));
                break;
            case "ciyuance":
                AppHelper.reportEvent(activity,"ciyuan_click",null,null);
                activity.startActivity(new Intent(activity, BookRankActivity.class));
                break;
            case "course":
                AppHelper.reportEvent(activity,"note_course_click",null,null);
                HIntent.create(activity, CourseWebActivity.class).start();
                break;
            case "shop":
                AppHelper.reportEvent(activity,"ciyuan_click",null,null);
                activity.startActivity(new Intent(activity, ToolsStoreActivity.class));
                break;
            case "activity":
                AppHelper.reportEvent(activity,"action_icon_click",null,null);
                activity.startActivity(new Intent(activity, ActionActivity.class));
                break;
        }
    }

    /**
     * Rebuilds the tag row each time it is called: green 10 sp TextViews, one per non-blank tag,
     * sharing a single LayoutParams object with a 4 dp left margin.
     */
    public static void addTagViews(ArrayList<String> mImageTags, LinearLayout mLiTags) {
        // Cleared first, so repeated binds replace the row rather than adding to it, and a null or
        // empty list leaves the row empty.
        mLiTags.removeAllViews();
        if (mImageTags == null || mImageTags.isEmpty()) {
            return;
        }
        int color = getColor2(R.color.new_color_29CC88);
        int topPadding = dpToPx(2);
        int hPadding = dpToPx(4);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = UiUtils.dpToPx(4);
        // The index is used to skip the margin on the first position; blank entries add no view.
        for (int i = 0; i < mImageTags.size(); i++) {
            String tag = mImageTags.get(i);
            if (!AppUtils.isBlankString(tag)) {
                TextView tvStatus = new TextView(mLiTags.getContext());
                tvStatus.setTextSize(10);
                tvStatus.setTextColor(color);
                tvStatus.setBackgroundResource(R.drawable.shape_bg_trans_rec_b29cc88_r2);
                tvStatus.setPadding(hPadding, topPadding, hPadding, topPadding);
                tvStatus.setText(tag);
                // Index 0 keeps the default wrap-content params with no margin, so the row starts
                // flush with its start edge.
                if (i > 0) {
                    tvStatus.setLayoutParams(params);
                }
                mLiTags.addView(tvStatus);
            }

        }
    }

    /**
     * Integer division: a 1080 px screen with 40 px padding and 3 columns gives 1040 / 3 = 346; a
     * columnCount of 0 throws an ArithmeticException.
     */
    public static int getSpanWidth(int columnCount, int padding) {
        return (getScreenWidth() - padding) / columnCount;
    }

    /**
     * Writer id 4 and 5 each choose their own activity, and any other id uses NewOpenglWriter. The
     * returned HIntent has not been started, so the caller adds extras and then starts it.
     */
    public static HIntent createWriterIntent(Activity activity, int writerId) {
        HIntent hIntent;
        if (writerId == 4) {
            hIntent = HIntent.create(activity, NoteWriteActivity.class);
        } else if (writerId == 5) {
            hIntent = HIntent.create(activity, NoteWriteActivity1.class);
        } else {
            hIntent = HIntent.create(activity, NewOpenglWriter.class);
        }
        return hIntent;
    }

    /**
     * This only ever sets the fullscreen pref to false when the status bar check says so; it never
     * sets it back to true.
     */
    public static void resetFullscreenFlag() {
        if (StatusBarUtil.shouldDisableFullscreen(UiUtils.getAppContext())) {
            SettingsPrefs.putBooleanPref("if_fullscreen", false);
        }
    }

    /**
     * Maps level 5 to style 1 and level 6 to style 2; every other level maps to 0.
     */
    public static int mapLevelToStyle(int level) {
        int style = 0;
        if (level == 5) {
            style = 1;
        } else if (level == 6) {
            style = 2;
        }
        return style;
    }

    // The names other screens (and AppContext) call these helpers by.

    public static Context getContext() {
        // Alias of getAppContext, kept for callers that use the shorter name.
        return getAppContext();
    }

    public static int dp2px(int dp) {
        return dpToPx(dp);
    }

    /**
     * Goes through scaledDensity, so the user's font scale is included.
     */
    public static int sp2px(int sp) {
        return dpToPxFloat(sp);
    }

    /**
     * Float overload with the same scaledDensity conversion; an integer argument picks the int
     * overload above.
     */
    public static int sp2px(float sp) {
        return dpToPxFloat(sp);
    }

    public static int px2dp(int px) {
        return pxToDp(px);
    }

    public static String getString(int resId) {
        return getString2(resId);
    }

    public static String getResString(int resId) {
        return getString2(resId);
    }

    public static String formatString(int resId, Object... args) {
        return getFormattedString(resId, args);
    }

    public static String[] getStringArray(int resId) {
        return getStringArray2(resId);
    }

    public static int getColor(int colorId) {
        return getColor2(colorId);
    }

    public static int getResColor(int colorId) {
        return getColor2(colorId);
    }

    public static int getColorValue(int colorId) {
        return getColor2(colorId);
    }

    public static int getResourceColor(int colorId) {
        return getColor2(colorId);
    }

    public static Drawable getDrawable(int resId) {
        return getDrawable2(resId);
    }

    public static int getDimen(int resId) {
        return getDimenPx(resId);
    }

    public static int getDimensionPixelSize(int resId) {
        return getDimenPx(resId);
    }

    public static View inflate(Context context, int layoutId) {
        return inflateLayout(context, layoutId);
    }

    public static void showToastRes(int resId) {
        showShortToastRes(resId);
    }

    public static void showShortToast(int resId) {
        showShortToastRes(resId);
    }

    public static void showShortToast(String msg) {
        showToast(msg);
    }

    public static void showTextToast(String msg) {
        showToast(msg);
    }

    public static void showToastText(String msg) {
        showToast(msg);
    }

    public static void showNetError() {
        showNetworkErrorToast();
    }

    public static void showNetworkError() {
        showNetworkErrorToast();
    }

    public static void showDataError() {
        showDataErrorToast();
    }

    public static void showRequestFailed() {
        showDataErrorToast();
    }

    /**
     * Dismisses and clears the tracked dialog unconditionally, unlike tryDismissLoadingDialog,
     * which asks the dialog first.
     */
    public static void hideLoading() {
        dismissLoadingDialog();
    }

    /**
     * Checks isFinishing only, so an activity being destroyed for a configuration change, which is
     * not finishing, counts as alive.
     */
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    /**
     * The int overload for a title resource; passing a String picks the overload below, which uses
     * setupTopBarWithTitle.
     */
    public static void initTopBar(BaseActivity activity, int leftResource, int titleResource, int rightResource, View.OnClickListener clickListener) {
        setupTopBar(activity, leftResource, titleResource, rightResource, clickListener);
    }

    public static void initTopBar(BaseActivity activity, int leftResource, String title, int rightResource, View.OnClickListener clickListener) {
        setupTopBarWithTitle(activity, leftResource, title, rightResource, clickListener);
    }

    // Further names other screens call these helpers by.

    public static void showToast(int resId) {
        // With an int argument, Java picks this overload rather than showToast(String), so a
        // resource id passed here shows its text, not the number.
        showToast(getString2(resId));
    }

    public static int getTextColor(int colorId) {
        return getColor2(colorId);
    }

    /** A member's name is drawn in the primary (VIP) colour of the current skin. */
    public static void applyVipNameStyle(TextView textView) {
        // Uses the skin's primary colour; clearVipNameStyle below restores the dark text.
        setPrimaryTextColor(textView);
    }

    /**
     * Restores the dark skin colour set by setDarkTextColor.
     */
    public static void clearVipNameStyle(TextView textView) {
        setDarkTextColor(textView);
    }

    public static void setDarkTextWithIcon(TextView textView, ImageView icon) {
        setDarkTextColor(textView);
        setViewVisibility(icon, false);
    }

    public static void showMessageOrDefault(String msg, String fallback) {
        showToastOrFallback(msg, fallback);
    }

    /**
     * A title, a content and two buttons; backgroundRes and iconId above 0 replace the layout's
     * own. titleCloseable shows the close mark in the title.
     */
    public static BaseDialog showConfirmDialog(Context context, String title, Object content, String leftText, String rightText, boolean titleCloseable, int backgroundRes, int iconId, BaseDialog.OnDialogOperateListener listener) {
        // Any exception from show is swallowed, and the dialog is returned whether or not it is
        // showing.
        NormalIconDialog dialog = new NormalIconDialog(context, content, backgroundRes, iconId, leftText, rightText, titleCloseable, title, listener);
        try {
            dialog.show();
        } catch (Exception ignored) {
        }
        return dialog;
    }

    /**
     * Pure alias of showConfirmDialog with the same arguments in the same order.
     */
    public static BaseDialog showCommonDialog(Context context, String title, Object content, String leftText, String rightText, boolean titleCloseable, int backgroundRes, int iconId, BaseDialog.OnDialogOperateListener listener) {
        return showConfirmDialog(context, title, content, leftText, rightText, titleCloseable, backgroundRes, iconId, listener);
    }

    public static RemindImageDialog showUnfollowConfirmDialog(Context context, String targetName, BaseDialog.OnDialogOperateListener listener) {
        return showUnfocusRemindDialog(context, targetName, listener);
    }

    /** The saved home logos (six entries), or null when none are saved. */
    public static List<HomeLogo> getHomeLogoSettings() {
        return getSavedHomeLogos();
    }

    /** Display size of a crown (avatar frame) drawn over an avatar of the given size. */
    public static int getScaledSize(String avatarId, int size) {
        return CrownManager.getInstance().getScaledSize(avatarId, size);
    }

    public static int getCrownSize(String avatarId, int size) {
        return getScaledSize(avatarId, size);
    }

    /** Crown size where only the user is known: the widest crown ratio over the avatar size. */
    public static int getCrownSize(int size) {
        // Scales the avatar size by CrownManager's largest ratio and truncates; for example, a
        // size of 100 with a ratio of 1.5 gives 150.
        return (int) (size * CrownManager.getInstance().getMaxRatio());
    }

    public static int getMemberCrownSize(int size) {
        return getCrownSize(size);
    }

    /**
     * Overload of getSpanWidth(int, int): passing a String first argument picks this crown-size
     * path instead of the screen-span division.
     */
    public static int getSpanWidth(String avatarId, int size) {
        return getScaledSize(avatarId, size);
    }

    public static String getDeviceId() {
        return AppHelper.getDeviceId2();
    }

    /**
     * Alias of createNoSkinLoadingDialog; this dialog is not tracked by the loading dialog field.
     */
    public static Dialog createLoadingDialog(Context context, String title) {
        return createNoSkinLoadingDialog(context, title);
    }

    /** After an order error was reported: the dialog that offers the service QQ. */
    public static void onCustomizeError(Activity activity, boolean finish) {
        showOrderErrorDialog(activity, finish);
    }

    public static void showPayErrorDialog(Activity activity, boolean finish) {
        showOrderErrorDialog(activity, finish);
    }

    public static void setLevelImage(Context context, boolean isShow, int level, ImageView levelIcon) {
        setLevelIcon(context, isShow, level, levelIcon);
    }

    /** Opens the sign-in screen (from the application context, so in a new task). */
    public static void goLogin() {
        Intent intent = new Intent(getAppContext(), AccountLoginActivity.class);
        // Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK;
        // without it, Android throws at startActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getAppContext().startActivity(intent);
    }

    /**
     * Same value as getItemWidth, taken from the current column count and screen width.
     */
    public static int getWaterfallItemWidth() {
        return getItemWidth();
    }

    /**
     * Height for an item of the waterfall width: width / ratio, the ratio kept within
     * [0.46, 2.1]; a non-positive ratio gives a square.
     */
    public static int getWaterfallItemHeight(float aspectRatio) {
        int width = getWaterfallItemWidth();
        // A ratio of zero or below returns the width itself, giving a square item.
        if (aspectRatio <= 0) {
            return width;
        }
        // Clamps the ratio before dividing. With a width of 480: 3.0 becomes 2.1, giving 228; 0.2
        // becomes 0.46, giving 1043; and 1.0 stays 1.0, giving 480.
        float ratio = Math.max(0.46F, Math.min(2.1F, aspectRatio));
        return (int) (width / ratio);
    }
}

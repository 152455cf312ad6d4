/*
 * Gathers static helpers that the app's screens share: resource lookups, unit conversion,
 * main-thread dispatch, toasts, factory methods that build and show dialogs, label views built in
 * code, top-bar setup and routing for the home shortcuts. Plain resource helpers read through
 * HuabaApplication.getContext(), and the skin-aware variants go through SkinManager, so the
 * application has to be initialised before any of them runs. Several pieces of static state are
 * shared by every caller. The waterfall column count is kept in step with the saved
 * 'user_column_count' preference and feeds the item width, spacing and layout-manager helpers. The
 * class also holds the single loading-with-ad dialog fragment, the last click time and a reused
 * TextPaint. Toasts go through one HToast held by the nested ToastMgr, and string toasts from
 * background threads are posted to the main handler.
 */
package com.lanberix.huabar.new_version.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.model.HomeLogo;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.new_version.base.BaseActivity;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.events.jinli.JinLiManager;
import com.lanberix.huabar.new_version.main.authentication.activity.PainterAuthenticationActivity;
import com.lanberix.huabar.new_version.main.course.CourseWebActivity;
import com.lanberix.huabar.new_version.main.home.activity.WorksTradingActivity;
import com.lanberix.huabar.new_version.main.home.welsato.activity.BookRankActivity;
import com.lanberix.huabar.new_version.main.home.welsato.activity.WelsaToActivity;
import com.lanberix.huabar.new_version.manuscript.activity.ManuscriptActivity;
import com.lanberix.huabar.new_version.manuscript.activity.PainterSmsInputActivity;
import com.lanberix.huabar.new_version.manuscript.dialog.PhoneNumCheckDialog;
import com.lanberix.huabar.new_version.view.AppendFlowerDialog;
import com.lanberix.huabar.new_version.view.ApplyWithdrawToastDialog;
import com.lanberix.huabar.new_version.view.BottomStyledDialog;
import com.lanberix.huabar.new_version.view.ContainerDialog;
import com.lanberix.huabar.new_version.view.HToast;
import com.lanberix.huabar.new_version.view.RecordAudioDialog;
import com.lanberix.huabar.new_version.view.RewardDialog;
import com.lanberix.huabar.new_version.view.SquareDialog;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.new_version.view.dialog.BaseImageDialog;
import com.lanberix.huabar.new_version.view.dialog.BaseInputableDialog;
import com.lanberix.huabar.new_version.view.dialog.BaseNormalDialog;
import com.lanberix.huabar.new_version.view.dialog.LoadingDialogWithAD;
import com.lanberix.huabar.new_version.view.dialog.ManuscriptSelectionDialog;
import com.lanberix.huabar.new_version.view.dialog.NoSkinLoadingDialog;
import com.lanberix.huabar.new_version.view.dialog.OnButtonDialog;
import com.lanberix.huabar.new_version.view.dialog.RemindImageDialog;
import com.lanberix.huabar.skin.SkinManager;
import com.lanberix.huabar.ui.ActionActivity;
import com.lanberix.huabar.ui.PersonalInfoActivity;
import com.lanberix.huabar.utils.PGUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static, and the mutable fields below are shared by all screens, so a value set
 * from one screen is seen by the others.
 */
public class UiUtil {

    /**
     * Current column count for the staggered waterfall lists. It starts at 2, switchColumn cycles
     * it 2 → 3 → 4 → 2, and setCountWaterfallColumnsDynamically replaces it with the saved
     * preference.
     */
    private static int COUNT_WATERFALL_COLUMNS_DYNAMICALLY = 2;
    /**
     * Column count returned by getDetailGridColumns; no method in this class assigns it.
     */
    private static int COUNT_DETAIL_GRID_COLUMNS = 4;

    /**
     * Context from HuabaApplication; every non-skin resource helper and the default inflate
     * overload in this class use it.
     */
    public static Context getContext() {
        return HuabaApplication.getContext();
    }

    /**
     * Handler from HuabaApplication; runOnUiThread posts to it when called from a thread other
     * than the main one.
     */
    public static Handler getMainHandler() {
        return HuabaApplication.getMainHandler();
    }

    /**
     * isRunOnUiThread compares this value with android.os.Process.myTid(), so the check only works
     * if it holds that same kind of thread id.
     */
    public static int getMainThreadId() {
        return HuabaApplication.getMainThreadId();
    }

    /**
     * Reads the default resources, not the skin resources; use the getSkin* helpers when the
     * active skin should apply.
     */
    public static String getString(int resId) {
        return getContext().getResources().getString(resId);
    }

    /**
     * Formats the string resource with the given arguments; it does the same lookup as
     * formatString.
     */
    public static String getString(int resId, Object... formatArgs) {
        return getContext().getResources().getString(resId, formatArgs);
    }

    public static String[] getStringArray(int resId) {
        return getContext().getResources().getStringArray(resId);
    }

    public static int[] getIntArray(int resId) {
        return getContext().getResources().getIntArray(resId);
    }

    /**
     * Uses the single-argument Resources.getDrawable, so the drawable is resolved without any
     * theme.
     */
    public static Drawable getDrawable(int resId) {
        return getContext().getResources().getDrawable(resId);
    }

    /**
     * Decodes a new bitmap from the resource on every call and caches nothing, so a caller that
     * needs the image repeatedly should keep the result.
     */
    public static Bitmap getBitmapFromRes(int resId) {
        return BitmapFactory.decodeResource(getContext().getResources(), resId);
    }

    /**
     * Colour from the default resources; getSkinColor is the counterpart that follows the active
     * skin.
     */
    public static int getColor(int resId) {
        return getContext().getResources().getColor(resId);
    }

    /**
     * Resolves the colour through the SkinManager singleton, so the result follows whichever skin
     * is currently applied.
     */
    public static int getSkinColor(int resId) {
        return SkinManager.getInstance().getColor(resId);
    }

    public static Drawable getSkinDrawable(int resId) {
        return SkinManager.getInstance().getDrawable(resId);
    }

    /**
     * Fetches the drawable through the skin manager and applies it with the SDK check in
     * setBackgroundDrawable.
     */
    public static void setSkinBackgroundDrawable(View v, int resId) {
        setBackgroundDrawable(v, getSkinDrawable(resId));
    }

    /**
     * View.setBackground exists from API 16, but this test is strictly greater than 16, so API 16
     * itself still goes through the older setBackgroundDrawable call.
     */
    public static void setBackgroundDrawable(View v, Drawable drawable) {
        if (Build.VERSION.SDK_INT > 16) {
            v.setBackground(drawable);
        } else {
            v.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Resources object of the active skin, for lookups that the helpers here do not wrap.
     */
    public static Resources getSkinResources() {
        return SkinManager.getInstance().getResources();
    }
    
    public static ColorStateList getColorStateList(int resId) {
        return getContext().getResources().getColorStateList(resId);
    }
    
    /**
     * getDimensionPixelSize rounds the dimension to whole pixels, and a non-zero size is at least
     * 1 px.
     */
    public static int getDimen(int resId) {
        return getContext().getResources().getDimensionPixelSize(resId);
    }
    
    /**
     * Adding 0.5 before truncating rounds to the nearest pixel. At density 2.75, 10 dp gives 27.5
     * + 0.5 = 28.0, so the result is 28 px.
     */
    public static int dp2px(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (density * dp + 0.5);
    }

    /**
     * Inverse of dp2px with the same half-up rounding. At density 2.75, 28 px gives 10.18 + 0.5,
     * which truncates to 10 dp.
     */
    public static int px2dp(int px) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5);
    }
    
    /**
     * Uses scaledDensity, which includes the user's font-size setting, so the same sp value can
     * map to different pixel counts on the same device.
     */
    public static int sp2px(float sp){
        float density = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * density + 0.5f);
    }
	
	/**
	 * Inverse of sp2px, with the same scaledDensity and the same half-up rounding.
	 */
	public static int px2sp(float px){
        float density = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (px / density + 0.5f);
    }
	
    /**
     * True only when the calling thread's kernel id equals the stored main thread id.
     */
    public static boolean isRunOnUiThread() {
        return android.os.Process.myTid() == getMainThreadId();
    }

    /**
     * On the main thread, r runs synchronously before this method returns. From any other thread
     * it is queued on the main handler and runs later, so the caller must not rely on its effects
     * right away.
     */
    public static void runOnUiThread(Runnable r) {
        if(isRunOnUiThread()) {
            r.run();
        } else {
            getMainHandler().post(r);
        }
    }

    /**
     * Same lookup as getString(int, Object...); both forms exist for callers.
     */
    public static String formatString(int id, Object...args) {
        return getContext().getResources().getString(id, args);
    }

    /**
     * Inflates with the application context and a null parent, so the root element's layout_*
     * attributes produce no LayoutParams until the view is added to a parent.
     */
    public static View inflate(int resId) {
        return View.inflate(getContext(), resId, null);
    }

    /**
     * Same as inflate(int), except that the view is inflated with the caller's context; the dialog
     * helpers use this form.
     */
    public static View inflate(Context context, int resId) {
        return View.inflate(context, resId, null);
    }
    
    /**
     * Builds a solid rounded rectangle. The radius is in pixels and color is an ARGB value, not a
     * resource id.
     */
    public static GradientDrawable getGradientDrawable(int radius, int color) {
    	GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(radius);
        gd.setColor(color);
        return gd;
    }
    
    /**
     * 设置selector。
     *
     * @param pressedDrawable
     * @param normalDrawable
     * @return
     */
    public static StateListDrawable getSelecor(Drawable pressedDrawable, Drawable normalDrawable) {
        // Order matters here. StateListDrawable picks the first entry that matches, and the empty
        // state set matches every state, so the pressed entry must be added before it.
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[] { android.R.attr.state_pressed }, pressedDrawable);
        bg.addState(new int[] {}, normalDrawable);
        return bg;
    }
    
    /**
     * Truncates the density instead of rounding, so 2.75 becomes 2 and 1.5 becomes 1.
     */
    public static int getScreenDensity() {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) density;
    }
    
    /**
     * Width in pixels from the current display metrics, which follow the current orientation.
     */
    public static int getScreenWidth() {
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /** Width of the centred dialogs: 4/5 of the screen width (read without a context). */
    public static int dialogWidth = android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels * 4 / 5;

    /** Width of one of count items in a row, after the given total spacing. */
    public static int getItemWidth(int count, int totalSpace) {
        // Integer division drops the remainder. With a width of 1080, totalSpace 30 and count 4,
        // the result is 1050 / 4 = 262. A count of 0 throws ArithmeticException.
        return (getScreenWidth() - totalSpace) / count;
    }
    
    public static int getScreenHeight() {
        return getContext().getResources().getDisplayMetrics().heightPixels;
    }
    
	/**
	 * Masks screenLayout down to its size bits and treats LARGE or XLARGE screens as a tablet.
	 */
	public static boolean isPad() {
        return (getContext().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
    /**
     * Shows the resource string for 1000 ms through the shared HToast. Unlike showToast(String),
     * this overload does no thread check of its own.
     */
    public static void showToast(int resId) {
        ToastMgr.getInstance().show(resId, 1000);
    }

    /**
     * Toast with the fixed network-connection message, shown through the resource overload.
     */
    public static void netErrorRemind() {
        showToast(R.string.please_ensure_network_connection);
    }

    /**
     * Toast with the fixed data-error message, shown through the resource overload.
     */
    public static void dataErrorRemind() {
        showToast(R.string.data_wrong_retry);
    }

    /**
     * On the main thread the shared HToast shows the text for 1000 ms at once. From any other
     * thread, an HToast.ToastRunnable carrying the text is handed to runOnUiThread, which posts it
     * to the main handler.
     */
    public static void showToast(String text) {
        if (isRunOnUiThread()) {
            ToastMgr.getInstance().show(text, 1000);
        } else {
            runOnUiThread(new HToast.ToastRunnable(text));
        }
    }

    /**
     * Prefers msg, falls back to reason, and shows nothing when both are empty according to
     * PGUtil.isStringNull. For example, an empty msg with the reason "timeout" shows "timeout".
     */
    public static void showToast(String msg, String reason) {
        if (PGUtil.isStringNull(msg)) {
            if (PGUtil.isStringNull(reason)) {
                return;
            } else {
                showToast(reason);
            }
        } else {
            showToast(msg);
        }
    }

    /**
     * Back presses and outside taps both cancel this dialog. It is returned already showing, so
     * the caller can dismiss it directly.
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
     * Any exception while building, configuring or showing is printed and swallowed. The result
     * can therefore be null if the constructor failed, or a dialog that never became visible, so
     * callers need to check it.
     */
    public static AppendFlowerDialog showAppendFlowerDialog(Context context, AppendFlowerDialog.OnAppendFlowerListener listener, int maxProgress, int leftProgress) {
        AppendFlowerDialog dialog = null;
        try {
            dialog = new AppendFlowerDialog(context);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnAddFlowerListener(listener);
            dialog.setMax(maxProgress);
            dialog.setSecondaryProgress(leftProgress);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * Only WindowManager.BadTokenException from show is caught, which the window manager throws
     * when the context's window token is no longer valid. The dialog is returned whether or not it
     * appeared.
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
     * Inflates the loading layout with the caller's context. The message view is replaced only
     * when msg is non-null; with null, the layout's own text stays. Any exception is printed, and
     * the dialog is returned even if it was never shown.
     */
    public static ContainerDialog showLoadingDialog(Context context, String msg) {
        ContainerDialog dialog = new ContainerDialog(context);
        try {
            View rootView = inflate(context, R.layout.layout_loading_dialog_content);
            // Keep the null check: a null msg means "use the layout's default text", not "clear
            // the text".
            if (msg != null) {
                TextView tvMsg = (TextView) rootView.findViewById(R.id.loading_dialog_message);
                tvMsg.setText(msg);
            }
            dialog.setView(rootView);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * Builds and shows the same loading dialog as showLoadingDialog, with the same handling of
     * null messages and the same swallowed exceptions.
     */
    public static ContainerDialog showLoadingDialogNotDismiss(Context context, String msg) {
        ContainerDialog dialog = new ContainerDialog(context);
        try {
            View rootView = inflate(context, R.layout.layout_loading_dialog_content);
            if (msg != null) {
                TextView tvMsg = (TextView) rootView.findViewById(R.id.loading_dialog_message);
                tvMsg.setText(msg);
            }
            dialog.setView(rootView);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * NoSkinLoadingDialog.show(msg) handles the message; this method catches no exceptions from
     * it.
     */
    public static Dialog showNoSkinLoadingDialog(Context context, String msg) {
        NoSkinLoadingDialog dialog = new NoSkinLoadingDialog(context);
        dialog.show(msg);
        return dialog;
    }
    
    /**
     * Both buttons share one listener, so it has to tell them apart by the clicked view's id
     * (cancel_button or confirm_button). The message view is filled before setView and show.
     */
    public static ContainerDialog showConfirmDialog(Context context, String msg, View.OnClickListener clickListener) {
        ContainerDialog dialog = new ContainerDialog(context);
        View view = inflate(context, R.layout.layout_alert_dialog_content);
        TextView msgView = (TextView) view.findViewById(R.id.tv_alert_msg);
        TextView cancel = (TextView) view.findViewById(R.id.cancel_button);
        TextView confirm = (TextView) view.findViewById(R.id.confirm_button);
        cancel.setOnClickListener(clickListener);
        confirm.setOnClickListener(clickListener);
        msgView.setText(msg);
        dialog.setView(view);
        dialog.show();
        return dialog;
    }

    /**
     * The checkbox keeps the layout's default visibility unless cListener is supplied; in that
     * case it is made visible and wired to cListener. Both buttons share clickListener and take
     * the left and right texts given by the caller.
     */
    public static ContainerDialog showConfirmDialog(Context context, String msg, String leftText, String rightText, View.OnClickListener clickListener, CompoundButton.OnCheckedChangeListener cListener) {
        ContainerDialog dialog = new ContainerDialog(context);
        View view = UiUtil.inflate(R.layout.layout_alert_dialog_content);
        TextView tvMsg = (TextView) view.findViewById(R.id.tv_alert_msg);
        TextView tvCancel = (TextView) view.findViewById(R.id.cancel_button);
        if (cListener != null) {
            CheckBox cb = (CheckBox) view.findViewById(R.id.cb_record_choice);
            cb.setVisibility(View.VISIBLE);
            cb.setOnCheckedChangeListener(cListener);
        }
        tvCancel.setOnClickListener(clickListener);
        tvCancel.setText(leftText);
        TextView tvConfirm = (TextView) view.findViewById(R.id.confirm_button);
        tvConfirm.setOnClickListener(clickListener);
        tvConfirm.setText(rightText);
        tvMsg.setText(msg);
        dialog.setView(view);
        dialog.show();
        return dialog;
    }

    /**
     * The single loading-with-ad fragment kept by this class. The show, dismiss and query methods
     * below all read it, and dismissLoadingDialogAD resets it to null.
     */
    private static LoadingDialogWithAD sLoadingDialogAD;

    /**
     * Creates a new fragment only when none is held, when the held one has no dialog, or when its
     * dialog is not showing, so repeated calls while it is on screen do nothing. The activity's
     * simple class name is used as the fragment tag, and any exception is silently dropped.
     */
    public static void showLoadingDialogAD(Activity activity) {
        try {
            if (sLoadingDialogAD == null || sLoadingDialogAD.getDialog() == null || !sLoadingDialogAD.getDialog().isShowing()) {
                sLoadingDialogAD = new LoadingDialogWithAD();
                sLoadingDialogAD.show(activity.getFragmentManager(), activity.getClass().getSimpleName());
            }
        } catch (Exception e) {}
    }

    /**
     * Dismisses only when the fragment's dialog is actually showing, but clears the reference in
     * every case, so the next showLoadingDialogAD builds a fresh fragment.
     */
    public static void dismissLoadingDialogAD() {
        if (sLoadingDialogAD != null && sLoadingDialogAD.getDialog() != null && sLoadingDialogAD.getDialog().isShowing()) {
            sLoadingDialogAD.dismiss();
        }
        sLoadingDialogAD = null;
    }
    
    /**
     * Lets the fragment decide whether it may close yet. If canDismiss is true, the fragment is
     * dismissed and true is returned. Otherwise it stays up and false is returned. With no
     * fragment held, the answer is true.
     */
    public static boolean dismiss() {
        if (sLoadingDialogAD != null) {
            boolean canDismiss = sLoadingDialogAD.canDismiss();
            if (canDismiss) {
                dismissLoadingDialogAD();
            }
            return canDismiss;
        }
        return true;
    }
    
    /**
     * Returns the held fragment's getDeltaTime value, or 0 when no fragment is held.
     */
    public static long getDeltaTime() {
        if (sLoadingDialogAD != null) {
            return sLoadingDialogAD.getDeltaTime();
        }
        return 0;
    }

    /**
     * SquareDialog.show takes the drawable id first and the message second, the reverse of this
     * method's parameter order.
     */
    public static SquareDialog showSquareDialog(Context context, String msg, int drawableId) {
        SquareDialog dialog = new SquareDialog(context);
        dialog.show(drawableId, msg);
        return dialog;
    }

    /**
     * Nothing is returned, so the caller can only react to the dialog closing through the
     * listener.
     */
    public static void showApplySuccessDialog(Context context, String title, String msg, String leftText, String rightText, ApplyWithdrawToastDialog.OnDialogCloseListener listener) {
        ApplyWithdrawToastDialog dialog = new ApplyWithdrawToastDialog(context);
        dialog.setOnDialogCloseListener(listener);
        dialog.show(title, msg, leftText, rightText);
    }

    /**
     * Shows a recording dialog wired to the listener; no handle to it is returned.
     */
    public static void showAudioDialog(Context context, RecordAudioDialog.OnAudioRecordListener listener) {
        RecordAudioDialog dialog = new RecordAudioDialog(context);
        dialog.setOnAudioRecordListener(listener);
        dialog.show();
    }

    /**
     * Cycles the count 2 → 3 → 4 → 2. Any other value, for example one loaded from the preference,
     * also goes to 2. The new value is saved under 'user_column_count' so that
     * setCountWaterfallColumnsDynamically can restore it later.
     */
    public static void switchColumn() {
        if (getDynamicallyWaterfallColumnsCount() == 2) {
            COUNT_WATERFALL_COLUMNS_DYNAMICALLY = 3;
        } else if (getDynamicallyWaterfallColumnsCount() == 3) {
            COUNT_WATERFALL_COLUMNS_DYNAMICALLY = 4;
        } else {
            COUNT_WATERFALL_COLUMNS_DYNAMICALLY = 2;
        }
        SpUtil.putInt("user_column_count", COUNT_WATERFALL_COLUMNS_DYNAMICALLY);
    }

    /**
     * Creates a new vertical manager from the current count. A list that already has a manager
     * keeps the old column count until it is given a new manager from here.
     */
    public static StaggeredGridLayoutManager getDynamicallyStaggeredManager() {
        return new StaggeredGridLayoutManager(getDynamicallyWaterfallColumnsCount(), StaggeredGridLayoutManager.VERTICAL);
    }

    /**
     * Reads the shared count that switchColumn and setCountWaterfallColumnsDynamically write.
     */
    public static int getDynamicallyWaterfallColumnsCount() {
        return COUNT_WATERFALL_COLUMNS_DYNAMICALLY;
    }

    /**
     * Loads the saved count, keeping the current value as the default when nothing is saved. Run
     * it before lists build their layout managers so they start with the saved choice.
     */
    public static void setCountWaterfallColumnsDynamically() {
        COUNT_WATERFALL_COLUMNS_DYNAMICALLY = SpUtil.getInt("user_column_count", COUNT_WATERFALL_COLUMNS_DYNAMICALLY);
    }

    /**
     * Subtracts the total spacing from the screen width, divides by the column count, then takes
     * off a per-item padding: 10 dp for two columns, 8 dp otherwise. For example, with a width of
     * 1080 at density 3 and two columns, the result is (1080 - WATERFALL_ITEM_SPACE_EIGHT) / 2 -
     * 30.
     */
    public static int getDynamicallyItemWidth() {
        int s = (COUNT_WATERFALL_COLUMNS_DYNAMICALLY == 2) ? 10 : 8;
        int padding = dp2px(s);
        return (getScreenWidth() - getDynamicallyItemSpace()) / getDynamicallyWaterfallColumnsCount() - padding;
    }

    /**
     * ratio is width over height, so a width of 500 with ratio 0.5 gives a height of 1000. A ratio
     * of 0 divides a float by zero, and the resulting Infinity casts to Integer.MAX_VALUE.
     */
    public static int getDynamicallyItemHeight(float ratio) {
        return (int) (getDynamicallyItemWidth() / ratio);
    }

    /**
     * Two columns use WATERFALL_ITEM_SPACE_EIGHT. Three columns, and any other count, use
     * WATERFALL_ITEM_SPACE_SIX.
     */
    public static int getDynamicallyItemSpace() {
        if (getDynamicallyWaterfallColumnsCount() == 2) {
            return Constants.WATERFALL_ITEM_SPACE_EIGHT;
        } else if (getDynamicallyWaterfallColumnsCount() == 3) {
            return Constants.WATERFALL_ITEM_SPACE_SIX;
        } else {
            return Constants.WATERFALL_ITEM_SPACE_SIX;
        }
    }

    /**
     * Half of getDynamicallyItemSpace; integer division drops the half pixel when the spacing is
     * odd.
     */
    public static int getRecyclerViewPadding() {
        return getDynamicallyItemSpace() / 2;
    }

    public static int getDetailGridColumns() {
        return COUNT_DETAIL_GRID_COLUMNS;
    }

    /**
     * Same formula as getDynamicallyItemHeight, but based on the full screen width: at width 1080,
     * a ratio of 1.5 gives 720.
     */
    public static int getComputedHeight(double ratio) {
        return (int) (getScreenWidth() / ratio);
    }

    /**
     * Alias that forwards to the showTopTitleBar overload taking an int title.
     */
    public static void setupTopBar(BaseActivity activity, int bgRes, int centerRes, int rightRes, View.OnClickListener clickListener) {
        showTopTitleBar(activity, bgRes, centerRes, rightRes, clickListener);
    }

    /**
     * The activity's layout must contain iv_top_bar_left, tv_top_bar_center and iv_top_bar_right.
     * For each button, a negative id hides it with INVISIBLE, so it keeps its space. A value of 0
     * keeps the layout's own image but still shows the button and attaches the listener. A
     * positive id loads the skin drawable first. A title id of 0 or less hides the title.
     */
    public static void showTopTitleBar(final BaseActivity activity, int bgRes, int centerRes, int rightRes, View.OnClickListener clickListener) {
        ImageView leftBtn = (ImageView) activity.findViewById(R.id.iv_top_bar_left);
        if (bgRes < 0) {
            leftBtn.setVisibility(View.INVISIBLE);
        } else {
            if (bgRes > 0) {
                leftBtn.setImageDrawable(UiUtil.getSkinDrawable(bgRes));
            }
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setOnClickListener(clickListener);
        }

        TextView title = (TextView) activity.findViewById(R.id.tv_top_bar_center);
        if (centerRes > 0) {
            title.setText(centerRes);
            title.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.INVISIBLE);
        }


        ImageView rightBtn = (ImageView) activity.findViewById(R.id.iv_top_bar_right);
        if (rightRes < 0) {
            rightBtn.setVisibility(View.INVISIBLE);
        } else {
            if (rightRes > 0) {
                rightBtn.setImageDrawable(UiUtil.getSkinDrawable(rightRes));
            }
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setOnClickListener(clickListener);
        }
    }

    /**
     * Same button rules as the int overload. The title is shown only when the string is non-empty
     * according to PGUtil.isStringNull, and it is hidden otherwise.
     */
    public static void showTopTitleBar(final BaseActivity activity, int bgRes, String centerRes, int rightRes, View.OnClickListener clickListener) {
        ImageView leftBtn = (ImageView) activity.findViewById(R.id.iv_top_bar_left);
        if (bgRes < 0) {
            leftBtn.setVisibility(View.INVISIBLE);
        } else {
            if (bgRes > 0) {
                leftBtn.setImageDrawable(UiUtil.getSkinDrawable(bgRes));
            }
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setOnClickListener(clickListener);
        }

        TextView title = (TextView) activity.findViewById(R.id.tv_top_bar_center);
        if (!PGUtil.isStringNull(centerRes)) {
            title.setText(centerRes);
            title.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.INVISIBLE);
        }


        ImageView rightBtn = (ImageView) activity.findViewById(R.id.iv_top_bar_right);
        if (rightRes < 0) {
            rightBtn.setVisibility(View.INVISIBLE);
        } else {
            if (rightRes > 0) {
                rightBtn.setImageDrawable(UiUtil.getSkinDrawable(rightRes));
            }
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setOnClickListener(clickListener);
        }
    }

    /**
     * Builds a tag TextView in code with 6 dp by 3 dp padding and centred 11 sp text; the plain
     * setTextSize uses sp. Style 0 gets a fixed background and a left compound icon with 3 dp
     * padding. Any other value gets a skin-resolved background and no icon.
     */
    public static View getCiYuanLabelItem(Context context, String text, int style) {
        View view = new TextView(context);
        view.setPadding(dp2px(6), dp2px(3), dp2px(6), dp2px(3));
        ((TextView) view).setText(text);
        ((TextView) view).setGravity(Gravity.CENTER);
        ((TextView) view).setTextSize(11);
        if (style == 0) {
            ((TextView) view).setTextColor(getColor(R.color.new_color_f4f6f5));
            view.setBackgroundResource(R.drawable.shape_btn_bg_29cc88_r22);
            ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_ciyuan_tag, 0, 0, 0);
            ((TextView) view).setCompoundDrawablePadding(dp2px(3));
        } else {
            ((TextView) view).setTextColor(getColor(R.color.new_color_29CC88));
            setSkinBackgroundDrawable(view, R.drawable.shape_bg_f4f6f5_bd2d2d2);
        }
        return view;
    }

    /**
     * Styles 0, 1 and 2 each pick a background: style 0 a fixed one, styles 1 and 2 one resolved
     * from the skin. Any other value keeps no background but still gets the style-2 text colour,
     * because the colour chain ends in a plain else.
     */
    public static TextView getNoteLabelItem(Context context, String text, int style) {
        TextView view = new TextView(context);
        view.setPadding(dp2px(6), dp2px(3), dp2px(6), dp2px(3));
        if (style == 0) {
            view.setBackgroundResource(R.drawable.shape_bg_trans_rec_b29cc88_r2);
        } else if (style == 1){
            setSkinBackgroundDrawable(view, R.drawable.shape_bg_rec_eee_r2);
        } else if (style == 2) {
            setSkinBackgroundDrawable(view, R.drawable.shape_bg_f5f5f5_r2);
        }
        if (style == 0) {
            view.setTextColor(getColor(R.color.new_color_29CC88));
        } else if (style == 1) {
            view.setTextColor(getColor(R.color.new_color_666666));
        } else {
            view.setTextColor(getColor(R.color.new_color_999999));
        }
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        return view;
    }

    /**
     * Types 0 to 3 each choose a background, and any other value leaves none. Types 2 and 3 get 13
     * sp text in one colour; every other type, including unknown ones, gets 12 sp in the white
     * resource colour.
     */
    public static TextView getLabelItem(Context context, String text, int type) {
        TextView view = new TextView(context);
        view.setPadding(dp2px(6), dp2px(3), dp2px(6), dp2px(3));
        if (type == 0) {
            view.setBackgroundResource(R.drawable.shape_label_bg_new);
        } else if (type == 1) {
            view.setBackgroundResource(R.drawable.shape_official_annoucement_bg);
        } else if (type == 2) {
            view.setBackgroundResource(R.drawable.shape_bg_custom_label);
        } else if (type == 3) {
            view.setBackgroundResource(R.drawable.shape_bg_custom_label_role);
        }
        if (type == 2 || type == 3) {
            view.setTextColor(getColor(R.color.new_color_333333));
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
        } else {
            view.setTextColor(getColor(R.color.white));
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        }
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        return view;
    }

    /**
     * 昵称的颜色显示
     *
     * @param textView
     * @param status   true 为绿色
     */
    public static void nicknameColor(TextView textView, boolean status) {
        // The colour is resolved through SkinManager, so it follows the active skin.
        textView.setTextColor(getSkinColor(status ? R.color.new_color_29CC88 : R.color.new_color_333333));
    }

    /**
     * Same choice as nicknameColor, except that the false case uses new_color_EEEEEE instead of
     * new_color_333333.
     */
    public static void nicknameColorSpace(TextView textView, boolean status) {
        textView.setTextColor(getSkinColor(status ? R.color.new_color_29CC88 : R.color.new_color_EEEEEE));
    }

    /**
     * Only sets the text colour; the two-argument overload also shows the badge image.
     */
    public static void setIsVIP(TextView textView) {
        textView.setTextColor(UiUtil.getSkinColor(R.color.new_color_29CC88));
    }
    
    /**
     * Sets the skin colour and makes the badge visible through startCrownAnim, which only toggles
     * visibility.
     */
    public static void setIsVIP(TextView textView, ImageView ivOfficialAuthentication) {
        textView.setTextColor(SkinManager.getInstance().getColor(R.color.new_color_29CC88));
        startCrownAnim(ivOfficialAuthentication, true);
    }
    
    /**
     * Reverse of the two-argument setIsVIP: the text gets new_color_232323 from the skin and the
     * badge is set INVISIBLE.
     */
    public static void setNormal(TextView textView, ImageView ivOfficialAuthentication) {
        textView.setTextColor(SkinManager.getInstance().getColor(R.color.new_color_232323));
        startCrownAnim(ivOfficialAuthentication, false);
    }
    
    /**
     * vipStatus is hidden with INVISIBLE, so it keeps its space in the layout.
     */
    public static void showVip(boolean isVip, TextView tvSendAccount, View vipStatus) {
        if (isVip) {
            tvSendAccount.setTextColor(SkinManager.getInstance().getColor(R.color.new_color_29CC88));
            vipStatus.setVisibility(View.VISIBLE);
        } else {
            tvSendAccount.setTextColor(SkinManager.getInstance().getColor(R.color.new_color_232323));
            vipStatus.setVisibility(View.INVISIBLE);
        }
    }
    public static void setNormal(TextView textView) {
        textView.setTextColor(UiUtil.getSkinColor(R.color.new_color_232323));
    }

    /**
     * Sizes the icon to 35 dp square and picks new_lv0 to new_lv11 by level; a level outside 0 to
     * 11 leaves the current image in place. The icon is shown and made clickable only when
     * isVipStatus is true. The click handler casts context to Activity, so context must be an
     * Activity.
     */
    public static void setLevelImage(final Context context, boolean isVipStatus, int level, ImageView imageView){
        // Changes the view's existing LayoutParams in place, so the view must already have params,
        // which it has once it sits inside a parent.
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = dp2px(35);
        params.height = dp2px(35);
        switch(level) {
            case 0:
                imageView.setImageResource(R.drawable.new_lv0);
                break;
            case 1:
                imageView.setImageResource(R.drawable.new_lv1);
                break;
            case 2:
                imageView.setImageResource(R.drawable.new_lv2);
                break;
            case 3:
                imageView.setImageResource(R.drawable.new_lv3);
                break;
            case 4:
                imageView.setImageResource(R.drawable.new_lv4);
                break;
            case 5:
                imageView.setImageResource(R.drawable.new_lv5);
                break;
            case 6:
                imageView.setImageResource(R.drawable.new_lv6);
                break;
            case 7:
                imageView.setImageResource(R.drawable.new_lv7);
                break;
            case 8:
                imageView.setImageResource(R.drawable.new_lv8);
                break;
            case 9:
                imageView.setImageResource(R.drawable.new_lv9);
                break;
            case 10:
                imageView.setImageResource(R.drawable.new_lv10);
                break;
            case 11:
                imageView.setImageResource(R.drawable.new_lv11);
                break;
            default:
                break;
        }
        // Setting the params back makes the view request a new layout, so the 35 dp size takes
        // effect.
        imageView.setLayoutParams(params);
        if (isVipStatus) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtil.vip((Activity) context);
                }
            });
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Selects the level image in the same way as the four-argument overload, and also handles an
     * optional crown view. When not VIP, a gone value equal to View.GONE collapses both views; any
     * other value makes them INVISIBLE.
     */
    public static void setLevelImage(final Context context, boolean isVip, int level, ImageView diamondsIcon, ImageView crownIcon, Class cls, int gone) {
        ViewGroup.LayoutParams params = diamondsIcon.getLayoutParams();
        params.width = dp2px(35);
        params.height = dp2px(35);
        switch(level) {
            case 0:
                diamondsIcon.setImageResource(R.drawable.new_lv0);
                break;
            case 1:
                diamondsIcon.setImageResource(R.drawable.new_lv1);
                break;
            case 2:
                diamondsIcon.setImageResource(R.drawable.new_lv2);
                break;
            case 3:
                diamondsIcon.setImageResource(R.drawable.new_lv3);
                break;
            case 4:
                diamondsIcon.setImageResource(R.drawable.new_lv4);
                break;
            case 5:
                diamondsIcon.setImageResource(R.drawable.new_lv5);
                break;
            case 6:
                diamondsIcon.setImageResource(R.drawable.new_lv6);
                break;
            case 7:
                diamondsIcon.setImageResource(R.drawable.new_lv7);
                break;
            case 8:
                diamondsIcon.setImageResource(R.drawable.new_lv8);
                break;
            case 9:
                diamondsIcon.setImageResource(R.drawable.new_lv9);
                break;
            case 10:
                diamondsIcon.setImageResource(R.drawable.new_lv10);
                break;
            case 11:
                diamondsIcon.setImageResource(R.drawable.new_lv11);
                break;
            default:
                break;
        }
        diamondsIcon.setLayoutParams(params);
        // The crown is given the very same LayoutParams instance as the diamond icon, so both end
        // up 35 dp square. Its VIP animation is stopped before visibility is decided.
        if (crownIcon != null) {
            crownIcon.setLayoutParams(params);
            AnimUtil.stopVipAnim(crownIcon);
        }
        if (isVip) {
            diamondsIcon.setVisibility(View.VISIBLE);
            if (crownIcon != null) {
                crownIcon.setVisibility(View.VISIBLE);
            }
        } else {
            if (gone == View.GONE) {
                diamondsIcon.setVisibility(View.GONE);
                if (crownIcon != null) {
                    crownIcon.setVisibility(View.GONE);
                }
            } else {
                diamondsIcon.setVisibility(View.INVISIBLE);
                if (crownIcon != null) {
                    crownIcon.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Does nothing for a null view. Otherwise it only toggles visibility: VISIBLE when
     * isAuthentication is true, INVISIBLE otherwise.
     */
    public static void startCrownAnim(ImageView ivOfficialAuthentication, boolean isAuthentication) {
        if (ivOfficialAuthentication == null) {
            return;
        }
        if (isAuthentication) {
            ivOfficialAuthentication.setVisibility(View.VISIBLE);
        } else {
            ivOfficialAuthentication.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reads the field named variableName from class c by reflection. Field.getInt ignores its
     * argument for a static field, so this works only for static int fields. Any failure, such as
     * a missing field, is printed and returns -1.
     */
    public static int getResId(String variableName, Class<?> c) {
        try {
            Field idField = c.getDeclaredField(variableName);
            return idField.getInt(idField);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    //根据图片的名称获取id
    public static int getResourceId(String imgName, String defType) {
        // Resolves the name at runtime within this app's package; Resources.getIdentifier returns
        // 0 when no resource with that name and type exists.
        return getContext().getResources().getIdentifier(imgName, defType, getContext().getPackageName());
    }

    /**
     * A single span covers the whole text, from 0 to msg.length(), using a colour from the skin;
     * an empty msg gets a zero-length span.
     */
    public static SpannableString getColoredText(String msg, int colorId) {
        SpannableString msp = new SpannableString(msg);
        msp.setSpan(new ForegroundColorSpan(getSkinColor(colorId)), 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return msp;
    }

    /**
     * Same as getColoredText, but the colour comes from the default resources and ignores the
     * skin.
     */
    public static SpannableString getColoredTextNoSkin(String msg, int colorId) {
        SpannableString msp = new SpannableString(msg);
        msp.setSpan(new ForegroundColorSpan(getColor(colorId)), 0, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return msp;
    }

    /**
     * Exceptions thrown by show are swallowed, so a failed show is silent and the caller is not
     * told.
     */
    public static void showSingleButtonRemindDialog(Context context, @NonNull String msg, BaseDialog.OnDialogOperateListener listener) {
        OnButtonDialog dialog = new OnButtonDialog(context);
        dialog.setOnDialogOperateListener(listener);
        try {
            dialog.show(msg);
        } catch (Exception e) {
        }
    }

    /**
     * Builds a one-button dialog with a centred message. The button copies a contact string from
     * resources through PGUtil.copy and shows a copy-success toast, and it also finishes the
     * activity when isFinish is true.
     */
    public static void showPaymentErrorDialog(final Activity context, final boolean isFinish) {
        // The anonymous subclass exists only to centre the message text.
        OnButtonDialog dialog = new OnButtonDialog(context) {
            @Override
            public int getMsgTextGravity() {
                return Gravity.CENTER;
            }
        };
        // Back presses and outside taps do not cancel this dialog.
        dialog.setCancelable(false);
        dialog.setOnDialogOperateListener(new BaseDialog.OnDialogOperateListener() {
            @Override
            public void onLeftBtnClicked() {

            }

            @Override
            public void onRightBtnClicked(Object o) {
                PGUtil.copy(getString(R.string.shangshang_qq_num), 1);
                showToast(R.string.copy_success);
                if (isFinish) {
                    context.finish();
                }
            }

            @Override
            public void onCloseBtnClicked() {

            }
        });
        dialog.setButtonText(getString(R.string.copy_qq));
        try {
            dialog.show(getString(R.string.order_error));
        } catch (Exception e) {
        }
    }

    /**
     * Each chained setter returns the dialog, so the chain yields the configured instance. The
     * name is inserted into the sure_not_focus format string.
     */
    public static RemindImageDialog showUnfocusConfirmDialog(Context context, String name, BaseDialog.OnDialogOperateListener listener) {
        RemindImageDialog dialog = new RemindImageDialog(context).setImageIcon(R.drawable.icon_unfocus_user)
                .setRemindText(UiUtil.formatString(R.string.sure_not_focus, name))
                .setLeftText(UiUtil.getString(R.string.cancel)).setRightText(UiUtil.getString(R.string.confirm));
        dialog.setOnDialogOperateListener(listener);
        dialog.show();
        return dialog;
    }

    /**
     * Forwards to showTipsDialogWithImage with no title, no sub-content, cancel and confirm button
     * texts, the unfocus image and no close button.
     */
    public static BaseDialog showUnfocusConfirmDialog(Context context, Object message, BaseDialog.OnDialogOperateListener listener, CompoundButton.OnCheckedChangeListener cListener){
       return showTipsDialogWithImage(context,null,message,null,UiUtil.getString(R.string.cancel),UiUtil.getString(R.string.confirm),R.drawable.dialog_image_unfocus,false,listener,cListener);
    }

    /**
     * Adapts plain arguments to BaseImageDialog's template: each overridden getter returns the
     * value captured from this call, and the base class reads the values through these overrides.
     * getContainerHeight returns -1, which equals ViewGroup.LayoutParams.MATCH_PARENT.
     */
    public static BaseImageDialog showTipsDialogWithImage(Context context, final String dialogTitle, final Object content, final Object subContent, final String btnLeftText, final String btnRightText, final int imageIcon, final boolean showClose, BaseDialog.OnDialogOperateListener listener, final CompoundButton.OnCheckedChangeListener cListener) {
        BaseImageDialog dialog = new BaseImageDialog(context) {

            @Override
            public CompoundButton.OnCheckedChangeListener getCompoundListener() {
                return cListener;
            }

            @NonNull
            @Override
            public String getBtnRightText() {
                return btnRightText;
            }

            @NonNull
            @Override
            public String getBtnLeftText() {
                return btnLeftText;
            }

            @NonNull
            @Override
            public Object getDialogContent() {
                return content;
            }

            @Override
            public boolean showTitleClose() {
                return showClose;
            }

            @Override
            public String getDialogTitle() {
                return dialogTitle;
            }

            @Override
            public OnDialogOperateListener getOnDialogOperateListener() {
                // listener is not declared final but is never reassigned, so the anonymous class
                // can capture it as effectively final.
                return listener;
            }

            @Override
            public int getDialogIconRes() {
                return imageIcon;
            }

            @Override
            public Object getSubContent() {
                return subContent;
            }

            @Override
            public int getContainerHeight() {
                return -1;
            }
        };
        dialog.show();
        return dialog;
    }


    /**
     * Identical to showTipsDialogWithImage, except that getContainerHeight returns WRAP_CONTENT
     * instead of -1.
     */
    public static BaseImageDialog showTipsDialogWithImage1(Context context, final String dialogTitle, final Object content, final Object subContent, final String btnLeftText, final String btnRightText, final int imageIcon, final boolean showClose, BaseDialog.OnDialogOperateListener listener, final CompoundButton.OnCheckedChangeListener cListener) {
        BaseImageDialog dialog = new BaseImageDialog(context) {

            @Override
            public CompoundButton.OnCheckedChangeListener getCompoundListener() {
                return cListener;
            }

            @NonNull
            @Override
            public String getBtnRightText() {
                return btnRightText;
            }

            @NonNull
            @Override
            public String getBtnLeftText() {
                return btnLeftText;
            }

            @NonNull
            @Override
            public Object getDialogContent() {
                return content;
            }

            @Override
            public boolean showTitleClose() {
                return showClose;
            }

            @Override
            public String getDialogTitle() {
                return dialogTitle;
            }

            @Override
            public OnDialogOperateListener getOnDialogOperateListener() {
                return listener;
            }

            @Override
            public int getDialogIconRes() {
                return imageIcon;
            }

            @Override
            public Object getSubContent() {
                return subContent;
            }

            @Override
            public int getContainerHeight() {
                return ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        };
        dialog.show();
        return dialog;
    }

    /**
     * Text-only variant built on BaseNormalDialog. The background and icon ids come from the
     * caller and the container height is -1 (MATCH_PARENT). Exceptions from show are swallowed, so
     * the returned dialog may not be visible.
     */
    public static BaseDialog showTipDialogWithoutImage(Context context, final String dialogTitle, final Object content, final String btnLeftText, final String btnRightText, final boolean showClose, final int bgResId, final int imageIconId, BaseDialog.OnDialogOperateListener listener) {
        BaseNormalDialog dialog = new BaseNormalDialog(context) {

            @NonNull
            @Override
            public Object getDialogContent() {
                return content;
            }

            @Override
            public int getBackgroundRes() {
                return bgResId;
            }

            @Override
            public int getImageIconId() {
                return imageIconId;
            }

            @NonNull
            @Override
            public String getBtnLeftText() {
                return btnLeftText;
            }

            @NonNull
            @Override
            public String getBtnRightText() {
                return btnRightText;
            }

            @Override
            public boolean showTitleClose() {
                return showClose;
            }

            @Override
            public String getDialogTitle() {
                return dialogTitle;
            }

            @Override
            public OnDialogOperateListener getOnDialogOperateListener() {
                return listener;
            }

            @Override
            public int getContainerHeight() {
                return -1;
            }
        };
        try {
            dialog.show();
        } catch (Exception e) {
        }
        return dialog;
    }

    /**
     * Every setting reaches BaseInputableDialog through an overridden getter, including the
     * container height, hint, input type and note type. contentListener and listener are handed
     * over through getContentListener and getOnDialogOperateListener.
     */
    public static BaseDialog showInputableDialog(Context context, final String dialogTitle, final String btnLeftText, final String btnRightText, final boolean showClose, final String hint, final int inputType, final int noteType, final int height, BaseDialog.OnDialogOperateListener listener, BaseInputableDialog.OnContentSettledListener contentListener) {
        BaseInputableDialog dialog = new BaseInputableDialog(context) {

            @NonNull
            @Override
            public String getBtnRightText() {
                return btnRightText;
            }

            @Override
            public String getBtnLeftText() {
                return btnLeftText;
            }

            @Override
            public OnContentSettledListener getContentListener() {
                return contentListener;
            }

            @Override
            public int getContainerHeight() {
                return height;
            }

            @NonNull
            @Override
            public String getReplyHint() {
                return hint;
            }

            @Override
            public int getInputType() {
                return inputType;
            }

            @Override
            public int getNoteType() {
                return noteType;
            }

            @Override
            public boolean showTitleClose() {
                return showClose;
            }

            @Override
            public String getDialogTitle() {
                return dialogTitle;
            }

            @Override
            public OnDialogOperateListener getOnDialogOperateListener() {
                return listener;
            }
        };
        dialog.show();
        return dialog;
    }

    /**
     * Only the container height is overridden; the phone number and title go to
     * PhoneNumCheckDialog's constructor.
     */
    public static BaseDialog showCheckPhoneDialog(Context context, final int height, String phoneNum, String title) {
        PhoneNumCheckDialog dialog = new PhoneNumCheckDialog(context, phoneNum, title) {
            @Override
            public int getContainerHeight() {
                return height;
            }
        };
        dialog.show();
        return dialog;
    }

    /**
     * One-time intro. On the first call the 'net_draft_intro_first' flag is cleared before
     * anything else, so when count > 0 skips the dialog, it will not appear on later calls either.
     * Returns true only when the dialog was actually shown.
     */
    public static boolean showNetDraftToastDialog(final Context context, final int count) {
        boolean isFirst = HuabaApplication.mSettings.getBoolean("net_draft_intro_first", true);
        if (isFirst) {
            // commit() writes synchronously before the dialog is built, so the flag stays cleared
            // even if building or showing the dialog fails.
            HuabaApplication.mSettings.edit().putBoolean("net_draft_intro_first", false).commit();
            if (count > 0)
                return false;
            final CommonDialog dialog = new CommonDialog(context);
            dialog.setTitle(R.string.net_draft_introduce_title);
            View layout = LayoutInflater.from(context).inflate(R.layout.one_button_dialog, null);
            TextView content = (TextView) layout.findViewById(R.id.sd_text);
            content.setText(R.string.net_draft_introduce_content);
            content.setGravity(Gravity.LEFT);
            Button btn_confirm = (Button) layout.findViewById(R.id.confirm_button);
            // Membership is read from the saved 'user_is_member' int, where 1 means member.
            // Non-members see the ping_vip_func_title text on the button and are sent to
            // CommonUtil.vip on tap, which needs context to be an Activity. Members only close the
            // dialog.
            final boolean isVip = 1 == SpUtil.getInt("user_is_member", 0);
            String string = getString(R.string.ping_vip_func_title);
            if (!isVip) {
                btn_confirm.setText(string);
            }
            btn_confirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!isVip) {
                        CommonUtil.vip((Activity)context);
                    }
                    dialog.dismiss();
                }

            });
            dialog.setContentView(layout);
            dialog.show();
            return true;
        }
        return false;
    }

    /**
     * Tells whether the EditText's text can still scroll. getLayout() returns null until the text
     * has been laid out, so call this only on a measured, laid-out view.
     */
    public static boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;
        // Returns false when the content height exactly matches the visible height; any other
        // difference goes on to the final test.
        if (scrollDifference == 0) {
            return false;
        }

        // True whenever the view is scrolled away from the top at all, or when it is at the top
        // with content still below. With a difference of 200 and scrollY 0 the result is true (0 <
        // 199). With content shorter than the view, for example a difference of -40 and scrollY 0,
        // it is false.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    /**
     * Minimum gap in milliseconds between two taps before isFastClick stops reporting a fast
     * click.
     */
    private final static int MIN_CLICK_DELAY_TIME = 800;
    /**
     * Shared by every caller, so a tap on one button within 800 ms of a tap on another also counts
     * as fast.
     */
    private static long lastClickTime = 0;

    /**
     * 是否为快速点击
     */
    public static boolean isFastClick() {
        // Uses wall-clock time, and Math.abs keeps the check working if the clock moves backwards.
        // lastClickTime is updated even when the click is fast, so tapping every 500 ms keeps
        // returning true.
        long currentTime = System.currentTimeMillis();
        boolean isFastClick = Math.abs(currentTime - lastClickTime) < MIN_CLICK_DELAY_TIME;
        lastClickTime = currentTime;
        return isFastClick;
    }

    /**
     * Sets the painter badge from the type. "no_cer" or an empty value hides it, "noaccess" and
     * "normal" show two different images, and "advanced" hides it. Any other non-empty value
     * leaves the view's previous image and visibility.
     */
    public static void showPainterType(ImageView imageView, final String painterType) {
        if ("no_cer".equals(painterType) || PGUtil.isStringNull(painterType)) {
            imageView.setVisibility(View.INVISIBLE);
        }
        if ("noaccess".equals(painterType)) {
            imageView.setImageResource(R.drawable.normal_painter_v);
            imageView.setVisibility(View.VISIBLE);
        }
        if ("normal".equals(painterType)) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.access_painter_v);
        }
        if ("advanced".equals(painterType)) {
            imageView.setVisibility(View.INVISIBLE);
        }

        // The badge is clickable only inside PersonalInfoActivity, where it opens
        // startPainterPage. Everywhere else the listener is cleared, so any listener set earlier
        // is removed.
        if (imageView.getContext() != null && imageView.getContext() instanceof PersonalInfoActivity) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiUtil.startPainterPage(imageView.getContext(), painterType);
                }
            });
        } else {
            imageView.setOnClickListener(null);
        }
    }

    /**
     * Routes by type: "no_cer" shows the manuscript selection dialog, "noaccess" opens the SMS
     * input page and "normal" opens the authentication page; other types do nothing. painterType
     * must not be null, because equals is called on it. The Intents are built on the application
     * context but started from the given context.
     */
    public static void startPainterPage(Context context, String painterType) {
        if (painterType.equals("no_cer")) {
            new ManuscriptSelectionDialog(context).show();
        } else if (painterType.equals("noaccess")) {
            context.startActivity(new Intent(getContext(), PainterSmsInputActivity.class));
        } else if (painterType.equals("normal")) {
            context.startActivity(new Intent(getContext(), PainterAuthenticationActivity.class));
        }
    }
    
    /**
     * Paint reused by getTextLength, created on first use; its text size is overwritten on every
     * call.
     */
    private static TextPaint sTextPaint;
    /**
     * size is in sp and is converted with sp2px. The returned pixel width includes a fixed extra
     * 10 px, so "abc" measured at 30 px comes back as 40.
     */
    public static float getTextLength(String text, int size) {
        if (sTextPaint == null) {
            sTextPaint = new TextPaint();
        }
        sTextPaint.setTextSize(UiUtil.sp2px(size));
        return sTextPaint.measureText(text) + 10;
    }
    
    /**
     * 图片水印
     * @param name
     * @return
     */
    public static String getWaterMark(String name) {
        // The suffix is appended straight after name with no separator; a null or empty name
        // returns the suffix alone.
        String str = "@画吧";
        if (PGUtil.isStringNull(name)) {
            return str;
        }
        return name.concat(str);
    }
    
    /**
     * 当前Activity是否栈顶
     * @param activity
     * @return
     */
    public static boolean isTopActivity(Activity activity) {
        // getRunningTasks(1) asks only for the front task. Since Android 5.0 it returns only the
        // caller's own tasks, so this compares the activity's full class name with the top
        // activity of that task.
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = manager.getRunningTasks(1);
        if (runningTasks != null) {
            if (activity.getClass().getName().equals(runningTasks.get(0).topActivity.getClassName())) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * 当前应用是否在前台显示
     * @return
     */
    public static boolean isHuabaTop() {
        // Compares this app's package with the package of the base activity in the front running
        // task; a null or empty task list counts as not in front.
        String packageName = getContext().getPackageName();
        ActivityManager manager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if(PGUtil.isListNull(tasks)) {
            return false;
        }
        ActivityManager.RunningTaskInfo runningTaskInfo = tasks.get(0);
        ComponentName componentName = runningTaskInfo.baseActivity;
        String packageName2 = componentName.getPackageName();
        return packageName.equals(packageName2);
    }

    /**
     * 获取皇冠尺寸
     *
     * @param jid
     * @param sizeType
     * @return
     */
    public static int getCrownSizeWithJid(String jid, int sizeType) {
        // Delegates to the JinLiManager singleton, which computes the size from the jid and
        // sizeType.
        return JinLiManager.get().getCrownSizeWithJid(jid, sizeType);
    }
    
    
    /**
     * Delegates to the JinLiManager singleton, keyed by frame id instead of jid.
     */
    public static int getCrownSizeWithFrameId(String frameId, int sizeType) {
        return JinLiManager.get().getCrownSizeWithFrameId(frameId, sizeType);
    }
    
    /**
     * Simulates a tap by sending a down event and an up event, 10 ms apart, straight to
     * onTouchEvent, so OnTouchListeners and parent dispatch are skipped. The coordinates come from
     * getX and getY. A null view is ignored.
     */
    public static void performClick(View v) {
        if (v == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        int x = (int) v.getX();
        int y = (int) v.getY();

        MotionEvent downEvent = MotionEvent.obtain(now, now,
                MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent upEvent = MotionEvent.obtain(now + 10, now + 10,
                MotionEvent.ACTION_UP, x, y, 0);
        
        
        v.onTouchEvent(downEvent);
        v.onTouchEvent(upEvent);
        
        // MotionEvent.obtain takes events from a shared pool, so both are handed back with recycle
        // once the view has consumed them.
        downEvent.recycle();
        upEvent.recycle();
    }
    
    /**
     * Loads the saved shortcut list from JSON. An empty setting, an empty parse result or any size
     * other than exactly 6 all return null. Malformed JSON is not caught, so the parser's
     * exception reaches the caller.
     */
    public static List<HomeLogo> readHomeLogo() {
        String json = SpUtil.getString("keyHomeLogoSetting", "");
        if (PGUtil.isStringNull(json)) {
            return null;
        }
        List<HomeLogo> logos = JSON.parseArray(json, HomeLogo.class);
        if (PGUtil.isListNull(logos)) {
            return null;
        }
        if (logos.size() == 6) {
            return logos;
        }
        return null;
    }
    
    public static List<HomeLogo> defaultLogo() {
        List<HomeLogo> defaultLogos = new ArrayList<>();
        HomeLogo logo1 = new HomeLogo();
        logo1.setColor("#29CC88");
        logo1.setLogo("res:///2131166051");
        logo1.setTitle(getString(R.string.bill_board));
        logo1.setAction("rank");

        HomeLogo logo2 = new HomeLogo();
        logo2.setColor("#29CC88");
        logo2.setLogo("res:///2131166030");
        logo2.setTitle(getString(R.string.ci_yuan_book));
        logo2.setAction("ciyuance");

        HomeLogo logo3 = new HomeLogo();
        logo3.setColor("#29CC88");
        logo3.setLogo("res:///2131166114");
        // The only title here set from a literal instead of a string resource.
        logo3.setTitle("印工坊");
        logo3.setAction("course");

        HomeLogo logo4 = new HomeLogo();
        logo4.setColor("#29CC88");
        logo4.setLogo("res:///2131166283");
        logo4.setTitle(getString(R.string.trade));
        logo4.setAction("transaction");

        HomeLogo logo6 = new HomeLogo();
        logo6.setColor("#29CC88");
        logo6.setLogo("res:///2131166102");
        logo6.setTitle(getString(R.string.entrance1));
        logo6.setAction("manuscript");

        HomeLogo logo5 = new HomeLogo();
        logo5.setColor("#29CC88");
        logo5.setLogo("res:///2131165956");
        logo5.setTitle(getString(R.string.action_str));
        logo5.setAction("activity");

        // logo6 is added before logo5, so the order is rank, ciyuance, course, transaction,
        // manuscript, activity.
        defaultLogos.add(logo1);
        defaultLogos.add(logo2);
        defaultLogos.add(logo3);
        defaultLogos.add(logo4);
        defaultLogos.add(logo6);
        defaultLogos.add(logo5);
        return defaultLogos;
    }

    /**
     * Maps the logo's action key to a screen, reporting an event key through PGUtil first for
     * every case except "course". "course" opens CourseWebActivity through HIntent with a fixed
     * "url" extra. Unknown keys do nothing, and a null action throws NullPointerException from the
     * string switch.
     */
    public static void routePage(Activity activity, HomeLogo logo) {
        String action = logo.getAction();
        switch (action) {
            case "activity":
                PGUtil.umengCustomEvent(activity, "action_icon_click", null, null);
                activity.startActivity(new Intent(activity, ActionActivity.class));
                break;
            case "ciyuance":
                PGUtil.umengCustomEvent(activity, "ciyuan_click", null, null);
                activity.startActivity(new Intent(activity, BookRankActivity.class));
                break;
            case "course":
                HIntent.get(activity, CourseWebActivity.class)
                        .putExtra("url", "https://shop.example:8008/minishop/index.html").start();
                break;
            case "manuscript":
                PGUtil.umengCustomEvent(activity, "home_page_manuscript_click", null, null);
                // ManuscriptActivity receives the int extra "type" set to 1.
                Intent intent = new Intent(activity, ManuscriptActivity.class);
                intent.putExtra("type", 1);
                activity.startActivity(intent);
                break;
            case "rank":
                PGUtil.umengCustomEvent(activity, "rank_click", null, null);
                activity.startActivity(new Intent(activity, WelsaToActivity.class));
                break;
            case "transaction":
                PGUtil.umengCustomEvent(activity, "trade_click", null, null);
                activity.startActivity(new Intent(activity, WorksTradingActivity.class));
                break;
        }
    }

    /**
     * Holder class: mInstance is created when ToastMgr is first accessed, which happens on the
     * first showToast call, so the HToast is built lazily with the application context.
     */
    private static class ToastMgr {
        private static HToast mInstance = new HToast(getContext());
        public static HToast getInstance() {
            return mInstance;
        }
    }

    /**
     * 金粒皇冠比例系数。
     * @param crownSize
     * @return
     */
    public static int getJinLiCrownSize(int crownSize) {
        // Multiplies by 1.2555 and truncates; 40 becomes 50 (from 50.22).
        return (int) (crownSize * 1.2555f);
    }

    /**
     * VIP皇冠比例系数。
     * @param crownSize
     * @return
     */
    public static int getVipCrownSize(int crownSize) {
        // Multiplies by 1.585 and truncates; 40 becomes 63 (from 63.4).
        return (int) (crownSize * 1.585f);
    }

}

package com.lanberix.huabar.new_version.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.BaseActivity;

/**
 * Resources, sizes, views and toasts for the group painting, adolescent mode and VIP screens.
 * It hands on to UiUtil (skin-aware colours and drawables) and to UiUtils (top bars).
 */
public class ResourceHelper {

    /** Width of the centred dialogs: 4/5 of the screen width. */
    public static int dialogWidth = UiUtil.dialogWidth;

    public static int dp2px(int dp) {
        return UiUtil.dp2px(dp);
    }

    public static int dp(int dp) {
        return UiUtil.dp2px(dp);
    }

    public static int dpToPx(int dp) {
        return UiUtil.dp2px(dp);
    }

    public static int getScreenWidth() {
        return UiUtil.getScreenWidth();
    }

    public static int getScreenHeight() {
        return UiUtil.getScreenHeight();
    }

    public static boolean isPad() {
        return UiUtil.isPad();
    }

    public static String getString(int resId) {
        return UiUtil.getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return UiUtil.formatString(resId, args);
    }

    public static String formatString(int resId, Object... args) {
        return UiUtil.formatString(resId, args);
    }

    public static String[] getStringArray(int resId) {
        return UiUtil.getStringArray(resId);
    }

    /** The colour, taken from the skin in use. */
    public static int getColor(int resId) {
        return UiUtil.getColor(resId);
    }

    /** The app's own colour, whatever skin is in use. */
    @SuppressWarnings("deprecation")
    public static int getResourceColor(int resId) {
        return UiUtil.getContext().getResources().getColor(resId);
    }

    public static int getColorValue(int resId) {
        return getResourceColor(resId);
    }

    public static int getDimen(int resId) {
        return UiUtil.getDimen(resId);
    }

    public static Drawable getDrawable(int resId) {
        return UiUtil.getDrawable(resId);
    }

    public static View inflate(Context context, int layoutId) {
        return UiUtil.inflate(context, layoutId);
    }

    public static View inflateView(Context context, int layoutId) {
        return UiUtil.inflate(context, layoutId);
    }

    /** Width in pixels of the text drawn at the size in sp (plus UiUtil's 10px margin). */
    public static float measureTextWidth(String text, int sizeSp) {
        return UiUtil.getTextLength(text == null ? "" : text, sizeSp);
    }

    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static boolean isViewShown(View view) {
        return view != null && view.isShown();
    }

    public static boolean canScrollVertically(EditText editText) {
        return UiUtil.canVerticalScroll(editText);
    }

    public static void showToast(int resId) {
        UiUtil.showToast(resId);
    }

    public static void showToast(String text) {
        UiUtil.showToast(text);
    }

    public static void showNetworkErrorToast() {
        UiUtil.showToast(R.string.please_ensure_network_connection);
    }

    public static void showErrorToast() {
        UiUtil.showToast(R.string.operate_failed);
    }

    /** The screen's top bar: back icon, title and right icon (-1 for none), clicks to the listener. */
    public static void setupTopBar(BaseActivity activity, int leftRes, int titleRes, int rightRes, View.OnClickListener listener) {
        UiUtils.setupTopBar(activity, leftRes, titleRes, rightRes, listener);
    }

    public static void initTopBar(BaseActivity activity, int leftRes, int titleRes, int rightRes, View.OnClickListener listener) {
        UiUtils.setupTopBar(activity, leftRes, titleRes, rightRes, listener);
    }
}

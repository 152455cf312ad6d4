/*
 * Requests Android runtime permissions on API 23 and later and routes the result to one
 * PermissionCallback kept in a static field. The request methods collect the permissions not yet
 * granted, store the callback, and ask the activity for them with request code 30.
 * onRequestResult, given the results, reports success or failure and shows a toast for the first
 * denied permission. Only one pending callback is kept, so a new request replaces any earlier one,
 * and the field is cleared after each result.
 */
package app.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import app.util.ItemCollector;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.utils.permissions.PermissionCallback;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {
    /**
     * Shared across all instances. It is set by the request methods and cleared by
     * onRequestResult.
     */
    public static PermissionCallback callback;
    /**
     * Request code passed to ActivityCompat.requestPermissions. onRequestResult does not receive
     * or compare it.
     */
    public final int requestCode = 30;

    public static void onRequestResult(String[] permissions, int[] grantResults) {
        ItemCollector<String> collector = PermissionHelper.newPermissionList();
        List<String> deniedList = collector.getItems();
        try {
            // Results line up by index with the permissions, and any entry that is not granted is
            // recorded as denied. If the arrays differ in length, the catch keeps whatever was
            // collected before the exception.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedList.add(permissions[i]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (callback != null) {
            if (deniedList.size() == 0) {
                callback.onPermissionsSucceed();
            } else {
                callback.onPermissionsFailed();
                /*
                 * 根据第一个没有授予的权限提示相应的内容
                 */
                showPermissionTip(deniedList.get(0));
            }
        }
        // Cleared whether or not a callback was set, so a repeated result reaches no callback.
        callback = null;
    }

    /**
     * Only the internet, external-storage and record-audio permissions have tips; any other name
     * shows nothing.
     */
    public static void showPermissionTip(String permission) {
        if ("android.permission.INTERNET".equals(permission)) {
            UiUtils.showShortToastRes(R.string.please_check_internet_permissions);
        } else if ("android.permission.READ_EXTERNAL_STORAGE".equals(permission) ||
                "android.permission.WRITE_EXTERNAL_STORAGE".equals(permission)) {
            UiUtils.showShortToastRes(R.string.please_check_sdcard_permissions);
        } else if ("android.permission.RECORD_AUDIO".equals(permission)) {
            UiUtils.showShortToastRes(R.string.please_check_record_audio_permissions);
        }
    }

    public static PermissionHelper newInstance() {
        return new PermissionHelper();
    }

    public static ItemCollector<String> newPermissionList() {
        return new ItemCollector<>();
    }

    public boolean hasPermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 获取请求权限中需要授权的权限
     */
    public List<String> getDeniedPermissions(Activity activity, List<String> permissions) {
        // Null or empty input returns null rather than an empty list.
        if (AppHelper.isListEmpty(permissions))
            return null;
        ArrayList<String> deniedList = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(activity, permission)) {
                deniedList.add(permission);
            }
        }
        return deniedList;
    }

    /**
     * 申请权限
     *
     * @return true: 已激活申请权限的流程. false: 不需要申请或者不满足需要申请的条件
     */
    public boolean requestPermissionsIfNeeded(Activity activity, List<String> permissions, PermissionCallback callback) {
        // Below API 23 permissions are granted at install time, so nothing is requested and false
        // is returned.
        if (Build.VERSION.SDK_INT >= 23) {
            /*
             * 收集未被授予的权限
             */
            List<String> deniedList = getDeniedPermissions(activity, permissions);
            // If every permission is already granted, no callback is stored or invoked.
            if (AppHelper.isListEmpty(deniedList)) {
                return false;
            }
            /*
             * 申请权限
             */
            PermissionHelper.callback = callback;
            ActivityCompat.requestPermissions(activity, deniedList.toArray(new String[deniedList.size()]), requestCode);
            return true;
        }
        return false;
    }

    /**
     * Unlike requestPermissionsIfNeeded, this calls onPermissionsSucceed immediately when nothing
     * needs requesting or the API level is below 23, and still returns false. True means the
     * callback will arrive later through onRequestResult.
     */
    public boolean requestPermissions(Activity activity, List<String> permissions, PermissionCallback callback) {
        if (Build.VERSION.SDK_INT >= 23) {
            /*
             * 收集未被授予的权限
             */
            List<String> deniedList = getDeniedPermissions(activity, permissions);
            // getDeniedPermissions returns null for empty input, which also lands here and counts
            // as success.
            if (AppHelper.isListEmpty(deniedList)) {
                if (callback != null) {
                    callback.onPermissionsSucceed();
                }
                return false;
            }
            /*
             * 申请权限
             */
            PermissionHelper.callback = callback;
            ActivityCompat.requestPermissions(activity, deniedList.toArray(new String[deniedList.size()]), requestCode);
            return true;
        } else if (callback != null) {
            callback.onPermissionsSucceed();
        }
        return false;
    }
}

/*
 * Runtime permission helper: requestPermissions narrows the given list to permissions not yet
 * held, stores the caller's callback in a static slot and asks the system for the rest. The
 * activity must then forward its permission result to checkGrantResult, which reports success or
 * failure and empties the slot. Only one request can be pending at a time, because a new request
 * overwrites the stored callback. remind shows a toast matching the first refused permission.
 */
package com.lanberix.huabar.new_version.utils.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.utils.HArrayList;
import com.lanberix.huabar.new_version.utils.UiUtil;
import com.lanberix.huabar.utils.PGUtil;

import java.util.ArrayList;
import java.util.List;

public class Permissions {
    
    public static final String INTERNET = Manifest.permission.INTERNET;
    public static final String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
    public static final String RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;
    
    /**
     * Request code passed to the system; checkGrantResult never reads it, so the activity decides
     * which results to forward.
     */
    private final int REQUEST_CODE = 30;
    /**
     * Static so the callback outlives the short-lived Permissions instance that made the request,
     * until checkGrantResult runs.
     */
    private static PermissionCallback sCallback;
    
    private Permissions() {
    }
    
    public static HArrayList<String> getEmptyList() {
        return new HArrayList<>();
    }
    
    /**
     * Call with the activity's permission result. Every entry not granted is collected, the
     * callback gets success or failure, and is then cleared so it fires at most once per request.
     * An empty grantResults array (interrupted or cancelled request) is reported as failure.
     */
    public static void checkGrantResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
        List<String> tempList = getEmptyList();
        try {
            // Permissions are indexed by grantResults position, so both arrays must line up; a
            // shorter permissions array throws inside the try, and tempList keeps only what was
            // gathered before that.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    tempList.add(permissions[i]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sCallback != null) {
            if (tempList.size() == 0 && grantResults.length > 0) {
                sCallback.onPermissionsSucceed();
            } else {
                sCallback.onPermissionsFailed();
                if (!tempList.isEmpty()) remind(tempList.get(0));
            }
        }
        sCallback = null;
    }

    /**
     * READ_PHONE_STATE and any other permission get no toast.
     */
    public static void remind(String permission) {
        if (INTERNET.equals(permission)) {
            UiUtil.showToast(R.string.please_check_internet_permissions);
        } else if (READ_EXTERNAL_STORAGE.equals(permission) || WRITE_EXTERNAL_STORAGE.equals(permission)) {
            UiUtil.showToast(R.string.please_check_sdcard_permissions);
        } else if (RECORD_AUDIO.equals(permission)) {
            UiUtil.showToast(R.string.please_check_record_audio_permissions);
        }
    }
    
    public static Permissions get() {
        return new Permissions();
    }
    
    public boolean isGranted(Activity activity, String permission) {
        return ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
    
    public List<String> checkNotGranted(Activity activity, List<String> permissions) {
        if (PGUtil.isListNull(permissions)) return null;
        List<String> notGranted = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(activity, permission)) {
                notGranted.add(permission);
            }
        }
        return notGranted;
    }
    
    public boolean requestPermissions(Activity activity, List<String> permissions, PermissionCallback callback) {
        // Below API 23 (M), permissions are granted at install time, so false means no request was
        // made and the callback will not fire.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false;
        List<String> notGrantedPermissions = checkNotGranted(activity, permissions);
        // When PGUtil.isListNull rejects the remaining list, false is returned and the callback is
        // neither stored nor called.
        if (PGUtil.isListNull(notGrantedPermissions)) return false;

        // Stored before requesting, because the result arrives later through checkGrantResult.
        sCallback = callback;
        ActivityCompat.requestPermissions(activity, notGrantedPermissions.toArray(new String[notGrantedPermissions.size()]), REQUEST_CODE);
        return true;
    }
    
    
}

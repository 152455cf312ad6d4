package com.lanberix.huabar.new_version.utils.permissions;

/**
 * 权限申请回调接口
 */

public interface PermissionCallback {
    /**
     * 权限申请成功
     */
    public void onPermissionsSucceed();

    /**
     * 权限申请失败
     */
    public void onPermissionsFailed();
}

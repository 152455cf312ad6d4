/*
 * Callback interface that delivers the result of a file operation, typed T.
 */
package com.lanberix.huabar.new_version.callbacks;

/**
 * 文件操作结果的回调接口
 */

public interface IFileOperateCallback<T> {

    void onFileOperateResult(T t);
}

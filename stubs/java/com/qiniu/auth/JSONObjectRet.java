// Stand-in for the old Qiniu upload SDK's JSON result callback.
package com.qiniu.auth;

import com.qiniu.utils.QiniuException;

import org.json.JSONObject;

public abstract class JSONObjectRet {

    public abstract void onSuccess(JSONObject resp);

    public abstract void onFailure(QiniuException ex);

    public void onProcess(long current, long total) {
    }
}

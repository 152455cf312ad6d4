// Stand-in for the Taobao device-id (dp) SDK's response callback.
package com.taobao.dp.init;

import com.taobao.dp.bean.HttpResponse;

public interface ResponseCallback {
    void onResponse(HttpResponse httpResponse);
}

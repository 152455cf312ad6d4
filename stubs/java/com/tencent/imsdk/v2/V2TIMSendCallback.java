// Stand-in for the Tencent IM SDK v2: result callback of a message send, with its progress.
package com.tencent.imsdk.v2;

public interface V2TIMSendCallback<T> extends V2TIMValueCallback<T> {
    void onProgress(int progress);
}

// Stand-in for the Tencent X5 (TBS) ValueCallback: the platform's ValueCallback under the X5 name.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}

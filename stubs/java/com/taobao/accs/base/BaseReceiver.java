// Stand-in for the Taobao ACCS (Umeng push channel) base receiver: a plain broadcast receiver.
package com.taobao.accs.base;

import android.content.BroadcastReceiver;

public abstract class BaseReceiver extends BroadcastReceiver {
}

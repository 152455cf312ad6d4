// Stand-in for the Umeng update SDK's dialog button listener.
package com.umeng.update;

public interface UmengDialogButtonListener {
    void onClick(int status);
}

// Stand-in for the Alibaba OpenIM (mobileim) SDK: holds the application.
package com.alibaba.mobileim.channel;

import android.app.Application;

import com.alibaba.mobileim.YWChannel;

public class IMChannel {

    public static Application getApplication() {
        return YWChannel.getApplication();
    }
}

package com.lanberix.huabar.new_version.receivers.interfaces;

public interface AccountExceptionCallback {
    // return true if handled; the broadcast is then aborted // 201
    boolean on_201_Coming();

    // return true if handled; the broadcast is then aborted // 202
    boolean on_202_Coming();

    boolean on_301_Coming();
}

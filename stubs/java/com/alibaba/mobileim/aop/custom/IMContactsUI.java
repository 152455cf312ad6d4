// Stand-in for the Alibaba OpenIM (mobileim) SDK: the contact list look customiser.
package com.alibaba.mobileim.aop.custom;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;

public class IMContactsUI extends BaseAdvice {

    public IMContactsUI(Pointcut pointcut) {
        super(pointcut);
    }

    public View getCustomTitle(Fragment fragment, Context context, LayoutInflater inflater) {
        return null;
    }
}

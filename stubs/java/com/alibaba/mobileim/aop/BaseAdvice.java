// Stand-in for the Alibaba OpenIM (mobileim) SDK: base of the customiser classes (each is made with its Pointcut).
package com.alibaba.mobileim.aop;

public class BaseAdvice {
    protected final Pointcut pointcut;

    public BaseAdvice(Pointcut pointcut) {
        this.pointcut = pointcut;
    }
}

// Stand-in for the Alibaba OpenIM (mobileim) SDK: the customisation point a customiser class is bound to.
package com.alibaba.mobileim.aop;

public class Pointcut {
    private final String name;

    public Pointcut() {
        this(null);
    }

    public Pointcut(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

// Stand-in for the Alibaba OpenIM (mobileim) SDK: login states.
package com.alibaba.mobileim.login;

public enum YWLoginState {
    idle(0), logining(1), success(2), fail(3);

    private final int value;

    YWLoginState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

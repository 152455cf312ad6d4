// Stand-in for the Alibaba OpenIM (mobileim) SDK: the account a conversation belongs to.
package com.alibaba.mobileim.lib.presenter.account;

public class Account {
    private final String lid;

    public Account(String lid) {
        this.lid = lid;
    }

    /** The long id (site prefix + user id). */
    public String getLid() {
        return lid;
    }
}

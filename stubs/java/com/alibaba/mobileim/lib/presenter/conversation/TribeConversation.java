// Stand-in for the Alibaba OpenIM (mobileim) SDK: a group (tribe) conversation with its account.
package com.alibaba.mobileim.lib.presenter.conversation;

import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.lib.presenter.account.Account;

public class TribeConversation extends YWConversation {

    public Account mWxAccount;

    public TribeConversation(Account account, YWTribe tribe) {
        super("tribe" + tribe.getTribeId(), YWConversationType.Tribe, new YWTribeConversationBody(tribe));
        mWxAccount = account;
    }
}

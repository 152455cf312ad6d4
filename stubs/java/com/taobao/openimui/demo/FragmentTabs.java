// Stand-in for the OpenIM UI sample's main IM screen: the conversations of the signed-in IM account (with, per conversation, the latest message and
// the unread count); a tap opens the chat.
package com.taobao.openimui.demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.taobao.openimui.sample.LoginSampleHelper;

/**
 * On each resume, clears the list and adds one row per conversation of the logged-in IM kit (its
 * id, latest message and unread count), a tap opening its chat; with no kit or user, it shows one
 * notice row.
 */
public class FragmentTabs extends Activity {

    public LinearLayout mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mList = new LinearLayout(this);
        mList.setOrientation(LinearLayout.VERTICAL);
        setContentView(mList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mList.removeAllViews();
        final YWIMKit kit = LoginSampleHelper.getInstance().getIMKit();
        if (kit == null || kit.getIMCore().getLoginUserId() == null) {
            TextView text = new TextView(this);
            text.setText("IM service not available");
            mList.addView(text);
            return;
        }
        for (final YWConversation c : kit.getConversationService().getConversationList()) {
            YWMessage last = c.getLastestMessage();
            TextView row = new TextView(this);
            row.setText(c.getConversationId() + ": " + (last == null ? "" : last.getContent())
                    + (c.getUnreadCount() > 0 ? " (" + c.getUnreadCount() + ")" : ""));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(kit.getChattingActivityIntent(c.getConversationId(),
                            ((YWP2PConversationBody) c.getConversationBody()).getContact().getAppKey()));
                }
            });
            mList.addView(row);
        }
    }
}

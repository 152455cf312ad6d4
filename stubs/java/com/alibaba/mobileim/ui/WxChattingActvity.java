// Stand-in for the Alibaba OpenIM (mobileim) SDK's chat screen: the messages of a one-to-one conversation, a text field and a send button.
package com.alibaba.mobileim.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;

/**
 * Opened by YWIMKit.getChattingActivityIntent: extraOwnerId / extraOwnerAppKey name the sending
 * account, extraUserId / extraAppKey the other one.
 */
public class WxChattingActvity extends Activity implements View.OnClickListener {

    public YWConversation mConversation;
    public TextView mMessages;
    public EditText mInput;
    public Button mSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YWIMKit kit = YWAPI.getIMKitInstance(getIntent().getStringExtra("extraOwnerId"),
                getIntent().getStringExtra("extraOwnerAppKey"));
        String other = getIntent().getStringExtra("extraUserId");
        mConversation = kit.getConversationService().getConversationWith(other,
                getIntent().getStringExtra("extraAppKey"));
        kit.getConversationService().markReaded(mConversation);

        // The screen is one title, a single text view of every message, an input and a send
        // button, far less than the SDK's chat screen.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(other);
        root.addView(title);
        mMessages = new TextView(this);
        root.addView(mMessages, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        mInput = new EditText(this);
        root.addView(mInput);
        mSend = new Button(this);
        mSend.setText("Send");
        mSend.setOnClickListener(this);
        root.addView(mSend);
        setContentView(root);
        showMessages();
    }

    /**
     * Messages are listed once when the screen opens and again only after a send succeeds.
     * Messages that arrive in between are not shown, unlike the SDK's chat screen, which updates
     * as they arrive.
     */
    private void showMessages() {
        StringBuilder b = new StringBuilder();
        for (YWMessage m : mConversation.getMessages()) {
            b.append(m.getAuthorUserName()).append(": ").append(m.getContent()).append('\n');
        }
        mMessages.setText(b);
    }

    @Override
    public void onClick(View v) {
        String text = mInput.getText().toString().trim();
        if (text.length() == 0) {
            return;
        }
        mConversation.getMessageSender().sendMessage(YWMessageChannel.createTextMessage(text), 0, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                mInput.setText("");
                showMessages();
            }

            @Override
            public void onError(int code, String info) {
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }
}

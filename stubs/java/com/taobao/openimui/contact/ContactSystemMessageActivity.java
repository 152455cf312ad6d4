// Stand-in for the OpenIM UI sample's friend-request system messages: there is no IM server, so it shows a plain screen saying the IM service is not available.
package com.taobao.openimui.contact;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class ContactSystemMessageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("IM service not available");
        setContentView(text);
    }
}

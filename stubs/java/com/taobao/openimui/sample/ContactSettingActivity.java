// Stand-in for the OpenIM UI sample's contact settings screen: there is no IM server, so it shows the contact's id only.
package com.taobao.openimui.sample;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class ContactSettingActivity extends Activity {

    public static final String EXTRA_APP_KEY = "appKey";
    public static final String EXTRA_USER_ID = "userId";

    public static Intent getContactSettingActivityIntent(Context context, String appKey, String userId) {
        Intent intent = new Intent(context, ContactSettingActivity.class);
        intent.putExtra(EXTRA_APP_KEY, appKey);
        intent.putExtra(EXTRA_USER_ID, userId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(String.valueOf(getIntent().getStringExtra(EXTRA_USER_ID)));
        setContentView(text);
    }
}

// Stand-in for the OpenIM UI sample's group (tribe) info screen: there is no IM server, so it shows a plain screen saying the IM service is not available.
package com.taobao.openimui.tribe;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class TribeInfoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("IM service not available");
        setContentView(text);
    }
}

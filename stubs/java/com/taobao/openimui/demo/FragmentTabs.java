// Stand-in for the OpenIM UI sample's main IM screen (conversations and contacts): there is no IM server, so no
// conversation exists and it shows a plain screen saying the IM service is not available.
package com.taobao.openimui.demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class FragmentTabs extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("IM service not available");
        setContentView(text);
    }
}

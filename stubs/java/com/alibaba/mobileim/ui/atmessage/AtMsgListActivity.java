// Stand-in for the Alibaba OpenIM (mobileim) SDK: the list of group messages that mention the user. No such messages exist here, so it shows an empty list.
package com.alibaba.mobileim.ui.atmessage;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public class AtMsgListActivity extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>()));
    }
}

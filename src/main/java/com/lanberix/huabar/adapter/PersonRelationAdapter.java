/*
 * Lists person relations as single-line green text rows, each reading link-description, where a
 * tap opens the personal info screen for that entry's title, passed as the jid extra.
 */
package com.lanberix.huabar.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.model.ShareInfo;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.ui.PersonalInfoActivity;

import java.util.ArrayList;

public class PersonRelationAdapter extends BaseAdapter {

    public Context context;
    /**
     * The constructor overwrites this default with the caller's list, so a null argument makes
     * getCount throw.
     */
    public ArrayList<ShareInfo> list =
            new ArrayList<ShareInfo>();

    public PersonRelationAdapter(Context context,
                                 ArrayList<ShareInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new TextView is built for every row and convertView is ignored, so no views are
        // recycled.
        TextView content = new TextView(context);
        content.setTextColor(UiUtils.getSkinColor(R.color.new_color_29CC88));
        content.setTextSize(12f);
        content.setSingleLine(true);
        content.setText(getRelation(list.get(position)));
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setOnClickListener(new PersonClickListener(list.get(position)));
        return content;
    }

    class PersonClickListener implements View.OnClickListener {

        public ShareInfo relation;

        public PersonClickListener(ShareInfo relation) {
            this.relation = relation;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, PersonalInfoActivity.class);
            // The entry's title, not its link, is passed as the user jid.
            intent.putExtra("jid", relation.getTitle());
            intent.putExtra("addfriend", true);
            context.startActivity(intent);
        }
    }

    private String getRelation(ShareInfo relation) {
        return relation.getLink()+ "-" + relation.getDescription();
    }
}

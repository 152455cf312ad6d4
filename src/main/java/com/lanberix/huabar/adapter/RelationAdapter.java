/*
 * Lists RelationBean entries, each row showing an avatar, a relation name and a nickname. Tapping
 * an avatar opens PersonalInfoActivity for that entry's vsjid with the addfriend flag set. The
 * constructor reads the signed-in account name from HuabaApplication.mSettings into jid.
 * MyListener uses that jid when it sends a relation request through HttpManager, and on a reply
 * whose arg1 is 1 it shows the message as a toast and refreshes the list.
 */
package com.lanberix.huabar.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.HttpManager;
import com.lanberix.huabar.mode.AsyncImageLoader;
import com.lanberix.huabar.model.RelationBean;
import com.lanberix.huabar.ui.PersonalInfoActivity;
import com.lanberix.huabar.utils.MyImageCallback;
import com.lanberix.huabar.utils.PGUtil;

import java.util.ArrayList;

public class RelationAdapter extends BaseAdapter{
    Context mContext;
    LayoutInflater inflater;
    ArrayList<RelationBean> list = new ArrayList<RelationBean>();
    String jid;
    
    public RelationAdapter(Context context,ArrayList<RelationBean> relationlist){
        mContext = context;
        // A null argument leaves the adapter's own empty list in place, so getCount
        // returns 0. Such a list is then not shared with the caller.
        if (relationlist != null) {
            list = relationlist;
        }
        inflater = LayoutInflater.from(mContext);
        // Falls back to "" when no account_username is stored.
        jid = HuabaApplication.mSettings.getString("account_username","");
    }
    
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row and never reuses convertView.
        RelativeLayout layout = (RelativeLayout)inflater.inflate(R.layout.relation_item, null);
        ImageView image = (ImageView) layout.findViewById(R.id.relation_avatar);
        TextView info = (TextView) layout.findViewById(R.id.relation_info);
        TextView name = (TextView) layout.findViewById(R.id.relation_nickname);
        // The ImageView is handed to MyImageCallback so that a bitmap delivered later can be set
        // on it; only a usable bitmap returned right away is shown now.
        Bitmap tempbit = AsyncImageLoader.getInstance().loadDrawable(
                list.get(position).getFaceurl(), new MyImageCallback(image));
        // A null or recycled bitmap falls back to the small default avatar.
        if (tempbit == null || tempbit.isRecycled()) {
            image.setImageResource(R.drawable.nml_avatar_small);
        } else {
            image.setImageBitmap(tempbit);
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is looked up again when the click happens, so it reads whatever the
                // list holds at that position at that moment.
                Intent intent = new Intent(mContext,PersonalInfoActivity.class);
                intent.putExtra("jid", list.get(position).getVsjid());
                intent.putExtra("addfriend", true);
                mContext.startActivity(intent);
            }
        });
        info.setText(list.get(position).getRelationname());
        name.setText(list.get(position).getNickname());
        return layout;
    }

    
    class MyListener implements View.OnClickListener{
        int pos;
        RelationBean bean;
        
        public MyListener(int position,RelationBean relationbean){
            pos = position;
            bean = relationbean;
        }
        @Override
        public void onClick(View v) {
            // Sends jid, the target's vsjid, its relation name and the constant 2; only a reply
            // whose arg1 is 1 triggers the toast and notifyDataSetChanged.
            HttpManager.getInstance().UserRelation(new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    if(msg.arg1 == 1){
                        PGUtil.showToast(mContext,msg.obj.toString());
                        notifyDataSetChanged();
                    }
                }
            },jid,bean.getVsjid(),bean.getRelationname(),2);
        }
    }
}

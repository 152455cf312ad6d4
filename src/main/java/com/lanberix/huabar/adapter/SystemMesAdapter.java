/*
 * Binds system feedback messages from the inherited dataSource to rows of text and time. Type-1
 * messages get content built by AddFriendReqActivity.getFeedContent and a highlighted background
 * while unread, and other types show their plain content on a transparent background. New pages
 * are added with appendDataSource, while setDataSource replaces the contents.
 */
package com.lanberix.huabar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanberix.huabar.skin.SkinManager;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Feedback;
import com.lanberix.huabar.pulltorefresh.base.adapter.HuaBaBaseAdapter;
import com.lanberix.huabar.ui.AddFriendReqActivity;

import java.util.ArrayList;

public class SystemMesAdapter<T> extends HuaBaBaseAdapter<Feedback> {

    public static final String TAG = "SystemMesAdapter";
    public int mSysNum = 0;

    public SystemMesAdapter(Context context) {
        mContext = context;
    }

    public void setSystemUnReadNum(int num) {
        mSysNum = num;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SystemMesHolder mHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.feedback_item, null);
            mHolder = new SystemMesHolder();
            mHolder.text = (TextView) convertView.findViewById(R.id.feedback_text);
            mHolder.time = (TextView) convertView.findViewById(R.id.feedback_time);
            mHolder.root = (RelativeLayout) convertView.findViewById(R.id.feedback_root);
            convertView.setTag(mHolder);
        } else {
            mHolder = (SystemMesHolder) convertView.getTag();
        }

        Feedback feed = dataSource.get(position);
        // Every branch sets the background, because a recycled row may still carry the highlight
        // of an unread message.
        if (feed.getType() == 1) {
            mHolder.text.setText(AddFriendReqActivity.getFeedContent(mContext, -10598895, feed));
            if(feed.getIsRead() == 1){//已读
                mHolder.root.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            }else{//未读
                mHolder.root.setBackgroundColor(SkinManager.getInstance().getColor(R.color.checked_color));
            }
        } else {
            mHolder.root.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            mHolder.text.setText(feed.getContent());
        }
        mHolder.time.setText(feed.getDate());
        return convertView;
    }

    /**
     * Null or empty input is ignored; otherwise the items go after the existing ones and the list
     * redraws.
     */
    @Override
    public void appendDataSource(ArrayList<Feedback> dataSource) {
        if (null == dataSource || 0 == dataSource.size())
            return;
        this.dataSource.addAll(dataSource);
        notifyDataSetChanged();
    }

    /**
     * Null or empty input leaves the current items in place, so this cannot clear the list; it
     * does not call notifyDataSetChanged.
     */
    @Override
    public void setDataSource(ArrayList<Feedback> dataSource) {
        if (null == dataSource || 0 == dataSource.size()){
            return;
        }
        this.dataSource.clear();
        this.dataSource.addAll(dataSource);
    }

    /**
     * Caches a row's three child views in its tag.
     */
    class SystemMesHolder {
        public TextView text;
        public TextView time;
        public RelativeLayout root;

        public SystemMesHolder() {}
    }

}

/*
 * Shows classification entries as banner rows, each with a background image as wide as the screen,
 * a title, a text line and a tip marker. The constructor fixes the row size from the screen width,
 * and each bind loads the background from either a local drawable or a URL.
 */
package com.lanberix.huabar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.ImageUtils;
import app.util.UiUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.AppreciationClassifyBean;

import java.util.ArrayList;

public class SquareFragmentAdapter extends BaseAdapter {
    public Context mContext;
    public LayoutInflater inflater;
    public int width = 0;
    public int height = 0;
    public int sampleSize = 2;
    public ArrayList<AppreciationClassifyBean> mList;
    
    /**
     * The height is the width times 0.39067057, truncated, so a 1080px screen gives 421px;
     * sampleSize is stored as given.
     */
    public SquareFragmentAdapter(Context context,ArrayList<AppreciationClassifyBean> list,int sampleSize) {
        super();
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        this.sampleSize = sampleSize;
        width = UiUtils.getScreenWidth();
        height = (int)(width*0.39067057f);
        mList = list;
    }
    
    @Override
    public int getCount() {
        // Assumes mList is non-null; the constructor and setmList keep whatever they receive.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SquareItemHolder holder;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.square_item, null);
            holder = new SquareItemHolder();
            holder.background = (SimpleDraweeView) convertView.findViewById(R.id.square_item_bg);
            holder.tip = (TextView)convertView.findViewById(R.id.square_item_tip);
            holder.title = (TextView)convertView.findViewById(R.id.square_item_title);
            holder.content= (TextView)convertView.findViewById(R.id.square_item_content);
            
            convertView.setTag(holder);
        }else{
            holder = (SquareItemHolder) convertView.getTag();
        }
        // New layout params at the fixed banner size are applied on every bind, so every row has
        // the same size whatever its image.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width,height);
        holder.background.setLayoutParams(layoutParams);
        // A non-zero native image id uses the local drawable. Otherwise the image loads from the
        // URL, and the tip is shown only when flag is 0. Local-image rows hide the tip.
        if(mList.get(position).getNativeImageId()!=0){
            holder.background.setImageResource(mList.get(position).getNativeImageId());
            holder.tip.setVisibility(View.INVISIBLE);
        }else {
            RelativeLayout.LayoutParams iv_params = new RelativeLayout.LayoutParams(width,height);
            holder.background.setLayoutParams(iv_params);
            String imgUrl = mList.get(position).getUrl();
            ImageUtils.setDraweeUri(holder.background, imgUrl);
            if(mList.get(position).getFlag() == 0)
                holder.tip.setVisibility(View.VISIBLE);
            else
                holder.tip.setVisibility(View.INVISIBLE);
        }
        holder.title.setText(mList.get(position).getClassinfo());
        holder.content.setText(mList.get(position).getCtext());
        return convertView;
    }
    
    class SquareItemHolder{
        public SimpleDraweeView background;
        public TextView tip;
        public TextView title;
        public TextView content;

        public SquareItemHolder() {}
    }

    public ArrayList<AppreciationClassifyBean> getmList() {
        return mList;
    }

    /**
     * Swaps the backing list without notifying; callers call notifyDataSetChanged afterwards.
     */
    public void setmList(ArrayList<AppreciationClassifyBean> mList) {
        this.mList = mList;
    }
}

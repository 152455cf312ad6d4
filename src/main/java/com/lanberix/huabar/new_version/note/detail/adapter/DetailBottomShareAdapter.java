/*
 * Adapter for the bottom share sheet, where each entry of shareItems is an index into the parallel
 * tvNames and imgIcons arrays. This lets the caller choose which actions appear and in what order.
 * Icons are fetched through SkinManager so they follow the current skin.
 */
package com.lanberix.huabar.new_version.note.detail.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.UiUtils;
import com.lanberix.huabar.skin.SkinManager;

import com.lanberix.huabar.R;

public class DetailBottomShareAdapter extends BaseAdapter {
    public Context mContext;

    /**
     * Labels kept in step with imgIcons: both arrays have 11 entries, and the same index must
     * describe the same action in both.
     */
    public final String[] tvNames = new String[] {
            "收藏", "印工坊", "复制链接", "保存为图片", "举报", "QQ",  "微信好友", "朋友圈", "QQ空间", "微博", "保存原图"
    };

    public final int[] imgIcons = new int[] {
            R.drawable.new_detail_more_collect, R.drawable.new_detail_more_print, R.drawable.new_detail_more_link,
            R.drawable.new_detail_more_saveimage, R.drawable.new_detail_more_report, R.drawable.new_detail_more_share_qq,
            R.drawable.new_detail_more_share_wechat, R.drawable.new_detail_more_share_moment, R.drawable.new_detail_more_share_qzone,
            R.drawable.sns_sina_icon, R.drawable.icon_save_original_pic
    };

    /**
     * Indices into tvNames and imgIcons; each value must be from 0 to 10, otherwise getView throws
     * ArrayIndexOutOfBoundsException.
     */
    public int[] shareItems;

    public DetailBottomShareAdapter(Context context, int[] shareItems) {
        this.shareItems = shareItems;
        this.mContext = context;
    }


    private Drawable getDrawable(int id) {
        return SkinManager.getInstance().getSkinDrawable(id);
    }

    @Override
    public int getCount() {
        return shareItems.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed action index, not the label.
        return shareItems[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused; a new one is inflated only when none is offered.
        if (convertView == null) {
            convertView = UiUtils.inflateLayout(mContext, R.layout.item_bottom_share);
        }
        ImageView shareImg = (ImageView) convertView.findViewById(R.id.bottom_share_img);
        TextView shareTv = (TextView) convertView.findViewById(R.id.bottom_share_name);
        // Example: shareItems {5, 6} shows the sixth and seventh label and icon pairs, in that
        // order.
        shareImg.setImageDrawable(getDrawable(imgIcons[shareItems[position]]));
        shareTv.setText(tvNames[shareItems[position]]);
        return convertView;
    }
}

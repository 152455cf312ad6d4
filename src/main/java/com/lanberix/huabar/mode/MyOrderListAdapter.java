/*
 * Feeds a five-column grid of orders in which the first five positions are header cells and each
 * order then fills five cells in a row. getCount, getItem and getView share the same arithmetic:
 * position / 5 - 1 picks the order and position % 5 picks the column. getView fills text cells
 * from one layout but swaps in an image layout for the third column, whose pictures come through
 * AsyncImageLoader and are set again by MyImageCallBack when they arrive.
 */
package com.lanberix.huabar.mode;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.PhoneShellOrderBean;
import com.lanberix.huabar.utils.PGUtil;

import java.util.ArrayList;

public class MyOrderListAdapter extends BaseAdapter {

    /**
     * Holds the caller's list by reference, not a copy, once the constructor runs.
     */
    private ArrayList<PhoneShellOrderBean> orderBeanList = new ArrayList<PhoneShellOrderBean>();
    private Context mContext;

    private LayoutInflater inflater;

    public MyOrderListAdapter(Context mContext,
            ArrayList<PhoneShellOrderBean> orderBeanList) {
        super();
        this.mContext = mContext;
        this.orderBeanList = orderBeanList;

        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // One header row plus one row per order, five cells each: three orders give 3 * 5 + 5 = 20
        // cells, and an empty list still shows the header row.
        return orderBeanList.size() * 5 + 5;
    }

    @Override
    public Object getItem(int position) {
        // Header cells and positions past the last row have no order; otherwise position 13, for
        // example, maps to order 13 / 5 - 1 = 1.
        if (position < 5 || position - 5 >= orderBeanList.size() * 5) {
            return null;
        }
        return orderBeanList.get(position / 5 - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iv, iv2;
        RelativeLayout rl;

        // A fresh view is inflated on every call and convertView is never reused, so each cell
        // starts from its layout's default state.
        rl = (RelativeLayout) inflater.inflate(R.layout.shell_info, null);
        TextView tv = (TextView) rl.findViewById(R.id.shell_info_tv);

        if (position == 0) {
            tv.setText(R.string.order_list_orderid);
            tv.setBackgroundColor(0xffecebeb);
        } else if (position == 1) {
            tv.setText(R.string.order_list_price);
            tv.setBackgroundColor(0xffecebeb);
        } else if (position == 2) {
            tv.setText(R.string.order_list_effect);
            tv.setBackgroundColor(0xffecebeb);
        } else if (position == 3) {
            tv.setText(R.string.order_list_type);
            tv.setBackgroundColor(0xffecebeb);
        } else if (position == 4) {
            tv.setText(R.string.order_list_status);
            tv.setBackgroundColor(0xffecebeb);
        } else {
            tv.setBackgroundColor(0xffffffff);

            // Example: position 17 gives num 17 / 5 - 1 = 2 and index 17 % 5 = 2, the image column
            // of the third order.
            int num = position / 5 - 1;
            int index = position % 5;
            if (index == 0) {
                tv.setText(""
                        + orderBeanList.get(num).getHborders());
            } else if (index == 1) {
                tv.setText(""
                        + orderBeanList.get(num).getPrice());
            } else if (index == 2) {// 机型图和背面图
                // Replacing rl drops the text view prepared above, so this cell is returned with
                // its two image views instead.
                rl = (RelativeLayout) inflater.inflate(R.layout.shell_effect,
                        null);
                iv = (ImageView) rl.findViewById(R.id.order_pic_bg2);
                iv2 = (ImageView) rl.findViewById(R.id.order_pic2);

                // Each image is requested only when its URL is non-empty; whatever loadDrawable
                // returns is shown at once, and the callback later sets the bitmap it receives on
                // the same view.
                if (!PGUtil.isStringNull(orderBeanList.get(num).getUrl())) {
                    iv.setImageBitmap(AsyncImageLoader.getInstance()
                            .loadDrawable(orderBeanList.get(num).getUrl(),
                                    new MyImageCallBack(iv)));
                }
                if (!PGUtil.isStringNull(orderBeanList.get(num).getShellUrl())) {
                    iv2.setImageBitmap(AsyncImageLoader.getInstance()
                            .loadDrawable(orderBeanList.get(num).getShellUrl(),
                                    new MyImageCallBack(iv2)));
                }
            } else if (index == 3) {
                tv.setText(orderBeanList.get(num).getCtext());
            } else if (index == 4) {
                tv.setText(orderBeanList.get(num).getStatus());
            }
        }
        return rl;
    }

    /**
     * Ties one ImageView to one asynchronous load, so the finished bitmap lands in the view it was
     * requested for.
     */
    class MyImageCallBack implements AsyncImageLoader.ImageCallBack {
        ImageView iv;

        MyImageCallBack(ImageView iv) {
            this.iv = iv;
        }

        @Override
        public void imageLoad(Bitmap bitmap) {
            iv.setImageBitmap(bitmap);
        }
    }

}

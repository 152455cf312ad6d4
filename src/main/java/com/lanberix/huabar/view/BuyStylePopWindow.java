/*
 * Shows a drop-down list of payment channels under an anchor view and reports the user's choice
 * through CallBack. The caller builds it with arrays of icon and label resources, calls initPop
 * once to create the PopupWindow, then calls show to place it. Tapping a row passes that row's
 * channel key, plus the amount and cost stored as tags on the anchor, and then closes the window.
 */
package com.lanberix.huabar.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanberix.huabar.R;

public class BuyStylePopWindow {
    public PopupWindow stylePop;
    private LayoutInflater inflater;
    /**
     * Row 0 holds icon ids and row 1 holds string ids. The length of resid[1] sets the row count,
     * so resid[0] must be at least as long.
     */
    int[][] resid;
    private Context c;
    private View outTv;
    int width;
    private CallBack callBack;
    String[][] channel;

    public BuyStylePopWindow(Context c, View view, int[][] res, CallBack callBack) {
        this.c = c;
        this.resid = res;
        this.outTv = view;
        // The popup width copies the anchor's width at construction time, and a view that has not
        // been laid out yet reports 0.
        this.width = view.getWidth();
        inflater = LayoutInflater.from(c);
        this.callBack = callBack;
        // channel[0] holds the keys passed to the callback and channel[1] the matching labels. A
        // row position indexes channel[0] directly, so row 0 sends "alipay" and row 1 sends "wx".
        channel = new String[][]{{"alipay", "wx"}, {c.getString(R.string.pay_zhifubao), c.getString(R.string.pay_weixin)}};
    }

    private View getView() {
        View view = inflater.inflate(R.layout.buy_style_pop, null);
        ListView listView = (ListView) view.findViewById(R.id.buy_style_list);
        listView.setAdapter(new MyAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (callBack != null) {
                    // The anchor must carry tags under buy_huabi_id and buy_cost_id before any row
                    // is tapped, because both are turned into strings here.
                    callBack.buyHuabi(channel[0][position], outTv.getTag(R.id.buy_huabi_id).toString(), outTv.getTag(R.id.buy_cost_id).toString());
                }
                dismiss();
            }
        });
        return view;
    }

    public void initPop() {
        stylePop = new PopupWindow(getView(), width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Giving the popup a background drawable together with outside-touchable lets a tap
        // outside the list close it.
        stylePop.setBackgroundDrawable(new BitmapDrawable());
        stylePop.setOutsideTouchable(true);
    }

    public void show() {
        // Dismissing first keeps repeated calls from stacking windows. Nothing appears if initPop
        // has not run.
        dismiss();
        if (stylePop != null) {
            int[] location = new int[2];
            outTv.getLocationInWindow(location);
            int x = location[0];
            int y = location[1];
            // The popup goes at the anchor's window x, one pixel below its bottom edge. For
            // example, an anchor at (40, 300) that is 50 pixels tall puts the popup at (40, 351).
            stylePop.showAtLocation(outTv, Gravity.TOP | Gravity.LEFT, x, y + outTv.getHeight() + 1);
        }

    }

    public void dismiss() {
        if (stylePop != null && stylePop.isShowing()) {
            stylePop.dismiss();
        }
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return resid[1].length;
        }

        @Override
        public Object getItem(int position) {
            return resid[1][position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {
            // Each row is inflated fresh and convertView is not reused.
            View convertView2 = inflater.inflate(R.layout.buy_style_item, null);
            ImageView img = (ImageView) convertView2.findViewById(R.id.buy_item_icon);
            TextView tv = (TextView) convertView2.findViewById(R.id.buy_item_text);
            tv.setText(resid[1][position]);
            img.setImageResource(resid[0][position]);
            return convertView2;
        }

    }

    public interface CallBack {
        void buyHuabi(String type, String huabiNum, String cost);
    }
}

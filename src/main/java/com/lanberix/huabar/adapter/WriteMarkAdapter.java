/*
 * Lays out tag chips from a list of AppreciationClassifyBean, each as a fixed 75×28dp cell with a
 * name, an optional delete button and a background set by selection state and type. For type 0 a
 * touch listener opens a MustMarkPopupWindow on press. On release or cancel it posts a delayed
 * message to mHandler, and a release also reports the position through MyInterface.selectItem.
 * tagid marks the matching entry selected during binding.
 */
package com.lanberix.huabar.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.listener.DismissHandler;
import app.adapter.listener.WriteMarkClickListener;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.AppreciationClassifyBean;
import com.lanberix.huabar.view.MustMarkPopupWindow;

import java.util.ArrayList;

public class WriteMarkAdapter extends BaseAdapter {
    public ArrayList<AppreciationClassifyBean> list = new ArrayList<AppreciationClassifyBean>();
    public Context mContext;
    public LayoutInflater inflater;
    public int type; // 0 ,必选的标签， 1 可选的
    /**
     * Set only by the four-argument constructor; the one-argument constructor leaves them 0.
     */
    public int topMargin, dialogWidth, padding;
    /**
     * While null, pressing a chip creates no popup.
     */
    public int[] toastId;
    public boolean isShowDel = false;// 是否显示删除按钮
    public MustMarkPopupWindow mToastPop;
    /**
     * Created at field initialisation with this adapter, and receives the delayed message posted
     * on release or cancel.
     */
    public Handler mHandler = new DismissHandler(this);
    public int tagid;

    /**
     * Leaves the list empty, type 0 and the dimension fields 0.
     */
    public WriteMarkAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);

    }


    /**
     * The reference is cleared only when the popup was showing; a popup that isn't showing stays
     * referenced.
     */
    public final void dismissPop() {
        if (mToastPop != null) {
            if (mToastPop.isShowing()) {
                mToastPop.dismiss();
                mToastPop = null;
            }
        }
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
        // The position doubles as the id, so ids are not stable across list changes.
        return arg0;
    }

    public ArrayList<AppreciationClassifyBean> getList() {
        return list;
    }

    public int getTagid() {
        return tagid;
    }

    public int[] getToastId() {
        return toastId;
    }

    public interface MyInterface {
        public void refreshView(int index); // 刷新列表接口

        public void selectItem(int index); // 选择标签item
    }

    public MyInterface mInterface;

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        // No view is reused; every call inflates a fresh cell, so backgrounds and listeners never
        // carry over from another item.
        LinearLayout mark_layout = (LinearLayout) inflater.inflate(R.layout.mark_item_view, null);
        int h = AppHelper.dpToPx(mContext, 28);
        int d = AppHelper.dpToPx(mContext, 75);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(d, h);
        mark_layout.setLayoutParams(lp);
        LinearLayout mark_linear = (LinearLayout) mark_layout.findViewById(R.id.mark_linear);
        ImageButton mark_del = (ImageButton) mark_layout.findViewById(R.id.mark_del);
        // Keeps the button from taking focus, which in a list item can keep the item itself from
        // receiving clicks.
        mark_del.setFocusable(false);
        if (!isShowDel) { // 是否显示删除按钮
            mark_del.setVisibility(View.GONE);
        } else {
            mark_del.setVisibility(View.VISIBLE);
            // The bean rides on the button as its tag for the WriteMarkClickListener built on this
            // adapter.
            mark_del.setTag(list.get(arg0));
            mark_del.setOnClickListener(new WriteMarkClickListener(this));
        }
        TextView mark_txt = (TextView) mark_layout.findViewById(R.id.mark_name);
        Log.i("WriteMarkAdapter", "--------tagid:" + tagid + ",position:" + arg0 + ",classid:" + list.get(arg0).getClassid());
        // This writes selected = true into the bean itself and nothing here clears it; a tagid of
        // 0 means no preselection.
        if (tagid != 0 && tagid == list.get(arg0).getClassid()) {
            list.get(arg0).setSelected(true);
        }
        if (list.get(arg0).isSelected()) {
            mark_layout.setBackgroundResource(R.drawable.label_selected);
        } else {
            if (type == 0) {
                mark_layout.setBackgroundResource(R.drawable.must_label_unselected);
            } else {
                mark_layout.setBackgroundResource(R.drawable.normal_label_unselected);
            }
        }
        if (list.get(arg0) != null) {
            mark_txt.setText(list.get(arg0).getClassinfo());
        }
        // Only type 0 chips get the touch listener; other chips get no touch or click handler
        // here.
        if (type == 0) {
            mark_linear.setOnTouchListener(new MarkTouchListener(arg0, mark_linear));
        }

        return mark_layout;
    }

    /**
     * Holds the bound position and the mark_linear view, which the popup is given on press.
     */
    class MarkTouchListener implements View.OnTouchListener {
        public int position;
        public View vie;

        public MarkTouchListener(int pos, View v) {
            position = pos;
            vie = v;
        }

        /**
         * Every event is consumed, so mark_linear never receives its own click. CANCEL only closes
         * the popup, while UP also counts as a selection.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (toastId != null) {
                        mToastPop = new MustMarkPopupWindow(mContext, position, vie, toastId);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Posted for both release and cancel, 100 ms later.
                    mHandler.sendEmptyMessageDelayed(0, 100);
                    if (mInterface != null && event.getAction() == MotionEvent.ACTION_UP) {
                        mInterface.selectItem(position);
                    }
                    break;
            }
            return true;
        }

    }

    public MyInterface getmInterface() {
        return mInterface;
    }

    /**
     * Reads and writes isShowDel under these names; getView reads it on each bind, so a change
     * shows after the list redraws.
     */
    public boolean isDownload() {
        return isShowDel;
    }

    public void setDownload(boolean isDownload) {
        this.isShowDel = isDownload;
    }

    /**
     * Swaps the list reference with no redraw; the caller must call notifyDataSetChanged.
     */
    public void setList(ArrayList<AppreciationClassifyBean> newList) {
        this.list = newList;
    }

    public void setmInterface(MyInterface myInterface) {
        this.mInterface = myInterface;
    }

    public void setTagid(int tagid) {
        this.tagid = tagid;
    }

    public void setToastId(int[] toastId) {
        this.toastId = toastId;
    }

    /**
     * Converts the padding, top margin and dialog width from dp to px once, using the given
     * context.
     */
    public WriteMarkAdapter(Context context, ArrayList<AppreciationClassifyBean> listData, int type, boolean isShowDel) {
        mContext = context;
        list = listData;
        this.type = type;
        this.isShowDel = isShowDel;
        inflater = LayoutInflater.from(mContext);
        padding = AppHelper.dpToPx(mContext, 10);
        topMargin = AppHelper.dpToPx(mContext, 60);
        dialogWidth = AppHelper.dpToPx(mContext, 200);
    }

}

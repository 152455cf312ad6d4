/*
 * Shows classification labels as rows, each with a delete button when isShowDel is set. For type
 * 0, pressing a row opens a MustMarkPopupWindow for that position. Releasing or cancelling posts a
 * message to CoverMarkHandler after 200 ms and reports the selection through MyInterface.
 * mToastPop is shared by the touch listener, the handler and dismissPop. toastId should be set
 * before rows are touched, since each popup receives it.
 */
package com.lanberix.huabar.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.listener.CoverMarkClickListener;
import app.adapter.listener.CoverMarkHandler;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.AppreciationClassifyBean;
import com.lanberix.huabar.view.MustMarkPopupWindow;

import java.util.ArrayList;

public class CoverMarkAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public ArrayList<AppreciationClassifyBean> list = new ArrayList<AppreciationClassifyBean>();
    /**
     * Also read and written through isDownload/setDownload.
     */
    public boolean isShowDel = false;
    public MyInterface mInterface;
    public static interface MyInterface {
        void refreshView(int position);

        void selectItem(int position);
    }

    public MustMarkPopupWindow mToastPop;
    public Context mContext;
    public int[] toastId;
    /**
     * The handler is built with this adapter during field initialization, before either
     * constructor body runs.
     */
    public Handler mHandler = new CoverMarkHandler(this);
    public int dialogWidth;
    public int padding;
    public int topMargin;
    public int type;

    /**
     * This constructor keeps the empty default list, type 0 and zero sizes, because no dp
     * conversion happens here.
     */
    public CoverMarkAdapter(Context context) {
        mContext = context;
        this.inflater = LayoutInflater.from(mContext);
    }

    public CoverMarkAdapter(Context context, ArrayList<AppreciationClassifyBean> list, int type, boolean isShowDel) {
        this.mContext = context;
        this.list = list;
        this.type = type;
        this.isShowDel = isShowDel;
        this.inflater = LayoutInflater.from(mContext);
        // The sizes are converted from 10, 60 and 200 dp into pixels once, for the current
        // display.
        padding = AppHelper.dpToPx(mContext, 10.0F);
        topMargin = AppHelper.dpToPx(mContext, 60.0F);
        dialogWidth = AppHelper.dpToPx(mContext, 200.0F);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * The reference is cleared only when the popup is showing; a popup that is not showing stays
     * referenced.
     */
    public final void dismissPop() {
        if (mToastPop != null && mToastPop.isShowing()) {
            mToastPop.dismiss();
            mToastPop = null;
        }
    }

    class MarkTouchListener implements View.OnTouchListener {
        public int position;
        public View markView;

        public MarkTouchListener(int position, View markView) {
            this.position = position;
            this.markView = markView;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Each press builds a new popup and replaces the earlier reference, which
                    // dismissPop no longer reaches.
                    mToastPop = new MustMarkPopupWindow(mContext, position, markView, toastId);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Posts message 0 after 200 ms; the selection callback then runs at once,
                    // without waiting for it.
                    mHandler.sendEmptyMessageDelayed(0, 200);
                    if (mInterface != null) {
                        mInterface.selectItem(position);
                    }
                    break;
            }
            // Consuming every event keeps the row from also receiving the gesture as a normal
            // click.
            return true;
        }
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
        // Inflated fresh on every call, so a recycled convertView is never reused.
        RelativeLayout group = (RelativeLayout) inflater.inflate(R.layout.cover_mark_item_view, null);
        LinearLayout linear = (LinearLayout) group.findViewById(R.id.mark_linear);
        ImageButton delBtn = (ImageButton) group.findViewById(R.id.mark_del);
        // A non-focusable button leaves the row itself able to take list item clicks.
        delBtn.setFocusable(false);
        if (!isShowDel) {
            delBtn.setVisibility(View.INVISIBLE);
        } else {
            delBtn.setVisibility(View.VISIBLE);
            // The tag carries the row's bean so the shared click listener knows which item to
            // delete.
            delBtn.setTag(list.get(position));
            delBtn.setOnClickListener(new CoverMarkClickListener(this));
        }
        TextView textView = (TextView) group.findViewById(R.id.mark_name);
        // A null entry leaves the label with its layout text.
        if (list.get(position) != null) {
            textView.setText(list.get(position).getClassinfo());
        }
        // Only type 0 rows react to press and release; other types get no touch handling.
        if (type == 0) {
            linear.setOnTouchListener(new MarkTouchListener(position, linear));
        }
        return group;
    }

    public boolean isDownload() {
        return isShowDel;
    }

    public ArrayList<AppreciationClassifyBean> getList() {
        return list;
    }

    /**
     * Replaces the list without a refresh, so the caller must notify the list.
     */
    public void setList(ArrayList<AppreciationClassifyBean> list) {
        this.list = list;
    }

    public void setDownload(boolean download) {
        this.isShowDel = download;
    }

    public MyInterface getmInterface() {
        return mInterface;
    }

    public void setmInterface(MyInterface mInterface) {
        this.mInterface = mInterface;
    }

    public void setToastId(int[] toastId) {
        this.toastId = toastId;
    }

    public int[] getToastId() {
        return this.toastId;
    }
}

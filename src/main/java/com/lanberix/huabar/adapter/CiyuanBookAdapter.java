/*
 * Builds the rows of a list of work/role pairs, showing each pair's introductions as an editable
 * field when the item's owner value matches mJid and as read-only text otherwise. Row 0's button
 * either adds or clears, depending on whether the list has reached the size limit for the current
 * VIP flag. The other rows' buttons and every title report taps to the CiyuanCallback with their
 * row position. Touches on the introduction views stop the list's ancestors from taking over the
 * gesture, so the inner scroll views can scroll.
 */
package com.lanberix.huabar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.adapter.listener.CiyuanAddListener;
import app.adapter.listener.CiyuanClearListener;
import app.adapter.listener.CiyuanRoleIntroWatcher;
import app.adapter.listener.CiyuanWorkIntroWatcher;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.CiyuanBean;

import java.util.ArrayList;

public class CiyuanBookAdapter extends BaseAdapter implements View.OnTouchListener {
    /**
     * List sizes at which row 0 turns into a clear button: 10 entries for VIP users and 3 for
     * others.
     */
    public final int VIP_CUSTOM_LIMIT = 10, NORMAL_CUSTOM_LIMIT = 3;
    public boolean isVip;
    public Context mContext;
    public ArrayList<CiyuanBean> mList;
    public LayoutInflater inflater;
    public String mJid;
    public CiyuanCallback callback;
    /**
     * With type 0 row 0 always shows the add button, because the full check below needs type > 0.
     */
    public int type = 0;

    public CiyuanBookAdapter(Context cxt, ArrayList<CiyuanBean> mList, int type, CiyuanCallback callback) {
        super();
        this.mContext = cxt;
        this.mList = mList;
        this.callback = callback;
        this.type = type;
        // Read once here, so every ownership check in getView compares against this stored value.
        mJid = AppHelper.getUserDirectory();
        this.inflater = LayoutInflater.from(this.mContext);
    }

    public CiyuanCallback getCallback() {
        return callback;
    }

    @Override
    public int getCount() {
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
        // A fresh row is inflated on every call and convertView is ignored, so the watchers and
        // listeners added below always land on new views and never pile up.
        convertView = inflater.inflate(R.layout.layout_fragment_select_label_custom_mark_item, null);
        TextView work_title = (TextView) convertView.findViewById(R.id.work_title);
        TextView role_title = (TextView) convertView.findViewById(R.id.role_title);
        ImageView add_btn = (ImageView) convertView.findViewById(R.id.add_btn);
        ScrollView work_introduce_edit_scroll = (ScrollView) convertView.findViewById(R.id.work_introduce_edit_scroll);
        EditText work_introduce = (EditText) convertView.findViewById(R.id.work_introduce);
        ScrollView work_introduce_scroll = (ScrollView) convertView.findViewById(R.id.work_introduce_scroll);
        TextView work_introduce_text = (TextView) convertView.findViewById(R.id.work_introduce_text);
        ScrollView role_introduce_edit_scroll = (ScrollView) convertView.findViewById(R.id.role_introduce_edit_scroll);
        EditText role_introduce = (EditText) convertView.findViewById(R.id.role_introduce);
        ScrollView role_introduce_scroll = (ScrollView) convertView.findViewById(R.id.role_introduce_scroll);
        TextView role_introduce_text = (TextView) convertView.findViewById(R.id.role_introduce_text);
        // One listener per row, shared by both titles and, outside row 0, by the button.
        ItemClickListener listener = new ItemClickListener(position);
        if (position == 0) {
            // && binds tighter than ||, so this is (VIP and size 10) or (non-VIP and size 3).
            // Example: type 1, non-VIP, first workId 5, three items gives full, so the minus icon
            // and clear listener; with two items it shows plus. Only an exact match counts, so a
            // size above the limit reads as not full.
            boolean full = type > 0 && mList.get(0).getWorkId() > 0 && (isVip && mList.size() == VIP_CUSTOM_LIMIT || !isVip && NORMAL_CUSTOM_LIMIT == mList.size());
            if (!full) {
                add_btn.setImageResource(R.drawable.mark_plus);
                add_btn.setOnClickListener(new CiyuanAddListener(this));
            } else {
                add_btn.setImageResource(R.drawable.mark_minus);
                add_btn.setOnClickListener(new CiyuanClearListener(this));
            }
        } else {
            // These rows keep the button image from the layout and only forward the click to the
            // callback.
            add_btn.setOnClickListener(listener);
        }
        CiyuanBean bean = mList.get(position);
        work_title.setText(bean.getWorkTitle());
        role_title.setText(bean.getRoleTitle());
        work_title.setOnClickListener(listener);
        role_title.setOnClickListener(listener);
        // A workId of 0 or below means no work is attached, so both introduction views are hidden.
        if (bean.getWorkId() > 0) {
            if (mJid.equals(bean.getWorkJid())) {
                work_introduce_edit_scroll.setVisibility(View.VISIBLE);
                work_introduce_scroll.setVisibility(View.GONE);
                work_introduce.setText(bean.getWorkIntroduce());
                // The watcher is given this row's bean so the edited text is tied to that item.
                work_introduce.addTextChangedListener(new CiyuanWorkIntroWatcher(this, bean));
            } else {
                work_introduce_edit_scroll.setVisibility(View.GONE);
                work_introduce_scroll.setVisibility(View.VISIBLE);
                work_introduce_text.setText(bean.getWorkIntroduce());
            }
            work_introduce.setOnTouchListener(this);
            work_introduce_scroll.setOnTouchListener(this);
        } else {
            work_introduce_edit_scroll.setVisibility(View.GONE);
            work_introduce_scroll.setVisibility(View.GONE);
        }

        // The role introduction follows the same owner check as the work introduction.
        if (bean.getRoleId() > 0) {
            if (mJid.equals(bean.getRoleJid())) {
                role_introduce_edit_scroll.setVisibility(View.VISIBLE);
                role_introduce_scroll.setVisibility(View.GONE);
                role_introduce.setText(bean.getRoleIntroduce());
                role_introduce.addTextChangedListener(new CiyuanRoleIntroWatcher(this, bean));
            } else {
                role_introduce_edit_scroll.setVisibility(View.GONE);
                role_introduce_scroll.setVisibility(View.VISIBLE);
                role_introduce_text.setText(bean.getRoleIntroduce());
            }
            role_introduce.setOnTouchListener(this);
            role_introduce_scroll.setOnTouchListener(this);
        } else {
            role_introduce_edit_scroll.setVisibility(View.GONE);
            role_introduce_scroll.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The edit fields sit one level deeper, inside a scroll view, so the request starts from
        // their grandparent. Returning false still lets each view handle the touch itself.
        if (v.getId() == R.id.work_introduce || v.getId() == R.id.role_introduce) {
            v.getParent().getParent().requestDisallowInterceptTouchEvent(true);
        } else {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }

    /**
     * Holds the position fixed at bind time; clicks are dropped while no callback is set.
     */
    class ItemClickListener implements View.OnClickListener {
        public int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (callback != null) {
                callback.onClickListener(v, this.position);
            }
        }
    }

    public void setCallback(CiyuanCallback callback) {
        this.callback = callback;
    }

    public interface CiyuanCallback {
        void onClickListener(View v, int position);
    }

    /**
     * Does not redraw anything; the limit check only uses the new flag the next time row 0 is
     * bound.
     */
    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }
}

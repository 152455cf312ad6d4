/*
 * A generic expandable-list popup for subclasses to extend. It inflates a fixed layout and takes
 * its adapter from an ExpandableListener callback. Child clicks close the window and forward to
 * the callback, and group clicks are forwarded as-is. Expanding one group collapses all others, so
 * at most one group is open. Subclasses supply only the window width and height.
 */
package com.lanberix.huabar.new_version.view.pops;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.pops.interfaces.ExpandableListener;

/**
 * Function：通用扩展弹窗
 */
public abstract class BaseExpandablePopupWindow<T, S> extends PopupWindow
        implements ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupExpandListener {
    public BaseExpandableListAdapter mAdapter;
    public ExpandableListView mListView;
    public ExpandableListener mCallback;
    public Context mContext;

    /**
     * mContext and mCallback are assigned before init, so initView can use both. Subclass fields
     * are still unset when getWindowWidth and getWindowHeight run from here.
     */
    public BaseExpandablePopupWindow(Context context, ExpandableListener callback) {
        super(context);
        mContext = context;
        mCallback = callback;
        init();
    }

    private void init() {
        View view = UiUtils.inflateLayout(mContext, R.layout.layout_dialog_exp);
        ColorDrawable cd = new ColorDrawable();
        setBackgroundDrawable(cd);
        setContentView(view);
        initView(view);
        // initView has already set the size from getWindowWidth and getWindowHeight. These calls
        // read those values back, so they must come after initView.
        setWidth(getWidth());
        setHeight(getHeight());
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
    }

    public void initView(View contentView) {
        mListView = (ExpandableListView) contentView.findViewById(R.id.lv_exp);

        setWidth(getWindowWidth());
        setHeight(getWindowHeight());

        mListView.setGroupIndicator(null);
        mListView.setChildIndicator(null);

        // Without a callback the list is given a null adapter, and onGroupExpand then returns
        // early.
        if (mCallback != null) {
            mAdapter = mCallback.onGetAdapter();
        }
        mListView.setAdapter(mAdapter);

        mListView.setOnGroupExpandListener(this);
        mListView.setOnGroupClickListener(this);
        mListView.setOnChildClickListener(this);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Dismisses before forwarding, so the callback runs with the window already closed.
        // Without a callback it returns false.
        dismiss();
        if (mCallback != null) {
            return mCallback.onChildClick(parent, v, groupPosition, childPosition, id);
        }
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (mCallback != null) {
            return mCallback.onGroupClick(parent, v, groupPosition, id);
        }
        return false;
    }

    @Override
    public void onGroupExpand(int position) {
        if (mAdapter == null) return;
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            if (i != position) {
                mListView.collapseGroup(i);
            }
        }
    }


    public abstract int getWindowHeight();

    public abstract int getWindowWidth();

}

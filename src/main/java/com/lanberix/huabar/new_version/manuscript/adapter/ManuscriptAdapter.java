/*
 * Abstract CommonAdapter base that holds one click listener for subclasses to use. mListener stays
 * null until setOnClickListener is called, which can happen any time after construction.
 */
package com.lanberix.huabar.new_version.manuscript.adapter;

import android.content.Context;
import android.view.View;

import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;

import java.util.List;

public abstract class ManuscriptAdapter<T> extends CommonAdapter<T> {
    public View.OnClickListener mListener;

    public ManuscriptAdapter(Context context, int layoutId, List<T> datas) {
        super(context, layoutId, datas);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

}

/*
 * Shows a bottom sheet holding a grid of share targets built from the given ids, and turns a tap
 * into one callback carrying the tapped Integer item. show stores the listener, inflates the grid
 * layout and opens the dialog. onItemClick closes the dialog and forwards the item. onDismiss
 * drops the listener, so the listener is held only while the dialog is up.
 */
package com.lanberix.huabar.new_version.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;

import app.util.AppUtils;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.note.detail.adapter.DetailBottomShareAdapter;
import com.lanberix.huabar.new_version.view.BottomStyledDialog;

public class ShareDialog implements AdapterView.OnItemClickListener, DialogInterface.OnDismissListener {
    public BottomStyledDialog mShareDialog;
    public OnSharePlatformListener mPlatformListener;

    public interface OnSharePlatformListener {
        void onSharePlatform(int sharePlatform);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        mPlatformListener = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog is closed before any check runs, so tapping an item that is not an Integer
        // still closes it.
        AppUtils.dismissDialogSafely(mShareDialog);
        Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }
        Object item = adapter.getItem(position);
        if (!(item instanceof Integer)) {
            return;
        }
        if (mPlatformListener == null) {
            return;
        }
        mPlatformListener.onSharePlatform((int) item);
    }

    public void show(Context context, int[] appIDArrays, OnSharePlatformListener listener) {
        // A null or empty id array opens nothing and leaves any earlier listener in place.
        if (appIDArrays == null || appIDArrays.length == 0) {
            return;
        }

        mPlatformListener = listener;

        View inflateView = UiUtils.inflateLayout(context, R.layout.layout_grid_bottom_share);
        GridView gv = (GridView) inflateView.findViewById(R.id.bottom_grid_share);
        View line = inflateView.findViewById(R.id.share_grid_line);

        // The separator line is hidden when fewer than five ids are shown, for example three.
        if (appIDArrays.length < 5) {
            line.setVisibility(View.GONE);
        }
        gv.setAdapter(new DetailBottomShareAdapter(context, appIDArrays));
        gv.setOnItemClickListener(this);
        mShareDialog = UiUtils.showBottomDialog(context, inflateView);
        mShareDialog.setOnDismissListener(this);
    }
}

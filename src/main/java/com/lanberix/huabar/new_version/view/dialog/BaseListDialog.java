/*
 * Builds a standalone list dialog, not derived from BaseDialog, whose layout, window size,
 * optional title bar and optional bottom close icon are set up in the constructor from overridable
 * hooks. Callers then attach an adapter and an item click listener to the exposed ListView. Both
 * close icons only dismiss; there is no operate listener.
 */
package com.lanberix.huabar.new_version.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.util2.AppHelper;
import app.util.UiUtils;

import com.lanberix.huabar.R;

public class BaseListDialog extends Dialog implements View.OnClickListener {
    public Context mContext;
    public ListView mListView;

    public BaseListDialog(Context context) {
        this(context, R.style.center_dialog_style);
    }

    public BaseListDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;

        init();
    }

    /**
     * Called from the constructor, so hook overrides run before subclass fields are initialised.
     */
    private void init() {
        View root = UiUtils.inflateLayout(mContext, R.layout.layout_listview_dialog);
        setContentView(root);
        // The width is fixed at 300dp and the height wraps its content, both written into the
        // window's attributes object after setContentView.
        getWindow().getAttributes().width=UiUtils.dpToPx(300);
        getWindow().getAttributes().height= ViewGroup.LayoutParams.WRAP_CONTENT;
        if (getBackgroundResId() > 0) {
            root.findViewById(R.id.root_dialog_list).setBackgroundDrawable(
                    UiUtils.getSkinDrawable(getBackgroundResId()));
        }

		boolean displayTitle = isShowDialogTitle(); 
        View title = root.findViewById(R.id.root_dialog_title);
        // The title bar is hidden by default. When it is shown, blank text from getDialogTitleText
        // keeps whatever the layout already holds.
        if (displayTitle) {
            TextView txtTitle = (TextView) root.findViewById(R.id.tv_dialog_title);
            String dialogTitleText = getDialogTitleText();
            if (!AppHelper.isBlank(dialogTitleText)) {
            	txtTitle.setText(dialogTitleText);
            }
            
            View close = root.findViewById(R.id.image_dialog_close);
            if (showTitleClose()) {
            	close.setOnClickListener(this);
            } else {
            	// GONE here, unlike BaseDialog's INVISIBLE, so a hidden close icon takes no space.
            	close.setVisibility(View.GONE);
            }
        } else {
        	title.setVisibility(View.GONE);
        }
        
        View btmClose = root.findViewById(R.id.image_dialog_bottom_close);
        if (showBottomClose()) {
        	btmClose.setOnClickListener(this);
        } else {
        	btmClose.setVisibility(View.GONE);
        }
        
        mListView = (ListView) root.findViewById(R.id.dialog_list_view);
    }

    public int getBackgroundResId() {
        return 0;
    }

	public boolean isShowDialogTitle() {
		return false;
	}
	
	public boolean showTitleClose() {
		return false;
	}
	
	public String getDialogTitleText() {
		return UiUtils.getResString(R.string.reminder);
	}
	
	public boolean showBottomClose() {
		return false;
	}
	
	@Override
	public void onClick(View v) {
		// Either close icon dismisses; clicks with any other id are ignored.
		if (R.id.image_dialog_close == v.getId() 
				|| R.id.image_dialog_bottom_close == v.getId()) {
			dismiss();
		}
	}

    public void setAdapter(BaseAdapter bab) {
        // A null adapter is ignored rather than clearing the current one; the listener setter
        // below behaves the same way.
        if (bab == null) {
            return;
        }
        mListView.setAdapter(bab);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        if (onItemClickListener == null) {
            return;
        }
        mListView.setOnItemClickListener(onItemClickListener);
    }

}

/*
 * Shows a cancelable dialog holding one list with an optional header. Each set method builds a
 * ListDialogAdapter whose type matches the data it receives and attaches a click listener. It then
 * installs the inflated content and shows the dialog, so calling a set method is what displays it.
 * Only the one-argument constructor inflates the layout and finds the list, title and header
 * views, and every set method and setListTitle rely on those fields.
 */
package com.lanberix.huabar.mode;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.model.CodeLabel;
import app.model.ContentBlock;
import app.model.SettingsBean;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.AppreciationClassifyBean;
import com.lanberix.huabar.ui.PersonalInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class ListDialog extends Dialog {
	public Context mContext ;
	public View contentView ;
	public ListView list ;
	public TextView title ;
	public RelativeLayout head_relative ;

	public ListDialog(Context context) {
		super(context, R.style.theme_dialog_alert);
		this.mContext = context ;
		contentView=LayoutInflater.from(mContext).inflate(R.layout.common_list_dialog, null);
		list = (ListView) contentView.findViewById(R.id.dialog_list);
		title=(TextView) contentView.findViewById(R.id.dialog_head) ;
		head_relative = (RelativeLayout) contentView.findViewById(R.id.head_relative);
	}

	public ListDialog(Context context, int themeResId) {
		super(context, themeResId);
	}
	
    public ListDialog(final Context context, boolean cancelable,  
            final DialogInterface.OnCancelListener cancelListener) {  
        super(context, cancelable, cancelListener);  
    }  

    /**
     * The two-row array goes to adapter type 2: row 0 holds icon ids and row 1 holds text ids.
     */
    public void setOperate(int[][] operate ,AdapterView.OnItemClickListener listener){
		list.setAdapter(new ListDialogAdapter(operate, mContext));
		list.setOnItemClickListener(listener);
		commonDialogOperate();
    }
    /**
     * CodeLabel items use adapter type 7. The parameter hides the ListView field, hence this.list.
     */
    public void setOperate(ArrayList<CodeLabel> list,AdapterView.OnItemClickListener listener) {
		this.list.setAdapter(new ListDialogAdapter(list, mContext,7));
		this.list.setOnItemClickListener(listener);
		commonDialogOperate();
    }
    /**
     * Type 6 renders VIP rows with a title from row 0 and a hint from row 1 of the array.
     */
    public void setVip(int[][] operate ,AdapterView.OnItemClickListener listener){
		list.setAdapter(new ListDialogAdapter(operate, mContext,6));
		list.setOnItemClickListener(listener);
		commonDialogOperate();
    }
    public void setAppreciationManager(ArrayList<AppreciationClassifyBean> operate ,AdapterView.OnItemClickListener listener){
		list.setAdapter(new ListDialogAdapter(operate, mContext));
		list.setOnItemClickListener(listener);
		commonDialogOperate();
    }
    /**
     * The adapter lists the bean's tags by title, and the listener reads the same tags by
     * position. Both therefore must see the same tag list for a tap to open the right entry.
     */
    public void setAdminParam(SettingsBean bean){
		list.setAdapter(new ListDialogAdapter(bean, mContext));
		list.setOnItemClickListener(new AdminItemClickListener(bean, mContext));
		commonDialogOperate();
	}

	public void setTransferListList(List<SettingsBean> list,AdapterView.OnItemClickListener listener){
		this.list.setAdapter(new ListDialogAdapter(list, mContext));
		this.list.setOnItemClickListener(listener);
		commonDialogOperate();
	}

    /**
     * Works before or after a set method, because it only touches views inflated in the
     * constructor.
     */
    public void setListTitle(int res){
   	 head_relative.setVisibility(View.VISIBLE) ;
   	 title.setText(res) ;
    }
    
    /**
     * The content view is set before show, so the dialog opens with the list in place. Touching
     * outside or pressing back cancels it.
     */
    private void commonDialogOperate() {
		setContentView(contentView);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		show();
    }
    
    class AdminItemClickListener implements AdapterView.OnItemClickListener{
		public SettingsBean bean ;
		public Context context ;
		public AdminItemClickListener(SettingsBean bean,Context context) {
			this.bean=bean ;
			this.context=context ;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// Dismisses first, then opens the personal info screen with the tapped tag's content
			// passed as jid and addfriend set to true.
			ListDialog.this.dismiss();
			Intent intent=new Intent(context, PersonalInfoActivity.class) ;
			intent.putExtra("jid", bean.getTags().get(position).getContent());
			intent.putExtra("addfriend", true);
			context.startActivity(intent);
		}
    	
    }
}

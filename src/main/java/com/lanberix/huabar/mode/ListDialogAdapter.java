/*
 * Supplies rows for the list dialog from one of several data shapes, picked by an integer type
 * that each constructor fixes. Type 1 uses a settings bean's tags; 2 and 6 use two-row int arrays;
 * 3 uses a list of settings beans; 4 uses an int array with a minimum row height; 5 uses
 * appreciation classes; and 7 uses code and label pairs. getCount, getItem and getView all switch
 * on that type and read only the field its constructor filled. Rows are inflated fresh on every
 * getView call rather than reused.
 */
package com.lanberix.huabar.mode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.model.CodeLabel;
import app.model.SettingsBean;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.AppreciationClassifyBean;
import com.lanberix.huabar.model.Note;

import java.util.ArrayList;
import java.util.List;

public class ListDialogAdapter extends BaseAdapter {
	public LayoutInflater inflater;
	public Context context;
	public int type=0;
	public SettingsBean bean;
	/**
	 * Rows 0 and 1 hold parallel resource ids, and the length of row 0 sets the count. Type 2
	 * shows row 0 as a left icon and row 1 as text, type 6 shows both rows as text, and type 4
	 * shows only row 1.
	 */
	public int[][] mOperateList;
	public static final String TAG = "ListDialogAdapter";
	public ArrayList<CodeLabel> mItemList;
	public int width ;
	public int color ;
	public Note mNote ;
	public List<SettingsBean> mSectionList;
	public ArrayList<AppreciationClassifyBean> appreList;

	/**
	 * Here the type comes from the caller. ListDialog passes 7, so getView treats each CodeLabel's
	 * code as a left drawable id and its label as the text.
	 */
	public ListDialogAdapter(ArrayList<CodeLabel> itemList,Context mContext,int type) {//根据不同type区分不同类别
		context = mContext;
		this.type = type ;
		mItemList = itemList;
		inflater = LayoutInflater.from(context);
	}

	public ListDialogAdapter(ArrayList<AppreciationClassifyBean> appreList,Context mContext) {
		context = mContext;
		type = 5 ;
		this.appreList = appreList;
		inflater = LayoutInflater.from(context);
	}

	public ListDialogAdapter(SettingsBean bean, Context mContext) {
		context = mContext;
		type = 1 ;
		this.bean = bean ;
		inflater = LayoutInflater.from(context);
	}

	public ListDialogAdapter(List<SettingsBean> list, Context mContext) {
		context = mContext;
		type = 3;
		mSectionList = list;
		inflater = LayoutInflater.from(context);
	}

	public ListDialogAdapter(int[][] itemList, Context mContext) { //操作选择弹出显示的列表
		context = mContext;
		type = 2 ;
		mOperateList = itemList;
		inflater = LayoutInflater.from(context);
	}
	/**
	 * The caller picks the type here; ListDialog passes 6 for the VIP rows.
	 */
	public ListDialogAdapter(int[][] itemList, Context mContext,int type) {
		context = mContext;
		this.type = type ;
		mOperateList = itemList;
		inflater = LayoutInflater.from(context);
	}
	/**
	 * In getView for type 4, width becomes each row's minimum height.
	 */
	public ListDialogAdapter(int[][] itemList, int width, int color, Context mContext) {
		context = mContext;
		this.width = width;
		this.color = color;
		type = 4 ;
		mOperateList = itemList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		switch (type) {
		case 1:
			// A null bean or null tags give zero rows instead of throwing.
			return bean!=null&&bean.getTags()!=null&&bean.getTags().size()>0?bean.getTags().size():0 ;
		case 2: 
		case 4:
		case 6:
			// For example, {{a, b, c}, {x, y, z}} gives three rows. Row 1 must be at least as long
			// as row 0, because getView reads both at the same position.
			return mOperateList != null ? mOperateList[0].length : 0;
		case 7:
			return AppHelper.isListEmpty(mItemList) ? 0 : mItemList.size();
		case 3:
			return AppHelper.isListEmpty(mSectionList) ? 0 : mSectionList.size();
		case 5:
			return appreList != null ? appreList.size() : 0;
		default:
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		switch (type) {
		case 1:
			return bean!=null&&bean.getTags()!=null&&bean.getTags().size()>0?bean.getTags().get(position):null ;
		case 2:
		case 4:
		case 6:
			// Returns the id from row 0, which for type 2 is the icon, not the text.
			return mOperateList != null ? mOperateList[0][position] : null;
		case 7:
			return AppHelper.isListEmpty(mItemList) ? null : mItemList.get(position);
		case 3:
			return AppHelper.isListEmpty(mSectionList) ? null : mSectionList.get(position);
		case 5:
			return appreList != null ? appreList.get(position) : null;
		default:
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every row is inflated anew.
		if(type==6){
			RelativeLayout relative = (RelativeLayout) inflater.inflate(R.layout.open_vip_item, null);
			TextView title = (TextView) relative.findViewById(R.id.vip_item_text) ;
			TextView toast = (TextView) relative.findViewById(R.id.vip_item_toast) ;
			// Both rows hold string resource ids here and are passed to setText(int).
			title.setText(mOperateList[0][position]);
			toast.setText(mOperateList[1][position]);
			return relative ;
		}else if(type==4){
			RelativeLayout relative = (RelativeLayout) inflater.inflate(R.layout.system_item, null);  
			TextView text = (TextView) relative.findViewById(R.id.system_item_text);  
			ImageView image = (ImageView) relative.findViewById(R.id.system_item_icon); 
			if(mOperateList!=null){
				text.setText(mOperateList[1][position]);  
				text.setMinHeight(width);
			}
			return relative ;
		}else{
			TextView textView = (TextView) inflater.inflate(R.layout.common_list_item, null);  
			switch (type) {
			case 7: 
				if(mItemList!=null){
					// The item's code becomes the left drawable id and the help arrow sits on the
					// right; top and bottom use the transparent drawable.
					textView.setCompoundDrawablesWithIntrinsicBounds(mItemList.get(position).getCode(), R.drawable.transparent, R.drawable.help_arrow, R.drawable.transparent);
					textView.setText(mItemList.get(position).getLabel());  
				}
				break;
			case 1:
				// This case also checks the position against the tag count and leaves the row
				// blank when it is out of range.
				if(bean!=null&&bean.getTags()!=null&&bean.getTags().size()>position){
					textView.setText(bean.getTags().get(position).getTitle());
				}
				break;
			case 2:
				if(mOperateList!=null){
					textView.setCompoundDrawablesWithIntrinsicBounds(mOperateList[0][position], R.drawable.transparent, R.drawable.help_arrow, R.drawable.transparent);
					textView.setText(mOperateList[1][position]);  
				}
				break;
			case 3:
				if (!AppHelper.isListEmpty(mSectionList)) {
					textView.setText(mSectionList.get(position).getTitle());
				}
				break;
			case 5:
				if (!AppHelper.isListEmpty(appreList)) {
					textView.setText(appreList.get(position).getClassinfo());
				}
				break;
			default:
				break;
			}
			return textView ;
		}
	}

	public int[][] getmOperateList() {
		return mOperateList;
	}

	/**
	 * Setting a new array does not notify the list, so call notifyDataSetChanged afterwards.
	 */
	public void setmOperateList(int[][] mOperateList) {
		this.mOperateList = mOperateList;
	}

}

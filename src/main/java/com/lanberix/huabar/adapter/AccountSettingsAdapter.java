/*
 * Fills a fixed six-row settings list from one PersonalInfo. Each row inflates a title/value
 * layout, picks its title by position and shows the matching profile field; the value stays blank
 * while no info is held. Callers pass new data through notifyDataSetChanged(PersonalInfo), which
 * stores it and redraws the list.
 */
package com.lanberix.huabar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.PersonalInfo;
import com.lanberix.huabar.model.RelationBean;
import com.lanberix.huabar.utils.PGUtil;

import java.util.ArrayList;

/*****************************************************
 * 
 * 设置列表适配器
 * 
 *****************************************************/
public class AccountSettingsAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private PersonalInfo info;

	public AccountSettingsAdapter(Context context,PersonalInfo info) {
		this.context = context;
		this.info = info;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// The row count is fixed and must match cases 0 to 5 in getView; any larger count would
		// give rows whose title and value are never set.
		return 6;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflater.inflate(R.layout.account_setting_item, null);
		TextView title = (TextView)convertView.findViewById(R.id.account_settings_item_title);
		TextView content = (TextView)convertView.findViewById(R.id.account_settings_item_content);
		
		switch (position) {
		case 0:
			title.setText(R.string.person_nick1);
			if (info!=null) {
				content.setText(info.getNickName());
			}
			break;
		case 1:
			title.setText(R.string.person_sex);
			if (info!=null) {
				// Gender 1 shows boy; any other value, including 0, shows girl.
				if (info.getGender()==1) {
					content.setText(R.string.boy);
				} else {
					content.setText(R.string.girl);
				}
			}
			break;
		case 2:
			title.setText(R.string.person_age);
			if (info!=null) {
				// Appending "" turns the number into text, so setText takes a CharSequence instead
				// of treating the int as a string resource id.
				content.setText(info.getAge()+"");
			}
			break;
		case 3:
			title.setText(R.string.person_area);
			if (info!=null) {
				content.setText(info.getZone()+"");
			}
			break;
		case 4:
			title.setText(R.string.signature1);
			if (info!=null) {
				content.setText(info.getSign()+"");
			}
			break;
		case 5:
			title.setText(R.string.relation_str1);
			if (info!=null) {
				content.setText(getRelationStr(info.getRelationList()));
			}
			break;
		default:
			break;
		}

		return convertView;
	}
	
	/**
	 * Joins each relation as name-nickname followed by a period, so two entries give "A-x.B-y.";
	 * it returns an empty string when PGUtil.isListNull reports true.
	 */
	private String getRelationStr(ArrayList<RelationBean> list) {
		String relations = "";
		if (!PGUtil.isListNull(list)) {
			StringBuffer sb = new StringBuffer();
			for (int i=0; i<list.size(); i++) {
				sb.append(list.get(i).getRelationname());
				sb.append("-");
				sb.append(list.get(i).getNickname());
				sb.append(".");
			}
			relations = sb.toString();
		}
		return relations;
	}
	
	/**
	 * The held info is replaced before the refresh so the redrawn rows read the new data.
	 */
	public void notifyDataSetChanged(PersonalInfo info) {
		this.info = info;
		notifyDataSetChanged();
	}
	
}

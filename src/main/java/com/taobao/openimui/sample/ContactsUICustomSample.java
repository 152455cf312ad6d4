/*
 * Builds the custom title bar for the contacts list by inflating a layout, then styling its title
 * and wiring its buttons. The back button closes the activity that hosts the fragment, and the
 * plus button opens FindContactActivity using the context passed in.
 */
package com.taobao.openimui.sample;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMContactsUI;
import com.lanberix.huabar.R;
import com.lanberix.huabar.utils.PGUtil;
import com.taobao.openimui.contact.FindContactActivity;

/**
 * 功能介绍： 自定义通讯录列表的UI
 */
public class ContactsUICustomSample extends IMContactsUI {

	/**
	 * The pointcut is handed unchanged to the superclass.
	 */
	public ContactsUICustomSample(Pointcut pointcut) {
        super(pointcut);
    }

	@Override
	public View getCustomTitle(final Fragment fragment, final Context context, LayoutInflater inflater) {
		// A throwaway parent with attachToRoot false lets the root's layout parameters resolve
		// without attaching the view.
		RelativeLayout titleBar = (RelativeLayout) inflater.inflate(R.layout.demo_custom_contacts_title_bar, new RelativeLayout(context), false);

	    //自定义标题
		TextView custom_title_text = (TextView)titleBar.findViewById(R.id.title_txt);
		custom_title_text.setText(R.string.contacts);
		// The single-argument overload reads 15 as scaled pixels.
		custom_title_text.setTextSize(15);
		custom_title_text.setTextColor(PGUtil.getColorResource(R.color.normal_title_text_color));
		custom_title_text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		//自定义返回按钮
		TextView leftButton = (TextView) titleBar.findViewById(R.id.left_button);
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// This closes the whole host activity, not just the fragment.
				fragment.getActivity().finish();
			}
		});
		
		leftButton.setVisibility(View.VISIBLE);
		
		//自定义+按钮
		ImageView titleButton = (ImageView) titleBar.findViewById(R.id.title_button);
		titleButton.setVisibility(View.VISIBLE);
		titleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The explicit class target uses the context captured from this method's
				// parameter.
				Intent intent = new Intent().setClass(context, FindContactActivity.class);
				context.startActivity(intent);
			}
		});
		
		return titleBar;
	}
    
}

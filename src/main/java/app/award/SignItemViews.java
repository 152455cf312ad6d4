/*
 * Looks up the child views of one sign-in day item once and keeps them, so callers can change them
 * without repeated lookups.
 */
package app.award;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanberix.huabar.R;

/**
 * 封装签到条目数据
 */
public class SignItemViews {
	/**
	 * Root of the item; its clickable state gates repeated sign-in taps.
	 */
	public View itemView;
	/**
	 * relativeLayout (front face) and relativeBack (back face) are passed to the activity's flip
	 * animation; checkView is the item's check mark view.
	 */
	public View relativeBack, relativeLayout, checkView;
	/**
	 * dayVip shows the member award and stays hidden until such an award is returned.
	 */
	public TextView bottomGiftBack, bottomGift, dayVip;
	public LinearLayout midImgLayout;
	public TextView topDayBack;
	public ImageView midImg;
	public TextView topDay;
	/**
	 * The three info rows show the experience, credit and discount awards, and SignResultCallback
	 * makes each row visible only when that award type arrives.
	 */
	public View info1Layout;
	public TextView info1Value;
	public View info2Layout;
	public TextView info2Value;
	public View info3Layout;
	public TextView info3Value;

	/**
	 * The casts assume each id maps to that widget type in the layout; an id that is not found
	 * leaves its field null.
	 */
	public SignItemViews(View view) {
		itemView = view;
		relativeBack = view.findViewById(R.id.sign_relative_back);
		relativeLayout = view.findViewById(R.id.sign_relative);
		checkView = view.findViewById(R.id.sign_item_check);
		bottomGiftBack = (TextView) view.findViewById(R.id.sign_item_bottom_gift_back);
		midImgLayout = (LinearLayout) view.findViewById(R.id.sign_item_mid_img_layout);
		topDayBack = (TextView) view.findViewById(R.id.sign_item_top_day_back);
		bottomGift = (TextView) view.findViewById(R.id.sign_item_bottom_gift);
		midImg = (ImageView) view.findViewById(R.id.sign_item_mid_img);
		topDay = (TextView) view.findViewById(R.id.sign_item_top_day);
		info1Layout = view.findViewById(R.id.sign_info1);
		info1Value = (TextView) view.findViewById(R.id.sign_info1_value);
		info2Layout = view.findViewById(R.id.sign_info2);
		info2Value = (TextView) view.findViewById(R.id.sign_info2_value);
		info3Layout = view.findViewById(R.id.sign_info3);
		info3Value = (TextView) view.findViewById(R.id.sign_info3_value);
		dayVip = (TextView) view.findViewById(R.id.sign_day_vip);
	}
}

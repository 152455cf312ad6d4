/*
 * Keeps references to the child views of one sign-in day item. They are looked up once from the
 * given root, so callers can fill in the item's front face, back face and info rows without
 * searching the view tree each time.
 */
package com.lanberix.huabar.new_version.sign;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanberix.huabar.R;

public class SignViewBean {
    public View signDay;
    public View signDayBack;
    public View signDayFront;
    public View signDayBoard;
    public TextView signDayBackBottom;
    public LinearLayout signDayBackMiddle ;
    public TextView signDayBackTop;
    public TextView signDayFrontBottom;
    public ImageView signDayFrontMiddle;
    public TextView signDayFrontTop;
    public View signDayBackExpLayout;
    public TextView signDayBackExpValue;
    public View signDayBackPointLayout;
    public TextView signDayBackPointValue;
    public View signDayBackPrintLayout;
    public TextView signDayBackPrintValue;
    public TextView signDayBackVip;

    /**
     * The root must be inflated from a layout holding these ids. findViewById returns null for an
     * id it cannot find, and each cast throws ClassCastException if the view found has another
     * type.
     */
    public SignViewBean(View signDay){
        this.signDay = signDay;
        // The back and front views are kept as plain View because only their visibility or
        // animation needs setting, not content of a specific type.
        signDayBack = signDay.findViewById(R.id.sign_relative_back);
        signDayFront = signDay.findViewById(R.id.sign_relative);
        signDayBoard = signDay.findViewById(R.id.sign_item_check);
        signDayBackBottom = (TextView)signDay.findViewById(R.id.sign_item_bottom_gift_back);
        signDayBackMiddle = (LinearLayout) signDay.findViewById(R.id.sign_item_mid_img_layout);
        signDayBackTop = (TextView)signDay.findViewById(R.id.sign_item_top_day_back);
        signDayFrontBottom = (TextView)signDay.findViewById(R.id.sign_item_bottom_gift);
        signDayFrontMiddle = (ImageView) signDay.findViewById(R.id.sign_item_mid_img);
        signDayFrontTop = (TextView)signDay.findViewById(R.id.sign_item_top_day);


        // Each of the three info rows is stored twice, as its layout and as its value TextView, so
        // a caller can hide the whole row or only change the number.
        signDayBackExpLayout = signDay.findViewById(R.id.sign_info1);
        signDayBackExpValue = (TextView)signDay.findViewById(R.id.sign_info1_value);
        signDayBackPointLayout = signDay.findViewById(R.id.sign_info2);
        signDayBackPointValue = (TextView)signDay.findViewById(R.id.sign_info2_value);
        signDayBackPrintLayout = signDay.findViewById(R.id.sign_info3);
        signDayBackPrintValue = (TextView)signDay.findViewById(R.id.sign_info3_value);
        signDayBackVip = (TextView)signDay.findViewById(R.id.sign_day_vip);

    }


}

/*
 * Dialog showing one day's sign-in rewards. Every constructor calls initView, which inflates the
 * layout, lets bundleData write the day label and reveal one row per recognised award type, and
 * then sets the window to 200 by 300 dp. Only the three-argument constructor sets currDay and the
 * award list. The other constructors run initView while the list is still null and the day is 0.
 */
package com.lanberix.huabar.new_version.sign;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.util2.AppHelper;
import app.award.SignAwardInfo;
import app.util.UiUtils;

import com.lanberix.huabar.R;

import java.util.ArrayList;

@Deprecated
public class SignDialog extends Dialog implements View.OnClickListener {
    public ArrayList<SignAwardInfo> signInfoBeanArrayList;
    public int currDay;
    public static final String EXP = "ExpAward";        //exp
    public static final String CREDIT = "CreditAward";     //积分
    public static final String DISCOUNT = "DiscountAward";   //帐户帐号
    public static final String MEMBER = "MemberAward";    //会员
    public SignDialog(Context context, ArrayList<SignAwardInfo> signInfoBeanArrayList, int currDay) {
        super(context, R.style.sign_dialog_style);
        this.signInfoBeanArrayList = signInfoBeanArrayList;
        // Both fields must be assigned before initView, because bundleData reads them during
        // construction.
        this.currDay = currDay;
        initView();
    }

    public SignDialog(Context context, int theme) {
        super(context, theme);
        initView();
    }

    public SignDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    private void bundleData(View view) {
        ((TextView) view.findViewById(R.id.sign_item_top_day_back)).setText(getContext().getString(R.string.sign_day, currDay));
        view.findViewById(R.id.sign_close).setOnClickListener(this);
        SignAwardInfo awardBean;
        // Types are compared with equals against the constants. Null entries are skipped. Rows
        // with no matching entry keep their layout visibility. A repeated type overwrites the
        // earlier text.
        if (!AppHelper.isListEmpty(signInfoBeanArrayList)) {
            for (int i = 0; i < signInfoBeanArrayList.size(); i++) {
                awardBean = signInfoBeanArrayList.get(i);
                if (awardBean != null) {
                    if (EXP.equals(awardBean.getAwardType())) {
                        view.findViewById(R.id.sign_info1).setVisibility(View.VISIBLE);
                        ((TextView) view.findViewById(R.id.sign_info1_value)).setText(getContext().getString(R.string.give_exp, awardBean.getAwardValue() + ""));
                    }
                    if (CREDIT.equals(awardBean.getAwardType())) {
                        view.findViewById(R.id.sign_info2).setVisibility(View.VISIBLE);
                        ((TextView) view.findViewById(R.id.sign_info2_value)).setText(getContext().getString(R.string.point, awardBean.getAwardValue() + ""));
                    }
                    if (DISCOUNT.equals(awardBean.getAwardType())) {
                        view.findViewById(R.id.sign_info3).setVisibility(View.VISIBLE);
                        ((TextView) view.findViewById(R.id.sign_info3_value)).setText(getContext().getString(R.string.give_account, awardBean.getAwardValue() + ""));
                    }
                    if (MEMBER.equals(awardBean.getAwardType())) {
                        TextView vipView = (TextView) view.findViewById(R.id.sign_day_vip);
                        vipView.setVisibility(View.VISIBLE);
                        vipView.setText(getContext().getString(R.string.give_member, awardBean.getAwardValue() + ""));
                    }
                }
            }
        }
    }

    private void initView() {
        View root = getLayoutInflater().inflate(R.layout.sign_dialog, null);
        bundleData(root);
        // Content is set before the window attributes are changed; the pixel sizes come from dp
        // via UiUtils.
        setContentView(root);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = UiUtils.dpToPx(200);
        params.height = UiUtils.dpToPx(300);
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // Only the close button inside the inflated layout reaches here; it dismisses the dialog.
        switch (v.getId()) {
            case R.id.sign_close:
                dismiss();
                break;

            default:
                break;
        }
    }
}

/*
 * Submit handler for a reward dialog. When the amount is not blank, it closes the dialog and sends
 * one user action built from the amount, the reason text, AppHelper.getUserDirectory() and the
 * activity's mJID passed through appendAppFolder. The type picks the action: "exp" sends
 * actiontype 10 with an exp field, "credit" sends 23 with a credit field, and any other type, null
 * included, sends 9 with a huabacoin field. A blank amount does nothing and leaves the dialog
 * open.
 */
package app.callback;

import android.view.View;
import android.widget.EditText;

import app.net.request.HttpManager;
import app.util2.AppHelper;

import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.ui.PersonalInfoActivity;

import java.util.HashMap;

public class RewardSubmitListener implements View.OnClickListener {
    private final PersonalInfoActivity activity;
    private final EditText amountEdit;
    private final EditText remarkEdit;
    private final CommonDialog dialog;
    private final String type;

    public RewardSubmitListener(PersonalInfoActivity activity, EditText amountEdit,
                                EditText remarkEdit, CommonDialog dialog, String type) {
        this.activity = activity;
        this.amountEdit = amountEdit;
        this.remarkEdit = remarkEdit;
        this.dialog = dialog;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        // The amount is passed on as the raw text; the only check in this method is for blankness.
        String value = amountEdit.getText().toString();
        String remark = remarkEdit.getText().toString();// 打赏事由
        if (!AppHelper.isBlank(value)) {
            dialog.dismiss();
            // Calling equals on the literal keeps a null type from throwing, so null falls through
            // to the huabacoin branch.
            if ("exp".equals(type)) { // 赠送经验
                HashMap<String, String> httpParams = new HashMap<>();
                httpParams.put("exp", value);
                httpParams.put("jid", AppHelper.getUserDirectory());
                httpParams.put("actiontype", "10");
                httpParams.put("vsjid", AppHelper.appendAppFolder(activity.mJID));
                httpParams.put("remark", remark);
                HttpManager.getInstance().submitUserAction(httpParams);
            } else if ("credit".equals(type)) { // 赠送积分
                HashMap<String, String> httpParams = new HashMap<>();
                httpParams.put("jid", AppHelper.getUserDirectory());
                httpParams.put("actiontype", "23");
                httpParams.put("credit", value);
                httpParams.put("vsjid", AppHelper.appendAppFolder(activity.mJID));
                httpParams.put("remark", remark);
                HttpManager.getInstance().submitUserAction(httpParams);
            } else {// 赠送画币
                HashMap<String, String> httpParams = new HashMap<>();
                httpParams.put("huabacoin", value);
                httpParams.put("jid", AppHelper.getUserDirectory());
                httpParams.put("actiontype", "9");
                httpParams.put("vsjid", AppHelper.appendAppFolder(activity.mJID));
                httpParams.put("remark", remark);
                HttpManager.getInstance().submitUserAction(httpParams);
            }
        }
    }
}

/*
 * Builds the refusal form in code: a line with the offered price, a radio group of reasons, a
 * hidden input and two buttons. Choosing a reason shows the input when that reason needs text. The
 * right button validates through buildResult. It then either closes the dialog and hands the map
 * to the listener, or, for reason 1, keeps the dialog open and opens a confirmation whose
 * RefuseApplyListener gets this dialog and the map. show(int) fills the price line before showing.
 */
package com.lanberix.huabar.new_version.view.dialog;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.manuscript.pricing.RefuseApplyListener;
import app.util.UiUtils;

import com.lanberix.huabar.new_version.view.dialog3.OperationRemindDialog;

import java.util.HashMap;

/**
 * Lets the owner of a work refuse a copyright application with a reason. The right button hands a
 * HashMap to the listener: "type" is the reason ("1".."6"), and for reasons 3 (a price the owner
 * would accept) and 6 (own words) "key" holds what was typed. Reason 1 (refuse and block the
 * applicant) asks once more before it is sent.
 */
public class RefuseApplyDialog extends BaseDialog {
    /**
     * Order matters: the entry at index i becomes radio id i + 1, which is the "type" that is
     * sent.
     */
    public static final String[] REASONS = {
            "拒绝并将对方加入黑名单",
            "拒绝并不再接受对方的申请",
            "出价过低，填写期望价格",
            "暂不交易",
            "该作品不出售",
            "其他原因"
    };

    // No field initializers: the views are built while the BaseDialog constructor runs.
    public TextView mTvApplyCoin;
    public RadioGroup mReasonGroup;
    public EditText mEtKey;
    public TextView mTvLeft;
    public TextView mTvRight;
    public int mApplyCoin;

    public RefuseApplyDialog(Context context) {
        super(context);
    }

    @Override
    public String getDialogTitle() {
        return "拒绝申请";
    }

    @Override
    public boolean showTitleClose() {
        return true;
    }

    @Override
    public OnDialogOperateListener getOnDialogOperateListener() {
        return null;
    }

    @Override
    public int getContainerHeight() {
        return -4;
    }

    @Override
    public View getDialogContentView() {
        Context context = mContext;
        int padding = UiUtils.dpToPx(15);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding / 2, padding, 0);

        mTvApplyCoin = new TextView(context);
        root.addView(mTvApplyCoin);

        mReasonGroup = new RadioGroup(context);
        for (int i = 0; i < REASONS.length; i++) {
            RadioButton button = new RadioButton(context);
            // Ids 1..6 make the checked id equal to the reason type used by updateKeyInput and
            // buildResult. When nothing is checked the group reports -1, which the range check
            // rejects.
            button.setId(i + 1);
            button.setText(REASONS[i]);
            mReasonGroup.addView(button);
        }
        mReasonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                updateKeyInput(checkedId);
            }
        });
        root.addView(mReasonGroup);

        mEtKey = new EditText(context);
        mEtKey.setVisibility(View.GONE);
        root.addView(mEtKey, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        mTvLeft = new TextView(context);
        mTvLeft.setText("取消");
        mTvRight = new TextView(context);
        mTvRight.setText("确定");
        // Width 0 with weight 1 gives the two buttons equal halves of the row.
        for (TextView button : new TextView[]{mTvLeft, mTvRight}) {
            button.setGravity(Gravity.CENTER);
            button.setPadding(0, padding, 0, padding);
            button.setOnClickListener(this);
            buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        root.addView(buttons);
        return root;
    }

    /**
     * Reason 3 gets a numeric keyboard and reason 6 free text; any other reason hides the input.
     * Typed text is not cleared on a switch, but buildResult only reads it for reasons 3 and 6.
     */
    public void updateKeyInput(int type) {
        if (type == 3) {
            mEtKey.setVisibility(View.VISIBLE);
            mEtKey.setInputType(InputType.TYPE_CLASS_NUMBER);
            mEtKey.setHint("期望价格（画币）");
        } else if (type == 6) {
            mEtKey.setVisibility(View.VISIBLE);
            mEtKey.setInputType(InputType.TYPE_CLASS_TEXT);
            mEtKey.setHint("请填写拒绝原因");
        } else {
            mEtKey.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the dialog for an application offering applyCoin coins.
     */
    public void show(int applyCoin) {
        mApplyCoin = applyCoin;
        mTvApplyCoin.setText("对方出价：" + applyCoin + " 画币");
        super.show();
    }

    /**
     * The chosen reason and its text, or null (with a toast) when something is missing.
     */
    public HashMap<String, String> buildResult() {
        int type = mReasonGroup.getCheckedRadioButtonId();
        // Example: with no choice the id is -1 and a toast asks for a reason. With reason 3 chosen
        // and only spaces typed, trim leaves an empty string and the price toast shows.
        if (type < 1 || type > REASONS.length) {
            UiUtils.showToast("请选择拒绝原因");
            return null;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(type));
        if (type == 3 || type == 6) {
            String key = mEtKey.getText().toString().trim();
            if (key.length() == 0) {
                UiUtils.showToast(type == 3 ? "请填写期望价格" : "请填写拒绝原因");
                return null;
            }
            map.put("key", key);
        }
        return map;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mTvLeft) {
            dismiss();
            if (mListener != null) {
                mListener.onLeftBtnClicked();
            }
        } else if (v == mTvRight) {
            HashMap<String, String> map = buildResult();
            if (map == null) {
                return;
            }
            // Returning here skips dismiss, so the form stays open behind the confirmation.
            if ("1".equals(map.get("type"))) {
                // Blocking the applicant is confirmed first; the confirm button sends the map.
                new OperationRemindDialog.RemindBuilder()
                        .setContext(mContext)
                        .setMessage("拒绝后对方将被加入黑名单，确定吗？")
                        .setListener(new RefuseApplyListener(this, map))
                        .show();
                return;
            }
            dismiss();
            if (mListener != null) {
                mListener.onRightBtnClicked(map);
            }
        }
    }
}

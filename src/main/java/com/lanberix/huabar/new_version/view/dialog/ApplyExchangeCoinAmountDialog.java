/*
 * A dialog where the user offers a coin amount for a work identified by a note id. show(int, int,
 * boolean) stores the note id, the minimum and the VIP flag, and rebuilds the content so initView
 * can compare the stored coin balance with the minimum. If the balance is short, confirm opens
 * MyAccountActivity; otherwise onClick validates the amount and the agreement checkbox before
 * passing the amount text to the listener. getServiceCharge starts a charge request whose callback
 * gets this dialog, and getCharge turns one JSON array entry into a Charge.
 */
package com.lanberix.huabar.new_version.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.util2.AppHelper;
import app.net.request.HttpManager;
import app.util.AppUtils;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.manuscript.pricing.ApplyCoinClickListener;
import app.manuscript.pricing.CoinAmountFocusListener;
import app.manuscript.pricing.CoinAmountTextWatcher;
import app.manuscript.pricing.ServiceChargeCallback;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.me.activity.MyAccountActivity;
import com.lanberix.huabar.ui.HuabaWebViewActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收购 画币设置
 */
public class ApplyExchangeCoinAmountDialog extends BaseDialog {

    /**
     * Set by initView when mCoinBalance is below minimumCoinCount. initView never sets it back to
     * false, and while it is true the confirm button skips all validation.
     */
    public boolean needPayCoin = false;
    public CheckBox mCheckBox;
    public EditText etCoinAmount;
    public TextView mTvCancel;
    public TextView mTvConfirm;
    public TextView mTvCoinRemind;
    public int minimumCoinCount;
    public int mNoteid;
    public boolean isVip = false;
    /**
     * Read once from the my_coins preference in the constructor, defaulting to 0, so later balance
     * changes are not seen by this instance.
     */
    public int mCoinBalance;
    public ApplyExchangeCoinAmountDialog(Context context) {
        super(context);
        mCoinBalance = SettingsPrefs.getIntPref("my_coins", 0);
    }

    @Override
    public View getDialogContentView() {
        View view = UiUtils.inflateLayout(mContext, R.layout.layout_dialog_exchange_coin);
        initView(view);
        return view;
    }

    @Override
    public String getDialogTitle() {
        return UiUtils.getString2(R.string.apply_exchange_amount);
    }

    @Override
    public int getContainerHeight() {
        return -4;
    }

    @Override
    public boolean showTitleClose() {
        return false;
    }

    @Override
    public BaseDialog.OnDialogOperateListener getOnDialogOperateListener() {
        return null;
    }

    /**
     * Fee entry filled by getCharge; any field missing from the JSON keeps its default of 0 or an
     * empty string.
     */
    public class Charge {
        public int huabaCoin = 0;
        public String remark = "";
        public String detail = "";
    }

    public void initView(View contentView) {
        mCheckBox = contentView.findViewById(R.id.btn_agreement_checkbox);

        TextView mTvTextRight = contentView.findViewById(R.id.tv_text_right);
        TextView mTvTextBottom = contentView.findViewById(R.id.tv_text_bottom);
        mTvCoinRemind = contentView.findViewById(R.id.tv_coin_remind);
        etCoinAmount = contentView.findViewById(R.id.et_coin_amount);
        contentView.findViewById(R.id.tv_note_exchange_agreement).setOnClickListener(this);
        mTvCancel = contentView.findViewById(R.id.tv_dialog_btn_left);
        mTvConfirm = contentView.findViewById(R.id.tv_dialog_btn_right);
        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);

        // Until show assigns minimumCoinCount it is 0, so a non-negative balance never trips this
        // check; the rebuild inside show is where it takes effect.
        if (mCoinBalance < minimumCoinCount) {
            needPayCoin = true;
            UiUtils.showShortToastRes(R.string.coin_is_not_enough);
            mTvCoinRemind.setVisibility(View.VISIBLE);
            mTvConfirm.setText(R.string.confirm);
        }
        etCoinAmount.addTextChangedListener(new CoinAmountTextWatcher(this));
        etCoinAmount.setOnClickListener(new CoinAmountFocusListener(this));
        mCheckBox.setOnClickListener(new ApplyCoinClickListener(this));
        // The code takes the width of the seven-character word to be seven times the width of its
        // first character at 14dp. Whatever is left of the 260dp width after that word and the
        // 120dp margin decides how many characters of wordLong fit beside it.
        Paint mPaint = new Paint();
        mPaint.setTextSize(UiUtils.dpToPxFloat(14));
        String word = "您对此作品愿出";
        float len = mPaint.measureText(String.valueOf(word.charAt(0)));
        int margin = UiUtils.dpToPx(120);
        int sourceWidth = UiUtils.dpToPx(260);
        int number = (int) (sourceWidth - (7 * len) - margin);
        // Example: at one pixel per dp with len 14, number = 260 - 98 - 120 = 42 and splitIndex =
        // 3. The right view then gets the first three characters and the bottom view the other
        // seven. splitIndex must stay within 0..10, the length of wordLong, or substring throws.
        int splitIndex = (int) (number / len);


        String wordLong = "画币获得作品的所有权";
        String firstPartText = wordLong.substring(0, splitIndex);
        String secondPartText = wordLong.substring(splitIndex);
        mTvTextRight.setText(firstPartText);
        mTvTextBottom.setText(secondPartText);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dialog_btn_left:
                AppHelper.hideKeyboard(getContext(), etCoinAmount);
                dismiss();
                if (mListener != null) {
                    mListener.onLeftBtnClicked();
                }
                break;
            case R.id.tv_dialog_btn_right:
                // With too few coins, confirm becomes a shortcut to MyAccountActivity with
                // click_type 0, and nothing typed is checked.
                if (needPayCoin) {
                    AppHelper.hideKeyboard(getContext(), etCoinAmount);
                    dismiss();
                    Intent Intent1 = new Intent(mContext, MyAccountActivity.class);
                    Intent1.putExtra("click_type", 0);
                    mContext.startActivity(Intent1);
                    break;
                }
                // Checks run in this order: blank, not an int (letters or beyond int range), zero,
                // below minimumCoinCount, agreement unchecked. Each failure shows a toast and
                // returns with the dialog still open.
                String coinAmount = etCoinAmount.getText().toString();
                if (AppHelper.isBlank(coinAmount)) {
                    UiUtils.showShortToastRes(R.string.please_input_coin_amount);
                    return;
                }
                int amountLong;
                try {
                    amountLong = Integer.parseInt(coinAmount);
                } catch (NumberFormatException e) {
                    UiUtils.showShortToastRes(R.string.please_input_coin_amount);
                    return;
                }
                if (amountLong == 0) {
                    UiUtils.showShortToastRes(R.string.zero_is_not_permitted);
                    return;
                }
                if (amountLong < minimumCoinCount) {
                    UiUtils.showShortToastRes(R.string.lower_than_the_lowest_inquiry_price);
                    return;
                }
                if (!mCheckBox.isChecked()) {
                    UiUtils.showShortToastRes(R.string.wether_agree_with_agreement);
                    return;
                }
                AppHelper.hideKeyboard(getContext(), etCoinAmount);
                dismiss();
                if (mListener != null) {
                    // The listener gets the raw text, not the parsed number, so input such as 007
                    // arrives as "007" even though it was checked as 7.
                    mListener.onRightBtnClicked(coinAmount);
                }
                break;
            case R.id.tv_note_exchange_agreement:
                // An empty field is sent as 0 in the huabacoin query parameter. The dialog stays
                // open while the agreement page is shown with its button hidden.
                String hbCoin = etCoinAmount.getText().toString();
                if (AppHelper.isBlank(hbCoin)) {
                    hbCoin = "0";
                }
                Intent intent = new Intent(mContext, HuabaWebViewActivity.class);
                String flapPath = AppUtils.getAccountUsername();
                String url = AppHelper.buildCopyrightUrl(mNoteid + "", AppHelper.appendAppFolder(flapPath), "apply").concat("&huabacoin=").concat(hbCoin);
                intent.putExtra("url", url);
                intent.putExtra("show_btn", false);
                intent.putExtra("title", UiUtils.getString2(R.string.noteinfo_copyright_agree_title));
                mContext.startActivity(intent);
                break;
        }
    }

    public void show(int noteId, int minimumCoin, boolean isVip) {
        // Fields are assigned and the content built again before super.show(), so initView sees
        // the minimum and the balance.
        minimumCoinCount = minimumCoin;
        mNoteid = noteId;
        this.isVip = isVip;
        rebuildContent();
        super.show();
    }

    public final void getServiceCharge(int userType) {
        // The request is tagged apply_note with the current mNoteid, so it belongs after show has
        // set the id; before that, mNoteid is 0.
        HttpManager.getInstance().requestServiceCharge(new ServiceChargeCallback(this), "apply_note", userType, mNoteid + "");
    }

    public final Charge getCharge(JSONArray coinArray, int coinUserType) {
        Charge charge = null;
        try {
            charge = new Charge();
            // coinUserType is used directly as the array index. If there is no object at that
            // index, a JSONException is raised and the method returns null instead of a partly
            // filled Charge.
            JSONObject jsonObject = coinArray.getJSONObject(coinUserType);
            if (jsonObject.has("detail")) {
                charge.detail = jsonObject.getString("detail");
            }
            if (jsonObject.has("huabacoin")) {
                charge.huabaCoin = jsonObject.getInt("huabacoin");
            }
            if (jsonObject.has("remark")) {
                charge.remark = jsonObject.getString("remark");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            charge = null;
        }
        return charge;
    }
}

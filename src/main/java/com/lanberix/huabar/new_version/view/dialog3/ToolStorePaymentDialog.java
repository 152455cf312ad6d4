/*
 * Shows a full-screen purchase sheet for one store tool. show fills in the tool's image, name and
 * formatted price and prefills the friend id. The buy button hands the payment method, the tool's
 * sale id as a string and the current friend-id text to IPaymentCallback. Of the four payment rows
 * only the coin row changes the selection; the other three show a toast. Touches on the backdrop
 * dismiss the sheet, while touches on the tool image are consumed.
 */
package com.lanberix.huabar.new_version.view.dialog3;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.util2.AppHelper;
import app.util2.ViewUtil;
import app.util.AppContext;
import app.util.AppLogger;
import app.util.ImageUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.StoreTypedTool;

public class ToolStorePaymentDialog extends Dialog implements View.OnClickListener, View.OnTouchListener {

    public SimpleDraweeView mIvToolFace;

    public View mIvToolPackageIcon;

    public TextView mTvToolName;

    public TextView mTvToolPrice;

    public ImageView mIvWechatChecked;

    public ImageView mIvAliChecked;

    public ImageView mIvQQChecked;

    public ImageView mIvCoinChecked;

    /**
     * Editable. The text it holds when buy is tapped is what gets sent, not necessarily the friend
     * id given to show.
     */
    public EditText mEtFriendId;

    /**
     * Assigned in show only when the tool is non-null, together with mCurrentTool.
     */
    public IPaymentCallback mCallback;

    /**
     * Read by the buy click for its sale id, so buy expects a show that received a non-null tool.
     */
    public StoreTypedTool mCurrentTool;

    //目前默认使用画币购买
    public int mPagMethod = 4;

    public ToolStorePaymentDialog(@NonNull Context context) {
        super(context, R.style.bottom_dialog_style);
        init(context);
    }

    private void init(Context context) {
        View view = AppContext.inflateLayout(context, R.layout.dialog_tool_store_payment);
        setContentView(view);
        mIvToolFace = ViewUtil.findView(R.id.iv_tool_face, view);
        mIvToolPackageIcon = ViewUtil.findView(R.id.iv_tool_package_icon, view);
        mTvToolName = ViewUtil.findView(R.id.tv_tool_name, view);
        mTvToolPrice = ViewUtil.findView(R.id.tv_tool_price, view);

        mIvWechatChecked = ViewUtil.findView(R.id.iv_wechat_checked, view);
        mIvAliChecked = ViewUtil.findView(R.id.iv_ali_checked, view);
        mIvQQChecked = ViewUtil.findView(R.id.iv_qq_checked, view);
        mIvCoinChecked = ViewUtil.findView(R.id.iv_huabi_checked, view);

        mEtFriendId = ViewUtil.findView(R.id.et_friend_id, view);

        ViewUtil.findView(R.id.root_wechat_pay, view).setOnClickListener(this);
        ViewUtil.findView(R.id.root_ali_pay, view).setOnClickListener(this);
        ViewUtil.findView(R.id.root_qq_pay, view).setOnClickListener(this);
        ViewUtil.findView(R.id.root_coin_pay, view).setOnClickListener(this);
        ViewUtil.findView(R.id.tv_buy_tool, view).setOnClickListener(this);

        ViewUtil.findView(R.id.root_dialog_touchable, view).setOnTouchListener(this);
        mIvToolFace.setOnTouchListener(this);

        // Starts with the coin mark checked, matching the initial mPagMethod of 4.
        setViewChecked(mIvCoinChecked);
        setCanceledOnTouchOutside(true);
        if (null != getWindow()) {
            // The window matches the screen width and height so the touchable backdrop covers the
            // whole screen, and closing on an outer tap is handled by onTouch.
            android.view.WindowManager.LayoutParams wl = getWindow().getAttributes();
            wl.width = AppContext.getScreenWidth();
            wl.height = AppContext.getScreenHeight();
        }
    }

    private void resetCheckedView() {
        mIvWechatChecked.setImageResource(R.drawable.rb_circle_unchecked);
        mIvAliChecked.setImageResource(R.drawable.rb_circle_unchecked);
        mIvQQChecked.setImageResource(R.drawable.rb_circle_unchecked);
        mIvCoinChecked.setImageResource(R.drawable.rb_circle_unchecked);
    }

    private void setViewChecked(ImageView view) {
        resetCheckedView();
        view.setImageResource(R.drawable.rb_circle_checked);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Dismisses before calling back. Without a callback it only logs, and nothing is paid.
            case R.id.tv_buy_tool: { //需要调用购买工具接口
                dismiss();
                if (null == mCallback) {
                    AppLogger.logDebug("testzh", "mCallback  is null!");
                    return;
                }
                // The sale id is converted with String.valueOf, and the friend id is read from the
                // field at this moment.
                mCallback.onPayTool(mPagMethod, String.valueOf(mCurrentTool.getSalecbid()), mEtFriendId.getText().toString());
                break;
            }
            case R.id.root_ali_pay: {
                // Only a toast; the check mark and mPagMethod stay on coin.
                AppContext.showToast("测试阶段仅支持画币支付");
                break;
            }
            case R.id.root_wechat_pay: {
                AppContext.showToast("测试阶段仅支持画币支付");
                break;
            }
            case R.id.root_qq_pay: {
                AppContext.showToast("测试阶段仅支持画币支付");
                break;
            }
            case R.id.root_coin_pay: {
                // Re-checking coin resets the other marks through setViewChecked and restores
                // method 4.
                setViewChecked(mIvCoinChecked);
                mPagMethod = 4;
                break;
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true on the tool image consumes the touch so it never reaches the backdrop.
        // Every other view registered for touch dismisses the sheet.
        if (view == mIvToolFace) {
            return true;
        }
        dismiss();
        return true;
    }

    public void show(StoreTypedTool tool, String friendId, IPaymentCallback callback) {
        super.show();
        AppLogger.logDebug("testzh", "in ToolStorePaymentDialog show");
        // With a null tool the method returns after showing, without setting the callback, tool or
        // any text.
        if (null == tool) {
            return;
        }
        super.show();
        this.mCallback = callback;
        this.mCurrentTool = tool;
        ImageUtils.setDraweeUri(mIvToolFace, tool.getCatalogurl());
        mTvToolName.setText(tool.getSalecbname());
        mTvToolPrice.setText(AppHelper.formatPercent(tool.getPrice()));
        mEtFriendId.setText(friendId);
    }

    /**
     * payMethod is mPagMethod (4 for coin), cbId is the tool's sale id as text, and friendId is
     * the field's text, which may be empty.
     */
    public interface IPaymentCallback {
        void onPayTool(int payMethod, String cbId, String friendId);
    }

}

/*
 * Runs either account registration or password recovery, chosen by the "register_findpwd" extra: 0
 * builds a five-field form and 1 builds a single email field. initData must run before initView,
 * because initView passes inputArray and titleStr to the top bar and to EditListAdapter. The
 * operate button checks the typed fields. Registration then opens a confirmation dialog whose
 * confirm listener does the submit, while recovery sends the email straight to HttpManager with a
 * RegisterResultHandler to receive the reply. The activity adds itself to ExitApplication on
 * create and removes itself on destroy.
 */
package com.lanberix.huabar.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.net.request.HttpManager;
import app.util.UiUtils;
import app.callback.RegisterResultHandler;
import app.callback.RegisterSubmitListener;
import app.callback.DialogDismissListener3;
import app.util2.StringUtil;

import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.mode.EditListAdapter;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.new_version.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class RegisterFindPwdActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "RegisterFindPwdActivity";
    /**
     * Receives the later reply to HttpManager.requestFindPassword. It is built with this activity
     * as its argument.
     */
    public Handler handler = new RegisterResultHandler(this);

    public String nick;
    public String email, pwd;
    public Button optBtn;
    public EditListAdapter adapter;
    public int type = 0; //0:注册; 1:找回密码
    /**
     * Three rows of string resource ids, one column per input field. Row 0 is a marker (importent
     * on the three required register columns, space1 on the optional ones), row 1 the label and
     * row 2 the hint. Register uses account, password, repeat password, nickname and invitation;
     * recovery uses only email.
     */
    public int[][] inputArray;
    public int titleStr;
    /**
     * Read from the "register_come" extra. When it is 0, onBackPressed opens LoginAccountActivity
     * before finishing; any other value just finishes.
     */
    public int fromLogin = 0;
    public ListView mListview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_findpwd);
        initData();
        initView();
    }

    private void initData() {
        ExitApplication.getInstance().addActivity(this);
        nick = getIntent().getStringExtra("nick");
        // Only types 0 and 1 get an inputArray and a title below.
        type = getIntent().getIntExtra("register_findpwd", 0);
        fromLogin = getIntent().getIntExtra("register_come", 0);

        if (type == 0) {
            // Column order here fixes the row positions read in onClick: account 0, password 1,
            // repeat 2, nickname 3, invitation 4. Only the first three are checked for blanks.
            inputArray = new int[][] {
                                    { R.string.importent, R.string.importent, R.string.importent, R.string.space1, R.string.space1 },
                                    { R.string.account_str, R.string.pwd_str, R.string.repwd_str, R.string.nick_str,
                                            R.string.yaoqing_str },
                                    { R.string.register_account_hint, R.string.register_pwd_hint,
                                            R.string.register_repwd_hint, R.string.space, R.string.space } };
            titleStr = R.string.register_str;
        } else if (type == 1) {
            inputArray = new int[][] { { R.string.importent }, { R.string.email_str }, { R.string.space } };
            titleStr = R.string.find_pwd_str;
        }
    }

    @Override
    public void initView() {
        UiUtils.setupTopBar(this, R.drawable.new_back, titleStr, -1, this);
        adapter = new EditListAdapter(this, inputArray, null);
        // getStringExtra gives null when the caller sent no "nick", and that null is passed on to
        // the adapter.
        adapter.setNick(nick);
        mListview = (ListView) findViewById(R.id.edit_content);
        mListview.setAdapter(adapter);

        optBtn = (Button) findViewById(R.id.operate_btn);
        optBtn.setOnClickListener(this);
        TextView tv = (TextView) findViewById(R.id.content_toast);

        if (type == 1) {
            optBtn.setText(R.string.find_pwd_str);
            tv.setText(R.string.find_pwd_toast);
        }
        // Moves register_iv to the top of its parent's drawing order.
        findViewById(R.id.register_iv).bringToFront();
    }

    @Override
    public void onBackPressed() {
        // A caller that passes register_come 0, or leaves it out, gets the login screen started;
        // otherwise finish() alone returns to the previous screen.
        if (fromLogin == 0) {
            Intent intent = new Intent(this, LoginAccountActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                onBackPressed();
                break;

            case R.id.operate_btn:
                // Nickname and invitation are read but not validated here, so they may reach the
                // dialog empty.
                if (type == 0) {
                    // Row positions 0 to 4 must match the column order of inputArray. Reordering
                    // the columns means changing these positions too.
                    EditText et = (EditText) (adapter.getView(0, null, mListview).findViewById(R.id.input_content));
                    email = et.getText().toString();
                    et = (EditText) (adapter.getView(1, null, mListview).findViewById(R.id.input_content));
                    pwd = et.getText().toString();
                    et = (EditText) (adapter.getView(2, null, mListview).findViewById(R.id.input_content));
                    String repwd = et.getText().toString();
                    et = (EditText) (adapter.getView(3, null, mListview).findViewById(R.id.input_content));
                    String newNick = et.getText().toString();
                    et = (EditText) (adapter.getView(4, null, mListview).findViewById(R.id.input_content));
                    String invite = et.getText().toString();

                    // Checks run in a fixed order: blanks, length under 5, mismatch,
                    // non-alphanumeric, email pattern. The first failure shows its toast and
                    // returns. With pwd "abc1" and repwd "abcd", the length rule fires first, so
                    // the user sees password_five and not not_same.
                    if (StringUtil.isBlank(email) || StringUtil.isBlank(pwd) || StringUtil.isBlank(repwd)) {
                        StringUtil.showToastRes(this, R.string.must_edit_item);
                        return;
                    }

                    if (pwd.length() < 5) {
                        StringUtil.showToastRes(this, R.string.password_five);
                        return;
                    }

                    if (!pwd.equals(repwd)) {
                        StringUtil.showToastRes(this, R.string.not_same);
                        return;
                    }

                    if (!StringUtil.isAlphanumeric(pwd)) {
                        StringUtil.showToastRes(this, R.string.pwd_forbidden);
                        return;
                    }

                    if (!StringUtil.isPatternMatch(email)) {
                        StringUtil.showToastRes(this, R.string.email_pattern_wrong);
                        return;
                    }
                    // 注册页面点击【注册】按钮弹出窗口进行email和密码确认
                    showConfirmDialog(email, pwd, newNick, invite);
                } else if (type == 1) {
                    // Recovery has one row, read through the list's first visible child rather
                    // than through adapter.getView as registration does.
                    EditText et = (EditText) (mListview.getChildAt(0).findViewById(R.id.input_content));
                    email = et.getText().toString();
                    if (StringUtil.isBlank(email)) {
                        StringUtil.showToastRes(this, R.string.email_can_not_null);
                        return;
                    }
                    if (!StringUtil.isPatternMatch(email)) {
                        StringUtil.showToastRes(this, R.string.email_pattern_wrong);
                        return;
                    }
                    // The reply is delivered to handler, a RegisterResultHandler, not back into
                    // this method.
                    HttpManager.getInstance().requestFindPassword(handler, email);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Echoes the email and the typed password back to the user before anything is sent. Confirm
     * gives RegisterSubmitListener the dialog plus nick, pwd, email and invite; cancel gives
     * DialogDismissListener3 the same dialog.
     */
    private void showConfirmDialog(String email, String pwd, String nick, String invite) {
        final CommonDialog dialog = new CommonDialog(this);
        LayoutInflater factory = LayoutInflater.from(this);
        final View confirmView = factory.inflate(R.layout.two_button_dialog, null);
        TextView info = (TextView) confirmView.findViewById(R.id.delete);
        Button confirm = (Button) confirmView.findViewById(R.id.confirm_button);
        // The message is the comfirm_info_again text, then the email label and value, a newline,
        // then the password label and value.
        StringBuffer sb = new StringBuffer(getString(R.string.comfirm_info_again));
        sb.append(getString(R.string.email_str)).append(email).append("\n").append(getString(R.string.pwd_str))
                .append(pwd);
        info.setText(sb.toString());
        confirm.setOnClickListener(new RegisterSubmitListener(this, dialog, nick, pwd, email, invite));
        Button cancel = (Button) confirmView.findViewById(R.id.cancel_button);
        cancel.setOnClickListener(new DialogDismissListener3(this, dialog));
        dialog.setContentView(confirmView);
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with addActivity in initData so the ExitApplication registry drops this instance.
        ExitApplication.getInstance().removeActivity(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // onPageEnd here and onPageStart in onResume use the same class-name key, so Umeng can
        // pair them into one page view.
        MobclickAgent.onPageEnd(RegisterFindPwdActivity.class.getSimpleName());
    }

    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart(RegisterFindPwdActivity.class.getSimpleName());
    }

    /**
     * These BaseActivity callbacks, and onRefresh and onLoadMore below, do nothing on this screen.
     */
    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}

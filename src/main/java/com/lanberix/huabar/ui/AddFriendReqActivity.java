/*
 * Shows an incoming friend request, read from the "feedkey" Feedback extra, as a full-screen
 * dialog with agree, refuse and delete buttons whose clicks all go to one
 * AddFriendReqClickListener. While open, the activity is bound to a service named by an explicit
 * component through XmppServiceConnection, and it is registered as a listener with the
 * DalbeVikFactory provider; onDestroy undoes both. getFeedContent builds the request text as one
 * styled string.
 */
package com.lanberix.huabar.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import app.dalbevik.BusiEvent;
import app.dalbevik.DalbeVikFactory;
import app.callback.AddFriendReqClickListener;
import app.callback.XmppServiceConnection;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.BaseActivity;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.model.Feedback;
import com.lanberix.huabar.service.aidl.IXmppFacade;
import com.lanberix.huabar.service.myservice.GameListener;

public class AddFriendReqActivity extends BaseActivity implements GameListener {

    public Context context = this;

    /**
     * An explicit package and class name, so binding targets that exact service component.
     */
    public static final Intent SERVICE_INTENT = new Intent();
    static {
        SERVICE_INTENT.setComponent(new ComponentName("com.lanberix.huabar", "com.lanberix.huabar.HuaLiaoService"));
    }

    public Feedback feedback;

    public boolean isComeFromSystem = false;

    public Button reqConfirmBtn, reqCancelBtn;
    public ImageButton reqDeleteBtn;
    public TextView reqContent1, reqContent2;

    public IXmppFacade mXmppFacade = null;

    public ServiceConnection mServConn = new XmppServiceConnection(this);

    public View.OnClickListener listener = new AddFriendReqClickListener(this);

    /**
     * Builds the name, then req_content1, then "," plus req_content2 plus the content when the
     * content is not blank, coloring only the name. A blank nickname falls back to the jid before
     * "@": jid "abc@host" gives "abc", colored over range 0 to 3. A jid with no "@" makes indexOf
     * return -1, and substring then throws.
     */
    public static CharSequence getFeedContent(Context context, int color, Feedback feeds) {
        String nickName = feeds.getNickName();
        if (AppHelper.isBlank(nickName)) {
            int size = feeds.getJid().indexOf("@");
            nickName = feeds.getJid().substring(0, size);
        }
        int length = nickName.length();
        SpannableStringBuilder spannableSB = new SpannableStringBuilder();
        spannableSB.append(nickName);
        String reqContent = context.getResources().getString(R.string.req_content1);
        spannableSB.append(reqContent);
        if (!AppHelper.isBlank(feeds.getContent())) {
            spannableSB.append(",");
            String confirmNickName = context.getResources().getString(R.string.req_content2);
            spannableSB.append(confirmNickName);
            spannableSB.append(feeds.getContent());
        }
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        // EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge of the name from taking the
        // color.
        spannableSB.setSpan(colorSpan, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableSB;
    }

    private void initView() {
        reqContent1 = (TextView) findViewById(R.id.req_content1);
        reqContent2 = (TextView) findViewById(R.id.req_content3);
        reqCancelBtn = (Button) findViewById(R.id.cancel_button);
        reqCancelBtn.setText(R.string.RefuseButton);
        reqConfirmBtn = (Button) findViewById(R.id.confirm_button);
        reqConfirmBtn.setText(R.string.agreeButton);
        reqDeleteBtn = (ImageButton) findViewById(R.id.delete_btn);

        // With no message text, the second line is hidden but still keeps its space in the layout.
        if (AppHelper.isBlank(feedback.getContent())) {
            reqContent2.setVisibility(View.INVISIBLE);
        } else {
            reqContent2.setVisibility(View.VISIBLE);
            reqContent2.setText(context.getResources().getString(R.string.req_content2) + feedback.getContent());
        }

        // Same nickname fallback as getFeedContent, with the same need for an "@" in the jid.
        String nickName = feedback.getNickName();
        if (AppHelper.isBlank(nickName)) {
            int size = feedback.getJid().indexOf("@");
            nickName = feedback.getJid().substring(0, size);
        }

        reqContent1.setText(nickName);

        reqContent1.setOnClickListener(listener);
        reqCancelBtn.setOnClickListener(listener);
        reqConfirmBtn.setOnClickListener(listener);
        // Raised above its siblings so it draws over, and gets touches before, any overlapping
        // view.
        reqDeleteBtn.bringToFront();
        reqDeleteBtn.setOnClickListener(listener);
    }

    @Override
    public void onBackPressed() {
        // The toast shows only when the request was not opened from the system path; back is
        // handled normally either way.
        if (!isComeFromSystem) {
            AppHelper.showToastRes(context, R.string.system_info_toast);
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title and fullscreen flags come before setContentView, as requestWindowFeature
        // requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.add_friend_req_dialog);

        ExitApplication.getInstance().addActivity(this);

        DalbeVikFactory.getProvider().addListener(this);
        // A failed bind is swallowed, and the request is still shown.
        try {
            bindService(SERVICE_INTENT, mServConn, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
        }
        // Extras are read before initView, which dereferences feedback.
        feedback = (Feedback) this.getIntent().getSerializableExtra("feedkey");
        isComeFromSystem = this.getIntent().getBooleanExtra("comefromsystem", false);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds and unregisters so neither the service connection nor the provider keeps a
        // reference to this finished activity.
        unbindService(mServConn);
        DalbeVikFactory.getProvider().removeListener(this);
        ExitApplication.getInstance().removeActivity(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Provider events are received but not acted on.
     */
    @Override
    public void handleEvent(BusiEvent event) {

    }

}

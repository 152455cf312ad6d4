/*
 * Shows the drawing entry screen with today's date and entry rows that each open another screen or
 * dialog. Whether the two local draft board rows show depends on whether their draft folders are
 * empty and on values from AppUtils. Posting first checks whether a phone must be bound; the
 * dialog callbacks then lead to a bind request, and the area code comes back over EventBus after
 * onChoseSectionCode registers. The rating row uses the stored exam result or, with none stored,
 * requests it and finishes in onSuccess or onFailure, while isSyncingExam blocks repeat requests.
 */
package com.lanberix.huabar.new_version.main.draw.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import app.apply.EventBusHelper;
import app.apply.StringHolder;
import app.util2.AppHelper;
import app.file.FileUtils;
import app.brush.callback.BindPhoneResultCallback;
import app.brush.callback.UserExamDialogListener;
import app.util.AppUtils;
import app.util.ServerRequests;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import picker.util.CalendarUtils;
import app.net.request.ApiClient;
import app.net.request.UrlManager;
import app.draft.store.DraftPaths;
import app.draft.store.DraftRepository;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.new_version._3d.activities.ModelLibraryActivity;
import com.lanberix.huabar.new_version.base.BaseActivity;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.main.common.sectioncode.SectionCodeActivity;
import com.lanberix.huabar.new_version.main.community.activity.PostCreateActivity;
import com.lanberix.huabar.new_version.main.course.NoteMarkWebActivity;
import com.lanberix.huabar.new_version.manuscript.dialog.PhoneNumCheckDialog;
import com.lanberix.huabar.new_version.manuscript.interfaces.OnChoseSectionCodeCallback;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.view.dialog.AccountBindPhoneDialog;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.new_version.view.dialog2.UserTestConfirmDialog;
import com.lanberix.huabar.ui.DraftActivity;
import com.lanberix.openglnew.draft.manager.ManuscriptDraftManager;

import java.util.Calendar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PaintingOptionsActivity extends BaseActivity implements BaseDialog.OnDialogOperateListener, OnChoseSectionCodeCallback, ResultCallback {
    /**
     * Sent as loadType in the phone bind request.
     */
    public final String BIND_PHONE = "bindPhone";
    /**
     * True while a question log request is pending; set in onClick and cleared by both result
     * callbacks.
     */
    public boolean isSyncingExam = false;
    /**
     * Last phone check dialog created; onSectionCode and showPhoneNumDialog check whether it is
     * still showing.
     */
    public PhoneNumCheckDialog phoneNumCheckDialog;

    /**
     * Only the first bundle, if any, is copied into the intent; further ones are ignored.
     */
    public static void start(Activity context, @NonNull Bundle... extras){
        HIntent intent = HIntent.create(context, PaintingOptionsActivity.class);
        if (extras.length > 0) {
            intent.putExtras(extras[0]);
        }
        intent.startWithTransition(R.anim.flipper_in, R.anim.flipper_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_painting_options);
        // Starts the draft prefetch before the views are built.
        initData();
        initView();
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit animation; onBackPressed does the same for the back key.
        overridePendingTransition(R.anim.flipper_in_fromtop, R.anim.flipper_out_frombottom);
    }
    private void initData() {
        // The cast on null selects the overload taking a ManuscriptDataCallback, so no result is
        // delivered here.
        DraftRepository.getInstance().fetchManuscriptData((ManuscriptDraftManager.ManuscriptDataCallback) null); // 预获取草稿箱数据
    }
    @Override
    public void initView() {
        Calendar c = Calendar.getInstance();
        ((TextView) findView(R.id.tv_day_number)).setText(CalendarUtils.padZero(c.get(Calendar.DAY_OF_MONTH)));
        ((TextView) findView(R.id.tv_short_name)).setText(CalendarUtils.monthAbbreviation(c.get(Calendar.MONTH)));
        View standardRoot = findView(R.id.root_standard);
        View advancedRoot = findView(R.id.root_advanced);
        String accid = AppHelper.getUserDirectory();
        // Each board row is tied to a per-user draft folder; an empty folder means that board has
        // no local drafts.
        boolean standardDraughtEmpty = FileUtils.isDirectoryEmpty(DraftPaths.getInstance().getNativeNotePath(accid));
        boolean advancedDraughtEmpty = FileUtils.isDirectoryEmpty(DraftPaths.getInstance().getNativeNoteGlPath(accid));
        // Hide an abandoned drawing board when it has no local drafts left
        int abandoned = AppUtils.getAbandonDrawingboardMode();
        if (abandoned == 0 && standardDraughtEmpty) {
            standardRoot.setVisibility(View.GONE);
        }
        if (abandoned == 1 && advancedDraughtEmpty) {
            advancedRoot.setVisibility(View.GONE);
        }

        int versionCompare = AppUtils.getVersionCompareCode();
        // Here each board with an empty folder is hidden on its own: with standard empty and
        // advanced holding drafts, only the standard row goes.
        if (abandoned == 2 || versionCompare == 6) {
            if (standardDraughtEmpty) {
                standardRoot.setVisibility(View.GONE);
            }
            if (advancedDraughtEmpty) {
                advancedRoot.setVisibility(View.GONE);
            }
        }

        findView(R.id.iv_painting_close).setOnClickListener(this);
        findView(R.id.root_create_post).setOnClickListener(this);
        findView(R.id.root_xuanzhu_2d).setOnClickListener(this);
        findView(R.id.root_xuanzhu_3d).setOnClickListener(this);
        View gradeRoot = findView(R.id.root_note_rating);
        gradeRoot.setOnClickListener(this);
        standardRoot.setOnClickListener(this);
        advancedRoot.setOnClickListener(this);
        // The rating row shows unless the keyGradeSwitch preference is stored as false.
        gradeRoot.setVisibility(SettingsPrefs.getBooleanPref("keyGradeSwitch", true) ? View.VISIBLE : View.GONE);

        int color = UiUtils.getSkinColor(R.color.new_color_FFFFFF);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        // Keeps the skin colour's RGB with alpha 245, so the window background is nearly opaque.
        getWindow().getDecorView().setBackgroundColor(Color.argb(245, r, g, b));
        // Drops Fresco's in-memory image caches each time this screen builds its views.
        Fresco.getImagePipeline().clearMemoryCaches();
    }

    @Override
    public void onActivityDestroy() {
        // Undoes the EventBus registration made in onChoseSectionCode.
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSectionCode(StringHolder code) {
        if (phoneNumCheckDialog != null && phoneNumCheckDialog.isShowing()) {
            phoneNumCheckDialog.setCurrentAreaCode(code.value);
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.flipper_in_fromtop, R.anim.flipper_out_frombottom);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onLeftBtnClicked() {

    }

    @Override
    public void onRightBtnClicked(Object object) {
        // A null object opens the phone number dialog; any other value is taken as the phone
        // number and sent in a tel bind request handled by BindPhoneResultCallback.
        if (object == null) {
            showPhoneNumDialog();
        } else {
            String res = object.toString();
            ApiClient.getInstance().bindJid(
                    new BindPhoneResultCallback(this),
                    ParamMap.create()
                            .add("type", "tel")
                            .add("token", "")
                            .add("tel", res)
                            .add("loadType", BIND_PHONE)
            );
        }
    }

    @Override
    public void onCloseBtnClicked() {

    }

    @Override
    public void onChoseSectionCode() {
        // Registers before launching the picker so onSectionCode can receive the chosen code.
        EventBusHelper.register(this);
        SectionCodeActivity.choseSectionCode(this);
    }

    private void showPhoneNumDialog() {
        // Returns while a phone check dialog is already showing, so repeated calls do not stack
        // dialogs.
        if (phoneNumCheckDialog != null && phoneNumCheckDialog.isShowing()) {
            return;
        }
        phoneNumCheckDialog = (PhoneNumCheckDialog) UiUtils.createTitleContentDialog(this, -2, "", "");
        phoneNumCheckDialog.setOnDialogOperateListener(this);
        phoneNumCheckDialog.setCallback(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_painting_close:
                finish();
                break;
            case R.id.root_create_post:
                // When binding is needed the bind dialog gets this activity as listener, whose
                // right button leads to onRightBtnClicked; otherwise the post screen opens
                // directly.
                if (goBindPhone()) {
                    AccountBindPhoneDialog dialog = new AccountBindPhoneDialog(this);
                    dialog.setOnDialogOperateListener(this);
                    dialog.show();
                } else {
                    createPost();
                }
                break;
            case R.id.root_xuanzhu_3d:
                String eventId = "home_enter_model_library";
                AppHelper.reportEvent(getApplicationContext(), eventId, null, null);
                HIntent.create(this, ModelLibraryActivity.class).putExtra("type", 1).putExtra("subType", 7).startWithTransition(R.anim.flipper_in, R.anim.flipper_out);
                break;
            case R.id.root_xuanzhu_2d:
                // Each board row passes its own type code to startToDraw.
                startToDraw(6);
                break;
            case R.id.root_standard:
                startToDraw(4);
                break;
            case R.id.root_advanced:
                startToDraw(5);
                break;
            case R.id.root_note_rating:
                // A null state means no exam result is stored yet, so it is requested once; clicks
                // during the request return early.
                Boolean pass = AppUtils.getExamPassState();
                if (pass == null) {
                    if (isSyncingExam) {
                        return;
                    }
                    isSyncingExam = true;
                    ServerRequests.getInstance().requestQuestionLog(this);
                } else {
                    examOrMark(pass);
                }
                break;
        }
    }

    private boolean goBindPhone() {
        // Only users up to grade 4 can need binding; for them it is needed when no phone is stored
        // or the last login type is not tel, compared case-insensitively. Example: grade 3 with a
        // stored phone and login type look returns true.
        int myGrade = SettingsPrefs.getIntPref("my_grade", 0);
        if (myGrade > 4) {
            return false;
        }
        String phone = SettingsPrefs.getStringPref("user_phone", "");
        String lastTpye = SettingsPrefs.getStringPref("login_account", "look");
        return AppHelper.isBlank(phone) || !lastTpye.equalsIgnoreCase("tel");
    }

    public final void createPost() {
        HIntent.create(this, PostCreateActivity.class)
                .putExtra("plateid", 20010)
                .putExtra("key_come_from", true)
                .startWithTransition(R.anim.flipper_in, R.anim.flipper_out);
    }

    private void startToDraw(int type) {
        String event = "board_click";
        AppHelper.reportEvent(getApplicationContext(), event, "" + type, null);
        // Type 6 opens the draft list; any other type opens DraftActivity with the type under
        // draft_type.
        if (type == 6) {
            HIntent.create(this, DraftListActivity.class).startWithTransition(R.anim.flipper_in, R.anim.flipper_out);
        } else {
            HIntent.create(this, DraftActivity.class)
                    .putExtra("draft_type", type)
                    .startWithTransition(R.anim.flipper_in, R.anim.flipper_out);
        }
    }

    @Override
    public void onSuccess(Object original, String tag) {
        // Once destroyed, the result is ignored and no UI is touched.
        if (isDestroyed) {
            return;
        }
        // Only a Boolean counts as the exam result; it is saved so later clicks skip the request,
        // then routed through examOrMark.
        if (original instanceof Boolean) {
            boolean pass = (boolean) original;
            AppUtils.saveExamResult(pass);
            examOrMark(pass);
        } else {
            UiUtils.showDataErrorToast();
        }
        isSyncingExam = false;
    }

    private void examOrMark(boolean passed) {
        // A pass opens the web page at the noteMark URL; otherwise the exam confirm dialog is
        // shown with UserExamDialogListener.
        if (passed) {
            String url = UrlManager.getInstance().getUrl("noteMark");
            HIntent.create(this,NoteMarkWebActivity.class)
                    .putExtra("url", url)
                    .start();
        } else {
            UserTestConfirmDialog testConfirmDialog = new UserTestConfirmDialog(this);
            testConfirmDialog.show();
            testConfirmDialog.setOnDialogOperateListener(new UserExamDialogListener(this));
        }
    }

    @Override
    public void onFailure(Object original, String tag) {
        if (isDestroyed) {
            return;
        }
        // Clearing the flag lets the next click retry.
        isSyncingExam = false;
        UiUtils.showNetworkErrorToast();
    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityStop() {

    }
}

/*
 * Edits the work and role tags attached to one note. Each list row is a CiyuanBean holding a work
 * id and title plus a role id and title, and the rows start from the list passed in the starting
 * intent. Picks made in SearchMarkActivity come back through onActivityResult and are written into
 * the row named by tag_position. A pick with id 0 opens a dialog that offers to create that tag
 * instead. Confirm joins every row into one string and sends it with the note id.
 */
package com.lanberix.huabar.new_version.mark.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lanberix.huabar.new_version.mark.LabelRemindListener;
import com.lanberix.huabar.new_version.mark.MarkClickListener;
import com.lanberix.huabar.new_version.mark.CreditCallback;
import com.lanberix.huabar.new_version.mark.WorkRoleCallback;
import app.net.request.HttpManager;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.adapter.CiyuanBookAdapter;
import com.lanberix.huabar.model.CiyuanBean;
import com.lanberix.huabar.new_version.base.BaseActivity;
import com.lanberix.huabar.new_version.view.dialog.CreateLabelRemindDialog;
import com.lanberix.huabar.view.NoScrollListView;

import java.util.ArrayList;
import java.util.HashMap;

public class MarkModifyActivity extends BaseActivity {
    public Button cancel_btn, confirm_btn;
    public NoScrollListView ciyuan_listview;
    public CiyuanBookAdapter ciyuanBookAdapter;
    public ArrayList<CiyuanBean> ciyuanBeanArrayList;
    public int noteid;
    /**
     * Read only when a CreateLabelRemindDialog is built and passed to it unchanged.
     */
    public String creditNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_selfmark_dialog);
        noteid = getIntent().getIntExtra("noteid", 0);
        // This can be null when the caller sent no list; initView replaces a null or empty list.
        ciyuanBeanArrayList = (ArrayList<CiyuanBean>) getIntent().getSerializableExtra("ciyuan_list");
        getCreditNum();
        initView();
    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void initView() {
        cancel_btn = (Button) findViewById(R.id.cancel_button);
        confirm_btn = (Button) findViewById(R.id.confirm_button);
        cancel_btn.setOnClickListener(this);
        confirm_btn.setOnClickListener(this);
        ciyuan_listview = (NoScrollListView) findViewById(R.id.ciyuan_listview);
        // Makes sure there is a blank row to fill in. A null or empty list becomes one blank bean,
        // and a list of one or two entries gets a blank bean inserted at index 0, so two tags
        // become three rows with the blank one first. Lists of three or more are left unchanged.
        if (AppHelper.isListEmpty(ciyuanBeanArrayList)) {
            ciyuanBeanArrayList = new ArrayList<>();
            ciyuanBeanArrayList.add(new CiyuanBean());
        } else if (ciyuanBeanArrayList.size() < 3) {
            ciyuanBeanArrayList.add(0, new CiyuanBean());
        }
        ciyuanBookAdapter = new CiyuanBookAdapter(this, ciyuanBeanArrayList, 2, new MarkClickListener(this));
        ciyuan_listview.setAdapter(ciyuanBookAdapter);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {

    }

    private void getCreditNum() {
        HashMap<String, String> map = new HashMap<>();
        map.put("reqtype", "tagcredit");
        map.put("jid", AppHelper.getUserDirectory());
        // Requests this user's tag credit from the server; CreditCallback handles the reply.
        HttpManager.getInstance().getRankWithMap(new CreditCallback(this), map);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // Code 0 carries a work pick and code 1 a role pick, matching WORK_REQUESR_CODE and
        // ROLE_REQUEST_CODE in SearchMarkActivity, whose startResult puts in the extras read
        // below.
        switch (requestCode) {
            case 0:
                int workId = data.getIntExtra("workid", 0);
                int pos = data.getIntExtra("tag_position", 0);
                String workTitle = data.getStringExtra("worktitle");
                // A work id of 0 means the text did not match an existing tag, so the user is
                // asked about creating it as an "original" tag with parent id 0.
                if (workId == 0) {
                    showLabelRemindDialog("original", workTitle, 0, pos);
                } else {
                    setWorkInfo(pos, workId, workTitle);
                }
                break;
            case 1:
                int roleId = data.getIntExtra("roleid", 0);
                pos = data.getIntExtra("tag_position", 0);
                String roleTitle = data.getStringExtra("roletitle");
                if (roleId == 0) {
                    // A new role is created under the work already chosen on the same row, so that
                    // row's work id becomes the parent id.
                    showLabelRemindDialog("role", roleTitle, ciyuanBeanArrayList.get(pos).getWorkId(), pos);
                } else {
                    setRoleInfo(pos, roleId, roleTitle);
                }
                break;
        }
    }

    private void showLabelRemindDialog(String type, String name, int pid, int pos) {
        CreateLabelRemindDialog createLabelRemindDialog = new CreateLabelRemindDialog(this, creditNum);
        // Blocks dismissal by a stray outside touch. The listener gets the type, text, parent id
        // and row position of the tag to create.
        createLabelRemindDialog.setCanceledOnTouchOutside(false);
        createLabelRemindDialog.show(name);
        createLabelRemindDialog.setOnDialogOperateListener(new LabelRemindListener(this, createLabelRemindDialog, type, name, pid, pos));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_button:
                finish();
                break;
            case R.id.confirm_button:
                // Sends the combined tag string for noteid; the screen stays open after sending.
                String markStr = getCiyuanString(ciyuanBeanArrayList);
                HttpManager.getInstance().setCiyuan(noteid, markStr);
                break;
            default:
                break;
        }
    }

    /**
     * Reports whether any other row holds the same work as row pos together with roleId. For
     * example, if row 0 is (5,12) and row 1 has work 5, choosing role 12 for row 1 returns true.
     */
    private boolean isRepeat(int pos, int roleId) {
        boolean isRe = false;
        CiyuanBean bean = ciyuanBeanArrayList.get(pos);
        for (int i = 0; i < ciyuanBeanArrayList.size(); i++) {
            if (i != pos) {
                if (bean.getWorkId() == ciyuanBeanArrayList.get(i).getWorkId()) {
                    if (roleId == ciyuanBeanArrayList.get(i).getRoleId()) {
                        isRe = true;
                        break;
                    }
                }
            }
        }
        return isRe;
    }

    public final void setWorkInfo(int pos, int workId, String workTitle) {
        ciyuanBeanArrayList.get(pos).setWorkId(workId);
        ciyuanBeanArrayList.get(pos).setWorkTitle(workTitle);
        // Clearing the role stops the row from pairing the new work with a role chosen under the
        // previous work.
        ciyuanBeanArrayList.get(pos).setRoleId(0);
        ciyuanBeanArrayList.get(pos).setRoleTitle("");
        ciyuanBookAdapter.notifyDataSetChanged();
    }

    public final void setRoleInfo(int pos, int roleId, String roleTitle) {
        if (isRepeat(pos, roleId)) {
            UiUtils.showShortToastRes(R.string.add_repeat);
        } else {
            ciyuanBeanArrayList.get(pos).setRoleId(roleId);
            ciyuanBeanArrayList.get(pos).setRoleTitle(roleTitle);
            ciyuanBookAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Turns each row into "workId,roleId", skips rows still at "0,0", and joins the rest with "#"
     * while dropping exact repeats. For example, rows (0,0), (5,12), (5,12), (7,0) give
     * "5,12#7,0". A null or empty list gives an empty string.
     */
    private String getCiyuanString(ArrayList<CiyuanBean> ciyuanBeanArrayList) {
        String str = "";
        if (AppHelper.isListEmpty(ciyuanBeanArrayList)) {
            return str;
        }
        for (int i = 0; i < ciyuanBeanArrayList.size(); i++) {
            String itemStr = ciyuanBeanArrayList.get(i).getWorkId() + "," + ciyuanBeanArrayList.get(i).getRoleId();
            if (!("0,0").equals(itemStr)) {
                if (AppHelper.isBlank(str)) {
                    str = itemStr;
                } else {
                    // compare whole "#"-separated entries, not substrings
                    if (!("#" + str + "#").contains("#" + itemStr + "#")) {
                        str += "#" + itemStr;
                    }
                }
            }
        }
        return str;
    }

    public final void addTagInfo(String type, String str, int pid, int pos) {
        // Asks the server to create a tag of this type and text under parent pid, with a
        // WorkRoleCallback built from this activity and the row position pos.
        HttpManager.getInstance().addTagInfo(new WorkRoleCallback(this, pos), type, str, pid);
    }
}

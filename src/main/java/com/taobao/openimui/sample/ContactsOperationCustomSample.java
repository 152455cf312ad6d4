/*
 * Customises the IM kit's contact list: a tap opens a chat with the contact, and a long press
 * opens a list dialog offering to delete the friend or edit their remark. showListDialog builds
 * that dialog and stores it in cDialog, which both the cancel button and the item listener later
 * dismiss. Choosing the remark item opens a second dialog, whose confirm button checks the text
 * before passing it to the contact service.
 */
package com.taobao.openimui.sample;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMContactsOperation;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.utility.ToastHelper;
import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.mode.CommonDialogNight;

import java.util.ArrayList;

/**
 * 自定义“通讯人”操作
 *
 */
public class ContactsOperationCustomSample extends IMContactsOperation {

    public String TAG = ContactsOperationCustomSample.class.getSimpleName();

    /**
     * Holds the list dialog most recently built by showListDialog, and each call replaces it, so
     * the dismiss checks always act on the latest one.
     */
    public CommonDialog cDialog;
    /**
     * Dismissed by the long-press item listener if it is set and showing.
     */
    public CommonDialogNight nDialog;

    public ContactsOperationCustomSample(Pointcut pointcut) {
        super(pointcut);
    }


    /**
     * 修改联系人备注
     * @param activity
     * @param contactService
     * @param target
     */
    private void showNameEditDialog(final Activity activity, final IYWContactService contactService,
                                    final IYWContact target) {
        // The dialog is a local, so only the two button listeners below can close it.
        final CommonDialog mEditNicknameDialog = new CommonDialog(activity);
        mEditNicknameDialog.setTitle(R.string.modify_remark);

        View view = LayoutInflater.from(activity).inflate(
                R.layout.edit_nickname_dialog, null);
        View mConfirmBtn  = view.findViewById(R.id.confirm_button);
        View mCancelBtn = view.findViewById(R.id.cancel_button);
        final EditText mRemark_edit = (EditText) view.findViewById(R.id.nick_edit);
        mRemark_edit.setHint(R.string.modify_remark);

        mConfirmBtn
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The text is trimmed first, so input made only of spaces becomes "" and
                        // is rejected as empty.
                        String nickName = mRemark_edit.getText().toString()
                                .trim();
                        if(nickName==null||"".equals(nickName)){
                            AppHelper.showToastRes(HuabaApplication.getContext(), R.string.content_not_null);
                            return;
                        }else if(AppHelper.isSpamText(nickName)){
                            AppHelper.showToastRes(HuabaApplication.getContext(), R.string.please_check_words);
                            return;
                        }
                        // The remark change is asynchronous, and its outcome is reported only by
                        // toasts on the given activity.
                        contactService.chgContactRemark(target.getUserId(), target.getAppKey(), nickName, new IWxCallback() {
                            @Override
                            public void onSuccess(Object... result) {
                                ToastHelper.showToastMsg(activity,
                                        AppHelper.getStringResource(R.string.modify_remark_success));
                            }

                            @Override
                            public void onError(int code, String info) {
                                ToastHelper.showToastMsg(activity,
                                        AppHelper.getStringResource(R.string.modify_remark_failed));
                            }

                            @Override
                            public void onProgress(int progress) {

                            }
                        });
                        // The dialog closes right after the request is sent, without waiting for
                        // onSuccess or onError.
                        mEditNicknameDialog.dismiss();
                    }
                });
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditNicknameDialog.dismiss();
            }
        });
        mEditNicknameDialog.setContentView(view);
        mEditNicknameDialog.show();
    }

    /**
     * 联系人列表中的联系人点击事件，点击后跳转到聊天界面
     * @param fragment 当前是被Fragment嵌入使用时的Fragment对象，用它的Activity跳转到聊天界面。
     * @param contact 当前点击的联系人
     * @return 总是返回true
     */
    @Override
    public boolean onListItemClick(Fragment fragment, IYWContact contact) {
        // The chat intent is built from the contact's user id and app key.
        Intent intent = LoginSampleHelper.getInstance().getIMKit().getChattingActivityIntent(contact.getUserId(),contact.getAppKey());
        // If no intent is returned, nothing opens, but the method still returns true.
        if(intent!=null) {
            fragment.getActivity().startActivity(intent);
        }
        return true;
    }

    /**
     * 弹出自定义的对联系人操作的对话框列表
     * @param fragment 当前是被Fragment嵌入使用时的Fragment对象。
     * @param contact 当前长按的联系人
     * @return 总是返回true
     */
    @Override
    public boolean onListItemLongClick(Fragment fragment, final IYWContact contact) {
        final FragmentActivity mContext = fragment.getActivity();
        // Captured as final so the anonymous item listener below can reach the service and the
        // activity.
        final IYWContactService contactService = LoginSampleHelper.getInstance().getIMKit().getContactService();
        ArrayList<String> itemList = new ArrayList<String>();
        // The order of this list sets the positions the listener checks: position 0 is delete
        // friend, position 1 is modify remark.
        itemList.add(AppHelper.getStringResource(R.string.delete_friend));
        itemList.add(AppHelper.getStringResource(R.string.modify_remark));
        String showName = contact.getShowName();
        // An empty or null show name is replaced by the generic contacts string, so the dialog
        // title is never blank.
        showName = TextUtils.isEmpty(showName) ? AppHelper.getStringResource(R.string.contacts) : showName;
        showListDialog(mContext, showName /* 对话框标题 */, itemList, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Deleting takes effect without a confirmation step, and success or failure is
                // shown only as a toast.
                if(position == 0){
                    //删除好友
                    contactService.delContact(contact.getUserId(), contact.getAppKey(), new IWxCallback() {
                        @Override
                        public void onSuccess(Object... result) {
                            UiUtils.showToast(AppHelper.getStringResource(R.string.delete_friend_success));
                        }

                        @Override
                        public void onError(int code, String info) {
                            UiUtils.showToast(AppHelper.getStringResource(R.string.delete_friend_failed));
                        }

                        @Override
                        public void onProgress(int progress) {

                        }
                    });
                }else if(position == 1){
                    //修改备注
                    showNameEditDialog(mContext , contactService, contact);
                }
                // Whatever item is tapped, the list dialog is closed afterwards, including for
                // positions that match neither branch.
                if ((cDialog != null) && cDialog.isShowing()) {
                    cDialog.dismiss();
                }
                if ((nDialog != null) && (nDialog.isShowing())) {
                    nDialog.dismiss();
                }
            }
        });
        return true;
    }

    /**
     * Inflates the list layout, binds the items through an ArrayAdapter that uses item_list_dialog
     * for each row, and shows the result in a new CommonDialog with the given title.
     */
    public void showListDialog(Context context, String title, ArrayList<String> itemList, AdapterView.OnItemClickListener itemClickListener){
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_list_dialog, null);
        ListView listView = (ListView) view.findViewById(R.id.lv_list_dialog);
        // 用自定义的条目布局和字符串数据创建 ArrayAdapter。
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.item_list_dialog, itemList);
        listView.setAdapter(arrayAdapter);
        // The caller's listener decides what each row does, and showListDialog itself never closes
        // the dialog when a row is tapped.
        listView.setOnItemClickListener(itemClickListener);

        // The new dialog is written to the field before show(), so the listeners can find it
        // through cDialog.
        cDialog = new CommonDialog(context, R.style.center_dialog_style);
        View btnCancel = view.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes whatever dialog cDialog holds when it is pressed.
                if ((cDialog != null) && (cDialog.isShowing())) {
                    cDialog.dismiss();
                }
            }
        });
        // The content, title and visibility are set in this order, so the dialog already has its
        // layout when it appears.
        cDialog.setContentView(view);
        cDialog.setTitle(title);
        cDialog.show();
    }

    /**
     * 返回该“联系人”Fragment同步在线状态时，是否在联系人界面显示在线状态
     * @param fragment 当前是被Fragment嵌入使用时的Fragment对象。
     * @param context 这个Activity的上下文
     * @return 总是返回true
     */
    @Override
    public boolean enableSyncContactOnlineStatus(Fragment fragment, Context context){

        // Online status syncing is enabled for every fragment and context, since neither argument
        // is read.
        return true ;
    }
}

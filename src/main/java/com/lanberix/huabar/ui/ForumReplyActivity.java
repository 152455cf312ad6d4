/*
 * Shows one forum post and its replies as a paged list. From that list the user can reply, attach
 * a photo or notes, @-mention contacts, copy, report or collect a floor, and, with a paid
 * privilege, run admin operations on it. Requests go out through HttpManager or the bound chat
 * service with mHandler as their target, and request results and service events come back as
 * Handler messages. The click handlers, the reply dialog callbacks and those message paths share
 * state: the current page, the clicked position and the reply target (toJid, replyId, mNickName,
 * labelTitle). Admin, transfer and online calls need the bound service to be connected first.
 */
package com.lanberix.huabar.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.brush.BitmapCache;
import app.callback.AddImagePermissionCallback;
import app.callback.ForumReplyDismissClickListener;
import app.callback.ForumReplyHandler;
import app.callback.ForumReplyMenuClickListener;
import app.callback.ForumReplyRefreshListener;
import app.db.DbAdapter;
import app.apply.EventBusHelper;
import app.apply.FlagText;
import app.apply.TextPair;
import app.apply.UserListResult;
import app.model.FeedItem;
import app.model.SettingsBean;
import app.net.request.HttpManager;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.ImageUtils;
import app.util.ItemCollector;
import app.util.UiUtils;
import app.permission.PermissionHelper;
import app.util2.AppHelper;
import app.util2.UriPathResolver;
import app.util2.XmppStatusHelper;
import app.core.BaseAsyncTask;
import app.dalbevik.BusiEvent;
import app.dalbevik.DalbeVikFactory;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.adapter.ReplyAdapter;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.mode.ListDialog;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.at.OnAtInputListener;
import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.at.activities.ChoseContactActivity;
import com.lanberix.huabar.new_version.at.custom.AtEditText2;
import com.lanberix.huabar.new_version.at.interfaces.OnAtContactChangedListener;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.listeners.SoftKeyBoard;
import com.lanberix.huabar.new_version.main.community.activity.PostReplyExpandActivity;
import com.lanberix.huabar.new_version.main.community.interfaces.PostOperatingCallback;
import com.lanberix.huabar.new_version.model.ReportTarget;
import com.lanberix.huabar.new_version.model.UserBean;
import com.lanberix.huabar.new_version.users.report.ReportActivity;
import com.lanberix.huabar.new_version.view.BottomStyledDialog;
import com.lanberix.huabar.new_version.view.dialog.PostReplyEditDialog;
import com.lanberix.huabar.pulltorefresh.refreshlist.RefreshListView;
import com.lanberix.huabar.service.aidl.IXmppFacade;
import com.lanberix.huabar.service.myservice.GameListener;
import com.lanberix.huabar.view.PageSwitchPopWindow;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One class acts as the callback for many sources: service game events (handleEvent), @-contact
 * changes, list row clicks, keyboard changes and the reply dialog's send, expand and attach
 * buttons.
 */
public class ForumReplyActivity extends SubBaseActivity implements GameListener, OnAtContactChangedListener, OnAtInputListener,
        AdapterView.OnItemClickListener, SoftKeyBoard.OnSoftKeyBoardChangeListener, PostOperatingCallback {

    /**
     * Key in the app-wide preferences under which saveReplyContent stores a draft reply and
     * clearData empties it.
     */
    public static final String LABEL_REPLY = "label_REPLY";

    /**
     * Intent extra read in onCreate; its boolean is sent to the server as "y" or "n" by
     * reqReplyCount.
     */
    public static final String KEY_IS_FOLLOW_PAGE = "isFollowPage";

    public static final String TAG = "ForumReplyActivity";

    public ListDialog mListDialog;

    /**
     * Target file of the camera capture; it is set before the camera starts and read back in
     * onActivityResult, so it must hold its value until the result arrives.
     */
    public File mAttachmentFile;

    /**
     * Request codes that onActivityResult uses to tell the camera from the album; any other
     * request code is handled there as a note-picker result.
     */
    public static final int REQUEST_CODE_TAKE_PHOTO = 11;

    public static final int REQUEST_CODE_SELECT_PHOTO = 14;

    public String mSdPath;

    public String toJid; // 评论帖子的用户jid

    public int replyId; // 评论帖子的id

    public String mNickName;// 评论时，用户的昵称

    public String labelTitle; // 评论帖子的标题

    public BottomStyledDialog mBottomActionDialog;

    public int mCurrentClickedPos; // 当前所点击对象 在数据池中的 位置

    public View mDialogActionView;

    /**
     * 适配器
     */
    public MyGridViewAdapter gridAdapter;
    /**
     * 版区 id
     */
    public int plateId;

    public String plateName;

    public String mSpecifiedCommentId;

    public String toPlate;

    /**
     * Explicit intent naming the chat service by package and class; it is used to bind in onCreate
     * and to start the service after a successful connect task.
     */
    public static final Intent SERVICE_INTENT = new Intent();

    static {
        SERVICE_INTENT.setComponent(new ComponentName("com.lanberix.huabar",
                "com.lanberix.huabar.HuaLiaoService"));
    }

    public int screenW;
    public int screenH;

    /**
     * Handler message code sent by handleEvent when a service event carries JSON it cannot read.
     */
    public final int DELETE_POST = 7;

    public ListDialog tramitDialog;

    public IXmppFacade mXmppFacade;

    public String jid;

    /**
     * Set in onCreate to true for any listed paid order or when isBigPrivilege is set; it chooses
     * the manager menu in the bottom dialog and onClick.
     */
    public boolean isPrivilege = false;

    /**
     * Adds four extra items to the post-level admin list in getOperateList (12 instead of 8).
     */
    public boolean isBigPrivilege = false;

    /**
     * True only while bindService has reported success, so onActivityDestroy unbinds at most once.
     */
    public boolean mBinded;

    public final ServiceConnection mServConn = new XmppServiceConnection();

    public int labelId = 0;
    public int replys1 = 0;
    /**
     * -1 means no page jump is pending; any other value makes getDataAndRefreshView replace the
     * list and take that value as currPage.
     */
    public int tempCurrPage = -1;
    public int currPage = 1;
    /**
     * Replies per page; the page grid divides the total by it, and the floor number in onClick
     * uses the same value 20.
     */
    public static final int ONECOUNT = 20;
    public PageSwitchPopWindow pspw;

    public String title = "";
    public ArrayList<FeedItem> replyList = new ArrayList<>();
    public FeedItem currLabel;
    public RefreshListView mListView;
    public ReplyAdapter adapter;
    public boolean isAddAttentionBtnShow = false;
    public SharedPreferences mSettings;
    /**
     * Set by getDataAndRefreshView from the size of the last non-empty batch.
     */
    public boolean replyHaveMore = false;
    /**
     * Cleared when a fetch returns no replies, set again on the next non-empty one.
     */
    public boolean isNeedRefresh = true;

    public String mTempSpecifiedCommentId; // 转至指定楼层 中间变量
    public int forumId = 0;
    public String mAdminOperate = "";
    public boolean isFollowPage = false;
    public boolean isToComment = false;

    /**
     * The single target for request results and internal messages; ForumReplyHandler receives the
     * activity so it can read and change these public fields.
     */
    public Handler mHandler = new ForumReplyHandler(this);

    public View mPopAnchorView;

    public ArrayList<UserBean> mAtUserList;
    public PostReplyEditDialog mReplyDialog;
    /**
     * Attachments for the next reply. setPic puts a photo note of type 12 at index 0, and onSend
     * and attachmentFromOpus check that slot.
     */
    public ArrayList<Note> mAttachmentList;
    public String mToNickname;
    /**
     * Shows a loading dialog and asks for replies with totalNum -1 and order "0"; the list fills
     * in when the result comes back through mHandler.
     */
    private void initData() {
        showLoadingDialog(null, null, false);
        reqReplyCount(-1, "0");
    }

    // 点击回复楼主
    public final void replyLabel() {
        // Makes the post itself the reply target. Nothing happens while currLabel is null, which
        // lasts until getDataAndRefreshView takes the first item of the first non-empty load.
        if (currLabel != null) {
            toJid = currLabel.getJid();
            replyId = currLabel.getReplyId();
            mNickName = AppHelper.getNicknameOrUsername();
            labelTitle = title;

            showReplyDialog();
            // onSend compares the hint with this same reply_admin string to decide whether to put
            // the hint in front of the sent text.
            mReplyDialog.getAtEditText().setHint(R.string.reply_admin);
        }
    }

    private void addFootView() {
        // Ends any running refresh or load animation, then turns pull refresh and pull load back
        // on.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
    }

    private void removeFootView() {
        // Only pull load is turned off; pull refresh keeps whatever state it had.
        mListView.setPullLoadEnable(false);
        mListView.stopLoadMore();
        mListView.stopRefresh();
    }

    public final void addRemove(boolean isShow) {
        // true goes to addFootView, false to removeFootView.
        if (isShow) {
            addFootView();
        } else {
            removeFootView();
        }
    }

    /**
     * 管理操作列表的点击事件
     */
    class AdminOperateItemListener implements AdapterView.OnItemClickListener {
        /**
         * true when the listener was built in the privileged branch of onClick, false in the
         * author branch; it goes into the bundle as "ismanager".
         */
        public boolean isManager;
        public String status;
        public int position;
        public Dialog mDialog;

        public AdminOperateItemListener(int position, String status, boolean val, Dialog dialog) {
            this.position = position;
            this.status = status;
            isManager = val;
            mDialog = dialog;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int id, long arg3) {
            AppUtils.dismissDialog(mDialog);

            if (position < replyList.size()) {
                // isdelreply is false only when the signed-in user's jid, after appendAppFolder,
                // equals the post author's jid. Example: the author's own post gives false, and
                // anyone else's gives true.
                boolean judge = currLabel != null && AppHelper.appendAppFolder(jid).equals(currLabel.getJid());
                boolean isdelreply = !judge;

                Bundle bd = new Bundle();
                bd.putBoolean("ismanager", isManager);
                bd.putBoolean("isdelreply", isdelreply);
                bd.putInt("labelid", replyList.get(position).getReplyId());
                bd.putString("status", status);
                bd.putInt("viewid", id);
                bd.putString("jid", replyList.get(position).getJid());
                bd.putInt("position", position);
                ForumReplyActivity.this.showDialog(0, bd);
            }
        }

    }

    /**
     * 管理操作对应的item id
     */
    private int[][] getOperateList(int position, String status) {
        // Builds two parallel rows of the same length, icon ids first and text ids second. The row
        // index that AdminOperateItemListener reports is a position in these rows, so reordering
        // items here changes which operation a click starts.
        int[][] operate;
        // The first floor on page 1 is the post itself and gets post-level items; every other
        // floor gets floor-level items.
        if (currPage == 1 && position == 0) {
            int itemTop = R.string.label_top;
            // Each flag found in status flips its item to the undo text. Example: status "13"
            // gives label_no_top and label_no_lock, and the best, notice and activity items keep
            // their normal text.
            if (!AppHelper.isBlank(status) && status.contains("1")) {
                itemTop = R.string.label_no_top;
            }
            int itemBest = R.string.label_best;
            if (!AppHelper.isBlank(status) && status.contains("2")) {
                itemBest = R.string.label_no_best;
            }
            int itemLock = R.string.label_lock;
            if (!AppHelper.isBlank(status) && status.contains("3")) {
                itemLock = R.string.label_no_lock;
            }
            int itemNotice = R.string.admin_announcement;
            if (!AppHelper.isBlank(status) && status.contains("b")) {
                itemNotice = R.string.admin_announcement_non;
            }
            int itemActivity = R.string.admin_activity;
            if (!AppHelper.isBlank(status) && status.contains("c")) {
                itemActivity = R.string.admin_activity_non;
            }

            // The big privilege adds recommend, remove recommend, forbid and cancel-hot items
            // after reward. All icons are transparent, so the rows only need matching lengths.
            operate = isBigPrivilege ? new int[][]{{R.drawable.transparent, R.drawable.transparent, R.drawable.transparent,
                    R.drawable.transparent, R.drawable.transparent, R.drawable.transparent, R.drawable.transparent, R.drawable.transparent,
                    R.drawable.transparent, R.drawable.transparent, R.drawable.transparent, R.drawable.transparent},
                    {itemTop, itemBest, itemLock, R.string.label_del, R.string.admin_transfer, itemNotice, itemActivity,
                            R.string.admin_reward, R.string.admin_recommend, R.string.admin_recommend_remove, R.string.admin_fobid_str, R.string.admin_cancel_hot}}
                    : new int[][]{{R.drawable.transparent, R.drawable.transparent, R.drawable.transparent, R.drawable.transparent,
                    R.drawable.transparent, R.drawable.transparent, R.drawable.transparent, R.drawable.transparent},
                    {itemTop, itemBest, itemLock, R.string.label_del, R.string.admin_transfer, itemNotice,
                            itemActivity, R.string.admin_reward}};
        } else {
            // Other floors offer only delete-reply and reward.
            int itemDel = R.string.label_del_reply;
            int itemReward = R.string.admin_reward;
            operate = new int[][]{{R.drawable.transparent, R.drawable.transparent},
                    {itemDel, itemReward}};
        }

        return operate;
    }

    public final void reqReplyCount(int totalNum, String order) {
        // plateId of 0 or below falls back to the redirect forum id from the intent.
        if (plateId <= 0) plateId = forumId;
        String isFollow = isFollowPage ? "y" : "n";
        // The result arrives on mHandler. totalNum is -1 from initData, and the page switch popup
        // passes the chosen page number.
        HttpManager.getInstance().getPostListReplies(mHandler, jid, plateId, labelId, totalNum, order, isFollow);
    }

    /**
     * Handles a pick in the transfer list: the chosen plate's sort type is sent to the service as
     * the move target for this post, together with labelId and title. Nothing is sent unless the
     * service is connected and has a game adapter; otherwise, and on a RemoteException, a
     * service_unavailable toast shows.
     */
    public class TransferItemListener implements AdapterView.OnItemClickListener {
        public List<SettingsBean> allList;

        public TransferItemListener(List<SettingsBean> allList) {
            this.allList = allList;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            try {
                if (pos < allList.size()) {
                    if (XmppStatusHelper.getInstance().isConnected(mXmppFacade, ForumReplyActivity.this) && mXmppFacade.getGameAdapter() != null) {
                        // The plate title is kept in toPlate before the request goes out.
                        toPlate = allList.get(pos).getTitle();
                        mXmppFacade.getGameAdapter().reqMoveLabel(allList.get(pos).getSortType(), labelId, title);
                    } else {
                        AppHelper.showToastRes(ForumReplyActivity.this, R.string.service_unavailable);
                    }
                }
            } catch (RemoteException e) {
                AppHelper.showToastRes(ForumReplyActivity.this, R.string.service_unavailable);
                e.printStackTrace();
            }
        }

    }

    /**
     * 图片附件对应的item点击事件
     */
    public class AddImageListener implements AdapterView.OnItemClickListener {
        // The enclosing activity, for the listeners outside this file.
        public final ForumReplyActivity activity = ForumReplyActivity.this;

        /**
         * Row 0 is the camera and row 1 the album, matching the item order built in
         * showGuideDialog. Both rows close the list dialog first.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            switch (pos) {
                case 1:// 相册
                    mListDialog.dismiss();
                    // The album path requests both storage permissions; AddImagePermissionCallback
                    // receives this listener and can reach the activity through its public field.
                    PermissionHelper permissionHelper = PermissionHelper.newInstance();
                    ItemCollector<String> permissionList = PermissionHelper.newPermissionList();
                    permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    permissionHelper.requestPermissions(ForumReplyActivity.this, permissionList.getItems(), new AddImagePermissionCallback(this));
                    break;
                case 0:// 拍照
                    mListDialog.dismiss();
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes to a new time-stamped file under the photo cache folder.
                    // The REQUEST_CODE_TAKE_PHOTO result then reads the same file through
                    // mAttachmentFile.
                    mAttachmentFile = new File(getPhotoFilePath());
                    Uri uri = AppUtils.getFileUri(mAttachmentFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
                    break;
            }
        }

    }

    public final void startReward(Bundle bundle) {
        // Only the jid from the bundle and this activity's plateId are passed on.
        Intent intent = new Intent(this, RewardActivity.class);
        intent.putExtra("jid", bundle.getString("jid"));
        intent.putExtra("plateId", plateId);
        startActivity(intent);
    }

    public final void dismissTramitDialog() {
        // Does nothing when the dialog is missing or already hidden.
        if (tramitDialog != null && tramitDialog.isShowing()) {
            tramitDialog.dismiss();
        }
    }

    private void showGuideDialog() {

        // The item order here fixes AddImageListener's positions: 0 is the camera and 1 the album.
        int[][] mData = {{R.drawable.transparent, R.drawable.transparent}, {R.string.note_camera_str,
                R.string.library_select}};
        mListDialog = new ListDialog(this);
        mListDialog.setOperate(mData, new AddImageListener());

    }

    /**
     * 照片本地缓存目录
     */
    public final StringBuffer getPhotoCacheFolder() {
        // Returns a new buffer on each call, so callers can append to it without touching each
        // other's paths. It is based on mSdPath, which onCreate sets.
        return new StringBuffer(mSdPath).append("/huaba/common").append("/camera");
    }

    /**
     * 生成照片本地保存文件路径
     */
    private String getPhotoFilePath() {
        // Creates the folder if needed, then names the file from the current time to the second,
        // prefixed IMG_ and ending in .jpg. Two calls within the same second return the same path.
        Date currentDate = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        StringBuffer mBuffer = getPhotoCacheFolder();
        File mFile = new File(mBuffer.toString());
        if (!mFile.exists()) {
            mFile.mkdirs();
        }
        mBuffer.append("/");
        String filename = format.format(currentDate);
        mBuffer.append(filename).append(".jpg");
        return mBuffer.toString();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // Clicks on positions outside the data are ignored. The position is kept so the bottom
        // menu's click cases know which floor they act on.
        if (AppHelper.isListEmpty(replyList) || position >= replyList.size()) {
            return;
        }
        mCurrentClickedPos = position;
        showBottomActionDialog();
    }

    /**
     * 显示底部动作dialog
     */
    private void showBottomActionDialog() {
        // A fresh view is inflated each time, so items shown for a previous floor never carry
        // over.
        mDialogActionView = UiUtils.inflateLayout(this, R.layout.layout_dialog_comment_action);
        String status = replyList.get(mCurrentClickedPos).getStatus();
        // The post author and the author of the clicked floor get personal_operate. This branch is
        // checked first, so a privileged user on their own post still sees the personal item.
        if ((currLabel != null && AppHelper.appendAppFolder(jid).equals(currLabel.getJid()))
                || AppHelper.appendAppFolder(jid).equals(replyList.get(mCurrentClickedPos).getJid())) {//楼主 或者 该楼作者
            TextView adminOperateItem = (TextView) mDialogActionView.findViewById(R.id.bottom_dialog_comment_admin_operate);
            // The admin item appears only when the post status lacks "7" and the floor status has
            // none of "5", "8" or "9", the flags the copy case maps to deleted texts.
            if (!currLabel.getStatus().contains("7") && !status.contains("5") && !status.contains("8") && !status.contains("9")) {
                adminOperateItem.setVisibility(View.VISIBLE);
                adminOperateItem.setText(R.string.personal_operate);
                adminOperateItem.setOnClickListener(this);
            }
        } else if (isPrivilege) {
            if (currLabel != null && !currLabel.getStatus().contains("7") && !status.contains("5") && !status.contains("8") && !status.contains("9")) {
                TextView adminOperateItem = (TextView) mDialogActionView.findViewById(R.id.bottom_dialog_comment_admin_operate);
                adminOperateItem.setVisibility(View.VISIBLE);
                adminOperateItem.setText(R.string.manager_operate);
                adminOperateItem.setOnClickListener(this);
            }
        }
        // The open-URL item needs both link flag 1 and at least one link extracted from the
        // content, because the default case in onClick opens the first of those links.
        if (replyList.get(mCurrentClickedPos).getLinkFlag() == 1 && AppHelper
                .extractLinks(replyList.get(mCurrentClickedPos).getContent()).size() > 0) {
            TextView openUrlItem = (TextView) mDialogActionView.findViewById(R.id.bottom_dialog_comment_open_url);
            openUrlItem.setVisibility(View.VISIBLE);
            openUrlItem.setText(R.string.open_url);
            openUrlItem.setOnClickListener(this);
        }
        // Reply, copy, report and collect are always wired to onClick; report and collect are also
        // made visible explicitly.
        View replyItem = mDialogActionView.findViewById(R.id.bottom_dialog_comment_reply);
        replyItem.setOnClickListener(this);

        View copyItem = mDialogActionView.findViewById(R.id.bottom_dialog_comment_copy);
        copyItem.setOnClickListener(this);

        View reportItem = mDialogActionView.findViewById(R.id.bottom_dialog_comment_report_root);
        reportItem.setVisibility(View.VISIBLE);
        reportItem.setOnClickListener(this);

        View collectItem = mDialogActionView.findViewById(R.id.bottom_dialog_comment_collect);
        collectItem.setVisibility(View.VISIBLE);
        collectItem.setOnClickListener(this);

        // The dialog is kept in mBottomActionDialog so clostBottomActionDialog can dismiss it from
        // any menu case.
        mBottomActionDialog = UiUtils.showBottomDialog(this, mDialogActionView);
        mBottomActionDialog.setCancelable(true);
        mBottomActionDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        // One handler serves the top bar, the reply button and every bottom menu item; menu cases
        // close the bottom dialog before acting.
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                onBackPressed();
                break;
            case R.id.tv_edit_reply:
                // 回复楼主
                if (AppUtils.openAccountRemind(this)) return;

                if (currLabel == null) return;

                // A post status containing "3" shows label_is_locked and blocks replying.
                if (currLabel.getStatus().contains("3")) {
                    AppHelper.showToastRes(this, R.string.label_is_locked);
                    return;
                }
                // replyLabel sets the post as target and shows the dialog; the dialog then gets
                // reply() with the reply_admin text.
                replyLabel();

                showReplyDialog();
                mReplyDialog.reply(UiUtils.getString2(R.string.reply_admin));
                break;
            case R.id.bottom_dialog_comment_admin_operate:
                clostBottomActionDialog();

                // Guards against a list that has shrunk since the menu was opened.
                if (mCurrentClickedPos >= replyList.size()) break;

                if (isPrivilege) {// 有管理权限
                    ListDialog listDialog = new ListDialog(this);
                    String status = replyList.get(mCurrentClickedPos).getStatus();
                    int[][] operate = getOperateList(mCurrentClickedPos, status);
                    listDialog.setOperate(operate,
                            new AdminOperateItemListener(mCurrentClickedPos, status, true, listDialog));
                } else {
                    ListDialog listDialog = new ListDialog(this);
                    String status = replyList.get(mCurrentClickedPos).getStatus();
                    int[][] operate;
                    // A non-privileged author gets a single delete item: label_del for the post,
                    // label_del_reply for a floor. A floor already marked deleted shows a toast
                    // instead of a menu.
                    if (currPage == 1 && mCurrentClickedPos == 0) {// 楼主
                        operate = new int[][]{{R.drawable.delete_mes},
                                {R.string.label_del}};

                        if (status.contains("5") || status.contains("8") || status.contains("9")) {
                            AppHelper.showToastRes(ForumReplyActivity.this, R.string.post_deleted);
                            return;
                        }
                    } else {
                        operate = new int[][]{{R.drawable.delete_mes},
                                {R.string.label_del_reply}};

                        if (status.contains("5") || status.contains("8") || status.contains("9")) {
                            AppHelper.showToastRes(ForumReplyActivity.this, R.string.label_reply_del);
                            return;
                        }
                    }
                    listDialog.setOperate(operate,
                            new AdminOperateItemListener(mCurrentClickedPos, status, false, listDialog));
                }
                break;
            // The default case catches the open-URL item and any other id not listed, and opens
            // the first link extracted from the clicked floor's content in the web view.
            default:
                clostBottomActionDialog();

                Intent intent = new Intent(ForumReplyActivity.this,
                        HuabaWebViewActivity.class);
                intent.putExtra("url",
                        AppHelper.extractLinks(replyList.get(mCurrentClickedPos).getContent()).get(0).getLabel());
                startActivity(intent);
                break;
            case R.id.bottom_dialog_comment_reply:
                clostBottomActionDialog();

                if (AppUtils.openAccountRemind(this)) return;

                if (currLabel == null) return;

                if (currLabel.getStatus().contains("3")) {
                    AppHelper.showToastRes(this, R.string.label_is_locked);
                    return;
                }
                // On page 1, position 0 is the post, so replying there targets the post through
                // replyLabel.
                if (currPage == 1 && mCurrentClickedPos == 0) {// 点击楼主回复
                    replyLabel();
                    break;
                }
                if (mCurrentClickedPos < replyList.size()) {
                    toJid = replyList.get(mCurrentClickedPos).getJid();
                    replyId = currLabel.getReplyId();
                    mNickName = AppHelper.getNicknameOrUsername();// 评论时，用户的昵称
                    labelTitle = title;
                    // Floor numbers are 1-based across pages. Example: position 4 on page 3 gives
                    // 4 + 1 + 2 × 20 = 45.
                    int floor = mCurrentClickedPos + 1 + (currPage - 1) * 20;
                    mToNickname = replyList.get(mCurrentClickedPos).getNickname();
                    String hintStr = getString(R.string.forum_floor, floor, mToNickname);
                    String replyStr = getString(R.string.forum_reply);
                    // The text handed to reply() is the reply word, the floor and nickname hint,
                    // and a full-width colon.
                    String content = replyStr + hintStr + "：";

                    showReplyDialog();
                    mReplyDialog.reply(content);
                }
                break;
            case R.id.bottom_dialog_comment_copy:
                clostBottomActionDialog();
                if (mCurrentClickedPos < replyList.size()) {
                    FeedItem replyItem = replyList.get(mCurrentClickedPos);

                    // Deleted floors copy a placeholder instead of their content, tested in the
                    // order "5", "9", "8", so the first matching flag picks the text.
                    AppHelper.copyToClipboard(this, replyItem
                            .getStatus().contains("5") ? getString(R.string.label_reply_del_by_manager)
                            : replyItem.getStatus().contains("9") ? getString(R.string.label_reply_del_by_personal)
                            : replyItem.getStatus().contains("8") ? getString(R.string.label_reply_del_by_self)
                            : replyItem.getContent(), 1);
                    UiUtils.showShortToastRes(R.string.copy_success);
                }
                break;
            case R.id.bottom_dialog_comment_report_root:
                clostBottomActionDialog();

                // The account reminder is checked only when isRegisterVersionOutdated returns
                // false; otherwise reporting goes ahead without it.
                if (!AppUtils.isRegisterVersionOutdated() && AppUtils.openAccountRemind(this)) return;

                reportPost();
                break;
            case R.id.bottom_dialog_comment_collect:
                clostBottomActionDialog();

                if (AppUtils.openAccountRemind(this)) return;

                // Collects the whole post by labelId, whichever floor was clicked.
                HttpManager.getInstance().collectPost(mHandler, labelId, jid);
                break;
            case R.id.iv_top_bar_right:
                // The page switch popup is anchored to the right top bar icon found in initView.
                pspw.show(mPopAnchorView);
                break;

        }
    }

    private void clostBottomActionDialog() {
        AppUtils.dismissDialog(mBottomActionDialog);
    }

    /**
     * 举报该帖子
     */
    private void reportPost() {
        // Returns quietly when the clicked position is no longer in the list.
        if (mCurrentClickedPos >= replyList.size()) return;

        // 若已被删除，则提示该帖子已被删除
        FeedItem replyItem = replyList.get(mCurrentClickedPos);
        String status = replyItem.getStatus();
        // Floors whose status has "5", "8" or "9" are not reported; the post_deleted toast shows
        // instead.
        if (status.contains("5") || status.contains("8") || status.contains("9")) {
            AppHelper.showToastRes(ForumReplyActivity.this, R.string.post_deleted);
            return;
        }
        ReportTarget reportTarget = ReportTarget.newInstance();
        // The reporter's jid comes from getUserDirectory, the same source as jid in onCreate.
        reportTarget.setJid(AppHelper.getUserDirectory());
        ReportTarget.AttachData attachData = reportTarget.getReportdata().getAttachdata();
        attachData.setPostid(String.valueOf(labelId));
        attachData.setReplyid(String.valueOf(replyItem.getReplyId()));
        reportTarget.setReported_jid(replyItem.getJid());
        reportTarget.setTargetNickname(replyItem.getNickname());
        if (mCurrentClickedPos == 0 && currPage == 1) { // 判断是否楼主
            reportTarget.setReporttype("post"); // 楼主回复type:post，评论type:postreply
            // A post report carries the title and content joined by a newline; a floor report
            // carries only the content.
            attachData.setContent(replyItem.getTitle() + "\n" + replyItem.getContent());
        } else {
            reportTarget.setReporttype("postreply");
            attachData.setContent(replyItem.getContent());
        }
        ReportActivity.start(this, reportTarget);
    }



    @Override
    public void onContactRemoved(int position) {
        // The bounds check ignores positions that no longer exist in the list.
        if (!AppHelper.isListEmpty(mAtUserList) && position < mAtUserList.size()) {
            mAtUserList.remove(position);
        }
    }

    @Override
    public void onContactCleared() {
        if (!AppHelper.isListEmpty(mAtUserList)) mAtUserList.clear();
    }

    @Override
    public void onAtCharacterInput() {
        // Typing @ opens the contact chooser with type 2. The chosen users come back as a sticky
        // UserListResult, which showAtContent picks up when the activity resumes.
        HIntent.create(this, ChoseContactActivity.class)
                .putExtra("type", 2)
                .start();
    }

    @Override
    public void keyBoardShow(int height) {
        // Only logs the height; the computed half-screen value is not used further.
        AppLogger.logError("BIND_AUTO_CREATE", "keyBoardShow height: " + height);
        int half = UiUtils.getScreenHeight() / 2;
    }

    @Override
    public void keyBoardHide(int height) {
        AppLogger.logError("BIND_AUTO_CREATE", "keyBoardHide height: " + height);
    }

    @Override
    public void onExpand() {
        // Hands the draft text, hint, attachments and @ list to the full-screen editor. replyId
        // goes in as postId, so the editor continues the same reply target.
        AtEditText2 atEditText = mReplyDialog.getAtEditText();
        HIntent.create(this, PostReplyExpandActivity.class)
                .putExtra("labelContent", atEditText.getText().toString())
                .putExtra("postTitle", labelTitle)
                .putExtra("postId", replyId)
                .putExtra("toJid", toJid)
                .putExtra("hint", atEditText.getHint().toString())
                .putExtra("attachmentList", mAttachmentList)
                .putExtra("atList", (Serializable)atEditText.getAtList())
                .start();
    }

    @Override
    public void onChoseAlbum() {
        showGuideDialog();
    }

    @Override
    public void onChoseOpus() {
        attachmentFromOpus();
    }

    @Override
    public void onSend() {
        // oneClickControl works as a send latch: 0 lets one call through and sets it to 1, and
        // later calls return until some path resets it to 0. Each early exit in this method resets
        // it so the user can try again.
        if (oneClickControl == 0) {
            oneClickControl++;
        } else {
            return;
        }

        // 判断标题是否锁贴
        if (currLabel != null && currLabel.getStatus().contains("3")) {
            oneClickControl = 0;
            AppHelper.showToastRes(this, R.string.label_is_locked);
            return;
        }
        AtEditText2 atEditText = mReplyDialog.getAtEditText();
        String content = atEditText.getText().toString();
        if (AppHelper.isBlank(content)) {
            oneClickControl = 0;
            UiUtils.showShortToastRes(R.string.reply_not_null);
            return;
        }

        if (!AppHelper.isSafeInput(content)) {
            oneClickControl = 0;
            UiUtils.showShortToastRes(R.string.special_character);
            return;
        }
        if (AppHelper.isSpamText(content)) {
            oneClickControl = 0;
            UiUtils.showShortToastRes(R.string.please_check_words);
            return;
        }
        // When the reply target is incomplete, for example replyId 0 because no floor was chosen,
        // the post becomes the target, as long as it is loaded.
        if (AppHelper.isBlank(toJid) || replyId <= 0 || AppHelper.isBlank(mNickName)) {
            if (currLabel != null) {
                toJid = currLabel.getJid();
                replyId = currLabel.getReplyId();
                mNickName = AppHelper.getNicknameOrUsername();
                labelTitle = title;
            }
        }

        try {
            // Unless the hint is reply_admin, the hint and a newline go in front of the text, and
            // each @ offset is moved by hint length + 1. Example: with a 10-character hint, an @
            // at offset 3 moves to 14 and still points at the same name.
            if(!UiUtils.getString2(R.string.reply_admin).equals(atEditText.getHint())){
                content = atEditText.getHint() + "\n" + content;
                if(!AppHelper.isListEmpty(atEditText.getAtList())){
                    for(UserAt at : atEditText.getAtList()){
                        at.changeOffset(atEditText.getHint().length() + 1);
                    }
                }
            }
            // 带图片附件时先上传附件，再发送回复
            if (mAttachmentList.size() > 0
                    && mAttachmentList.get(0).getNoteType() == 12) {
                // The text waits in mLabelContent while the handler runs the upload started by
                // message 6.
                mLabelContent = content;
                mHandler.sendEmptyMessage(6);
            } else {
                upMessage(content);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityStop() {
        // Cancels any pending connect task when the activity stops.
        stopTask();
    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityResume() {
        // Applies contacts picked in the @ chooser each time the activity comes back.
        showAtContent();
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

    @Override
    public void onActivityDestroy() {
        // Undoes what onCreate registered: the event provider listener, the broadcast receiver,
        // the service binding and EventBus. mXmppFacade is then cleared.
        DalbeVikFactory.getProvider().removeListener(this);

        unregisterReceiver(myReceiver);
        if (mBinded) {
            unbindService(mServConn);
            mBinded = false;
        }
        mXmppFacade = null;
        EventBusHelper.unregister(this);
    }

    /**
     * Page-number grid: comnum holds the total reply count, and each cell is a 1-based page.
     */
    class MyGridViewAdapter extends BaseAdapter {
        public LayoutInflater inflater;
        public int comnum = 0;

        public MyGridViewAdapter() {
            inflater = LayoutInflater.from(ForumReplyActivity.this);
        }

        @Override
        public int getCount() {
            int count = 0;
            if (!AppHelper.isListEmpty(replyList)) {
                // Pages are the total divided by 20, rounded up. Example: 45 replies gives
                // ceil(2.25) = 3 pages. While replyList is empty the grid shows no pages, whatever
                // comnum is.
                count = (int) Math.ceil(comnum * 1.0 / ONECOUNT);
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            // Items are 1-based page numbers, while ids stay 0-based.
            return position + 1;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertview, ViewGroup parent) {
            // A new TextView is built on each call, sized and centred here.
            TextView cTextView = new TextView(ForumReplyActivity.this);
            cTextView.setTextSize(26);
            cTextView.setGravity(Gravity.CENTER);
            // The current page is drawn in the accent colour and the others in the light colour.
            if (currPage == position + 1) {
                cTextView.setTextColor(0xFF18AFBF);
            } else {
                cTextView.setTextColor(0xFFF2F2ED);
            }

            cTextView.setText("" + (position + 1));
            return cTextView;
        }

        public int getComnum() {
            return comnum;
        }

        public void setComnum(int comnum) {
            this.comnum = comnum;
        }

    }

    public final void setGridAdapter(int num) {
        // Stores the total and redraws the grid so the page count and highlight follow.
        gridAdapter.setComnum(num);
        gridAdapter.notifyDataSetChanged();
    }



    @Override
    public void initView() {
        // The top bar routes its clicks to onClick as iv_top_bar_left and iv_top_bar_right.
        UiUtils.setupTopBar(this, R.drawable.new_back, R.string.post_details, R.drawable.new_fourm_detail_goto, this);
        mPopAnchorView = findViewById(R.id.iv_top_bar_right);
        // The attachment list is created here, before any reply dialog can be built around it by
        // showReplyDialog.
        mAttachmentList = new ArrayList<>();
        gridAdapter = new MyGridViewAdapter();

        findView(R.id.tv_edit_reply).setOnClickListener(this);
        mListView = (RefreshListView) findViewById(R.id.post_detail_list);
        mListView.setPullRefreshEnable(true);
        // The adapter shares replyList, so changes made by getDataAndRefreshView show once the
        // adapter is notified.
        adapter = new ReplyAdapter(this, replyList, title);

        adapter.setItemClickListener(this);
        mListView.setAdapter(adapter);
        mListView.setDividerHeight(0);
        mListView.setRefreshListViewListener(new ForumReplyRefreshListener(this));
        // Popup positions are 0-based; the page requested and shown is position + 1.
        pspw = new PageSwitchPopWindow(this, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                showLoadingDialog(null, null, false);
                reqReplyCount(position + 1, "0");
                pspw.setCurrentPage(position + 1);
                pspw.dismissPopup();
            }
        });

    }

    public void startTask() {
        // An AsyncTask runs only once. A task is executed only while it is pending and the service
        // reports connected. stopTask drops it, so the next call here builds a fresh one.
        if (mTask == null) {
            mTask = new ConnectServiceTask();
        }
        if (mTask.getStatus() == AsyncTask.Status.PENDING
                && XmppStatusHelper.getInstance().isConnected(mXmppFacade, this)) {
            mTask = mTask.execute(mXmppFacade);
        }
    }

    public void stopTask() {
        // Cancels a task that has not finished, then drops the reference either way.
        if (mTask != null && mTask.getStatus() != AsyncTask.Status.FINISHED) {
            mTask.cancel(true);
        }
        mTask = null;
    }

    private class XmppServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder becomes the facade; it is cleared on disconnect, so later connection
            // checks see no service.
            mXmppFacade = IXmppFacade.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mXmppFacade = null;
        }
    }

    /**
     * Current connect task, or null when none is pending or running.
     */
    public AsyncTask<IXmppFacade, Integer, Boolean> mTask = null;

    private class ConnectServiceTask extends BaseAsyncTask {

        @Override
        public void onPostExecute(Boolean result) {
            // Only a true result starts the service and reports status; any other result just
            // drops the task.
            if (result != null && result) {
                try {
                    startService(SERVICE_INTENT);
                } catch (Exception ignored) {
                }
                try {
                    if (XmppStatusHelper.getInstance().isConnected(mXmppFacade, ForumReplyActivity.this)
                            && AppHelper.visible
                            && mXmppFacade.getGameAdapter() != null) {
                        // reqOnline is sent only while AppHelper.visible is true, and the flag is
                        // then cleared. A RemoteException sets the flag back so a later task tries
                        // again.
                        mXmppFacade.getGameAdapter().reqOnline();
                        AppHelper.visible = false;
                    }
                    XmppStatusHelper.getInstance().sendStatus(mXmppFacade, ForumReplyActivity.this);
                    // Message 3 tells the handler that status has been sent to the service.
                    mHandler.sendEmptyMessage(3);
                } catch (RemoteException e) {
                    AppHelper.visible = true;
                    e.printStackTrace();
                } finally {
                    // The task is dropped on every outcome, so a later reconnect broadcast can
                    // start a new one.
                    stopTask();
                }
            } else {
                stopTask();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_layout);
        mSdPath = BitmapCache.getInstance().getDiskPath();
        Intent intent = getIntent();
        // All request parameters come from the launching intent; missing extras leave the ids at 0
        // and the strings null.
        plateId = intent.getIntExtra("plateid", 0);
        plateName = intent.getStringExtra("plateName");
        mSpecifiedCommentId = intent.getStringExtra("location_comment_id");
        // The "key" extra gives the starting page and keeps the default of 1 when absent.
        currPage = intent.getIntExtra("key", currPage);
        labelId = intent.getIntExtra("labelid", 0);
        title = intent.getStringExtra("labeltitle");
        forumId = intent.getIntExtra("redirect_forum_id", 0);
        isFollowPage = intent.getBooleanExtra(KEY_IS_FOLLOW_PAGE, false);
        isToComment = intent.getBooleanExtra("isComment", isToComment);

        // Owning any one of these paid orders grants the privilege; the big privilege is checked
        // separately and also grants it.
        boolean ishavePrivilege = DbAdapter.getInstance(this).isOrderPaid("20001")
                || DbAdapter.getInstance(this).isOrderPaid("20002")
                || DbAdapter.getInstance(this).isOrderPaid("20003")
                || DbAdapter.getInstance(this).isOrderPaid("20004")
                || DbAdapter.getInstance(this).isOrderPaid("20005")
                || DbAdapter.getInstance(this).isOrderPaid("20008")
                || DbAdapter.getInstance(this).isOrderPaid("20009")
                || DbAdapter.getInstance(this).isOrderPaid("10003")
                || DbAdapter.getInstance(this).isOrderPaid("10101");
        isBigPrivilege = DbAdapter.getInstance(this).isOrderPaid("10001");
        isPrivilege = ishavePrivilege || isBigPrivilege;
        DalbeVikFactory.getProvider().addListener(this);
        mSettings = PreferenceManager.getDefaultSharedPreferences(this);
        jid = AppHelper.getUserDirectory();
        screenW = HuabaApplication.getmScreenWidth();
        screenH = HuabaApplication.getmScreenHeight();

        // Both actions are handled by ListReceiver: one re-sends status, the other starts the
        // connect task.
        IntentFilter filter = new IntentFilter();
        filter.addAction("chang.system.action");
        filter.addAction("HuaLiaoConnectionReconnect");
        registerReceiver(myReceiver, filter);

        // initView runs before initData so the list and adapter exist when the first result
        // reaches the handler.
        initView();

        initData();

        // mXmppFacade stays null until onServiceConnected runs; a failed bind leaves mBinded
        // false.
        if (!mBinded) {
            try {
                mBinded = bindService(SERVICE_INTENT, mServConn,
                        Context.BIND_AUTO_CREATE);
            } catch (Exception ignored) {
            }
        }
        EventBusHelper.register(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        // Restores the attention button flag saved in onSaveInstanceState under "isbtnshow".
        isAddAttentionBtnShow = bundle.getBoolean("isbtnshow", false);
        super.onRestoreInstanceState(bundle);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        bundle.putBoolean("isbtnshow", isAddAttentionBtnShow);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public Dialog onCreateDialog(int id, Bundle bd) {
        switch (id) {
            case 0:
                return showToastDialog(bd);
            default:
                break;
        }
        return super.onCreateDialog(id, bd);
    }

    private Dialog showToastDialog(Bundle bd) {
        // Builds a two-button confirm dialog: confirm runs the operation in the bundle, and cancel
        // dismisses it.
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle(R.string.toast_str);
        View rootView = LayoutInflater.from(this).inflate(
                R.layout.two_button_dialog, null);
        View confirmButton = rootView.findViewById(R.id.confirm_button);
        View cancelButton = rootView.findViewById(R.id.cancel_button);
        TextView contentText = (TextView) rootView.findViewById(R.id.delete);
        contentText.setText(R.string.sure_to_operate);

        // ForumReplyMenuClickListener receives the bundle, so the confirm button knows the
        // operation, floor, jid and position.
        confirmButton.setOnClickListener(new ForumReplyMenuClickListener(this, bd));

        cancelButton.setOnClickListener(new ForumReplyDismissClickListener(this));
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        return dialog;
    }

    @Override
    public void onStart() {
        Log.i(TAG, "-------onStart---------");
        super.onStart();
        // setAttachNumView has an empty body, so this call has no effect beyond onStart.
        setAttachNumView();
    }

    public String mLabelContent = ""; // 附件上传之后，用来发送的回复内容

    public final void upMessage(final String labelContent) {
        // A failed check resets oneClickControl, so the send button works again.
        if (!AppHelper.isSafeInput(labelContent)) {
            AppHelper.showCharsInputErrorToast(ForumReplyActivity.this);
            oneClickControl = 0;
            return;
        }
        if (AppHelper.isSpamText(labelContent)) {
            oneClickControl = 0;
            UiUtils.showShortToastRes(R.string.please_check_words);
            return;
        }

        // The reply carries the attachment list and the dialog's @ list; the result comes back on
        // mHandler.
        HttpManager.getInstance().sendReply(mHandler, jid, toJid, replyId,
                mNickName, labelTitle, labelContent, mAttachmentList, mReplyDialog.getAtEditText().getAtList());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReplyPost(FlagText flagText) {
        if(isDestroyed){
            return;
        }
        if(flagText.flag){
            Message msg = Message.obtain();
            msg.what = 37;
            msg.arg1 = 1;
            msg.getData().putString("msg", flagText.text);
            mHandler.sendMessage(msg);
        }

    }

    /**
     * 帖子备注名称更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAddRemark(TextPair event) {
        // Every floor whose author jid equals event.first gets event.second as its remark, so
        // several floors by the same user all change.
        if(isDestroyed){
            return;
        }
        if(!AppHelper.isListEmpty(replyList)){
            for(FeedItem item : replyList){
                if(event.first.equals(item.getJid())){
                    item.getUser().setUserRemark(event.second);
                }
            }
        }
    }

    /**
     * Headline from a subtype 14 service event, stored before the handler message is sent.
     */
    public String tranStr = "";
    public boolean isLoadMore = false;

    /**
     * Merges a fetched batch into replyList. A pending page jump replaces the list; otherwise the
     * batch is appended.
     */
    public final void getDataAndRefreshView(ArrayList<FeedItem> replylist) {
        int type;
        // A set tempCurrPage marks a page jump: it becomes currPage and the old floors are
        // cleared.
        if(tempCurrPage != -1){
            currPage = tempCurrPage;
            replyList.clear();
            type = 0;
        }else {
            type = 1;
        }
        if (!AppHelper.isListEmpty(replylist)) {
            isNeedRefresh = true;
            replyList.addAll(replylist);
            // The first item of the first non-empty load becomes the post (currLabel), and its
            // title fills in a blank title.
            if (currLabel == null && !AppHelper.isListEmpty(replyList)) {
                currLabel = replyList.get(0);
                if (AppHelper.isBlank(title) && !AppHelper.isBlank(currLabel.getTitle()))
                    title = currLabel.getTitle();
            }
            // A full batch is taken to mean more data may follow. Example: 20 replies gives 20 %
            // 10 = 0, so true; 13 replies gives false.
            replyHaveMore = replylist.size() % 10 == 0;
        } else {
            isNeedRefresh = false;
        }

        // Message 1 tells the handler to redraw; arg1 0 means the list was replaced and 1 means it
        // was appended to.
        Message msg = Message.obtain();
        msg.what = 1;
        msg.arg1 = type;
        mHandler.sendMessage(msg);
    }


    public String picPath;

    public Uri mUri = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera case reads the file through mAttachmentFile. A cancelled capture leaves no
        // file, and setPic then adds nothing because the file does not exist.
        switch (requestCode) {
            case REQUEST_CODE_TAKE_PHOTO:
                if (mAttachmentFile != null) {
                    cutDownPic(mAttachmentFile.getAbsolutePath());
                }
                break;
            case REQUEST_CODE_SELECT_PHOTO:
                if (data != null) {
                    mUri = data.getData();
                    try {
                        // The URI becomes a file path; a failed lookup or a null path ends in the
                        // catch, and no picture is added.
                        String picPath = UriPathResolver.getPath(this, mUri);
                        if (new File(picPath).exists()) {
                            cutDownPic(picPath);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                // Any other request code carries notes from the picker. Notes whose noteId and
                // bookid both match an attachment already in the list are dropped before the rest
                // are added.
                if (data != null && data.getSerializableExtra("notes") != null) {
                    ArrayList<Note> mNotes = (ArrayList<Note>) data.getSerializableExtra("notes");
                    if (!mAttachmentList.isEmpty()) {
                        for (int i = 0; i < mAttachmentList.size(); i++) {
                            for (int j = 0; j < mNotes.size(); j++) {

                                // After a removal, j is stepped back so the element that shifted
                                // into slot j is checked too.
                                if (mAttachmentList.get(i).getNoteId() == mNotes.get(j).getNoteId()
                                        && mAttachmentList.get(i).getBookid() == mNotes.get(j).getBookid())
                                    mNotes.remove(j--);

                            }
                        }

                    }

                    mAttachmentList.addAll(mNotes);
                    if (mAttachmentList.size() <= 0) {
                        UiUtils.showShortToastRes(R.string.attachment_empty);
                    }

                    // The dialog shares mAttachmentList, so notifying it is enough to show the
                    // added notes.
                    mReplyDialog.notifyDataSetChanged();
                }
                break;
        }
    }



    private void cutDownPic(String picPath) {
        File file = new File(picPath);
        // Files over 10 MiB are re-encoded as JPEG at a quality scaled down by the size ratio.
        // Example: a 25 MiB file gives b = 2.5 and quality 100 / 2.5 = 40; smaller files are used
        // as they are.
        if (file.length() > 10 * 1024 * 1024) {
            float b = file.length() * 1.0F / (1024 * 1024 * 10);
            Bitmap treeBitmap = BitmapFactory.decodeFile(picPath);
            // 输出流
            FileOutputStream out = null;
            // The re-encoded copy goes to a new path, so the source picture is left as it was.
            String tempf = getPhotoFilePath();
            try {
                try {
                    out = new FileOutputStream(tempf);
                } catch (Exception e) {
                    UiUtils.showDataErrorToast();
                    return;
                }
                try {
                    treeBitmap.compress(Bitmap.CompressFormat.JPEG, (int) (100 / b), out);
                    setPic(tempf);
                } catch (Exception e) {
                    UiUtils.showDataErrorToast();
                }
            } finally {
                // The stream is closed and the bitmap recycled on every path, including the early
                // return when the output cannot be opened.
                AppUtils.closeQuietly(out);
                ImageUtils.recycleBitmap(treeBitmap);
            }
        } else {
            setPic(picPath);
        }
    }

    private void setPic(String tempf) {
        // Turns an existing image file into a photo note of type 12 that holds the path, a short
        // title and the pixel size.
        File file2 = new File(tempf);
        if (file2.exists()) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // 设置只查看图片的大小
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(tempf, opts);
            // Only the header is read, so width and height are known without loading the pixels.
            int imageWidth = opts.outWidth;
            int imageHeight = opts.outHeight;
            Note note = new Note();
            note.setNoteType(12);
            note.setNailPath(tempf);
            note.setNoteTitle(getFileName(tempf));
            note.setWidth(imageWidth);
            note.setHeight(imageHeight);
            // The aspect ratio is width over height. Example: 1200 × 800 gives 1.5.
            note.setAspectratio((float) imageWidth / imageHeight);

            // A new photo replaces the earlier photo at index 0 instead of adding a second one.
            if (mAttachmentList.size() > 0
                    && mAttachmentList.get(0).getNoteType() == 12) {
                mAttachmentList.remove(0);
            }
            mAttachmentList.add(0, note);
            mReplyDialog.notifyDataSetChanged();
        }

    }

    /**
     * Send latch used by onSend and upMessage: 0 means a send may start.
     */
    public int oneClickControl = 0;

    private void showAtContent(){
        // Removing the sticky event consumes it, so each pick from the chooser is applied only
        // once.
        UserListResult event = EventBusHelper.removeStickyEvent(UserListResult.class);
        if(event != null && !AppHelper.isListEmpty(event.users)){
            if(mAtUserList == null){
                mAtUserList = new ArrayList<>();
            }
            for(UserBean bean : event.users){
                // Each picked user is added to the edit text as an @ with their jid and nickname.
                mReplyDialog.getAtEditText().addAt(bean.getUserJid(), bean.getNickName());
            }

        }
    }

    private void saveReplyContent(){
        // Only non-blank trimmed text is saved, so a blank draft never overwrites one already
        // stored.
        if(mReplyDialog == null) return;
        if(!AppHelper.isBlank(mReplyDialog.getAtEditText().getText().toString().trim())){
            SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
            editor.putString(LABEL_REPLY, mReplyDialog.getAtEditText().getText().toString().trim());
            editor.commit();
        }
    }

    public final void clearData() {
        // Writes an empty string under LABEL_REPLY instead of removing the key.
        SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
        editor.putString(LABEL_REPLY, "");
        editor.commit();
    }

    private class ListReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A system change re-sends status to the service; a reconnect starts the connect task
            // again.
            if ("chang.system.action".equals(action)) {
                XmppStatusHelper.getInstance().sendStatus(mXmppFacade, ForumReplyActivity.this);
            } else if ("HuaLiaoConnectionReconnect".equals(action)) {
                startTask();
            }

        }

    }

    public BroadcastReceiver myReceiver = new ListReceiver();

    public final void refreshSuccess(long time) {
        // Cancels any pending message 9 on mHandler; the time argument is not read.
        mHandler.removeMessages(9);
    }

    public final boolean isHaveData() {
        return !AppHelper.isListEmpty(replyList);
    }

    public final void setAttachNumView() {
    }

    public final void locateComment(){
        // Scrolls once to the floor whose replyId minus 1 equals the pending id, then clears the
        // id so later loads do not jump again. Example: id "41" matches the floor with replyId 42.
        // When no floor matches, the id stays pending for the next load.
        if(AppHelper.isBlank(mTempSpecifiedCommentId)){
            return;
        }
        if(!AppHelper.isListEmpty(replyList)) {
            for (FeedItem item : replyList) {
                if (mTempSpecifiedCommentId.equals(String.valueOf(item.getReplyId() - 1))) {
                    mTempSpecifiedCommentId = null;
                    //定位到指定评论
                    mListView.setSelection(replyList.indexOf(item));
                    break;
                }
            }
        }
    }

    public final void reqManagerOperate(int currPage, int labelId, int status, String jid) {
        try {
            // Sent only when the service is connected and has a game adapter; otherwise, and on a
            // RemoteException, a service_unavailable toast shows.
            if (XmppStatusHelper.getInstance().isConnected(mXmppFacade, this) && mXmppFacade.getGameAdapter() != null) {
                mXmppFacade.getGameAdapter().reqManagerOperate(currPage, labelId, status, jid);
            } else {
                AppHelper.showToastRes(this, R.string.service_unavailable);
            }
        } catch (RemoteException e) {
            AppHelper.showToastRes(this, R.string.service_unavailable);
            e.printStackTrace();
        }
    }

    @Override
    public void handleEvent(BusiEvent event) {
        // Only type 1017 is handled. Subtype 6 becomes message 2, subtypes 7 and 8 message 8, and
        // subtype 14 message 10, each with the result in arg1. Other subtypes are ignored.
        if (1017 == event.type) {
            try {
                JSONObject data = event.data;
                switch (data.getInt("subtype")) {
                    case 6:
                        Message message2 = Message.obtain();
                        message2.what = 2;
                        message2.arg1 = data.getInt("result");
                        mHandler.sendMessage(message2);
                        break;
                    case 7:
                    case 8:
                        Message message = Message.obtain();
                        message.what = 8;
                        message.arg1 = data.getInt("result");
                        mHandler.sendMessage(message);
                        break;
                    case 14:
                        Message message3 = Message.obtain();
                        message3.what = 10;
                        message3.arg1 = data.getInt("result");
                        // tranStr is set before the message is sent, so the handler can read the
                        // headline when it handles message 10.
                        tranStr = data.getString("headline");
                        mHandler.sendMessage(message3);
                        break;
                }
            } catch (JSONException e) {
                // Unreadable event JSON becomes message DELETE_POST (7).
                mHandler.sendEmptyMessage(DELETE_POST);
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void attachmentFromOpus(){
        // At most five attachments: the picker is asked for the free slots, and a photo at index 0
        // does not count. Example: a photo plus two notes gives 5 − 3 + 1 = 3.
        Intent intent = new Intent(this, AddAttachActivity.class);
        if (mAttachmentList.size() > 0) {
            if (mAttachmentList.get(0).getNoteType() == 12) {
                intent.putExtra("num", 5 - mAttachmentList.size() + 1);
            } else {
                intent.putExtra("num", 5 - mAttachmentList.size());
            }
        } else {
            intent.putExtra("num", 5);
        }
        // Request code 0 is not one of the photo codes, so the picked notes land in the default
        // case of onActivityResult.
        startActivityForResult(intent, 0);
    }

    private String getFileName(String path) {
        Log.d("picname", "getFileName path==" + path);
        String filename = "";
        try {
            // Takes the text between the last slash and the last dot. A path with no dot makes the
            // substring throw, which is caught, and the name stays empty.
            if (path.contains("/")) {

                filename = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("picname", "name==" + filename);
        // Names longer than 11 characters keep their last 10. Example: a 19-character name from
        // getPhotoFilePath keeps its last 10 characters, and an 11-character name stays whole.
        if (filename.length() > 11) {
            filename = filename.substring(filename.length() - 10, filename.length());
        }
        return filename;
    }

    private void showReplyDialog(){
        // The dialog is built once and shares mAttachmentList with the activity, so attachment
        // changes appear after notifyDataSetChanged. Showing it again while it is visible does
        // nothing.
        if(mReplyDialog == null){
            mReplyDialog = new PostReplyEditDialog(this);
            mReplyDialog.setOperatingCallback(this);
            mReplyDialog.setAttachmentList(mAttachmentList);
        }

        if(mReplyDialog.isShowing()){
            return;
        }
        mReplyDialog.show();
    }
}

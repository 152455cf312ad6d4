/*
 * Handles a tap in a reply screen's operation menu. The bundle built for the menu supplies the
 * option (viewid), the label, the row (position), the manager flag and the label's current admin
 * flags (status). onClick closes the menu, then maps each viewid to one server request, a reward
 * flow or the section-move dialog. Admin toggles send 1 when the flag's character is already in
 * status and 0 otherwise.
 */
package app.callback;

import android.os.Bundle;
import android.view.View;

import app.db.DbAdapter;
import app.model.SettingsBean;
import app.net.request.HttpManager;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.ListDialog;
import com.lanberix.huabar.ui.ForumReplyActivity;

import java.util.ArrayList;
import java.util.List;

public class ForumReplyMenuClickListener implements View.OnClickListener {
    public final ForumReplyActivity activity;
    public final Bundle bundle;

    public ForumReplyMenuClickListener(ForumReplyActivity activity, Bundle bundle) {
        this.activity = activity;
        this.bundle = bundle;
    }

    @Override
    public void onClick(View v) {
        // The menu dialog is removed before any request or new dialog starts.
        activity.removeDialog(0);
        String adminLabelOpr = bundle.getString("status");
        boolean ismanager = bundle.getBoolean("ismanager");
        boolean isdelreply = bundle.getBoolean("isdelreply");
        // Missing ints default to 0, so a bundle without viewid runs case 0.
        int labelId = bundle.getInt("labelid", 0);
        int viewId = bundle.getInt("viewid", 0);
        int position = bundle.getInt("position", 0);
        switch (viewId) {
            case 0:
                // The first row of page 1 is handled differently from every other row.
                if (activity.currPage == 1 && position == 0) {
                    if (ismanager) {
                        // If status contains "1", for example "13", del is true and 1 is sent with
                        // operation "1".
                        boolean del = !AppHelper.isBlank(adminLabelOpr)
                                && adminLabelOpr.contains("1");
                        activity.reqManagerOperate(7, labelId, (del ? 1 : 0),
                                "1");
                    } else {
                        // A non-manager sends operation 8 with code "7" on the first row. On other
                        // rows, isdelreply picks code "8" or "9".
                        HttpManager.getInstance().operateLabel(activity.mHandler, AppHelper.getUserDirectory(), 8,
                                labelId, "7", 0);
                    }
                } else {
                    if (ismanager) {
                        // This is the only branch that sets mAdminOperate, to the same code "5" it
                        // sends.
                        activity.mAdminOperate = "5";
                        activity.reqManagerOperate(7, labelId, 0, "5");
                    } else {
                        if (isdelreply) {
                            HttpManager.getInstance().operateLabel(activity.mHandler, AppHelper.getUserDirectory(), 8,
                                    labelId, "8", 0);
                        } else {
                            HttpManager.getInstance().operateLabel(activity.mHandler, AppHelper.getUserDirectory(), 8,
                                    labelId, "9", 0);
                        }
                    }
                }
                break;
            case 1:
                // On the first row, option 1 toggles flag "2". On any other row it starts a reward
                // with the whole bundle.
                if (activity.currPage == 1 && position == 0) {
                    boolean warn = !AppHelper.isBlank(adminLabelOpr)
                            && adminLabelOpr.contains("2");
                    activity.reqManagerOperate(7, labelId, (warn ? 1 : 0),
                            "2");
                    break;
                }
                activity.startReward(bundle);
                break;
            case 2:
                boolean del = !AppHelper.isBlank(adminLabelOpr)
                        && adminLabelOpr.contains("3");
                activity.reqManagerOperate(7, labelId, (del ? 1 : 0),
                        "3");
                break;
            // Uses the current label's jid instead of the user directory, with code "7".
            case 3:
                HttpManager.getInstance().operateLabel(activity.mHandler, activity.currLabel.getJid(),
                        8, labelId, "7", 0);
                break;
            case 4:// 移动
                // The move dialog lists sections from the local database. It leaves out the
                // current section (plateId) and, for users without big privilege, sort type 10001.
                activity.tramitDialog = new ListDialog(activity);
                List<SettingsBean> mSetting = new ArrayList<>();

                DbAdapter.getInstance(activity).syncSections(null,
                        mSetting);

                if (!AppHelper.isListEmpty(mSetting)) {
                    for (int i = 0; i < mSetting.size(); i++) {
                        int sortType = mSetting.get(i).getSortType();
                        if ((!activity.isBigPrivilege && sortType == 10001) || sortType == activity.plateId) {
                            // The i-- after remove rechecks the element that shifted into slot i.
                            // For example, removing index 2 of 5 then tests the new index 2.
                            mSetting.remove(i);
                            i--;
                        }
                    }
                }
                // The same filtered list goes to the TransferItemListener, so the dialog and
                // listener share one list.
                activity.tramitDialog.setTransferListList(mSetting,
                        activity.new TransferItemListener(mSetting));
                break;
            case 5:
                // Cases 5 and 6 toggle flags "b" and "c" the same way cases 0 to 2 do.
                boolean isAccept = !AppHelper.isBlank(adminLabelOpr)
                        && adminLabelOpr.contains("b");
                activity.reqManagerOperate(7, labelId, (isAccept ? 1 : 0),
                        "b");
                break;
            case 6:
                boolean isElite = !AppHelper.isBlank(adminLabelOpr)
                        && adminLabelOpr.contains("c");
                activity.reqManagerOperate(7, labelId, (isElite ? 1 : 0),
                        "c");
                break;
            case 7:
                activity.startReward(bundle);
                break;
            case 8:
                // Cases 8 to 11 send recommend operations 15, 16, 18 and 20. Without big
                // privilege, each only shows the no-power toast.
                if (activity.isBigPrivilege) {
                    HttpManager.getInstance().operateRecommend(15, labelId);
                } else {
                    UiUtils.showShortToastRes(R.string.operate_no_power);
                }
                break;
            case 9:
                if (activity.isBigPrivilege) {
                    HttpManager.getInstance().operateRecommend(16, labelId);
                } else {
                    UiUtils.showShortToastRes(R.string.operate_no_power);
                }
                break;
            case 10:
                if (activity.isBigPrivilege) {
                    HttpManager.getInstance().operateRecommend(18, labelId);
                } else {
                    UiUtils.showShortToastRes(R.string.operate_no_power);
                }
                break;
            case 11:
                if (activity.isBigPrivilege) {
                    HttpManager.getInstance().operateRecommend(20, labelId);
                } else {
                    UiUtils.showShortToastRes(R.string.operate_no_power);
                }
                break;
        }
    }
}

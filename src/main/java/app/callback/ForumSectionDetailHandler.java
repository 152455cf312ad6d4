/*
 * Main-thread handler for the forum section detail screen that applies server replies by message
 * code. Code 33 delivers a page of labels: it stores the count and page number, then has the
 * activity rebuild its list. Code 34 delivers section info, and code 0 redraws the list, footer,
 * grid and page picker once data exists. Codes 7, 8, 9 and 2 show result toasts, while 1000 and
 * 200 close the progress dialog.
 */
package app.callback;

import android.os.Handler;
import android.os.Message;

import com.lanberix.huabar.R;
import com.lanberix.huabar.ui.ForumSectionDetailActivity;

import app.model.SettingsBean;
import app.util2.AppHelper;

import java.util.ArrayList;

import org.json.JSONException;

public class ForumSectionDetailHandler extends Handler {

    public final ForumSectionDetailActivity activity;

    public ForumSectionDetailHandler(ForumSectionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 33:// 板块详细数据请求返回 成功
                // A non-positive arg1 keeps the previous labelNum.
                if (msg.arg1 > 0) {
                    activity.labelNum = msg.arg1;
                }

                // A refresh, flagged by the refresh listener, resets the page to 1; otherwise arg2
                // gives the page loaded. isRefresh is then cleared for the next request.
                if (activity.isRefresh) {
                    activity.tempCurrLabelPage = 1;
                } else {
                    activity.tempCurrLabelPage = msg.arg2;
                }
                activity.isRefresh = false;
                try {
                    // A JSONException is only printed, and no toast is shown.
                    activity.getLabelListDateAndRefreshView((ArrayList) msg.obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 34:// 板块介绍数据请求返回
                activity.sectionBean = (SettingsBean) msg.obj;
                activity.setSectionInfo();
                break;
            case 0:
                activity.dismissDialog();
                if (activity.isHaveData()) {
                    // Switching stack-from-bottom on and then off leaves it off. Each change of
                    // the value makes the list lay itself out again.
                    if (msg.arg1 == 0) {
                        if (!activity.mListView.isStackFromBottom()) {
                            activity.mListView.setStackFromBottom(true);
                        }
                        activity.mListView.setStackFromBottom(false);
                    }

                    // The footer, grid and page picker all take their sizes from labelNum and
                    // boardHaveMore as stored by earlier messages.
                    activity.refreshSuccess(System.currentTimeMillis());

                    activity.mAdapter.notifyDataSetChanged();
                    activity.addRemove(activity.boardHaveMore);
                    activity.setGridAdapter(activity.labelNum);
                    activity.pspw.setItemCount(activity.labelNum);
                }
                break;
            case 7://标签详情数据为空
                AppHelper.showToastRes(activity, R.string.label_data_wrong);
                // Posting code 0 after the toast still closes the dialog and redraws whatever data
                // exists.
                sendEmptyMessage(0);
                break;
            case 9://刷新数据失败
                AppHelper.showToastRes(activity, R.string.refresh_failed);
                break;
            case 8://置顶等操作返回
                // 0、成功 2、没有权限 其他、失败
            {
                int status = msg.arg1;
                if (status == 0) {
                    AppHelper.showToastRes(activity, R.string.operate_success);
                } else if (status == 2) {
                    AppHelper.showToastRes(activity, R.string.operate_no_power);
                } else {
                    AppHelper.showToastRes(activity, R.string.operate_failed);
                }
            }
            break;
            case 2://回复是否成功
            {
                int status = msg.arg1;
                // Status 0 means the reply was posted; any other value is a failure.
                if (status == 0) {
                    AppHelper.showToastRes(activity, R.string.forum_reply_success);
                } else {
                    AppHelper.showToastRes(activity, R.string.forum_reply_failed);
                }
            }
                break;
            case 1000:
                activity.dismissDialog();
                break;
            case 200://服务器未响应
                activity.dismissDialog();
                AppHelper.showToastRes(activity, R.string.service_unavailable);
                break;
        }
    }
}

/*
 * Handles the server reply to saving reset note settings. A reply map with status "1" is announced
 * by a local broadcast carrying the note id, agent-sell flag, trade coins when above zero, play
 * and download coins when their flags are on, and the stick and who-can-see values, after which
 * the activity finishes. Any other status keeps the screen open. Either way the server's msg is
 * toasted, replaced by a local success or failure string when blank; a request failure only shows
 * the failure toast.
 */
package app.note.listeners;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.fragment.NoteInfoResettingFragment;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.HashMap;

public class NoteResetResultCallback implements ResultCallback {
    public final NoteInfoResettingFragment fragment;
    /**
     * The settings map sent with the request; its stick and whocansee entries are read back as
     * strings into the broadcast.
     */
    public final HashMap settings;

    public NoteResetResultCallback(NoteInfoResettingFragment fragment, HashMap settings) {
        this.fragment = fragment;
        this.settings = settings;
    }

    @Override
    public void onFailure(Object object, String resultCode) {
        UiUtils.showShortToastRes(R.string.note_reset_failed);
    }

    @Override
    public void onSuccess(Object object, String resultCode) {
        if (object != null) {
            HashMap map = (HashMap) object;
            String msg = (String) map.get("msg");
            String status = (String) map.get("status");
            if (status.equals("1")) {// 保存成功
                // 发送本地广播
                Intent actionIntent = new Intent("com.lanberix.huabar.actionResettingNoteInfo");
                actionIntent.putExtra("noteid", fragment.noteid);
                // 委托交易 是否
                actionIntent.putExtra("isauthorization", fragment.agentSell);
                // A trade coin of 0 or below leaves the tradingCoin extra out, so receivers see it
                // only for a positive amount.
                if (fragment.exchangeCoin > 0) {
                    actionIntent.putExtra("tradingCoin", fragment.exchangeCoin);
                }
                // 回放币 是否
                if (fragment.isPlayCoin) {
                    actionIntent.putExtra("playCoin", fragment.playCoin);
                }

                // 下载币 是否
                if (fragment.isDownloadCoin) {
                    actionIntent.putExtra("downloadCoin", fragment.downloadCoin);
                }

                actionIntent.putExtra("stick", (String) settings.get("stick"));
                actionIntent.putExtra("whocansee", (String) settings.get("whocansee"));
                // 使用V4包的LocalBroadcastManager发送本地广播
                LocalBroadcastManager.getInstance(UiUtils.getAppContext()).sendBroadcast(actionIntent);

                if (AppHelper.isBlank(msg))
                    msg = UiUtils.getString2(R.string.note_reset_success);
                fragment.mActivity.finish();
            } else {
                if (AppHelper.isBlank(msg))
                    msg = UiUtils.getString2(R.string.note_reset_failed);
            }
            UiUtils.showToast(msg);
        }
    }
}

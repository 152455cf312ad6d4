/*
 * Singleton that sends flower votes, shows the append-flower dialog and applies vote results to
 * the views. sendVote picks one of two HttpManager requests and fills in the account name and
 * display name. handleVoteResult accepts either an int array or a HashMap reply. On success it
 * updates the count labels, shows a toast and plays an animation with the shared SoundPlayer. The
 * dialog field keeps only the most recent dialog.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.net.request.HttpManager;
import app.util2.SoundPlayer;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.view.AppendFlowerDialog;

import java.util.HashMap;

public class VoteManager {

    public static final VoteManager INSTANCE = new VoteManager();
    /**
     * Created when the class loads, using the application context, and shared by every animation
     * call.
     */
    public static final SoundPlayer worker = new SoundPlayer(UiUtils.getAppContext(), 1);
    public AppendFlowerDialog dialog;
    /**
     * Passed as the fourth argument of both request methods in sendVote, and compared against the
     * reply's "type" to decide whether points are deducted.
     */
    public final int voteLimit = 5;

    /**
     * Synchronized so that two calls cannot both swap the dialog field; any dialog still showing
     * is dismissed before the new one is stored.
     */
    public synchronized void showDialog(Context context, FlowerRequestBuilder builder, int from, int type) {
        if (dialog != null && dialog.isShowing()) {
            try {
                // Exceptions from dismiss are ignored so that the new dialog is still shown.
                dialog.dismiss();
            } catch (Exception ignored) {
            }
        }
        dialog = UiUtils.showAppendFlowerDialog(context, builder, from, type);
    }


    public void sendVote(boolean aggregate, ResultCallback resultCallback, String noteId, int count, int to,
                         String touserPhone, int op, String remark) {
        // The arguments shift position: count goes into the "from" slot, voteLimit into "to", and
        // to into "flower". In the aggregate branch op becomes the source; the other branch sends
        // an empty extra and drops op.
        if (aggregate) {
            requestVoteWithType(resultCallback, noteId, count, voteLimit, to,
                    touserPhone, op, remark);
        } else {
            requestVote(resultCallback, noteId, count, voteLimit,
                    to, touserPhone, "", remark);
        }
    }

    public final void requestVote(ResultCallback resultCallback, String noteId, int from, int to, int flower,
                                  String recipientName, String extra, String remark) {
        // The flower value goes out as a string, built by concatenation.
        HttpManager.getInstance().sendFlowers(resultCallback,
                AppUtils.getAccountUsername(), noteId, from, to,
                "" + flower, AppUtils.getDisplayName(),
                recipientName, extra, remark);
    }

    public final void requestVoteWithType(ResultCallback resultCallback, String noteId, int from, int to, int flower,
                                          String recipientName, int source, String remark) {
        HttpManager.getInstance().sendFlowersWithSource(resultCallback,
                AppUtils.getAccountUsername(), from, to,
                "" + flower, AppUtils.getDisplayName(),
                recipientName, noteId, source, remark, new Object[0]);
    }

    @SuppressWarnings("unchecked")
    public void handleVoteResult(Object result, TextView votes, View view, final TextView vote) {
        // In the array form, index 0 is the status, and the amount shown is index 1 plus index 2;
        // for example {1, 3, 2} shows "+5".
        if (result instanceof int[]) {
            int[] res = (int[]) result;
            if (res[0] != 1) {
                UiUtils.showShortToastRes(R.string.vote_failed);
            } else {
                int flower = res[1] + res[2];
                if (vote != null) {
                    vote.setText("+" + flower);
                }
                UiUtils.showShortToastRes(R.string.vote_success);
                if (votes != null) {
                    String text = votes.getText().toString();
                    // Counts whose text contains "W" are left alone, since Integer.parseInt cannot
                    // read them.
                    if (!text.contains("W")) {
                        votes.setText(String.valueOf(Integer.parseInt(text) + flower));
                    }
                }
                AnimationHelper.startFlowerAnimation(worker, view, vote);
            }
        } else if (result instanceof HashMap) {
            HashMap<String, Object> hashResult = (HashMap<String, Object>) result;
            // Unboxing needs "code", "num" and "type" to be present as Integer values.
            int resultCode = (Integer) hashResult.get("code");
            int flowerNum = (Integer) hashResult.get("num");
            int from = (Integer) hashResult.get("type");
            if (resultCode != 1) {
                //赠送失败
                if (from == 2 || from == 5 || from == 21) {
                    UiUtils.showShortToastRes(R.string.vote_failed);
                }
            } else {
                if (from == voteLimit) {
                    // Points are deducted only when the type equals voteLimit (5), at two per
                    // flower; for example 3 flowers deducts 6.
                    AppUtils.deductPoints(flowerNum * 2);
                }
                if (vote != null) {
                    vote.setText("+" + flowerNum);
                }
                UiUtils.showShortToastRes(R.string.vote_success);
                if (votes != null) {
                    String text = votes.getText().toString();
                    if (!text.contains("W")) {
                        votes.setText(String.valueOf(Integer.parseInt(text) + flowerNum));
                    }
                }
                AnimationHelper.startFlowerAnimation(worker, view, vote);
            }
        }
    }

    public static VoteManager getInstance() {
        return INSTANCE;
    }
}

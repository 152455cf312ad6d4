/*
 * Bottom popup for sending coins on a note, identified by the note id and the given JID. The user
 * either taps one of three preset amounts or types an amount, and both paths lead to a
 * confirmation dialog. showConfirmDialog() checks the locally stored coin balance, then either
 * sends the spend request through HttpManager with the handler as its callback or opens the
 * purchase screen when the balance is short. The handler turns the server reply into a toast.
 * Building the window dims the host activity, and the dismiss listener undoes that.
 */
package com.lanberix.huabar.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.HttpManager;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.ui.BuyHuabiActivity;
import com.lanberix.huabar.utils.PGUtil;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class DashangPopupWindow extends PopupWindow {

    private Context context;

    private LayoutInflater inflater;

    private View view;

    // normalCoins中第一个数组中依次表示图片id和花币数，目前是从小到大排的列，如有调整，请注意
    private static final int[][] normalCoins = {
            { R.drawable.dashang_20, R.drawable.dashang_100, R.drawable.dashang_666 },
            { 20, 100, 666 } };

    private String nickName;

    private String noteName;

    private int mNoteId;

    private String mJID;

    private String selfJid;

    private int type;

    private int cost;

    /**
     * Builds the whole window at once and reads the sender's account name from settings; context
     * must be an Activity, since backgroundAlpha() casts it.
     */
    @SuppressWarnings("deprecation")
    public DashangPopupWindow(Context c, int noteId, String mJID, String nick, String noteName,
            int type) {
        super(c);
        inflater = LayoutInflater.from(c);
        nickName = nick;
        this.noteName = noteName;
        this.mNoteId = noteId;
        this.mJID = mJID;
        this.type = type;
        selfJid = HuabaApplication.mSettings.getString("account_username", "");
        context = c;
        showShareWindow();

    }

    public void showShareWindow() {
        view = inflater.inflate(R.layout.dashang_pop_layout, null);
        GridView gridView = (GridView) view.findViewById(R.id.dashang_grid);
        gridView.setColumnWidth(3);
        gridView.setAdapter(new MyAdapter());
        TextView dashang_toast_tv = (TextView) view.findViewById(R.id.dashang_toast);
        int[] toastArray = { R.string.dashang_t1, R.string.dashang_t2, R.string.dashang_t3 };
        Random random = new Random();
        // nextInt(10) yields 0-9: 0-3 picks the first text (40%), 4-6 the second and 7-9 the third
        // (30% each).
        int index = random.nextInt(10);
        if (index < 4) {
            dashang_toast_tv.setText(context.getString(toastArray[0]));
        } else if (index < 7) {
            dashang_toast_tv.setText(context.getString(toastArray[1]));
        } else {
            dashang_toast_tv.setText(context.getString(toastArray[2]));
        }
        final EditText edit = (EditText) view.findViewById(R.id.dashang_edit);
        ImageView btn = (ImageView) view.findViewById(R.id.dashang_btn);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String str = edit.getText().toString();
                if (!PGUtil.isStringNull(str)) {
                    // Text that doesn't parse as an int, such as a value beyond int range, is
                    // ignored and does not reach showConfirmDialog.
                    int cost = 0;
                    try {
                        cost = Integer.parseInt(str);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        return;
                    }
                    showConfirmDialog(cost, type);
                }
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Log.i("DashangPopupWindow",
                        "-------->arg2" + arg2 + ",cost:" + normalCoins[1][arg2]);
                // The position indexes row 1 for the amount, e.g. tapping the middle cell asks to
                // send 100.
                showConfirmDialog(normalCoins[1][arg2], type);
            }
        });
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setTouchable(true);

        // 动画效果 从底部弹起
        this.setAnimationStyle(R.style.AnimBottom);
        // Restores full opacity and clears the dim flag however the window closes, including by a
        // touch outside it.
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1f, 0f);
            }
        });
        // Applied here while building, so the activity is dimmed from construction on.
        backgroundAlpha(0.8f, 0.7f);
    }

    /**
     * Receives the result of costHuabaCoin: what 200 is handled as failure, and 72 carries the
     * reply text in obj.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    PGUtil.showToast(context, R.string.dashang_failed);
                    break;
                case 72: {
                    String result = msg.obj.toString();
                    if (!PGUtil.isStringNull(result)) {
                        try {
                            JSONObject json = new JSONObject(result);
                            // Only status 1 counts as success; any other status shows the server's
                            // message if one is present, and a reply that isn't valid JSON only
                            // prints a stack trace.
                            if (json.has("status") && json.getInt("status") == 1) {
                                PGUtil.showToast(context, R.string.dashang_success);
                            } else {
                                if (json.has("message")) {
                                    String message = json.getString("message");
                                    if (!PGUtil.isStringNull(message)) {
                                        PGUtil.showToast(context, message);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        };
    };

    /**
     * Grid adapter over the drawable row of normalCoins; each call builds a new 70dp square
     * ImageView instead of reusing convertView.
     */
    private class MyAdapter extends BaseAdapter {

        AbsListView.LayoutParams lp;

        private MyAdapter() {
            int width = PGUtil.dip2px(context, 70);
            lp = new AbsListView.LayoutParams(width, width);
        }

        @Override
        public int getCount() {
            return normalCoins[0].length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the drawable resource id, not the coin amount.
            return normalCoins[0][position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = new ImageView(context);
            view.setLayoutParams(lp);
            view.setImageResource(normalCoins[0][position]);
            return view;
        }

    }

    /**
     * The balance comes from the cached my_coins setting (0 if absent), and an equal balance is
     * enough. For example, 100 coins allows sending 100, while 50 coins against 100 shows a toast
     * and opens BuyHuabiActivity.
     */
    private void showConfirmDialog(int cost, int type) {
        int coinNum = HuabaApplication.mSettings.getInt("my_coins", 0);
        if (coinNum >= cost) {
            this.cost = cost;
            final CommonDialog dialog = new CommonDialog(context);
            View view = inflater.inflate(R.layout.two_button_dialog, null);
            TextView delete_tv = (TextView) view.findViewById(R.id.delete);
            delete_tv.setText(context.getResources().getString(R.string.sure_to_dashang, nickName,
                    noteName, cost));
            Button confirmButton = (Button) view.findViewById(R.id.confirm_button);
            confirmButton.setText(R.string.dashang_confirm);
            Button cancelButton = (Button) view.findViewById(R.id.cancel_button);
            confirmButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Sends the spend request; the result arrives later on handler, while the
                    // dialog and this popup both close at once without waiting for it.
                    HttpManager.getInstance().costHuabaCoin(handler, context, selfJid, cost, type,
                            "" + mNoteId, selfJid, mJID);
                    dialog.dismiss();
                    DashangPopupWindow.this.dismiss();
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(view);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        } else {
            PGUtil.showToast(context, R.string.coin_no_enough);
            Intent intent = new Intent(context, BuyHuabiActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Sets the activity window's alpha and dim amount; a positive dim adds FLAG_DIM_BEHIND, zero
     * or less clears it, and setAttributes applies both.
     */
    public void backgroundAlpha(float bgAlpha, float dimAmount) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        lp.dimAmount = dimAmount;
        if (dimAmount > 0) {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        ((Activity) context).getWindow().setAttributes(lp);
    }

}

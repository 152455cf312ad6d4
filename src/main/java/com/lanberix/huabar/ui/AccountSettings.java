/*
 * Shows and edits the signed-in user's profile: avatar, nickname, coins, points, VIP state, level
 * progress, honor icons and a list of nickname, gender, age, area, signature and relations.
 * onCreate first builds a PersonalInfo from HuabaApplication.mSettings and binds the views from
 * it. It then calls HttpManager.getUserInfo with the shared handler, whose case 30 applies a
 * PersonalInfo through bundleData. Edits made in the dialogs go to changeUserMessage, which starts
 * the change request, updates pInfo and writes the same values back to the settings that the next
 * start reads. Purchase and VIP results from other screens arrive as broadcasts on mReceiver,
 * which is registered in onCreate and unregistered in onDestroy.
 */
package com.lanberix.huabar.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.adapter.AccountSettingsAdapter;
import com.lanberix.huabar.adapter.RelationAdapter;
import com.lanberix.huabar.http.HttpManager;
import com.lanberix.huabar.mode.AsyncImageLoader;
import com.lanberix.huabar.mode.BaseActivity;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.mode.HonorAdapter1;
import com.lanberix.huabar.mode.MyOrderListAdapter;
import com.lanberix.huabar.mode.PersonalInfo;
import com.lanberix.huabar.model.PhoneShellOrderBean;
import com.lanberix.huabar.model.RelationBean;
import com.lanberix.huabar.skin.SkinManager;
import com.lanberix.huabar.utils.FourBytesCheck;
import com.lanberix.huabar.utils.PGUtil;
import com.lanberix.huabar.view.NoScrollListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountSettings extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = "AccountSettings";
    /**
     * Request code for CustomAvatar; on RESULT_OK, onActivityResult reloads the avatar from the
     * file on external storage.
     */
    private static final int REQUEST_CODE_AVATAR = 10010;
    /**
     * Equals the literal 0 passed to startActivityForResult in showRelationDialog, so results from
     * AttentionPersonListActivity land in this case of onActivityResult.
     */
    private static final int REQUEST_CODE_FOLLOW = 0;
    private static final String JID_PREFIX = "ID:";
    /**
     * Separator placed between nickname and signature when changeUserMessage rebuilds the stored
     * status_text.
     */
    private static final String SPLIT_TAG = "#*#**#*#";
    /**
     * Avatar file path relative to external storage, built in onCreate from
     * PGUtil.getNameFromJID(); onStart and onActivityResult prepend getSdPath() to it.
     */
    private String server;
    /**
     * Profile currently on screen; bundleData replaces it whole, while changeUserMessage and the
     * VIP broadcast change it in place.
     */
    private PersonalInfo pInfo;
    private ImageView mAvatar, buy_coins, buyPoints;
    private RelativeLayout mBoyLayout;
    private RelativeLayout mGirlLayout;
    private RadioButton mBoyRadioButton;
    private RadioButton mGirlRadioButton;
    private TextView setting_coins, mPointsView;
    private TextView levelCurr, levelNext, levelCurrExp, levelNextExp, levelExp;
    private CommonDialog mEditSexDialog;
    private HonorAdapter1 hAdapter;
    private GridView selfHonorGrid;
    private Context mContext = this;
    private ProgressBar lvSeekbar;
    private TextView self_nickname;
    /**
     * Items for the honor grid: the parsed user_honor_list entries followed by the indices
     * produced by getFlower, which is why the element type is Object.
     */
    private ArrayList<Object> urlList = new ArrayList<>();
    private NoScrollListView mListView;
    private AccountSettingsAdapter mSettingAdapter;
    private String mCurrentJID;
    private TextView mInvitationCodeText;
    private ImageView person_member_image;
    private TextView vipBtn;
    TextView relation_person;
    /**
     * Relations shown in the relation dialog; the confirm check caps it at three before a new one
     * is sent.
     */
    private ArrayList<RelationBean> relationList = new ArrayList<RelationBean>();
    private RelativeLayout point_relative;
    /**
     * Reused by onClick and onItemClick for every screen they start; it only holds the most
     * recently built intent.
     */
    Intent intent;
    /**
     * Person picked in AttentionPersonListActivity for a new relation. onActivityResult fills
     * these three fields and a successful add clears them, and confirm refuses to send while
     * mFollowJid is empty.
     */
    private String mFollowJid;
    private String mFollowName;
    private String mFollowFace;
    private Dialog mOrderListDialog;
    private View mSettingsContentLayout;
    private Uri mAvatarUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_settings);
        // Empty when no account is stored; the value is passed as both IDs to getUserInfo and as
        // the own ID in every relation request.
        mCurrentJID = HuabaApplication.mSettings.getString("account_username", "");
        PGUtil.updateTopBar(this, R.string.personal_settings, -1, -1, R.drawable.selector_personal_page_share, this);
        ExitApplication.getInstance().addActivity(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lanberix.huabar.ui.buyhuabiactivity.buyhuabisuccess");
        filter.addAction("com.lanberix.huabar.ui.buypointactivity.buypointsuccess");
        filter.addAction("com.lanberix.huabar.ui.openmemberactivity.openvipsuccess");
        // Paired with unregisterReceiver in onDestroy; the three actions are the coin, point and
        // VIP success broadcasts handled in mReceiver.
        this.registerReceiver(mReceiver, filter);
        server = "/huaba/user/" + PGUtil.getNameFromJID() + "/server.har";
        // Order matters: pInfo and urlList must exist before initFromResourceRef binds views from
        // them. The views and adapters must exist before getUserInfo starts, because handler case
        // 30 uses hAdapter and mSettingAdapter.
        initFromSharedPreferences();
        initFromResourceRef();
        HttpManager.getInstance().getUserInfo(handler, mCurrentJID, mCurrentJID);
        // The tips view stays visible only when the application reports pep as enabled.
        if (!((HuabaApplication) getApplication()).isPepEnabled()) {
            findViewById(R.id.tips).setVisibility(View.GONE);
        }

        ImageButton btn = (ImageButton) findViewById(R.id.guide_avatar_btn);
        PGUtil.setGuideView(findViewById(R.id.guide_avatar_relative), "account_setting_activity",
                (ImageView) findViewById(R.id.guide_avatar_bg), R.drawable.guide_avatar_bg, btn, R.drawable.guide_avatar_btn);
        // A click on this button reaches the R.id.guide_avatar_btn case of onClick, which hides
        // the guide overlay.
        btn.setOnClickListener(this);
        // The content takes the screen width minus a twentieth of it. On a 1080 px wide screen
        // that is 1080 - 54 = 1026 px; integer division rounds the margin down.
        mSettingsContentLayout.getLayoutParams().width = HuabaApplication.getmScreenWidth() - HuabaApplication.getmScreenWidth() / 20;
    }

    /**
     * Expands the "#"-separated counts in user_honor into repeated indices: an entry at position i
     * with value n adds i to the list n times. For "0#2#1" the result is [1, 1, 2]. Empty,
     * non-numeric and zero entries add nothing, and an empty setting yields an empty list.
     */
    private ArrayList<Object> getFlower() {
        ArrayList<Object> hList = new ArrayList<>();
        String honor = HuabaApplication.mSettings.getString("user_honor", "");
        String[] hArray = honor.split("#");
        for (int i = 0; i < hArray.length; i++) {
            if (!"".equals(hArray[i]) && hArray[i].matches("[0-9]*")
                    && Integer.parseInt(hArray[i]) > 0) {
                int num = Integer.parseInt(hArray[i]);
                for (int k = 0; k < num; k++) {
                    hList.add(i);
                }
            }
        }
        return hList;
    }

    /**
     * Builds pInfo only from stored settings, so the screen can show data before any server reply.
     * Parse failures are printed, and the affected field or list keeps its previous value.
     */
    private void initFromSharedPreferences() {
        pInfo = new PersonalInfo();
        pInfo.setNickName(PGUtil.getNickName());
        pInfo.setGender(PGUtil.getSexText());
        try {
            // A non-numeric stored age only skips setAge; the rest of the setup still runs.
            pInfo.setAge(Integer.parseInt(PGUtil.getAgeText()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        pInfo.setZone(PGUtil.getAreaText());
        pInfo.setSign(PGUtil.getSignText());
        String lResult = HuabaApplication.mSettings.getString(
                "user_relations", "");
        // An empty user_relations setting leaves relationList as the empty list created with the
        // field.
        if (!PGUtil.isStringNull(lResult)) {
            try {
                JSONArray arr = new JSONArray(lResult);
                // The same list object goes to pInfo, so the relation dialog and the settings
                // adapter work on one list.
                relationList = HttpManager.parserRelationArray(arr);
                pInfo.setRelationList(relationList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        pInfo.setIsMember(HuabaApplication.mSettings.getInt("user_is_member", 0));
        pInfo.setPoints(HuabaApplication.mSettings.getInt("my_points", 0));
        pInfo.setExp(HuabaApplication.mSettings.getInt("my_exps", 0));
        pInfo.setGrade(HuabaApplication.mSettings.getInt("my_grade", 0));
        pInfo.setInvcode(HuabaApplication.mSettings.getInt("my_invitation_code", 0));
        pInfo.setOriginalface(HuabaApplication.mSettings.getString("user_orignal_url", ""));

        String result = HuabaApplication.mSettings.getString("user_honor_list", "");
        if (!PGUtil.isStringNull(result)) {
            try {
                JSONArray array = new JSONArray(result);
                urlList = HttpManager.parserJsonArray(array);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Flowers are appended after the JSON honors, so they show at the end of the grid.
        urlList.addAll(getFlower());
    }

    /**
     * Looks up and wires every view, then fills them from pInfo and stored settings; it depends on
     * initFromSharedPreferences having run first.
     */
    private void initFromResourceRef() {
        mSettingsContentLayout = findViewById(R.id.setting_content_layout);
        mAvatar = (ImageView) findViewById(R.id.account_avatar);
        mAvatar.setOnClickListener(this);
        self_nickname = (TextView) findViewById(R.id.self_nickname);
        self_nickname.setText(pInfo.getNickName());
        person_member_image = (ImageView) findViewById(R.id.person_member_image);
        setting_coins = (TextView) findViewById(R.id.setting_coins);
        setting_coins.setOnClickListener(this);
        buy_coins = (ImageView) findViewById(R.id.buy_coins);
        buy_coins.setOnClickListener(this);
        findViewById(R.id.buy_recorder).setOnClickListener(this);
        vipBtn = (TextView) findViewById(R.id.open_vip);
        vipBtn.setOnClickListener(this);
        mPointsView = (TextView) findViewById(R.id.setting_points);
        point_relative = (RelativeLayout) findViewById(R.id.point_relative);
        point_relative.setOnClickListener(this);
        buyPoints = (ImageView) findViewById(R.id.buy_points);
        buyPoints.setOnClickListener(this);
        lvSeekbar = (ProgressBar) findViewById(R.id.lv_seekbar);
        levelCurr = (TextView) findViewById(R.id.level_curr);
        levelCurrExp = (TextView) findViewById(R.id.level_curr_exp);
        levelNext = (TextView) findViewById(R.id.level_next);
        levelNextExp = (TextView) findViewById(R.id.level_next_exp);
        levelExp = (TextView) findViewById(R.id.level_exp);
        selfHonorGrid = (GridView) findViewById(R.id.self_honor_grid);
        // The grid is sized before its adapter is attached, so all icons are laid out in a single
        // row.
        setGrid();
        hAdapter = new HonorAdapter1(this, urlList, 1);
        selfHonorGrid.setAdapter(hAdapter);
        setCoins();
        setVipViews();
        setLV(pInfo.getGrade());
        mPointsView.setText(getString(R.string.point, pInfo.getPoints()));
        levelExp.setText("exp " + pInfo.getExp());

        mListView = (NoScrollListView) findViewById(R.id.account_setting_list);
        mSettingAdapter = new AccountSettingsAdapter(mContext, pInfo);
        mListView.setAdapter(mSettingAdapter);
        mListView.setOnItemClickListener(this);
        mInvitationCodeText = (TextView) findViewById(R.id.setting_invitation_code);
        // Prepending "" turns the int code into text; a missing code is stored as 0 and shows as
        // "0".
        mInvitationCodeText.setText("" + pInfo.getInvcode());

    }

    /**
     * Lays the honor grid out as one horizontal row with one column per item. The width is num
     * times (column width + 3) plus PGUtil.dip2px(mContext, 5). If dip2px returns 70 for 35 and 10
     * for 5, three items give 3 * 73 + 10 = 229 px. With no items the grid gets only the padding
     * and zero columns.
     */
    private void setGrid() {
        int num = urlList.size();
        int mWidth = PGUtil.dip2px(mContext, 35);
        int gridHeight = mWidth + 3;
        int w = num * gridHeight + PGUtil.dip2px(mContext, 5);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT);
        selfHonorGrid.setLayoutParams(params);
        selfHonorGrid.setColumnWidth(mWidth);
        selfHonorGrid.setHorizontalSpacing(3);
        selfHonorGrid.setStretchMode(GridView.NO_STRETCH);
        selfHonorGrid.setNumColumns(num);
    }

    /**
     * Reads membership from settings rather than pInfo, so callers must store user_is_member
     * before calling. The null check allows calls before the views are bound.
     */
    private void setVipViews() {
        if (vipBtn != null) {
            if (HuabaApplication.mSettings.getInt("user_is_member", 0) == 1) {
                vipBtn.setBackgroundResource(R.drawable.shape_opened_vip_bg);
                person_member_image.setVisibility(View.VISIBLE);
                self_nickname.setTextColor(getResources().getColor(R.color.green_text));
            } else {
                vipBtn.setBackgroundResource(R.drawable.shape_open_vip_bg);
                person_member_image.setVisibility(View.GONE);
                self_nickname.setTextColor(SkinManager.getInstance().getColor(R.color.text_color_black));
            }
        }
    }

    /**
     * Coins always come from the stored my_coins value; handler case 72 writes that value before
     * calling this.
     */
    private void setCoins() {
        if (setting_coins != null) {
            setting_coins.setText(getString(R.string.huabi_str, HuabaApplication.mSettings.getInt("my_coins", 0)));
        }
    }

    /**
     * Shared reply handler passed to getUserInfo and changeInfo, switching on msg.what. Case 30
     * carries a PersonalInfo, 1000 reports a failed search, 3 carries an order list, and 72
     * carries a JSON string.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 30:
                    PersonalInfo p = (PersonalInfo) msg.obj;
                    bundleData(p);
                    break;
                case 1000:
                    PGUtil.dismissProgressDialog();
                    PGUtil.showToast(AccountSettings.this, R.string.search_failed);
                    break;
                case 3:
                    if (msg.obj != null) {
                        showOrderListDialog((ArrayList<PhoneShellOrderBean>) msg.obj);
                    }
                    PGUtil.dismissProgressDialog();
                    // Drops any pending 1000 message, so a late failure toast cannot follow an
                    // order list that was already shown.
                    this.removeMessages(1000);
                    break;
                case 72:
                    // Only huabacoin changes state here: it is stored as my_coins and the coin
                    // label is refreshed. A non-empty message is toasted, and malformed JSON is
                    // printed and otherwise ignored.
                    if (msg.obj != null && !PGUtil.isStringNull(msg.obj.toString())) {
                        try {
                            JSONObject obj = new JSONObject(msg.obj.toString());
                            if (obj.has("status")) {
                                obj.getInt("status");
                            }
                            if (obj.has("type")) {
                                obj.getInt("type");
                            }
                            if (obj.has("huabacoin")) {
                                int huabacoins = obj.getInt("huabacoin");
                                HuabaApplication.mSettings.edit()
                                        .putInt("my_coins", huabacoins).commit();
                                setCoins();
                            }
                            if (obj.has("message")) {
                                String message = obj.getString("message");
                                if (!PGUtil.isStringNull(message)) {
                                    PGUtil.showToast(mContext, message);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Applies a fresh server profile; a null profile leaves the screen unchanged. The flower
     * indices from settings are appended to the server's honor list, and the grid is resized
     * before the adapter gets the new list.
     */
    private void bundleData(PersonalInfo p) {
        if (p != null) {
            pInfo = p;
            // A null honor list is replaced with an empty one so the addAll below has a target.
            urlList = p.getHonorList();
            if (urlList == null) {
                urlList = new ArrayList<Object>();
            }
            urlList.addAll(getFlower());
            // Rebinds relationList to the server profile's list, so later adds and deletes change
            // that list.
            relationList = pInfo.getRelationList();
            setGrid();
            hAdapter.setsList(urlList);
            hAdapter.notifyDataSetChanged();
            levelExp.setText("exp " + pInfo.getExp());
            setLV(pInfo.getGrade());
            self_nickname.setText(pInfo.getNickName());
            setCoins();
            // Points are read from settings, not from p.
            mPointsView.setText(getString(R.string.point, HuabaApplication.mSettings.getInt("my_points", 0)));
            mSettingAdapter.notifyDataSetChanged(pInfo);
        }
    }

    /**
     * Level n spans experience from 10 * 2^(n-1) to 10 * 2^n, and level 0 spans 0 to 10. dif1 is
     * the experience gained inside the level and dif2 is the width of the level. With level 3 and
     * 50 exp, the range is 40 to 80, dif1 = 10 and dif2 = 40, so a bar max of 100 gives progress
     * 25.
     */
    private void setLV(int level) {
        int dif1, dif2, level1, level2;
        levelCurr.setText("LV " + level);
        levelNext.setText("LV " + (level + 1));
        if (level == 0) {
            dif1 = pInfo.getExp();
            // For level 0 this is 10 * 1 = 10, which is also dif2, so dif2 is never zero here.
            level2 = (int) (10 * (Math.pow(2, level)));
            dif2 = level2;
            level1 = 0;
            levelCurrExp.setText(Integer.toString(level1));
            levelNextExp.setText(Integer.toString(level2));
        } else {
            dif1 = pInfo.getExp() - (int) (10 * (Math.pow(2, level - 1)));
            dif2 = (int) (10 * (Math.pow(2, level) - Math.pow(2, level - 1)));
            level1 = (int) (10 * (Math.pow(2, level - 1)));
            level2 = (int) (10 * (Math.pow(2, level)));
            levelCurrExp.setText(Integer.toString(level1));
            levelNextExp.setText(Integer.toString(level2));
        }
        // Multiplying by the max before dividing keeps integer division from truncating small
        // fractions to zero.
        int finalProgress = (dif1 * lvSeekbar.getMax()) / dif2;
        lvSeekbar.setProgress(finalProgress);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Reloads the avatar from the stored file each time the screen becomes visible. When the file
     * cannot be decoded, nml_avatar is shown instead.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Drawable drawable = BitmapDrawable.createFromPath(getSdPath()
                + server);
        if (drawable != null) {
            mAvatar.setBackgroundDrawable(drawable);
        } else {
            mAvatar.setBackgroundResource(R.drawable.nml_avatar);
        }
    }

    /**
     * Loads an avatar from url through AsyncImageLoader. The returned bitmap and the one given to
     * the callback pass the same check, so a null or recycled bitmap shows nml_avatar.
     */
    private void setFace(String url) {
        Bitmap img = AsyncImageLoader.getInstance().loadDrawable(url,
                new AsyncImageLoader.ImageCallBack() {
                    @Override
                    public void imageLoad(Bitmap r) {
                        if (r != null && !r.isRecycled()) {
                            mAvatar.setBackgroundDrawable(new BitmapDrawable(r));
                        } else {
                            mAvatar.setBackgroundResource(R.drawable.nml_avatar);
                        }
                    }
                });
        if (img != null && !img.isRecycled()) {
            mAvatar.setBackgroundDrawable(new BitmapDrawable(img));
        } else {
            mAvatar.setBackgroundResource(R.drawable.nml_avatar);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * flag selects the field and doubles as the changeInfo type: 1 nickname, 2 signature, 4 age, 5
     * area, as passed from onItemClick. hint fills the box with the current value.
     */
    private void showEditDialog(int titleRes, String hint, final int flag) {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle(titleRes);
        PGUtil.copy(this, "", 1);//清空粘贴板
        View dialogView = LayoutInflater.from(this).inflate(R.layout.edit_nickname_dialog, null);
        final Button confirmButton = (Button) dialogView.findViewById(R.id.confirm_button);
        Button cancelButton = (Button) dialogView.findViewById(R.id.cancel_button);
        final EditText edit = (EditText) dialogView.findViewById(R.id.nick_edit);
        // With long click disabled and the clipboard emptied above, existing text cannot be pasted
        // into the box.
        edit.setLongClickable(false);
        //限制字数， 签名允许有换行
        if (flag == 2) {
            edit.setSingleLine(false);
            edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        } else if (flag == 4) {
            edit.setInputType(InputType.TYPE_CLASS_NUMBER); // 设置输入内容类型
            edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});// 设置输入字符长度
        }
        edit.setText(hint);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tempStr = edit.getText().toString().trim();
                // Input rejected by checkInput keeps the dialog open and shows a toast. Accepted
                // but empty input closes the dialog without sending anything.
                if (PGUtil.checkInput(tempStr)) {
                    if (!PGUtil.isStringNull(tempStr)) {
                        Log.i(TAG, "--------showEditDialog" +
                                "------------>tempStr:" + tempStr);
                        // Emoji are converted before sending, so the server, pInfo and settings
                        // all receive the converted text.
                        tempStr = FourBytesCheck.emoji2hbsign(tempStr);
                        changeUserMessage(tempStr, flag);
                        mSettingAdapter.notifyDataSetChanged(pInfo);
                    }
                    dialog.dismiss();
                } else {
                    PGUtil.showComfirmToast(AccountSettings.this);
                }
            }
        });

        dialog.setContentView(dialogView);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * The dialog and radio buttons are kept in fields because mEditSexDialogListener, shared by
     * all four clickable views, needs them. Gender 1 checks the boy button, and any other value
     * checks the girl button.
     */
    private void showSexDialog() {
        mEditSexDialog = new CommonDialog(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.edit_sex_dialog, null);
        mEditSexDialog.setTitle(R.string.person_sex1);
        View confirmView = dialogView.findViewById(R.id.confirm_button);
        View cancelView = dialogView.findViewById(R.id.cancel_button);
        confirmView.setOnClickListener(mEditSexDialogListener);
        cancelView.setOnClickListener(mEditSexDialogListener);
        mBoyRadioButton = (RadioButton) dialogView.findViewById(R.id.boyBut);
        mGirlRadioButton = (RadioButton) dialogView.findViewById(R.id.girlBut);
        mBoyLayout = (RelativeLayout) dialogView.findViewById(R.id.boylayout);
        mGirlLayout = (RelativeLayout) dialogView.findViewById(R.id.girllayout);
        mBoyLayout.setOnClickListener(mEditSexDialogListener);
        mGirlLayout.setOnClickListener(mEditSexDialogListener);
        if (pInfo.getGender() == 1) {
            mBoyRadioButton.setChecked(true);
        } else {
            mGirlRadioButton.setChecked(true);
        }
        mEditSexDialog.setContentView(dialogView);
        mEditSexDialog.setCancelable(true);
        mEditSexDialog.show();
    }

    /**
     * The row clicks set both radio buttons explicitly, since the buttons sit in separate layouts.
     * Confirm sends "1" for boy and "2" otherwise as type 3.
     */
    private View.OnClickListener mEditSexDialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.boylayout:
                    mBoyRadioButton.setChecked(true);
                    mGirlRadioButton.setChecked(false);
                    break;
                case R.id.girllayout:
                    mBoyRadioButton.setChecked(false);
                    mGirlRadioButton.setChecked(true);
                    break;
                case R.id.confirm_button:
                    int gender = 1;
                    if (mBoyRadioButton.isChecked()) {
                        gender = 1;
                    } else {
                        gender = 2;
                    }
                    changeUserMessage(gender + "", 3);
                    mSettingAdapter.notifyDataSetChanged(pInfo);
                    mEditSexDialog.dismiss();
                    break;
                case R.id.cancel_button:
                    mEditSexDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Builds the relation dialog over relationList, hiding the list view when it is empty. Tapping
     * an entry asks to delete it. Tapping relation_person picks a followed user, who arrives
     * through onActivityResult. Confirm adds a relation.
     */
    private void showRelationDialog() {
        final CommonDialog relationDialog = new CommonDialog(this);
        View relationView = LayoutInflater.from(mContext).inflate(R.layout.relation_dialog, null);
        relationDialog.setTitle(R.string.relation_title);
        View confirmView = relationView.findViewById(R.id.confirm_button);
        View cancelView = relationView.findViewById(R.id.cancel_button);
        final EditText relation_name = (EditText) relationView.findViewById(R.id.relation_name);
        final ListView relation_list = (ListView) relationView.findViewById(R.id.relation_list);
        final RelationAdapter adapter = new RelationAdapter(mContext, relationList);
        relation_list.setAdapter(adapter);
        if (PGUtil.isListNull(relationList)) {
            relation_list.setVisibility(View.GONE);
        } else {
            relation_list.setVisibility(View.VISIBLE);
        }
        relation_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int arg2, long arg3) {
                // The position is checked against the list size before the row is read.
                if (relationList != null && arg2 < relationList.size()) {
                    String relationMsg = relationList.get(arg2).getRelationname() + "-" + relationList.get(arg2).getNickname();
                    showDeleteRelationDialog(relationMsg, relation_list, adapter, arg2);
                }
            }
        });
        relation_person = (TextView) relationView.findViewById(R.id.relation_person);
        relation_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AccountSettings.this, AttentionPersonListActivity.class);
                startActivityForResult(intent, 0);
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relationDialog.dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String relationName = relation_name.getText().toString();
                if (PGUtil.isStringNull(relationName)) {
                    PGUtil.showToast(mContext, R.string.relation_not_null);
                } else if (PGUtil.isStringNull(mFollowJid)) {
                    PGUtil.showToast(mContext, R.string.relation_person_not_null);
                } else {
                    // At most three relations; a fourth is refused locally and no request is sent.
                    if (relationList != null && relationList.size() >= 3) {
                        PGUtil.showToast(mContext, R.string.relation_only_three);
                    } else {
                        HttpManager.getInstance().UserRelation(new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                int connect = msg.arg1;
                                int result = msg.arg2;
                                // Both arg1 and arg2 must be 1. Only then is the bean added, the
                                // list saved under user_relations (the key
                                // initFromSharedPreferences reads) and the pending pick cleared;
                                // otherwise nothing changes and the pick is kept.
                                if (connect == 1 && result == 1) {
                                    RelationBean bean = new RelationBean();
                                    bean.setFaceurl(mFollowFace);
                                    bean.setNickname(mFollowName);
                                    bean.setVsjid(mFollowJid);
                                    bean.setRelationname(relationName);
                                    if (relationList != null) {
                                        relationList.add(bean);
                                    }
                                    mSettingAdapter.notifyDataSetChanged(pInfo);
                                    // getRelationArray serializes the whole list, so the stored
                                    // value replaces the previous one entirely.
                                    String lResult = HttpManager.getRelationArray(relationList);
                                    HuabaApplication.mSettings
                                            .edit()
                                            .putString(
                                                    "user_relations",
                                                    lResult).commit();
                                    PGUtil.showToast(mContext, msg.obj.toString());
                                    mFollowJid = "";
                                    mFollowName = "";
                                    mFollowFace = "";
                                }
                            }
                        }, mCurrentJID, mFollowJid, relationName, 1);
                        // The dialog closes as soon as the request starts, before any reply
                        // arrives.
                        relationDialog.dismiss();
                    }
                }
            }
        });
        relationDialog.setContentView(relationView);
        relationDialog.setCancelable(true);
        relationDialog.show();
    }

    /**
     * arg2 is the row position in relationList. The list view and its adapter are passed in so the
     * open relation dialog can be refreshed after deletion.
     */
    private void showDeleteRelationDialog(String relationMsg, final ListView relation_list,
                                          final RelationAdapter adapter, final int arg2) {
        final CommonDialog deleteDialog = new CommonDialog(mContext);
        View relationView = LayoutInflater.from(mContext).inflate(R.layout.two_button_dialog, null);
        TextView delete = (TextView) relationView.findViewById(R.id.delete);
        delete.setText(getString(R.string.delete_relation_str, relationMsg));
        Button button = (Button) relationView.findViewById(R.id.cancel_button);
        Button deleteBtn = (Button) relationView.findViewById(R.id.confirm_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HttpManager.getInstance().UserRelation(new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        int connect = msg.arg1;
                        // Only arg1 is checked here, while the add path also requires arg2 to be
                        // 1.
                        if (connect == 1) {
                            // The size check keeps the removal in range if the list shrank after
                            // the click.
                            if (relationList != null && relationList.size() > arg2) {
                                relationList.remove(arg2);
                            }
                            if (PGUtil.isListNull(relationList)) {
                                relation_list.setVisibility(View.GONE);
                            } else {
                                relation_list.setVisibility(View.VISIBLE);
                            }
                            adapter.notifyDataSetChanged();
                            mSettingAdapter.notifyDataSetChanged(pInfo);
                            String lResult = HttpManager.getRelationArray(relationList);
                            HuabaApplication.mSettings
                                    .edit()
                                    .putString(
                                            "user_relations",
                                            lResult).commit();
                            PGUtil.showToast(mContext, msg.obj.toString());
                        }
                    }
                }, mCurrentJID, relationList.get(arg2).getVsjid(), relationList.get(arg2).getRelationname(), 2);
                deleteDialog.dismiss();
            }
        });
        deleteDialog.setContentView(relationView);
        deleteDialog.setCancelable(true);
        deleteDialog.setCanceledOnTouchOutside(true);
        deleteDialog.show();
    }

    /**
     * Routes clicks from the avatar, purchase, VIP, record and guide views and from the top bar.
     * The avatar screen is the only one started for a result.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_avatar:
                intent = new Intent(this, CustomAvatar.class);
                startActivityForResult(intent, REQUEST_CODE_AVATAR);
                break;
            case R.id.open_vip:
                intent = new Intent(this, OpenMemberActivity.class);
                intent.putExtra("show_content_key", false);
                startActivity(intent);
                break;
            case R.id.point_relative:
            case R.id.buy_points:
                intent = new Intent(AccountSettings.this, BuyPointActivity.class);
                startActivity(intent);
                break;
            case R.id.buy_coins:
            case R.id.setting_coins:
                intent = new Intent(AccountSettings.this, BuyHuabiActivity.class);
                startActivity(intent);
                break;
            case R.id.buy_recorder:
                intent = new Intent(AccountSettings.this, CostRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.guide_avatar_btn:
                findViewById(R.id.guide_avatar_relative).setVisibility(View.GONE);
                break;
            case R.id.top_left_btn:
                finish();
                break;
            case R.id.top_right_btn:
                shareSelfPage();
                break;
            default:
                break;
        }
    }

    /**
     * Passes the stored nickname, the signature as description, "jid@" plus the account name, and
     * pInfo.getUrl() to PGUtil.showWXDialog.
     */
    private void shareSelfPage() {
        String nickname = HuabaApplication.mSettings.getString("user_nickname", "");
        String fromJID = PGUtil.getNameFromJID();
        String desc = "";
        if (pInfo != null) {
            desc = pInfo.getSign();
        }
        PGUtil.showWXDialog(mContext, new View(mContext), nickname, desc, "jid@"
                + fromJID, pInfo.getUrl(), false, true);
    }

    /**
     * Dispatches on the id of the clicked AdapterView. For account_setting_list, positions 0 to 5
     * open the nickname, gender, age, area, signature and relation editors in that order.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        switch (parent.getId()) {
            case R.id.my_owner_grid:
                switch (position) {
                    case 0:
                        intent = new Intent(AccountSettings.this,
                                HuabaHistroy.class);
                        intent.putExtra("key_type", 0);
                        startActivity(intent);
                        break;
                    case 1:
                        intent = new Intent(AccountSettings.this, DynamicActivity.class);
                        startActivity(intent);
                        break;
                    case 2:
                        intent = new Intent(AccountSettings.this,
                                HuabaHistroy.class);
                        intent.putExtra("key_type", 1);
                        startActivity(intent);
                        break;
                    case 3:
                        Intent friendIntent = new Intent(AccountSettings.this,
                                FriendList.class);
                        startActivity(friendIntent);
                        break;
                }
                break;
            case R.id.account_setting_list:
                switch (position) {
                    case 0:
                        showEditDialog(R.string.nick_name, pInfo.getNickName(), 1);
                        break;
                    case 1:
                        showSexDialog();
                        break;
                    case 2:
                        showEditDialog(R.string.person_age1, "" + pInfo.getAge(), 4);
                        break;
                    case 3:
                        showEditDialog(R.string.person_area1, pInfo.getZone(), 5);
                        break;
                    case 4:
                        showEditDialog(R.string.signature, pInfo.getSign(), 2);
                        break;
                    case 5:
                        //关系
                        if (HuabaApplication.mSettings.getInt("user_is_member", 0) == 0) {
                            startActivity(new Intent(AccountSettings.this, OpenMemberActivity.class));
                        } else {
                            showRelationDialog();
                        }
                        break;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Handles success broadcasts from the purchase and VIP screens. A coin purchase refetches the
     * profile through handler. A point purchase and a VIP opening only re-read values already
     * stored in settings.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.lanberix.huabar.ui.buyhuabiactivity.buyhuabisuccess".equals(action)) {
                //获取一次金币数量
                HttpManager.getInstance().getUserInfo(handler, mCurrentJID, mCurrentJID);
            } else if ("com.lanberix.huabar.ui.buypointactivity.buypointsuccess".equals(action)) {
                //获取一次积分数量
                if (mPointsView != null) {
                    mPointsView.setText(getString(R.string.point, HuabaApplication.mSettings.getInt("my_points", 0)));
                }
                setCoins();
            } else if ("com.lanberix.huabar.ui.openmemberactivity.openvipsuccess".equals(action)) {
                if (pInfo != null) {
                    // setVipViews below reads user_is_member from settings, so this flag alone
                    // does not change the views.
                    pInfo.setIsMember(1);
                }
                setVipViews();
                setCoins();
            }
        }
    };


    /**
     * Called from handler case 3 with the order list from the reply; the list is shown in a grid
     * inside a cancelable dialog.
     */
    private void showOrderListDialog(ArrayList<PhoneShellOrderBean> orderList) {
        MyOrderListAdapter adapter = new MyOrderListAdapter(this, orderList);
        mOrderListDialog = new Dialog(this, R.style.theme_dialog_alert);
        View contentView = LayoutInflater.from(this).inflate(R.layout.order_list, null);
        ((GridView) contentView.findViewById(R.id.order_list_gv)).setAdapter(adapter);
        mOrderListDialog.setContentView(contentView);
        mOrderListDialog.setCancelable(true);
        mOrderListDialog.setCanceledOnTouchOutside(true);
        mOrderListDialog.show();
    }

    /**
     * Starts the change request first, then mirrors it locally: the setting key and pInfo field
     * for the type are updated, and status is set to 500. For types 1 and 2, status_text is
     * rebuilt as nickname + SPLIT_TAG + signature, for example "Ann#*#**#*#hi". Type 3 commits and
     * returns early; every other path commits at the end, even after an exception.
     */
    private void changeUserMessage(final String status, int type) {
        SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
        String statusText = pInfo.getNickName() + SPLIT_TAG + pInfo.getSign();
        try {
            HttpManager.getInstance().changeInfo(handler, type, status, 0);
            editor.putInt("status", 500);
            if (type == 1) {
                // Combines the new nickname with the current signature.
                statusText = status + SPLIT_TAG + pInfo.getSign();
                editor.putString("user_nickname", status);
                editor.putString("status_text", FourBytesCheck.emoji2hbsign(statusText));
                pInfo.setNickName(status);
            } else if (type == 2) {
                // Combines the current nickname with the new signature.
                statusText = pInfo.getNickName() + SPLIT_TAG + status;
                editor.putString("user_signature", status);
                editor.putString("status_text", FourBytesCheck.emoji2hbsign(statusText));
                pInfo.setSign(status);
            } else if (type == 3) {
                pInfo.setGender(Integer.parseInt(status));
                editor.putInt("user_sex", pInfo.getGender());
                editor.commit();
                return;
            } else if (type == 4) {
                editor.putString("user_age", status);
                // If the text does not parse as an int, user_age has already been put, so it is
                // still committed while pInfo keeps the old age.
                pInfo.setAge(Integer.parseInt(status));
            } else if (type == 5) {
                editor.putString("user_area", status);
                pInfo.setZone(status);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        editor.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other result codes change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_AVATAR:
                    Drawable drawable = BitmapDrawable
                            .createFromPath(getSdPath() + server);
                    if (drawable != null) {
                        mAvatar.setBackgroundDrawable(drawable);
                    } else {
                        mAvatar.setBackgroundResource(R.drawable.nml_avatar);
                    }
                    break;
                case REQUEST_CODE_FOLLOW:
                    // relation_person is set only once the relation dialog has been opened, so a
                    // follow result before that is ignored. The extras are read under the keys
                    // jid, nick and face.
                    if (relation_person != null) {
                        mFollowJid = data.getExtras().getString("jid");
                        mFollowName = data.getExtras().getString("nick");
                        mFollowFace = data.getExtras().getString("face");
                        relation_person.setText(mFollowName);
                    }
                    break;
            }
        }
    }

    /**
     * Returns the external storage path only when storage is mounted and writable; otherwise it
     * returns null.
     */
    private String getSdPath() {
        String innerPath = null;
        String sdStatus = Environment.getExternalStorageState();
        if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            if (Environment.getExternalStorageDirectory().canWrite()) {
                innerPath = Environment.getExternalStorageDirectory().getPath();
            }
        }
        return innerPath;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ExitApplication.getInstance().removeActivity(this);
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(mReceiver);
        if (drawable != null && !drawable.isRecycled()) {
            drawable.recycle();
            drawable = null;
        }
    }

    /**
     * Bitmap released in onDestroy if it is set and not yet recycled.
     */
    private Bitmap drawable = null;
}

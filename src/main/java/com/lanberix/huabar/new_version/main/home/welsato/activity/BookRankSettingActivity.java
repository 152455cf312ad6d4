/*
 * Lets the user change the cover or avatar image and the text description of a tag, which is
 * either an "original" tag or a role tag under an original tag, and opens the screen that removes
 * notes from it. initDate reads the tag ids, type, image URL and description from the launching
 * intent and fills the views, and mTagType then decides which titles, image view and ids are used.
 * Picking an image opens HuabaHistroy, and a later onNewIntent shows the saved file and uploads it
 * through QiniuUploader with mHandler. Saving sends the logo update first when QNUrl is set, and
 * onSuccess chains the description update, with outcomes posted to mHandler.
 */
package com.lanberix.huabar.new_version.main.home.welsato.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.net.request.HttpManager;
import app.rank.listener.UploadAvatarHandler;
import app.util.ImageUtils;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util.AppUtils;
import app.util.AppConstants;
import app.util2.AppHelper;
import app.util2.QiniuUploader;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.ui.HuabaHistroy;
import com.lanberix.huabar.view.ImageViewCatch;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BookRankSettingActivity extends SubBaseActivity implements ResultCallback {
    /**
     * Message codes that onSuccess and onFailure post to mHandler to report how a tag update
     * ended.
     */
    public static final int UPDATE_TAGINFO_SUCCESS = 0;
    public static final int UPDATE_TAGINFO_FAILED = 1;
    public SimpleDraweeView ivCover;
    public ImageViewCatch ivCoverSetting;
    public SimpleDraweeView ivAvatar;
    public TextView tvCoverTitle;
    public TextView tvDetailTitle;
    public TextView tvDelWarn;
    public EditText etDetail;
    public String detailStr;
    public String imgUrl;
    /**
     * When not blank, the save button sends this as the new logo, and the description request
     * follows from onSuccess.
     */
    public String QNUrl;
    public RelativeLayout rlDelete;
    /**
     * The value "original" selects the cover layout and original-tag ids; any other value,
     * including null when the intent has no "type", takes the role branch, because every check is
     * written as "original".equals(mTagType). initDate overwrites this default.
     */
    public String mTagType = "original";
    public Button btnSave;
    public String originalId;
    public String keyword;
    public String noteid;
    public String mRoleId;
    public HashMap<String,String> map;

    /**
     * Built with this activity and given to QiniuUploader as well as used for the update outcome
     * codes, so upload results and save results arrive through the same handler.
     */
    public Handler mHandler = new UploadAvatarHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bookrank_setting);
        isDestroyed = false;
        // initView has to run first, because initDate writes into the views it looks up.
        initView();
        initDate();
    }

    private void initDate() {
        Intent intent = getIntent();
        imgUrl = intent.getStringExtra("url");
        detailStr = intent.getStringExtra("info");
        mTagType = intent.getStringExtra("type");
        originalId = getIntent().getStringExtra("originalid");
        mRoleId = getIntent().getStringExtra("roleid");
        keyword=getIntent().getStringExtra("keyword");
        // A missing int extra becomes the string "0"; choseFromOpus forwards it as a string extra.
        noteid=getIntent().getIntExtra("noteid",0)+"";
        // With false, the image comes from the intent URL rather than from a locally chosen file.
        setCoverOrAvatar(false);
        // The placeholder text for a missing introduction is not copied into the editor, so the
        // editor starts empty and shows its hint instead.
        if (!TextUtils.isEmpty(detailStr)&&!detailStr.equals(getString(R.string.ci_yuan_no_introduce))) {
            etDetail.setText(detailStr);
        }
        if ("original".equals(mTagType)) {
            tvCoverTitle.setText(R.string.ciyuan_book_cover);
            tvDetailTitle.setText(R.string.ciyuan_book_detail);
            etDetail.setHint(R.string.ciyuan_book_hint_detail);
            tvDelWarn.setText(R.string.ciyuan_book_delete_warn);

        } else {
            tvCoverTitle.setText(R.string.ciyuan_book_avatar);
            tvDetailTitle.setText(R.string.ciyuan_role_detail);
            etDetail.setHint(R.string.ciyuan_role_hint_detail);
            tvDelWarn.setText(R.string.ciyuan_role_delete_warn);

        }
    }



    @Override
    public void initView() {
        UiUtils.setupTopBar(this, R.drawable.new_back, R.string.note_set, -1, this);
        tvCoverTitle = (TextView) findViewById(R.id.tv_ciyuan_book_cover);
        ivCover = (SimpleDraweeView) findViewById(R.id.iv_ciyuan_cover);
        ivAvatar = (SimpleDraweeView) findViewById(R.id.iv_ciyuan_avatar);
        ivCoverSetting = (ImageViewCatch) findViewById(R.id.iv_ciyuan_cover_setting);
        // The icon is chosen once, from AppHelper.isServiceReady() at creation, and is not
        // refreshed later.
        int icon = R.drawable.mark_setting1;
        if (AppHelper.isServiceReady())
            icon = R.drawable.mark_setting2;
        ivCoverSetting.setImageResource(icon);
        tvDetailTitle = (TextView) findViewById(R.id.tv_ciyuan_book_detail);
        tvDelWarn = (TextView) findViewById(R.id.tv_ciyuan_delete_warn);
        etDetail = (EditText) findViewById(R.id.et_ciyuan_book_detail);
        rlDelete = (RelativeLayout) findViewById(R.id.rl_ciyuanbook_setting_delete);
        btnSave= (Button) findViewById(R.id.btn_label_save);
        ivCover.setOnClickListener(this);
        ivAvatar.setOnClickListener(this);
        ivCoverSetting.setOnClickListener(this);
        rlDelete.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        int width = UiUtils.getScreenWidth();
        // The cover height follows the screen width at a fixed ratio: a 1080 px wide screen gives
        // (int)(1080 / 2.2058823f) = 489 px.
        int height = (int) (width / 2.2058823f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, height);
        ivCover.setLayoutParams(params);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                break;
            case R.id.rl_ciyuanbook_setting_delete:
                // The deleting screen reads "type" as a boolean. For a role tag it also gets the
                // role id and both ids joined by "<separator>", which it sends as tagids when it
                // searches the role's notes.
                Intent intent = new Intent(this, RankBookDeletingActivity.class);
                if ("original".equals(mTagType)) {
                    intent.putExtra("type", true);
                    intent.putExtra("originalid", originalId);
                    intent.putExtra("tagIds","");
                } else {
                    intent.putExtra("type", false);
                    intent.putExtra("originalid", originalId);
                    intent.putExtra("tagId",mRoleId);
                    intent.putExtra("tagIds",originalId+"<separator>"+mRoleId);
                }
                startActivity(intent);
                break;
            case R.id.iv_ciyuan_cover_setting:
            // The cover, its settings icon and the avatar all open the same picker; only the tag
            // type changes the arguments.
            case R.id.iv_ciyuan_cover:
                if ("original".equals(mTagType)) {
                    choseFromOpus(7, 3);
                } else {
                    choseFromOpus(8, 4);
                }
                break;
            case R.id.iv_ciyuan_avatar:
                if ("original".equals(mTagType)) {
                    choseFromOpus(7, 3);
                } else {
                    choseFromOpus(8, 4);
                }
                break;
            case R.id.btn_label_save:
                // With an uploaded image, only the logo request is sent here and the description
                // follows after it succeeds; otherwise only the description is sent. Original tags
                // pass a null parent id, and role tags pass originalId as the parent.
                if(!AppHelper.isBlank(QNUrl)){
                    if ("original".equals(mTagType)) {
                        updateTagInfo("logo", mTagType, originalId, null, QNUrl);
                    } else {
                        updateTagInfo("logo", mTagType, mRoleId, originalId, QNUrl);
                    }
                }else {
                    if ("original".equals(mTagType)) {
                        updateTagInfo("info", mTagType, originalId, null, etDetail.getText().toString().trim());
                    } else {
                        updateTagInfo("info", mTagType, mRoleId, originalId, etDetail.getText().toString().trim());
                    }
                }

                break;
            default:
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Any new intent is handled as a finished image choice: the saved file is shown and
        // uploaded, and the extras of the new intent are not read.
        setCoverOrAvatar(true);
    }

    /**
     * type is sent as "key_type", and formType is sent as "fromType" and also picks the title. A
     * formType other than 3 or 4 sends no "key_name".
     */
    private void choseFromOpus(int type, int formType) {
        Intent intent = new Intent(this, HuabaHistroy.class);
        intent.putExtra("key_type", type);
        if (formType == 3) {
            intent.putExtra("key_name", getString(R.string.ciyuan_set_cover));
        } else if (formType == 4) {
            intent.putExtra("key_name", getString(R.string.ciyuan_set_avatar));
        }
        intent.putExtra("roleid",mRoleId);
        intent.putExtra("noteid",noteid);
        intent.putExtra("originalid",originalId);
        intent.putExtra("keyword",keyword);

        intent.putExtra("fromType", formType);
        startActivity(intent);
    }


    @Override
    public void onSuccess(Object result, String Url) {
        // Replies that arrive after the activity is destroyed are dropped, so nothing is posted to
        // mHandler.
        if (isDestroyed)
            return;
        if (result != null) {
            try {
                JSONObject object = (JSONObject) result;
                String subResult=object.getString("result");
                String type = object.getString("type");
                // A missing "result" or "type" field throws JSONException, which is only logged,
                // and blank values return silently, so in neither case is an outcome reported.
                if (AppHelper.isBlank(type)||AppHelper.isBlank(subResult))
                    return;

                // A successful logo response chains the description update, and a failed one is
                // reported at once. Otherwise success or failure is reported from the description
                // response, where result "1" means success.
                if ("logo".equals(type)) {
                    if (!subResult.equals("1")) {
                        mHandler.sendEmptyMessage(UPDATE_TAGINFO_FAILED);
                        return;
                    }
                    if ("original".equals(mTagType)) {
                        updateTagInfo("info", mTagType, originalId, null, etDetail.getText().toString().trim());
                    } else {
                        updateTagInfo("info", mTagType, mRoleId, originalId, etDetail.getText().toString().trim());
                    }
                    AppConstants.enabled = true;
                }else {
                    if(subResult.equals("1")){
                        mHandler.sendEmptyMessage(UPDATE_TAGINFO_SUCCESS);
                    }else{
                        mHandler.sendEmptyMessage(UPDATE_TAGINFO_FAILED);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onFailure(Object result, String Url) {
        if (isDestroyed)
            return;
        // A failed transport for either the logo or the description request is reported the same
        // way, as a failed update.
        mHandler.sendEmptyMessage(UPDATE_TAGINFO_FAILED);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityResume() {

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
    public void onActivityRestart() {

    }

    /**
     * With true, the file saved under AppUtils.getCoverBgPath() for the current user is shown and
     * its upload starts. Original tags use the wide cover and hide the avatar, while role tags
     * show the avatar.
     */
    private void setCoverOrAvatar(boolean isChosePic) {
        if (!isChosePic) {
            if ("original".equals(mTagType)) {
                if(!AppHelper.isBlank(imgUrl))
                    ImageUtils.setDraweeUri(ivCover, imgUrl);
                ivAvatar.setVisibility(View.GONE);
            } else {
                ivAvatar.setVisibility(View.VISIBLE);
                if(!AppHelper.isBlank(imgUrl))
                    ImageUtils.setDraweeUri(ivAvatar, imgUrl);
            }
        } else {
            if ("original".equals(mTagType)) {
                String coverName = AppUtils.getCoverBgPath() + "/" + AppHelper.getUsernameBase() + "_bg.png";
                String coverStr = "file://" + coverName;
                // The file path is the same each time, so the cached bitmap is evicted first;
                // otherwise Fresco would keep drawing the previous image for this URI.
                Fresco.getImagePipeline().evictFromMemoryCache(Uri.parse(coverStr));
                ImageUtils.setDraweeUri(ivCover, coverStr);
                // The upload reads its file name from the "temp_cover_name" preference, not from
                // the _bg.png path shown just above.
                uploadCover2QN();
                ivAvatar.setVisibility(View.GONE);
            } else {
                ivAvatar.setVisibility(View.VISIBLE);
                String avatarStr=AppUtils.getCoverBgPath() + "/" + AppHelper.getUsernameBase() + "_avatar.png";
                String coverStr = "file://" + avatarStr;
                Fresco.getImagePipeline().evictFromMemoryCache(Uri.parse(coverStr));
                ImageUtils.setDraweeUri(ivAvatar, coverStr);
                upLoadAvatar();
            }
        }
    }
    private void upLoadAvatar() {
        showLoadingDialog(null, UiUtils.getString2(R.string.avatar_upload), true);
        // The avatar file name is fixed for each user, so there is no preference lookup as in
        // uploadCover2QN.
        String fileName = AppUtils.getCoverBgPath().concat("/").concat(AppHelper.getUsernameBase()).concat("_avatar.png");
        Uri uri = Uri.parse(fileName);
        QiniuUploader.getInstance().upload(this, mHandler, uri);
    }
    /**
     * 修改词元信息（logo或简介），logo为上传七牛得到的url
     */
    private void updateTagInfo(String type,String tagtype, String tagid, String oftagid, String tagInfo) {

        // For original tags, oftagid goes into the map as null. The reply comes to onSuccess,
        // where its "type" field tells logo replies from description replies.
        HashMap<String, String> map=new HashMap<>();
        map.put("jid", AppHelper.appendAppFolder(AppUtils.getAccountUsername()));
        map.put("type",type);
        map.put("tagtype", tagtype);
        map.put("tagid", tagid);
        map.put("oftagid", oftagid);
        map.put("ctext", tagInfo);

        HttpManager.getInstance().updateTagInfo(this, map);

    }
    private void uploadCover2QN() {
        String coverName = SettingsPrefs.getStringPref("temp_cover_name", "");
        // An empty preference means no cover name was recorded, so the user is asked to retry and
        // nothing is uploaded.
        if (TextUtils.isEmpty(coverName)) {
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
            return;
        }
        showLoadingDialog(null, UiUtils.getString2(R.string.changing_cover), false);
        File f = new File(AppUtils.getCoverBgPath(), coverName);
        QiniuUploader.getInstance().upload(this, mHandler, Uri.fromFile(f));
    }
}

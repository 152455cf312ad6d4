/*
 * Shows the signed-in user's profile (avatar, nickname, age, gender, area, signature, level,
 * membership, invitation code, relations) and opens the screens that edit each part. onCreate
 * finds the views first and then fills them from SettingsPrefs, because initData writes into the
 * TextViews that initView looks up. Each edit screen is started for a result, and onActivityResult
 * updates only the matching view from the returned extras. Avatar changes come back through a
 * result, through the profile-change broadcast, or through the crop screen that copyAndRename
 * starts. The receiver is registered in initData and unregistered in onActivityDestroy.
 */
package com.lanberix.huabar.new_version.main.me.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.ui.callbacks.AvatarLoadRunnable;
import app.ui.callbacks.AvatarPermissionCallback;
import app.vip.VipCardCache;
import app.util.ItemCollector;
import app.util.ImageUtils;
import app.util.SettingsPrefs;
import app.permission.PermissionHelper;
import app.util.UiUtils;
import app.util.AppUtils;
import app.util2.AppHelper;
import app.util2.UriPathResolver;
import app.util2.ImageSetCallback;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.main.vip.activity.MemberCenterActivity;
import com.lanberix.huabar.new_version.main.vip.activity.VipTradingActivity;
import com.lanberix.huabar.new_version.model.UserBean;
import com.lanberix.huabar.new_version.view.BottomStyledDialog;
import com.lanberix.huabar.ui.CoverStoreActivity;
import com.lanberix.huabar.ui.CustomAvatar;
import com.lanberix.huabar.ui.HuabaHistroy;
import com.lanberix.huabar.ui.ImageClipActivity;
import com.lanberix.huabar.ui.PersonalInfoActivity;
import com.lanberix.huabar.view.RoundImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;

/**
 * Handles clicks for the page rows, the top bar, the avatar dialog options and the confirm dialog
 * in one onClick, so every view here that gets a listener uses this activity as that listener.
 */
public class ModifyUserInfoActivity extends SubBaseActivity {

    public TextView mTvNickname;
    public TextView mTvAge;
    public TextView mTvGender;
    public TextView mTvLocation;
    public TextView mTvSignatureLeft;

    public String mCurrentUserJid;
    /**
     * Storage root read in initData; getPhotoCacheFolder refuses to build a path while it is
     * blank.
     */
    public String mSdPath;
    /**
     * Avatar path relative to the storage root, such as "/huaba/user/<base>/face.jpg";
     * onActivityResult joins it to AppUtils.getStorageRoot() to reload the avatar.
     */
    public String mServer;

    public TextView mTvSignatureTitleTop;
    public TextView mTvSignatureTitleMiddle;
    public TextView mTvLevel;
    public TextView mTvVip;
    public TextView mTvID;
    public TextView mTvRelationShip;

    /**
     * Stays null if the stored relations JSON fails to parse in initData; it is replaced whole
     * when the relation screen returns a list.
     */
    public ArrayList<UserBean> mRelationList;

    public RoundImageView mImageAvatar;

    /**
     * 0x2710 is 10000, which keeps it apart from the edit request codes 1 to 5, from
     * REQUEST_CODE_CP and from the literal 10 that onActivityResult checks.
     */
    public static final int REQUEST_CODE_AVATAR = 0x2710;

    /**
     * Has the same value as TYPE_NICKNAME, which startEditActivity also uses as a request code;
     * onActivityResult tells the two apart by whether a "result" string is present.
     */
    public static final int REQUEST_CODE_CP = 1;

    /**
     * These values are sent as the "type" extra and also used as request codes, so
     * onActivityResult and setChanged both rely on them staying 1 to 5.
     */
    public final int TYPE_NICKNAME = 1;
    public final int TYPE_AGE = 2;
    public final int TYPE_GENDER = 3;
    public final int TYPE_LOCATION = 4;
    public final int TYPE_SIGNATURE = 5;

    /**
     * Listens for the profile-change action and reloads the avatar 1000 ms later by posting
     * AvatarLoadRunnable on the avatar view; it needs mImageAvatar, so it must only be registered
     * after initView.
     */
    public BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.lanberix.huabar.ui.EditInfoActivity.modifyprofile".equals(action)) {
                // Reload the avatar after a short delay
                mImageAvatar.postDelayed(new AvatarLoadRunnable(ModifyUserInfoActivity.this), 1000);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_user_info);

        initView();
        initData();
    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityRestart() {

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
        // Undoes the registerReceiver call in initData; without it the activity would stay
        // registered after it is destroyed.
        unregisterReceiver(mReceiver);
        mReceiver = null;
    }

    /**
     * Every screen this activity starts for a result gets the slide-in-from-right transition,
     * including the edit, avatar and relation screens.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.flipper_in_fromright, R.anim.flipper_out_fromleft);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results change nothing on screen.
        if (RESULT_OK != resultCode) {
            return;
        }

        // This branch is checked first, so any result that carries a "result" string counts as a
        // field edit whatever its request code; a missing "type" falls back to a nickname update.
        if (data != null && data.getStringExtra("result") != null) {
            int type = data.getIntExtra("type", TYPE_NICKNAME);
            String result = data.getStringExtra("result");
            setChanged(type, result);
        } else if (requestCode == REQUEST_CODE_AVATAR) {
            // Reloads the avatar file from storage root plus mServer, and shows the default avatar
            // when no drawable can be made from that path.
            Drawable localDrawable = BitmapDrawable.createFromPath(AppUtils.getStorageRoot() + mServer);
            if (localDrawable != null) {
                mImageAvatar.setImageDrawable(localDrawable);
            } else {
                mImageAvatar.setImageResource(R.drawable.nml_avatar);
            }
        } else if (requestCode == REQUEST_CODE_CP) {
            if (null != data) {
                // The relation screen returns the whole list, which replaces the old one before
                // the text is rebuilt.
                mRelationList = (ArrayList<UserBean>) data.getSerializableExtra("list");
                setRelationship();
            }
        } else if (10 == requestCode && data != null) {
            Uri uri = data.getData();
            try {
                String str = UriPathResolver.getPath(ModifyUserInfoActivity.this, uri);
                File file = new File(str);
                if (file.exists()) {
                    copyAndRename(str, uri);
                } else {
                    UiUtils.showShortToastRes(R.string.select_photo_not_exist);
                }
            } catch (Exception e) {
                e.printStackTrace();
                UiUtils.showShortToastRes(R.string.data_wrong_retry);
            }
        }
    }

    /**
     * Copies the picked photo into the app's camera folder as a scaled, upright image and opens
     * ImageClipActivity with circular clipping on that copy.
     */
    private void copyAndRename(String path, Uri selectPhoteURI) {
        if (!new File(path).exists()) {
            return;
        }
        // The EXIF rotation is read from the source path before decoding, because the decoded
        // bitmap carries no orientation; only 90, 180 and 270 cause a rotation.
        int degree = ImageUtils.getExifRotation(path);
        FileOutputStream fos = null;
        // Decoded with 720 and 1280 as the size bounds to keep large photos from using too much
        // memory.
        Bitmap bt = ImageUtils.decodeSampledBitmap(path, 720, 1280);
        if (degree == 90 || degree == 180 || degree == 270) {
            bt = ImageUtils.rotateBitmap(bt, degree);
        }
        String fileName = getPhotoFileName();
        // A blank name means no storage root, so the user is asked to check the SD card instead of
        // writing a file.
        if (AppHelper.isBlank(fileName)){
            UiUtils.showShortToastRes(R.string.native_check_sdcard);
            return;
        }
        try {
            fos = new FileOutputStream(fileName);
            bt.compress(Bitmap.CompressFormat.PNG, 100, fos);
            Intent intent = new Intent(this, ImageClipActivity.class);
            intent.putExtra("isClipCircle", true);
            intent.putExtra("subType", 1);
            intent.putExtra("url", fileName);
            // The clip screen gets the path of the file just written, not the bitmap, so recycling
            // the bitmap in finally does not affect it.
            startActivity(intent);
        } catch (Exception e) {
            UiUtils.showShortToastRes(R.string.data_wrong_retry);
        } finally {
            // The stream is flushed and closed even if compress or startActivity throws; the
            // bitmap is recycled on every path after the storage root check.
            if (fos != null) {
                try {
                    fos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                AppUtils.closeQuietly(fos);
            }
            ImageUtils.recycleBitmap(bt);
        }
    }

    /**
     * Returns a buffer instead of a String so getPhotoFileName can append the file name to it;
     * null means the storage root is unknown.
     */
    private StringBuffer getPhotoCacheFolder() {
        if (AppHelper.isBlank(mSdPath)) {
            return null;
        }

        StringBuffer photoFileName = new StringBuffer(mSdPath).append("/huaba/common").append("/camera");
        return photoFileName;
    }

    /**
     * Builds "<root>/huaba/common/camera/IMG_<yyyyMMdd>_<HHmmss>.jpg"; the quotes around IMG make
     * the pattern output it literally. It creates the folder if needed, and two calls in the same
     * second give the same name.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");

        StringBuffer cameraFolder = getPhotoCacheFolder();
        if (cameraFolder == null) {
            return null;
        }
        File fileFolder = new File(cameraFolder.toString());
        if (!fileFolder.exists()) {
            fileFolder.mkdirs();
        }

        cameraFolder.append("/").append(dateFormat.format(date)).append(".jpg");
        return cameraFolder.toString();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void initView() {
        UiUtils.setupTopBar(this, R.drawable.new_back, R.string.edit_profile_info, -1, this);

        findViewById(R.id.profile_avatar_root).setOnClickListener(this);
        mImageAvatar = (RoundImageView) findViewById(R.id.profile_avatar_image);

        findViewById(R.id.profile_nickname_root).setOnClickListener(this);
        mTvNickname = (TextView) findViewById(R.id.profile_nickname_text);

        findViewById(R.id.profile_age_root).setOnClickListener(this);
        mTvAge = (TextView) findViewById(R.id.profile_age_text);

        findViewById(R.id.profile_gender_root).setOnClickListener(this);
        mTvGender = (TextView) findViewById(R.id.profile_gender_text);

        findViewById(R.id.profile_location_root).setOnClickListener(this);
        mTvLocation = (TextView) findViewById(R.id.profile_location_text);

        findViewById(R.id.profile_signature_root).setOnClickListener(this);
        mTvSignatureLeft = (TextView) findViewById(R.id.profile_signature_text_left);
        mTvSignatureTitleTop = (TextView) findViewById(R.id.profile_title_signature_top);
        mTvSignatureTitleMiddle = (TextView) findViewById(R.id.profile_title_signature_middle);

        findViewById(R.id.profile_level_root).setOnClickListener(this);
        mTvLevel = (TextView) findViewById(R.id.profile_level_text);

        findViewById(R.id.profile_vip_root).setOnClickListener(this);
        mTvVip = (TextView) findViewById(R.id.profile_vip_text);

        mTvID = (TextView) findViewById(R.id.profile_id_text);

        mTvRelationShip = (TextView) findViewById(R.id.profile_relation_text);
        findViewById(R.id.profile_relation_root).setOnClickListener(this);

        findViewById(R.id.profile_cover_root).setOnClickListener(this);
        findView(R.id.profile_3d_root).setOnClickListener(this);
    }

    /**
     * mServer is built from AppHelper.getUsernameBase rather than mCurrentUserJid, and the
     * receiver is registered only after setData has filled the views.
     */
    private void initData() {
        mCurrentUserJid = AppUtils.getAccountUsername();
        mSdPath = AppUtils.getStorageRoot();
        mServer = "/huaba/user/" + AppHelper.getUsernameBase() + "/face.jpg";

        String relations = SettingsPrefs.getStringPref("user_relations", "");
        // A blank pref gives an empty list; a parse error is only printed.
        if (!AppHelper.isBlank(relations)) {
            try {
                JSONArray js = new JSONArray(relations);
                mRelationList = AppUtils.parseUserList(js);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mRelationList = new ArrayList<>();
        }

        setData();

        IntentFilter filter = new IntentFilter("com.lanberix.huabar.ui.EditInfoActivity.modifyprofile");
        registerReceiver(mReceiver, filter);
    }

    private void setData() {
        mTvNickname.setText(AppHelper.getNicknameOrUsername());
        // Prefixing with "" turns the stored age into a String, so setText takes the text overload
        // and not the resource-id overload.
        mTvAge.setText("" + SettingsPrefs.getStringPref("user_age", ""));
        // The stored value 1 shows as boy, 2 as girl and anything else as secret, the same
        // mapping a returned edit uses.
        int sex = SettingsPrefs.getIntPref("user_sex", 1);
        mTvGender.setText(sex == 1 ? R.string.boy : sex == 2 ? R.string.girl : R.string.secret);
        mTvLocation.setText(SettingsPrefs.getStringPref("user_area", ""));

        setSignature(SettingsPrefs.getStringPref("user_signature", ""));
        // This overwrites the nickname set from getNicknameOrUsername above only when the stored
        // nickname is not blank.
        String storedNickname = SettingsPrefs.getStringPref("user_nickname", "");
        if (!AppHelper.isBlank(storedNickname)) {
            mTvNickname.setText(storedNickname);
        }
        // The stored grade is shown with a prefix, so grade 3 shows as "LV 3" and a missing grade
        // as "LV 0".
        mTvLevel.setText("LV " + SettingsPrefs.getIntPref("my_grade", 0));

        //状态（1已开通会员，0未开通会员
        int status = SettingsPrefs.getIntPref("user_is_member", 0);
        mTvVip.setText(UiUtils.getResString(status == 1 ? R.string.already_opened : R.string.not_opened));
        // An invitation code of 0 (also the default when none is stored) shows as empty text; any
        // other value is shown as its digits.
        mTvID.setText(SettingsPrefs.getIntPref("my_invitation_code", 0) == 0 ? "" : "" + SettingsPrefs.getIntPref("my_invitation_code", 0));

        // Only a usable bitmap returned right away is set here; otherwise the avatar view keeps
        // whatever it shows now.
        Bitmap avatarBitmap = ImageUtils.loadBitmap(SettingsPrefs.getStringPref("user_url", ""),
                new ImageSetCallback(mImageAvatar));
        if (!ImageUtils.isBitmapUnusable(avatarBitmap)) {
            mImageAvatar.setImageBitmap(avatarBitmap);
        }

        setRelationship();
    }

    /**
     * Joins entries as "relation-nickname" separated by two spaces and trims the trailing spaces,
     * so two entries give "R1-A  R2-B".
     */
    private void setRelationship() {
        if (AppHelper.isListEmpty(mRelationList)) {
            mTvRelationShip.setText("");
        } else {
            StringBuilder sb = new StringBuilder();
            for (UserBean userBean : mRelationList) {
                sb.append(userBean.getRelationName() + "-" + userBean.getNickName() + "  ");

            }
            mTvRelationShip.setText(sb.toString().trim());
        }
    }

    /**
     * Applies one returned edit to its view; gender comes back as "1" or "2" and any other string
     * shows as secret, which matches the int mapping in setData.
     */
    private void setChanged(int type, String result) {
        switch (type) {
            case TYPE_NICKNAME:
                mTvNickname.setText(result);
                break;

            case TYPE_AGE:
                mTvAge.setText(result);
                break;

            case TYPE_GENDER:
                String gender = "0";
                if ("1".equals(result)) {
                    gender = UiUtils.getResString(R.string.boy);
                } else if ("2".equals(result)) {
                    gender = UiUtils.getResString(R.string.girl);
                } else {
                    gender = UiUtils.getResString(R.string.secret);
                }
                mTvGender.setText(gender);
                break;

            case TYPE_LOCATION:
                mTvLocation.setText(result);
                break;

            case TYPE_SIGNATURE:
                setSignature(result);
                break;

            default:
                break;
        }
    }

    private void setSignature(String result) {
        // A blank signature hides the top title and shows the middle one. A non-blank signature
        // shows the top title and hides the middle one.
        if (!AppHelper.isBlank(result)) {
            mTvSignatureTitleTop.setVisibility(View.VISIBLE);
            mTvSignatureTitleMiddle.setVisibility(View.INVISIBLE);
            mTvSignatureLeft.setText(result);
        } else {
            mTvSignatureTitleTop.setVisibility(View.INVISIBLE);
            mTvSignatureTitleMiddle.setVisibility(View.VISIBLE);
            mTvSignatureLeft.setText("");
        }
    }

    /**
     * Holds the cover switch waiting on the confirm dialog: 0 none, 1 open the cover store (2D), 2
     * open the 3D works list. It is reset to 0 on both cancel and confirm.
     */
    public int changeType = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_button:
                dismissDialog();
                changeType = 0;
                break;
            // profileChangePending is set before the chosen screen opens. A changeType of 0 here
            // only closes the dialog.
            case R.id.confirm_button: {
                dismissDialog();
                AppHelper.profileChangePending = true;
                if (changeType == 1) {
                    startActivity(new Intent(this, CoverStoreActivity.class));
                } else if (changeType == 2) {
                    HIntent.with(this, HuabaHistroy.class).putExtra("fromType", 5).putExtra("key_type", 11)//查询3d作品
                            .putExtra("key_name", UiUtils.getResString(R.string._3d)).start();
                }
                changeType = 0;
            }
            break;

            case R.id.iv_top_bar_left:
                finish();
                break;

            case R.id.profile_avatar_root:
                showAvatarEditDialog();
                break;

            case R.id.profile_nickname_root:
                startEditActivity(TYPE_NICKNAME, AppHelper.getNicknameOrUsername());
                break;

            case R.id.profile_age_root:
                startEditActivity(TYPE_AGE, null);
                break;

            case R.id.profile_gender_root:
                startEditActivity(TYPE_GENDER, null);
                break;

            case R.id.profile_location_root:
                startEditActivity(TYPE_LOCATION, null);
                break;

            case R.id.profile_signature_root:
                String signature = SettingsPrefs.getStringPref("user_signature", "");
                startEditActivity(TYPE_SIGNATURE, signature);
                break;
            // A cover_type of 3 is taken to mean a 3D cover is in use, so picking a 2D cover asks
            // for confirmation first; otherwise the store opens at once.
            case R.id.profile_cover_root:
                if (AppUtils.openAccountRemind(this)) return;
                if (SettingsPrefs.getIntPref("cover_type", 1) == 3) {
                    showConfirmDialog("您将切换到2D封面，是否继续？", null, true);
                    changeType = 1;
                } else {
                    AppHelper.profileChangePending = true;
                    startActivity(new Intent(this, CoverStoreActivity.class));
                }
                break;
            // The reverse of the cover row: it confirms only when the current cover is not 3D,
            // then opens the works list filtered with key_type 11.
            case R.id.profile_3d_root:
                if (SettingsPrefs.getIntPref("cover_type", 1) != 3) {
                    showConfirmDialog("您将切换到3D封面，是否继续？", null, true);
                    changeType = 2;
                } else {
                    AppHelper.profileChangePending = true;
                    HIntent.with(this, HuabaHistroy.class).putExtra("fromType", 5).putExtra("key_name", UiUtils.getResString(R.string._3d))
                            .putExtra("key_type", 11)//查询3d作品
                            .start();
                }
                break;

            case R.id.profile_level_root: {
                startActivity(new Intent(this, UserLevelInfoActivity.class));
                break;
            }

            case R.id.profile_vip_root: {
                HIntent.with(this, MemberCenterActivity.class).putExtra("key_come_from", ModifyUserInfoActivity.class.getSimpleName()).start();
                break;
            }
            case R.id.profile_relation_root:
                //没有会员
                if (SettingsPrefs.getIntPref("user_is_member", 0) != 1) {
                    UiUtils.showShortToastRes(R.string.vip_privilege);
                    return;
                }

                showRelationDialog();
                break;

            case R.id.tv_edit_avatar:
                AppUtils.dismissDialogSafely(mEditAvatarDialog);
                startActivityForResult(new Intent(this, CustomAvatar.class), REQUEST_CODE_AVATAR);

                // Clears the album flag so a later avatar result is not treated as coming from the
                // album; the works and collections options do the same.
                PersonalInfoActivity.isAvatarFromAlbum = false;
                break;
            case R.id.tv_chose_from_works:
                AppUtils.dismissDialogSafely(mEditAvatarDialog);
                Intent intent = new Intent(this, HuabaHistroy.class);
                intent.putExtra("key_type", 1);
                intent.putExtra("key_name", getString(R.string.add_self_str));
                intent.putExtra("fromType", 2);
                startActivity(intent);

                AppHelper.profileChangePending = true;
                PersonalInfoActivity.isAvatarFromAlbum = false;

                break;
            case R.id.tv_chose_from_collections:
                AppUtils.dismissDialogSafely(mEditAvatarDialog);
                Intent collectionIntent = new Intent(this, PreciousCollectionsActivity.class);
                collectionIntent.putExtra("type", 5);
                collectionIntent.putExtra("choseCoverOrAvatar", 2);
                startActivity(collectionIntent);
                AppHelper.profileChangePending = true;
                PersonalInfoActivity.isAvatarFromAlbum =false;

                break;
            case R.id.tv_chose_from_album:
                AppUtils.dismissDialogSafely(mEditAvatarDialog);
                // Picking from the album needs a gold or black card; without one the VIP offer
                // dialog opens and no permissions are asked for.
                if (!VipCardCache.getInstance().isGoldOwned() && !VipCardCache.getInstance().isBlackOwned()) {
                    VipTradingActivity.showOpenVipDialog(this, 3);
                    return;
                }
                PermissionHelper permissionHelper = PermissionHelper.newInstance();
                ItemCollector<String> permissions = PermissionHelper.newPermissionList();
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // Both storage permissions are requested together, and what follows a grant or a
                // denial is left to AvatarPermissionCallback.
                permissionHelper.requestPermissions(this, permissions.getItems(), new AvatarPermissionCallback(this));
                break;

            default:
                break;
        }
    }


    /**
     * Uses the field type as the request code, so onActivityResult gets 1 to 5 back. A blank
     * source sends no "subType" extra, and the edit screen then gets only the type.
     */
    private void startEditActivity(int type, String source) {
        Intent intent = new Intent(this, EditInfoActivity.class);
        intent.putExtra("type", type);
        if (!AppHelper.isBlank(source)) {
            intent.putExtra("subType", source);
        }
        startActivityForResult(intent, type);
    }

    /**
     * Holds the last dialog shown so the option clicks in onClick can dismiss it; each call to
     * showAvatarEditDialog replaces it.
     */
    public BottomStyledDialog mEditAvatarDialog;

    /**
     * Returns without a dialog when openAccountRemind returns true. The four option views send
     * clicks back to onClick, which dismisses this dialog before acting.
     */
    private void showAvatarEditDialog() {
        if (AppUtils.openAccountRemind(this)) return;
        mEditAvatarDialog = new BottomStyledDialog(this);
        View mEditAvatarView = UiUtils.inflateLayout(this, R.layout.layout_dialog_edit_avatar);
        mEditAvatarView.findViewById(R.id.tv_edit_avatar).setOnClickListener(this);
        mEditAvatarView.findViewById(R.id.tv_chose_from_works).setOnClickListener(this);
        mEditAvatarView.findViewById(R.id.tv_chose_from_collections).setOnClickListener(this);
        mEditAvatarView.findViewById(R.id.tv_chose_from_album).setOnClickListener(this);

        mEditAvatarDialog.setContentView(mEditAvatarView);
        mEditAvatarDialog.setCancelVisible(View.GONE);
        mEditAvatarDialog.show();
    }

    /**
     * Started for a result with REQUEST_CODE_CP so the returned "list" extra can refresh the
     * relation text.
     */
    private void showRelationDialog() {
        Intent intent = new Intent(this, RelationEditActivity.class);
        startActivityForResult(intent, REQUEST_CODE_CP);
    }

}

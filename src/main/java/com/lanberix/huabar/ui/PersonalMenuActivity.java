package com.lanberix.huabar.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.HttpManager;
import com.lanberix.huabar.mode.AsyncImageLoader;
import com.lanberix.huabar.mode.BaseActivity;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.mode.WaterBitmapDownload;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.skin.SkinManager;
import com.lanberix.huabar.skin.listener.ILoaderListener;
import com.lanberix.huabar.skin.util.L;
import com.lanberix.huabar.utils.BrightUtil;
import com.lanberix.huabar.utils.PGUtil;
import com.lanberix.huabar.utils.SendToQN;
import com.lanberix.huabar.view.ImageViewCatch;
import com.lanberix.huabar.view.NoScrollListView;
import com.lanberix.huabar.view.RoundImageView;
import com.taobao.openimui.demo.FragmentTabs;
import com.taobao.openimui.sample.LoginSampleHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PersonalMenuActivity extends BaseActivity implements View.OnClickListener ,
        AdapterView.OnItemClickListener{
    private String TAG = "PersonalMenuActivity";
    private static final String SKIN_NAME = "NightModeSkin.skin";
    private static final String SKIN_DIR = Environment.getExternalStorageDirectory() + "/huaba/common/skin/";
    private static final int CODE_CHOSE_OPUS = 8;
    private static final int CODE_FOR_CLIP = 9;
    private static final int SUBTYPE = 8;
    private Button btnChangeCover;
    private ImageViewCatch ivCover;
    private ImageView ibBack;
    private RelativeLayout rlTopTip;
    private PopupWindow mPopupWindow;
    private File mClipedCoverFile;
    private File mNativeCoverFile;
    private boolean isDestory;
    private RelativeLayout rlTopClip;
    private RelativeLayout rl_cover;
    private Button btnBackCoverStore;
    private TextView mAttensionCountView;
    private TextView mFansCountView;
    private ImageView skinmode;
    private ImageView mMemberView;
    private TextView mNickNameView;
    private TextView mUserLevelView;
    private TextView mPointsView;
    private TextView mCoinsView;
    private TextView mOpusCountView;
    private RoundImageView mAvatarView;
    private PersonalMenuAdapter mAdapter;
    private int mMesssageCount;
    private int mFMessageCount;
    private String coverUrl;
    private boolean isFromCoverPreview;
    private boolean isOfficalSelected = true;
    private int mType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_menu);
        ExitApplication.getInstance().addActivity(this);
        // True unless an external (night) skin is already loaded. The skin toggle and its icon
        // depend on this.
        isOfficalSelected = SkinManager.getInstance().isExternalSkin() ? false :true;
        isFromCoverPreview = isFromCoverStore();
        registReceiver();
        initComponent();
    }

    private void registReceiver() {
        IntentFilter filterSelf = new IntentFilter("chang.have.forum.reply");
        filterSelf.addAction("chang.chat.action");
        registerReceiver(myReceiver, filterSelf);
    }

    private boolean isFromCoverStore() {
        coverUrl = getIntent().getStringExtra("coverUrl");
        return !PGUtil.isStringNull(coverUrl);
    }

    protected void setCoverBitmap(File coverFile) {
        Bitmap bitmap = BitmapFactory.decodeFile(coverFile.getAbsolutePath());
        ivCover.setImageBitmap(bitmap);
    }

    /**
     * isFromOpus skips the reload so the cover picked or clipped from a result is not overwritten
     * by the saved one. It is cleared below, so the skip lasts for one onStart pass only.
     */
    @Override
    protected void onStart() {
        initView();
        if (!isFromOpus && !isFromCoverPreview) {
            initData();
            setTopVisibility(true, false);
            setConfirmVisiBility(false);
        }
        // Opened from the cover store: the intent's coverUrl is previewed in place of the saved
        // cover.
        if (isFromCoverPreview) {
            loadCover(coverUrl);
        }

        isFromOpus = false;
        super.onStart();
    }

    /**
     * Badge counts are read again from PGUtil on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        initMessages();
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Clearing isFromClip here means the back key returns to the clip screen only while this
     * screen has stayed visible since the clip result.
     */
    @Override
    protected void onStop() {
        isFromClip = false;
        super.onStop();
    }

    /**
     * Both receivers are registered in onCreate (registReceiver and initComponent). They must stay
     * registered there to pair with these unregister calls.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(msgReceiver);
        unregisterReceiver(myReceiver);
        ExitApplication.getInstance().removeActivity(this);
        isDestory = true;
        super.onDestroy();
    }

    private void initComponent() {
        IntentFilter filterAll = new IntentFilter("chang.have.forum.reply");
        filterAll.addAction("chang.have.comment.message");
        filterAll.addAction("chang.system.action");
        filterAll.addAction("chang.chat.action");
        registerReceiver(msgReceiver, filterAll);
        rlTopTip = (RelativeLayout) findViewById(R.id.rl_top_tip);
        ibBack = (ImageView) findViewById(R.id.ib_back);
        ibBack.setOnClickListener(this);
        btnChangeCover = (Button) findViewById(R.id.btn_change_cover);
        btnChangeCover.setOnClickListener(this);
        btnBackCoverStore = (Button) findViewById(R.id.btn_back_cover_store);
        btnBackCoverStore.setOnClickListener(this);
        rl_cover = (RelativeLayout) findViewById(R.id.rl_cover);
        Button btnGoInfo = (Button) findViewById(R.id.btn_go_info);
        btnGoInfo.setOnClickListener(this);
        rlTopClip = (RelativeLayout) findViewById(R.id.rl_top_clip);
        Button btnConcelClip = (Button) findViewById(R.id.btn_concel_clip);
        btnConcelClip.setOnClickListener(this);
        Button btnConfirmClip = (Button) findViewById(R.id.btn_confirm_clip);
        btnConfirmClip.setOnClickListener(this);
        // The cover height is about 0.72 of the screen width plus 20dp. For example a 1080 px wide
        // screen gives about 780 px plus 20dp.
        int width = HuabaApplication.getmScreenWidth();
        int height = (int) (width * 0.7222222f);
        height += PGUtil.dip2px(this, 20);
        LinearLayout.LayoutParams tempParams = new LinearLayout.LayoutParams(width, height);
        rl_cover.setLayoutParams(tempParams);
        ivCover = (ImageViewCatch) findViewById(R.id.iv_cover);

        mAvatarView = (RoundImageView) findViewById(R.id.user_avatar);
        mAvatarView.setOnClickListener(this);
        mMemberView = (ImageView) findViewById(R.id.iv_member);
        mNickNameView = (TextView) findViewById(R.id.tv_nickname);
        mUserLevelView = (TextView) findViewById(R.id.tv_user_level);
        mPointsView = (TextView) findViewById(R.id.tv_points);
        mCoinsView = (TextView) findViewById(R.id.tv_coins);
        mNickNameView.setOnClickListener(this);
        mUserLevelView.setOnClickListener(this);
        mPointsView.setOnClickListener(this);
        mCoinsView.setOnClickListener(this);
        mOpusCountView = (TextView) findViewById(R.id.tv_opus_count);

        mAttensionCountView = (TextView) findViewById(R.id.tv_attension_count);
        mFansCountView = (TextView) findViewById(R.id.tv_fans_count);
        // The empty header and footer shift click positions by one (see onItemClick), so the
        // header maps to -1 and the footer to 8, which startPage ignores.
        NoScrollListView lvMain = (NoScrollListView)findViewById(R.id.lv_personal_page);
        lvMain.addFooterView(new ViewStub(this));
        lvMain.addHeaderView(new ViewStub(this));
        mAdapter = new PersonalMenuAdapter();
        lvMain.setAdapter(mAdapter);
        lvMain.setOnItemClickListener(this);
        lvMain.setFocusable(false);
        skinmode = (ImageView) findViewById(R.id.skinmode);
        skinmode.setOnClickListener(this);
        setSkinmodeImageNotSetBright(isOfficalSelected);


        // Local cover copy, named per user by PGUtil.getNameFromJID(). Both writeCover2Local
        // overloads write to this path.
        mNativeCoverFile = new File(ImageClipActivity.bgFolder, "/cover_"
                + PGUtil.getNameFromJID());
    }

    private void initView() {
        String nickname = PGUtil.getNickName();
        mNickNameView.setText(nickname);
        int isMember = HuabaApplication.mSettings.getInt("user_is_member", 0);
        if (isMember == 1) {
            mMemberView.setVisibility(View.VISIBLE);
        } else {
            mMemberView.setVisibility(View.INVISIBLE);
        }
        int level = HuabaApplication.mSettings.getInt("my_grade", 0);
        mUserLevelView.setText("LV" + level);
        int pointCount = HuabaApplication.mSettings.getInt("my_points", 0);
        int coinsCount = HuabaApplication.mSettings.getInt("my_coins", 0);
        mPointsView.setText(pointCount + "");
        mCoinsView.setText(coinsCount + "");

        int mOpusNums = HuabaApplication.mSettings.getInt("note_num", 0);
        mOpusCountView.setText(getResources().getString(R.string.opus)
                + (mOpusNums <= 0 ? 0 : mOpusNums) + "");
        mAttensionCountView.setText(getResources().getString(
                R.string.menu_attention)
                + "\n"
                + HuabaApplication.mSettings.getInt("follow_num", 0));
        mFansCountView.setText(getResources().getString(R.string.fans_str) + "\n"
                + HuabaApplication.mSettings.getInt("fans_num", 0));
        setAvatar();
    }


    private void initMessages() {
        mMesssageCount = getSystemMessageCount();
        mFMessageCount = getChatMessageCount();
    }

    private void initData() {
        String cover_url = HuabaApplication.mSettings.getString("cover_url", "");
        if (!TextUtils.isEmpty(cover_url)) {
            loadCover(cover_url);
        }
    }

    /**
     * clear shows or hides the top tip bar and keeps its space; tiny shows the clip confirm bar or
     * removes it from the layout.
     */
    private void setTopVisibility(boolean clear, boolean tiny) {
        rlTopTip.setVisibility(clear ? View.VISIBLE : View.INVISIBLE);
        rlTopClip.setVisibility(tiny ? View.VISIBLE : View.GONE);
    }

    /**
     * Forum, comment and system actions refresh the system badge (message 0) and pass the
     * "addfriend" extra as arg1. The chat action refreshes the chat badge (message 1).
     */
    BroadcastReceiver msgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("chang.have.forum.reply".equals(action) || "chang.have.comment.message".equals(action) || "chang.system.action".equals(action)) {
                Message message = Message.obtain();
                message.what = 0;
                message.arg1 = intent.getIntExtra("addfriend", 0);
                mHandler.sendMessage(message);

            } else if ("chang.chat.action".equals(action)) {
                mHandler.sendEmptyMessage(1);
            }
        }
    };

    /**
     * Also listens for the chat action, but only redraws the list without re-reading the counts.
     */
    BroadcastReceiver myReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("chang.chat.action".equals(action) && mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * The chat count is not capped here; the adapter shows "99+" from 100 up.
     */
    private int getChatMessageCount() {
        return PGUtil.unReadCount;
    }

    /**
     * Sum of the system, forum reply and comment counts, capped at 99. For example 60 + 30 + 20 =
     * 110 shows 99. A zero or negative sum is returned as it is, and the adapter hides the badge
     * for it.
     */
    private int getSystemMessageCount() {
        int systemSize = PGUtil.systemNum;
        int fSize = PGUtil.forumReplyNum;
        int cSize = PGUtil.commentNum;
        int allSize = systemSize + fSize + cSize;
        return (allSize <= 99 || allSize <= 0) ? allSize : 99;
    }

    private void showOrDismiss(boolean relacePro) {

        if (relacePro) {
            mFMessageCount = getChatMessageCount();
            mAdapter.notifyDataSetChanged();
        } else {
            mMesssageCount = getSystemMessageCount();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The loader can return a bitmap at once or later through the callback; both paths must do the
     * same work. In preview mode the cover is only shown with the back-to-store button and is
     * never written as the user's own cover.
     */
    private void loadCover(String cover_url) {
        if (!TextUtils.isEmpty(cover_url)) {
            PGUtil.showProgressDialog(this, mHandler, R.string.loading);

            int width = HuabaApplication.getmScreenWidth();
            int height = PGUtil.dip2px(this, 265);
            Bitmap bitmap = WaterBitmapDownload.getInstance().loadBitmap(this,
                    cover_url,
                    new WaterBitmapDownload.ImageCallBack() {
                        @Override
                        public void imageLoad(Bitmap bitmap) {
                            if (bitmap != null && !bitmap.isRecycled()) {
                                ivCover.setImageBitmap(bitmap);
                                if (!isFromCoverPreview) {
                                    writeCover2Local(bitmap);
                                } else
                                    setConfirmVisiBility(true);
                            }
                            // Posted even when the bitmap is null or recycled, so the progress
                            // dialog shown above is always closed.
                            mHandler.sendEmptyMessage(1000);
                        }
                    }, width, height);
            if (bitmap != null) {
                ivCover.setImageBitmap(bitmap);
                if (!isFromCoverPreview) {
                    writeCover2Local(bitmap);
                } else
                    setConfirmVisiBility(true);
                mHandler.sendEmptyMessage(1000);
            }

        }
    }

    /**
     * true is cover-store preview mode: only the back-to-store button is shown. false is normal
     * mode.
     */
    protected void setConfirmVisiBility(boolean confirm) {
        if (confirm) {
            btnChangeCover.setVisibility(View.GONE);
            ibBack.setVisibility(View.GONE);
            btnBackCoverStore.setVisibility(View.VISIBLE);
        } else {
            btnChangeCover.setVisibility(View.VISIBLE);
            ibBack.setVisibility(View.VISIBLE);
            btnBackCoverStore.setVisibility(View.GONE);
        }
    }

    /**
     * Overwrites the local cover with a JPEG at quality 100. On failure the old file is left as it
     * is and no error is shown.
     */
    private void writeCover2Local(Bitmap bitmap) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mNativeCoverFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                }
            }
        }

    }

    private void writeCover2Local(File tempCoverFile) {
        tempCoverFile.renameTo(mNativeCoverFile);

    }

    /**
     * The view shows the bitmap from PGUtil.copy, kept in mAvatarBitmap, because the loaded bitmap
     * is passed to PGUtil.clearBmp right after. A null or recycled result shows the default
     * avatar.
     */
    public void setAvatar() {
        String avatar_url = HuabaApplication.mSettings.getString("user_url", "");
        Bitmap bitmap = AsyncImageLoader.getInstance().loadDrawable(avatar_url, new AsyncImageLoader.ImageCallBack() {
            @Override
            public void imageLoad(Bitmap bitmap) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    mAvatarBitmap = PGUtil.copy(PersonalMenuActivity.this, bitmap, false);
                    PGUtil.clearBmp(bitmap);
                    mAvatarView.setImageBitmap(mAvatarBitmap);
                } else {
                    mAvatarView.setImageResource(R.drawable.nml_avatar_small);
                }
            }

        });
        if (bitmap != null && !bitmap.isRecycled()) {
            mAvatarBitmap = PGUtil.copy(this, bitmap, false);
            PGUtil.clearBmp(bitmap);
            mAvatarView.setImageBitmap(mAvatarBitmap);
        } else {
            mAvatarView.setImageResource(R.drawable.nml_avatar_small);
        }

    }

	private String getSdPath() {
		File sdDir = null;
        String sdStatus = Environment.getExternalStorageState();
        if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {// 判断sd卡是否存在
        	sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
           if (sdDir.canWrite()) {// 判断sd卡是否可写
        	   return sdDir.getPath();
           } else {
        	   return null;
           }
        } else {
        	return null;
        }

	}

	Bitmap mAvatarBitmap;


    /**
     * Toggles between the default and the night skin. isOfficalSelected false means the night skin
     * is loaded, so a click restores the default. The progress dialog from the click is closed by
     * setSkinmodeImage, onFailed or the missing skin file branch.
     */
    private void onSkinSetClick() {
        openSkinAssets();
        if(!isOfficalSelected) {
            SkinManager.getInstance().restoreDefaultTheme();
            Toast.makeText(PersonalMenuActivity.this, R.string.change_skin_succeed, Toast.LENGTH_SHORT).show();
            isOfficalSelected = true;
            setSkinmodeImage(isOfficalSelected);
        } else {
            File skinFile = new File(SKIN_DIR+SKIN_NAME);
            boolean iscopy = HuabaApplication.mSettings.getBoolean("is_copy_night", false);
            // The skin is copied again when the file is missing or the copy flag was never set.
            if (!skinFile.exists() || !iscopy)
                copyNightSkinToFolder();

            if (skinFile != null)
                if (skinFile.exists()) {
                    SkinManager.getInstance().load(skinFile.getAbsolutePath(), new ILoaderListener() {
                        @Override
                        public void onStart() {
                            L.e("startloadSkin");
                        }

                        @Override
                        public void onSuccess() {
                            L.e("loadSkinSuccess");
                            Toast.makeText(PersonalMenuActivity.this, R.string.change_skin_succeed, Toast.LENGTH_SHORT).show();
                            isOfficalSelected = false;
                            setSkinmodeImage(isOfficalSelected);
                        }

                        @Override
                        public void onFailed() {
                            L.e("loadSkinFail");
                            Toast.makeText(PersonalMenuActivity.this, R.string.change_skin_failed, Toast.LENGTH_SHORT).show();
                            PGUtil.dismissProgressDialog();
                        }
                    });
                } else {
                    Toast.makeText(PersonalMenuActivity.this, getResources().getString(R.string.please_check) + SKIN_DIR + getResources().getString(R.string.is_exists), Toast.LENGTH_SHORT).show();
                    PGUtil.dismissProgressDialog();
                }
        }
    }

    /**
     * Copies the asset again when its size differs from the file on disk, so a changed asset
     * replaces an old copy. available() is taken as the full asset size.
     */
    private void openSkinAssets() {
        try {
            InputStream in= getAssets().open("NightModeSkin.skin");
            int size;
            try {
                size = in.available();
            } finally {
                in.close();
            }
            File skinFile = new File(SKIN_DIR+SKIN_NAME);
            if (size != skinFile.length())
                copyNightSkinToFolder();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces SKIN_DIR/SKIN_NAME with the asset, read in one read of available() bytes.
     * is_copy_night is set in finally, so it is set even when the copy threw.
     */
    private void copyNightSkinToFolder() {
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            File desFile = new File(SKIN_DIR);
            if (!desFile.exists())
                desFile.mkdirs();
            File targetFile = new File(SKIN_DIR+SKIN_NAME);
            if (targetFile.exists())
                targetFile.delete();
            targetFile.createNewFile();
            bis = new BufferedInputStream(getResources().getAssets().open(SKIN_NAME));
            bos = new BufferedOutputStream(new FileOutputStream(targetFile, false));
            byte[] buff = new byte[bis.available()];
            if (bis.read(buff) != -1) {
                bos.write(buff);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bis != null)
                    bis.close();
                if (bos != null) {
                    bos.flush();
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            HuabaApplication.mSettings.edit().putBoolean("is_copy_night", true).commit();
        }

    }

    /**
     * The icon shows the mode a click switches to: moon under the default skin, sun under the
     * night skin. skin_mode is saved as 0 for default and 1 for night.
     */
    private void setSkinmodeImage(boolean isOffical){
        PGUtil.dismissProgressDialog();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if(isOffical) {
            skinmode.setImageResource(R.drawable.mode_moon);
        }else {
            skinmode.setImageResource(R.drawable.mode_sun);
        }

        HuabaApplication.mSettings.edit().putInt("skin_mode",isOffical ? 0 : 1).commit();
        boolean brightness = HuabaApplication.mSettings.getBoolean("screen_bright_system", false);
        // When brightness follows the system, the current brightness is kept. Otherwise it is
        // fixed at 0.3 for the default skin and 0.15 for the night skin, and saved as
        // screen_bright.
        if(brightness){
            lp.screenBrightness = BrightUtil.getInstance().getCurrBrightness(this);
        }else {
            if(isOffical) {
                lp.screenBrightness = 0.3f;
            }else {
                lp.screenBrightness = 0.15f;
            }
        }

        getWindow().setAttributes(lp);
        HuabaApplication.mSettings.edit().putFloat(
                "screen_bright", lp.screenBrightness).commit();

    }

    /**
     * Used at start-up to match the icon to the loaded skin without touching the window brightness
     * or preferences.
     */
    private void setSkinmodeImageNotSetBright(boolean isOffical){
        PGUtil.dismissProgressDialog();
        if(isOffical) {
            skinmode.setImageResource(R.drawable.mode_moon);
        }else {
            skinmode.setImageResource(R.drawable.mode_sun);
        }
    }

    @Override
    public void onBackPressed() {
        if (isFromClip) {
            backToClip();
        } else
            super.onBackPressed();
    }

    /**
     * The clip screen is opened again with "fromPreview", and its result comes back under
     * CODE_FOR_CLIP.
     */
    private void backToClip() {
        if (mClipedCoverFile != null)
            mClipedCoverFile = null;
        Intent intent = new Intent(this, ImageClipActivity.class);
        intent.putExtra("fromPreview", true);
        startActivityForResult(intent, CODE_FOR_CLIP);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_change_cover:
                showPopUpWindow(v);
                break;
            case R.id.btn_back_cover_store:

                finish();
                break;
            case R.id.btn_concel_clip:
                backToClip();
                break;
            // Sends the clipped cover to SendToQN. The result arrives as message 100, then 50.
            case R.id.btn_confirm_clip:
                isFromOpus = false;
                isFromClip = false;
                PGUtil.showProgressDialog(this, mHandler, R.string.changing_cover);
                send2QN(mClipedCoverFile);
                break;
            case R.id.btn_go_info:
            case R.id.user_avatar:
            case R.id.tv_nickname:
                Intent intent = new Intent(this,
                        AccountSettings.class);
                startActivity(intent);
                break;
            // Runs the skin change through the handler, so this click returns before the skin work
            // starts.
            case R.id.skinmode:
                PGUtil.showProgressDialog(this, mHandler, R.string.load_skin);
                mHandler.sendEmptyMessage(3);
                break;
            case R.id.tv_points:
                intent = new Intent(this, BuyPointActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_coins:
                intent = new Intent(this, BuyHuabiActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_from_opus:
                if (mPopupWindow != null)
                    mPopupWindow.dismiss();
                choseFromOpus();
                break;
            case R.id.tv_from_store:
                if (mPopupWindow != null)
                    mPopupWindow.dismiss();
                goToCoverStore(false);
                break;
            default:
                break;
        }
    }

    private void goToCoverStore(boolean isFromSetting) {
        Intent intent = new Intent(PersonalMenuActivity.this,
                CoverStoreActivity.class);
         startActivity(intent);
    }

    private void showFreeDialog() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle(R.string.haubi_free);
        View mFreeContent = LayoutInflater.from(this).inflate(
                R.layout.free_huabi_dialog, null);
        TextView tvFree = (TextView) mFreeContent.findViewById(R.id.free_content);
        Button mConfirmBtn = (Button) mFreeContent.findViewById(R.id.confirm_button);
        String str = getString(R.string.how_free_content,
                "<font color='#fbc531' size='40px'>1</font>",
                "<font color='#fbc531'>5</font>");
        tvFree.setText(Html.fromHtml(str));
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(mFreeContent);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void showPopUpWindow(View view) {
        View windowView = LayoutInflater.from(this).inflate(
                R.layout.layout_pop_window, null);
        TextView mFromOpus = (TextView) windowView.findViewById(R.id.tv_from_opus);
        TextView mFromStore = (TextView) windowView.findViewById(R.id.tv_from_store);
        mFromOpus.setOnClickListener(this);
        mFromStore.setOnClickListener(this);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        mPopupWindow = new PopupWindow(windowView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The background drawable lets the popup close on an outside touch together with
        // setOutsideTouchable.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAtLocation(view, Gravity.TOP | Gravity.RIGHT,
                PGUtil.dip2px(this, 10), PGUtil.dip2px(this, 33));

    }

    private boolean isFromClip = false;
    boolean isFromOpus = false;

    /**
     * CODE_CHOSE_OPUS leads to the clip screen and CODE_FOR_CLIP returns from it. Both set
     * isFromOpus so the next onStart keeps the shown cover instead of reloading it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    final Intent data) {

        switch (requestCode) {
            case CODE_CHOSE_OPUS:
                isFromOpus = true;
                if (resultCode == RESULT_OK && data != null) {
                    Note mNote = data.getParcelableExtra("note");
                    if (mNote != null) {
                        String path = mNote.getNailPath();
                        isFromClip = false;
                        start2Clip(path);
                    }
                }
                break;
            case CODE_FOR_CLIP:
                // "cancel" false means the user came from a finished clip, which makes the back
                // key return to the clip screen (see onBackPressed).
                boolean cancel = data.getBooleanExtra("cancel", true);
                isFromClip = cancel ? false : true;
                isFromOpus = true;
                // resultCode 0 (RESULT_CANCELED) restores the saved local cover and the normal top
                // bar.
                if (resultCode == 0) {
                    setTopVisibility(true, false);
                    setCoverBitmap(mNativeCoverFile);
                    return;
                } else if (!getLocalBitmap()) {
                    PGUtil.showToast(this, R.string.data_wrong_try);
                    return;
                } else {
                    // Only resultCode 2 switches to the confirm/cancel clip bar; other success
                    // codes leave the view as it is.
                    if (resultCode == 2) {
                        setCoverBitmap(mClipedCoverFile);
                        setTopVisibility(false, true);
                    }
                }

                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showAlertDialog() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setTitle(R.string.reminder);
        View mContent = View.inflate(this, R.layout.two_button_dialog, null);
        TextView mContentTV = (TextView) mContent
                .findViewById(R.id.delete);
        Button cancel = (Button) mContent.findViewById(R.id.cancel_button);
        Button confrim = (Button) mContent.findViewById(R.id.confirm_button);
        mContentTV.setText(R.string.sure_to_use);
        cancel.setOnClickListener(this);
        confrim.setOnClickListener(this);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialogInterface) {
                initData();
            }
        });
        dialog.setContentView(mContent);
        dialog.show();
    }

    /**
     * True only when the name in temp_cover_name is non-empty and that file exists in
     * ImageClipActivity.bgFolder. An empty name leaves mClipedCoverFile unchanged.
     */
    private boolean getLocalBitmap() {
        String filename = HuabaApplication.mSettings.getString(
                "temp_cover_name", "");
        if (!TextUtils.isEmpty(filename)) {
            mClipedCoverFile = new File(ImageClipActivity.bgFolder, filename);
            if (mClipedCoverFile.exists())
                return true;
        }
        return false;
    }

    /**
     * Handler for upload, cover-load and badge messages. 100 carries the uploaded cover URL, 50 is
     * the answer to the profile change, 1000 closes the progress dialog, 0 and 1 refresh the
     * message badges and 3 toggles the skin.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The second step of a cover change. arg1 == 8 matches SUBTYPE sent by
                // upLoadUrl2Server and arg2 == 1 is success. Any other result falls through to the
                // failure toast below.
                case 50:
                    // Messages that arrive after onDestroy are ignored, so no views or preferences
                    // are touched once the activity is gone.
                    if (!isDestory) {
                        if (msg.arg1 == 8 && msg.arg2 == 1) {
                            // qn_cover_url was stored when the upload URL arrived (case 100). It
                            // becomes cover_url only here, then is cleared, so a failed change
                            // never replaces the saved cover.
                            String cover_url = HuabaApplication.mSettings
                                    .getString("qn_cover_url", "");
                            if (!TextUtils.isEmpty(cover_url)) {
                                HuabaApplication.mSettings.edit()
                                        .putString("cover_url", cover_url).commit();
                                HuabaApplication.mSettings.edit()
                                        .putString("qn_cover_url", "").commit();
                                // Renaming moves the clipped file to mNativeCoverFile, so the
                                // reference is dropped: the file is no longer at its old path.
                                if (mClipedCoverFile != null) {
                                    writeCover2Local(mClipedCoverFile);
                                    mClipedCoverFile = null;
                                }
                                setTopVisibility(true, false);
                                setCoverBitmap(mNativeCoverFile);
                                PGUtil.dismissProgressDialog();
                                PGUtil.showToast(PersonalMenuActivity.this, R.string.change_cover_success);
                                // This break leaves the switch and skips the failure branch that
                                // follows.
                                break;
                            }
                        }
                        setTopVisibility(true, false);
                        PGUtil.showToast(PersonalMenuActivity.this,
                                R.string.upload_avatar_failed);
                        PGUtil.dismissProgressDialog();
                    }
                    break;
                // The first step of a cover change: the URL from the SendToQN upload is sent to
                // the server with mType, and is kept until case 50 confirms it. An empty URL ends
                // the flow here.
                case 100:
                    if (!isDestory) {
                        String url = (String) msg.obj;
                        if (!TextUtils.isEmpty(url)) {
                            upLoadUrl2Server(url, mType);
                            HuabaApplication.mSettings.edit()
                                    .putString("qn_cover_url", url).commit();
                        } else {
                            setTopVisibility(true, false);
                            PGUtil.showToast(PersonalMenuActivity.this,
                                    R.string.change_cover_failed);
                        }
                    }
                    break;
                case 200:
                    PGUtil.showToast(PersonalMenuActivity.this,
                            R.string.data_fail);
                    break;
                case 1000:
                    PGUtil.dismissProgressDialog();
                    // Drops any queued 1000s so the sync and async paths of loadCover don't
                    // dismiss twice.
                    removeMessages(1000);
                    break;
                case 0:
                    showOrDismiss(false);
                    if (msg.arg1 == 1)
                        PGUtil.showToast(PersonalMenuActivity.this, R.string.req_content3);
                    break;
                case 1:
                    showOrDismiss(true);
                    break;
                case 3:
                    onSkinSetClick();
                    break;

            }
        }

    };

    private void send2QN(File file) {
        SendToQN.getInstance().upLoad(PersonalMenuActivity.this, mHandler,
                Uri.fromFile(file));
    }

    public void upLoadUrl2Server(String qn_url, int type) {
        HttpManager.getInstance().changeInfo(mHandler, SUBTYPE, qn_url, type);
    }

    private void start2Clip(String url) {
        Intent intent = new Intent(this, ImageClipActivity.class);
        intent.putExtra("url", url);
        startActivityForResult(intent, CODE_FOR_CLIP);
    }

    public void upLoadCover2Server(String qn_url, int type) {
        HttpManager.getInstance().changeInfo(mHandler, SUBTYPE, qn_url, type);
    }

    /**
     * Same screen as menu row 0, but with from_menu and a result, so the chosen note comes back to
     * onActivityResult as the cover source.
     */
    private void choseFromOpus() {
        Intent intent = new Intent(this, HuabaHistroy.class);
        intent.putExtra("key_type", 1);
        intent.putExtra("key_name", getString(R.string.add_self_str));
        intent.putExtra("from_menu", true);
        startActivityForResult(intent, CODE_CHOSE_OPUS);
    }

    /**
     * position is the adapter index, 0..7, in the order of iconResId and desResId. Values outside
     * that range do nothing.
     */
    private void startPage(int position) {
        switch (position) {
            case 0:
                Intent intent = new Intent(this, HuabaHistroy.class);
                intent.putExtra("key_type", 1);
                intent.putExtra("key_name", getString(R.string.add_self_str));
                startActivity(intent);
                break;
            case 1:
                intent = new Intent(this, MyBookListActivity.class);
                intent.putExtra("type", 6);
                intent.putExtra("activityname", getResources().getString(R.string.my_book));
                intent.putExtra("showmode", 0);
                startActivity(intent);
                break;
            case 2:
                startActivity(new Intent(this, ForumCollectActivity.class));
                break;
            case 3:
                intent = new Intent(this, MessageList.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case 4:
                // The IM kit is set up on demand. If it is still null, the chat screen is not
                // opened.
                if(LoginSampleHelper.getInstance().getIMKit() == null){
                    LoginSampleHelper.getInstance().initYWKit();
                }

                if(LoginSampleHelper.getInstance().getIMKit() == null){
                    PGUtil.showToast(PersonalMenuActivity.this, R.string.net_connect_failed);
                    break;
                }
                startActivity(new Intent(this, FragmentTabs.class));
                break;
            case 5:
                intent = new Intent(this, AttentionPersonListActivity.class);
                intent.putExtra("menu",true);
                startActivity(intent);
                break;
            case 6:
                startActivity(new Intent(this, MyFansActivity.class));
                break;
            case 7:
                startActivity(new Intent(this, SystemHelp.class));
                break;
        }
    }

    /**
     * iconResId and desResId are parallel and must keep the same length and order. getCount uses
     * iconResId, row 3 is messages, row 4 is friends/chat, and startPage follows the same order.
     */
    private int[] iconResId = {R.drawable.menu_myopus, R.drawable.menu_mybook, R.drawable.menu_mycollect, R.drawable.menu_mymessage,
            R.drawable.menu_myfriend, R.drawable.menu_myattention, R.drawable.menu_myfans, R.drawable.menu_mysettings};

    private int[] desResId = {R.string.my_note, R.string.my_book, R.string.black_collect_str, R.string.my_message,
            R.string.menu_my_friend, R.string.my_attention, R.string.my_fans, R.string.my_settings};

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list has a header view, so shift the position by one
        int realPos =position-1;
        startPage(realPos);
        // Clears the message badge at once on tap; the count comes back from PGUtil on the next
        // refresh.
        if(realPos == 3){
            TextView tvCount = (TextView)view.findViewById(R.id.tv_count);
            tvCount.setText("");
            tvCount.setVisibility(View.GONE);
        }
    }

    static class ViewHolder {
        ImageView ivFunc;
        TextView tvFunc;
        TextView tvCount;
    }

    class PersonalMenuAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return iconResId.length;
        }

        @Override
        public Object getItem(int position) {
            return iconResId[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Every branch sets tvCount visibility, because recycled rows keep the state of the row
         * they last showed. Rows without a count use INVISIBLE and keep their space; empty badges
         * use GONE.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = null;
            ViewHolder holder = null;
            if (convertView == null) {
                view = View.inflate(PersonalMenuActivity.this, R.layout.list_item_personal_menu, null);
                holder = new ViewHolder();
                holder.ivFunc = (ImageView)view.findViewById(R.id.iv_func);
                holder.tvFunc = (TextView)view.findViewById(R.id.tv_func);
                holder.tvCount = (TextView)view.findViewById(R.id.tv_count);
                view.setTag(holder);

            } else {
                view = convertView;
                holder = (ViewHolder)view.getTag();
            }
            holder.ivFunc.setImageResource(iconResId[position]);
            holder.tvFunc.setText(desResId[position]);

            if(position==3){
                //系统
                if(mMesssageCount>0){
                    holder.tvCount.setVisibility(View.VISIBLE);
                    holder.tvCount.setText("" + mMesssageCount);
                }else{
                    holder.tvCount.setText("");
                    holder.tvCount.setVisibility(View.GONE);
                }
            }else if(position==4){
                // Counts of 100 or more show "99+"; the system count in row 3 is already capped at
                // 99.
                if (mFMessageCount > 0) {
                    holder.tvCount.setVisibility(View.VISIBLE);
                    if (mFMessageCount < 100) {
                        holder.tvCount.setText(mFMessageCount + "");
                    } else {
                        holder.tvCount.setText("99+");
                    }
                } else {
                    holder.tvCount.setText("");
                    holder.tvCount.setVisibility(View.GONE);
                }
            }else{
                holder.tvCount.setVisibility(View.INVISIBLE);
            }

            return view;
        }
    }


    private class HelperDialog extends Dialog {
        protected View contentView;
        private Context mContext;
        private TextView title;
        private LayoutInflater inflater;

        protected HelperDialog(Context context, boolean cancelable,
                               DialogInterface.OnCancelListener cancelListener) {
            super(context, cancelable, cancelListener);
        }

        public HelperDialog(Context context, int theme) {
            super(context, theme);
            commonOperate(context);
        }

        public HelperDialog(Context context) {
            super(context, R.style.theme_dialog_alert);
            commonOperate(context);
        }

        private void commonOperate(Context context) {
            mContext = context;
            inflater = LayoutInflater.from(mContext);
            contentView = inflater.inflate(
                    R.layout.helper_content_layout, null);
            int width = (int) (HuabaApplication.getmScreenWidth() * 0.8);
            int height = (int) (HuabaApplication.getmScreenHeight() * 0.8);
            contentView.setMinimumWidth(width);
            contentView.setMinimumHeight(height);
            String mHelpContent = PersonalMenuActivity.this.getResources().getString(
                    R.string.helper_text_des);
            TextView contentTv = (TextView) contentView
                    .findViewById(R.id.helper_content_text);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentTv
                    .getLayoutParams();
            params.width = width;
            contentTv.setLayoutParams(params);
            contentTv.setText(mHelpContent);

            Button confirmBtn = (Button) contentView
                    .findViewById(R.id.confirm_button);
            confirmBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View clickedView) {
                    dismiss();
                }
            });

            title = (TextView) contentView.findViewById(R.id.common_title);
            title.setText(R.string.toast_str);
        }

        /**
         * 设置自定义头部的背景色
         *
         * @param color
         */
        public void setHeaderViewBackGround(int color) {
            title.setBackgroundColor(color);
        }

        /*
         * @param titleId 传入0表示让头部title消失
         */
        @Override
        public void setTitle(int titleId) {
            if (titleId == 0) {
                title.setVisibility(View.INVISIBLE);
            } else if (titleId != -1) {
                title.setText(titleId);
            }
        }

        public void setTitle(String titleStr) {
            if (PGUtil.isStringNull(titleStr)) {
                title.setVisibility(View.INVISIBLE);
            } else {
                title.setText(titleStr);
            }
        }

        @Override
        public void setContentView(View view) {
            super.setContentView(contentView);
        }

    }
}

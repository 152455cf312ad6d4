/*
 * Shows the end-of-battle result card as a non-cancelable dialog fragment: the room name, a
 * subject line built from the time limit, a result image loaded from the "url" argument and
 * today's date. onStart sizes the image and the card from the screen height. Save writes the card
 * to the IM save folder under a fresh timestamped name. Share reuses one file per dialog instance
 * in the share folder, writes it first if it is absent, then opens the share sheet. Both writes
 * run as a SaveBattleResultTask on FileUtils.execute and report through callbacks that hold this
 * dialog.
 */
package com.lanberix.huabar.new_version.view.dialog3;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.file.FileUtils;
import core.shared.app.ui.utils.ImageLoadHelper;
import com.lanberix.huabar.new_version.utils.GeneralUtils;
import com.lanberix.huabar.new_version.utils.ResourceHelper;
import lib.app.main.ui.view.dialog.SaveBattleResultTask;
import lib.app.main.ui.view.dialog.SaveResultCallback;
import lib.app.main.ui.view.dialog.ShareResultCallback;
import lib.app.main.ui.view.dialog.ShareCompleteListener;
import lib.app.main.utils.FileNameUtils;
import lib.app.main.utils.ViewUtils;
import app.im.chat.room.ImInstance;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.BitmapAttrs;
import com.lanberix.huabar.new_version.utils.ShareApi;
import com.lanberix.openglnew.grouppainting.interfaces.IBattleResultSaveCallback;

import java.io.File;

/**
 * 功能: 本场战斗结束的战绩弹框
 **/
public class GroupPaintingBattleResultDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Argument key for the int time limit that is formatted into the subject line.
     */
    public static final String KEY_TIME_LIMIT = "timeLimit";
    /**
     * Argument key for the room name, which passes through GeneralUtils.convertText before
     * display.
     */
    public static final String KEY_ROOM_NAME = "roomName";
    public TextView mTvRoomName;
    public TextView mTvBattleSubject;
    public SimpleDraweeView ivBattleImage;
    //内容的根布局
    public View mBattleContentRoot;

    //按照固定的宽高比 调整图片尺寸
    public final float mImageHeightRatio = 0.5862069f;
    /**
     * Image width is the image height times this factor.
     */
    public final float mImageSizeRatio = 0.5625f;            //固定的比例，使图片能显示完整

    /**
     * Fixed when the dialog is constructed, so every share from this instance targets the same
     * file and reuses it once it has been written.
     */
    public final String mShareImageFileName = System.currentTimeMillis() + "screen.png";

    /**
     * Platform codes passed unchanged to ShareApi.ShareBuilder.setPlatforms.
     */
    public final int[] mShareItems = new int[]{5, 8, 6, 7, 9};

    /**
     * While true, a save click only shows the busy toast.
     */
    public boolean isSaving;
    /**
     * Set only when a share must first write its image; while true, share clicks only show the
     * busy toast.
     */
    public boolean isSharing;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_group_painting_battle_result, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Views are wired from the arguments first. Then both the fragment and its dialog are made
        // non-cancelable, including outside touches, which leaves the close icon as the user's way
        // out. The window gets no title and a transparent background.
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        setCancelable(false);
        Dialog dialog = getDialog();
        // Without a dialog or window, the remaining window setup is skipped.
        if (null == dialog) {
            return;
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (null == window) {
            return;
        }
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    private void initView(View view) {
        mBattleContentRoot = ViewUtils.findView(R.id.root_battle_content, view);
        mBattleContentRoot.setDrawingCacheEnabled(true);

        mTvRoomName = ViewUtils.findView(R.id.tv_room_name, view);

        View closeIcon = ViewUtils.findView(R.id.iv_close_dialog, view);
        closeIcon.setOnClickListener(this);
        mTvBattleSubject = ViewUtils.findView(R.id.tv_battle_subject, view);
        TextView tvBattleDate = ViewUtils.findView(R.id.tv_battle_date, view);
        TextView tvShareResult = ViewUtils.findView(R.id.tv_share_battle_result, view);
        TextView tvSaveResult = ViewUtils.findView(R.id.tv_save_battle_result, view);
        ivBattleImage = ViewUtils.findView(R.id.iv_battle_image, view);

        Bundle arguments = getArguments();
        // Without arguments, setup stops here: the labels keep their layout text, no image loads,
        // and save and share get no click listener, so only close responds.
        if (null == arguments || arguments.isEmpty()) {
            return;
        }
        mTvRoomName.setText(GeneralUtils.convertText(arguments.getString(KEY_ROOM_NAME)));
        mTvBattleSubject.setText(ResourceHelper.getString(R.string._battle_result_souvenir, arguments.getInt(KEY_TIME_LIMIT)));
        String ofUrl = arguments.getString("url");
        ImageLoadHelper.loadImage(ivBattleImage, ImageLoadHelper.convertUrl(ofUrl));
        // The date shows when the dialog was built, not when the battle ended.
        tvBattleDate.setText(FileNameUtils.formatTime(System.currentTimeMillis(), "yyyy年MM月dd日"));

        tvSaveResult.setOnClickListener(this);
        tvShareResult.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart, which shows the dialog, so the window width set at the end
        // applies to a live window and the views already exist.
        resizeContentView();
    }

    private void resizeContentView() {
        //调整根布局尺寸
        float height = ResourceHelper.getScreenHeight() * mImageHeightRatio;
        //图片的宽高各增加了2个像素
        //图片适当留白调整
        int imageWidth = Math.round(height * mImageSizeRatio + 2);
        int imageHeight = Math.round(height + 2);

        // Adds 40 dp of padding on each side of the image.
        int bgWidth = imageWidth + ResourceHelper.dp2px(40) * 2;

        ViewGroup.LayoutParams ivParams = ivBattleImage.getLayoutParams();
        ivParams.width = imageWidth;
        ivParams.height = imageHeight;
        ivBattleImage.setLayoutParams(ivParams);

        ViewGroup.LayoutParams rootParams = mBattleContentRoot.getLayoutParams();
        rootParams.width = bgWidth;
        mBattleContentRoot.setLayoutParams(rootParams);

        // The view sizes above apply even when there is no dialog; only the window width needs
        // one.
        Dialog dialog = getDialog();
        if (null == dialog) {
            return;
        }
        Window window = dialog.getWindow();
        if (null == window) {
            return;
        }
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Window width matches the card width, so the dialog spans the card horizontally; the
        // height is left as it is.
        windowParams.width = bgWidth;
        window.setAttributes(windowParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close_dialog:
                //关闭本弹框
                dismiss();
                break;
            case R.id.tv_share_battle_result:
                // Only one share write runs at a time; a repeat click during the write gets the
                // busy toast.
                if (isSharing) {
                    ResourceHelper.showToast(R.string.handling);
                    return;
                }
                shareBattleResult();
                break;
            case R.id.tv_save_battle_result:
                if (isSaving) {
                    ResourceHelper.showToast(R.string.handling);
                    return;
                }
                saveResultToAlbum();
                break;
        }
    }

    //保存图片到手机相册
    private void saveResultToAlbum() {
        // The flag is set before the asynchronous write starts, so a second click that arrives
        // during the write is refused.
        isSaving = true;
        ImInstance imInstance = ImInstance.getInstance();
        final String directory = imInstance.getSaveFolder();


        // A new timestamp name for each save, so repeated saves create separate files instead of
        // overwriting one.
        final String imageName = System.currentTimeMillis() + "screen.png";

        saveBattleResultToFile(new BitmapAttrs()
                .setFolder(directory)
                .setName(imageName), new SaveResultCallback(this));
    }

    //如果还未保存截图 则先保存截图，然后再去分享；
    //如果已经保存过截图，则直接去分享
    private void shareBattleResult() {
        ImInstance imInstance = ImInstance.getInstance();
        final String directory = imInstance.getShareFolder();
        File shareImage = new File(directory, mShareImageFileName);
        // When the file already exists, sharing starts at once and isSharing is never set.
        if (shareImage.exists()) {
            startShareBattleResult(shareImage.getAbsolutePath());
            return;
        }
        isSharing = true;
        saveBattleResultToFile(new BitmapAttrs()
                .setFolder(directory)
                .setName(mShareImageFileName), new ShareResultCallback(this));
    }

    /**
     * Writes the result image through FileUtils.execute. The callback receives the outcome.
     */
    private void saveBattleResultToFile(BitmapAttrs attrs, IBattleResultSaveCallback callback) {
        FileUtils.execute(new SaveBattleResultTask(this, attrs, callback));
    }

    public final void startShareBattleResult(String imagePath) {
        // Share text is the room name and the subject joined with no separator, e.g. "RoomA" and
        // "Subject" give "RoomASubject".
        String content = mTvRoomName.getText().toString() + mTvBattleSubject.getText().toString();

        ShareApi.ShareBuilder builder = new ShareApi.ShareBuilder();
        builder.setContext(getActivity());
        builder.setTarget(6);
        builder.setPlatforms(mShareItems);
        // The listener gets this dialog, the image path and the share text.
        builder.setShareOutCallback(new ShareCompleteListener(this, imagePath, content));
        builder.show();
    }
}

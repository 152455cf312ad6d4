/*
 * Shows a full-screen preview of one draft image with the author's nickname repeated as a
 * watermark, and lets the user close it, replay how the drawing was made, or save the image to the
 * album. Every setting arrives as Intent extras that initView reads once; onClick then uses those
 * fields to decide which replay screen to open. The nickname field is rewritten during setup, so
 * the value passed to the replay screen already carries the watermark suffix.
 */
package com.lanberix.huabar.new_version.manuscript.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.util2.AppHelper;
import app.manuscript.callback.ImageLoadListener2;
import app.util.UiUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.utils.DownloadUtil;
import com.lanberix.huabar.ui.NoteReadActivity;
import com.lanberix.opengl.play.NoteReadActivity1;

public class DraftImagePreviewActivity extends SubBaseActivity {
    /**
     * Fresco view that shows the preview; loadImage swaps its controller.
     */
    public SimpleDraweeView mDraftImage;
    public View mImageClose, mImagePlay, mTvDownload, mProgressBar, mRootMark;
    public TextView mTvMark1, mTvMark2, mTvMark3, mTvMark4, mTvMark5;
    /**
     * mImageUrl is the picture shown and saved; mDraftUrl is the drawing data handed to the replay
     * screen.
     */
    public String mDraftUrl, mImageUrl, mAuthorNick;
    /**
     * Each flag keeps its false start value when the caller leaves out the matching extra, because
     * that value is passed in as the default.
     */
    public boolean isHighQuality = false, isOpenGl = false, isXuanzhu = false;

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

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draft_iamge_preview);
        initView();
    }

    @Override
    public void initView() {
        isHighQuality = getIntent().getBooleanExtra("type", isHighQuality);
        mImageUrl = getIntent().getStringExtra("imageUrl");
        mDraftUrl = getIntent().getStringExtra("draftUrl");
        isOpenGl = getIntent().getBooleanExtra("canvas", isOpenGl);
        isXuanzhu = getIntent().getBooleanExtra("isXuanzhu", isXuanzhu);
        mAuthorNick = getIntent().getStringExtra("authorNick");
        // Every view must be looked up before the watermark text and image load below use them.
        mRootMark = findViewById(R.id.root_mark_content);
        mImageClose = findViewById(R.id.iv_page_close);
        mImageClose.setOnClickListener(this);
        mImagePlay = findViewById(R.id.iv_play_note);
        mImagePlay.setOnClickListener(this);
        mDraftImage = (SimpleDraweeView) findViewById(R.id.iv_draft_image);
        mDraftImage.setOnClickListener(this);
        mTvDownload = findViewById(R.id.tv_download_picture);
        mTvDownload.setOnClickListener(this);
        mProgressBar = findViewById(R.id.pb_loading_bar);
        mTvMark1 = (TextView) findViewById(R.id.tv_water_mark1);
        mTvMark2 = (TextView) findViewById(R.id.tv_water_mark2);
        mTvMark3 = (TextView) findViewById(R.id.tv_water_mark3);
        mTvMark4 = (TextView) findViewById(R.id.tv_water_mark4);
        mTvMark5 = (TextView) findViewById(R.id.tv_water_mark5);
        // A blank or missing nickname becomes just the fixed suffix; otherwise the suffix is
        // appended. The field is overwritten, so later uses see the suffixed form.
        mAuthorNick = AppHelper.isBlank(mAuthorNick) ? "@画吧" : mAuthorNick.concat("@画吧");
        mTvMark1.setText(mAuthorNick);
        mTvMark2.setText(mAuthorNick);
        mTvMark3.setText(mAuthorNick);
        mTvMark4.setText(mAuthorNick);
        mTvMark5.setText(mAuthorNick);
        loadImage(mImageUrl);
    }

    private void loadImage(String url) {
        ImageLoadListener2 listener = new ImageLoadListener2(this);
        // Passing the current controller as the old one lets Fresco reuse it instead of building a
        // new one for each load.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(url).
                setControllerListener(listener).setOldController(mDraftImage.getController()).build();
        mDraftImage.setController(controller);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_page_close:
                finish();
                break;
            // The replay target depends on two flags: canvas drafts open NoteReadActivity1 unless
            // isXuanzhu is also set, which shows a toast and stops. Other drafts open
            // NoteReadActivity.
            case R.id.iv_play_note:
                Intent playNoteIntent = null;
                if (isOpenGl) {
                    if (isXuanzhu) {
                        UiUtils.showToast("约稿暂未支持玄珠作品过程预览，敬请期待！");
                        return;
                    } else {
                        playNoteIntent = new Intent(this, NoteReadActivity1.class);
                    }
                } else {
                    playNoteIntent = new Intent(this, NoteReadActivity.class);
                }
                // This is reached only when an Intent was created; the isXuanzhu branch returns
                // first.
                playNoteIntent.putExtra("netnotePath", mDraftUrl);
                playNoteIntent.putExtra("noteauthor", mAuthorNick);
                startActivity(playNoteIntent);
                break;
            case R.id.tv_download_picture:
                // This saves the displayed image URL, not the draft data URL.
                DownloadUtil.getInstance().saveContractToAlbum(mImageUrl);
                break;
            default:
                break;
        }
    }
}

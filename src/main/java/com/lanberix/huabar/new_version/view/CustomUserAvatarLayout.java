/*
 * Lays out a user's avatar inside a larger square that leaves room for a crown or frame drawn over
 * it and a small painter badge near the lower right. Child views are looked up in onFinishInflate,
 * and several setters skip their work until then. Chained setters store the jid, crown, avatar
 * size and badge size; show then computes sizes in changeSize and decides whether the crown is
 * visible. setAnno instead blanks the avatar for anonymous display, and tapping the avatar opens
 * PersonalInfoActivity for the stored jid.
 */
package com.lanberix.huabar.new_version.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.crown.grid.CrownManager;
import app.util.ImageUtils;
import app.util.UiUtils;
import app.util.UserUtils;
import app.util2.AppHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.interfaces.Crown;
import com.lanberix.huabar.ui.PersonalInfoActivity;

public class CustomUserAvatarLayout extends FrameLayout implements View.OnClickListener {

    public String mUserJid;
    public View mAvatarRoot;
    public ImageView mImagePainterV;
    public SimpleDraweeView mImageAvatar;
    public SimpleDraweeView mImageCrown;
    public int mPainterVSize;
    public int mAvatarSize;
    public boolean isVip;
    public static final float sAspectRatioVip = 1.585f;//vip大小倍率
    public static final float sAspectRatioJinli = 1.2555f;//金粒大小倍率
    public boolean isAnno = false;
    public Crown mCrown;

    public CustomUserAvatarLayout(@NonNull Context context) {
        super(context);
    }

    public CustomUserAvatarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomUserAvatarLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Sizes the avatar to avatarSize and the root to a square of side w = avatarSize times
     * getAspectRatio. The badge's right and bottom margins become w/2, minus avatarSize*1.414/4
     * (the per-axis offset of the 45-degree point on a circle of that diameter), minus half the
     * badge size, plus 5 pixels. Example: avatarSize 100, badge 20 and ratio 1.585 give w 158 and
     * a margin of (int)(79 - 35.35 - 10) + 5 = 38. Set mUserJid first, because the ratio depends
     * on it.
     */
    public CustomUserAvatarLayout setAvatarSize(int avatarSize, int painterVSize){
        if(mImageAvatar != null){
            ViewGroup.LayoutParams layoutParams = mImageAvatar.getLayoutParams();
            layoutParams.width = avatarSize;
            layoutParams.height = avatarSize;
            mImageAvatar.setLayoutParams(layoutParams);
            int w = (int) (avatarSize * getAspectRatio());
            ViewGroup.LayoutParams rootParams = mAvatarRoot.getLayoutParams();
            mAvatarRoot.getLayoutParams().width = w;
            rootParams.height = w;
            ImageView draweeView = mImagePainterV;
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)draweeView.getLayoutParams();
            lp.rightMargin = lp.bottomMargin = (int) (w / 2 - (double)avatarSize * 1.414 / 4 - painterVSize / 2) + 5;
            resize(avatarSize);
        }
        return this;
    }

    /**
     * Users for whom CrownManager holds a jid-specific avatar get the smaller 1.2555 ratio;
     * everyone else gets 1.585.
     */
    public float getAspectRatio(){
        if(CrownManager.getInstance().hasJidAvatar(mUserJid)){
            return sAspectRatioJinli;
        }else{
            return sAspectRatioVip;
        }
    }

    /**
     * Sets this view's own square size using the VIP ratio, regardless of getAspectRatio. It only
     * edits the existing layout params, so the view must already have them.
     */
    public CustomUserAvatarLayout resize(int avatarSize){
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = layoutParams.height = (int) (avatarSize * sAspectRatioVip);
        return this;
    }

    /**
     * isAnno is set before the resets so that setJinLiId sees it and hides the crown. The blank
     * painter type hides the badge, and both click listeners are cleared. Passing false changes
     * only the flag.
     */
    public CustomUserAvatarLayout setAnno(boolean anno){
        this.isAnno = anno;
        if(anno) {
            setAvatarUrl("");
            setIsVip(false);
            setJinLiId(null);
            setPainterType("");
            setAvatarClickListener(null);
            setPainterTypeClickListener(null);
        }
        return this;
    }

    public CustomUserAvatarLayout setAvatarClickListener(OnClickListener listener){
        if(mImageAvatar != null){
            mImageAvatar.setOnClickListener(listener);
        }
        return this;
    }

    public CustomUserAvatarLayout setAvatarSize(int avatarSize){
        mAvatarSize = avatarSize;
        return this;
    }

    public CustomUserAvatarLayout setAvatarUrl(String avatarUrl){
        if(mImageAvatar != null) {
            if (!AppHelper.isBlank(avatarUrl)) {
                ImageUtils.setDraweeUri(mImageAvatar, avatarUrl);
            } else {
                // A blank URL falls back to a fixed resource URI, so a previous user's image does
                // not stay on screen.
                ImageUtils.setDraweeUri(mImageAvatar, "res:///2131232225");
            }
        }
        return this;
    }

    public CustomUserAvatarLayout setIsVip(boolean isVip){
        this.isVip = isVip;
        return this;
    }

    public CustomUserAvatarLayout setJinLiId(String jinliId){
        if(mImageCrown != null) {
            // Crown choice, in priority order: anonymous hides it, then a jid-specific crown is
            // shown, then VIP users get a placeholder, and everyone else has it hidden. INVISIBLE
            // keeps the crown's space reserved.
            if (isAnno) {
                mImageCrown.setVisibility(View.INVISIBLE);
                return this;
            }else if (CrownManager.getInstance().hasJidAvatar(mUserJid)) {
                mImageCrown.setVisibility(View.VISIBLE);
                CrownManager.getInstance().showCrownForJid(mUserJid, mImageCrown);
            } else if (isVip) {
                mImageCrown.setVisibility(View.VISIBLE);
                CrownManager.getInstance().showPlaceholder(mImageCrown);
            } else {
                mImageCrown.setVisibility(INVISIBLE);
            }
        }

        return this;
    }

    public CustomUserAvatarLayout setPainterType(String painterType){
        if(mImagePainterV != null) {
            // The four known types are checked independently. no_cer, blank or advanced hide the
            // badge; noaccess shows normal_painter_v; normal shows access_painter_v. Any other
            // value leaves the badge as it was.
            if ("no_cer".equals(painterType) || AppHelper.isBlank(painterType)) {
                mImagePainterV.setVisibility(View.INVISIBLE);
            }
            if ("noaccess".equals(painterType)) {
                mImagePainterV.setImageResource(R.drawable.normal_painter_v);
                mImagePainterV.setVisibility(View.VISIBLE);
            }
            if ("advanced".equals(painterType)) {
                mImagePainterV.setVisibility(View.INVISIBLE);
            }
            if ("normal".equals(painterType)) {
                mImagePainterV.setVisibility(View.VISIBLE);
                mImagePainterV.setImageResource(R.drawable.access_painter_v);
            }
        }
        return this;
    }

    public CustomUserAvatarLayout setPainterTypeClickListener(OnClickListener listener){
        // Unlike the other view setters, this one does not check for inflation, so it must run
        // after onFinishInflate.
        mImagePainterV.setOnClickListener(listener);

        return this;
    }

    public CustomUserAvatarLayout setPainterVSize(int painterVSize){
        mPainterVSize = painterVSize;
        return this;
    }

    public CustomUserAvatarLayout setUserJid(String userJid){
        mUserJid = userJid;
        return this;
    }

    /**
     * Call setUserJid, setCrown, setAvatarSize and setPainterVSize before this method, because
     * changeSize and the crown choice read those fields.
     */
    public void show(){
        if(mImageCrown == null){
            return;
        }
        changeSize();
        if(isAnno){
            mImageCrown.setVisibility(INVISIBLE);
            return;
        }else {
            // Reattaches the avatar click handler, which setAnno(true) may have cleared.
            mImageAvatar.setOnClickListener(this);
        }
        if(UserUtils.hasFrameId(mCrown)) {
            int pixelSize = UiUtils.getSpanWidth(UserUtils.getFrameId2(mCrown, new int[0]), mAvatarSize);
            // A span width of zero hides the crown; any other width shows the frame for the
            // crown's id.
            if(pixelSize == 0){
                mImageCrown.setVisibility(INVISIBLE);
            }else{
                mImageCrown.setVisibility(View.VISIBLE);
                CrownManager.getInstance().showCrown(UserUtils.getFrameId2(mCrown, new int[0]), mImageCrown);
            }
        }else{
            mImageCrown.setVisibility(INVISIBLE);
        }

    }

    public CustomUserAvatarLayout setCrown(Crown crown){
        mCrown = crown;
        return this;
    }

    /**
     * The root size w is the span width of the crown's frame, or getMaxRatio times mAvatarSize
     * when there is no frame or that width is 0. The badge margin uses the same formula as
     * setAvatarSize. This view's own square side is the larger of w and getMaxRatio times
     * mAvatarSize.
     */
    private void changeSize(){
        if(mImageAvatar == null){
            return;
        }
        ViewGroup.LayoutParams layoutParams = mImageAvatar.getLayoutParams();
        layoutParams.width = layoutParams.height = mAvatarSize;
        mImageAvatar.setLayoutParams(layoutParams);
        int w = 0;
        if(UserUtils.hasFrameId(mCrown)) {
            int pixelSize = UiUtils.getSpanWidth(UserUtils.getFrameId2(mCrown, new int[0]), mAvatarSize);
            w = pixelSize;
        }
        if(w == 0){
            w = (int) (CrownManager.getInstance().getMaxRatio() * mAvatarSize);
        }
        ViewGroup.LayoutParams rootParams = mAvatarRoot.getLayoutParams();
        mAvatarRoot.getLayoutParams().width = w;
        rootParams.height = w;
        ImageView draweeView = mImagePainterV;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)draweeView.getLayoutParams();
        lp.rightMargin = lp.bottomMargin = (int) (w / 2 - (double)mAvatarSize * 1.414 / 4 - mPainterVSize / 2) + 5;
        layoutParams = getLayoutParams();
        // Both variables refer to this view's layout params, so the next line sets its height and
        // width to the same value.
        ViewGroup.LayoutParams rootLayoutParams = getLayoutParams();
        int ww = (int) (CrownManager.getInstance().getMaxRatio() * mAvatarSize);
        layoutParams.height = rootLayoutParams.width = Math.max(w, ww);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.image_user_avatar){
           if(isAnno){
               return;
           } else if(getContext() instanceof PersonalInfoActivity){
               return;
           }
            Intent personaInfo = new Intent(getContext(), PersonalInfoActivity.class);
            personaInfo.putExtra("jid", mUserJid);
            getContext().startActivity(personaInfo);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mAvatarRoot = findViewById(R.id.root_user_avatar);
        mImageAvatar = (SimpleDraweeView) findViewById(R.id.image_user_avatar);
        mImageCrown = (SimpleDraweeView) findViewById(R.id.image_vip_crown);
        mImagePainterV = (ImageView) findViewById(R.id.image_painter_v);
        mImageAvatar.setOnClickListener(this);
    }

    public SimpleDraweeView getmImageAvatar() {
        return mImageAvatar;
    }
}

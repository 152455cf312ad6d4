/*
 * Builds the single header row of a note detail list inside a vlayout DelegateAdapter, filling it
 * from one Note. On each bind, bindData picks the media (a 3D web view for note type 10, otherwise
 * a Fresco thumbnail) and the watermark, then bundleData fills the title, voice icon, reward
 * faces, publish info, certificate and law views, labels, apply count, sale price and custom tags.
 * HeaderHolder looks up every view once and hides the optional sections, so the bind steps only
 * reveal what the note has. Click handling goes to the fragment passed in as the listener and to
 * listener classes that get this adapter or the holder.
 */
package com.lanberix.huabar.new_version.note.detail.adapter.recommend;

import android.content.Intent;
import android.graphics.PointF;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.db.DbAdapter;
import app.web.bridge.BridgeUrlCallback;
import app.web.bridge.BridgeWebViewClient;
import app.web.bridge.DisallowInterceptTouchListener;
import app.web.bridge.JsBridgeDispatcher;
import app.note.click2.SimplifyAuthorClickListener;
import app.note.click2.SimplifyOriginalClickListener;
import app.note.click2.SimplifyRoleClickListener;
import app.note.click2.SimplifyImageListener;
import app.note.click2.ThumbToggleListener;
import app.space.WebViewUtils3D;
import app.util.AppUtils;
import app.util.ImageUtils;
import app.util.UiUtils;
import app.util2.AppHelper;
import app.util2.ViewUtil;

import com.alibaba.vlayout.DelegateAdapter;
import com.alibaba.vlayout.LayoutHelper;
import com.alibaba.vlayout.layout.LinearLayoutHelper;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.DashangBean;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version._3d.web.HWebView_3D;
import com.lanberix.huabar.new_version.mark.activity.MarkContentActivity;
import com.lanberix.huabar.new_version.model.ApplierBean;
import com.lanberix.huabar.new_version.model.OriginalAndRoleBean;
import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailSimplifyActivity;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailSimplifyFragment2;
import com.lanberix.huabar.new_version.utils.Audio;
import com.lanberix.huabar.view.HuabarFlowLayout;
import com.lanberix.huabar.view.NoScrollListView;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Shows exactly one item. The Note, the listener and the cached highest apply id are all set in
 * the constructor and shared by every bind.
 */
public class AdapterNoteSimplifyHeader extends DelegateAdapter.Adapter<AdapterNoteSimplifyHeader.HeaderHolder>{
    public Note mNote;
    /**
     * Caps how many reward faces bundleData adds. Its loop breaks when the index reaches 5, so
     * indexes 0 to 4 are shown.
     */
    public final int mFaceCount = 5;
    /**
     * The highest apply id saved in the database for this note, read once in the constructor.
     * bundleData compares the note's current apply list against it.
     */
    public int maxApplyId;
    public View.OnClickListener mClickListener;
    /**
     * Set after the first thumbnail sizing, so later binds keep the layout size already chosen.
     */
    public boolean isImageResized = false;
    public NoteDetailSimplifyFragment2 mFragment;
    public NoteDetailSimplifyActivity mContext;

    /**
     * The listener must be a NoteDetailSimplifyFragment2 attached to a NoteDetailSimplifyActivity,
     * because both casts below fail otherwise. The fragment's activity is then used as the context
     * for inflation, database access and new views.
     */
    public AdapterNoteSimplifyHeader(Note note, View.OnClickListener listener) {
        mNote = note;
        this.mClickListener = listener;
        mFragment = (NoteDetailSimplifyFragment2) mClickListener;
        mContext = (NoteDetailSimplifyActivity) mFragment.getActivity();
        // Reads the highest apply id stored for this note id. It runs before any bind, so the
        // first bind already has a value to compare against.
        maxApplyId = DbAdapter.getInstance(mContext).getApplyMaxId(mNote.getNoteId());
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A single-item linear helper, matching getItemCount.
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        linearLayoutHelper.setItemCount(1);
        return linearLayoutHelper;
    }

    @Override
    public HeaderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HeaderHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.layout_note_detail_header, parent, false));
    }

    @Override
    public void onBindViewHolder(HeaderHolder holder, int position) {
        // The order matters. bindData resets the pay views to their default state, and bundleData
        // then sets them again from the note's download price.
        bindData(holder);
        bundleData(holder);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    private void bindData(HeaderHolder holder) {
        String nailPath;
        String wifiUrl;
        // Type 10 notes show the 3D web view instead of the thumbnail. loadSpace_3D relies on the
        // holder having created that web view for the same type.
        if (mNote.getNoteType() == 10) {
            holder.mImgNoteThumb.setVisibility(View.GONE);
            loadSpace_3D(holder);
        } else {
            nailPath = mNote.getNailPath();
            // The larger image URL is used only on Wi-Fi and only when the note has one. Otherwise
            // the empty string makes setThumbnailImage load just the thumbnail path.
            wifiUrl = AppUtils.isWifiConnected() && !AppHelper.isBlank((mNote).getWifiUrl()) ? (mNote).getWifiUrl() : "";
            holder.mWebRoot.setVisibility(View.GONE);
            setThumbnailImage(holder, nailPath, wifiUrl);
        }

        String watermark = "";
        String forOwnerWatermark = "";
        watermark = mNote.getNoteAuthor() + "@画吧" ;
        // The owner line is added above the author line only when both the owner id and nickname
        // are present. It ends with a newline, so the two names sit on separate lines.
        if (!AppHelper.isBlank(mNote.getOwnerJid()) && !AppHelper.isBlank(mNote.getOwnerNickname())) {
            forOwnerWatermark = (mNote).getOwnerNickname() + "@画吧\n";
        }
        holder.mTvWaterMark.setText(forOwnerWatermark + watermark);
        // Default pay state: the download button and upper watch view are hidden and the lower
        // watch view is shown. bundleData may flip these when the note has a download price.
        holder.mPayDownload.setVisibility(View.GONE);
        holder.mPayWatchView.setVisibility(View.GONE);
        holder.mPayWatchViewBelow.setVisibility(View.VISIBLE);
        holder.mPayWatch.setOnClickListener(mClickListener);
    }

    private void bundleData(HeaderHolder holder) {
        // When the note has a voice path, playback starts on every bind. An IOException from the
        // player is only printed, and the icon stays visible.
        if (mNote != null && !AppHelper.isBlank(mNote.getVoicePath())) {
            holder.note_detail_voice_icon.setVisibility(View.VISIBLE);
            try {
                Audio.getInstance().play(mNote.getVoicePath(), true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            holder.note_detail_voice_icon.setVisibility(View.INVISIBLE);
        }
        ArrayList<DashangBean> relist3 = mNote.getRelist3();
        // Clears old faces first, so a rebind does not stack duplicates.
        holder.mRewardContainer.removeAllViews();
        if (relist3 != null && relist3.size() > 0) {
            for (int i = 0; i < relist3.size(); i++) {
                if (i != mFaceCount) {// 最多头像数5个
                    addFaceView(holder, relist3.get(i).getFaceurl(), relist3.get(i));
                } else {
                    break;
                }
            }
            holder.mFaceLayout.setVisibility(View.VISIBLE);
            holder.mRewardContainer.setVisibility(View.VISIBLE);
            holder.mFaceLayout.setOnClickListener(mClickListener);
        } else {
            holder.mFaceLayout.setVisibility(View.GONE);
        }

        // A blank title is replaced with "-" on the note itself, so the change lasts beyond this
        // bind.
        if(AppUtils.isBlankString(mNote.getNoteTitle())){
            mNote.setNoteTitle("-");
        }
        holder.mTvNoteTitle.setText(mNote.getNoteTitle());
        // A zero stroke count leaves the text view as it was rather than showing zero.
        if (mNote.getStrokecount() != 0) {
            holder.mTvNoteStrokecount.setText(UiUtils.getFormattedString(R.string.paint_num, mNote.getStrokecount()));
        }
        // A negative creation time yields an empty time inside the formatted string.
        String time = mNote.getNoteCreateTime() < 0 ? "" : AppHelper.formatRelativeTime(mNote.getNoteCreateTime());
        String publishTime = UiUtils.getFormattedString(R.string.time_publish, time);
        holder.mTvPublishTime.setText(publishTime);
        String device = mNote.getDevice();
        // Size text is empty when either side is zero. Otherwise it is two spaces plus width x
        // height, e.g. 1080 by 1920 gives "  1080x1920". A blank device name is shown as "Android"
        // followed by that size.
        String size = (mNote.getWidth() * mNote.getHeight() == 0 ? "" : "  " + mNote.getWidth() + "x" + mNote.getHeight());
        String publishDevice = UiUtils.getFormattedString(R.string.device_str, AppUtils.isBlankString(device) ?
                "Android" + size : device + size);
        holder.mTvPublishDevice.setText(publishDevice);
        int[] noteInfo = getNoteTypeAndCount();
        // Estimated label width in dp from the certificate count, e.g. count 2 gives
        // 2*15+36+2*20+10 = 116 dp and count 0 gives 46 dp, then converted to pixels.
        int labelCount = noteInfo[1] * 15 + 36 + noteInfo[1] * 20 + 10;// dp
        labelCount = UiUtils.dpToPx(labelCount);
        float publishTimeLenth = getTextWidth(publishTime, 12);
        float publishDeviceLenth = getTextWidth(publishDevice, 12);

        // Adds the width of one character per certificate, measured at 12 sp like the two texts
        // above.
        float zhengLenth = noteInfo[1] * getTextWidth("证", 12);
        float lenth = labelCount + publishTimeLenth + publishDeviceLenth + zhengLenth;
        // If labels plus both texts would reach the screen width, the row stacks vertically.
        // Otherwise it stays horizontal and the device text gets a 10 dp left margin to separate
        // it from the time.
        if ((int) lenth >= UiUtils.getScreenWidth()) {
            holder.mRooExtraInfo.setOrientation(LinearLayout.VERTICAL);
        } else {
            LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) holder.mTvPublishDevice.getLayoutParams();
            layoutParam.leftMargin = UiUtils.getDimenPx(R.dimen.new_dimen_10dp);
            holder.mTvPublishDevice.setLayoutParams(layoutParam);
            holder.mRooExtraInfo.setOrientation(LinearLayout.HORIZONTAL);
        }
        // 1 shows the certificate view, 2 the law view, 3 both, 0 neither.
        if (noteInfo[0] == 1) {
            holder.mCerticateView.setVisibility(View.VISIBLE);
            holder.mLawView.setVisibility(View.GONE);
        } else if (noteInfo[0] == 2) {
            holder.mLawView.setVisibility(View.VISIBLE);
            holder.mCerticateView.setVisibility(View.GONE);
        } else if (noteInfo[0] == 3) {
            holder.mCerticateView.setVisibility(View.VISIBLE);
            holder.mLawView.setVisibility(View.VISIBLE);
        } else {
            holder.mCerticateView.setVisibility(View.GONE);
            holder.mLawView.setVisibility(View.GONE);
        }

        holder.mTvDescription.setText(AppUtils.isBlankString(mNote.getNotebrief())
                ? UiUtils.getString2(R.string.note_no_description) : mNote.getNotebrief());
        holder.mTvDescription.setVisibility(View.VISIBLE);
        // Class label ids. Each is turned into text by AppHelper.getClassInfo, and ids that map to
        // a blank string are skipped.
        ArrayList<Integer> labels = mNote.getRelist2();
        holder.mLabelLayout.removeAllViews();
        int paywatch = mNote.getPlayCoin();
        int paydown = mNote.getDownloadCoin();
        mNote.getTradingStatus();
        // The pay-to-watch label is added before any class labels, so it is always first in the
        // flow layout.
        if (paywatch > 0) {
            holder.mLabelLayout.addView(getLabelItem(UiUtils.getString2(R.string.note_pay_watch)));
        }
        // A positive download price shows the download button and the upper watch view and hides
        // the lower one. Otherwise the defaults from bindData are restored.
        if (paydown > 0) {
            holder.mPayDownload.setVisibility(View.VISIBLE);
            holder.mPayDownload.setOnClickListener(mClickListener);
            holder.mPayWatchView.setVisibility(View.VISIBLE);
            holder.mPayWatchViewBelow.setVisibility(View.GONE);
        } else {
            holder.mPayDownload.setVisibility(View.GONE);
            holder.mPayWatchView.setVisibility(View.GONE);
            holder.mPayWatchViewBelow.setVisibility(View.VISIBLE);
        }
        holder.mPayWatch.setOnClickListener(mClickListener);

        if (labels != null && labels.size() > 0) {
            for (int i = 0; i < labels.size(); i++) {
                String classInfo = AppHelper.getClassInfo(labels.get(i));
                if (!AppHelper.isBlank(classInfo)) {
                    holder.mLabelLayout.addView(getLabelItem(classInfo));
                }
            }
        } else {
            holder.mLabelLayout.setVisibility(View.GONE);
        }
        // Final visibility depends only on how many labels were added, including the pay-to-watch
        // label.
        holder.mLabelLayout.setVisibility(holder.mLabelLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        // Note types 5 and 6 hide the collect button and skip the apply count and sale price
        // entirely.
        if (mNote.getNoteType() == 5 || mNote.getNoteType() == 6) {
            holder.mRootCollectButton.setVisibility(View.GONE);
        } else {
            ArrayList<ApplierBean> applyList = mNote.getApplyList();// 用户申请详情列表
            // With no appliers, the apply times are zeroed on the note and the count text is left
            // untouched.
            if (AppHelper.isListEmpty(applyList)) {
                mNote.setApplyTimes(0);
            } else {
                int applyId = getNewMaxId(applyList);
                // Only a newer highest id is saved, together with a zero count. The field
                // maxApplyId itself is not changed here.
                if (applyId > maxApplyId) {
                    DbAdapter.getInstance(UiUtils.getAppContext()).saveApplyTimes(mNote.getNoteId(), 0, applyId);//保存当前看到的最大applyid
                }
                holder.mTvApplyCount.setText(UiUtils.getFormattedString(R.string.apply_amount, mNote.getApplyTimes()));
                // The "more" link shows from three applications up. Below that it stays INVISIBLE,
                // which keeps its space in the layout.
                if (mNote.getApplyTimes() < 3) {
                    holder.mTvMoreApply.setVisibility(View.INVISIBLE);
                } else {
                    holder.mTvMoreApply.setVisibility(View.VISIBLE);
                    holder.mTvMoreApply.setOnClickListener(mClickListener);
                }
            }

            /* 出售信息 */
            TextPaint textPaint = new TextPaint();
            String coinStr = "" + mNote.getTradingHuabaCoin();
            // The price is the coin amount divided by 100 with two decimals, e.g. 1234 coins gives
            // "(¥ 12.34)".
            String rmbStr = "(¥ " + new DecimalFormat("0.00").format(mNote.getTradingHuabaCoin() / 100f) + ")";
            textPaint.setTextSize(UiUtils.dpToPxFloat(20));
            float coinStrLength = textPaint.measureText(coinStr);
            textPaint.setTextSize(UiUtils.dpToPxFloat(14));
            float rmbStrLength = textPaint.measureText(rmbStr);
            // Space left for the two price texts: screen width minus 205 dp taken by the rest of
            // the row.
            float layoutWidth = UiUtils.getScreenWidth() - UiUtils.dpToPx(32 + 173);
            // When both texts measured at 20 and 14 dp do not fit, both sizes shrink by the same
            // ratio, e.g. a ratio of 0.8 gives 16 and 11.2. Otherwise the sizes from the layout
            // stay.
            if (layoutWidth < coinStrLength + rmbStrLength) {
                float coinTextSize = 20.0f * (layoutWidth / (coinStrLength + rmbStrLength));
                float rmbTextSize = layoutWidth / (coinStrLength + rmbStrLength) * 14.0f;
                holder.mTvCollectCoinAmount.setTextSize(coinTextSize);
                holder.mTvCollectRmbAmount.setTextSize(rmbTextSize);
            }
            holder.mTvCollectCoinAmount.setText(coinStr);
            holder.mTvCollectRmbAmount.setText(rmbStr);
        }
        String tagSource = mNote.getTagSource();
        if (!AppHelper.isBlank(tagSource)) {
            holder.mTvLabelSource.setText(UiUtils.getFormattedString(R.string._note_label_source, tagSource));
            holder.mTvLabelSource.setVisibility(View.VISIBLE);
        } else {
            holder.mTvLabelSource.setVisibility(View.GONE);
        }
        holder.mCustomLabelLayout.removeAllViews();
        SparseArray<ArrayList<OriginalAndRoleBean>> sparseArray = mNote.getCustomTagArray();
        // Tags are walked in the SparseArray's key order, and within each list in list order. Each
        // entry can add an original tag, a role tag, or both.
        if (sparseArray != null && sparseArray.size() != 0) {
            for (int b = 0; b < sparseArray.size(); b++) {
                ArrayList<OriginalAndRoleBean> tagList = sparseArray.get(sparseArray.keyAt(b));
                if (!AppHelper.isListEmpty(tagList)) {
                    for (int i = 0; i < tagList.size(); i++) {
                        final OriginalAndRoleBean originalRole = tagList.get(i);
                        // An original tag needs the show flag, non-blank text and a non-zero id.
                        // The role tag below is checked on its own, without the show flag.
                        if (originalRole.isShowOriginal()) {
                            if (!AppHelper.isBlank(originalRole.getOriginalInfo()) && originalRole.getOriginalId() != 0){
                                View textView = UiUtils.createIconTagView(mContext, originalRole.getOriginalInfo() + " >",
                                        2);
                                textView.setOnClickListener(new SimplifyOriginalClickListener(this, originalRole));
                                holder.mCustomLabelLayout.addView(textView);
                            }
                        }
                        if (!AppHelper.isBlank(originalRole.getRoleInfo()) &&originalRole.getRoleId() != 0) {
                            View textView = UiUtils.createIconTagView(mContext, originalRole.getRoleInfo() + " >",
                                    3);
                            textView.setOnClickListener(new SimplifyRoleClickListener(this, originalRole));
                            holder.mCustomLabelLayout.addView(textView);
                        }
                    }
                }
            }
            // Only ever turns the layout visible. With no tags added, it keeps the visibility it
            // had before, which is GONE from initView on a fresh holder.
            if (holder.mCustomLabelLayout.getChildCount() > 0) {
                holder.mCustomLabelLayout.setVisibility(View.VISIBLE);
            }
        } else {
            holder.mCustomLabelLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Adds a 40 dp circular avatar with a 5 dp left margin to the reward container. The click
     * listener is set only for a non-null bean, and the image is set only for a non-blank URL.
     */
    private SimpleDraweeView addFaceView(HeaderHolder holder, String faceurl, DashangBean dashangBean) {
        SimpleDraweeView faceView = new SimpleDraweeView(mContext);
        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setRoundAsCircle(true);
        int imageSize = UiUtils.getDimenPx(R.dimen.new_dimen_40dp);
        int margin = UiUtils.getDimenPx(R.dimen.new_dimen_5dp);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
        layoutParams.setMargins(margin,0,0,0);
        faceView.getHierarchy().setRoundingParams(roundingParams);
        faceView.setLayoutParams(layoutParams);
        if (dashangBean != null) {
            faceView.setOnClickListener(new SimplifyAuthorClickListener(this,dashangBean));
        }
        holder.mRewardContainer.addView(faceView);

        if (!AppHelper.isBlank(faceurl)) {
            ImageUtils.setDraweeUri(faceView, faceurl);
        }
        return faceView;
    }

    /**
     * [0]: 1 显示证书, 2 显示 law 视图, 3 两者都显示; [1]: 显示的标签数量
     */
    private int[] getNoteTypeAndCount() {
        // The current account's id, in the same form as the author and owner ids it is compared
        // with.
        String jid = AppHelper.appendAppFolder(AppUtils.getAccountUsername());
        int roleType = 0;
        int certNum = 0;
        // Traced cases: status "n" gives {0,0}. No owner and the viewer is the author gives {2,1},
        // and no owner otherwise gives {0,0}. An owner who is the viewer gives {3,2}, and any
        // other owner gives {1,1}.
        if (!"n".equals(mNote.getTradingStatus())) {
            if (AppHelper.isBlank(mNote.getOwnerJid())) {
                if (!mNote.getNoteAuthorId().equals(jid)) {
                    certNum = 0;
                    roleType = 0;
                } else {
                    certNum = 1;
                    roleType = 2;
                }
            } else {
                if (mNote.getOwnerJid().equals(jid)) {
                    certNum = 2;
                    roleType = 3;
                } else {
                    certNum = 1;
                    roleType = 1;
                }
            }
        } else {
            roleType = 0;
            certNum = 0;
        }
        return new int[]{roleType, certNum};
    }

    // 申请列表中最大的 applyId
    private int getNewMaxId(ArrayList<ApplierBean> applyList) {
        // Starts at 0, so a list whose ids are all zero or negative returns 0. For example, ids 3,
        // 7, 5 return 7.
        int applyId = 0;
        for (int i = 0; i < applyList.size(); i++) {
            if ((applyList.get(i)).getApplyId() > applyId) {
                applyId = (applyList.get(i)).getApplyId();
            }
        }
        return applyId;
    }

    /**
     * Builds one white 12 sp label on the shared label background with 6 by 3 dp padding.
     */
    private TextView getLabelItem(String label) {
        TextView labelView = new TextView(mContext);
        labelView.setPadding(UiUtils.dpToPx(6), UiUtils.dpToPx(3), UiUtils.dpToPx(6), UiUtils.dpToPx(3));
        labelView.setBackgroundResource(R.drawable.shape_label_bg_new);
        labelView.setTextColor(UiUtils.getColor2(R.color.white));
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        labelView.setGravity(Gravity.CENTER);
        labelView.setText(label);
        return labelView;

    }

    /**
     * Measures text at the given size in sp by scaling with the display's scaledDensity. For
     * example, 12 sp at a scaledDensity of 3 is measured at 36 px.
     */
    private float getTextWidth(String str, int minfontsize) {
        TextPaint textPaint = new TextPaint();
        float scaledDensity = mContext.getResources().getDisplayMetrics().scaledDensity;
        textPaint.setTextSize(minfontsize * scaledDensity);
        return textPaint.measureText(str);
    }
    /**
     * 加载 3D 空间的 webview
     */
    private void loadSpace_3D(HeaderHolder holder) {
        String spaceHost = WebViewUtils3D.getFormalUrl();
        // The element id replaces the "EID" placeholder in the formal URL.
        String geturl = spaceHost.replace("EID", mNote.getElementId());
        holder.mWebRoot.setVisibility(View.VISIBLE);
        // Sets a new client and touch listener on each load. This touch listener replaces the one
        // set in initView.
        holder.mWebView_3D.setWebViewClient(new BridgeWebViewClient(new BridgeUrlCallback(new JsBridgeDispatcher())));
        holder.mWebView_3D.setOnTouchListener(new DisallowInterceptTouchListener());
        holder.mWebView_3D.loadUrl(geturl);
    }

    public class HeaderHolder extends RecyclerView.ViewHolder {
        // The enclosing adapter, for the listeners outside this file.
        public final AdapterNoteSimplifyHeader adapter = AdapterNoteSimplifyHeader.this;
        /**
         * Created only for type 10 notes. It stays null otherwise, so only the type 10 path may
         * use it.
         */
        public HWebView_3D mWebView_3D;
        public LinearLayout mFaceLayout;
        public LinearLayout mRewardContainer;
        public View mLoadingContainer;
        public TextView mTvWaterMark;
        public TextView mTvApplyCount;
        public TextView mTvNoteTitle;
        public TextView mTvNoteStrokecount;
        public ListView mLvApplyList;
        public TextView mTvPublishTime;
        public TextView mTvPublishDevice;
        public View mCerticateView;
        public View mLawView;
        public TextView mTvDescription;
        public HuabarFlowLayout mLabelLayout;
        public HuabarFlowLayout mCustomLabelLayout;
        public View mPayRelated, mPayDownload, mPayWatch, mPayWatchView;
        public TextView mPayWatchViewBelow;
        public TextView mPayExchangeTextView;
        public LinearLayout mRooExtraInfo;
        public LinearLayout ownerRoot;
        public TextView mTvAnim;
        public TextView mTvMoreApply;
        public ImageView mIvAnim;
        public SimpleDraweeView mImgNoteThumb;
        public FrameLayout mWebRoot;
        public ImageView note_open_more;
        public ImageView note_type_long;
        public ImageView note_detail_voice_icon;
        public View mRootCollectButton;
        public TextView mTvCollectCoinAmount;
        public TextView mTvCollectRmbAmount;
        public TextView mTvLabelSource;

        /**
         * initView reads the outer adapter's note and listener, so the adapter must be fully
         * constructed before holders are created.
         */
        public HeaderHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            mImgNoteThumb = (SimpleDraweeView) itemView.findViewById(R.id.img_note_detail_thumbnail);
            mImgNoteThumb.setOnClickListener(mClickListener);
            mWebRoot = ViewUtil.findView(R.id.root_webview, itemView);
            // The web view is created in code at screen width and inserted at index 0, so it sits
            // below the other children of the web root.
            if (mNote.getNoteType() == 10) {
                mWebView_3D = WebViewUtils3D.createWebView(UiUtils.getScreenWidth());
                mWebRoot.addView(mWebView_3D, 0);
                mWebView_3D.setOnTouchListener(new DisallowInterceptTouchListener(mWebView_3D));
            }
            note_detail_voice_icon = (ImageView) itemView.findViewById(R.id.note_detail_voice_icon);
            note_type_long = (ImageView) itemView.findViewById(R.id.note_type_long);
            note_open_more = (ImageView) itemView.findViewById(R.id.note_open_more);
            // The expand toggle gets the holder itself rather than the fragment's listener.
            note_open_more.setOnClickListener(new ThumbToggleListener(this));
            mLoadingContainer = itemView.findViewById(R.id.note_detail_loading_container);
            mTvWaterMark = (TextView) itemView.findViewById(R.id.tv_note_watermark);
            mTvNoteTitle = (TextView) itemView.findViewById(R.id.note_detail_note_title);
            mTvNoteStrokecount = (TextView) itemView.findViewById(R.id.note_detail_note_strokecount);
            mLvApplyList = (NoScrollListView) itemView.findViewById(R.id.lv_note_info_apply);
            // The apply list is made non-focusable in both modes.
            mLvApplyList.setFocusable(false);
            mLvApplyList.setFocusableInTouchMode(false);
            View titleRoot = itemView.findViewById(R.id.note_detail_title_root);
            // The title root, divider, info root and owner root are hidden for good. No bind step
            // shows them again.
            titleRoot.setVisibility(View.GONE);
            View view = itemView.findViewById(R.id.note_detail_divide_line);
            view.setVisibility(View.GONE);
            mRooExtraInfo = (LinearLayout) itemView.findViewById(R.id.root_note_extra_info);
            mTvPublishTime = (TextView) itemView.findViewById(R.id.note_detail_publish_time);
            mTvPublishDevice = (TextView) itemView.findViewById(R.id.note_detail_publish_device);
            mCerticateView = itemView.findViewById(R.id.tv_note_certificate);
            mCerticateView.setOnClickListener(mClickListener);
            mLawView = itemView.findViewById(R.id.tv_note_law);
            mLawView.setOnClickListener(mClickListener);
            mTvDescription = (TextView) itemView.findViewById(R.id.tv_note_description);

            mLabelLayout = (HuabarFlowLayout) itemView.findViewById(R.id.flow_note_label);
            mCustomLabelLayout = (HuabarFlowLayout) itemView.findViewById(R.id.flow_note_custom_label);
            mFaceLayout = (LinearLayout) itemView.findViewById(R.id.note_detail_face_layout);
            mRewardContainer = (LinearLayout) itemView.findViewById(R.id.ll_note_detail_reward);

            mPayRelated = itemView.findViewById(R.id.note_detail_pay_related);
            mPayDownload = itemView.findViewById(R.id.note_detail_pay_download);
            mPayExchangeTextView = (TextView) itemView.findViewById(R.id.note_detail_exchange_textview);
            mPayExchangeTextView.setVisibility(View.GONE);
            mPayWatch = itemView.findViewById(R.id.note_detail_watch_process);
            mPayWatchView = itemView.findViewById(R.id.note_detail_watch_process1);
            mPayWatchViewBelow = (TextView) itemView.findViewById(R.id.note_detail_watch_process2);
            View rootInfo = itemView.findViewById(R.id.note_detail_root_info);
            rootInfo.setVisibility(View.GONE);
            ownerRoot = (LinearLayout) itemView.findViewById(R.id.note_detail_root_info_owner);
            ownerRoot.setVisibility(View.GONE);
            mTvAnim = (TextView) itemView.findViewById(R.id.anim_text);
            mIvAnim = (ImageView) itemView.findViewById(R.id.img_anim_flower);

            mTvMoreApply = (TextView) itemView.findViewById(R.id.tv_more_apply);
            mTvApplyCount = (TextView) itemView.findViewById(R.id.tv_note_apply_count);

            mRootCollectButton = itemView.findViewById(R.id.root_collect_info_ll);
            mTvCollectCoinAmount = (TextView) itemView.findViewById(R.id.tv_collect_coin_amount);
            mTvCollectRmbAmount = (TextView) itemView.findViewById(R.id.tv_collect_rmb_amount);
            mTvLabelSource = (TextView) itemView.findViewById(R.id.tv_note_label_source);

            // These sections start hidden so that bundleData shows them only when the note has
            // matching data.
            mTvLabelSource.setVisibility(View.GONE);
            mTvDescription.setVisibility(View.GONE);
            mLabelLayout.setVisibility(View.GONE);
            mCustomLabelLayout.setVisibility(View.GONE);
            mFaceLayout.setVisibility(View.GONE);
        }

    }
    /**
     * Sizes the thumbnail once from the note's aspect ratio, then loads it. A ratio of zero or
     * less skips sizing and keeps the layout size.
     */
    private void setThumbnailImage(HeaderHolder holder, String imagePath, String wifiImagePath) {
        holder.mImgNoteThumb.setVisibility(View.VISIBLE);
        if (!isImageResized && mNote.getAspectratio() > 0) {
            ViewGroup.LayoutParams layoutParams = holder.mImgNoteThumb.getLayoutParams();
            float aspectratio = mNote.getAspectratio();
            // Tall images (ratio 0.46 or less) get the long-image marker. Width is the note width
            // capped at the screen width, and height is width divided by the ratio, e.g. 1080 /
            // 0.4 = 2700.
            if (aspectratio <= 0.46f) {// 长图
                holder.note_type_long.setVisibility(View.VISIBLE);
                if (mNote.getWidth() > UiUtils.getScreenWidth()) {
                    layoutParams.width = UiUtils.getScreenWidth();
                } else {
                    layoutParams.width = mNote.getWidth();
                }
                int height = (int) (layoutParams.width / aspectratio);
                // A height taller than the screen is capped at the screen height and cropped
                // around a point near the top center. This keeps the top of a tall image in view.
                if (height > UiUtils.getScreenHeight()) {
                    layoutParams.height = UiUtils.getScreenHeight();
                    holder.mImgNoteThumb.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP);
                    PointF pointF = new PointF(0.5f, 0.01f);
                    holder.mImgNoteThumb.getHierarchy().setActualImageFocusPoint(pointF);
                } else {
                    layoutParams.height = height;
                }
                isImageResized = true;
            } else if (aspectratio >= 2.1f) {// 宽图
                holder.note_type_long.setVisibility(View.VISIBLE);
                if (mNote.getHeight() > UiUtils.getScreenWidth()) {
                    layoutParams.width = UiUtils.getScreenWidth();
                } else {
                    layoutParams.width = mNote.getHeight();
                }
                if(mNote.getWidth()>UiUtils.getScreenHeight()){
                    layoutParams.height = UiUtils.getScreenHeight();
                }else{
                    layoutParams.height = mNote.getWidth();
                }
                isImageResized = true;
            } else {
                // Ordinary ratios fill the screen width, e.g. 1080 wide at ratio 0.75 gives 1440
                // high.
                layoutParams.width = UiUtils.getScreenWidth();
                layoutParams.height = (int) (layoutParams.width / mNote.getAspectratio());
                isImageResized = true;
            }
        }
        // A blank thumbnail path loads nothing, even when a Wi-Fi URL is present.
        if (!AppHelper.isBlank(imagePath)) {
            SimplifyImageListener baseControllerListener = new SimplifyImageListener(this,holder);
            if (!AppHelper.isBlank(wifiImagePath)) {
                // The thumbnail is the low-resolution request and the Wi-Fi URL the main one.
                // Fresco shows the thumbnail until the larger image arrives, and the old
                // controller is passed so the view can reuse it.
                AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder().setLowResImageRequest(ImageRequest.fromUri(imagePath))
                        .setImageRequest(ImageRequest.fromUri(wifiImagePath))
                        .setControllerListener(baseControllerListener).setOldController(holder.mImgNoteThumb.getController()).build();
                holder.mImgNoteThumb.setController(draweeController);
            } else {
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(imagePath)
                        .setControllerListener(baseControllerListener)
                        .setOldController(holder.mImgNoteThumb.getController()).build();
                holder.mImgNoteThumb.setController(controller);
            }
        }
    }
    /**
     * Opens the mark content screen with start type 2 and the given mark type, ids and note id.
     */
    public final void startMarkActivity(int originalid, String originalname, final int roleid, String rolename, String marktype,int noteid) {
        final Intent intent = new Intent(mContext, MarkContentActivity.class);
        // When no activity is counted and none is recorded as current, this activity is stored as
        // current before starting the new one.
        if (AppHelper.activityCount == 0 && AppHelper.currentActivity == null) {
            AppHelper.currentActivity = mContext;
        }
        intent.putExtra("page_start_type", 2);
        intent.putExtra("type", marktype);
        intent.putExtra("originalid", originalid);
        intent.putExtra("roleid", roleid);
        intent.putExtra("noteid", noteid);
        mContext.startActivity(intent);
    }




}

/*
 * Binds the single header row of a note detail list built on vlayout's DelegateAdapter. The row
 * holds the picture or a 3D web space, the author and owner cards, the watermark, reward avatars,
 * price and category labels, custom tags, and the collect or exchange button. The hosting
 * NoteDetailFragment2 doubles as the shared click listener and supplies the NoteDetailActivity.
 * onCreateViewHolder builds a HeaderHolder and keeps it in mHolder, and onBindViewHolder runs
 * bindData, which chooses between loadSpace_3D and setThumbnailImage and then runs bundleData,
 * finishing with the author and owner cards. ThumbLoadListener resizes the picture once Fresco
 * decodes it, SpaceWebCallback receives events from the 3D page, and onDestroy tears the web view
 * down.
 */
package com.lanberix.huabar.new_version.note.detail.adapter.recommend;

import android.content.Intent;
import android.graphics.PointF;
import android.graphics.drawable.Animatable;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.db.DbAdapter;
import app.note.click2.AuthorClickListener;
import app.note.click2.HeaderScaleType;
import app.note.click2.NoteOpenMoreClickListener;
import app.note.click2.OriginalMarkClickListener;
import app.note.click2.RoleMarkClickListener;
import app.space.WebViewUtils3D;
import app.web.bridge.BridgeUrlCallback;
import app.web.bridge.BridgeWebViewClient;
import app.web.bridge.DisallowInterceptTouchListener;
import app.web.bridge.DragResizeListener;
import app.web.bridge.JsBridgeDispatcher;
import app.util.AnimationHelper;
import app.util.AppUtils;
import app.util.ImageUtils;
import app.util.UiUtils;
import app.util.UserUtils;
import app.crown.grid.CrownManager;
import app.util2.AppHelper;
import app.util2.ViewUtil;

import com.alibaba.vlayout.DelegateAdapter;
import com.alibaba.vlayout.LayoutHelper;
import com.alibaba.vlayout.layout.LinearLayoutHelper;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.DashangBean;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.model.WebUrl;
import com.lanberix.huabar.new_version._3d.web.HWebView_3D;
import com.lanberix.huabar.new_version._3d.web.interfaces.UserInfoVisibilityListener;
import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.mark.activity.MarkContentActivity;
import com.lanberix.huabar.new_version.message.spans.OnUrlSpanClicked;
import com.lanberix.huabar.new_version.message.spans.SpanUtil;
import com.lanberix.huabar.new_version.model.ApplierBean;
import com.lanberix.huabar.new_version.model.OriginalAndRoleBean;
import com.lanberix.huabar.new_version.model._3d.WebSpaceExtras;
import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailActivity;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment2;
import com.lanberix.huabar.new_version.note.detail.listeners.NoteChangedCallback;
import com.lanberix.huabar.new_version.utils.Audio;
import com.lanberix.huabar.ui.PersonalInfoActivity;
import com.lanberix.huabar.view.HuabarFlowLayout;
import com.lanberix.huabar.view.NoScrollListView;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * The adapter itself is the at-span click target for the description, the visibility listener for
 * the 3D drag area and the callback used when the note changes.
 */
public class AdapterNoteHeader extends DelegateAdapter.Adapter<AdapterNoteHeader.HeaderHolder>
        implements OnUrlSpanClicked<UserAt>, UserInfoVisibilityListener, NoteChangedCallback {
    /**
     * Upper bound on reward avatars added by bundleData; a list of 8 rewards shows only the first
     * 5.
     */
    public final int mFaceCount = 5;

    public Note mNote;
    /**
     * Read once at construction; when true and the note has a wifi URL, that URL is loaded instead
     * of the thumbnail path.
     */
    public boolean isWifi = false;
    /**
     * Set once setThumbnailImage has sized the picture, so later binds keep that size;
     * onNoteChanged does not clear it.
     */
    public boolean isImageResized = false;
    public NoteDetailActivity mContext;
    public View.OnClickListener mClickListener;
    /**
     * Last holder created; loadSpace_3D, onVisibility and onDestroy read it, so onVisibility must
     * not run before onCreateViewHolder.
     */
    public HeaderHolder mHolder;
    public NoteDetailFragment2 mFragment;

    public boolean notified = false;
    /**
     * Highest apply id stored for this note when the adapter was built; bundleData writes a newer
     * maximum to the database but does not update this field.
     */
    public int maxApplyId;

    public AdapterNoteHeader(Note note, View.OnClickListener clickListener) {

        mNote = note;
        mClickListener = clickListener;
        // The listener must be a NoteDetailFragment2 attached to a NoteDetailActivity, otherwise
        // these casts throw ClassCastException.
        mFragment = (NoteDetailFragment2) mClickListener;
        mContext = (NoteDetailActivity) mFragment.getActivity();
        DbAdapter db = DbAdapter.getInstance(mContext);
        maxApplyId = db.getApplyMaxId(mNote.getNoteId());
        isWifi = AppUtils.isWifiConnected();
    }

    /**
     * Appends one circular 40dp avatar, 5dp from its left neighbour, to the reward row and returns
     * it. A null bean leaves the avatar without a click handler and a blank URL leaves it without
     * an image, but the view is still added.
     */
    private SimpleDraweeView addFaceView(HeaderHolder holder, String url, DashangBean dashangBean) {
        SimpleDraweeView image = new SimpleDraweeView(mContext);
        RoundingParams par = new RoundingParams();
        par.setRoundAsCircle(true);
        int size = UiUtils.getDimenPx(R.dimen.new_dimen_40dp);
        int leftMargin = UiUtils.getDimenPx(R.dimen.new_dimen_5dp);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(leftMargin, 0, 0, 0);
        image.getHierarchy().setRoundingParams(par);
        image.setLayoutParams(params);
        if (dashangBean != null)
            image.setOnClickListener(new AuthorClickListener(this, dashangBean));
        holder.mRewardContainer.addView(image);
        if (!AppHelper.isBlank(url)) {
            ImageUtils.setDraweeUri(image, url);
        }
        return image;
    }

    /**
     * Note type 10 takes the 3D path: picture and pay area are hidden, the web space is loaded,
     * and the related-goods strip appears only when the note carries 3D goods. Other types hide
     * that strip and the web root, show the picture, and show the voice icon while preparing audio
     * when a voice path exists. bundleData runs after either path.
     */
    private void bindData(HeaderHolder holder) {
        if (mNote.getNoteType() == 10) {
            holder.mImgNoteThumb.setVisibility(View.GONE);
            holder.mPayRelated.setVisibility(View.GONE);
            // loadSpace_3D reads the holder's web view reference, which initView only creates when
            // the note reports itself as 3D.
            loadSpace_3D(holder);
            if (mNote.getCommodity3D() != null) {
                holder.m3DRelatedRoot.setVisibility(View.VISIBLE);
                holder.mTv3DRelated.setText(mNote.getCommodity3D().getCtext());
                holder.m3DRelatedRoot.setOnClickListener(mClickListener);
            } else {
                holder.m3DRelatedRoot.setVisibility(View.GONE);
            }
        } else {
            holder.m3DRelatedRoot.setVisibility(View.GONE);
            String thumbUrl = mNote.getNailPath();
            String wifiUrl = "";
            // The wifi URL is used only when wifi was connected at construction and the note
            // supplies one; it becomes the full request, with the thumbnail path as the low-res
            // one.
            if (isWifi && !AppHelper.isBlank(mNote.getWifiUrl())) {
                wifiUrl = mNote.getWifiUrl();
            }

            holder.mWebRoot.setVisibility(View.GONE);
            holder.mPayRelated.setVisibility(View.VISIBLE);
            setThumbnailImage(holder, thumbUrl, wifiUrl);

            if (mNote != null && !AppHelper.isBlank(mNote.getVoicePath())) {
                holder.note_detail_voice_icon.setVisibility(View.VISIBLE);
                // A failed prepare is only printed; the voice icon has already been made visible.
                try {
                    Audio.getInstance().prepare(mNote.getVoicePath(), true);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // INVISIBLE rather than GONE keeps the icon's space in the layout.
                holder.note_detail_voice_icon.setVisibility(View.INVISIBLE);
            }
        }
        bundleData(holder);
    }

    /**
     * isAnno hides the whole author card. Otherwise anon 0 shows the default avatar and hides the
     * store link, while any other value loads the author's avatar and decides the manuscript and
     * store links. Badge, nickname, level, crown, counts, register time and follow icon are then
     * set in both cases.
     */
    private void bundleAuthorInfo(HeaderHolder holder, Note note) {
        if (note.isAnno()) {
            holder.mAuthorRoot.setVisibility(View.GONE);
        } else {
            //头像显示
            if (note.getAnon() == 0) {
                holder.mImgAuthorAvatar.setImageResource(R.drawable.nml_avatar);
                // This text is replaced further down, where anon 0 picks the anonymous_users
                // string for the nickname.
                holder.mTvAuthorNick.setText(R.string.anno_user);
                holder.mTvAuthorStore.setVisibility(View.GONE);
            } else {
                ImageUtils.setDraweeUri(holder.mImgAuthorAvatar, note.getNoteAuthorPhoto());
                //管理稿
                if (mContext.showManuscript(note.getNoteAuthorId(), note.getAuthorPainterType(), note.getAuthorManuscript())) {
                    // The activity decides from author id, painter type and manuscript value
                    // whether the manuscript text appears, and fills it when it does.
                    mContext.setManuscriptRelation(holder.mTvAuthorManuscript, note.getAuthorManuscript());
                } else {
                    holder.mTvAuthorManuscript.setVisibility(View.GONE);
                }
                //画具店
                if (note.getStoreState() == 1) {
                    holder.mTvAuthorStore.setVisibility(View.VISIBLE);
                    holder.mTvAuthorStore.setOnClickListener(mClickListener);
                } else {
                    holder.mTvAuthorStore.setVisibility(View.GONE);
                }
            }

            //v标
            UiUtils.setIdentityBadge(holder.mImageAuthorV, note.getAuthorPainterType());
            //昵称
            String authorName;
            if (note.getAnon() == 0) {
                authorName = UiUtils.getString2(R.string.anonymous_users);
            } else {
                // A blank author name gives an empty nickname without calling getDisplayName.
                if (AppUtils.isBlankString(note.getNoteAuthor())) {
                    authorName = "";
                } else {
                    authorName = UserUtils.getDisplayName(note, 0);
                }
            }
            holder.mTvAuthorNick.setText(authorName);
            //vip标识
            UiUtils.setLevelIcon(mContext, note.getIsmember(), note.getUserGrade(), holder.mImgVipLevel);

            //昵称右侧的会员标识
            ViewGroup.LayoutParams layoutParams = holder.mImgCrown.getLayoutParams();
            // The crown is sized from the frame id against a 40dp base; without a frame it becomes
            // INVISIBLE, so the nickname row keeps its spacing.
            if (UserUtils.hasFrameId(note, 0)) {
                holder.mImgCrown.setVisibility(View.VISIBLE);
                CrownManager.getInstance().showCrown(UserUtils.getFrameId2(note, 0), holder.mImgCrown);
                layoutParams.width = layoutParams.height = UiUtils.getScaledSize(UserUtils.getFrameId2(note, 0), UiUtils.getDimenPx(R.dimen.new_dimen_40dp));
                holder.mImgCrown.setLayoutParams(layoutParams);
            } else {
                holder.mImgCrown.setVisibility(View.INVISIBLE);
            }

            UiUtils.setTextColorActive(holder.mTvAuthorNick, note.getIsmember());
            //加v
            AppUtils.setOfficialBadge(holder.mTvAuthorNick, note.getNoteAuthorId());

            // Negative counts show as "0"; for example 12 notes and -1 fans format with 12 and 0.
            String posts = "0";
            if (note.getTotalNoteNum() >= 0) posts = note.getTotalNoteNum() + "";
            String fans = "0";
            if (note.getFansNum() >= 0) fans = note.getFansNum() + "";
            holder.mTvAuthorExtra.setText(UiUtils.getFormattedString(R.string.note_and_fans_num, new Object[]{posts, fans}));
            // A registertime of "0" is treated like a blank one and hides the line.
            if (!AppHelper.isBlank(note.getRegistertime()) && !"0".equals(note.getRegistertime())) {
                holder.mTvRegisterTime.setVisibility(View.VISIBLE);
                holder.mTvRegisterTime.setText(UiUtils.getFormattedString(R.string.register_time_str, new Object[]{note.getRegistertime()}));
            } else {
                holder.mTvRegisterTime.setVisibility(View.GONE);
            }

            // Type 1 combined with the author following back is rewritten to 2 on the note itself,
            // so later binds read 2 directly. Follow types other than 0, 1 and 2 leave the icon as
            // the layout or an earlier bind set it.
            if (note.getAuthorFollowType() == 1 && note.getIsAuthorMyFans() == 1) {
                note.setAuthorFollowType(2);
            }
            if (note.getAuthorFollowType() == 1) {
                holder.mImgAddFocus.setImageResource(R.drawable.new_user_focused_single);
            } else if (note.getAuthorFollowType() == 0) {
                holder.mImgAddFocus.setImageResource(R.drawable.new_user_add_focus);
            } else if (note.getAuthorFollowType() == 2) {
                holder.mImgAddFocus.setImageResource(R.drawable.new_user_focused_each_other);
            }
        }
    }

    /**
     * Fills the parts of the header shared by both note kinds, in this order: watermark, reward
     * row, brush count, title, stroke count, time and device with the badge layout, description,
     * price and category labels, apply count, collect button, label source, custom tags, then the
     * author and owner cards. Containers are emptied before filling, so rebinding does not
     * duplicate their children.
     */
    private void bundleData(HeaderHolder holder) {
        //bundle水印
        String waterMarkStr = "";
        String waterMarkStr1 = "";
        if (mNote.isAnno()) {
            waterMarkStr1 = UiUtils.getString2(R.string.anno_user);
        } else {
            waterMarkStr1 = mNote.getNoteAuthor() + "@画吧";
        }

        // The owner line goes first only when both owner jid and nickname are set; owner "A" and
        // author "B" give "A@画吧\nB@画吧", while an anonymous note ends with the anonymous-user
        // string.
        if (!AppHelper.isBlank(mNote.getOwnerJid()) && !AppHelper.isBlank(mNote.getOwnerNickname())) {
            waterMarkStr = mNote.getOwnerNickname().concat("@画吧\n");
        }
        waterMarkStr = waterMarkStr + waterMarkStr1;

        holder.mTvWaterMark.setText(waterMarkStr);

        //bundle面部列表
        ArrayList<DashangBean> relist3 = mNote.getRelist3();
        // Cleared before adding, so each bind starts from an empty reward row.
        holder.mRewardContainer.removeAllViews();


        // The count text is built even when the row is hidden at zero.
        holder.mRootBrushList.setVisibility(mNote.getCustomizeBrushCount() > 0 ? View.VISIBLE : View.GONE);
        holder.mRootBrushListText.setText("含 " + mNote.getCustomizeBrushCount() + " 款自定义笔刷　");
        holder.mRootBrushList.setOnClickListener(mClickListener);

        // Only the first mFaceCount entries get avatars. For an empty list only mFaceLayout is
        // hidden; mRewardContainer keeps whatever visibility it had.
        if (relist3 != null && relist3.size() > 0) {
            for (int i = 0; i < relist3.size(); i++) {
                if (i == mFaceCount) {
                    break;
                }
                addFaceView(holder, relist3.get(i).getFaceurl(), relist3.get(i));
            }
            holder.mFaceLayout.setVisibility(View.VISIBLE);
            holder.mRewardContainer.setVisibility(View.VISIBLE);
            holder.mFaceLayout.setOnClickListener(mClickListener);
        } else {
            holder.mFaceLayout.setVisibility(View.GONE);
        }

        //标题
        if (AppUtils.isBlankString(mNote.getNoteTitle())) {
            // The blank title is replaced on the note object itself, so the "-" persists across
            // binds.
            mNote.setNoteTitle("-");
        }
        holder.mTvNoteTitle.setText(mNote.getNoteTitle());

        //笔画数
        if (0 != mNote.getStrokecount()) {
            // A stroke count of 0 skips this, leaving the text from the layout or an earlier bind.
            holder.mTvNoteStrokecount.setText(UiUtils.getFormattedString(R.string.paint_num, new Object[]{mNote.getStrokecount()}));
        }

        //发布时间
        String publishTime = UiUtils.getFormattedString(R.string.time_publish,
                new Object[]{mNote.getNoteCreateTime() < 0 ? "" : AppHelper.formatRelativeTime(mNote.getNoteCreateTime())});
        // A negative creation time formats as an empty time inside the publish string.
        holder.mTvPublishTime.setText(publishTime);

        //设备
        String dimension = mNote.getWidth() * mNote.getHeight() == 0 ? "" : "  " + mNote.getWidth() + "x" + mNote.getHeight();
        // The dimension is appended only when width times height is non-zero, so 1080 by 1920
        // gives "  1080x1920"; a blank device name falls back to "Android".
        String device = UiUtils.getFormattedString(R.string.device_str, new Object[]{(AppUtils.isBlankString(mNote.getDevice()) ? "Android" : mNote.getDevice()) + dimension});
        holder.mTvPublishDevice.setText(device);

        //证
        int[] params = getNoteTypeAndCount();
        // Estimated width of the info row: publish and device text at 12sp plus one "证" glyph for
        // each badge counted by getNoteTypeAndCount.
        float width = getTextWidth(publishTime, 12) + getTextWidth(device, 12) + getTextWidth("证", 12) * params[1];
        // Margins in dp total 46 plus 35 per badge: with 2 badges, 36 + 30 + 40 + 10 = 116dp,
        // converted to pixels before exchangeLayout compares against the screen width.
        int totalMargin = 36 + 15 * params[1] + 10 * (params[1] * 2) + 10;
        float totalWidth = width + UiUtils.dpToPx(totalMargin);
        exchangeLayout(totalWidth, holder, params[0]);


        //bundle简介
        holder.mTvDescription.setText(AppUtils.isBlankString(mNote.getNotebrief())
                ? UiUtils.getString2(R.string.note_no_description) : SpanUtil.buildAtSpan(mNote, this));
        // Link movement lets the at-spans in the description take taps, which reach onSpanClicked
        // and onUrlClicked.
        SpanUtil.enableLinkMovement(holder.mTvDescription);

        //bundle标签
        ArrayList<Integer> al = mNote.getRelist2();

        //标签
        holder.mLabelLayout.removeAllViews();
        //价格标签
        int watchPrice = mNote.getPlayCoin();
        int downloadPrice = mNote.getDownloadCoin();
        // Playway 2 ignores the download price, so for it the download entry and upper watch view
        // are hidden.
        if (mNote.getPlayway() == 2) {
            downloadPrice = 0;
        }
        String tradingStatus = mNote.getTradingStatus();

        // The paid-watch label is added before the category labels, so it comes first in the flow
        // layout.
        if (watchPrice > 0) {
            holder.mLabelLayout.addView(UiUtils.createStatusTextView(mContext, UiUtils.getString2(R.string.note_pay_watch), 0));
        }

        // A download price shows the download entry and the upper watch view; without one the
        // lower watch view is used instead. The watch entry's listener is set in both cases.
        if (downloadPrice > 0) {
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


        if (!AppHelper.isListEmpty(al)) {
            //第一个标签用样式0，其余用样式1
            for (int i = 0; i < al.size(); i++) {
                String labelStr = AppHelper.getClassInfo(al.get(i));
                if (!AppHelper.isBlank(labelStr)) {
                    // Style follows the list index, so if the first category has no info the next
                    // one still gets style 1.
                    int style = i == 0 ? 0 : 1;
                    holder.mLabelLayout.addView(UiUtils.createStatusTextView(mContext, labelStr, style));
                }
            }
        }

        boolean isMine;
        // Types 5 and 6 skip ownership, apply and collect handling and only hide the collect
        // button.
        if (mNote.getNoteType() == 5 || mNote.getNoteType() == 6) {
            isMine = false;
            holder.mRootCollectButton.setVisibility(View.GONE);
        } else {
            //原创和作者
            if (AppHelper.isBlank(mNote.getOwnerJid())
                    && AppHelper.appendAppFolder(AppUtils.getAccountUsername()).equals(mNote.getNoteAuthorId())) {
                // With no owner, the note counts as mine when the account name passed through
                // appendAppFolder equals the author id; with an owner, only a match with the owner
                // jid counts.
                isMine = true;
            } else if (AppHelper.isBlank(mNote.getOwnerJid())) {
                isMine = false;
            } else if (!AppHelper.isBlank(mNote.getOwnerJid()) && AppHelper.appendAppFolder(AppUtils.getAccountUsername()).equals(mNote.getOwnerJid())) {
                isMine = true;
            } else {
                isMine = false;
            }

            ArrayList<ApplierBean> applyListBeen = mNote.getApplyList();

            // A null or empty apply list leaves the apply count and the more link as the layout or
            // an earlier bind set them.
            if (!AppHelper.isListEmpty(applyListBeen)) {
                int partMax = getNewMaxId(applyListBeen);
                // Only a maximum above the id read at construction is saved, passing 0 as the
                // second argument.
                if (partMax > maxApplyId) {
                    DbAdapter db = DbAdapter.getInstance(UiUtils.getAppContext());
                    db.saveApplyTimes(mNote.getNoteId(), 0, partMax);
                }

                holder.mTvApplyCount.setText(UiUtils.getFormattedString(R.string.apply_amount, new Object[]{mNote.getApplyTimes()}));
                // The more link is INVISIBLE below 3 applies, keeping its space, and clickable
                // from 3 on.
                if (mNote.getApplyTimes() < 3) {
                    holder.mTvMoreApply.setVisibility(View.INVISIBLE);
                } else {
                    holder.mTvMoreApply.setVisibility(View.VISIBLE);
                    holder.mTvMoreApply.setOnClickListener(mClickListener);
                }
            }

            //底部收藏金额
            TextPaint paint = new TextPaint();
            String coinStr = mNote.getTradingHuabaCoin() + "";
            // The amount is divided by 100f and shown with two decimals, so 1234 becomes "(¥
            // 12.34)".
            String rmbStr = "(¥ " + new DecimalFormat("0.00").format(mNote.getTradingHuabaCoin() / 100f) + ")";
            paint.setTextSize(UiUtils.dpToPxFloat(20));
            float coinTextWidth = paint.measureText(coinStr);
            paint.setTextSize(UiUtils.dpToPxFloat(14));
            float rmbTextWidth = paint.measureText(rmbStr);

            // Room for the two amounts is screen width minus 205dp. If the texts, measured at 20dp
            // and 14dp, do not fit, both sizes shrink by the same ratio: 300px of room for 200px
            // plus 200px of text gives 0.75, so sizes 15 and 10.5. Nothing restores the sizes when
            // the texts fit.
            int extraSpace = UiUtils.getScreenWidth() - UiUtils.dpToPx(205);
            if (extraSpace < coinTextWidth + rmbTextWidth) {
                float ex = extraSpace / (coinTextWidth + rmbTextWidth);
                holder.mTvCollectCoinAmount.setTextSize(20 * ex);
                holder.mTvCollectRmbAmount.setTextSize(14 * ex);
            }
            holder.mTvCollectCoinAmount.setText(coinStr);
            holder.mTvCollectRmbAmount.setText(rmbStr);

            // A tradingStatus of "i" offers collecting with its cost row and adds the tradable
            // label.
            if (!AppHelper.isBlank(tradingStatus)) {
                if (tradingStatus.equals("i")) {
                    // The account that owns the note never sees the collect or exchange button, in
                    // this branch or the ones below.
                    if (isMine) {
                        holder.mRootCollectButton.setVisibility(View.GONE);
                    } else {
                        holder.mRootCollectButton.setVisibility(View.VISIBLE);
                        holder.mRootCollectCost.setVisibility(View.VISIBLE);
                        holder.mPayExchangeTextView.setVisibility(View.VISIBLE);
                        holder.mPayExchangeTextView.setText(R.string.precious_collect_note);
                        // The tag records which action the text was bound for: 1 here, 2 in the
                        // apply branches.
                        holder.mPayExchangeTextView.setTag(1);
                    }
                    holder.mLabelLayout.addView(UiUtils.createStatusTextView(mContext, UiUtils.getString2(R.string.note_tradable), 1));
                    holder.mLabelLayout.setVisibility(View.VISIBLE);
                } else if (mNote.getAllowApply()) {
                    if (isMine) {
                        holder.mRootCollectButton.setVisibility(View.GONE);
                    } else {
                        holder.mRootCollectButton.setVisibility(View.VISIBLE);
                        holder.mRootCollectCost.setVisibility(View.GONE);
                        holder.mPayExchangeTextView.setVisibility(View.VISIBLE);
                        holder.mPayExchangeTextView.setText(R.string.apply_exchange);
                        holder.mPayExchangeTextView.setTag(2);
                    }
                } else {
                    // Status "e" with applies not allowed adds the traded label; any other status
                    // only hides the button.
                    if (tradingStatus.equals("e")) {
                        holder.mRootCollectButton.setVisibility(View.GONE);
                        holder.mLabelLayout.addView(UiUtils.createStatusTextView(mContext, UiUtils.getString2(R.string.note_traded), 1));
                        holder.mLabelLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.mRootCollectButton.setVisibility(View.GONE);
                    }
                }
            } else {
                // A blank trading status still shows the exchange button when applies are allowed.
                if (mNote.getAllowApply()) {
                    if (isMine) {
                        holder.mRootCollectButton.setVisibility(View.GONE);
                    } else {
                        holder.mRootCollectButton.setVisibility(View.VISIBLE);
                        holder.mRootCollectCost.setVisibility(View.GONE);
                        holder.mPayExchangeTextView.setVisibility(View.VISIBLE);
                        holder.mPayExchangeTextView.setText(R.string.apply_exchange);
                        holder.mPayExchangeTextView.setTag(2);
                    }
                } else {
                    holder.mRootCollectButton.setVisibility(View.GONE);
                }
            }
        }
        // Recomputed from the child count, so the label row hides when no price, category or
        // trading label was added, overriding the VISIBLE calls above.
        holder.mLabelLayout.setVisibility(holder.mLabelLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);

        String tagSource = mNote.getTagSource();
        if (!AppHelper.isBlank(tagSource)) {
            holder.mTvLabelSource.setText(UiUtils.getFormattedString(R.string._note_label_source, new Object[]{tagSource}));
            holder.mTvLabelSource.setVisibility(View.VISIBLE);
        } else {
            holder.mTvLabelSource.setVisibility(View.GONE);
        }

        //自定义标签
        holder.mCustomLabelLayout.removeAllViews();
        SparseArray<ArrayList<OriginalAndRoleBean>> mArray = mNote.getCustomTagArray();
        if (mArray == null || mArray.size() == 0) {
            holder.mCustomLabelLayout.setVisibility(View.GONE);
        } else {
            // Tags are grouped by key in the SparseArray and walked by index through keyAt. An
            // original tag needs showOriginal, non-blank info and a non-zero id; a role tag needs
            // non-blank info and a non-zero id. If the array is non-empty but no tag qualifies,
            // the layout keeps its previous visibility.
            for (int i = 0; i < mArray.size(); i++) {
                ArrayList<OriginalAndRoleBean> list = mArray.get(mArray.keyAt(i));
                if (!AppHelper.isListEmpty(list)) {
                    for (int j = 0; j < list.size(); j++) {
                        OriginalAndRoleBean bean = list.get(j);
                        if (bean.isShowOriginal() && !AppHelper.isBlank(bean.getOriginalInfo()) && bean.getOriginalId() != 0) {
                            View originalView = UiUtils.createIconTagView(mContext, bean.getOriginalInfo() + " >", 0);
                            originalView.setOnClickListener(new OriginalMarkClickListener(this, bean));
                            holder.mCustomLabelLayout.addView(originalView);
                        }
                        if (!AppHelper.isBlank(bean.getRoleInfo()) && bean.getRoleId() != 0) {
                            View roleView = UiUtils.createIconTagView(mContext, bean.getRoleInfo() + " >", 1);
                            roleView.setOnClickListener(new RoleMarkClickListener(this, bean));
                            holder.mCustomLabelLayout.addView(roleView);
                        }
                    }

                }
            }
            if (holder.mCustomLabelLayout.getChildCount() > 0) {
                holder.mCustomLabelLayout.setVisibility(View.VISIBLE);
            }
        }

        // The long-click is handed to the fragment on every bind, including 3D notes, where the
        // picture is hidden.
        mFragment.setOnImageLongClickListener(holder.mImgNoteThumb);

        // The cards are bound last; both may rewrite a follow type on the note.
        bundleAuthorInfo(holder, mNote);
        bundleOwnerInfo(holder, mNote);
    }

    /**
     * Largest apply id in the list, or 0 when the list is empty or holds only ids of 0 or less;
     * ids 4, 9, 7 give 9.
     */
    private int getNewMaxId(ArrayList<ApplierBean> applyListBeen) {
        int maxId = 0;
        for (int i = 0; i < applyListBeen.size(); i++) {
            if (applyListBeen.get(i).getApplyId() > maxId) {
                maxId = applyListBeen.get(i).getApplyId();
            }
        }

        return maxId;
    }


    /**
     * Mirrors the author card with the owner fields and is shown only when the note has an owner
     * jid. There is no anonymous case here, and the counts use the note_and_fans_num1 string.
     */
    private void bundleOwnerInfo(HeaderHolder holder, Note note) {
        if (AppHelper.isBlank(note.getOwnerJid())) {
            holder.ownerRoot.setVisibility(View.GONE);
        } else {
            holder.ownerRoot.setVisibility(View.VISIBLE);
            UiUtils.setIdentityBadge(holder.mImageOwnerV, note.getOwnerPainterType());
            //头像
            ImageUtils.setDraweeUri(holder.mImgAuthorAvatarOwner, note.getOwnerFaceurl());
            //昵称
            String authorName;
            if (AppUtils.isBlankString(note.getOwnerNickname())) {
                authorName = "";
            } else {
                authorName = UserUtils.getDisplayName(note, 1);
            }
            holder.mTvAuthorNickOwner.setText(authorName);
            //vip标识
            UiUtils.setLevelIcon(mContext, note.getOwnerIsmember1(), note.getOwnerGrade(), holder.mImgVipLevelOwner);

            //昵称右侧的会员标识
            ViewGroup.LayoutParams layoutParams = holder.mImgCrownOwner.getLayoutParams();
            if (UserUtils.hasFrameId(note, 1)) {
                holder.mImgCrownOwner.setVisibility(View.VISIBLE);
                CrownManager.getInstance().showCrown(UserUtils.getFrameId2(note, 1), holder.mImgCrownOwner);
                layoutParams.width = layoutParams.height = UiUtils.getScaledSize(UserUtils.getFrameId2(note, 1), UiUtils.getDimenPx(R.dimen.new_dimen_40dp));
                holder.mImgCrownOwner.setLayoutParams(layoutParams);
            } else {
                holder.mImgCrownOwner.setVisibility(View.INVISIBLE);
            }

            UiUtils.setTextColorActive(holder.mTvAuthorNickOwner, note.getOwnerIsmember1());

            String posts = "0";
            if (note.getOwnerNotenum() >= 0) posts = note.getOwnerNotenum() + "";
            String fans = "0";
            if (note.getOwnerFansnum() >= 0) fans = note.getOwnerFansnum() + "";
            holder.mTvAuthorExtraOwner.setText(UiUtils.getFormattedString(R.string.note_and_fans_num1, new Object[]{posts, fans}));
            if (!AppHelper.isBlank(note.getOwnerRegistertime()) && !"0".equals(note.getOwnerRegistertime())) {
                holder.mTvRegisterTimeOwner.setVisibility(View.VISIBLE);
                holder.mTvRegisterTimeOwner.setText(UiUtils.getFormattedString(R.string.register_time_str, new Object[]{note.getOwnerRegistertime()}));
            } else {
                holder.mTvRegisterTimeOwner.setVisibility(View.GONE);
            }


            // Same follow-back promotion as for the author: type 1 plus the owner being my fan
            // becomes 2 on the note.
            if (note.getOwnerFollowType() == 1 && note.getIsOwnerMyFans() == 1) {
                note.setOwnerFollowType(2);
            }
            if (note.getOwnerFollowType() == 1) {
                holder.mImgAddFocusOwner.setImageResource(R.drawable.new_user_focused_single);
            } else if (note.getOwnerFollowType() == 0) {
                holder.mImgAddFocusOwner.setImageResource(R.drawable.new_user_add_focus);
            } else if (note.getOwnerFollowType() == 2) {
                holder.mImgAddFocusOwner.setImageResource(R.drawable.new_user_focused_each_other);
            }
        }
    }

    //返回 {显示类型, 证标数量}；类型 1 显示证书，2 显示法律声明，3 两个都显示
    private int[] getNoteTypeAndCount() {
        int type;
        int count;

        // Status "n" gives no badges whatever the ownership. Without an owner, the author viewing
        // their own note gets type 2 with one badge and others get none; with an owner, the owner
        // gets type 3 with two badges and everyone else type 1 with one.
        String account = AppHelper.appendAppFolder(AppUtils.getAccountUsername());
        if ("n".equals(mNote.getTradingStatus())) {
            count = 0;
            type = 0;
        } else if (AppHelper.isBlank(mNote.getOwnerJid())) {
            if (mNote.getNoteAuthorId().equals(account)) {
                type = 2;
                count = 1;
            } else {
                type = 0;
                count = 0;
            }
        } else if (mNote.getOwnerJid().equals(account)) {
            type = 3;
            count = 2;
        } else {
            type = 1;
            count = 1;
        }
        return new int[]{type, count};
    }

    /**
     * Measures the string in pixels at a size given in sp, scaled by the display's scaledDensity;
     * 12sp at a density of 3 measures at 36px.
     */
    private float getTextWidth(String str, int size) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(size * mContext.getResources().getDisplayMetrics().scaledDensity);
        return paint.measureText(str);
    }

    //调节布局
    private void exchangeLayout(float width, HeaderHolder holder, int type) {
        // When the estimated row reaches the screen width, the info row stacks vertically;
        // otherwise it stays horizontal with a 10dp gap before the device text. The vertical case
        // leaves that margin as it was.
        if (width >= UiUtils.getScreenWidth()) {
            holder.mRooExtraInfo.setOrientation(LinearLayout.VERTICAL);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.mTvPublishDevice.getLayoutParams();
            params.leftMargin = UiUtils.getDimenPx(R.dimen.new_dimen_10dp);
            holder.mTvPublishDevice.setLayoutParams(params);
            holder.mRooExtraInfo.setOrientation(LinearLayout.HORIZONTAL);
        }
        // Type 0 hides both badges; types 1 and 2 show one and hide the other.
        if (type == 1) {
            holder.mCertificateView.setVisibility(View.VISIBLE);
            holder.mLawView.setVisibility(View.GONE);
        } else if (type == 2) {
            holder.mLawView.setVisibility(View.VISIBLE);
            holder.mCertificateView.setVisibility(View.GONE);
        } else if (type == 3) {
            holder.mCertificateView.setVisibility(View.VISIBLE);
            holder.mLawView.setVisibility(View.VISIBLE);
        } else {
            holder.mCertificateView.setVisibility(View.GONE);
            holder.mLawView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSpanClicked(int pos, UserAt userAt) {

        // Tapping an at-mention opens the mentioned user's profile by jid.
        PersonalInfoActivity.start(mContext, userAt.getJid());
    }

    @Override
    public void onUrlClicked(WebUrl web) {
        // Tapping a link in the description opens its web URL.
        AppUtils.openWebUrl(mContext, web.getWebUrl());
    }

    /**
     * Launches MarkContentActivity with page_start_type 2 and the given ids. Before that, this
     * activity is recorded in AppHelper when the helper counts no activity and holds no current
     * one.
     */
    public final void startMarkActivity(int originalId, String image, int roleId, String imageUrl, String url, int type) {
        Intent intent = new Intent(mContext, MarkContentActivity.class);

        if (AppHelper.countS == 0 && AppHelper.currentActivity == null) {
            AppHelper.currentActivity = mContext;
        }
        intent.putExtra("page_start_type", 2);
        intent.putExtra("type", url);

        intent.putExtra("originalid", originalId);
        intent.putExtra("roleid", roleId);
        intent.putExtra("noteid", type);
        mContext.startActivity(intent);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {

        // A single-item linear helper, matching getItemCount of 1.
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        layoutHelper.setItemCount(1);
        return layoutHelper;
    }

    @Override
    public HeaderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false; the parent only supplies layout params, and
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_note_detail_header, parent, false);
        // The holder gets the note current at creation; its initView uses that note to decide
        // whether to build the 3D web view, and later onNoteChanged calls do not change that
        // choice.
        mHolder = new HeaderHolder(view, mClickListener, mNote, this);
        return mHolder;
    }

    @Override
    public void onBindViewHolder(HeaderHolder holder, int position) {
        bindData(holder);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * Scrolls the fragment back to the top when the 3D view reports its end.
     */
    @Override
    public void onEnd_3D() {
        mFragment.goTop();
    }

    public void onDestroy() {
        // Releases the GL context first, then destroys the view if it is still reachable and
        // clears the weak reference, so a second call finds it empty. loseGlContext receives the
        // view even when the reference has already been cleared.
        if (mHolder != null && mHolder.mWebView_3D != null) {
            HWebView_3D webView = mHolder.mWebView_3D.get();
            WebViewUtils3D.loseGlContext(webView);
            if (webView != null) {
                webView.onDestroy();
            }
            mHolder.mWebView_3D.clear();
        }
    }

    @Override
    public void onNoteChanged(Note note) {
        // Replaces the note and rebinds. The holder keeps its own note and isImageResized stays
        // set, so the picture keeps the size computed for the earlier note.
        mNote = note;
        notifyDataSetChanged();
    }

    /**
     * Expanded shows the up arrow floating down and hides the activity's bottom action bar;
     * collapsed shows the down arrow floating up and brings the bar back. The DragResizeListener
     * set up in initView calls this.
     */
    @Override
    public void onVisibility(boolean isExpanded) {
        if (isExpanded) {
            mHolder.mAnimArrow.setImageResource(R.drawable.icon_3d_space_arrow_up);
            AnimationHelper.startFloatDownAnimation(mHolder.mAnimArrow);
        } else {
            mHolder.mAnimArrow.setImageResource(R.drawable.icon_3d_space_arrow_down);
            AnimationHelper.startFloatUpAnimation(mHolder.mAnimArrow);
        }
        mContext.setBottomActionBarVisibility(!isExpanded);
    }

    /**
     * Looks up and wires the header's views once per created row. The click listener, the note at
     * creation time and the visibility listener are stored before initView, which needs all three.
     */
    public static class HeaderHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView mImgNoteThumb;
        public View mLoadingContainer;
        public TextView mTvNoteTitle;
        public TextView mTvNoteStrokecount;
        public ListView mLvApplyList;
        public TextView mTvPublishTime;
        public TextView mTvPublishDevice;
        public TextView mTvDescription;
        public HuabarFlowLayout mLabelLayout;
        public HuabarFlowLayout mCustomLabelLayout;

        public LinearLayout mFaceLayout;
        public LinearLayout mRewardContainer;
        public View mRootBrushList;
        public TextView mRootBrushListText;

        public View mPayRelated;
        public View mPayDownload;
        public TextView mPayExchangeTextView;
        public View mPayWatchView;
        public TextView mPayWatchViewBelow;
        public View mWatchViewBelow;
        public View mPayWatch;
        public TextView mTvApplyCount;

        public TextView mTvMoreApply;

        //作者信息
        public View mAuthorRoot;
        public SimpleDraweeView mImgAuthorAvatar;
        public ImageView mImageAuthorV;
        public SimpleDraweeView mImgCrown;
        public ImageView mImgVipLevel;
        public TextView mTvAuthorNick;
        public TextView mTvAuthorExtra;
        public TextView mTvRegisterTime;
        public ImageView mImgAddFocus;
        //原创图
        public LinearLayout ownerRoot;
        public SimpleDraweeView mImgAuthorAvatarOwner;
        public SimpleDraweeView mImgCrownOwner;
        public ImageView mImageOwnerV;
        public ImageView mImgVipLevelOwner;
        public TextView mTvAuthorNickOwner;
        public TextView mTvAuthorExtraOwner;
        public TextView mTvRegisterTimeOwner;
        public ImageView mImgAddFocusOwner;
        public TextView mTvAuthorManuscript;
        public TextView mTvAuthorStore;

        public TextView mTvAnim;
        public ImageView mIvAnim;
        public TextView mTvWaterMark;
        //证
        public LinearLayout mRooExtraInfo;
        public View mCertificateView;
        public View mLawView;

        public View mRootCollectButton;
        public View mRootCollectCost;
        public TextView mTvCollectCoinAmount;
        public TextView mTvCollectRmbAmount;
        public TextView mTvLabelSource;
        public ImageView note_detail_voice_icon;
        public ImageView note_type_long, note_open_more;
        //3d相关
        public ImageView mImageMusic_3D;
        public FrameLayout mWebRoot;
        /**
         * Weak reference to the 3D web view; the view stays alive while mWebRoot holds it as a
         * child.
         */
        public WeakReference<HWebView_3D> mWebView_3D;
        public TextView mTvViewCount_3D;
        public ImageView mAnimArrow;
        //3d关联商品
        public View m3DRelatedRoot;
        public TextView mTv3DRelated;


        public View.OnClickListener mClickListener;
        public Note mNote;
        public UserInfoVisibilityListener visibilityListener;

        public HeaderHolder(View itemView,
                            View.OnClickListener listener,
                            Note note, UserInfoVisibilityListener infoVisibilityListener) {
            super(itemView);
            mClickListener = listener;
            mNote = note;
            visibilityListener = infoVisibilityListener;
            initView(itemView);
        }

        /**
         * The picture starts GONE until setThumbnailImage shows it. For a 3D note, a screen-wide
         * web view is created and inserted at index 0 of the web root. The web view keeps parents
         * from intercepting its touches, and the bottom area gets a DragResizeListener that
         * reports expansion to the visibility listener. For other notes the 3D-only fields stay
         * null.
         */
        private void initView(View itemView) {
            mImgNoteThumb = (SimpleDraweeView) itemView.findViewById(R.id.img_note_detail_thumbnail);
            mImgNoteThumb.setVisibility(View.GONE);
            mImgNoteThumb.setOnClickListener(mClickListener);
            mWebRoot = ViewUtil.findView(R.id.root_webview, itemView);

            m3DRelatedRoot = ViewUtil.findView(R.id.root_3d_related, itemView);
            mTv3DRelated = ViewUtil.findView(R.id.tv_3d_related, itemView);
            if (mNote.is3D()) {
                mWebView_3D = new WeakReference<>(WebViewUtils3D.createWebView(UiUtils.getScreenWidth()));
                HWebView_3D webView_3D = mWebView_3D.get();
                mWebRoot.addView(webView_3D, 0);
                mTvViewCount_3D = ViewUtil.findView(R.id.tv_view_count_3d, itemView);
                mImageMusic_3D = ViewUtil.findView(R.id.iv_space_music, itemView);
                webView_3D.setOnTouchListener(new DisallowInterceptTouchListener(webView_3D));
                View rootView = ViewUtil.findView(R.id.root_bottom_touchable, itemView);
                DragResizeListener listener = new DragResizeListener(webView_3D, UiUtils.getScreenWidth());
                listener.setVisibilityListener(visibilityListener);
                rootView.setOnTouchListener(listener);
                mAnimArrow = ViewUtil.findView(R.id.iv_bottom_arrow, itemView);
                mAnimArrow.setVisibility(View.VISIBLE);
            } else {
                m3DRelatedRoot.setVisibility(View.GONE);
            }

            note_detail_voice_icon = itemView.findViewById(R.id.note_detail_voice_icon);
            note_type_long = itemView.findViewById(R.id.note_type_long);
            note_open_more = itemView.findViewById(R.id.note_open_more);
            // The open-more button gets its own listener built from this holder rather than the
            // shared one.
            note_open_more.setOnClickListener(new NoteOpenMoreClickListener(this));
            mLoadingContainer = itemView.findViewById(R.id.note_detail_loading_container);
            mTvNoteTitle = (TextView) itemView.findViewById(R.id.note_detail_note_title);
            mTvNoteStrokecount = (TextView) itemView.findViewById(R.id.note_detail_note_strokecount);
            mLvApplyList = (NoScrollListView) itemView.findViewById(R.id.lv_note_info_apply);
            // Made non-focusable so the list does not take focus away from the rest of the header.
            mLvApplyList.setFocusable(false);
            mLvApplyList.setFocusableInTouchMode(false);
            mRooExtraInfo = (LinearLayout) itemView.findViewById(R.id.root_note_extra_info);
            mTvPublishTime = (TextView) itemView.findViewById(R.id.note_detail_publish_time);
            mTvPublishDevice = (TextView) itemView.findViewById(R.id.note_detail_publish_device);
            mCertificateView = itemView.findViewById(R.id.tv_note_certificate);
            mCertificateView.setOnClickListener(mClickListener);
            mLawView = itemView.findViewById(R.id.tv_note_law);
            mLawView.setOnClickListener(mClickListener);
            mTvDescription = (TextView) itemView.findViewById(R.id.tv_note_description);
            mLabelLayout = (HuabarFlowLayout) itemView.findViewById(R.id.flow_note_label);
            mCustomLabelLayout = (HuabarFlowLayout) itemView.findViewById(R.id.flow_note_custom_label);

            mRootBrushList = itemView.findViewById(R.id.root_brush_list);
            mRootBrushListText = (TextView) itemView.findViewById(R.id.root_brush_list_text);

            mFaceLayout = (LinearLayout) itemView.findViewById(R.id.note_detail_face_layout);
            mRewardContainer = (LinearLayout) itemView.findViewById(R.id.ll_note_detail_reward);
            mPayRelated = itemView.findViewById(R.id.note_detail_pay_related);
            mPayDownload = itemView.findViewById(R.id.note_detail_pay_download);
            mPayExchangeTextView = (TextView) itemView.findViewById(R.id.note_detail_exchange_textview);
            mPayExchangeTextView.setOnClickListener(mClickListener);
            mPayWatch = itemView.findViewById(R.id.note_detail_watch_process);
            mPayWatchView = itemView.findViewById(R.id.note_detail_watch_process1);
            mPayWatchViewBelow = (TextView) itemView.findViewById(R.id.note_detail_watch_process2);

            itemView.findViewById(R.id.note_detail_root_info).setOnClickListener(mClickListener);
            mAuthorRoot = itemView.findViewById(R.id.author_root_layout);
            mImgAuthorAvatar = (SimpleDraweeView) itemView.findViewById(R.id.image_author_avatar);
            mImageAuthorV = (ImageView) itemView.findViewById(R.id.image_painter_author_v);
            mImgCrown = (SimpleDraweeView) itemView.findViewById(R.id.image_vip_crown);
            mImgCrown.setOnClickListener(mClickListener);
            mImgVipLevel = (ImageView) itemView.findViewById(R.id.image_user_vip_level);
            mTvAuthorNick = (TextView) itemView.findViewById(R.id.tv_author_nickname);
            mTvAuthorExtra = (TextView) itemView.findViewById(R.id.tv_author_extra);
            mTvRegisterTime = (TextView) itemView.findViewById(R.id.tv_register_time);
            mImgAddFocus = itemView.findViewById(R.id.image_add_focus);
            mImgAddFocus.setOnClickListener(mClickListener);
            ownerRoot = itemView.findViewById(R.id.note_detail_root_info_owner);
            ownerRoot.setOnClickListener(mClickListener);
            mImgAuthorAvatarOwner = itemView.findViewById(R.id.image_author_avatar_owner);
            mImgCrownOwner = (SimpleDraweeView) itemView.findViewById(R.id.image_vip_crown_owner);
            mImageOwnerV = (ImageView) itemView.findViewById(R.id.image_painter_owner_v);
            mImgVipLevelOwner = (ImageView) itemView.findViewById(R.id.image_user_vip_level_owner);
            mTvAuthorNickOwner = itemView.findViewById(R.id.tv_author_nickname_owner);
            mTvAuthorExtraOwner = itemView.findViewById(R.id.tv_author_extra_owner);
            mTvRegisterTimeOwner = (TextView) itemView.findViewById(R.id.tv_register_time_owner);
            mTvAuthorManuscript = itemView.findViewById(R.id.tv_author_to_manuscript);
            mTvAuthorStore = itemView.findViewById(R.id.tv_author_tool_store);
            mImgAddFocusOwner = itemView.findViewById(R.id.image_add_focus_owner);
            mImgAddFocusOwner.setOnClickListener(mClickListener);
            mTvAnim = itemView.findViewById(R.id.anim_text);
            mIvAnim = itemView.findViewById(R.id.img_anim_flower);
            mTvMoreApply = itemView.findViewById(R.id.tv_more_apply);
            mTvWaterMark = itemView.findViewById(R.id.tv_note_watermark);
            mTvApplyCount = itemView.findViewById(R.id.tv_note_apply_count);

            mRootCollectButton = itemView.findViewById(R.id.root_collect_info_ll);
            mRootCollectCost = itemView.findViewById(R.id.root_collect_cost_ll);
            mTvCollectCoinAmount = itemView.findViewById(R.id.tv_collect_coin_amount);
            mTvCollectRmbAmount = itemView.findViewById(R.id.tv_collect_rmb_amount);
            mTvLabelSource = itemView.findViewById(R.id.tv_note_label_source);
        }
    }

    /**
     * Sizes the picture view once per adapter, then loads it through Fresco. Ratios at or below
     * 0.46 count as tall, ratios at or above 2.1 as wide, and others fill the screen width. Tall
     * and wide cases also swap the note's width and height when they disagree with the ratio.
     */
    private void setThumbnailImage(HeaderHolder holder, String thumbUrl, String wifiUrl) {
        holder.mImgNoteThumb.setVisibility(View.VISIBLE);

        if (!isImageResized) {
            // A ratio of 0 or less skips sizing and leaves isImageResized false, so a later bind
            // tries again.
            if (mNote.getAspectratio() > 0) {
                ViewGroup.LayoutParams params = holder.mImgNoteThumb.getLayoutParams();
                float aspectRatio = mNote.getAspectratio();
                // Width and height are swapped so that width is the smaller one, the view width is
                // capped at the screen width, and the height is derived from the ratio. On a 1080
                // by 1920 screen, ratio 0.25 and width 1080 give 4320, so the height is capped at
                // 1920, open-more is tagged with true and 4320, and the crop focuses near the top
                // centre.
                if (aspectRatio <= 0.46f) {
                    holder.note_type_long.setVisibility(View.VISIBLE);
                    int width = mNote.getWidth();
                    int height = mNote.getHeight();
                    if (width > height) {
                        mNote.setWidth(height);
                        mNote.setHeight(width);
                    }
                    if (mNote.getWidth() > UiUtils.getScreenWidth()) {
                        params.width = UiUtils.getScreenWidth();
                    } else {
                        params.width = mNote.getWidth();
                    }
                    int height1 = (int) (params.width / aspectRatio);
                    if (height1 > UiUtils.getScreenHeight()) {
                        holder.note_open_more.setVisibility(View.VISIBLE);
                        holder.note_open_more.setTag(R.id.id_tag_first, true);
                        holder.note_open_more.setTag(R.id.id_tag_second, height1);
                        params.height = UiUtils.getScreenHeight();
                        holder.mImgNoteThumb.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP);
                        PointF pointF = new PointF(0.5f, 0.01f);
                        holder.mImgNoteThumb.getHierarchy().setActualImageFocusPoint(pointF);
                    } else {
                        params.height = height1;
                    }
                    isImageResized = true;
                } else if (aspectRatio >= 2.1f) {
                    holder.note_type_long.setVisibility(View.VISIBLE);
                    int width = mNote.getWidth();
                    int height = mNote.getHeight();
                    if (width < height) {
                        mNote.setWidth(height);
                        mNote.setHeight(width);
                    }
                    if (mNote.getHeight() > UiUtils.getScreenWidth()) {
                        params.width = UiUtils.getScreenWidth();
                    } else {
                        params.width = mNote.getHeight();
                    }
                    int height1 = (int) (params.width / aspectRatio);
                    if (height1 > UiUtils.getScreenHeight()) {
                        holder.note_open_more.setVisibility(View.VISIBLE);
                        holder.note_open_more.setTag(R.id.id_tag_first, true);
                        holder.note_open_more.setTag(R.id.id_tag_second, height1);
                        params.height = UiUtils.getScreenHeight();
                    } else {
                        params.height = height1;
                    }
                    isImageResized = true;
                } else {
                    // Ratio 0.75 on a 1080px screen gives 1080 by 1440.
                    params.width = UiUtils.getScreenWidth();
                    params.height = (int) (params.width / mNote.getAspectratio());
                    isImageResized = true;
                }
            }
        }
        String url = "";
        if (!AppHelper.isBlank(wifiUrl)) {
            url = wifiUrl;
        } else {
            url = thumbUrl;
        }

        // The tag holds the URL last loaded, so binding the same URL again returns without
        // building a new controller.
        if (url.equals(holder.mImgNoteThumb.getTag())) {
            return;
        }
        ThumbLoadListener listener = new ThumbLoadListener(mNote, holder);
        // The thumb url is the low-res request and the chosen url the final one. The last image
        // stays on failure, and the old controller is handed to Fresco for reuse.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setLowResImageRequest(ImageRequest.fromUri(thumbUrl))
                .setImageRequest(ImageRequest.fromUri(url))
                .setRetainImageOnFailure(true)
                .setControllerListener(listener)
                .setOldController(holder.mImgNoteThumb.getController())
                .build();
        holder.mImgNoteThumb.setController(controller);
        holder.mImgNoteThumb.setTag(url);
    }

    /**
     * Without an element id nothing is loaded and the web root keeps its visibility. Otherwise
     * "EID" in the formal URL is replaced by the element id, and the page loads through a bridge
     * client that reports to SpaceWebCallback. The music button appears when a voice path exists.
     */
    private void loadSpace_3D(HeaderHolder holder) {
        if (AppHelper.isBlank(mNote.getElementId())) {
            return;
        }
        HWebView_3D webView = holder.mWebView_3D.get();
        // notifyX5LoadOk receives the view before the null check below.
        WebViewUtils3D.notifyX5LoadOk(webView);
        String url = WebViewUtils3D.getFormalUrl().replace("EID", mNote.getElementId());
        holder.mWebRoot.setVisibility(View.VISIBLE);
        if (webView != null) {
            webView.setWebViewClient(new BridgeWebViewClient(new BridgeUrlCallback(new SpaceWebCallback(holder, mContext))));
            webView.loadUrl(url);
        }

        // The music button uses the shared click listener and is also handed to the fragment
        // through onMusicImage.
        if (!AppHelper.isBlank(mNote.getVoicePath())) {
            holder.mImageMusic_3D.setVisibility(View.VISIBLE);
            holder.mImageMusic_3D.setOnClickListener(mClickListener);
            mFragment.onMusicImage(holder.mImageMusic_3D);
        } else {
            holder.mImageMusic_3D.setVisibility(View.INVISIBLE);
        }

        // Uses mHolder rather than holder; in this one-row adapter they are the same object once
        // created.
        mHolder.mAnimArrow.setImageResource(R.drawable.icon_3d_space_arrow_down);
        AnimationHelper.startFloatUpAnimation(mHolder.mAnimArrow);
    }

    /**
     * Receives bridge events from the 3D page. release drops the holder and activity, after which
     * both handlers below do nothing.
     */
    private static class SpaceWebCallback extends JsBridgeDispatcher {
        public HeaderHolder holder;
        public NoteDetailActivity activity;

        public SpaceWebCallback(HeaderHolder holder, NoteDetailActivity activity) {
            this.holder = holder;
            this.activity = activity;
        }

        @Override
        public void handleExtras(WebSpaceExtras webSpaceExtras) {
            // Shows the play count reported by the page in the view-count text.
            if (webSpaceExtras != null) {
                if (holder != null) {
                    holder.mTvViewCount_3D.setText(UiUtils.getFormattedString(R.string.web_view_count_, new Object[]{webSpaceExtras.getPlaynum()}));
                }
            }
        }

        @Override
        public void release() {
            super.release();
            holder = null;
            activity = null;
        }

        @Override
        public void webglUnsupported() {
            if (holder != null && holder.mWebView_3D != null) {
                HWebView_3D webView_3D = holder.mWebView_3D.get();
                // Unsupported WebGL is reported to the activity only when the web view lacks the
                // X5 extension.
                if (webView_3D != null && !WebViewUtils3D.hasX5Extension(webView_3D)) {
                    activity.webglUnsupported();
                }
            }
        }
    }

    /**
     * Refines the picture size once Fresco has set the final image, first growing the note's
     * dimensions to the decoded ones when those are larger. The static accessors return the stored
     * note and holder.
     */
    public static class ThumbLoadListener extends BaseControllerListener {
        public Note note;
        public HeaderHolder holder;

        public ThumbLoadListener(Note note, HeaderHolder holder) {
            this.note = note;
            this.holder = holder;
        }

        public static Note getNote(ThumbLoadListener opt) {
            return opt.note;
        }

        public static HeaderHolder getHolder(ThumbLoadListener opt) {
            return opt.holder;
        }

        @Override
        public void onFinalImageSet(String id, Object imageInfo,
                                    Animatable animatable) {
            super.onFinalImageSet(id, imageInfo, animatable);
            // A null image info leaves the size unchanged.
            if (imageInfo != null) {
                ImageInfo info = (ImageInfo) imageInfo;
                ViewGroup.LayoutParams params = holder.mImgNoteThumb.getLayoutParams();
                // The tall case repeats setThumbnailImage's sizing and applies it with
                // setLayoutParams. A note of 500 by 2000 decoded at 720 by 2880 becomes 720 by
                // 2880 before the screen-width cap.
                if (note.getAspectratio() > 0 && note.getAspectratio() <= 0.46f) {//长图
                    holder.note_type_long.setVisibility(View.VISIBLE);
                    int thumbWidth = note.getWidth();
                    int thumbHeight = note.getHeight();
                    if (thumbWidth > thumbHeight) {
                        note.setWidth(thumbHeight);
                        note.setHeight(thumbWidth);
                    }
                    int width = info.getWidth();
                    int height = info.getHeight();
                    if (width > note.getWidth())
                        note.setWidth(width);
                    if (height > note.getHeight())
                        note.setHeight(height);

                    if (note.getWidth() > UiUtils.getScreenWidth()) {
                        params.width = UiUtils.getScreenWidth();
                    } else {
                        params.width = note.getWidth();
                    }
                    int height1 = (int) (params.width / note.getAspectratio());
                    if (height1 > UiUtils.getScreenHeight()) {
                        holder.note_open_more.setVisibility(View.VISIBLE);
                        holder.note_open_more.setTag(R.id.id_tag_first, true);
                        holder.note_open_more.setTag(R.id.id_tag_second, height1);
                        params.height = UiUtils.getScreenHeight();
                        holder.mImgNoteThumb.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP);
                        PointF pointF = new PointF(0.5f, 0.01f);
                        holder.mImgNoteThumb.getHierarchy().setActualImageFocusPoint(pointF);
                    } else {
                        params.height = height1;
                    }
                    holder.mImgNoteThumb.setLayoutParams(params);
                } else if (note.getAspectratio() >= 2.1f) {
                    int thumbWidth = note.getWidth();
                    int thumbHeight = note.getHeight();
                    if (thumbWidth < thumbHeight) {
                        note.setWidth(thumbHeight);
                        note.setHeight(thumbWidth);
                    }

                    int width = info.getWidth();
                    int height = info.getHeight();
                    if (width > note.getWidth())
                        note.setWidth(width);
                    if (height > note.getHeight())
                        note.setHeight(height);
                    // The wide case leaves sizing to a HeaderScaleType built from this listener
                    // and the current params.
                    HeaderScaleType scaleType = new HeaderScaleType(this, params);
                    Log.d("ScalingUtils", "onFinalImageSet");
                    holder.mImgNoteThumb.getHierarchy().setActualImageScaleType(scaleType);
                    holder.note_type_long.setVisibility(View.VISIBLE);
                } else {
                    int width = info.getWidth();
                    int height = info.getHeight();
                    // Other ratios use the decoded aspect: 800 by 600 on a 1080px screen gives
                    // 1080 by 810. A zero dimension leaves the size unchanged.
                    if (width > 0 && height > 0) {
                        int needHeight = UiUtils.getScreenWidth() * height / width;
                        params.width = UiUtils.getScreenWidth();
                        params.height = needHeight;
                        holder.mImgNoteThumb.setLayoutParams(params);
                    }
                }
            }

        }
    }

}

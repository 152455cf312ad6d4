/*
 * Binds one Note of item type 0 into a waterfall grid cell whose layout holds both a note-content
 * area and an ad area. When the note carries a native ad view, the content area is hidden and the
 * ad is attached and rendered. Its close button opens a popup that can hide the ad, forward a
 * dislike to the TTadCallback, call CommonUtil.vip or add credit. Otherwise the ad area is hidden
 * and the cell gets the title, praise count, author and crown, sound icon, thumbnail sized by
 * aspect ratio, corner tag and click handlers. The constructor reads two privileges once to decide
 * whether long-press reporting is offered, and subclasses reuse the protected fields while
 * overriding convert and the layout id.
 */
package com.lanberix.huabar.new_version.main.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.db.DBAdapter;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.events.jinli.JinLiManager;
import com.lanberix.huabar.new_version.main.home.interfaces.OnAdapterGetViewListener;
import com.lanberix.huabar.new_version.utils.CommonUtil;
import com.lanberix.huabar.new_version.utils.DataSyncUtil;
import com.lanberix.huabar.new_version.utils.ImageUtil;
import com.lanberix.huabar.new_version.utils.UiUtil;
import com.lanberix.huabar.new_version.utils.UserExUtil;
import com.lanberix.huabar.new_version.view.recyclerview.base.ItemViewDelegate;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;
import com.lanberix.huabar.skin.SkinManager;
import com.lanberix.huabar.ttad.TTadCallback;
import com.lanberix.huabar.utils.PGUtil;
import com.lanberix.huabar.utils.SoundsMgr;
import com.lanberix.huabar.view.MyLongClickListener;
import com.lanberix.openglnew.dialog.AdToastPopWindow;

public class WaterfallNoteDelegate implements ItemViewDelegate<Note> {
    protected Context mContext;
    protected OnAdapterGetViewListener<Note> mGetViewListener;
    protected SoundsMgr mSoundMgr;
    /**
     * Receives dislike reports from the ad close popup; when it is null a dislike is ignored.
     */
    private TTadCallback callback;
    /**
     * Column size from UiUtil, read once per delegate; used as the thumbnail width and, for notes
     * with a ratio of 0, also as the height.
     */
    protected int mHeight = UiUtil.getDynamicallyItemWidth();
    // 判断是否有全局长按权限（禁图判断）
    protected boolean isAuthority = false;
    /**
     * Class id handed to the long-press and click listeners built in convert; starts at 0.
     */
    protected int mClassId = 0;

    public TTadCallback getCallback() {
        return callback;
    }

    public void setCallback(TTadCallback callback) {
        this.callback = callback;
    }

    public WaterfallNoteDelegate(Context context) {
        mContext = context;
        // Privilege 10001 turns long-press reporting on; when it is closed the field keeps its
        // false default whether or not 10101 is open, since that branch only assigns false again.
        if (DBAdapter.getInstance(mContext)
                .isPrivilegeOpened("10001")) {
            // 判断是否有全局长按权限（禁图判断）
            isAuthority = true;
        } else if (DBAdapter.getInstance(mContext)
                .isPrivilegeOpened("10101")) {
            isAuthority = false;
        }
    }

    @Override
    public boolean isForViewType(Note item, int position) {
        // Claims every note of item type 0, ad notes included, because ads and content are told
        // apart inside convert.
        return item.getItemType() == 0;
    }

    /**
     * Attaches the note's native ad view to this holder's ad container and wires the close button;
     * convert calls it only when the layout has an ad area.
     */
    private void bindData(ViewHolder holder, Note note) {
        LinearLayout adContainer = holder.getView(R.id.root_ad_container);
        // A view can have only one parent, so the ad view is detached from the cell it was last
        // bound into before being added here, or addView would throw; the cast assumes that parent
        // is a LinearLayout.
        if (note.getNativeADView().getParent() != null) {
            ((LinearLayout) note.getNativeADView().getParent()).removeView(note.getNativeADView());
        }
        // Clears whatever ad view a recycled holder still shows.
        adContainer.removeAllViews();
        adContainer.addView(note.getNativeADView());
        note.getNativeADView().render();

        holder.getView(R.id.ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Popup anchored to the close button; its callbacks act on this note and holder.
                new AdToastPopWindow(mContext, new AdToastPopWindow.ADToastCallback() {
                    @Override
                    public void adClose() {
                        // Marks the note so later binds in convert keep the ad area hidden, even
                        // after the holder is recycled.
                        note.setAdClose(true);
                        if (holder.getView(R.id.note_root) != null) {
                            holder.getView(R.id.note_root).setVisibility(View.GONE);
                        }
                        if (holder.getView(R.id.ad_layout) != null) {
                            holder.getView(R.id.ad_layout).setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void adDislike() {
                        if (callback != null) {
                            callback.dislike(note, 0);
                        }
                    }

                    @Override
                    public void adDislook() {
                        // Requires the delegate to have been built with an Activity context; any
                        // other Context makes this cast throw.
                        CommonUtil.vip((Activity) mContext);
                    }

                    @Override
                    public void addCredit() {
                        // Credit is keyed by the title of the ad's bound data.
                        DataSyncUtil.get().addCredit(note.getNativeADView().getBoundData().getTitle());
                    }
                }).show(holder.getView(R.id.ad_close));
            }
        });
    }

    /**
     * Content and ad areas share one layout, so each path sets the visibility of both to undo
     * whatever a recycled holder showed before.
     */
    @Override
    public void convert(ViewHolder holder, Note note, int i) {
        if (note.getNativeADView() != null) {
            if (holder.getView(R.id.note_root) != null) {
                holder.getView(R.id.note_root).setVisibility(View.GONE);
            } if (holder.getView(R.id.ad_layout) != null) {
                bindData(holder, note);
                // The ad is shown only while the user has not closed it and only in a two-column
                // grid; with three columns it is bound but stays hidden.
                if (!note.isAdClose() && UiUtil.getDynamicallyWaterfallColumnsCount() == 2) {
                    holder.getView(R.id.ad_layout).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.ad_layout).setVisibility(View.GONE);
                }
            }
        } else {
            if (holder.getView(R.id.ad_layout) != null) {
                holder.getView(R.id.ad_layout).setVisibility(View.GONE);
            } if (holder.getView(R.id.note_root) != null) {
                holder.getView(R.id.note_root).setVisibility(View.VISIBLE);
            }

            // Notifies the listener each time a content note is bound, before its views are
            // filled.
            if (mGetViewListener != null) {
                mGetViewListener.onAdapterGetView(note);
            }
            ((TextView) holder.getView(R.id.tv_waterfall_title)).setText(PGUtil.isStringNull(note.getNoteTitle()) ? ""
                    : note.getNoteTitle());
            // 要把数值转成 *W 的形式
            int praise = note.getVotes();
            String value = "";
            // Counts above 10000 are shown in ten-thousands with one truncated decimal: 123456
            // becomes 123 by integer division, then 12.3 as a float, then "12.3W" after cutting
            // one digit past the dot; 15999 gives "1.5W", while 10000 itself is shown plainly.
            if (praise > 10000) {
                // 10000+ 转W
                praise /= 1000;
                value = praise / 10.0f + "";
                value = value.substring(0, value.lastIndexOf(".") + 2) + "W";
            }
            // value stays empty when no conversion happened, so the raw count is shown.
            holder.setText(R.id.tv_waterfall_praise, TextUtils.isEmpty(value) ? praise + "" : value);
            final SimpleDraweeView iv_avatar = holder.getView(R.id.iv_waterfall_avatar);
            // Anon 0 gets the default avatar, a gray anonymous nickname and no crown; any other
            // value shows the author's photo, crown and member-colored marked nickname.
            if (note.getAnon() == 0) {
                iv_avatar.setImageResource(R.drawable.nml_avatar_small);
                ((TextView) holder.getView(R.id.tv_waterfall_nickname)).setTextColor(SkinManager.getInstance()
                        .getColor(R.color.new_color_999999));
                holder.setText(R.id.tv_waterfall_nickname, mContext.getString(R.string.anonymous_users));
                // 隐藏皇冠
                holder.getView(R.id.image_vip_crown).setVisibility(View.INVISIBLE);
            } else {
                ImageUtil.loadImageWithFresco(iv_avatar, note.getNoteAuthorPhoto());
                final SimpleDraweeView iv_vip_crown = holder.getView(R.id.image_vip_crown);
                if (UserExUtil.showCrown(note)) {
                    iv_vip_crown.setVisibility(View.VISIBLE);
                    JinLiManager.get().loadCrownWithFrameId(UserExUtil.getCrownId(note), iv_vip_crown);
                    // 设置宽高
                    ViewGroup.LayoutParams crown_params = holder.getView(R.id.image_vip_crown).getLayoutParams();
                    // Crown size is derived from the crown id on a 24dp base.
                    crown_params.width = crown_params.height = UiUtil.getCrownSizeWithFrameId(UserExUtil.getCrownId(note
                    ), UiUtil.getDimen(R.dimen.new_dimen_24dp));
                    iv_vip_crown.setLayoutParams(crown_params);
                } else {
                    iv_vip_crown.setVisibility(View.INVISIBLE);
                }
                UiUtil.nicknameColor((TextView) holder.getView(R.id.tv_waterfall_nickname), note.getIsmember());
                holder.setText(R.id.tv_waterfall_nickname, UserExUtil.getMarkedNickname(note));
            }
            // Null or any value other than "n" shows the sound icon.
            if ("n".equalsIgnoreCase(note.getHaveVoice())) {
                // 无声音
                holder.setVisible(R.id.image_sound_icon, false);
            } else {
                // 有声音
                holder.setVisible(R.id.image_sound_icon, true);
            }
            SimpleDraweeView iv_item = holder.getView(R.id.iv_waterfall_item);
            ViewGroup.LayoutParams params = iv_item.getLayoutParams();
            // Width is always the column size; only the height follows the aspect ratio.
            params.width = mHeight;

            float ratio = note.getAspectratio();
            // A ratio of 0 gives a square mHeight by mHeight cell with no long-strip mark.
            if (ratio == 0) {
                params.height = mHeight;
                holder.getView(R.id.iv_note_is_long).setVisibility(View.GONE);
            } else {
                // Ratios are clamped to 0.46..2.1 to bound cell heights, so 3.0 is sized as 2.1
                // and 0.3 as 0.46; any clamped note shows the long-strip mark.
                if (ratio >= 2.1f) {
                    ratio = 2.1f;
                    // 长条标记
                    holder.getView(R.id.iv_note_is_long).setVisibility(View.VISIBLE);
                } else if (ratio <= 0.46f) {
                    ratio = 0.46f;
                    holder.getView(R.id.iv_note_is_long).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.iv_note_is_long).setVisibility(View.GONE);
                }
                params.height = UiUtil.getDynamicallyItemHeight(ratio);
            }
            iv_item.setLayoutParams(params);
            // 加载图片
            ImageUtil.showThumb(iv_item, note.getNailPath(),
                    params.width, params.height);
            // 角标设置
            if (note.getBookid() == 0) {
                // 单幅
                if (note.getNoteType() == 5 || note.getNoteType() == 6) {
                    // Tag precedence for single notes: types 5 and 6 get the jielong mark, 8 and 9
                    // the hehui mark, then a 3D mark, then a price tag, otherwise none; mark
                    // branches clear the text so a recycled price or page count doesn't cover the
                    // drawable.
                    holder.setText(R.id.tv_waterfall_tag, "");
                    holder.setVisible(R.id.tv_waterfall_tag, true);
                    holder.setBackgroundRes(R.id.tv_waterfall_tag, R.drawable.jielong_mark);
                } else if (note.getNoteType() == 8 || note.getNoteType() == 9) {
                    holder.setText(R.id.tv_waterfall_tag, "");
                    holder.setVisible(R.id.tv_waterfall_tag, true);
                    holder.setBackgroundRes(R.id.tv_waterfall_tag, R.drawable.hehui_mark);
                } else {
                    if (note.is3D()) {
                        holder.setText(R.id.tv_waterfall_tag, "");
                        holder.setVisible(R.id.tv_waterfall_tag, true);
                        holder.setBackgroundRes(R.id.tv_waterfall_tag, R.drawable._3d_mark);
                    } else {
                        if (note.getShowHuabaCoin() > 0) {
                            final TextView tag = holder.getView(R.id.tv_waterfall_tag);
                            final String showHuabaCoin = "¥" + PGUtil.getKW(note.getShowHuabaCoin());
                            // Text size is set only in this branch, in raw pixels, so 28px stays
                            // on the view when it is reused for other tags.
                            tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28.0f);
                            holder.setText(R.id.tv_waterfall_tag, showHuabaCoin);
                            holder.setVisible(R.id.tv_waterfall_tag, true);
                            holder.setBackgroundRes(R.id.tv_waterfall_tag, R.drawable.icon_bg_note_price);
                        } else {
                            holder.setVisible(R.id.tv_waterfall_tag, false);
                        }
                    }
                }
            } else {
                // 合辑
                holder.setVisible(R.id.tv_waterfall_tag, true);
                holder.setBackgroundRes(R.id.tv_waterfall_tag, R.drawable.book_pagenum_bg);
                // Collections show their page count, e.g. 12 pages as "12p".
                holder.setText(R.id.tv_waterfall_tag, note.getPagenum() + "p");
            }
            // 长按举报
            if (isAuthority) {
                // The report listener gets the author id, title, note id, book id, class id and
                // appreid.
                holder.setOnLongClickListener(R.id.iv_waterfall_item, new MyLongClickListener(mContext, note
                        .getNoteAuthorId(), note.getNoteTitle(), note.getNoteId(), note.getBookid(),
                        mClassId, note
                        .getAppreid(), 0));
            } else {
                // Null clears a long-press listener left on a recycled holder by an earlier bind.
                holder.setOnLongClickListener(R.id.iv_waterfall_item, null);
            }
            // A fresh listener per bind ties clicks to this note; the same instance handles the
            // user info row, the praise count and the thumbnail.
            OnWaterfallClickListener listener = new OnWaterfallClickListener(holder.getConvertView().getContext(),
                    holder, note, mClassId);
            listener.setSoundMgr(mSoundMgr);
            holder.setOnClickListener(R.id.ll_item_user_info, listener);
            holder.setOnClickListener(R.id.tv_waterfall_praise, listener);
            holder.setOnClickListener(R.id.iv_waterfall_item, listener);

        }



    }

    /**
     * Set before binding to receive onAdapterGetView for each content note.
     */
    public void setGetViewListener(OnAdapterGetViewListener<Note> getViewListener) {
        mGetViewListener = getViewListener;
    }

    @Override
    public int getItemViewLayoutId() {
        // Layout holding both note content and ad area; the multi-column subclass returns its own.
        return R.layout.item_waterfall_note_new;
    }
}

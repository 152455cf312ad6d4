/*
 * Binds Note items into a grid of waterfall cards through the CommonAdapter base, where each item
 * is either a native ad slot or a user note. convert picks the branch by whether the note carries
 * a native ad view. Ad rows hide the note layout and go through bindData. Note rows hide the ad
 * layout and fill in the avatar, crown, title, vote count, image, tag and click handlers.
 * Long-press behaviour depends on isAuthority, which the constructor fixes once from two
 * paid-order checks. Small public methods for image size, tag background and the note click
 * listener are hooks that convert calls for each note row.
 */
package com.lanberix.huabar.new_version.main.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.db.DbAdapter;
import app.home.cards.AdClickListener;
import app.home.cards.NoteActionHandler;
import app.crown.grid.CrownManager;
import com.lanberix.huabar.skin.SkinManager;
import app.util.AppContext;
import app.util.ImageUtils;
import app.util.UserUtils;
import app.util2.AppHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.main.home.interfaces.OnAdapterGetViewListener;
import com.lanberix.huabar.new_version.main.me.interfaces.OnChoseStateChangedListener;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;
import com.lanberix.huabar.ttad.TTadCallback;
import com.lanberix.huabar.view.MyLongClickListener;

import java.util.List;

public class HomeCommonAdapter extends CommonAdapter<Note> {

    public boolean isDeleteMode = false;
    /**
     * When true, convert shows the reset button on each note row and wires it to that note's
     * action handler.
     */
    public boolean isShowSettingBtn=false;
    public OnChoseStateChangedListener mListener;
    public int mSubType;
    public OnAdapterGetViewListener<Note> mGetViewListener;
    /**
     * Held only for ad code; getCallback returns it, and convert itself does not read it.
     */
    public TTadCallback callback;
    /**
     * Set only in the constructor. When true, long-pressing a note image attaches a
     * MyLongClickListener; otherwise the long-press listener is cleared.
     */
    public boolean isAuthority;
    /**
     * Passed into the long-click and action handlers. It also decides authority under the second
     * paid-order check.
     */
    public int mClassId;
    /**
     * isAuthority is true if order "10001" is paid. Otherwise, if order "10101" is paid, it is
     * true only when classId is non-zero. If neither is paid, or the database throws, the
     * exception is swallowed and isAuthority keeps its default false.
     */
    public HomeCommonAdapter(Context context, int layoutId, List<Note> datas,
                             int classId) {
        super(context, layoutId, datas);
        mClassId=classId;
        try {
            if( DbAdapter.getInstance(AppContext.getAppContext()).isOrderPaid("10001")){
                isAuthority=true;
            }else {
                if( DbAdapter.getInstance(AppContext.getAppContext()).isOrderPaid("10101")){
                    isAuthority=mClassId != 0;
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Moves the note's native ad view into this holder's ad container. A view can have only one
     * parent, so it is first detached from the container that held it, which is assumed to be a
     * LinearLayout; otherwise addView would throw. The container is emptied so it holds only this
     * ad. The ad is then rendered, and the close button gets an AdClickListener bound to this
     * adapter, note and holder.
     */
    private void bindData(ViewHolder helper, Note note, int position) {
        LinearLayout adContainer= helper.getView(R.id.root_ad_container);
        if(note.getNativeADView().getParent()!=null) {
            LinearLayout adContainer1 = (LinearLayout)note.getNativeADView().getParent();
            adContainer1.removeView(note.getNativeADView());
        }
        adContainer.removeAllViews();
        adContainer.addView(note.getNativeADView());
        note.getNativeADView().render();
        helper.getView(R.id.ad_close).setOnClickListener(new AdClickListener(this,note,helper));
    }


    public boolean getIsModeDelete() {
        return isDeleteMode;
    }

    public boolean isShowSettingBtn() {
        return isShowSettingBtn;
    }

    public void setCallback(TTadCallback callback){
        this.callback=callback;
    }

    @Override
    public void convert(ViewHolder holder, Note noteModel,
                           int position) {

        // A note carrying a native ad view is an ad slot. The note layout is hidden and the ad is
        // bound even when it will stay hidden.
        if (noteModel.getNativeADView() != null) {
            if (holder.getView(R.id.note_root) != null) {
                holder.getView(R.id.note_root).setVisibility(View.GONE);
            }
            if (holder.getView(R.id.ad_layout) !=null) {
                bindData(holder, noteModel, position);
                // The ad shows only in two-column mode and only until it has been closed. For
                // example, a closed ad or a single-column grid leaves ad_layout GONE while the ad
                // view stays attached.
                if (!noteModel.isAdClose() && AppContext.getColumnCount() == 2) {
                    holder.getView(R.id.ad_layout).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.ad_layout).setVisibility(View.GONE);
                }
            }
            // Returning here skips all note binding for ad slots.
            return;
        } else {
            // Holders are recycled between ad and note rows, so both layouts' visibility is reset
            // explicitly.
            if (holder.getView(R.id.ad_layout) !=null) {
                holder.getView(R.id.ad_layout).setVisibility(View.GONE);
            }
            if (holder.getView(R.id.note_root) !=null) {
                holder.getView(R.id.note_root).setVisibility(View.VISIBLE);
            }
            // The listener receives the note before any of its views are bound.
            if (mGetViewListener != null) {
                mGetViewListener.onAdapterGetView(noteModel);
            }

            SimpleDraweeView ivAvatar = holder.getView(R.id.iv_waterfall_avatar);
            // An anon value of 0 shows the placeholder avatar, a grey anonymous label and no
            // crown. Any other value shows the author's photo, crown and display name.
            if (noteModel.getAnon() == 0) {
                ivAvatar.setImageResource(R.drawable.nml_avatar_small);
                ((TextView) holder.getView(R.id.tv_waterfall_nickname)).setTextColor(SkinManager.getInstance().getColor(R.color.new_color_999999));
                holder.setText(R.id.tv_waterfall_nickname, mContext.getString(R.string.anonymous_users));
                holder.getView(R.id.image_vip_crown).setVisibility(View.INVISIBLE);
            } else {
                ImageUtils.loadImage(ivAvatar, noteModel.getNoteAuthorPhoto());
                ImageView vipImage = holder.getView(R.id.image_vip_crown);
                ViewGroup.LayoutParams params=holder.getView(R.id.image_vip_crown).getLayoutParams();
                // The crown depends on the view type in the layout. A SimpleDraweeView first tries
                // a per-author avatar crown, then the crown from the note's crown id at index 0,
                // and otherwise hides it. A plain ImageView shows the fixed VIP crown only for
                // members.
                if(vipImage instanceof SimpleDraweeView){
                    if(CrownManager.getInstance().hasJidAvatar(noteModel.getNoteAuthorId())){
                        vipImage.setVisibility(View.VISIBLE);
                        CrownManager.getInstance().showCrownForJid(noteModel.getNoteAuthorId(), (SimpleDraweeView) vipImage);
                        params.width =
                                params.height = AppContext.scaleSmallRatio(AppContext.getDimenPx(R.dimen.new_dimen_24dp));
                        vipImage.setLayoutParams(params);
                    }else if(UserUtils.hasCrown(noteModel, 0)){
                        vipImage.setVisibility(View.VISIBLE);
                        CrownManager.getInstance().showCrown(UserUtils.getCrownId(noteModel, new int[]{0}), (SimpleDraweeView) vipImage);
                        params.width =
                                params.height = AppContext.getThemeColor(UserUtils.getCrownId(noteModel, new int[]{0}), AppContext.getDimenPx(R.dimen.new_dimen_24dp));
                        vipImage.setLayoutParams(params);
                    }else{
                        vipImage.setVisibility(View.INVISIBLE);
                    }
                }else{
                    vipImage.setVisibility(noteModel.getIsmember() ? View.VISIBLE : View.INVISIBLE);
                    if(noteModel.getIsmember()) {
                        vipImage.setImageResource(R.drawable.new_vip_crown);
                        params.width =
                                params.height = AppContext.scaleLargeRatio(AppContext.getDimenPx(R.dimen.new_dimen_24dp));
                        vipImage.setLayoutParams(params);
                    }
                }
                // The nickname colour follows membership, so members and non-members are styled
                // differently.
                AppContext.setTextColorActive((TextView) holder.getView(R.id.tv_waterfall_nickname),noteModel.getIsmember());
                holder.setText(R.id.tv_waterfall_nickname, UserUtils.getDisplayName(noteModel));
            }
            // A blank title is set as an empty string, so a recycled holder never keeps the
            // previous note's title.
            holder.setText(R.id.tv_waterfall_title, AppHelper.isBlank(noteModel.getNoteTitle()) ? "" : noteModel.getNoteTitle());

            // Counts above 10000 are shortened to tens of thousands with one decimal. For example,
            // 12345 becomes 12, then 1.2, shown as "1.2W"; 123456 gives "12.3W". Exactly 10000 is
            // shown as "10000".
            int votes = noteModel.getVotes();
            String numPraise = "";
            if (votes > 10000) {
                votes = votes / 1000;
                numPraise = votes / 10.0f + "";
                numPraise = numPraise.substring(0, numPraise.lastIndexOf(".") + 2) + "W";
            }
            holder.setText(R.id.tv_waterfall_praise, TextUtils.isEmpty(numPraise) ? votes + "" : numPraise);
            // The voice icon shows only when haveVoice equals "y", ignoring case.
            if ("y".equalsIgnoreCase(noteModel.getHaveVoice())) {
                holder.setVisible(R.id.image_sound_icon, true);
            } else {
                holder.setVisible(R.id.image_sound_icon, false);
            }

            SimpleDraweeView ivContent = holder.getView(R.id.iv_waterfall_item);
            ivContent.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams imageLayoutParams = ivContent.getLayoutParams();
            // The long-image marker starts hidden on every bind and is shown again below only when
            // the ratio qualifies.
            holder.getView(R.id.iv_note_is_long).setVisibility(View.GONE);
            imageLayoutParams.width = getItemImageWidth();
            float scale = noteModel.getAspectratio();
            // Clamp the aspect ratio; without one the image is square
            if (scale != 0) {
                if (scale >= 2.1f) {
                    scale = 2.1f;
                } else if (scale <= 0.46f) {
                    scale = 0.46f;
                }
                // The clamped ratio is written back to the note because getItemImageHeight reads
                // it from the note, not from scale. For example, 3.0 is stored as 2.1 before the
                // height is computed.
                noteModel.setAspectratio(scale);
                imageLayoutParams.height = getItemImageHeight(noteModel);
            } else {
                imageLayoutParams.height = imageLayoutParams.width;
            }
            // After clamping, scale equals a bound exactly when the original ratio was at or
            // beyond it. So the marker shows for ratios such as 2.5 or 0.3 but not 1.5, and only
            // in two-column mode.
            if (AppContext.getColumnCount() == 2) {
                if (scale != 0) {
                    if (scale >= 2.1f) {
                        holder.getView(R.id.iv_note_is_long).setVisibility(View.VISIBLE);
                    } else if (scale <= 0.46f) {
                        holder.getView(R.id.iv_note_is_long).setVisibility(View.VISIBLE);
                    }
                }
            }
            ivContent.setLayoutParams(imageLayoutParams);
            // The image is requested at the size just laid out, so decoding matches the cell.
            ImageUtils.loadResizedImage(ivContent, noteModel
                    .getNailPath(), imageLayoutParams.width, imageLayoutParams.height);

            // Only one tag is shown, in priority order: book page count, note types 5 or 6, types
            // 8 or 9, 3D, publicly imported, price, otherwise hidden. For example, a book note
            // with a price shows "12p".
            if (noteModel.getBookid() != 0) {
                holder.setVisible(R.id.tv_waterfall_tag, true);
                holder.setBackgroundRes(R.id.tv_waterfall_tag, R.drawable.book_pagenum_bg);
                holder.setText(R.id.tv_waterfall_tag, noteModel.getPagenum() + "p");
            } else {
                if (noteModel.getNoteType() == 5 || noteModel.getNoteType() == 6) {
                    holder.setText(R.id.tv_waterfall_tag, "");
                    holder.setVisible(R.id.tv_waterfall_tag, true);
                    holder.setBackgroundRes(R.id.tv_waterfall_tag, R.drawable.jielong_mark);
                } else if (noteModel.getNoteType() == 8 || noteModel.getNoteType() == 9) {
                    holder.setText(R.id.tv_waterfall_tag, "");
                    holder.setVisible(R.id.tv_waterfall_tag, true);
                    holder.setBackgroundRes(R.id.tv_waterfall_tag, R.drawable.hehui_mark);
                } else if (noteModel.is3D()) {
                    holder.setText(R.id.tv_waterfall_tag, "");
                    holder.setVisible(R.id.tv_waterfall_tag, true);
                    holder.setBackgroundRes(R.id.tv_waterfall_tag, R.drawable._3d_mark);
                } else if (noteModel.isPublicImported()) {
                    holder.setText(R.id.tv_waterfall_tag, "");
                    holder.setVisible(R.id.tv_waterfall_tag, true);
                    holder.setBackgroundRes(R.id.tv_waterfall_tag, R.drawable.icon_public_imported);
                }else if (noteModel.getShowHuabaCoin() > 0) {
                    ((TextView)holder.getView(R.id.tv_waterfall_tag)).setTextSize(TypedValue.COMPLEX_UNIT_PX,28);
                    // The price tag uses a fixed 28px text size and the background from the
                    // overridable getNoteTagBackground.
                    holder.setText(R.id.tv_waterfall_tag, "¥" + AppHelper.formatPrice(noteModel.getShowHuabaCoin()));
                    holder.setVisible(R.id.tv_waterfall_tag, true);
                    holder.setBackgroundRes(R.id.tv_waterfall_tag, getNoteTagBackground());
                } else {
                    holder.setVisible(R.id.tv_waterfall_tag, false);
                }
            }
            // The listener is replaced or cleared on every bind, so a recycled holder never keeps
            // another note's long-press.
            if(isAuthority){
                holder.setOnLongClickListener(R.id.iv_waterfall_item, new MyLongClickListener(mContext,noteModel.getNoteAuthorId(),noteModel.getNoteTitle(),noteModel.getNoteId(),noteModel.getBookid(),mClassId,noteModel.getAppreid(),0));
            }else{
                holder.setOnLongClickListener(R.id.iv_waterfall_item,null);
            }

            // A new handler is built for each bind. It is shared by the user info area, the praise
            // count, the image and the setting button.
            NoteActionHandler noteActionHandler=new NoteActionHandler(holder.getConvertView().getContext(),holder, noteModel,mClassId);
            holder.setOnClickListener(R.id.ll_item_user_info, noteActionHandler);
            holder.setOnClickListener(R.id.tv_waterfall_praise, noteActionHandler);
            // This class returns null here, so image taps go to the action handler. When an
            // override supplies a listener, the note is stored as the view tag so that shared
            // listener can tell which note was tapped.
            View.OnClickListener listener=getOnNoteItemClickListener();
            if(listener==null)
                holder.setOnClickListener(R.id.iv_waterfall_item, noteActionHandler);
            else {
                holder.setTag(R.id.iv_waterfall_item,noteModel);
                holder.setOnClickListener(R.id.iv_waterfall_item, listener);
            }
            if(isShowSettingBtn()){
                holder.setVisible(R.id.image_info_resetting,true);
                holder.setOnClickListener(R.id.image_info_resetting,noteActionHandler);
            }
        }
    }

    /**
     * Hook for a shared image click listener; returning null keeps the per-note action handler.
     */
    public View.OnClickListener getOnNoteItemClickListener(){
        return null;
    }

    public void setGetViewListener(OnAdapterGetViewListener<Note> listener) {
        mGetViewListener = listener;
    }

    /**
     * convert uses this as the image width and, when a note has no ratio, as its height too.
     */
    public int getItemImageWidth() {
        return AppContext.getItemWidth();
    }

    public int getmSubType() {
        return mSubType;
        }

    public void setModeDelete(boolean b) {
        this.isDeleteMode = b;
    }
    public TTadCallback getCallback(){
        return callback;
    }

    public void setShowSettingBtn(boolean isShowSettingBtn) {
        this.isShowSettingBtn = isShowSettingBtn;
    }

    /**
     * Reads the ratio stored on the note, so convert clamps and stores it before calling this.
     */
    public int getItemImageHeight(Note note) {
            return AppContext.getDividedItemWidth(note.getAspectratio());
    }


    public void setOnChoseStateChangedListener(OnChoseStateChangedListener listener) {
        mListener = listener;
    }

    public void setmSubType(int mSubType) {
        this.mSubType = mSubType;
    }

    /**
     * Drawable used behind the price tag; convert calls it only for priced notes.
     */
    public int getNoteTagBackground(){
        return R.drawable.icon_bg_note_price;
    }
}

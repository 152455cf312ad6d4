/*
 * Lists a painter's services, grouped by category, in a ListView. Each row has a category header,
 * price, description, up to three sample-note thumbnails and an invitation button. getView binds a
 * row and records it in holderMap so getItemView can later return that row's order-info layout.
 * The shared mNoteImages array always points at the three image views of the row being bound: a
 * new holder's constructor sets it, and a reused holder resets it before the thumbnail loop uses
 * it. Thumbnail taps open the note detail screen, and invitation taps pass the row position to the
 * registered listener.
 */
package com.lanberix.huabar.new_version.manuscript.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.manuscript.listener.PainterServiceTouchListener;
import app.util.ImageUtils;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.model.WantToBeInvitedBean;
import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailSimplifyActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class PainterAllServiceAdapter extends BaseAdapter implements View.OnClickListener {

    public ArrayList<WantToBeInvitedBean> serviceDatas = new ArrayList<>();
    public Context mContext;
    public String manuscriptRelation;
    /**
     * mNoteImages holds three entries and is reassigned for every bound row, so it is valid only
     * during a getView call.
     */
    public SimpleDraweeView[] mNoteImages;
    public final PointF imageFocusPoint;
    public OnTalentItemClickedListener mListener;
    /**
     * Maps a category id to the position whose row shows that category's header.
     */
    public HashMap<String, Integer> cTitleShow = new HashMap<>();
    /**
     * Maps a position to the holder last bound there. Holders are recycled, so one holder can
     * appear under several positions.
     */
    public HashMap<Integer, ServiceViewHolder> holderMap;

    public PainterAllServiceAdapter(Context context, ArrayList<WantToBeInvitedBean> serviceDatas, String relation) {
        this.mContext = context;
        this.manuscriptRelation = relation;
        this.serviceDatas = serviceDatas;
        imageFocusPoint = new PointF(0.5f, 0.3f);
        holderMap = new HashMap<>();
    }

    @Override
    public int getCount() {
        return serviceDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return serviceDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The position must already have been bound by getView, or the lookup returns null and this
     * call throws.
     */
    public View getItemView(int position) {
        return holderMap.get(position).getOrderInfoLayout();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ServiceViewHolder holder;
        if (convertView == null) {
            convertView = UiUtils.inflateLayout(mContext, R.layout.item_painter_service);
            holder = new ServiceViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ServiceViewHolder) convertView.getTag();
            // A reused row must point the shared array at its own image views before the thumbnail
            // loop, or the loop would fill another row's views.
            mNoteImages[0] = holder.imageOne;
            mNoteImages[1] = holder.imageTwo;
            mNoteImages[2] = holder.imageThree;
        }

        WantToBeInvitedBean serviceBean = (WantToBeInvitedBean) getItem(position);
        // the category title is shown only on the first row of each category
        if (cTitleShow.get(serviceBean.getCid()) == null || cTitleShow.get(serviceBean.getCid()) == position) {
            holder.cnameLayout.setVisibility(View.VISIBLE);
            holder.cnameView.setText(serviceBean.getCidTitle());
            cTitleShow.put(serviceBean.getCid(), position);
        } else {
            holder.cnameLayout.setVisibility(View.GONE);
        }

        // manuscriptRelation must be non-null. Any value other than "y", "n" or "w" leaves the
        // text and background a reused row already had.
        if (manuscriptRelation.equals("y")) {
            holder.invitationButton.setText(R.string.entrance1);
            holder.invitationButton.setBackgroundResource(R.drawable.shape_btn_bg_29cc88_r15);
        } else if (manuscriptRelation.equals("n")) {
            holder.invitationButton.setText(R.string.manuscript_ing);
            holder.invitationButton.setBackgroundResource(R.drawable.shape_btn_bg_f5a623_r15);
        } else if (manuscriptRelation.equals("w")) {
            holder.invitationButton.setText("等待中");
            holder.invitationButton.setBackgroundResource(R.drawable.shape_btn_bg_f5a623_r15);
        }

        holder.invitationButton.setClickable(true);
        // The position tag is how onClick tells the listener which row's button was tapped.
        holder.invitationButton.setTag(position);
        holder.invitationButton.setOnClickListener(this);

        holder.priceView.setText(UiUtils.getFormattedString(R.string.service_price, new Object[]{serviceBean.getPrice()}) + " 起");
        holder.descriptionView.setText(serviceBean.getInfo());
        // A new touch listener that refers back to this adapter is attached on every bind.
        holder.descriptionView.setOnTouchListener(new PainterServiceTouchListener(this));

        // getSampleNotes must not return null, since its size is read below.
        ArrayList<Note> notes = serviceBean.getSampleNotes();

        // Slot i shows note i when that note exists and has a non-blank thumbnail path; otherwise
        // the slot is hidden with INVISIBLE, so it keeps its space. For example, two notes fill
        // slots 0 and 1 and leave slot 2 invisible.
        for (int i = 0; i < mNoteImages.length; i++) {
            if (i < notes.size()) {
                Note note = notes.get(i);
                if (note != null && !AppHelper.isBlank(note.getNailPath())) {
                    mNoteImages[i].setVisibility(View.VISIBLE);
                    ImageUtils.setDraweeUri(mNoteImages[i], note.getNailPath());
                    // The Note is kept on the image so onClick can open its detail page.
                    mNoteImages[i].setTag(note);
                    mNoteImages[i].setOnClickListener(this);
                } else {
                    mNoteImages[i].setVisibility(View.INVISIBLE);
                }
            } else {
                mNoteImages[i].setVisibility(View.INVISIBLE);
            }
        }
        holderMap.put(position, holder);
        return convertView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.board_image_one:
            case R.id.board_image_two:
            case R.id.board_image_three:
                // A thumbnail that was hidden may still carry an old Note tag, so the null check
                // covers only views that were never filled.
                Note note = (Note) view.getTag();
                if (note != null) {
                    Intent intent = new Intent(mContext, NoteDetailSimplifyActivity.class);
                    // The simple name of the context's class is passed as the caller, along with
                    // the note's author id, note id and note type.
                    intent.putExtra("come_from", mContext.getClass().getSimpleName());
                    intent.putExtra("jid", note.getNoteAuthorId());
                    intent.putExtra("noteId", note.getNoteId());
                    intent.putExtra("noteType", note.getNoteType());
                    mContext.startActivity(intent);
                }
                break;
            case R.id.tv_send_invitation:
                // A tap before a listener is registered is ignored.
                if (mListener != null)
                    mListener.onClicked((Integer) view.getTag());
                break;
        }
        view.setFocusable(false);
    }

    /**
     * This is an inner class because it reads imageFocusPoint and writes the outer mNoteImages.
     */
    class ServiceViewHolder {
        public LinearLayout cnameLayout;
        public LinearLayout orderInfoLayout;
        public TextView cnameView;
        public TextView priceView;
        public EditText descriptionView;
        public SimpleDraweeView imageOne;
        public SimpleDraweeView imageTwo;
        public SimpleDraweeView imageThree;
        public TextView invitationButton;
        public View itemView;

        public ServiceViewHolder(View view) {
            itemView = view;
            cnameLayout = view.findViewById(R.id.ll_root_cname);
            orderInfoLayout = view.findViewById(R.id.ll_order_info);
            cnameView = view.findViewById(R.id.tv_cname);
            descriptionView = view.findViewById(R.id.et_goods_description);
            priceView = view.findViewById(R.id.tv_goods_price);
            imageOne = (SimpleDraweeView) view.findViewById(R.id.board_image_one);
            imageTwo = (SimpleDraweeView) view.findViewById(R.id.board_image_two);
            imageThree = (SimpleDraweeView) view.findViewById(R.id.board_image_three);
            // The focus point (0.5, 0.3) is centred horizontally and 30% from the top. Fresco uses
            // it when the image is drawn with the focus-crop scale type.
            imageOne.getHierarchy().setActualImageFocusPoint(imageFocusPoint);
            imageTwo.getHierarchy().setActualImageFocusPoint(imageFocusPoint);
            imageThree.getHierarchy().setActualImageFocusPoint(imageFocusPoint);
            invitationButton = view.findViewById(R.id.tv_send_invitation);
            // Each new holder repoints the shared array at its own three views.
            mNoteImages = new SimpleDraweeView[]{imageOne, imageTwo, imageThree};
        }

        public LinearLayout getOrderInfoLayout() {
            return orderInfoLayout;
        }
    }

    /**
     * Only one listener is kept, and a new call replaces it.
     */
    public void setOnTalentItemClickedListener(OnTalentItemClickedListener l) {
        mListener = l;
    }

    public interface OnTalentItemClickedListener {
        void onClicked(int position);
    }
}

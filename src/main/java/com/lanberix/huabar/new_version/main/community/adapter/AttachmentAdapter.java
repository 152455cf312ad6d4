/*
 * Lays out a list of note attachments as square image cells for an AbsListView-style container, in
 * one of two modes chosen by isDownload. In download mode the cell width comes from a column count
 * based on how many notes there are, and each cell shows a thumbnail plus a tag icon. Otherwise
 * each cell is a quarter of the screen wide, has rounded corners and a delete button. The delete
 * button carries its Note as a tag and hands this adapter to AttachmentRemoveListener. The list
 * must be set before the adapter is shown, because getCount and getView read it directly.
 */
package com.lanberix.huabar.new_version.main.community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.community.attachment.AttachmentRemoveListener;
import app.util.ImageUtils;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;

import java.util.ArrayList;
import java.util.List;

public class AttachmentAdapter extends BaseAdapter {
	public Context mContext;
	public ArrayList<Note> list;
	/**
	 * Chooses which layout and sizing rules getView uses, and in the three-argument constructor
	 * how mItemWidth is computed. setDownload changes it later but does not recompute mItemWidth.
	 */
	public boolean isDownload = false;
	public LayoutInflater inflater;

    public AttachmentAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

	/**
	 * mItemWidth is fixed here from the list passed in, so a later setList with a different size
	 * keeps the old width. An empty or null list in download mode gives a width of 0.
	 */
	public AttachmentAdapter(Context context, ArrayList<Note> list, boolean download) {
		this.mContext = context;
		this.list = list;
		isDownload = download;
		inflater = LayoutInflater.from(mContext);
		if (isDownload) {
			int count = getAttachmentColumnCount(list);
			mItemWidth = getItemWidth(count);
		} else {
			mItemWidth = UiUtils.getScreenWidth() / 4;
		}
	}

	public ArrayList<Note> getList() {
		return list;
	}


	/**
	 * Maps list size to columns: 1 item gives 1 column, 2 or 4 items give 2, and 3, 5 or more give
	 * 3. Empty or null gives 0.
	 */
	private int getAttachmentColumnCount(List list) {
		if (AppHelper.isListEmpty(list)) {
			return 0;
		}
		int count;
		int size = list.size();
		switch (size) {
			case 1:
				count = 1;
				break;
			case 2:
			case 4:
				count = 2;
				break;
			default:
				count = 3;
				break;
		}
		return count;
	}

	/**
	 * Subtracts the page margin and one gap between each pair of columns, then splits the rest
	 * evenly. For example, with a 1080 px screen, 108 px margin, 15 px gap and 3 columns: (1080 −
	 * 108 − 30) / 3 = 314 px per cell. Integer division drops any remainder.
	 */
	private int getItemWidth(int columns) {
		if (columns == 0) {
			return 0;
		}
		int space = 0;
		if (columns == 2 || columns == 3) {
			space = ITEM_SPACE * (columns - 1);
		}
		return (UiUtils.getScreenWidth() - PAGE_MARGIN - space) / columns;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Note getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * These instance initializers run before any constructor body, so getItemWidth can already use
	 * them even though they are declared further down.
	 */
	public final int ITEM_SPACE = UiUtils.dpToPx(5);
	public final int PAGE_MARGIN = UiUtils.dpToPx(36);

	public int mItemWidth;

	@Override
	public View getView(int position, View contentView, ViewGroup arg2) {
		View layout;
		if (isDownload) {
			layout = inflater.inflate(R.layout.item_forum_detail_image2, null);
			SimpleDraweeView imageView = (SimpleDraweeView) layout.findViewById(R.id.post_item_image);
            ImageView note_author_avatar_layout = (ImageView) layout.findViewById(R.id.tv_note_tag);
			Note note = getItem(position);

			// Sizing and thumbnail loading happen only when there is more than one note. A single
			// note keeps the image size set in its layout and gets no URI here.
			if (getCount() != 1) {
				ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
				// Layout params are rewritten only when they differ, which avoids an extra layout
				// request.
				if (layoutParams.width != mItemWidth || layoutParams.height != mItemWidth) {
					layoutParams.width = mItemWidth;
					layoutParams.height = mItemWidth;
					imageView.setLayoutParams(layoutParams);
				}
				layout.setLayoutParams(new AbsListView.LayoutParams(mItemWidth, mItemWidth));
				String  urlPath = ImageUtils.getThumbnailUrl(note.getNailPath(), true);
                ImageUtils.setDraweeUri(imageView, urlPath);
			}

            //add tag bg
            if (note.getNoteType() == 12) {
                note_author_avatar_layout.setVisibility(View.INVISIBLE);
            } else {
                note_author_avatar_layout.setVisibility(View.VISIBLE);
                if (note.getNoteType() == 10) {
                    note_author_avatar_layout.setImageResource(R.drawable.icon_tag_note_3d);
                } else {
                    note_author_avatar_layout.setImageResource(R.drawable.icon_tag_note);
                }
            }
		} else {
			// In edit mode every cell is forced to mItemWidth square, and corners are rounded with
			// a 5dp radius on each call.
			layout = inflater.inflate(R.layout.item_post_attachment, null);
			layout.setLayoutParams(new AbsListView.LayoutParams(mItemWidth, mItemWidth));
			SimpleDraweeView imgView = (SimpleDraweeView) layout.findViewById(R.id.img_attachment_item);
			RoundingParams cornerParams = new RoundingParams();
			cornerParams.setCornersRadius(UiUtils.getDimenPx(R.dimen.new_dimen_5dp));
			imgView.getHierarchy().setRoundingParams(cornerParams);

			// A blank nail path leaves the image empty. Notes of type 12 are loaded as a local
			// file URI; any other type goes through ImageUtils.setDraweeUri.
			if (!AppHelper.isBlank(list.get(position).getNailPath())) {
				if (list.get(position).getNoteType() == 12) {
					imgView.setImageURI("file://" + list.get(position).getNailPath());
				} else {
                    ImageUtils.setDraweeUri(imgView, list.get(position).getNailPath());
				}
			}

			ImageView deleteImage = (ImageView) layout.findViewById(R.id.img_attachment_delete);
			// The listener finds which note to remove from this tag, so the tag must stay the Note
			// itself.
			deleteImage.setTag(list.get(position));
			deleteImage.setOnClickListener(new AttachmentRemoveListener(this));
		}
		return layout;
	}

	public void setList(ArrayList<Note> list) {
		this.list = list;
	}

    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }
}

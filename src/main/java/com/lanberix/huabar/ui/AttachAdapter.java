/*
 * Builds one row per Note for an attachment list, choosing an image, a delete button and a title
 * for each row. In edit mode (isDownload false), every row that is not type 12 shows the default
 * notes icon and a delete button. That button removes its Note from the shared list and refreshes
 * the view. In download mode the delete button is hidden, and thumbnails load from each note's
 * nail path through AsyncImageLoader when the "if_loadimage" preference allows it. The list is
 * kept by reference, so a removal here also changes the list the caller passed in.
 */
package com.lanberix.huabar.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.AsyncImageLoader;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.utils.PGUtil;

import java.util.ArrayList;

public class AttachAdapter extends BaseAdapter {
	private ArrayList<Note> list;
	private LayoutInflater inflater;
	private Context mContext;
	private boolean isDownload = false;
	/**
	 * This constructor leaves list null, so setList must be called before the adapter is attached,
	 * because getCount reads list.size().
	 */
	public AttachAdapter(Context mContext) {
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
	}

	public AttachAdapter(Context mContext, ArrayList<Note> notes,
			boolean isDownload) {
		this.mContext = mContext;
		this.list = notes;
		this.isDownload = isDownload;
		inflater = LayoutInflater.from(mContext);
	}

	public ArrayList<Note> getList() {
		return list;
	}

	public void setList(ArrayList<Note> list) {
		this.list = list;
	}

	public boolean isDownload() {
		return isDownload;
	}

	public void setDownload(boolean isDownload) {
		this.isDownload = isDownload;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, and convertView is not reused.
		LinearLayout ll = (LinearLayout) inflater.inflate(
				R.layout.attachment_add_view, null);
		ImageView attachment_img = (ImageView) ll
				.findViewById(R.id.attachment_img);
		// Notes of type 12 get the add-picture selector image instead of a thumbnail, in either
		// mode.
		if (list.get(position).getNoteType() == 12) {
			attachment_img.setImageResource(R.drawable.add_pic_selector);
		} else {
			if (!isDownload) {
				attachment_img.setImageResource(R.drawable.icon_personal_notes);
			} else {
				boolean isShow = PreferenceManager
						.getDefaultSharedPreferences(mContext).getBoolean(
								"if_loadimage", true);
				if (isShow) {
					if (!PGUtil.isStringNull(list.get(position).getNailPath())) {
						// The returned bitmap, which may be null, is shown at once;
						// MyImageCallBack later replaces it with the loaded image or the default
						// icon.
						Bitmap b = AsyncImageLoader.getInstance().loadDrawable(
								list.get(position).getNailPath(),
								new MyImageCallBack(attachment_img));
						attachment_img.setImageBitmap(b);
					} else {
						attachment_img
								.setImageResource(R.drawable.icon_personal_notes);
					}
				} else {
					attachment_img
							.setImageResource(R.drawable.icon_personal_notes);
				}
			}
		}
		ImageButton attachment_del = (ImageButton) ll
				.findViewById(R.id.attachment_del);
		// The button is made non-focusable so it does not take focus from the row, and the row can
		// still receive item clicks.
		attachment_del.setFocusable(false);
		if (isDownload)
			attachment_del.setVisibility(View.INVISIBLE);
		else {
			attachment_del.setVisibility(View.VISIBLE);
			// The tag carries the Note itself. list.remove(Object) deletes the first element equal
			// to it, then notifyDataSetChanged redraws the shorter list.
			attachment_del.setTag(list.get(position));
			attachment_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					list.remove(v.getTag());
					notifyDataSetChanged();
				}
			});
		}
		TextView attachment_name = (TextView) ll
				.findViewById(R.id.attachment_name);
		if (list.get(position) != null)
			attachment_name.setText(list.get(position).getNoteTitle());
		return ll;
	}

	class MyImageCallBack implements AsyncImageLoader.ImageCallBack {
		ImageView imageView;

		public MyImageCallBack(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		public void imageLoad(Bitmap bitmap) {
			// A null result falls back to the default notes icon, so the row is not left without
			// an image.
			if (bitmap == null)
				imageView.setImageResource(R.drawable.icon_personal_notes);
			else
				imageView.setImageBitmap(bitmap);
		}

	}
}

/*
 * Shows a list of BookBeanNew entries as rows, each with an image, its text and two action icons.
 * Taps on a row open either a dialog to edit its text or AddNoteActivity. getView attaches new
 * listeners on every call, so a recycled row always acts on its current position and item. A text
 * tap goes through BookEditClickListener to showDialog, which hands the book, the edit field and
 * the dialog to BookEditListener and DialogDismissListener. An image tap goes through
 * AddNoteClickListener, which starts AddNoteActivity for a result.
 */
package com.lanberix.huabar.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.listener.BookEditListener;
import app.adapter.listener.DialogDismissListener;
import app.util.ImageUtils;
import app.util2.AppHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.model.BookBeanNew;
import com.lanberix.huabar.ui.AddNoteActivity;

import java.util.List;

@SuppressLint("NewApi")
public class DragListAdapter extends ArrayAdapter<BookBeanNew> {
	public LayoutInflater inflater;
	/**
	 * Chooses the "showmodekey" extra sent to AddNoteActivity: 3 when true, 21 when false.
	 */
	public boolean isPri=false;

	public DragListAdapter(Context context, List<BookBeanNew> objects, boolean isPri) {
		// The resource id is 0 because getView inflates its own row layout and never uses the
		// ArrayAdapter default.
		super(context, 0, objects);
		inflater = LayoutInflater.from(context);
		this.isPri = isPri;
	}

	private void showDialog(BookBeanNew str) {
		CommonDialog editDialog = new CommonDialog(getContext());
        editDialog.setTitle(R.string.book_input_title);
		View contentViewLayout = inflater.inflate(R.layout.edit_bookbrief_dialog, null);
		Button confirmButton=(Button) contentViewLayout.findViewById(R.id.confirm_button);
		Button cancelButton=(Button) contentViewLayout.findViewById(R.id.cancel_button);
		EditText editContent = (EditText) contentViewLayout.findViewById(R.id.nick_edit);
		// The field is prefilled only when the current content is not blank; otherwise the dialog
		// opens empty.
		if(!AppHelper.isBlank(str.getContent())){
			editContent.setText(str.getContent());
		}
		AppHelper.postDelayedAction(editContent);
		cancelButton.setOnClickListener(new DialogDismissListener(DragListAdapter.this,editDialog));
		confirmButton.setOnClickListener(new BookEditListener(DragListAdapter.this,editContent,str,editDialog));
		editDialog.setContentView(contentViewLayout);
		editDialog.setCanceledOnTouchOutside(true);
		editDialog.setCancelable(true);
		editDialog.show();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		BookEditViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.mybookedit_item_layout, null);
			holder = new BookEditViewHolder();
			holder.refreshView = (ImageView) view.findViewById(R.id.bookedit_refresh);
			// Raised so the refresh icon draws above its sibling views in the row, such as the
			// image.
			holder.refreshView.bringToFront();
			holder.imageView = (SimpleDraweeView) view.findViewById(R.id.bookedit_image);
			holder.contentView = (TextView) view.findViewById(R.id.bookedit_edit);
			holder.addView = (ImageView) view.findViewById(R.id.bookedit_add);
			view.setTag(holder);
		} else {
			holder = (BookEditViewHolder) view.getTag();
		}
		BookBeanNew str = getItem(position);
		holder.contentView.setText(str.getContent());
		holder.contentView.setOnClickListener(new BookEditClickListener(str));
		ImageUtils.setDraweeUri(holder.imageView, getItem(position).getUrl());
		// The image and the refresh icon both launch with select mode 1 and request code 3, while
		// the add icon uses mode 2 and request code 4, so each kind of tap returns under its own
		// request code.
		holder.imageView.setOnClickListener(new AddNoteClickListener(1, position, 3));
		holder.refreshView.setOnClickListener(new AddNoteClickListener(1, position, 3));
		holder.addView.setOnClickListener(new AddNoteClickListener(2, position, 4));

		return view;
	}

	class AddNoteClickListener implements View.OnClickListener {
		public int selectMode = 2;
		public int position;
		public int requestCode;
		public AddNoteClickListener(int selectMode,int position,int requestCode){
			this.selectMode=selectMode;
			this.position=position;
			this.requestCode=requestCode;
		}
		@Override
		public void onClick(View view) {
			// The adapter's context must be an Activity, because the launch casts it in order to
			// start for a result.
			Intent intent = new Intent(getContext(), AddNoteActivity.class);
			intent.putExtra("selectmodekey", selectMode);
			intent.putExtra("showmodekey", isPri?3:21);
			// Room left out of 100 entries: with 10 rows this sends 90.
			intent.putExtra("num", (100-getCount()));
			// The new entry goes right after the tapped row, so tapping row 0 sends 1.
			intent.putExtra("insertposition", position+1);
			((Activity)getContext()).startActivityForResult(intent, requestCode);
		}
		
	}
	
	public class BookEditClickListener implements View.OnClickListener {
		public BookBeanNew book;
		public BookEditClickListener(BookBeanNew book){
			this.book = book;
		}
		@Override
		public void onClick(View view) {
			showDialog(book);
		}
	}

	private class BookEditViewHolder {
		public ImageView refreshView;
		public SimpleDraweeView imageView;
		public TextView contentView;
		public ImageView addView;
	}
}

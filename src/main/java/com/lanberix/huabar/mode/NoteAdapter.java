/*
 * Binds reply entries to rows that show an avatar and the reply text, with face codes replaced
 * through EmojiText. Avatars load asynchronously, keyed by the reply nick. Each request's callback
 * is stored in the image view's tag and paints only if that tag still points to it, so a reused
 * row never shows a late image meant for an earlier position. Loading is skipped when the
 * if_loadimage setting is false.
 */
package com.lanberix.huabar.mode;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.model.ReplyInfo;
import app.util2.AppHelper;
import app.util2.EmojiText;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.view.RoundImageView;

import java.util.ArrayList;

public class NoteAdapter extends BaseAdapter{
	public LayoutInflater inflater;
	public ArrayList<ReplyInfo> list;
	public Context context;
	public NoteAdapter(Context context, ArrayList<ReplyInfo> mlist) {
		this.context = context;
		this.list=mlist;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// list must be non-null; the constructor does not check it.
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
		NoteViewHolder holder = null;
		if (convertView == null) {
			holder = new NoteViewHolder();
			convertView = inflater.inflate(R.layout.search_note_item, null);
			holder.imageLayout = (RelativeLayout) convertView.findViewById(R.id.note_image_layout);
			holder.image = (RoundImageView) convertView.findViewById(R.id.note_image);
			holder.nameText = (TextView) convertView.findViewById(R.id.note_name);
			// The radius is set once when the row is created, and reused rows keep it.
			holder.image.setBorderRadius(4);
			convertView.setTag(holder);
		} else {
			holder = (NoteViewHolder) convertView.getTag();
		}
		// Clearing the bitmap and tag first stops any pending callback from this view's previous
		// row. It also keeps an old image from showing when loading is off or the nick is blank.
		holder.image.setImageBitmap(null);
		holder.image.setTag(null);
		if(HuabaApplication.mSettings.getBoolean("if_loadimage", true)){
			if(!AppHelper.isBlank(list.get(position).getReplyNick())){
				String username = list.get(position).getReplyNick();
				// Uses the reply nick as the load key. The callback later sets the bitmap on this
				// holder's image view if the view still belongs to this row.
				ImageLoadCallback callback = new ImageLoadCallback(holder.image);
				holder.image.setTag(callback);
				// Whatever loadBitmap returns is shown at once, and the callback may replace it
				// later.
				holder.image.setImageBitmap(AsyncImageLoader.getInstance().loadBitmap(username, callback));
			}
		}
		holder.nameText.setText(EmojiText.replaceFaceCodes(list.get(position).getReplyContent()));
		return convertView;
	}
	class ImageLoadCallback implements AsyncImageLoader.ImageCallBack{
		public ImageView imageView;
		public ImageLoadCallback(ImageView image){
			imageView = image;
		}
		@Override
		public void imageLoad(Bitmap bitmap) {
			// Compares by identity with the callback that the latest bind stored in the tag.
			if (imageView.getTag() == this) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
	
	class NoteViewHolder{
		public RoundImageView image;
		public TextView nameText;
		public RelativeLayout imageLayout;
	}

}

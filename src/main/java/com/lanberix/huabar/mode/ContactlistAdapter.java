/*
 * Shows the contacts held in the shared ChatList singleton as list rows. Each row shows the
 * friend's name, a new-message marker and an avatar. The avatar URL is looked up by jid in
 * DBAdapter and loaded through AsyncImageLoader. Recycled rows keep their child views in a
 * ViewHolder stored as the row's tag. Removing a row takes the entry out of ChatList, deletes the
 * contact from the database, then refreshes the list.
 */
package com.lanberix.huabar.mode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanberix.huabar.R;
import com.lanberix.huabar.db.DBAdapter;
import com.lanberix.huabar.providers.AvatarProvider;

import java.io.IOException;
import java.io.InputStream;

public class ContactlistAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;

	/**
	 * The context is kept because getView and remove look up DBAdapter through it, not only to get
	 * the inflater.
	 */
	public ContactlistAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * The count is read from the singleton on every call, so changes made to ChatList elsewhere
	 * appear once notifyDataSetChanged runs.
	 */
	public int getCount() {
		return ChatList.getInstance().getListMap().size();
	}

	public Object getItem(int position) {
		// Returns the ChatList entry at this position; getView casts it to myFriend.
		return ChatList.getInstance().getListMap().get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// Child views are looked up only when a row is first inflated; a recycled row gets them
		// back from its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.contact_list, null);
			viewHolder = new ViewHolder();
			viewHolder.avatarImage = (ImageView) convertView
					.findViewById(R.id.avatar_image);
			viewHolder.msgImage = (ImageView) convertView
					.findViewById(R.id.msg_image);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		myFriend mf = (myFriend) getItem(position);
		Log.d("chatsms", "mf.isSystemMes()==" + mf.isSystemMes());
		String name = mf.getName();
		// Visibility is set in both branches so a recycled row never keeps the marker of the
		// contact it showed before.
		if (mf.isNewMsg()) {
			viewHolder.msgImage.setVisibility(View.VISIBLE);
		}else {
			viewHolder.msgImage.setVisibility(View.GONE);
		}
		viewHolder.nameText.setText(name);
		final String url = DBAdapter.getInstance(context).getPersonalUrl(
				mf.getJid());
		// The URL is tagged on the view before loading starts, so the callback can tell whether
		// this row has since been rebound to another contact.
		viewHolder.avatarImage.setTag(url);
		// Resets to the default avatar first, so a recycled row shows no stale face while loading
		// or when the contact has no URL.
		viewHolder.avatarImage.setImageResource(R.drawable.small_avatar);
		if (url != null) {
			if (url != null && url.length() > 0) {
				// The returned bitmap is shown at once, and the callback sets the bitmap the loader
				// hands back later only if the row still shows this url.
				Bitmap headbmp = AsyncImageLoader.getInstance().loadDrawable(url,
						new AsyncImageLoader.ImageCallBack() {
							@Override
							public void imageLoad(Bitmap bmp) {
								if (url.equals(viewHolder.avatarImage.getTag())) {
									viewHolder.avatarImage.setImageBitmap(bmp);
								}
							}
						});
				viewHolder.avatarImage.setImageBitmap(headbmp);
			}
		}

		return convertView;
	}

	public void remove(int position) {
		// removeIndex hands back the removed friend, whose jid is needed for the database delete;
		// notifyDataSetChanged comes last so the list sees the new count.
		final myFriend mf = ChatList.getInstance().removeIndex(position);
		DBAdapter.getInstance(context).deleteContact(mf.getJid());
		notifyDataSetChanged();
	}

	private class ViewHolder {
		ImageView avatarImage;
		TextView nameText;
		ImageView msgImage;
	}

	private Drawable getAvatarDrawable(String fileId) {

		Drawable avatar = null;

		if (!"".equals(fileId)) {
			Uri uri = AvatarProvider.CONTENT_URI.buildUpon().appendPath(fileId)
					.build();
			InputStream is = null;

			try {
				is = context.getContentResolver().openInputStream(uri);
				avatar = Drawable.createFromStream(is, fileId);
			} catch (IOException e) {

			} finally {
				try {
					if (is != null) {
						is.close();
						is = null;
					}
				} catch (IOException e) {

				}
			}
		}
		if (avatar == null)
			return context.getResources().getDrawable(R.drawable.small_avatar);

		return avatar;
	}
	
	
}

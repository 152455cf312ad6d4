/*
 * Binds a list of Note items, notes or books, to grid cells. Each cell's image size comes from the
 * note's aspect ratio, and the cell shows a badge chosen from the note's type, along with its vote
 * count, author avatar and an optional checkbox. getView creates an ItemClickListener for each
 * bound row. That listener opens detail or picker screens, toggles selection in check mode, or
 * sends a flower gift, whose result comes back through VoteCallback and updates the note's vote
 * total. setDataSource and appendDataSource fill the shared dataSource list that both getView and
 * the listener index by position.
 */
package com.lanberix.huabar.new_version.main.me.adapter.multi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppUtils;
import app.util.ImageUtils;
import app.util.UiUtils;
import app.util.UserUtils;
import app.util.VoteManager;
import app.util2.AppHelper;
import app.db.DbAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.adapter.WaterFallAdapter;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailActivity;
import com.lanberix.huabar.ui.HuabaHistroy;
import com.lanberix.huabar.ui.MyBookLookActivity;
import com.lanberix.huabar.ui.PersonalInfoActivity;
import com.lanberix.huabar.view.MyLongClickListener;

import java.util.ArrayList;
import java.util.HashMap;

public class WaterFallAdapterMulti<T> extends WaterFallAdapter<Note> {

	public static final String TAG = "WaterFallAdapter";
	public boolean isCheckMode = false;
	public boolean isShowInfo;
	public int width = 0;
	public int classid = 0;
	public String mAvatarImageUrl = "";
	public boolean pri = false;
	public Boolean isNeedAppendDataSource = false;
	
	public final String TYPE_FLOWER_BOOK = "action_book";
	public final String TYPE_FLOWER_NOTE = "action_note";
	
	/**
	 * Sets pri, which decides whether getView attaches the long-press listener. If order "10001"
	 * is paid, pri is true. Otherwise, if order "10101" is paid, pri is true only for a nonzero
	 * classid. If neither is paid, pri stays false.
	 */
	private void common() {
		if (DbAdapter.getInstance(mContext).isOrderPaid("10001"))
			pri = true;
		else if (DbAdapter.getInstance(mContext).isOrderPaid("10101")) {
			pri = (classid == 0 ? false : true);
		}
	}
	
	/**
	 * Caches the views found in getView on the row's tag, so a recycled convertView skips the
	 * findViewById lookups.
	 */
	class ViewHolder2 {
		public View a;
		public View b;
		public View c;
		public SimpleDraweeView d;
		public View e;
		public SimpleDraweeView f;
		public TextView g;
		public TextView h;
		public TextView i;
		public TextView j;
		public CheckBox k;
		public ImageView l;
		public ImageView m;
		public TextView n;
		public TextView o;
		public View p;// 书名 标签布局
	}

	/**
	 * Receives the result of a flower or gift request for one note and updates that note's vote
	 * count and the row's vote views. The praise view was made unclickable before the request;
	 * every onSuccess path and onFailure make it clickable again.
	 */
	class VoteCallback implements ResultCallback {
		private Note note;
		private TextView voteView;
		private ImageView iconView;
		private TextView countView;

		public VoteCallback(Note note, TextView voteView, ImageView iconView, TextView countView) {
			this.note = note;
			this.voteView = voteView;
			this.iconView = iconView;
			this.countView = countView;
		}

		@Override
		public void onSuccess(Object responseObj, String requestAPI) {
			// A null response changes nothing but still re-enables the praise view.
			if (responseObj == null) {
				voteView.setClickable(true);
				return;
			}

			if (responseObj instanceof int[]) {
				int[] vote_result = (int[]) responseObj;
				int vote_function = vote_result[1];
				int vote_time = vote_result[2];
				// For an int[] result, elements 1 and 2 are both added to the vote total; for
				// example, 10 votes with [x, 1, 2] becomes 13.
				note.setVotes(note.getVotes() + vote_function + vote_time);
				VoteManager.getInstance().handleVoteResult(responseObj, voteView, iconView, countView);
			} else if (responseObj instanceof HashMap) {
				HashMap map = (HashMap) responseObj;
				int responseCode = (Integer) map.get("code");
				int votenum = (Integer) map.get("num");
				int votetype = (Integer) map.get("type");
				int buynum = (Integer) map.get("buynum");
				Integer actionnum = (Integer) map.get("actionnum");
				// The vote total grows only when the code is 1 and actionnum is present; the other
				// fields still feed the gift call below.
				if (responseCode == 1 && actionnum != null) {
					note.setVotes(note.getVotes() + actionnum);
				}

				VoteManager.getInstance().handleVoteResult(responseObj, voteView, iconView, countView);
				// requestAPI is the tag passed to sendFlowerGift, so a book request continues as a
				// book gift with the book id, and a note request continues with the note id and
				// type. This callback is passed along again, so the follow-up result also returns
				// here.
				if (TYPE_FLOWER_BOOK.equals(requestAPI)) {
					AppUtils.sendGiftByGrade(mContext, false, this, votetype, votenum, buynum, note.getNoteAuthorId(), note.getBookid(),
							note.getNoteTitle(), 0, TYPE_FLOWER_BOOK);

				} else if (TYPE_FLOWER_NOTE.equals(requestAPI)) {
					AppUtils.sendGiftByGrade(mContext, true, this, votetype, votenum, buynum, note.getNoteAuthorId(), note.getNoteId(),
							note.getNoteTitle(), note.getNoteType(), TYPE_FLOWER_NOTE);
				}
			}

			voteView.setClickable(true);

		}

		@Override
		public void onFailure(Object requestFlag, String responseMsg) {
			voteView.setClickable(true);
			UiUtils.showShortToastRes(R.string.vote_failed);
		}

	}

	/**
	 * Handles taps on a row's avatar, image and praise views. The note is captured when the
	 * listener is built, while position is used again in check mode to flip that item's checked
	 * flag.
	 */
	class ItemClickListener implements View.OnClickListener {

		private Note note;
		private TextView praiseView;
		private ImageView animView;
		private TextView animText;
		private int position;

		/**
		 * dataSource.get(position) runs at construction, so position must be a valid index;
		 * getView returns early for out-of-range positions before building this listener.
		 */
		public ItemClickListener(int position, TextView praiseView, ImageView animView, TextView animText) {
			this.position = position;
			this.note = dataSource.get(position);
			this.praiseView = praiseView;
			this.animView = animView;
			this.animText = animText;
		}

		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
				case R.id.iv_waterfall_avatar:// 发图者头像
					Intent intent1 = new Intent(mContext, PersonalInfoActivity.class);
					intent1.putExtra("jid", note.getNoteAuthorId());
					intent1.putExtra("anonymous", note.getAnon());
					mContext.startActivity(intent1);
					break;
				case R.id.iv_waterfall_item:// 图片
					// In check mode a tap only toggles the selection, and notifyDataSetChanged
					// redraws the checkbox through getView.
					if (isCheckMode) {
						dataSource.get(position).setChecked(!dataSource.get(position).isChecked());
						notifyDataSetChanged();
					} else {
						// Item type 0 is a normal note or book; any other type opens the history
						// screen, with key_type 4 when the note type is -1 and 5 otherwise.
						if (note.getItemType() == 0) {
							if (note.getBookid() == 0) {
								// comeType picks the action: 0 opens note detail, 3 and 4 call
								// start2Clip without the last flag, 5 picks the note's element for
								// the user's profile, and 1 and 2 call start2Clip with it.
								if (comeType == 0) {
									Intent intent = new Intent(mContext, NoteDetailActivity.class);
									intent.putExtra("come_from", "" + classid);
									intent.putExtra("jid", note.getNoteAuthorId());
									intent.putExtra("noteId", note.getNoteId());
									intent.putExtra("noteType", note.getNoteType());
									mContext.startActivity(intent);
								} else if (comeType == 3) {
									start2Clip(note.getNailPath(), false, false);
								} else if (comeType == 4) {
									start2Clip(note.getNailPath(), true, false);
								} else if (comeType == 5) {
									// Notes whose visibility is "me_cantshare" are refused for the
									// profile pick with a toast.
									if ("me_cantshare".equalsIgnoreCase(note.getWhoCanSee())) {
										UiUtils.showShortToastRes(R.string.note_invisible_cant_use);
										return;
									}
									HIntent.create(mContext, PersonalInfoActivity.class).putExtra("jid",
											AppHelper.getUserDirectory()).putExtra("choseCoverOrAvatar",
											3).putExtra("user_element_id",
											note.getElementId()).start();
								} else {
									// Note types 5 and 6 are refused for comeType 1 and 2 before
									// start2Clip runs; for other comeType values this branch does
									// nothing more.
									if (note.getNoteType() == 5 || note.getNoteType() == 6) {
										UiUtils.showShortToastRes(R.string.fantan_cannot_be_used);
										return;
									}
									if (comeType == 1) {
										start2Clip(note.getNailPath(), false, true);
									} else if (comeType == 2) {
										start2Clip(note.getNailPath(), true, true);
									}
								}
							} else {
								// A nonzero book id opens the book viewer in place of the note
								// actions, whatever the comeType.
								Intent intent = new Intent(mContext, MyBookLookActivity.class);
								intent.putExtra("come_from", "" + classid);
								intent.putExtra("noteId", note.getBookid());
								intent.putExtra("booktype", 1);
								mContext.startActivity(intent);
							}
						} else {
							if (note.getNoteType() == -1) {// 最新优秀
								Intent intent = new Intent(mContext, HuabaHistroy.class);
								intent.putExtra("key_type", 4);
								intent.putExtra("key_name", "最新优秀");
								mContext.startActivity(intent);
							} else {
								Intent intent = new Intent(mContext, HuabaHistroy.class);
								intent.putExtra("key_type", 5);
								intent.putExtra("key_name", "画吧精华");
								mContext.startActivity(intent);
							}
						}
					}
					break;
				case R.id.tv_waterfall_praise://赠花
					// When the registration version is not outdated and openAccountRemind returns
					// true, the gift is skipped and the view stays clickable.
					if (!AppUtils.isRegisterVersionOutdated() && AppUtils.openAccountRemind(mContext)) {
						return;
					}
					// Blocks repeated taps until VoteCallback re-enables the view.
					praiseView.setClickable(false);
					if (note.getBookid() > 0) {
						AppUtils.sendFlowerGift(false, new VoteCallback(note, praiseView, animView, animText), note.getBookid(), note.getNoteTitle(),
								note.getNoteType(), note.getNoteAuthorId(), TYPE_FLOWER_BOOK);
					} else {
						AppUtils.sendFlowerGift(true, new VoteCallback(note, praiseView, animView, animText), note.getNoteId(), note.getNoteTitle(),
								note.getNoteType(), note.getNoteAuthorId(), TYPE_FLOWER_NOTE);
					}
					break;
			}

		}
	}

	public WaterFallAdapterMulti(Context mContext, int classid, boolean isShowInfo, boolean isCheckMode) {
		super(mContext, classid, isShowInfo, isCheckMode);
		this.mContext = mContext;
		this.classid = classid;
		this.isShowInfo = isShowInfo;
		this.isCheckMode = isCheckMode;

		// Column width is the screen width split across the columns, minus an 8dp gap; on a 1080px
		// screen with 2 columns and an 8dp gap of 24px, that is 540 - 24 = 516.
		width = UiUtils.getScreenWidth() / UiUtils.getColumnCount() - UiUtils.getDimenPx(R.dimen.new_dimen_8dp);
		// classid is assigned first because common() reads it.
		common();
	}


	@Override
	public void clear() {

	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder2 holder;
		if (convertView == null) {
			holder = new ViewHolder2();
			convertView = UiUtils.inflateLayout(mContext, R.layout.item_waterfall_new2_multi);
			
			holder.a = convertView.findViewById(R.id.waterfall_item_root);
			holder.b = convertView.findViewById(R.id.iv_waterfall_img_container);
			holder.c = convertView.findViewById(R.id.item_note_info);
			holder.d = (SimpleDraweeView) convertView.findViewById(R.id.iv_waterfall_item);
			holder.h = (TextView) convertView.findViewById(R.id.tv_waterfall_praise);
			holder.e = convertView.findViewById(R.id.ll_item_user_info);
			holder.g = (TextView) convertView.findViewById(R.id.tv_waterfall_title);
			holder.f = (SimpleDraweeView) convertView.findViewById(R.id.iv_waterfall_avatar);
			holder.i = (TextView) convertView.findViewById(R.id.tv_waterfall_tag);
			holder.j = (TextView) convertView.findViewById(R.id.tv_tag_stick_top);
			holder.k = (CheckBox) convertView.findViewById(R.id.item_check_radio);
			holder.l = (ImageView) convertView.findViewById(R.id.iv_note_is_long);
			holder.m = (ImageView) convertView.findViewById(R.id.iv_waterfall_anim);
			holder.n = (TextView) convertView.findViewById(R.id.tv_waterfall_anim);
			holder.o = (TextView) convertView.findViewById(R.id.tv_waterfall_nickname);
			holder.p = convertView.findViewById(R.id.item_title_info);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}
		// An out-of-range position returns the inflated or recycled view unbound.
		if (position < 0 || position >= dataSource.size()) {
			return convertView;
		}
		Note note = dataSource.get(position);
		holder.h.setText(note.getVotes() + "");
		// The user info row shows only when isShowInfo is on, the item type is 0 and classid is
		// not 1.
		if (isShowInfo && note.getItemType() == 0 && classid != 1) {
			holder.e.setVisibility(View.VISIBLE);
			holder.o.setText(UserUtils.getDisplayName(note));
		} else {
			holder.e.setVisibility(View.GONE);
			holder.p.setVisibility(View.VISIBLE);
		}
		int width = this.width;
		int height = width;
		float ratio = note.getAspectratio();
		// A positive ratio is clamped to 0.46..2.1 and gives height = width / ratio. The
		// long-image icon shows only when clamping happens. With width 300: ratio 3.0 clamps to
		// 2.1, giving height 142 with the icon; ratio 1.0 gives height 300 without the icon; ratio
		// 0.3 clamps to 0.46, giving height 652.
		if (ratio > 0) {
			holder.l.setVisibility(View.VISIBLE);
			if (ratio >= 2.1f) {
				ratio = 2.1f;
			} else if (ratio <= 0.46f) {
				ratio = 0.46f;
			} else {
				holder.l.setVisibility(View.GONE);
			}
			height = (int) (width / ratio);
		}
		
		RelativeLayout.LayoutParams iConParams = new RelativeLayout.LayoutParams(this.width, height);
		iConParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		holder.d.setLayoutParams(iConParams);
		
		LinearLayout.LayoutParams imgContainerParams = new LinearLayout.LayoutParams(this.width, height);
		holder.b.setLayoutParams(imgContainerParams);
		
		// The checkbox spans the image height plus 30dp, so it also covers the row below the
		// image.
		RelativeLayout.LayoutParams checkBoxParams = new RelativeLayout.LayoutParams(this.width, height + UiUtils.getDimenPx(R.dimen.new_dimen_30dp));
		holder.k.setLayoutParams(checkBoxParams);
		
		holder.g.setText(note.getNoteTitle());
		// Badges for a note are tried in this order and only the first match shows: types 5 or 6,
		// types 8 or 9, 3D, public imported, then a price when showHuabaCoin is positive. With
		// none of these the badge is invisible, so it keeps its space. A book shows its page count
		// instead, for example "12p".
		if (note.getBookid() == 0) {
			if (note.isStickTop()) {
				holder.j.setVisibility(View.VISIBLE);
			} else {
				holder.j.setVisibility(View.GONE);
			}
			if (note.getNoteType() == 5 || note.getNoteType() == 6) {
				holder.i.setVisibility(View.VISIBLE);
				holder.i.setText("");
				holder.i.setBackgroundResource(R.drawable.jielong_mark);
			} else if (note.getNoteType() == 8 || note.getNoteType() == 9) {
				holder.i.setVisibility(View.VISIBLE);
				holder.i.setText("");
				holder.i.setBackgroundResource(R.drawable.hehui_mark);
			} else if (note.is3D()) {
				holder.i.setVisibility(View.VISIBLE);
				holder.i.setText("");
				holder.i.setBackgroundResource(R.drawable._3d_mark);
			} else if (note.isPublicImported()) {
				holder.i.setVisibility(View.VISIBLE);
				holder.i.setText("");
				holder.i.setBackgroundResource(R.drawable.icon_public_imported);
			} else if (note.getShowHuabaCoin() > 0) {
				String priceText = "¥" + AppHelper.formatCount(note.getShowHuabaCoin());
				// The price badge uses a fixed size of 22 raw pixels, not scaled by density.
				holder.i.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
				holder.i.setVisibility(View.VISIBLE);
				holder.i.setText(priceText);
				holder.i.setBackgroundResource(R.drawable.icon_bg_note_price);
			} else {
				holder.i.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.i.setVisibility(View.VISIBLE);
			holder.i.setBackgroundResource(R.drawable.book_pagenum_bg);
			holder.i.setText(note.getPagenum() + "p");
		}
		if (isCheckMode) {
			holder.k.setVisibility(View.VISIBLE);
			holder.k.setChecked(note.isChecked());
		} else {
			// Outside check mode the note's own checked flag is cleared too, so selections are
			// dropped when check mode ends and rows are redrawn.
			holder.k.setChecked(false);
			note.setChecked(false);
			holder.k.setVisibility(View.INVISIBLE);
		}
		if (note.getItemType() == 0) {
			holder.h.setVisibility(View.VISIBLE);
			// Only type 0 items load their thumbnail here; other types get no new image URI in
			// this call.
			ImageUtils.setDraweeUri(holder.d, note.getNailPath());
		} else {
			holder.h.setVisibility(View.INVISIBLE);
		}
		// The placeholder is set first. A non-empty mAvatarImageUrl then replaces each note's
		// author photo, so every row shows the same avatar.
		holder.f.setImageResource(R.drawable.nml_avatar);
		if (TextUtils.isEmpty(mAvatarImageUrl)) {
			ImageUtils.setDraweeUri(holder.f, note.getNoteAuthorPhoto());
		} else {
			ImageUtils.setDraweeUri(holder.f, mAvatarImageUrl);
		}
		// A new listener is built on every bind because recycled views must point at the note for
		// the current position.
		ItemClickListener listener = new ItemClickListener(position, holder.h, holder.m, holder.n);
		holder.f.setOnClickListener(listener);
		holder.h.setOnClickListener(listener);
		holder.d.setOnClickListener(listener);
		// When pri is false, no long-press listener is set or cleared here.
		if (pri) {
			if (note.getItemType() == 0) {
				holder.d.setOnLongClickListener(new MyLongClickListener(mContext, note.getNoteAuthorId(), note.getNoteTitle(), note.getNoteId(),
						note.getBookid(), classid, note.getAppreid(),0));
			} else {
				holder.d.setOnLongClickListener(null);
			}
		}
		return convertView;
	}


	@Override
	public void setCheckMode(boolean isCheckMode) {
		this.isCheckMode = isCheckMode;
	}

	@Override
	public boolean isCheckMode() {
		return this.isCheckMode;
	}

	@Override
	public void setAvatarImageUrl(String imageUrl) {
		this.mAvatarImageUrl = imageUrl;

	}

	@Override
	public void setDataSource(ArrayList<Note> dataSource) {
		if (dataSource != null && dataSource.size() != 0) {
			isNeedAppendDataSource = false;
			this.dataSource.clear();
			this.dataSource.addAll(dataSource);
		}
	}

	@Override
	public void appendDataSource(ArrayList<Note> dataSource) {
		if (dataSource != null && dataSource.size() != 0) {
			isNeedAppendDataSource = false;
			this.dataSource.addAll(dataSource);
			this.notifyDataSetChanged();
		}
	}

	@Override
	public ArrayList<Note> getData() {
		return dataSource;
	}

	@Override
	public Boolean getIsRefreshState() {
		return isNeedAppendDataSource;
	}

	@Override
	public void setRefreshState(Boolean isNeedAppend) {
		isNeedAppendDataSource = isNeedAppend;
	}

	@Override
	public Note getLastObject() {
		if(dataSource.size() == 0){
			return null;
		}
		return dataSource.get(dataSource.size()-1);
	}

}

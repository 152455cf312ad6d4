/*
 * Shows one contact's text chat history from HistoryTextRecod as a list. The layout is chosen by
 * the name "我", and a time header appears only on rows that notifyChanged marks. The list is
 * loaded in the constructor and reloaded in notifyChanged. Both cut the first 500 entries, in
 * memory and in the file, once more than 1500 are held. The row menu built by showAction deletes
 * one line, clears the whole file after a confirm dialog, or copies the row's text. Deletions
 * change only the file, so the list shows them after the next notifyChanged.
 */
package com.lanberix.huabar.mode;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanberix.huabar.R;
import com.lanberix.huabar.utils.PGUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class HistroyAdaper extends BaseAdapter {

	/**
	 * Static, so every instance shares the newest constructor's context, list and jid.
	 */
	private static Context mContext;
	private static ArrayList<HashMap<String, String>> mList = null;
	private static String mJid;
	ListDialog mGuideDialog;
	/**
	 * Reference time of the last row that showed its time, taken from PGUtil.getLargeSecond.
	 */
	private long mDate;
	/**
	 * Per-row flag for showing the time. It is sized to getCount's cap of 1500 and filled only in
	 * notifyChanged, so before the first call every time is hidden.
	 */
	boolean[] ifshow = new boolean[1500];
	private static final String TAG = "HistroyAdaper";
	//显示是否删除对话
	private CommonDialog mConfirmClearDialog;

	public HistroyAdaper(Context context, String jid) {
		mContext = context;
		Log.d(TAG, "HistroyAdaper jid==" + jid);
		mJid = jid;
		mList = HistoryTextRecod.getInstance(context).ReadFilefromSD(jid);

		// A null result, for example when there is no file yet, becomes an empty list.
		if (mList == null) {
			mList = new ArrayList<HashMap<String, String>>();
		}
		// 1600 entries leave 1100 in memory, and removeFiveFromSd cuts the first 500 lines from
		// the file.
		if (mList != null && mList.size() > 1500) {
			for (int i = 0; i < 500; i++) {
				mList.remove(0);
			}
			HistoryTextRecod.getInstance(context).removeFiveFromSd(jid);
		}
	} 

	/** 列表数目 */
	@Override
	public int getCount() {
		// Null counts as 0 and anything over 1500 as 1500, which keeps every position inside
		// ifshow.
		int len=(mList==null||mList.size()<=1500)?mList==null?0:mList.size():1500;
		return len;
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself; row data is read from mList.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int arg0, View arg1, ViewGroup arg2) {
		TextView contentText = null;
		View view = null;

		// A new view is inflated on every call, and arg1 is not reused. Rows stored with the name
		// "我" use the own-message layout.
		if ("我".equals(mList.get(arg0).get("name"))) {
			view = View.inflate(mContext, R.layout.histroy_talk_mineitem, null);
			contentText = (TextView) view.findViewById(R.id.contentText); //内容
		} else {
			view = View
					.inflate(mContext, R.layout.histroy_talk_frienditem, null);
			contentText = (TextView) view.findViewById(R.id.contentText); //内容
		}
		String dateStr = "00:00";
		long viewTime = 0;
		// A missing or non-numeric time leaves viewTime at 0, and the row shows "00:00".
		try {
			viewTime = Long.parseLong(mList.get(arg0).get("time")); //时间
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (viewTime != 0)
			dateStr = PGUtil.parseTime(viewTime);
		TextView timeTxt = (TextView) view.findViewById(R.id.timeText);
		if (ifshow[arg0]) {
			timeTxt.setVisibility(View.VISIBLE);
		} else {
			timeTxt.setVisibility(View.GONE);
		}
		timeTxt.setText(dateStr);
		contentText.setText(mList.get(arg0).get("text"));
		return view;
	}

	/**
	 * @Description: 界面数据更新
	 */
	public void notifyChanged() {
		try {
			Log.i(TAG, "notifyChanged before mList.size()===" + (mList == null ? 0 : mList.size()));
			mList = HistoryTextRecod.getInstance(mContext).ReadFilefromSD(mJid); //从设备中读取历史聊天记录
			Log.i(TAG, "notifyChanged after mList.size()===" + (mList == null ? 0 : mList.size()));
			// A null list stays null here, so getCount reports 0.
			if (mList == null) {
				super.notifyDataSetChanged();
				return;
			} else {
				if (mList.size() > 1500) { //防止消息过多
					for (int i = 0; i < 500; i++) {
						mList.remove(0);
					}
					HistoryTextRecod.getInstance(mContext).removeFiveFromSd(mJid);
				}
				// The first row always shows its time. Each later row shows it only when its time
				// exceeds mDate, and mDate then moves to getLargeSecond of that time. Rows at
				// index 1500 and beyond are skipped.
				for (int i = 0; i < mList.size(); i++) {
					long title_time = 0;
					long talk_time = 0;
					try {
						talk_time = Long.parseLong(mList.get(i).get("time").trim()); //时间
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (i == 0) {
						ifshow[0] = true;
						mDate = PGUtil.getLargeSecond(talk_time);
					} else if (i < 1500) {
						title_time = mDate;
						if (talk_time > title_time) {
							mDate = PGUtil.getLargeSecond(talk_time);
							ifshow[i] = true;
						} else {
							ifshow[i] = false;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.notifyDataSetChanged();
	}

	/**
	 * index is the list position the menu acts on. The two arrays give the icons and labels of the
	 * three menu rows, in order.
	 */
	public void showAction(int index) {
		mGuideDialog = new ListDialog(mContext);
		int[][] content = {
				{ R.drawable.delete_mes, R.drawable.clear_mes,
						R.drawable.copy_reply_content },
				{ R.string.delete_mes, R.string.clear_mes,
						R.string.copy_reply_content } };
		mGuideDialog.setOperate(content,
				new MyItemClickListener(index));
	}

	class MyItemClickListener implements AdapterView.OnItemClickListener {

		/**
		 * List position of the row the menu was opened for. The click's own position parameter
		 * picks the menu entry.
		 */
		private int position;

		public MyItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch (position) {
			case 0:// 删除
				HistoryTextRecod.getInstance(mContext).removeOneMessFromSd(mJid, this.position);
				break;
			case 1:// 删除所有消息
				showConfirmDialog();
				break;
			case 2:// 复制内容
				// Reads the text from the in-memory list at the stored row position.
				PGUtil.copy(mContext, (mList.get(this.position)).get("text"),1);
				mGuideDialog.dismiss();
				break;
			default:
				break;
			}
			// Runs after every choice; for case 2 the dialog has already been dismissed.
			dismissDialog();
		}
	}

	public void dismissDialog() {
		if (mGuideDialog != null && mGuideDialog.isShowing()) {
			mGuideDialog.dismiss();
		}
	}
	
	/**
	 * 
	 * @Title: showConfirmDialog
	 * @Description: 确认是否删除消息
	 */
	private void showConfirmDialog() {
		// Confirming deletes the contact's whole history file. Cancelling or touching outside only
		// closes the dialog.
		mConfirmClearDialog = new CommonDialog(mContext);
		View root = LayoutInflater.from(mContext).inflate(
				R.layout.two_button_dialog, null);
		View confirmTv = root.findViewById(R.id.confirm_button);
		View cancelTv = root.findViewById(R.id.cancel_button);
		TextView desc = (TextView)root.findViewById(R.id.delete);
		desc.setText(R.string.sure_delete_histroy);
		confirmTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				HistoryTextRecod.getInstance(mContext).removeAllMessFileBySD(mJid);
				mConfirmClearDialog.dismiss();

			}
		});
		cancelTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mConfirmClearDialog.dismiss();
			}
		});
		mConfirmClearDialog.setContentView(root);
		mConfirmClearDialog.setCanceledOnTouchOutside(true);
		mConfirmClearDialog.setCancelable(true);
		mConfirmClearDialog.show();
	}

}

/*
 * Shows past search keywords in a popup below an EditText and hands the tapped keyword to a
 * SearchCallBack. The keywords arrive as one string joined by "||"; the four-argument constructor
 * splits it into an array and builds a plain ArrayAdapter list. Tapping a row passes its text to
 * the callback and closes the window. The delete row's click goes to a SearchHistoryClearListener
 * given this window.
 */
package com.lanberix.huabar.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import app.recommend.SearchHistoryClearListener;

import com.lanberix.huabar.R;

public class SearchHistroyKeyPopWindow extends PopupWindow {

	public String[] searchKeys;
	public EditText editText;

	/**
	 * The constructor splits on an escaped regex matching this same tag.
	 */
	public static final String SPLIT_TAG = "||";

	public Context context;

	public SearchCallBack searchCallback;

	/**
	 * Leaves context, editText and searchKeys unset and builds no content; initView needs all
	 * three.
	 */
	public SearchHistroyKeyPopWindow(Context context) {
		super(context);
	}

	public void initView() {
		View view = LayoutInflater.from(context).inflate(R.layout.searchkey_layout, null);
		ListView m_list = (ListView) view.findViewById(R.id.searchkey_listview);
		RelativeLayout m_deleteView = (RelativeLayout) view.findViewById(R.id.searchkey_delete);
		m_deleteView.setOnClickListener(new SearchHistoryClearListener(this));
		m_list.setAdapter(new ArrayAdapter<String>(context, R.layout.searchkey_item, R.id.searchkey_item_text, searchKeys));
		m_list.setOnItemClickListener(new MyItemClickListener());
		this.setBackgroundDrawable(new BitmapDrawable());
		
		this.setContentView(view);
		this.setWidth(editText.getWidth());
		// Height also equals the EditText's width, so the window is square and depends on the
		// EditText having been laid out.
		this.setHeight(editText.getWidth());
		this.setFocusable(true);
		// Touches outside do not close this window; it closes after a row tap or by other code.
		this.setOutsideTouchable(false);
		this.setTouchable(true);
		setAnimationStyle(R.style.AnimBottom);
	}

	public SearchHistroyKeyPopWindow(Context context, String keys, EditText edit, SearchCallBack callback) {
		super(context);
		this.context = context;
		this.editText = edit;
		this.searchCallback = callback;
		// For example "cat||dog" gives two rows; String.split drops trailing empty pieces, so
		// "cat||" gives one, while an empty string gives a single empty row.
		this.searchKeys = keys.split("\\|\\|");
		initView();
	}

	public interface SearchCallBack {
		public void itemClick(String msgString);
	}

	class MyItemClickListener implements AdapterView.OnItemClickListener {
		public MyItemClickListener() {
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
			if (null != searchCallback) {
				// Reads the row's text from the adapter, which is the keyword string itself.
				searchCallback.itemClick(arg0.getAdapter().getItem(index).toString());
			}
			dismiss();
		}
	}
}

/*
 * Lets the user search notes by keyword and keeps a search history in app settings under
 * "histroy_search", stored as one string of keys joined by "||", newest first. Tapping the search
 * box shows the history overlay when history exists, and tapping a history entry fills the box and
 * searches. A search clears notelist, shows a progress dialog and requests page 0 through handler.
 * reqSearchNote is public and takes type, page and an id, so later pages can be requested with the
 * same searchKey. Tapping a result opens NoteDetailActivity with that note's type and id.
 */
package com.lanberix.huabar.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import app.callback.SearchNoteHandler;
import app.callback.SearchNoteLoadMoreListener;
import app.model.ReplyInfo;
import app.net.request.HttpManager;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.mode.NoteAdapter;
import com.lanberix.huabar.new_version.base.BaseActivity;
import com.lanberix.huabar.new_version.note.detail.activity.NoteDetailActivity;
import com.lanberix.huabar.view.CleanableEditText;
import com.lanberix.huabar.view.SearchHistroyKeyPopWindow;
import com.lanberix.huabar.view.pullulistview.PullUpListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SearchNoteActivity extends BaseActivity implements View.OnClickListener, SearchHistroyKeyPopWindow.SearchCallBack {
	public static final String TAG = "SearchNoteActivity";
	public ImageButton searchBtn;
	public CleanableEditText searchEditText;
	public View history_search;
	public ListView historyList;
	public PullUpListView mListView;
	public MyAdapter mAdapter;
	public NoteAdapter adapter;
    public String searchKey;
	/**
	 * Whole history string as stored, for example "dog||cat||" after searching cat and then dog.
	 * It is empty when there is no history.
	 */
	public String histroyKey = "";//历史搜索界面关键词
    /**
     * Backing list shared with NoteAdapter. It is cleared in place, so the adapter keeps the same
     * reference.
     */
    public ArrayList<ReplyInfo> notelist = new ArrayList<>();
	public Handler handler = new SearchNoteHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_note);
		initData();
		initView();
	}

	private void initData() {
		ExitApplication.getInstance().addActivity(this);
		histroyKey = HuabaApplication.mSettings.getString("histroy_search", "");
	}

	@Override
	public void initView() {
		UiUtils.setupTopBar(SearchNoteActivity.this, R.drawable.new_back, R.string.black_search_str,
				-1, this);
		searchEditText = (CleanableEditText) findViewById(R.id.search_edit);
		searchEditText.setOnClickListener(this);
		searchBtn = (ImageButton) findViewById(R.id.search_btn);
		searchBtn.setOnClickListener(this);
		
		mListView = (PullUpListView) findViewById(R.id.search_list);
		adapter = new NoteAdapter(SearchNoteActivity.this, notelist);
		mListView.setAdapter(adapter);
		mListView.setXListViewListener(new SearchNoteLoadMoreListener(SearchNoteActivity.this));
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Nothing to open while the list is empty.
				if (AppHelper.isListEmpty(notelist)) {
					return;
				}
				arg2 -= mListView.getHeaderViewsCount(); // the pull header comes first
				// After the shift, rows past the notes, such as a footer, fail this check and are
				// ignored.
				if (arg2 < notelist.size()) {
					history_search.setVisibility(View.INVISIBLE);
					Intent intent = new Intent(SearchNoteActivity.this, NoteDetailActivity.class);
					intent.putExtra("come_from", SearchNoteActivity.this.getClass().getSimpleName());
					intent.putExtra("noteType", notelist.get(arg2).getReplyType());
					intent.putExtra("noteId", notelist.get(arg2).getReplyId());
					startActivity(intent);
				}
			}
		});
		
		history_search = findViewById(R.id.history_search);
		historyList = (ListView) history_search.findViewById(R.id.searchkey_listview);
		mAdapter = new MyAdapter(SearchNoteActivity.this, histroyKey);
		historyList.setAdapter(mAdapter);
		historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The clicked adapter's item is the history key at that row.
				SearchNoteActivity.this.itemClick(arg0.getAdapter().getItem(position)
						.toString());
				history_search.setVisibility(View.INVISIBLE);
			}
		});

		history_search.findViewById(R.id.searchkey_delete_icon).setOnClickListener(this);
		history_search.findViewById(R.id.searchkey_delete_text).setOnClickListener(this);
		history_search.findViewById(R.id.close_search).setOnClickListener(this);

		showOrDismiss();
	}

	/**
	 * Reads searchKey from the box at this point, so the history update in onClick, which runs
	 * after this call, sees the text just searched.
	 */
	private void startSearch() {
		AppHelper.showProgressDialog(SearchNoteActivity.this, handler, R.string.searching);
		notelist.clear();
        searchKey = searchEditText.getText().toString();
        // Starts at search type 0, page 0 and id 0.
        reqSearchNote(0, 0, 0);
	}

	private void showOrDismiss(){
		// Hides the overlay when no history is stored. Otherwise it raises the overlay above the
		// result list and reloads its keys from histroyKey.
		if(AppHelper.isBlank(histroyKey)){
			history_search.setVisibility(View.INVISIBLE);
		}else{
			history_search.bringToFront();
			history_search.setVisibility(View.VISIBLE);
			mAdapter.notifyDataSetChanged(histroyKey);
		}
	}
	/**
	 * Arguments are passed to searchNote in a different order (id, page, then type), together with
	 * the current searchKey.
	 */
	public final void reqSearchNote(int searchType, int page, int sosoId){
        HttpManager.getInstance().searchNote(handler, sosoId, page, searchType, searchKey);
    }

    private void removeFootView(){
        // Turns off pull-up loading and ends any load in progress.
        mListView.setPullLoadEnable(false);
        mListView.stopLoadMore();
    }

    public final void addFootView(){
        // Ends the current load-more, then turns pull-up loading off and on again, leaving it
        // enabled.
        mListView.stopLoadMore();
        mListView.setPullLoadEnable(false);
        mListView.setPullLoadEnable(true);
    }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_top_bar_left:
			finish();
			break;
		case R.id.close_search:
			history_search.setVisibility(View.INVISIBLE);
			break;
		case R.id.search_btn://开始搜索
			history_search.setVisibility(View.INVISIBLE);
			startSearch();
			// A key is saved only if it is not blank, is not the separator itself, and does not
			// already occur anywhere in the history string. The last check also skips a key that
			// is part of a longer saved key. Example: history "cat||" and key "dog" give
			// "dog||cat||".
			if(!AppHelper.isBlank(searchKey)
					&&!"||".equals(searchKey)
					&&!histroyKey.contains(searchKey)){//保存搜索历史时，把搜索词放在最前面，且保存的搜索词不能已存在于历史中。
				histroyKey = searchKey+"||"+histroyKey;
				HuabaApplication.mSettings.edit().putString("histroy_search", histroyKey).commit();
			}
			break;
		case R.id.search_edit:
			showOrDismiss();//显示或隐藏历史搜索列表
			break;
		case R.id.searchkey_delete_icon:
		case R.id.searchkey_delete_text:
			// Clears both the stored and the in-memory history. The adapter is refreshed from
			// histroyKey the next time showOrDismiss finds history.
			HuabaApplication.mSettings.edit().putString("histroy_search", "").commit();
			histroyKey = "";
			history_search.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(SearchNoteActivity.class.getSimpleName()); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(SearchNoteActivity.class.getSimpleName());
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ExitApplication.getInstance().removeActivity(this);
	}

	@Override
	public void itemClick(String key){
		searchEditText.setText(key);
		startSearch();
	}
	
	class MyAdapter extends BaseAdapter{
		public String[] searchKeys;
		public LayoutInflater inflater;
		
		public MyAdapter(Context context, String key){
			inflater = LayoutInflater.from(context);
			// Splits on the literal "||". String.split drops trailing empty pieces, so
			// "dog||cat||" yields two keys.
			searchKeys = key.split("\\|\\|");
		}
		
		@Override
		public int getCount() {
			return searchKeys.length;
		}

		@Override
		public Object getItem(int position) {
			return searchKeys[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View arg1, ViewGroup arg2) {
			// Inflates a new row on every call and ignores the recycled view.
			View view = inflater.inflate(R.layout.searchkey_item, null);
			TextView searchKeyItemText = (TextView) view.findViewById(R.id.searchkey_item_text);
			searchKeyItemText.setText(searchKeys[position]);
			return view;
		}
		
		/**
		 * Reloads the keys from a new history string before refreshing the list.
		 */
		public void notifyDataSetChanged(String key){
			searchKeys = key.split("\\|\\|");
			super.notifyDataSetChanged();
		}
		
	}

	@Override
	public void onActivityStart() {

	}

	@Override
	public void onActivityStop() {

	}

	@Override
	public void onActivityRestart() {

	}

	@Override
	public void onActivityResume() {

	}

	@Override
	public void onActivityPause() {

	}

	@Override
	public void onActivityDestroy() {

	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

}

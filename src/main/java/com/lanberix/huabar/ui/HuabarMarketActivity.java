/*
 * Shows a store list for one artwork, with a header holding its title, author, image and a
 * randomly chosen intro, and sends visitors to an outside store page. onCreate shows a loading
 * dialog and builds the views in initView. It then posts a message to HuabarMarketHandler.
 * requestData asks HttpManager for the list with mHandler as the reply target, and
 * setDataAndRefreshView puts each reply into noteAdapter. A tapped row opens a two-choice dialog
 * whose HuabarMarketDialogListener calls enterHuabarStore, which reports the pick, shows a toast
 * and opens the chosen link with ACTION_VIEW.
 */
package com.lanberix.huabar.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.model.ArticleInfo;
import app.net.request.HttpManager;
import app.callback.HuabarMarketDialogListener;
import app.callback.HuabarMarketHandler;
import app.callback.HuabarMarketRefreshListener;
import app.util.ImageUtils;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.adapter.HuabarMarketAdapter;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.pulltorefresh.refreshlist.RefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HuabarMarketActivity extends SubBaseActivity{
	public RefreshListView market_waterview = null;
	public TextView opus_text;
	public HuabarMarketAdapter<ArticleInfo> noteAdapter;
	public static final String TAG = "HuabarMarketActivity";
	/**
	 * Intent extra keys read in onCreate, initView and setImage to get the artwork's id, title,
	 * author and image URL.
	 */
	public static final String OPUSID = "noteid";
	public static final String OPUSNAME = "notename";
	public static final String OPUSAUTHOR = "opusauthor";
	public static final String OPUSURL = "url";
	public String mJid;
	/**
	 * Id of the artwork from the OPUSID extra, 0 if absent; it is formatted into the toast text,
	 * not sent in the list request.
	 */
	public int mNoteid;
	public SimpleDraweeView opus_image;
	public int size;
	/**
	 * Created at field initialisation with this activity, so it is ready before onCreate posts to
	 * it and before any request passes it to HttpManager.
	 */
	public Handler mHandler = new HuabarMarketHandler(this);
	public CommonDialog dialog;
	public BaseDialog mStoreEntranceDialog;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huabar_market_layout);
		ExitApplication.getInstance().addActivity(this);
		mJid = HuabaApplication.mSettings.getString(
				"account_username", "");
		// This dialog stays up until setDataAndRefreshView or enterHuabarStore calls
		// dismissDialog.
		showLoadingDialog(null,null,false);
		mNoteid = getIntent().getIntExtra(OPUSID, 0);
		AppHelper.reportEvent(HuabarMarketActivity.this,"print_activity",null,null);
		initView();
		// Posted after initView, so the adapter and list view exist before the message is handled
		// 100 ms later.
		mHandler.sendEmptyMessageDelayed(0, 100);
	}

	public final void initData() {
		requestData();
	}
	
	public final void requestData(){
		// When the adapter is in refresh state, the cursor is the level of the last loaded item
		// (an empty list sends 0); otherwise the request always starts from 0.
		if(noteAdapter.getIsRefreshState()){
			getMarketList(AppHelper.isListEmpty(( List<?>) noteAdapter.getData()) ? 0 :
			noteAdapter.getData().get(noteAdapter.getData().size() - 1).getLevel()); 
		}else{
			getMarketList(0);
		}
		
	}
	 
	@Override
	public void initView(){
		
		UiUtils.setupTopBar(this, R.drawable.new_back,R.string.huabar_market, -1, this);
		size = AppHelper.dp2px(this, 120.0f);
		
		RelativeLayout headView = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.huabar_market_griditem_header, null);
		opus_text = (TextView) headView.findViewById(R.id.opus_text);
		((TextView) headView.findViewById(R.id.opus_title)).setText(getIntent().getStringExtra(OPUSNAME));
		Spanned text = Html.fromHtml("<font color='#95CE43'>by </font>"+getIntent().getStringExtra(OPUSAUTHOR));
		((TextView) headView.findViewById(R.id.opus_author)).setText(text);
		headView.findViewById(R.id.opus_server_relative).setOnClickListener(this);
		int[] resStringIds = {R.string.huabar_market_intro1 ,R.string.huabar_market_intro2 };
		// nextInt(10) gives 0 to 9, so values 0 to 6 (7 in 10) pick intro2 formatted with the
		// artwork title, and 7 to 9 pick intro1.
		String text2 = (new Random().nextInt(10) < 7 ) ? getString(resStringIds[1] ,getIntent().getStringExtra(OPUSNAME)) : getString(resStringIds[0] ) ;
		opus_text.setText(text2);
		opus_image = (SimpleDraweeView) headView.findViewById(R.id.opus_image);
		setImage();
		noteAdapter = new HuabarMarketAdapter<ArticleInfo>(this, true);
		market_waterview = (RefreshListView) findViewById(R.id.market_waterview);
		market_waterview.addHeaderView(headView);
		// Pulling down to refresh is turned off; loading goes through the
		// HuabarMarketRefreshListener set below.
		market_waterview.setPullRefreshEnable(false);
		market_waterview.setAdapter(noteAdapter);
		market_waterview.setRefreshListViewListener(new HuabarMarketRefreshListener(this));
		market_waterview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The code treats the first two list positions as rows before the data, so
				// position 2 maps to adapter index 0 and position 5 to index 3.
				if(position > 1){
					showEntranceDialog(noteAdapter.getData().get(position - 2));
				}
			}
			
		});
	}
	
	private void showConfirmDialog(ArticleInfo articleInfo){
		dialog = new CommonDialog(this);
		View v = LayoutInflater.from(this).inflate(
				R.layout.one_button_dialog, null);
		((TextView) v.findViewById(R.id.sd_text))
				.setText(R.string.huabar_toast);
		Button mConfirmButton = (Button) v
				.findViewById(R.id.confirm_button);
		mConfirmButton.setTag(articleInfo);
		mConfirmButton.setOnClickListener(this);
		dialog.setContentView(v);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		
	}
	
	private void showEntranceDialog(ArticleInfo info ){
		UiUtils.createOperateDialog(this, UiUtils.getString2(R.string.reminder) , UiUtils.getString2(R.string.huabar_toast),
				"去微店>",  "去淘宝>", false ,  -1 ,-1 ,  new HuabarMarketDialogListener(this,  info ));
	}
	
	/**
	 * enterTaobao picks the item's link when true and its category string when false as the URL to
	 * open.
	 */
	public final void enterHuabarStore(ArticleInfo articleInfo , boolean enterTaobao ){
		try {
				// Sent with a null handler and type 2, so the item's rank is reported and no reply
				// is delivered here.
				HttpManager.getInstance().requestMarketData(null, 2,articleInfo.getRank(), mJid);
				String invitation_code = HuabaApplication.mSettings.getInt("my_invitation_code", 0)+"";
				// The invitation code is stored as an int, so "0" means the default was read; the
				// username base is used instead.
				if( "0".equals( invitation_code ) ){
					invitation_code = AppHelper.getUsernameBase();
				}
				AppHelper.showToast(HuabarMarketActivity.this,getString(R.string.huabar_market_info,mNoteid,invitation_code),1);
				dismissDialog();
			Uri uri;
			if(!enterTaobao){
				uri = Uri.parse(articleInfo.getCategory());
			}else{
				uri = Uri.parse(articleInfo.getLink());
			}
			if(uri == null){
				UiUtils.showShortToastRes(R.string.data_wrong_retry);
				return ;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (Exception e) {
			AppHelper.showResToast(HuabarMarketActivity.this, R.string.no_brower);
			e.printStackTrace();
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	private void setImage(){

		String url = getIntent().getStringExtra(OPUSURL);
		ImageUtils.setDraweeUri(opus_image, url);
		Log.i(TAG, "--->url:" + url);
	}
	
	private void getMarketList(int noteid) {
		HttpManager.getInstance().requestMarketData(mHandler, 1,noteid, mJid);
	}
	
	public final void setDataAndRefreshView(Message msg) {
		ArrayList<ArticleInfo> noteList =null;
		// Only an ArrayList payload updates the list; any other message skips to dismissing the
		// dialog.
		if(msg.obj!= null && msg.obj instanceof ArrayList<?>){
			noteList  = (ArrayList<ArticleInfo>) msg.obj;
			Log.i(TAG, "-------list:"+noteList);
			// Refresh state means appending a further page; otherwise the data is replaced and the
			// refresh indicator is stopped.
			if(noteAdapter.getIsRefreshState()){
				market_waterview.stopLoadMore();
				noteAdapter.appendDataSource(noteList);
			}else{
				market_waterview.stopRefresh();
				noteAdapter.setDataSource(noteList);
			}
			noteAdapter.notifyDataSetChanged();
		}
		dismissDialog();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens ForumReplyActivity with fixed label and plate extras for the support thread.
		case R.id.opus_server_relative:
			Intent intent = new Intent( this , ForumReplyActivity.class);
			intent.putExtra("labeltitle", "画吧印工坊客服专帖");
			intent.putExtra("labelid", 2321132);
			intent.putExtra("plateid", 20005);
			intent.putExtra("plateName", "灌水天地");
			startActivity(intent);
			break;
		case R.id.confirm_button :
			// The tag is the ArticleInfo set in showConfirmDialog; the steps below match the
			// non-enterTaobao path of enterHuabarStore.
			ArticleInfo articleInfo = (ArticleInfo) v.getTag()  ;
			try {
				HttpManager.getInstance().requestMarketData(null, 2,articleInfo.getRank(), mJid);
				String invitation_code = HuabaApplication.mSettings.getInt("my_invitation_code", 0)+"";
				if( "0".equals( invitation_code ) ){
					invitation_code = AppHelper.getUsernameBase();
				}
				AppHelper.showToast(HuabarMarketActivity.this,getString(R.string.huabar_market_info,mNoteid,invitation_code),1);
				dismissDialog();
				Uri uri = Uri.parse(articleInfo.getCategory());
				Intent intent22 = new Intent(Intent.ACTION_VIEW,uri);
				intent22.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent22);
			} catch (Exception e) {
				AppHelper.showResToast(HuabarMarketActivity.this, R.string.no_brower);
				e.printStackTrace();
			}
			break;
		case R.id.iv_top_bar_left  :
			finish();
			break;
		default:
			break;
		}
		
	}

	/**
	 * The refresh callbacks here are left empty; list events go to the HuabarMarketRefreshListener
	 * set in initView.
	 */
	@Override
	public void onLoadMore() {
		
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onActivityStart() {
		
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
	public void onActivityStop() {
		
	}

	@Override
	public void onActivityDestroy() {
	}
}

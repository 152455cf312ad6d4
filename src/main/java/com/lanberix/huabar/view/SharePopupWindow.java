/*
 * Builds a bottom share sheet and sends a title, text, link and image to social platforms through
 * ShareSDK. A caller runs initShareParams first. It fills the shared fields (noteid, isSharePage,
 * mSharedJid, dyn_pre, content, weiboContent, path), then builds the popup. A tap on a grid cell
 * goes through ShareItemClickListener to share(int), which calls a platform method that reads
 * those same fields to build its link. Platform results arrive in onComplete or onError, which
 * pass a status Message to handleMessage for a toast.
 */
package com.lanberix.huabar.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;

import app.recommend.ShareSaveHandler;
import app.recommend.SharePopupDismissListener;
import app.recommend.ShareTextCustomizer;
import app.util2.AppHelper;
import app.util2.ImageSaveThread;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.adapter.ShareAdapter;
import com.lanberix.huabar.mode.ListDialog;
import com.mob.MobSDK;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

@SuppressWarnings("deprecation")
public class SharePopupWindow extends PopupWindow implements
		PlatformActionListener, Handler.Callback {

	public Context context;
	public String content, orignalContent, weiboContent,noteid,dyn_pre,title,path;
	public boolean isBook = false,isUrl = false;
	
	/**
	 * Holds "&jid=" plus the current account's name suffix, or stays empty when no account
	 * username is stored; it is appended to note and book links but not to share-page links.
	 */
	public String jid = "";

	public Handler handler = new ShareSaveHandler(this);

	public static final String SHARE_PAGE_WEBSITE = "http://s.drawsite.example:9900/RegisterDemo1/servlet/H5GetUser?jid=";
	public static final String DYN_PRE_NOTE = "http://s.drawsite.example:9900/RegisterDemo1/servlet/GetHtml5?noteid=";
	public static final String DYN_PRE_BOOK = "http://s.drawsite.example:9900/RegisterDemo1/servlet/GetBookHtml5?bookid=";
	public static final String OFFICIAL_WEBSITE = "http://www.drawsite.example";
	
	/**
	 * True when the last non-"0" noteid passed to initShareParams contained "jid@"; links then use
	 * mSharedJid instead of noteid.
	 */
	public boolean isSharePage = false;
	public String mSharedJid;
	
	public String TAG = "SharePopupWindow";

	public SharePopupWindow(Context context) {
		super(context);
		this.context = context;
		// Runs once per popup, so a login change is only picked up by a new SharePopupWindow.
		String username = HuabaApplication.mSettings.getString(
				"account_username", "");
		if (!AppHelper.isBlank(username)) {
			jid = "&jid=" + AppHelper.getNameBeforeAt(username);
		}
		isSharePage = false;
		mSharedJid = null;
		MobSDK.init(SharePopupWindow.this.context);
	}

	/**
	 * The context must be an Activity or the cast throws; a positive dimAmount turns on
	 * FLAG_DIM_BEHIND so the dim takes effect, and zero turns it off, as the dismiss listener does
	 * with (1f, 0f).
	 */
	public void backgroundAlpha(float bgAlpha, float dimAmount) {
		WindowManager.LayoutParams lp = ((Activity) context).getWindow()
				.getAttributes();
		lp.alpha = bgAlpha;
		lp.dimAmount = dimAmount;
		if (dimAmount > 0) {
			((Activity) context).getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		} else {
			((Activity) context).getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		((Activity) context).getWindow().setAttributes(lp);
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// arg1 is the status set by onComplete (1) or onError (2); any other value shows nothing.
		int status = msg.arg1;
		switch (status) {
		case 1: {
			AppHelper.showToastRes(context, R.string.share_success);
		}
			break;
		case 2: {
			AppHelper.showToastRes(context, R.string.share_failed);
		}
			break;
		}
		return false;
	}

    public void initShareParams (String _title, String _content, String _noteid, String _path, boolean _isBook, boolean _isUrl) {
		isBook = _isBook;
		isUrl = _isUrl;
        // A noteid of "0" leaves noteid, isSharePage and mSharedJid at whatever they held before,
        // so one popup reused across calls keeps the earlier note.
        if (!"0".equals(_noteid)) {
			noteid = _noteid;
			// 判断是动态还是分享页，以及得到分享者jid
			if (noteid.contains("jid@")) {
				isSharePage = true;
				// For "jid@abc", split gives ["jid", "abc"], so mSharedJid is "abc"; a value with
				// nothing after the "@" would make index 1 fail.
				mSharedJid = noteid.split("@")[1];
			} else {
				isSharePage = false;
			}
		}
		
		// Book wins over share page, which wins over note, when choosing the link prefix that
		// every later link is built from.
		if (isBook) {
			dyn_pre = DYN_PRE_BOOK;
		} else if (isSharePage) {
			dyn_pre = SHARE_PAGE_WEBSITE;
		} else {
			dyn_pre = DYN_PRE_NOTE;
		}
        title = _title;
        path = _path;
		
		// Blank text falls back to default strings, and Weibo gets its own default; supplied text
		// is used for both.
		if (AppHelper.isBlank(_content)) {
			content = context.getString(R.string.share_content);
			weiboContent = context.getString(R.string.weibo_share_content);
		} else {
			content = _content;
			weiboContent = _content;
		}
		
		// The link text is two spaces, a label string, then dyn_pre + id + suffix. For a share
		// page with mSharedJid "abc", that is label + SHARE_PAGE_WEBSITE + "abc" with no jid
		// suffix. orignalContent starts from the raw _content, not the default text.
		if (!AppHelper.isBlank(noteid)) {
			String relaxNote = "  ";
			String recommend = noteid;
			String kParameter = jid;
			if (isBook) {
				relaxNote += context.getString(R.string.look_book);
			} else if (isSharePage) {
				relaxNote += context.getString(R.string.look_share);
				recommend = mSharedJid;
				kParameter = "";
			} else {
				relaxNote += context.getString(R.string.look_process);
			}
			relaxNote += dyn_pre + recommend + kParameter;
			
			orignalContent = _content + relaxNote;
			weiboContent += relaxNote;
		} else {
			orignalContent = _content;
		}

		showShareWindow();
	}

	public void showShareWindow() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.share_layout, null);
		final GridView grid = (GridView) view
				.findViewById(R.id.share_gridview);
		ShareAdapter shareAdapter = new ShareAdapter(context);
		grid.setAdapter(shareAdapter);
		((Button) view.findViewById(R.id.btn_cancel)).setOnClickListener(
				new SharePopupDismissListener(this));

		// An empty background drawable is set because PopupWindow needs a background to dismiss on
		// outside touches.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setContentView(view);
		this.setWidth(WindowManager.LayoutParams.FILL_PARENT);
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		// Undoes the dimming applied just below once the popup closes by any route.
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f, 0f);
			}
		});
		backgroundAlpha(0.8f, 0.7f);
		grid.setOnItemClickListener(new ShareItemClickListener(this));
	}

	/**
	 * Runs the share before dismissing, so the dismiss listener restores the window after the
	 * platform call has started.
	 */
	private class ShareItemClickListener implements AdapterView.OnItemClickListener {

		public PopupWindow pop;

		public ShareItemClickListener(PopupWindow pop) {
			this.pop = pop;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			share(position);
			pop.dismiss();
		}
	}

	/**
	 * Positions map to fixed targets: 0 friend chat, 1 QQ, 2 Weibo via OnekeyShare, 3 moments, 4
	 * Qzone, 5 copy link, 6 save image.
	 */
	private void share(int position) {
		switch (position) {
		case 0:// 微信好友
			// For both chat targets, books and share pages go straight out as web pages and blank
			// noteids go out as images. Plain notes open a two-row dialog so the user picks image
			// or web page.
			if (isBook) {
				wxShare(context, "Wechat", Platform.SHARE_WEBPAGE,title, content, noteid, path);
			} else if (AppHelper.isBlank(noteid)) {
				wxShare(context, "Wechat", Platform.SHARE_IMAGE,title, content, noteid, path);
			} else {
				if (isSharePage) {
					wxShare(context, "Wechat", Platform.SHARE_WEBPAGE,title, content, mSharedJid, path);
				} else {
					int[][] opsStrings = new int[][] {
							{ R.drawable.transparent, R.drawable.transparent },
							{ R.string.send_to_weixin_image, R.string.send_to_weixin } };
					wxShareDialog(opsStrings, "Wechat");
				}
			}
			break;
		case 1:// qq
			qq();
			break;
		case 2:// 新浪微博
			share(context);
			break;
		case 3:// 微信朋友圈
			if (isBook) {
				wxShare(context, "WechatMoments",Platform.SHARE_WEBPAGE,title, content, noteid, path);
			} else if (AppHelper.isBlank(noteid)) {
				wxShare(context, "WechatMoments",Platform.SHARE_IMAGE,title, content, noteid, path);
			} else {
				if (isSharePage) {
					wxShare(context, "WechatMoments",Platform.SHARE_WEBPAGE,title, content, mSharedJid, path);
				} else {
					int[][] opsStrings = new int[][] {
							{ R.drawable.transparent, R.drawable.transparent },
							{ R.string.send_to_pengyouquan_image, R.string.send_to_pengyouquan } };
					wxShareDialog(opsStrings, "WechatMoments");
				}
			}
			break;
		case 4:// Qzone
			qzone();
			break;
		case 5:// 复制链接
			if (AppHelper.isBlank(noteid)) {
				AppHelper.showToastRes(context, R.string.copy_invalid);
			} else {
				// Share-page links drop the jid suffix and are copied with mode 1 and no toast;
				// note links use mode 2 and show a copied toast.
				String shareToUrl = dyn_pre + noteid + jid;
				if (isSharePage) {
					shareToUrl = dyn_pre + mSharedJid;
					AppHelper.copyToClipboard(context, shareToUrl, 1);
				} else {
					AppHelper.copyToClipboard(context, shareToUrl, 2);
					AppHelper.showToastRes(context, R.string.copy_opus_addr);
				}
			}
			break;
		case 6:// 保存相册
			// The progress dialog opens before the isUrl check, and handler (ShareSaveHandler)
			// receives the save thread's result; a remote image path cannot be saved.
			AppHelper.showProgressDialog(context, handler, R.string.saving_success);
			if (!isUrl)
				new ImageSaveThread(context, path, null, handler);
			else
				AppHelper.showToastRes(context, R.string.save_failed_noimage);
			break;
		}
	}

	/**
	 * Links to the note, share page or official site by the same rules as qq() and qzone(), but
	 * uses weiboContent so the appended link text goes along.
	 */
	private void weibo() {
		MobSDK.init(context);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		if (AppHelper.isBlank(noteid)) {
			sp.setTitleUrl(OFFICIAL_WEBSITE);
		} else {
			if (isSharePage)
				sp.setTitleUrl(dyn_pre + mSharedJid);
			else
				sp.setTitleUrl(dyn_pre + noteid + jid);
		}
		sp.setText(weiboContent);
		sp.setImagePath(path);
		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		weibo.setPlatformActionListener(this);
		weibo.SSOSetting(true);
		weibo.share(sp);
	}

	private void wxShareDialog(int[][] list, final String optName) {
		new ListDialog(context).setOperate(list,
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Share pages swap in mSharedJid. wxShare ignores this value for share
						// pages anyway, and only checks whether it is blank.
						String mnoteid = noteid;
						if (isSharePage) {
							mnoteid = mSharedJid;
						}
						switch (position) {
						case 0:
							wxShare(context, optName, Platform.SHARE_IMAGE,title, content,mnoteid, path);
							break;
						case 1:
							wxShare(context, optName, Platform.SHARE_WEBPAGE,title, content, mnoteid, path);
							break;
						}
					}
				});
	}
	

	/**
	 * relaxNote here is only the id used to build the link. A blank id gives the official site, a
	 * share page uses dyn_pre + mSharedJid, and anything else gives dyn_pre + id + jid.
	 */
	public Platform wxShare(Context context, String name, int type,
			String title, String content, String relaxNote, String path) {
		Platform wxPlatform = null;
		MobSDK.init(context);
		HashMap<String, Object> wchatDevInfo = new HashMap<String, Object>();
	    // The same dev-info map is set for both chat platforms before each share, so either target
	    // reads the same setting.
	    wchatDevInfo.put("BypassApproval", false);
	    ShareSDK.setPlatformDevInfo("Wechat", wchatDevInfo);
	    ShareSDK.setPlatformDevInfo("WechatMoments", wchatDevInfo);

	    Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);

		sp.setText(content);
		sp.setShareType(type);
		
		if (AppHelper.isBlank(relaxNote)) {
			sp.setUrl(OFFICIAL_WEBSITE);
		} else {
			if (isSharePage)
				sp.setUrl(dyn_pre +  mSharedJid);
			else
				sp.setUrl(dyn_pre + relaxNote + jid);
		}
		
		// isUrl decides whether path is a remote image URL or a local file path; the same switch
		// appears in every platform method.
		if (isUrl) {
			sp.setImageUrl(path);
		} else {
			sp.setImagePath(path);
		}

		
		wxPlatform = ShareSDK.getPlatform(name);
		wxPlatform.setPlatformActionListener(this);
		wxPlatform.share(sp);
		return wxPlatform;
	}

	/**
	 * Goes through OnekeyShare's editor for Weibo with empty text. ShareTextCustomizer gets this
	 * popup and can set the text before sending.
	 */
	private void share(Context context) {
		MobSDK.init(context);
		OnekeyShare oks = new OnekeyShare();
		oks.setSilent(false);
		oks.setTitle(title);
		if (AppHelper.isBlank(noteid)) {
			oks.setTitleUrl(OFFICIAL_WEBSITE);
		} else {
			if (isSharePage)
				oks.setTitleUrl(dyn_pre + mSharedJid);
			else
				oks.setTitleUrl(dyn_pre + noteid + jid);
		}
		oks.setText("");
		if (isUrl) {
			oks.setImageUrl(path);
		} else {
			oks.setImagePath(path);
		}

		oks.setPlatform(SinaWeibo.NAME);
		oks.disableSSOWhenAuthorize();

		oks.setCallback(this);
		oks.setShareContentCustomizeCallback(new ShareTextCustomizer(this));

		oks.show(context);
	}

	private void qq() {
		MobSDK.init(context);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		if (AppHelper.isBlank(noteid)) {
			sp.setTitleUrl(OFFICIAL_WEBSITE);
		} else {
			if (isSharePage)
				sp.setTitleUrl(dyn_pre + mSharedJid);
			else
				sp.setTitleUrl(dyn_pre + noteid + jid);
		}

		sp.setText(content);
		Log.i(TAG, path);
		if (isUrl) {
			sp.setImageUrl(path);
		} else {
			sp.setImagePath(path);
		}
		
		// The variable is named qzone but the platform fetched is QQ.
		Platform qzone = ShareSDK.getPlatform(QQ.NAME);
		qzone.setPlatformActionListener(this);
		qzone.share(sp);
	}
	

	private void qzone() {
		MobSDK.init(context);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		if (AppHelper.isBlank(noteid)) {
			sp.setTitleUrl(OFFICIAL_WEBSITE);
		} else {
			if (isSharePage)
				sp.setTitleUrl(dyn_pre + mSharedJid);
			else
				sp.setTitleUrl(dyn_pre + noteid + jid);
		}
		sp.setText(content);
		
		if (isUrl) {
			sp.setImageUrl(path);
		} else {
			sp.setImagePath(path);
		}

		sp.setSite(context.getString(R.string.app_name));
		sp.setSiteUrl("http://www.drawsite.example");
		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		
		// Shares only when the platform reports a valid client; otherwise asks the user to install
		// it and sends no callback.
		if (qzone.isClientValid()) {
			qzone.setPlatformActionListener(this);
			qzone.share(sp);
		} else {
			AppHelper.showToastRes(context, R.string.install_qq_str);
		}
	}


	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// Packs status 1, the action code and the platform into a Message so handleMessage shows
		// the success toast through UIHandler.
		Message message = new Message();
		message.arg1 = 1;
		message.arg2 = action;
		message.obj = platform;
		UIHandler.sendMessage(message, this);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		Message message = new Message();
		// Status 2 with the Throwable as obj makes handleMessage show the failure toast.
		message.arg1 = 2;
		message.arg2 = action;
		message.obj = t;
		UIHandler.sendMessage(message, this);
	}

	@Override
	public void onCancel(Platform platform, int action) {
	}

}

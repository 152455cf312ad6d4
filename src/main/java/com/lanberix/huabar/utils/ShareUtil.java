/*
 * Shares a drawing through ShareSDK, either straight to one named platform or through the one-key
 * share panel. Links to a note are built by passing a fixed base through ServerAddress.map and
 * appending the note id. The singleton registers itself as listener for direct shares, but its
 * callbacks are empty, so share results are not acted on.
 */
package com.lanberix.huabar.utils;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.lanberix.huabar.R;
import com.mob.MobSDK;

import java.util.HashMap;

public class ShareUtil implements PlatformActionListener{
	private static ShareUtil shareUtil = null;

	private ShareUtil() {
	}

	public static ShareUtil getInstance() {
		if (null == shareUtil) {
			shareUtil = new ShareUtil();
		}
		return shareUtil;
	}

	public Platform wxShare(Context context, String platformToShare,
			String noteid,String path) {
		// Direct share with fixed title and text strings. Share type 4 is passed through
		// unchanged, and the Platform is returned to the caller.
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle("title");
		sp.setText("content");
		sp.setShareType(4);
		sp.setUrl(com.lanberix.huabar.http.ServerAddress.map("http://s.drawapp.example:9900/RegisterDemo1/servlet/GetHtml5?noteid=") + noteid);
		sp.setImagePath(path);
		Platform plat = ShareSDK.getPlatform(platformToShare);
		plat.setPlatformActionListener(this);
		plat.share(sp);

		return plat;
	}

	public void showShare(final Context context, String title,
			final String content,final String noteid,String path) {
		// MobSDK is initialised each time a panel is built, and SSO is turned off during
		// authorization.
		MobSDK.init(context);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(title);
		oks.setTitleUrl(com.lanberix.huabar.http.ServerAddress.map("http://s.drawapp.example:9900/RegisterDemo1/servlet/GetHtml5?noteid=") + noteid);
		String text = "";
        // Empty content falls back to the share_content string.
        if(PGUtil.isStringNull(content)){
        	text = context.getString(R.string.share_content);
		}else{
			text = content;
		}
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				Log.i("ShareUtil", "------>"+platform.getName());
				// The callback runs for the chosen platform after setText, so for Sina Weibo it
				// appends the note link to the text already set.
				if("SinaWeibo".equals(platform.getName())){
					//当微博分享时默认附加网址
					paramsToShare.setText( paramsToShare.getText()
							+ " 欣赏绘画过程:" + com.lanberix.huabar.http.ServerAddress.map("http://s.drawapp.example:9900/RegisterDemo1/servlet/GetHtml5?noteid=")
							+ noteid);
				}
			}
		});
       
		oks.setText(text);
		oks.setImagePath(path);
		oks.setComment(context.getString(R.string.share_content));
		oks.setSite(context.getString(R.string.app_name));
		oks.setSiteUrl("http://www.drawapp.example");
		oks.show(context);
	}
	/**
	 * Same panel as showShare but without a note: the title links to the site home page, and no
	 * platform gets extra text.
	 */
	public void showShare1(final Context context, String title,
			final String content,String path) {
		MobSDK.init(context);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(title);
		oks.setTitleUrl("http://www.drawapp.example");
		String text = "";
        if(PGUtil.isStringNull(content)){
        	text = context.getString(R.string.share_content);
		}else{
			text = content;
		}
       
		oks.setText(text);
		oks.setImagePath(path);
		oks.setComment(context.getString(R.string.share_content));
		oks.setSite(context.getString(R.string.app_name));
		oks.setSiteUrl("http://www.drawapp.example");
		oks.show(context);
	}
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
		
		
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		
		
	}

	@Override
	public void onCancel(Platform platform, int action) {
		
		
	}
}

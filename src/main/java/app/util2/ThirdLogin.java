/*
 * Starts a third-party sign-in through ShareSDK for QQ, Weibo or WeChat and turns the result into
 * a server login or registration request. getInstance must be called first, because it replaces
 * the static context and handler that every later call and callback uses, so results go to the
 * most recent caller's handler. Each login method records bindMode and silentMode, registers this
 * object as the platform listener and calls showUser; the platform then calls onComplete, onCancel
 * or onError. onComplete chooses the bind call when bindMode is set and a stored account name
 * exists, and registration otherwise.
 */
package app.util2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.net.request.HttpManager;
import app.util.AppLogger;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.lanberix.huabar.HuabaApplication;
import com.mob.MobSDK;

import java.util.HashMap;

public class ThirdLogin implements PlatformActionListener {

	public static Context appContext;
	public static ThirdLogin instance;
	public static Handler handler;
	/**
	 * Both flags are set by each login method and read later in the callbacks, so starting a
	 * second login before the first finishes changes how the first result is handled.
	 */
	public boolean bindMode = false;
	public boolean silentMode = false;

	/**
	 * @Description: 获取单例
	 */
	public static ThirdLogin getInstance(Context context, Handler h) {
		if (instance == null) {
			instance = new ThirdLogin();
		}
		handler = h;
		appContext = context;
		return instance;
	}

	/**
	 * @Description: 登录微博
	 */
	public void loginWeibo(boolean mode, boolean... isBindMode) {
		// The first optional argument sets silentMode: loginWeibo(true) gives bindMode true and
		// silentMode false, while loginWeibo(false, true) gives silentMode true.
		bindMode = mode;
		if (isBindMode != null && isBindMode.length > 0) {
			silentMode = isBindMode[0];
		} else
			silentMode = false;
		MobSDK.init(appContext);
		Platform plat = ShareSDK.getPlatform(SinaWeibo.NAME);
		AppLogger.logError("ThirdLoginUtil", "weibo1: " + plat.isAuthValid());
		plat.setPlatformActionListener(this);
		plat.SSOSetting(true);
		// showUser(null) starts authorization and fetches the user profile; the outcome arrives
		// through the listener callbacks, not as a return value.
		plat.showUser(null);
		plat.removeAccount(true);
		AppLogger.logError("ThirdLoginUtil", "weibo2: " + plat.isAuthValid());
	}

	/**
	 * @Description: 登录微信
	 */
	public void loginWechat(boolean mode, boolean... isBindMode) {
		bindMode = mode;
		if (isBindMode != null && isBindMode.length > 0) {
			silentMode = isBindMode[0];
		} else
			silentMode = false;
		MobSDK.init(appContext);
		Platform plat = ShareSDK.getPlatform(Wechat.NAME);
		AppLogger.logError("ThirdLoginUtil", "weixin1: " + plat.isAuthValid());
		plat.setPlatformActionListener(this);
		plat.SSOSetting(true);
		plat.showUser(null);
		plat.removeAccount(true);
		AppLogger.logError("ThirdLoginUtil", "weixin2: " + plat.isAuthValid());
	}

	@Override
	public void onCancel(Platform platform, int arg1) {
		// Message 1000 is sent first, then either what=70 with arg1=2 in bind mode, or 691
		// otherwise; onError posts the same sequence.
		handler.sendEmptyMessage(1000);
		if (bindMode) {
			Message msg = Message.obtain();
			msg.what = 70;
			msg.arg1 = 2;
			handler.sendMessage(msg);
		} else {
			handler.sendEmptyMessage(691);
		}

		platform.removeAccount(true);
	}

	@Override
	public void onComplete(Platform platform, int arg1, HashMap<String, Object> arg2) {
		AppLogger.logError("ThirdLoginUtil", "-------->n:" + platform.getName() + ",t:" + platform.getDb().getToken() + ",uid:" + platform.getDb().getUserId());
		if (arg2 != null) {
			for (String key : arg2.keySet())
				AppLogger.logError("ThirdLoginUtil", arg2.get(key).toString());
		}
		String source;
		String city = "";
		int sex;
		// Sex is 1 when QQ or Weibo report gender "m", or when WeChat's "sex" entry equals "1";
		// every other case, including an unknown platform, gives 2.
		if ("QQ".equalsIgnoreCase(platform.getName())) {
			source = "qq";
			// Only QQ supplies a city, read from the profile map; the other platforms send an
			// empty city.
			city = arg2.get("city").toString();
			sex = "m".equals(platform.getDb().getUserGender()) ? 1 : 2;
		} else if ("SinaWeibo".equalsIgnoreCase(platform.getName())) {
			source = "weibo";
			sex = "m".equals(platform.getDb().getUserGender()) ? 1 : 2;
		} else if ("Wechat".equalsIgnoreCase(platform.getName())) {
			source = "weixin";
			sex = "1".equals(arg2.get("sex")) ? 1 : 2;
		} else {
			source = "Unknow";
			sex = 2;
		}
		// In bind mode, a non-blank stored account_username binds the user id to that account; a
		// blank one, such as "", falls through to registration even in bind mode.
		String token = HuabaApplication.mSettings.getString("account_username", "");
		if (bindMode && !CommonUtils.isBlank(token)) {
			HttpManager.getInstance().loginThirdParty(handler, source, platform.getDb().getUserId(), token, "");
		} else {
			HttpManager.getInstance().registerThirdParty(appContext, handler, source, platform.getDb().getUserId(), platform.getDb().getUserName(), sex, city, silentMode);
		}

		// Both the platform's database entry and the account are removed once the server request
		// has been started.
		platform.getDb().removeAccount();
		platform.removeAccount(true);

	}

	@Override
	public void onError(Platform platform, int arg1, Throwable arg2) {
		handler.sendEmptyMessage(1000);
		if (bindMode) {
			Message msg = Message.obtain();
			msg.what = 70;
			msg.arg1 = 2;
			handler.sendMessage(msg);
		} else {
			handler.sendEmptyMessage(691);
		}

		platform.removeAccount(true);
	}

	/**
	 * @Description: qq登录
	 */
	public void loginQQ(boolean mode, boolean... isBindMode) {
		bindMode = mode;
		if (isBindMode != null && isBindMode.length > 0) {
			silentMode = isBindMode[0];
		} else
			silentMode = false;
		MobSDK.init(appContext);
		Platform plat = ShareSDK.getPlatform(QQ.NAME);
		AppLogger.logError("ThirdLoginUtil", "qq1: " + plat.isAuthValid());
		plat.setPlatformActionListener(this);
		// Unlike the Weibo and WeChat paths, SSOSetting is not called for QQ.
		plat.showUser(null);
		plat.removeAccount(true);
		AppLogger.logError("ThirdLoginUtil", "qq2: " + plat.isAuthValid());
	}
}

package com.taobao.openimui.sample;

import android.app.Application;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import app.util2.AppHelper;
import app.placeholder.Placeholder;
import app.message.im.MessagePushListener;
import app.util.AppLogger;
import app.util.SettingsPrefs;

import com.alibaba.mobileim.IYWP2PPushListener;
import com.alibaba.mobileim.IYWPushListener;
import com.alibaba.mobileim.IYWTribePushListener;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactCacheUpdateListener;
import com.alibaba.mobileim.contact.IYWContactOperateNotifyListener;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.IYWConversationUnreadChangeListener;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.alibaba.mobileim.login.YWLoginState;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.mobileim.utility.IMPrefsTools;
import com.alibaba.tcms.env.EnvManager;
import com.alibaba.tcms.env.TcmsEnvType;
import com.alibaba.tcms.env.YWEnvManager;
import com.alibaba.tcms.env.YWEnvType;
import com.lanberix.huabar.HuabaApplication;
import com.taobao.openimui.contact.ContactCacheUpdateListenerImpl;
import com.taobao.openimui.contact.ContactOperateNotifyListenerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LoginSampleHelper {

	public static LoginSampleHelper sInstance = new LoginSampleHelper();

	public final String mDefaultPwd = "123456";

	/**
	 * IMKit SDK的入口对象,借用该对象得到IMCore 对象，再得到ConversationService
	 */
	public YWIMKit mIMKit;

	public static YWEnvType sEnvType = YWEnvType.ONLINE;

	public List<Map<YWTribe, YWTribeMember>> mTribeInviteMessages = new ArrayList<Map<YWTribe, YWTribeMember>>();

	public YWLoginState mAutoLoginState = YWLoginState.idle;

	/**
	 * 会话service
	 */
	public IYWConversationService mService;

	public String mYwId = "";

	public IYWConversationUnreadChangeListener mConversationUnreadChangeListener;

	public static LoginSampleHelper getInstance() {
		return sInstance;
	}

	public YWLoginState getAutoLoginState() {
		return mAutoLoginState;
	}

	public YWIMKit getIMKit() {
		return mIMKit;
	}

	public IYWConversationService getService() {
		return mService;
	}

	public List<Map<YWTribe, YWTribeMember>> getTribeInviteMessages() {
		return mTribeInviteMessages;
	}

	public String getYwId() {
		return mYwId;
	}

	/**
	 * try to init sdk with current ywid and pwd ,then login if necessary.
	 */
	public void initAndLogin() {
		if(!AppHelper.shouldShowCloseTip()){
			return;
		}
		getInstance().initYWKit();
		getInstance().getLogin();
	}

	/**
	 * 自动登录
	 */
	public void getLogin() {
		if (mIMKit == null) {
			initYWKit();
		}
		if (isLoginSucceed(AppHelper.getUserDirectory())) {
			return;
		}
		String hupanId = mYwId;
		String hupanPwd = HuabaApplication.mSettings.getString("yun_wang_pwd", mDefaultPwd);
		login_Sample(hupanId, hupanPwd, "YOUR_APP_KEY", new IWxCallback() {

			@Override
			public void onError(int arg0, String arg1) {
				AppLogger.logError("REQUEST_CODE_PAYMENT", "errorMessage: " + arg1);
				if (AppHelper.pageCount != 1) {
					AppHelper.pageCount = 1;
				}
			}

			@Override
			public void onProgress(int arg0) {

			}

			@Override
			public void onSuccess(Object... arg0) {
				// 记住最近登录的Person信息
				saveLoginInfoToLocal(mYwId, hupanPwd, "YOUR_APP_KEY");
			}
		});
	}

	/**
	 * 初始化账号信息
	 */
	public void initIdAndPwd() {
		mYwId = HuabaApplication.mSettings.getString("yun_wang_id", "");
		if (TextUtils.isEmpty(mYwId)) {
			mYwId = AppHelper.getAccountPrefix(SettingsPrefs.getStringPref("account_username", "123456"));
		}

	}

	public void initSDK_Sample(Application application) {
		sEnvType = YWEnvManager.getEnv(application);
		AccountInfoTools.prepareTargetKey("YOUR_APP_KEY");

		TcmsEnvType env = EnvManager.getInstance().getCurrentEnvType(application);
		if (env == TcmsEnvType.ONLINE || env == TcmsEnvType.PRE) {
			YWAPI.init(application, "YOUR_APP_KEY");// 初始化SDK
		}

	}

	public void initYWKit() {
		/**
		 * 初始化云旺ID
		 */
		initIdAndPwd();

		initIMKit(mYwId, "YOUR_APP_KEY");

		if (mIMKit != null) {
			mService = mIMKit.getConversationService();
		}
		NotificationInitSampleHelper.init();// 初始化push服务
		UserProfileSampleHelper.initProfileCallback();
		initConversationServiceAndListener();
	}

	public IYWContactOperateNotifyListener mContactOperateNotifyListener = new ContactOperateNotifyListenerImpl();
	public IYWContactCacheUpdateListener mContactCacheUpdateListener = new ContactCacheUpdateListenerImpl();

	private void addContactListeners() {
		if (mIMKit == null) {
			mIMKit = YWAPI.getIMKitInstance(mYwId, "YOUR_APP_KEY");
		}
		removeContactListeners();
		if (mIMKit == null) {
			return;
		}
		if (mContactOperateNotifyListener != null) {
			mIMKit.getContactService().addContactOperateNotifyListener(mContactOperateNotifyListener);
		}

		if (mContactCacheUpdateListener != null) {
			mIMKit.getContactService().addContactCacheUpdateListener(mContactCacheUpdateListener);
		}
	}

	private void removeContactListeners() {
		if (mIMKit == null) {
			return;
		}
		if (mContactOperateNotifyListener != null) {
			mIMKit.getContactService().removeContactOperateNotifyListener(mContactOperateNotifyListener);
		}

		if (mContactCacheUpdateListener != null) {
			mIMKit.getContactService().removeContactCacheUpdateListener(mContactCacheUpdateListener);
		}
	}

	/**
	 * 登录，登录结果以callback方式返回
	 *
	 * @param userid
	 * @param password
	 * @param appkey
	 * @param ywIMCallback
	 */
	public void login_Sample(String userid, String password, String appkey, final IWxCallback ywIMCallback) {
		if (mIMKit == null) {
			initIMKit(mYwId, "YOUR_APP_KEY");
		}
		YWLoginParam loginParam = YWLoginParam.createLoginParam(userid, password);
		mIMKit.getLoginService().login(loginParam, ywIMCallback);
	}

	public void setAutoLoginState(YWLoginState autoLoginState) {
		mAutoLoginState = autoLoginState;
	}

	public static final String USER_ID = "userId";
	public static final String PASSWORD = "password";
	public static final String APPKEY = "appkey";

	private void saveLoginInfoToLocal(String userId, String password, String appKey) {
		IMPrefsTools.setStringPrefs(HuabaApplication.getContext(), USER_ID, userId);
		IMPrefsTools.setStringPrefs(HuabaApplication.getContext(), PASSWORD, password);
		IMPrefsTools.setStringPrefs(HuabaApplication.getContext(), APPKEY, appKey);

	}

	public void loginOut_Sample() {
		if (mIMKit == null)
			return;
		mIMKit.getLoginService().logout(new IWxCallback() {

			@Override
			public void onSuccess(Object... arg0) {
			}

			@Override
			public void onProgress(int arg0) {
			}

			@Override
			public void onError(int arg0, String arg1) {
			}
		});
	}

	public IYWP2PPushListener mP2PListener = new IYWP2PPushListener() {

		@Override
		public void onPushMessage(IYWContact fromUser, YWMessage msg) {
			AppLogger.logError("YWMessage", "mP2PListener getContent = " + msg.getSubType());
			AppLogger.logError("YWMessage", "mP2PListener getContent = " + msg.getContent());
			AppLogger.logError("YWMessage", "mP2PListener getAuthorUserName = " + msg.getAuthorUserName());
		}
	};

	@SuppressWarnings("deprecation")
	private void initConversationServiceAndListener() {
		mConversationUnreadChangeListener = new IYWConversationUnreadChangeListener() {

			@Override
			public void onUnreadChange() {
				if (mService != null) {
					AppHelper.bannerIndex = mService.getAllUnreadCount();
					Intent unread = new Intent("chang.chat.action");
					unread.putExtra("unread", AppHelper.bannerIndex);
					HuabaApplication.getContext().sendBroadcast(unread);
				}
			}
		};

		if (mService != null) {
			mService.removeTotalUnreadChangeListener(mConversationUnreadChangeListener);
			mService.addTotalUnreadChangeListener(mConversationUnreadChangeListener);
		}

	}

	public IYWPushListener mPushListener = new IYWPushListener() {

		@Override
		public void onPushMessage(IYWContact fromUser, YWMessage msg) {
		}

		@Override
		public void onPushMessage(YWTribe tribe, YWMessage msg) {
		}
	};

	public IYWTribePushListener mTribeListener = new IYWTribePushListener() {

		@Override
		public void onPushMessage(YWTribe tribe, YWMessage msg) {
		}
	};

	/**
	 * 添加单聊消息推送监听
	 */
	private void addPushMessageListener() {
		if (mIMKit == null) {
			mIMKit = YWAPI.getIMKitInstance(mYwId, "YOUR_APP_KEY");
		}
		mService.addP2PPushListener(new MessagePushListener());
	}

	public void removeListener() {
		if (mService != null) {
			mService.removeTotalUnreadChangeListener(mConversationUnreadChangeListener);
		}
	}

	private void initIMKit(String userid, String appKey) {
		mIMKit = YWAPI.getIMKitInstance(userid, appKey);
		addContactListeners();
	}

	public void initIMKit(String userid, String appkey, Placeholder placeholder) {
		mIMKit = YWAPI.getIMKitInstance(userid, appkey);
	}

	public void setIMKit(YWIMKit mIMKit) {
		this.mIMKit = mIMKit;
	}

	// 设置自动登录页面回调
	private void initAutoLoginStateCallback() {
		YWChannel.setAutoLoginCallBack(new IWxCallback() {

			@Override
			public void onSuccess(Object... arg0) {
				mAutoLoginState = YWLoginState.success;
				sendAutoLoginState(mAutoLoginState);
			}

			@Override
			public void onProgress(int arg0) {
				mAutoLoginState = YWLoginState.logining;
				sendAutoLoginState(mAutoLoginState);
			}

			@Override
			public void onError(int arg0, String arg1) {
				mAutoLoginState = YWLoginState.fail;
				sendAutoLoginState(mAutoLoginState);
			}
		});
	}

	// 通过广播发送自动登录结果
	private void sendAutoLoginState(YWLoginState autoLoginState) {
		Intent intent = new Intent("com.openim.autoLoginStateActionn");
		intent.putExtra("state", autoLoginState.getValue());
		LocalBroadcastManager.getInstance(YWChannel.getApplication()).sendBroadcast(intent);
	}

	public boolean isLoginSucceed(String identifier) {
		if (mIMKit == null) {
			return false;
		}
		identifier = AppHelper.getAccountPrefix(identifier);
		String userId = mIMKit.getIMCore().getLoginUserId();
		if (!AppHelper.isBlank(userId) && userId.equals(identifier)) {
			return true;
		} else {
			return false;
		}
	}
}

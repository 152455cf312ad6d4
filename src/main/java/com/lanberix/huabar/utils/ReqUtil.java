/*
 * Decides how the local user gets an account session, and publishes the user's nickname and
 * signature as presence status. Each autoRegisterOrLogin overload tries three sources in order.
 * The first is the JID already held locally. The second is an account record read by
 * PGUtil.readAccountInfo. The last is a server-side auto-registration keyed by a server uuid. A
 * record that parses to a JID is written into HuabaApplication.mSettings before PGUtil.autoLogin
 * runs, so the login reads the restored values.
 */
package com.lanberix.huabar.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.http.HttpManager;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.utils.CommonUtil;
import com.lanberix.huabar.new_version.utils.SpUtil;
import com.lanberix.huabar.service.aidl.IXmppFacade;

public class ReqUtil {
	private static ReqUtil reqUtil = null;
	/**
	 * Separator between the fields of the stored account record and of the status text. Its length
	 * of 8 characters is why the parsers skip first + 8 and second + 8.
	 */
	public static final String SPLIT_TAG = "#*#**#*#";
	private ReqUtil() {
	}

	public static ReqUtil getInstance() {
		if (null == reqUtil) {
			reqUtil = new ReqUtil();
		}
		return reqUtil;
	}

	/**
	 * Returns true only when a facade is bound and the app-wide network flag is set; mContext is
	 * not consulted.
	 */
	public boolean isFacadeNotNull(IXmppFacade mIXmppFacade, Context mContext) {
		if (mIXmppFacade != null && HuabaApplication.mIsNetworkConnect)
			return true;
		return false;
	}

	public void changeStatusUtil(IXmppFacade mIXmppFacade, Context mContext) {
		// 将昵称和签名作为状态信息发送
		String signText = (PGUtil.getNickName() + SPLIT_TAG + PGUtil
				.getSignText());
		try {
			if (isFacadeNotNull(mIXmppFacade, mContext)) {
				Log.i("ReqUtil", "--------changeStatusUtil--------");
				// The text is converted by FourBytesCheck.emoji2hbsign before sending, and every
				// exception is swallowed, so a failed remote call never reaches the caller.
				mIXmppFacade.changeStatus(500,
						FourBytesCheck.emoji2hbsign(signText));
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (Exception e) {
		}
	}
	/**
	 * Callback-based variant. It returns null and does nothing while offline or while an account
	 * sync is running. Otherwise it returns the JID it logged in with, or the JID value that
	 * failed the check when registration was started. Results arrive through resultCallback with
	 * tag.
	 */
	public static String autoRegisterOrLogin(ResultCallback resultCallback, String tag) {
		if (!CommonUtil.isNetConnected() || PGUtil.sAccountSyncing) {
			return null;
		}
		String email = SpUtil.getString("account_email", "");
		String jid = PGUtil.cutJid(CommonUtil.getLocalUserJid());
		String password = SpUtil.getString("account_password", "");
		// 判断previous中是否有帐号信息
		if (!PGUtil.isStringNull(jid)) {
			// Writes the current credentials back through PGUtil.saveAccountInfo before logging
			// in, so the stored record matches the settings.
			PGUtil.saveAccountInfo(email, jid, password);
			PGUtil.autoLogin(resultCallback,tag);
		} else {
			// 判断SDcard上是否有帐号信息
			String ao = PGUtil.readAccountInfo();
			if (!PGUtil.isStringNull(ao)) {
				int first = ao.indexOf(SPLIT_TAG);
				String accEmail = ao.substring(0, first);
				ao = ao.substring(first + 8);
				int second = ao.indexOf(SPLIT_TAG);
				jid = PGUtil.cutJid(ao.substring(0, second));
				Log.i("ReqUtil", "-------------->jid:" + jid );
				if (!PGUtil.isStringNull(jid)) {
					String accPass = ao.substring(second + 8);
					SharedPreferences.Editor ed = HuabaApplication.mSettings.edit();
					// The first field is saved as account_email when PGUtil.checkEmail accepts it
					// and as user_phone otherwise; an empty first field writes neither key.
					if (!PGUtil.isStringNull(accEmail)) {
						if (PGUtil.checkEmail(accEmail)) {
							ed.putString("account_email",
									accEmail);
						} else {
							ed.putString("user_phone", accEmail);
						}
					}
					ed.putString("account_username",
							PGUtil.removePrefix(jid));
					// An empty stored password is replaced with a fixed default before saving.
					ed.putString("account_password",
							"".equals(accPass) ? "123456" : accPass);
					// commit writes synchronously, so the restored settings are in place before
					// autoLogin runs.
					ed.commit();
					PGUtil.autoLogin(resultCallback,tag);
				} else {
					// 没有帐号信息，需要自动注册
					String serverUuid = HuabaApplication.mSettings.getString("account_serveruuid", "");
					if (PGUtil.isStringNull(serverUuid)) {
						serverUuid = PGUtil.readServeruuid();
					}
					HttpManager.getInstance().autoRegister(resultCallback,serverUuid,tag);
				}
			} else {
				String serverUuid = HuabaApplication.mSettings.getString("account_serveruuid", "");
				if (PGUtil.isStringNull(serverUuid)) {
					serverUuid = PGUtil.readServeruuid();
				}	
				HttpManager.getInstance().autoRegister(resultCallback,serverUuid,tag);
			}
		}
		return jid;
	}
	/**
	 * Handler-based variant of the same flow. Unlike the callback form, it skips the network and
	 * sync checks, reads the JID from account_username, and always saves the first record field as
	 * account_email.
	 */
	public static String autoRegisterOrLogin(Context mContext, Handler mHandler) {
		String email = HuabaApplication.mSettings.getString("account_email", "");
		String jid = PGUtil.cutJid(HuabaApplication.mSettings.getString("account_username", ""));
		String password = HuabaApplication.mSettings.getString("account_password", "");
		if (!PGUtil.isStringNull(jid)) {
			PGUtil.saveAccountInfo(email, jid, password);
			PGUtil.autoLogin(mContext,mHandler);
		} else {
			// 判断SDcard上是否有帐号信息
			String ao = PGUtil.readAccountInfo();
			if (!PGUtil.isStringNull(ao)) {
				int first = ao.indexOf(SPLIT_TAG);
				String accEmail = ao.substring(0, first);
				ao = ao.substring(first + 8);
				int second = ao.indexOf(SPLIT_TAG);
				jid = PGUtil.cutJid(ao.substring(0, second));
				if (!PGUtil.isStringNull(jid)) {
					String accPass = ao.substring(second + 8);
					SharedPreferences.Editor ed = HuabaApplication.mSettings.edit();
					ed.putString("account_email", accEmail);
					ed.putString("account_username", PGUtil.removePrefix(jid));
					ed.putString("account_password", 
							"".equals(accPass) ? "123456" : accPass);
					ed.commit();
					PGUtil.autoLogin(mContext,mHandler);
				} else {
					// 没有帐号信息，需要自动注册
					String serverUuid = HuabaApplication.mSettings.getString(
						"account_serveruuid", "");
					if (PGUtil.isStringNull(serverUuid)) {
						serverUuid = PGUtil.readServeruuid();
					}
					HttpManager.getInstance().autoRegister(mContext,mHandler,serverUuid);
				}
			} else {
				String serverUuid = HuabaApplication.mSettings.getString(
						"account_serveruuid", "");
				if (PGUtil.isStringNull(serverUuid)) {
					serverUuid = PGUtil.readServeruuid();
				}	
				HttpManager.getInstance().autoRegister(mContext,mHandler,serverUuid);
			}
		}
		return jid;
	}

}

package com.taobao.openimui.sample;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.util2.AppHelper;
import app.order.message.OrderMessageManager;
import app.net.request.HttpManager;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListOperation;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWCustomConversationBody;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.mode.CommonDialogNight;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.taobao.openimui.contact.ContactSystemMessageActivity;
import com.taobao.openimui.tribe.TribeSystemMessageActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ConversationListOperationCustomSample extends IMConversationListOperation {

	public ConversationListOperationCustomSample(Pointcut pointcut) {
		super(pointcut);
	}

	/**
	 * 返回null，使用默认名称
	 */
	@Override
	public String getConversationName(Fragment fragment,
			YWConversation conversation) {
		return null;
	}

	/**
	 * 自定义会话返回默认头像，其他会话返回0
	 */
	@Override
	public int getConversationDefaultHead(Fragment fragment,
			YWConversation conversation) {
		YWConversationType type = conversation.getConversationType();
		if (type == YWConversationType.Custom) {
			String identity = ((YWCustomConversationBody) conversation
					.getConversationBody()).getIdentity();
			if(identity.equals("sysTribe")){
				return R.drawable.aliwx_head_default;
			}else if (identity.equals("sysfrdreq")) {
				return R.drawable.aliwx_head_default;
			} else {
				return R.drawable.aliwx_head_default;
			}
		}
		return 0;
	}

	@Override
	public boolean onItemClick(Fragment fragment, YWConversation conversation) {
		String identify = "";
		// 当用户点击系统会话时，转到系统消息界面
		if (conversation.getConversationType() == YWConversationType.Custom) {
			String identity = ((YWCustomConversationBody) conversation
					.getConversationBody()).getIdentity();
			if (identity.startsWith("sysfrdreq")) {
				Intent intent = new Intent(HuabaApplication.getContext(),
						ContactSystemMessageActivity.class);				
				fragment.getActivity().startActivity(intent);
				return true;// 已经处理，不适用默认点击事件
			}else if (identity.startsWith("sysTribe")) {
				Intent intent = new Intent(HuabaApplication.getContext(),
						TribeSystemMessageActivity.class);
				fragment.getActivity().startActivity(intent);
				return true;// 已经处理，不适用默认点击事件
			}
		}
		if (conversation.getConversationType() == YWConversationType.P2P) {
			identify = conversation.getLatestEServiceContactId();
			if (AppHelper.isBlank(identify)) {
				identify = conversation.getConversationId();
				identify = identify.substring(identify.indexOf("if1kvs3v"));
			}
			if(isOperating){
				return true;
			}
			getOrderInfoBetweenUsers(fragment.getActivity(), identify);
			OrderMessageManager.getInstance().removeUser(identify);
			return true;
		}
		return false;
	}
	private void getOrderInfoBetweenUsers(final Activity activity, final String identify){
		isOperating = true;
		ResultCallback callback = new ResultCallback() {
			@Override
			public void onFailure(Object responseObj, String errorMsg) {
				isOperating = false;
				Intent intent = LoginSampleHelper.getInstance().getIMKit()
						.getChattingActivityIntent(identify, "YOUR_APP_KEY");// 获取聊天界面的intent
				if (intent != null) {
					activity.startActivity(intent);
				}				
			}
			
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object responseObj, String message) {
				isOperating = false;
				Intent intent = LoginSampleHelper.getInstance().getIMKit()
						.getChattingActivityIntent(identify, "YOUR_APP_KEY");// 获取聊天界面的intent
				if (intent == null) {
					return;
				}
				if (responseObj != null && (responseObj instanceof HashMap)) {
					HashMap<String, Object> ordersMap = (HashMap<String, Object>) responseObj;
					String orderId = (String) ordersMap.get("orderId");				
					if (!AppHelper.isBlank(orderId)) {
						boolean isPainter = "n".equals(ordersMap.get("isPainter"));
                        String painterJid = isPainter ?  AppHelper.getUserDirectory() : AppHelper.buildMaskedEmail(identify);
                        intent.putExtra("is_manuscript", true);
						intent.putExtra("isPainter", isPainter);
						intent.putExtra("orderId", orderId);	
						intent.putExtra("cashPledge", (String) ordersMap.get("cashPledge"));
						intent.putExtra("remuneration", (String) ordersMap.get("remuneration"));
						intent.putExtra("painterJid", painterJid);
						intent.putExtra("status", (String)ordersMap.get("orderStatus"));
					}
				}
				activity.startActivity(intent);						
			}
		};
		Map<String, String> params = new HashMap<String, String>();
		params.put("reqtype", "getOrdersInfoBetweenUsers");
		params.put("jid", AppHelper.getUserDirectory());
		params.put("vsjid", AppHelper.buildMaskedEmail(identify));
		HttpManager.getInstance().getRankWithMap(callback, params);
	}
	public CommonDialog cDialog;
	public CommonDialogNight nDialog;
	public boolean isOperating = false;

	
	/**
	 * 长按会话时弹出置顶/删除选项列表
	 */
	@Override
	public boolean onConversationItemLongClick(final Fragment fragment,
			final YWConversation conversation) {
		final boolean istop = conversation.isTop();
		ArrayList<String> list = new ArrayList<String>();
		if (istop) {
			list.add(AppHelper.getStringResource(R.string.unsticky_conversation));
		}else{
			list.add(AppHelper.getStringResource(R.string.sticky_conversation));
		}
		list.add(AppHelper.getStringResource(R.string.delete_conversation));
		
		FragmentActivity activity = fragment.getActivity();

		String name = "";
		YWConversationType conversationType = conversation
				.getConversationType();
		if (conversationType == YWConversationType.P2P) {
			name = ((YWP2PConversationBody) conversation.getConversationBody())
					.getContact().getShowName();
		} else if (conversationType == YWConversationType.Tribe) {
			name = ((YWTribeConversationBody) conversation
					.getConversationBody()).getTribe().getTribeName();
		} else if (conversationType == YWConversationType.Custom) {
			name = ((YWCustomConversationBody) conversation.getConversationBody()).getExtraData();
		}
		if(TextUtils.isEmpty(name)){
			name = AppHelper.getStringResource(R.string.contacts);
		}
		showListDialog(activity, name, list, new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(position == 0){//置顶，取消置顶
					if(istop){
						LoginSampleHelper.getInstance().getIMKit().getConversationService().removeTopConversation(conversation);
					}else{
						LoginSampleHelper.getInstance().getIMKit().getConversationService().setTopConversation(conversation);
					}
				}else if (position == 1) {//删除
					LoginSampleHelper.getInstance().getIMKit().getConversationService().deleteConversation(conversation);
				}
				Dialog dialog = cDialog;
				if (dialog != null && dialog.isShowing()) {
					cDialog.dismiss();
				}
				Dialog nDialog2 = nDialog;
				if (nDialog2 != null && nDialog2.isShowing()) {
					nDialog.dismiss();
				}
			}
		});
		return true;
	}
    public void showListDialog(Context activity,String title,ArrayList<String> list,AdapterView.OnItemClickListener listener){
		View tView = LayoutInflater.from(activity).inflate(R.layout.layout_list_dialog, null);
		ListView listView = (ListView) tView.findViewById(R.id.lv_list_dialog);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.item_list_dialog, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(listener);
		cDialog = new CommonDialog(activity,R.style.center_dialog_style);
		tView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Dialog dialog = cDialog;
				if (dialog != null && dialog.isShowing()) {
					cDialog.dismiss();
				}
			}
		});
		cDialog.setContentView(tView);
		cDialog.setTitle(title);
		cDialog.show();
	}
	
}

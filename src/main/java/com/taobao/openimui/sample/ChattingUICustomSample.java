/*
 * Customizes the IM SDK chat page through IMChattingPageUI hooks: the title bar, a header view
 * under it, message bubble backgrounds and the bubble shape of image messages. In order
 * (manuscript) chats it builds a collapsible order panel, fetches the order through ApiClient into
 * a PainterServiceBean and binds it, copying status, deposit and price into static fields of
 * ChattingOperationCustomSample that act as state shared with other code. isManuscript, isPainter
 * and the shared order id are set only when getCustomTitleView runs with no receiver registered,
 * and that call also registers the broadcast receiver the other flows depend on. Popup actions and
 * received broadcasts send custom order messages and change broadcasts through
 * OrderMessageManager, and onDestroy unregisters the receiver and resets the shared statics.
 */
package com.taobao.openimui.sample;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util2.AppHelper;
import app.net.request.ApiClient;
import app.net.request.HttpManager;
import app.order.message.OrderMessageManager;
import app.manuscript.order.OrderStatusHelper;
import picker.util.CalendarUtils;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.ImageUtils;
import app.util.SettingsPrefs;
import app.util.UiUtils;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingBizService;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.aop.model.YWInputViewPlugin;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.fundamental.widget.RecordButton;
import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.lib.presenter.conversation.TribeConversation;
import com.alibaba.mobileim.ui.atmessage.AtMsgListActivity;
import com.alibaba.mobileim.utility.IMPrefsTools;
import com.alibaba.mobileim.utility.YWIMImageUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.manuscript.activity.ChargeCashPledgeActivity;
import com.lanberix.huabar.new_version.model.PainterServiceBean;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.view.CustomUserAvatarLayout;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.new_version.view.dialog.HDatePickDialog;
import com.lanberix.huabar.new_version.view.dialog.ManuscriptEstimateDialog;
import com.lanberix.huabar.new_version.view.dialog.ManuscriptPaymentRemindDialog;
import com.lanberix.huabar.new_version.view.pops.ListPopupWindow;
import com.lanberix.huabar.new_version.view.pops.adapters.BaseListAdapter;
import com.lanberix.huabar.new_version.view.pops.adapters.ListPopAdapter;
import com.lanberix.huabar.ui.HuabaPictureActivity;
import com.lanberix.huabar.ui.HuabaWebViewActivity;
import com.taobao.openimui.tribe.TribeInfoActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类针对IMChattingPageUI的定制，包括自定义背景、文字颜色、以及视图是否需要隐藏等功能
 */
public class ChattingUICustomSample extends IMChattingPageUI {

    /**
     * Actions matched in initReceiver: the charge action relays or applies a price change
     * depending on its type extra, the estimate action sends an estimate notice, the exchange
     * action closes out the order, and the refresh action refetches order details.
     */
    public static final String ACTION_CHARGE_CASH_PLEDGE_SUCCESS = "com.taobao.openimui.sample.ChattingUICustomSample.ChargeCashPledgeSuccess";
    public static final String ACTION_ORDER_EXCHANGE_SUCCESS = "com.taobao.openimui.sample.ChattingUICustomSample.OrderExchangeSuccess";
    public static final String ACTION_ORDER_ESTIMATE_SUCCESS = "com.taobao.openimui.sample.ChattingUICustomSample.OrderEstimateSuccess";
    public static final String ACTION_ORDER_REFRESH_INFO = "com.taobao.openimui.sample.ChattingUICustomSample.RefreshOrderInfo";
    /**
     * Static so they outlive this instance: getCustomOrderView points them at the newest panel's
     * views and onDestroy nulls them again, which is why most uses below test them for null before
     * writing.
     */
    public static TextView sTvOrderPrice;
    public static TextView sTvOrderDeadline;
    public static TextView sTvOrderStatus;

    /**
     * Root of the order panel; null until getCustomOrderView builds it, built at most once per
     * instance, and bindOrderData stops early while it is null.
     */
    public View mOrderInfoViewRoot;
    public SimpleDraweeView mImageAvatar;
    public ImageView mImageCrown;
    public TextView mTvNickName;
    public TextView tv_no_image_info;
    public ImageView mImageLevel;
    public TextView mTvUserExtra;
    public TextView mTvRegisterTime;
    public TextView mTvUserRole;
    public TextView mTvOrderTitle;
    public TextView mTvOrderDetail;
    public TextView mTvOrderCount;
    public TextView mTvOrderCashPledge;
    public TextView mTvOrderMaxModifyTimes;
    public TextView mTvOrderPublishable;

    public LinearLayout ll_root_image;

    public SimpleDraweeView mImageOrderItem1;
    public SimpleDraweeView mImageOrderItem2;
    public SimpleDraweeView mImageOrderItem3;
    public TextView mTvOrderAccept;
    public TextView mTvOrderRefuse;
    public TextView mTvOrderConfirm;
    public TextView mTvOrderReminder;
    /**
     * Last order fetched by getOrderInfo; stays null until a fetch succeeds, so popup taps and
     * canEstimate rely on the null check in the popup listener before reading it.
     */
    public PainterServiceBean mServiceBean;
    /**
     * Read from the activity intent in getCustomTitleView and reset to false in onDestroy; it
     * decides whether the order panel, collapse button and order popup are used at all.
     */
    public boolean isManuscript;
    /**
     * Also read from the intent; it selects the painter side of the popup entries, message wording
     * and which estimate flag canEstimate checks.
     */
    public boolean isPainter;
    /**
     * Besides receiving order broadcasts, its null state tells getCustomTitleView that the intent
     * has not yet been read for this instance; onDestroy nulls it after unregistering.
     */
    public BroadcastReceiver mOperateChangeReceiver;
    public CustomUserAvatarLayout avatarLayout;
    public ListPopupWindow<String> mPopupWindow;
    public ManuscriptEstimateDialog mEstimateDialog;
    /**
     * Set in onDestroy so an order fetch that completes afterwards is dropped instead of writing
     * into reset views and statics.
     */
    public boolean isDestroy = false;
    /**
     * Found in onResume for order chats; only when it is non-null does a successful estimate
     * toggle the soft keyboard.
     */
    public EditText mEtInput;
    public TextView tv_must_in_huaba;
    /**
     * Preference key that makes the simulated tap on the reply bar expand button in onResume
     * happen once per install rather than once per chat.
     */
    public String KEY_REPLY_SHOW_FIRST = "reply_show_first";

    /** 对应 Context.RECEIVER_NOT_EXPORTED，仅接收本应用及系统发出的广播（API 33 起生效） */
    private static final int RECEIVER_NOT_EXPORTED_FLAG = 0x4;
    /**
     * API level compared against Build.VERSION.SDK_INT in initReceiver to choose the
     * registerReceiver overload that takes flags.
     */
    private static final int SDK_INT_TIRAMISU = 33;

    /**
     * 构造方法
     *
     * @param pointcut 切面
     */
    public ChattingUICustomSample(Pointcut pointcut) {
        // The pointcut is only passed to the base class; all customization happens through the
        // overridden hooks below.
        super(pointcut);
    }


    /**
     * Returns the header view for the chat fragment: the order panel in order chats, a
     * tap-to-receive banner for tribes whose receive type reads 0, and null otherwise, matching
     * the cases isUseChattingCustomViewAdvice reports.
     */
    @Override
    public View getChattingFragmentCustomViewAdvice(final Fragment fragment, Intent intent) {
        // isManuscript is only true once getCustomTitleView has read the intent, so in an order
        // chat this branch needs that call to have happened first.
        if (isManuscript) {
            if (mOrderInfoViewRoot == null) {
                getCustomOrderView(fragment, intent, fragment.getActivity());
                // The panel starts hidden; the collapse button in the title bar later shows it
                // with startOpenAnimation.
                mOrderInfoViewRoot.setVisibility(View.GONE);
            }
            // Later calls return the same cached panel, whatever intent is passed, so the view is
            // never inflated twice.
            return mOrderInfoViewRoot;
        }
        if (intent != null) {
            if (intent.hasExtra("extraTribeId") && intent.hasExtra("conversationType")) {
                // Missing values fall back to 0 and -1, and both defaults fail the check below, so
                // a half-filled intent yields no banner.
                long tribeId = intent.getLongExtra("extraTribeId", 0);
                int conversationType = intent.getIntExtra("conversationType", -1);
                if (tribeId > 0 && conversationType == YWConversationType.Tribe.getValue()) {
                    YWIMKit imKit = LoginSampleHelper.getInstance().getIMKit();
                    // Without a logged-in IM kit there is no tribe service to look up, so no
                    // header view is shown.
                    if (imKit == null) {
                        return null;
                    }
                    // The tribe comes from the local tribe service; a null result means no banner.
                    final YWTribe tribe = imKit.getTribeService().getTribe(tribeId);
                    if (tribe != null && tribe.getMsgRecType() == 0) {
                        final Activity context = fragment.getActivity();
                        final View view = new TextView(context);
                        // Height comes from a dimension resource, and the top margin equal to the
                        // title bar height places the banner just below the title.
                        ViewGroup.MarginLayoutParams lyParams = new ViewGroup.MarginLayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources()
                                .getDimension(R.dimen.hint_text_view_height));
                        lyParams.setMargins(0, (int) context.getResources().getDimension(R.dimen.title_bar_height), 0, 0);
                        view.setLayoutParams(lyParams);
                        ((TextView) view).setGravity(Gravity.CENTER);
                        view.setBackgroundResource(R.color.third_text_color);
                        ((TextView) view).setText(AppHelper.getResString(R.string.click_receive_message));
                        ((TextView) view).setTextColor(context.getResources().getColor(R.color.aliwx_common_bg_white_color));
                        // A tap asks for confirmation first; only the positive button calls
                        // receiveTribeMsg, and the banner stays until that call reports success.
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new WxAlertDialog.Builder(context)
                                        .setTitle(AppHelper.getResString(R.string.reminder))
                                        .setMessage(AppHelper.getResString(R.string.sure_receive_message))
                                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                receiveTribeMsg(tribe, view);
                                                dialog.dismiss();
                                            }
                                        })
                                        .create()
                                        .show();

                            }
                        });
                        // This banner is created anew on every call, unlike the cached order
                        // panel.
                        return view;
                    }
                }
            }
        }
        // Non-tribe, non-order chats, or tribes not matching the receive-type check, get no header
        // view.
        return null;
    }

    /**
     * Asks the IM core tribe service to unblock the tribe; on success the banner passed in is
     * hidden, while errors and progress are ignored, so the banner stays visible after a failure.
     */
    private void receiveTribeMsg(YWTribe tribe, final View view) {
        LoginSampleHelper.getInstance().getIMKit().getIMCore().getTribeService().unblockTribe(tribe, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                // The SDK callback is not assumed to run on the UI thread, so hiding the view is
                // posted to the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onError(int code, String info) {

            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }

    /**
     * Inflates the order panel, recolors its labels, caches every child view into fields, sizes
     * the info area and starts the first order fetch; the static price, deadline and status views
     * are repointed at this new panel.
     */
    private void getCustomOrderView(Fragment fragment, Intent intent, final Activity activity) {
        // Builds with the fragment's activity while click handlers use the activity argument; the
        // only caller passes the same activity for both.
        mOrderInfoViewRoot = UiUtils.inflate(fragment.getActivity(), R.layout.layout_im_order_information);
        mOrderInfoViewRoot.setBackgroundColor(UiUtils.getColor(R.color.new_color_FFFFFF));
        avatarLayout = (CustomUserAvatarLayout) mOrderInfoViewRoot.findViewById(R.id.note_author_avatar_layout);
        TextView tvOrder1 = (TextView) mOrderInfoViewRoot.findViewById(R.id.tv_order_title1);
        TextView tvOrder2 = (TextView) mOrderInfoViewRoot.findViewById(R.id.tv_order_title2);
        TextView tvOrder3 = (TextView) mOrderInfoViewRoot.findViewById(R.id.tv_order_title3);
        TextView tvOrder4 = (TextView) mOrderInfoViewRoot.findViewById(R.id.tv_order_title4);
        TextView tvOrder5 = (TextView) mOrderInfoViewRoot.findViewById(R.id.tv_order_title5);
        TextView tvOrder6 = (TextView) mOrderInfoViewRoot.findViewById(R.id.tv_order_title6);
        TextView tvOrder7 = (TextView) mOrderInfoViewRoot.findViewById(R.id.tv_order_title7);
        TextView tvOrder8 = (TextView) mOrderInfoViewRoot.findViewById(R.id.tv_order_title8);
        TextView tvOrder10 = (TextView) mOrderInfoViewRoot.findViewById(R.id.tv_order_title10);
        tvOrder1.setTextColor(UiUtils.getColor(R.color.new_color_333333));
        tvOrder2.setTextColor(UiUtils.getColor(R.color.new_color_333333));
        tvOrder3.setTextColor(UiUtils.getColor(R.color.new_color_333333));
        tvOrder4.setTextColor(UiUtils.getColor(R.color.new_color_333333));
        tvOrder5.setTextColor(UiUtils.getColor(R.color.new_color_333333));
        tvOrder6.setTextColor(UiUtils.getColor(R.color.new_color_333333));
        tvOrder7.setTextColor(UiUtils.getColor(R.color.new_color_333333));
        tvOrder8.setTextColor(UiUtils.getColor(R.color.new_color_333333));
        tvOrder10.setTextColor(UiUtils.getColor(R.color.new_color_333333));
        // The info area is fixed to half the screen height, for example 960 px on a 1920 px tall
        // screen, regardless of content.
        mOrderInfoViewRoot.findViewById(R.id.root_order_info).setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.getScreenHeight() / 2));
        mImageAvatar = (SimpleDraweeView) mOrderInfoViewRoot.findViewById(R.id.image_author_avatar);
        mImageCrown = (ImageView) mOrderInfoViewRoot.findViewById(R.id.image_vip_crown);
        mTvNickName = (TextView) mOrderInfoViewRoot.findViewById(R.id.tv_author_nickname);
        mTvNickName.setTextColor(UiUtils.getColor(R.color.new_color_333333));
        mImageLevel = (ImageView) mOrderInfoViewRoot.findViewById(R.id.image_user_vip_level);
        mTvUserExtra = (TextView) mOrderInfoViewRoot.findViewById(R.id.tv_author_extra);
        mTvUserExtra.setTextColor(UiUtils.getColor(R.color.new_color_999999));
        mTvRegisterTime = (TextView) mOrderInfoViewRoot.findViewById(R.id.tv_register_time);
        mTvRegisterTime.setTextColor(UiUtils.getColor(R.color.new_color_999999));
        // Static status view assigned here so broadcasts and later order actions can update it
        // while this panel lives.
        sTvOrderStatus = (TextView) mOrderInfoViewRoot.findViewById(R.id.tv_order_status);
        mTvUserRole = (TextView) mOrderInfoViewRoot.findViewById(R.id.tv_user_role);
        mTvOrderTitle = (TextView) mOrderInfoViewRoot.findViewById(R.id.tv_order_title);
        mTvOrderTitle.setTextColor(UiUtils.getColor(R.color.new_color_999999));
        mTvOrderDetail = (TextView) mOrderInfoViewRoot.findViewById(R.id.tv_order_detail);
        mTvOrderDetail.setTextColor(UiUtils.getColor(R.color.new_color_999999));
        sTvOrderPrice = (TextView) mOrderInfoViewRoot.findViewById(R.id.tv_order_price);
        sTvOrderDeadline = (TextView) mOrderInfoViewRoot.findViewById(R.id.tv_order_deadline);
        sTvOrderDeadline.setTextColor(UiUtils.getColor(R.color.new_color_999999));
        mTvOrderCashPledge = (TextView) mOrderInfoViewRoot.findViewById(R.id.tv_order_foregift);
        mTvOrderCashPledge.setTextColor(UiUtils.getColor(R.color.new_color_999999));
        mTvOrderMaxModifyTimes = (TextView) mOrderInfoViewRoot.findViewById(R.id.tv_order_max_modify_times);
        mTvOrderMaxModifyTimes.setTextColor(UiUtils.getColor(R.color.new_color_999999));
        mTvOrderPublishable = (TextView) mOrderInfoViewRoot.findViewById(R.id.tv_order_publishable);
        mTvOrderPublishable.setTextColor(UiUtils.getColor(R.color.new_color_999999));
        ll_root_image = (LinearLayout) mOrderInfoViewRoot.findViewById(R.id.ll_root_image);
        mImageOrderItem1 = (SimpleDraweeView) mOrderInfoViewRoot.findViewById(R.id.image_order_item1);
        mImageOrderItem2 = (SimpleDraweeView) mOrderInfoViewRoot.findViewById(R.id.image_order_item2);
        mImageOrderItem3 = (SimpleDraweeView) mOrderInfoViewRoot.findViewById(R.id.image_order_item3);
        mTvOrderReminder = (TextView) mOrderInfoViewRoot.findViewById(R.id.tv_order_reminder);
        mTvOrderRefuse = (TextView) mOrderInfoViewRoot.findViewById(R.id.tv_order_refuse);
        mTvOrderAccept = (TextView) mOrderInfoViewRoot.findViewById(R.id.tv_order_accept);
        mTvOrderConfirm = (TextView) mOrderInfoViewRoot.findViewById(R.id.tv_order_confirm);
        mTvOrderCount = (TextView) mOrderInfoViewRoot.findViewById(R.id.tv_order_count);
        tv_no_image_info = (TextView) mOrderInfoViewRoot.findViewById(R.id.tv_no_image_info);
        tv_must_in_huaba = (TextView) mOrderInfoViewRoot.findViewById(R.id.tv_must_in_huaba);

        // The help icon opens an in-app web page flagged with is_dialog for the web activity.
        mOrderInfoViewRoot.findViewById(R.id.iv_paint_type_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, HuabaWebViewActivity.class);
                intent.putExtra("url", "http://www.paintapp.example/About_dealtype.html");
                intent.putExtra("is_dialog", true);
                activity.startActivity(intent);
            }
        });

        // First fetch with no message, so no handled-message id is removed; bindOrderData fills
        // the panel when the response arrives.
        getOrderInfo(fragment.getActivity(), null);
    }

    /**
     * Fetches the order named by the shared sOrderId for the current user and binds it; when a
     * message is given, its id is removed from OrderMessageManager's handled set on every path
     * except a result that arrives after onDestroy.
     */
    private void getOrderInfo(final Activity activity, final YWMessage message) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("", AppHelper.getUserJid());
        map.put("orderid", ChattingOperationCustomSample.sOrderId);
        ApiClient.getInstance().getOrderInfo(new ResultCallback() {
            @Override
            public void onSuccess(Object obj, String customERROR) {
                // Results arriving after onDestroy are dropped before anything else, including the
                // handled-id removal.
                if (isDestroy) {
                    return;
                }
                if (obj != null) {
                    // The callback's object is cast straight to PainterServiceBean and kept for
                    // later popup and estimate checks.
                    mServiceBean = (PainterServiceBean) obj;
                    bindOrderData(activity, mServiceBean);
                    // Releasing the message id after handling lets the same order message be
                    // processed again later.
                    if (message != null) {
                        OrderMessageManager.getInstance().removeHandledMsgId(message.getMsgId());
                    }
                } else {
                    UiUtils.showToast("");
                    if (message != null) {
                        OrderMessageManager.getInstance().removeHandledMsgId(message.getMsgId());
                    }
                }
            }

            @Override
            public void onFailure(Object obj, String customERROR) {
                // On transport failure the handled id is still released so the message is not left
                // marked as in progress.
                if (message != null) {
                    OrderMessageManager.getInstance().removeHandledMsgId(message.getMsgId());
                }
                UiUtils.showToastRes(R.string.data_wrong_retry);
            }
        }, map);
    }

    /**
     * Reports a button's send state for the shared order; the callback is null, so the result and
     * any error are not observed. It is called from the exchange branch with the intent's
     * buttonType as key.
     */
    private void updateOrderOperateStatus(String key, String operateStatus, String operateId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("reqtype", "updateSendRequestStatus");
        params.put("", AppHelper.getUserJid());
        params.put("key", key);
        params.put("cansend", operateStatus);
        params.put("orderid", ChattingOperationCustomSample.sOrderId);
        params.put("operateid", operateId);
        HttpManager.getInstance().postRequest((ResultCallback) null, params);
    }

    /**
     * Sends an order operation named by the operate argument and reads the JSON reply: code 2
     * shows the server message, code 1 marks the order locally and notifies the peer, and a null
     * reply or malformed JSON falls through to the generic error toast.
     */
    private void actionDemand(final String operate) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("", AppHelper.getUserJid());
        map.put("orderid", ChattingOperationCustomSample.sOrderId);
        map.put("reqtype", operate);
        ApiClient.getInstance().operateOrder(new ResultCallback() {
            @Override
            public void onSuccess(Object obj, String customERROR) {
                if (obj != null) {
                    // The cast assumes operateOrder delivers a JSONObject; JSONException from
                    // getInt or getString is caught and ends in the generic toast.
                    try {
                        JSONObject json = (JSONObject) obj;
                        json.has("ordereid");
                        // A reply without resultcode is treated as code 2, so its msg, if any, is
                        // shown as a toast.
                        int resultcode = 2;
                        if (json.has("resultcode")) {
                            resultcode = json.getInt("resultcode");
                        }
                        String msg = null;
                        if (json.has("msg")) {
                            msg = json.getString("msg");
                        }
                        // Only code 2 shows the server message; any code other than 1 and 2
                        // returns silently with no toast.
                        if (!AppHelper.isEmpty(msg) && resultcode == 2) {
                            UiUtils.showToast(msg);
                        }
                        // On code 1 the shared status, cached bean and status label are updated
                        // before broadcasting, so listeners read the new status.
                        if (resultcode == 1) {
                            ChattingOperationCustomSample.sOrderStatus = "";
                            // Painter jid becomes the current user, since only a painter sees the
                            // confirm button that calls this with agree.
                            ChattingOperationCustomSample.sPainterJid = AppHelper.getUserJid();
                            // The confirm button is hidden so the same order cannot be accepted
                            // twice from this panel.
                            mTvOrderConfirm.setVisibility(View.GONE);
                            if (mServiceBean != null) {
                                mServiceBean.setOrderstatus("");
                            }
                            if (sTvOrderStatus != null) {
                                sTvOrderStatus.setText(OrderStatusHelper.getStatusText(""));
                            }

                            // A local change broadcast carries the order id and new status; a
                            // custom chat message then tells the other side to refresh.
                            HashMap<String, String> paramMap = new HashMap<String, String>();
                            paramMap.put("orderId", ChattingOperationCustomSample.sOrderId);
                            paramMap.put("orderStatus", ChattingOperationCustomSample.sOrderStatus);
                            OrderMessageManager.getInstance().broadcastOrderOperating(paramMap);
                            // isRemind is true here, so the message carries the isPainter value
                            // for that branch; the status is added to the map after getParamMap
                            // builds it.
                            HashMap<String, String> map = getParamMap("isRefresh", "", "画师同意接单!",
                                    true, "");
                            map.put("orderStatus", ChattingOperationCustomSample.sOrderStatus);
                            OrderMessageManager.getInstance().sendCustomMessage(OrderMessageManager.getInstance().getConversation(ChattingOperationCustomSample.sConversationId), map, "", null);
                        }
                        // Any parsed reply ends here, which keeps the generic error toast below
                        // for null or unparseable replies only.
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Reached when the reply object is null or its JSON could not be read.
                UiUtils.showToastRes(R.string.data_wrong_retry);
            }

            @Override
            public void onFailure(Object obj, String customERROR) {
                UiUtils.showToastRes(R.string.data_wrong_retry);
            }

        }, map);
    }

    /**
     * Publishes a change broadcast when the fetched order differs from the shared values, copies
     * the fetched values into the shared statics, and then, if the panel exists, fills every panel
     * view from the bean.
     */
    private void bindOrderData(Activity activity, final PainterServiceBean serviceBean) {
        // Compares status, deposit and price with the shared statics, and the formatted end time
        // with the deadline label's text; any single mismatch triggers one broadcast with all four
        // values.
        if (!serviceBean.getOrderstatus().equals(ChattingOperationCustomSample.sOrderStatus)
                || !serviceBean.getImprest().equals(ChattingOperationCustomSample.sCashPledge)
                || !serviceBean.getPrice().equals(ChattingOperationCustomSample.sRemuneration)
                || !CalendarUtils.toChineseDate(serviceBean.getEndtime()).equals(sTvOrderDeadline.getText())) {
            HashMap<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("orderId", ChattingOperationCustomSample.sOrderId);
            paramMap.put("orderStatus", serviceBean.getOrderstatus());
            paramMap.put("cashPledge", serviceBean.getImprest());
            paramMap.put("remuneration", serviceBean.getPrice());
            paramMap.put("deadline", serviceBean.getEndtime());
            OrderMessageManager.getInstance().broadcastOrderOperating(paramMap);
        }

        // Statics are updated even when the panel does not exist yet, so shared state always
        // follows the latest successful fetch.
        ChattingOperationCustomSample.sOrderStatus = serviceBean.getOrderstatus();
        ChattingOperationCustomSample.sCashPledge = serviceBean.getImprest();
        ChattingOperationCustomSample.sRemuneration = serviceBean.getPrice();
        ChattingOperationCustomSample.isDealNote = serviceBean.isDealNote();
        // Without the panel there are no views to fill, so only the shared state changes.
        if (mOrderInfoViewRoot == null) {
            return;
        }
        // The avatar layout is configured through chained setters and drawn by the final show
        // call; sizes are 40 dp for the avatar and 15 dp for the painter mark.
        avatarLayout.setIsVip(serviceBean.ismember())
                .setAvatarUrl(serviceBean.getFaceurl())
                .setPainterType(serviceBean.getPainterType())
                .setUserJid(serviceBean.getJid())
                .setAvatarSize(UiUtils.dp2px(40))
                .setPainterVSize(UiUtils.dp2px(15))
                .setCrown(serviceBean)
                .show();
        mTvNickName.setText(serviceBean.getNickname());
        // Note and fan counts are inserted into a format string resource.
        mTvUserExtra.setText(UiUtils.formatString(R.string.note_and_fans_num, serviceBean.getNotenum(), serviceBean.getFansnum()));
        mTvRegisterTime.setText(serviceBean.getRegistertime());
        UiUtils.setLevelImage(mOrderInfoViewRoot.getContext(), serviceBean.ismember(), serviceBean.getGrade(), mImageLevel);
        if (sTvOrderStatus != null) {
            sTvOrderStatus.setText(OrderStatusHelper.getStatusText(serviceBean.getOrderstatus()));
        }
        // The role label follows the bean's painter flag, not this instance's isPainter.
        String role = serviceBean.getIspainter() ?
                UiUtils.getString(R.string.painter) : UiUtils.getString(R.string.manuscript_user);
        mTvUserRole.setText(role);

        String order = serviceBean.getIspainter() ?
                "" + serviceBean.getOrders() + "" :
                "" + serviceBean.getOrders() + "";
        mTvOrderCount.setText(order);

        String assortment = "";
        // A category name cached in preferences under "manuscript_cid" plus the category id is
        // prefixed to the title; without a cached name the title is shown alone.
        String assortmentStr = SettingsPrefs.getString("manuscript_cid".concat(serviceBean.getCid()), "");
        if (!AppHelper.isEmpty(assortmentStr)) {
            assortment = assortmentStr.concat("");
        }
        // For example a cached name for the order's category and a title are joined into one line
        // with nothing between them besides what the concat adds.
        mTvOrderTitle.setText(assortment.concat(serviceBean.getTitle()));

        // The detail line is hidden rather than left blank when the bean has no info text.
        if (AppHelper.isEmpty(serviceBean.getInfo())) {
            mTvOrderDetail.setVisibility(View.GONE);
        } else {
            mTvOrderDetail.setVisibility(View.VISIBLE);
            mTvOrderDetail.setText(serviceBean.getInfo());
        }
        // The static price and deadline labels are null after onDestroy, hence these checks.
        if (sTvOrderPrice != null) {
            sTvOrderPrice.setText(AppHelper.formatPrice(serviceBean.getPrice(), 1) + "");
        }

        if (sTvOrderDeadline != null) {
            sTvOrderDeadline.setText(CalendarUtils.toChineseDate(serviceBean.getEndtime()));
        }

        mTvOrderCashPledge.setText(AppHelper.formatPrice(serviceBean.getImprest(), 1) + "");
        mTvOrderMaxModifyTimes.setText((serviceBean.getMaxfixtimes()) + "");

        String must_in_huaba = serviceBean.getMust_in_huaba();
        if (AppHelper.isEmpty(must_in_huaba) || !must_in_huaba.equals("")) {
            tv_must_in_huaba.setText(R.string.manuscript_can_use_other);
        } else {
            tv_must_in_huaba.setText(R.string.manuscript_must_in_huaba);
        }

        // Maps ispublic: "private" and "asrequired" get their own strings, and any other value,
        // null included, is shown as public.
        String published = serviceBean.getIspublic();

        if ("private".equals(published)) {
            published = UiUtils.getString(R.string.manuscript_is_private);
        } else if ("asrequired".equals(published)) {
            published = UiUtils.getString(R.string.manuscript_is_protected);
        } else {
            published = UiUtils.getString(R.string.manuscript_is_public);
        }
        mTvOrderPublishable.setText(published);
        // Up to three note thumbnails go into the three fixed image slots.
        final ArrayList<Note> noteList = serviceBean.getNotes();
        // Slot order matches list order, so note i is shown in slot i.
        SimpleDraweeView[] imageArray = {mImageOrderItem1, mImageOrderItem2, mImageOrderItem3};
        if (!AppHelper.isListEmpty((List) noteList)) {

            ll_root_image.setVisibility(View.VISIBLE);
            tv_no_image_info.setVisibility(View.GONE);

            // The loop stops at the shorter of the list and the three slots: five notes fill all
            // three slots, two notes set only slots 0 and 1, and untouched slots keep the
            // visibility they already had.
            for (int i = 0; i < noteList.size() && i < imageArray.length; i++) {
                if (!AppHelper.isEmpty(noteList.get(i).getNailPath())) {
                    imageArray[i].setVisibility(View.VISIBLE);
                    ImageUtils.loadImage(imageArray[i], noteList.get(i).getNailPath(),
                            UiUtils.dp2px(76), UiUtils.dp2px(76));
                    // The index is copied to a final local so each click listener opens its own
                    // note's image.
                    final int temp = i;
                    imageArray[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, HuabaPictureActivity.class);
                            intent.putExtra("path", noteList.get(temp).getNailPath());
                            activity.startActivity(intent);
                            // The same scale-in animation is passed for both enter and exit of the
                            // picture page.
                            activity.overridePendingTransition(
                                    R.anim.page_scale_in, R.anim.page_scale_in);
                        }
                    });
                } else {
                    imageArray[i].setVisibility(View.GONE);
                }

            }

        }

        // When all three slots end up hidden the whole image row is replaced by the no-image text;
        // this also runs for an empty note list, using the slots' existing visibility.
        if (imageArray[0].getVisibility() == View.GONE && imageArray[1].getVisibility() == View.GONE
                && imageArray[2].getVisibility() == View.GONE) {
            ll_root_image.setVisibility(View.GONE);
            tv_no_image_info.setVisibility(View.VISIBLE);
        }

        // Only a painter sees the confirm button, and only while the status is "wait" in any
        // letter case; a tap sends the agree operation through actionDemand.
        if ("wait".equalsIgnoreCase(serviceBean.getOrderstatus()) && isPainter) {
            mTvOrderConfirm.setVisibility(View.VISIBLE);
            mTvOrderConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionDemand("agree");
                }
            });
        } else {
            mTvOrderConfirm.setVisibility(View.GONE);
        }
    }


    /**
     * Mirrors the checks of getChattingFragmentCustomViewAdvice: true for a tribe chat with a
     * positive tribe id and matching type extra, otherwise true exactly when this is an order
     * chat.
     */
    @Override
    public boolean isUseChattingCustomViewAdvice(Fragment fragment, Intent intent) {
        if (intent != null) {
            if (intent.hasExtra("extraTribeId") && intent.hasExtra("conversationType")) {
                long tribeId = intent.getLongExtra("extraTribeId", 0);
                int conversationType = intent.getIntExtra("conversationType", -1);
                if (tribeId > 0 && conversationType == YWConversationType.Tribe.getValue()) {
                    return true;
                }
            }
        }
        // As with the header view itself, this reports false for order chats until
        // getCustomTitleView has set isManuscript.
        return isManuscript;
    }

    /**
     * 这是一个自定义标题栏示例，您可以根据自己需要定制
     *
     * @param fragment     当前IMChattingPageFragment
     * @param context      Context
     * @param inflater     Inflater
     * @param conversation 当前会话
     * @return 聊天窗口顶部自定义View
     */
    @Override
    public View getCustomTitleView(final Fragment fragment, final Context context, LayoutInflater inflater, final YWConversation conversation) {
        AppLogger.debug("IS_MANUSCRIPT", "getCustomTitleView mOperateChangeReceiver == null: " + (mOperateChangeReceiver == null));
        // A null receiver marks the first call for this instance, or the first after onDestroy;
        // the intent is read and the receiver registered only then, so a rebuilt title bar does
        // not register twice.
        if (mOperateChangeReceiver == null) {
            // Flags and order id come from the hosting activity's intent, not from the
            // conversation.
            Intent intent = fragment.getActivity().getIntent();
            isManuscript = intent.getBooleanExtra("is_manuscript", false);
            isPainter = intent.getBooleanExtra("isPainter", false);
            // The order id is written into the shared static that all order requests in this class
            // read.
            ChattingOperationCustomSample.sOrderId = intent.getStringExtra("orderId");
            AppLogger.debug("IS_MANUSCRIPT", "getCustomTitleView sOrderId: " + ChattingOperationCustomSample.sOrderId);
            // Registered on the fragment's activity, which onDestroy later uses to unregister.
            initReceiver(fragment.getActivity());
        }
        //自定义标题栏布局
        RelativeLayout root = new RelativeLayout(context);
        // The temporary RelativeLayout only supplies layout params for inflation; the view is
        // returned unattached.
        View view = inflater.inflate(R.layout.demo_custom_chatting_title, root, false);
        view.setBackgroundColor(AppHelper.getResColor(R.color.normal_title_bg));

        //初始化标题栏标题
        TextView title = (TextView) view.findViewById(R.id.title);
        final ImageView imageCollapse = (ImageView) view.findViewById(R.id.image_collapse);
        String titleStr = null;
        YWConversationType conType = conversation.getConversationType();
        // Only P2P chats get the collapse button, and only in order chats.
        if (conType == YWConversationType.P2P) {
            if (isManuscript) {
                imageCollapse.setVisibility(View.VISIBLE);
                // Each toggle first refetches the order, then closes or opens the panel by its
                // current visibility; it assumes the panel was built by the header-view hook.
                imageCollapse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Refetching on every toggle keeps the panel's values current when it is
                        // opened.
                        getOrderInfo(fragment.getActivity(), null);
                        // The icon changes to the closed state while closing and to the open state
                        // while opening.
                        if (mOrderInfoViewRoot.getVisibility() == View.VISIBLE) {
                            imageCollapse.setImageResource(R.drawable.icon_manuscript_order_close);
                            startCloseAnimation();
                        } else {
                            imageCollapse.setImageResource(R.drawable.icon_manuscript_order_open);
                            startOpenAnimation();
                        }
                    }
                });
            }
            // Title fallback order for P2P: contact show name, then the show name from the contact
            // service profile, then the raw user id.
            YWP2PConversationBody conversationBody = (YWP2PConversationBody) conversation.getConversationBody();
            if (!TextUtils.isEmpty(conversationBody.getContact().getShowName())) {
                titleStr = conversationBody.getContact().getShowName();
            } else {
                // The profile lookup is skipped when the IM kit is unavailable, leaving the user
                // id fallback.
                IYWContact userProfile = null;
                YWIMKit imKit = LoginSampleHelper.getInstance().getIMKit();
                if (imKit != null) {
                    userProfile = imKit.getContactService().getContactProfileInfo(conversationBody.getContact().getUserId(),
                            conversationBody.getContact().getAppKey());
                }
                if (userProfile != null && !TextUtils.isEmpty(userProfile.getShowName())) {
                    titleStr = userProfile.getShowName();
                }
            }
            // Covers both an empty show name and a missing profile.
            if (TextUtils.isEmpty(titleStr)) {
                titleStr = conversationBody.getContact().getUserId();
            }
        } else if (conversation.getConversationBody() instanceof YWTribeConversationBody) {
            //自定义群名称
            titleStr = ((YWTribeConversationBody) conversation.getConversationBody()).getTribe().getTribeName();
            // A tribe without a name gets a fixed string resource as its title.
            if (TextUtils.isEmpty(titleStr)) {
                titleStr = AppHelper.getResString(R.string.custom_tribe_title);
            }
        } else if (conversation.getConversationType() == YWConversationType.SHOP) {
            // Shop chats show the short user id derived from the conversation id.
            titleStr = AccountUtils.getShortUserID(conversation.getConversationId());
        }
        title.setText(titleStr);
        title.setTextColor(UiUtils.getColor(R.color.new_color_333333));

        //初始化左侧返回按钮
        TextView back = (TextView) view.findViewById(R.id.back);
        back.setCompoundDrawablesWithIntrinsicBounds(R.drawable.demo_common_back_btn_white, 0, 0, 0);
        back.setGravity(Gravity.CENTER_VERTICAL);
        // Back simply finishes the hosting activity.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.getActivity().finish();
            }
        });

        //初始化右侧按钮，可以为设置、群设置或者其他按钮
        ImageView buttonSetting = (ImageView) view.findViewById(R.id.title_button);
        // Tribe chats show a tribe info button that opens TribeInfoActivity with the tribe id.
        if (conversation.getConversationType() == YWConversationType.Tribe) {
            buttonSetting.setImageResource(R.drawable.aliwx_tribe_info_icon);
            buttonSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Drops the first five characters of the conversation id and parses the rest
                    // as a long, so an id of the form abcde42 gives tribe id 42.
                    long tribeId = Long.parseLong(conversation.getConversationId().substring(5));
                    Intent intent = new Intent(fragment.getActivity(), TribeInfoActivity.class);
                    intent.putExtra("tribe_id", tribeId);
                    fragment.getActivity().startActivity(intent);
                }
            });
            buttonSetting.setVisibility(View.VISIBLE);
        } else if (conversation.getConversationType() == YWConversationType.P2P) {
            // In order chats the right button opens the order popup, closing the panel first if it
            // is open so the popup is not covered.
            if (isManuscript) {
                buttonSetting.setImageResource(R.drawable.icon_manuscript_settings);
                buttonSetting.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the same collapse icon change as the title toggle so both controls
                        // stay in step.
                        if (mOrderInfoViewRoot.getVisibility() == View.VISIBLE) {
                            imageCollapse.setImageResource(R.drawable.icon_manuscript_order_close);
                            startCloseAnimation();
                        }
                        showSettingPopWindow(conversation, fragment, v);
                    }
                });
            } else {
                // Ordinary P2P chats open contact settings for the peer's app key and user id.
                buttonSetting.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        YWP2PConversationBody conversationBody = (YWP2PConversationBody) conversation.getConversationBody();
                        String appKey = conversationBody.getContact().getAppKey();
                        String userId = conversationBody.getContact().getUserId();
                        Intent intent = ContactSettingActivity.getContactSettingActivityIntent(context, appKey, userId);
                        context.startActivity(intent);
                    }
                });
                buttonSetting.setVisibility(View.VISIBLE);
                // The feedback account id is read from IM preferences; an empty value leaves the
                // button visible.
                String feedbackId = IMPrefsTools.getStringPrefs(IMChannel.getApplication(), "FeedbackAccount", "");

                // When the peer's short user id equals the stored feedback id the settings button
                // is hidden.
                if (!TextUtils.isEmpty(feedbackId)) {
                    String userID = AccountUtils.getShortUserID(conversation.getConversationId());
                    if (feedbackId.equals(userID)) {
                        //如果是意见反馈者，则不显示右侧设置按钮
                        buttonSetting.setVisibility(View.GONE);
                    }
                }
            }
        }
        // Global config switch; when on, tribe chats get an entry to the list of @ messages for
        // this conversation.
        if (YWSDKGlobalConfigSample.getInstance().enableTheTribeAtRelatedCharacteristic()) {
            //如果开启了群@相关功能则显示群@按钮，点击后显示和当前Conversation相关的@消息列表页面
            if (conversation.getConversationBody() instanceof YWTribeConversationBody) {
                //是群会话才显示该按钮
                View atContent = view.findViewById(R.id.aliwx_at_content);
                atContent.setVisibility(View.VISIBLE);
                atContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(context, AtMsgListActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("conversationId", conversation.getConversationId());
                        bundle.putLong("extraTribeId",
                                ((YWTribeConversationBody) conversation.getConversationBody()).getTribe()
                                        .getTribeId());
                        // The user id extra is filled only when the conversation is a
                        // TribeConversation, and is null otherwise.
                        bundle.putString("extraUserId", conversation instanceof TribeConversation ? ((TribeConversation) conversation).mWxAccount
                                .getLid() : null);
                        it.putExtra("bundle", bundle);
                        context.startActivity(it);
                    }
                });
            }
        }

        return view;
    }

    /**
     * Builds and shows the order action popup under the anchor; the list has three entries for
     * painters and two otherwise, so position 2 can only be chosen by a painter.
     */
    private void showSettingPopWindow(final YWConversation conversation, final Fragment fragment, final View anchor) {
        final ArrayList<String> strList = new ArrayList<>();
        strList.add("修改截止日期");
        // The extra painter entry shifts the estimate action from position 1 to position 2.
        if (isPainter) {
            strList.add("");
        }
        strList.add("");
        // The popup is kept in a field so a screen-off broadcast can dismiss it.
        mPopupWindow = new ListPopupWindow<String>(fragment.getActivity()) {
            @Override
            @NonNull
            public BaseListAdapter<String> getPopListAdapter() {
                return new ListPopAdapter(anchor.getContext(), strList) {
                    @Override
                    public Integer getTextColor(int... colorRes) {
                        return UiUtils.getColor(R.color.new_color_333333);
                    }

                    @Override
                    public int getItemHeight() {
                        return UiUtils.dp2px(44);
                    }
                };
            }

            @Override
            public int getPopHeight() {
                // Height is one 44 dp row per entry plus one pixel; at 3x density three rows give
                // 132 × 3 + 1 = 397 px.
                return UiUtils.dp2px(44) * strList.size() + 1;
            }

            @Override
            public int getPopWidth() {
                return UiUtils.dp2px(126);
            }

            @Override
            public Integer getContentBackgroundColor() {
                return UiUtils.getColor(R.color.new_color_FFFFFF);
            }

            @Override
            public AdapterView.OnItemClickListener getOnItemClickListener() {
                return new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // With no fetched order yet the tap is ignored and, when the network is
                        // available, a fetch is started so a later tap has data.
                        if (mServiceBean == null){
                            if (AppUtils.isNetworkAvailable()) {
                               getOrderInfo(fragment.getActivity(), null);
                            }
                            return;
                        }
                        // Status is taken from the cached bean, while canEstimate reads the shared
                        // static status instead.
                        String status = mServiceBean.getOrderstatus();

                        // Position 0 edits the deadline, allowed only for the statuses this check
                        // accepts; otherwise a toast explains the refusal.
                        if (position == 0) {
                            if (!"wait".equals(status)
                                    && !"".equals(status)) {
                                UiUtils.showToast("当前状态不可修改交稿日期!");
                                return;
                            }
                            showDatePickDialog(conversation, anchor.getContext());
                        }
                        // Position 1 is the price change for painters, with the same status check,
                        // and the estimate for everyone else.
                        if (position == 1) {

                            if (isPainter) {
                                if (!"wait".equals(status)
                                        && !"".equals(status)) {
                                    UiUtils.showToast("当前状态不可修改稿酬!");
                                    return;
                                }
                                showPaymentDialog(conversation, fragment.getActivity());
                            } else {
                                if (canEstimate()) {
                                    showEstimateDialog(conversation, fragment);
                                }
                            }
                        }
                        // Only painters have a third entry, which opens the estimate dialog.
                        if (position == 2) {
                            if (canEstimate()) {
                                showEstimateDialog(conversation, fragment);
                            }
                        }
                    }
                };
            }
        };
        // Shown directly below the anchor with no offset.
        mPopupWindow.showAsDropDown(anchor, 0, 0);
    }

    /**
     * Opens a date picker from tomorrow to the same day two years later, preselects tomorrow, and
     * sends the chosen date as a modifyDeadLine custom message to the peer.
     */
    private void showDatePickDialog(final YWConversation conversation, Context context) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTime(new Date());
        // Adding one day rolls over month and year as needed, so on the last day of a month the
        // range starts on the first of the next month.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        int selectedYear = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, so one is added for the dialog, which takes months
        // starting at 1.
        int selectedMonth = calendar.get(Calendar.MONTH) + 1;
        int selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
        HDatePickDialog dialog = new HDatePickDialog(context, 4);
        dialog.setDateRangeStart(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        // The end keeps the start's month and day and adds two to the year.
        dialog.setDateRangeEnd(calendar.get(Calendar.YEAR) + 2, calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        dialog.setSelectedItem(selectedYear, selectedMonth, selectedDay);
        dialog.show();
        // The listener is attached after show; it is only called once the user settles a date.
        dialog.setOnDateSettledListener(new HDatePickDialog.OnDateSettledListener() {
            @Override
            public void onDateSettled(String year, String month, String day) {
                // Wording depends on the role; both texts embed the year, month and day strings as
                // the dialog returns them.
                String title = isPainter ? "" : "约稿人申请修改交稿日期";
                String senderContent = "您要求修改截止日期到" + year + "" + month + "" + day + "日，等待对方回应!";
                String date = year + "" + month + "" + day + "";
                // extras joins year, month and day with no separator and is passed to the peer
                // with the message.
                String extras = year.concat(month).concat(day);
                String receiverContent = isPainter
                        ? "画师要求修改截止日期到" + date + "，是否同意？"
                        : "约稿人要求修改截止日期到" + date + "，是否同意？";
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("customizeMessageType", "");
                map.put("subType", "modifyDeadLine");
                map.put("senderContent", senderContent);
                map.put("receiverContent", receiverContent);
                map.put("orderId", ChattingOperationCustomSample.sOrderId);
                map.put("isPainter", isPainter ? "" : "");
                map.put("extras", extras);
                // The message goes to the conversation this title bar was built for, not to a
                // lookup by shared id.
                OrderMessageManager.getInstance().sendCustomMessage(conversation, map, title, null);
            }
        });
    }

    /**
     * Allows an estimate only when the shared status passes the check, which includes "terminate",
     * and the current role has not already estimated; each refusal shows its own toast.
     */
    private boolean canEstimate() {
        // Reads the shared static status, which bindOrderData, actionDemand and the exchange
        // broadcast keep updated.
        String orderState = ChattingOperationCustomSample.sOrderStatus;
        if (!"".equals(orderState) && !"terminate".equals(orderState)) {
            UiUtils.showToast("当前状态不可评价!");
            return false;
        }
        // A painter checks the customer-estimated flag and a customer checks the painter-estimated
        // flag; mServiceBean is non-null here because the popup listener returns earlier when it
        // is null.
        if (isPainter) {
            if (mServiceBean.isEstimateCustomer()) {
                UiUtils.showToast("您已评价过,不可再次评价!");
                return false;
            }
        } else {
            if (mServiceBean.isEstimatePainter()) {
                UiUtils.showToast("您已评价过,不可再次评价!");
                return false;
            }
        }
        return true;
    }

    /**
     * For painters, shows the payment dialog seeded with the shared deposit and sends a
     * modifyPrice message with the amount; for other users, opens the deposit charge screen
     * instead.
     */
    private void showPaymentDialog(final YWConversation conversation, Context context) {
        // The popup calls this only for painters, so from there only this branch runs.
        if (isPainter) {
            new ManuscriptPaymentRemindDialog(context).show(new ManuscriptPaymentRemindDialog.OnConfirmedListener() {
                @Override
                public void onConfirmed(String getMoney) {
                    String pieceworkMoney = "您要求修改稿酬为" + getMoney + "元，等待对方回应";
                    String extra = "画师要求修改稿酬为" + getMoney + "元，是否同意？";
                    HashMap<String, String> paramMap = getParamMap("modifyPrice",
                            pieceworkMoney, extra, true, AppHelper.toPriceString(getMoney));
                    OrderMessageManager.getInstance().sendCustomMessage(conversation, paramMap, "", null);
                }
            }, ChattingOperationCustomSample.sCashPledge);
        } else {
            // type 1 tells the charge screen which flow to run; the charge result comes back as a
            // broadcast handled in initReceiver.
            Intent intent = new Intent(context, ChargeCashPledgeActivity.class);
            intent.putExtra("type", 1);
            // The shared deposit string is parsed as a float here, which is why onDestroy resets
            // it to "0" rather than null.
            intent.putExtra("cashPledge", Float.valueOf(ChattingOperationCustomSample.sCashPledge));
            intent.putExtra("orderId", ChattingOperationCustomSample.sOrderId);
            intent.putExtra("painterJid", ChattingOperationCustomSample.sPainterJid);
            context.startActivity(intent);
        }
    }

    /**
     * Shows the estimate dialog and submits its values through ApiClient.estimateOrder; a second
     * call while a dialog is showing does nothing.
     */
    private void showEstimateDialog(final YWConversation conversation, final Fragment fragment) {
        // Guards against stacking dialogs from repeated popup taps.
        if (mEstimateDialog != null && mEstimateDialog.isShowing()) {
            return;
        }
        // A new dialog is created on each opening and kept in a field so the callbacks can dismiss
        // it or re-enable its buttons.
        mEstimateDialog = new ManuscriptEstimateDialog(fragment.getActivity());
        mEstimateDialog.show();
        // The listener is attached after show; only the right button submits.
        mEstimateDialog.setOnDialogOperateListener(new BaseDialog.OnDialogOperateListener() {
            @Override
            public void onLeftBtnClicked() {

            }

            @Override
            public void onRightBtnClicked(Object obj) {
                // The dialog hands over its form values as a HashMap; the user, order id and role
                // are added before sending.
                HashMap<String, String> map = (HashMap<String, String>) obj;
                map.put("", AppHelper.getUserJid());
                map.put("orderid", ChattingOperationCustomSample.sOrderId);
                map.put("ispainter", isPainter ? "" : "");
                ResultCallback back = new ResultCallback() {
                    @Override
                    public void onSuccess(Object obj, String customERROR) {
                        // The callback's object is read as an Integer result code.
                        int resultcode = (Integer) obj;
                        // Code 1 closes the dialog, hides the keyboard if the input was found,
                        // marks the role's estimate field on the cached bean and notifies the peer
                        // with a chat message.
                        if (resultcode == 1) {
                            if (mEstimateDialog != null && mEstimateDialog.isShowing()) {
                                mEstimateDialog.dismiss();
                            }
                            // toggleSoftInput with HIDE_NOT_ALWAYS is used to close the keyboard
                            // opened while typing the estimate.
                            if (mEtInput != null) {
                                InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                            UiUtils.showToast("");
                            String estimate = "";
                            if (isPainter) {
                                estimate = "画师已对此次服务做出评价";
                                mServiceBean.setEstimateCustomer("");
                            } else {
                                estimate = "约稿人已对此次服务做出评价";
                                mServiceBean.setEstimatePainter("");
                            }
                            HashMap<String, String> map = getParamMap("refuse",
                                    "您对此次服务作出评价", estimate, isPainter, "");
                            OrderMessageManager.getInstance().sendCustomMessage(conversation, map, "", null);
                        } else {
                            // Any other code keeps the dialog open and re-enables its buttons for
                            // another try.
                            UiUtils.showToast("");
                            if (mEstimateDialog != null && mEstimateDialog.isShowing()) {
                                mEstimateDialog.setClickable();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object obj, String customERROR) {
                        // On transport failure the dialog also stays open with its buttons usable
                        // again.
                        UiUtils.showToastRes(R.string.data_wrong_retry);
                        if (mEstimateDialog != null && mEstimateDialog.isShowing()) {
                            mEstimateDialog.setClickable();
                        }
                    }
                };
                ApiClient.getInstance().estimateOrder(back, map);
            }

            @Override
            public void onCloseBtnClicked() {
            }

        });
    }

    /**
     * Tears down per-chat state: unregisters the receiver, marks this instance destroyed, resets
     * the shared order statics and clears handled message ids, so the next chat starts without
     * this order's values.
     */
    @Override
    public void onDestroy(Fragment fragment, YWConversation conversation) {
        super.onDestroy(fragment, conversation);
        // Skipped when getCustomTitleView never ran and so never registered a receiver.
        if (mOperateChangeReceiver != null) {
            fragment.getActivity().unregisterReceiver(mOperateChangeReceiver);
        }
        // Stops any order fetch still in flight from binding after teardown.
        isDestroy = true;
        ChattingOperationCustomSample.sConversationId = null;
        mOperateChangeReceiver = null;
        // Deposit and price reset to "0" rather than null because later code parses the deposit
        // with Float.valueOf.
        ChattingOperationCustomSample.sCashPledge = "0";
        ChattingOperationCustomSample.sRemuneration = "0";
        ChattingOperationCustomSample.sFinalImageUrl = null;
        // Nulling the static labels drops references to this panel's views once the chat closes.
        sTvOrderStatus = null;
        sTvOrderPrice = null;
        sTvOrderDeadline = null;
        isManuscript = false;
        ChattingOperationCustomSample.isDealNote = false;
        // The order id is emptied, so requests made after teardown carry no order.
        ChattingOperationCustomSample.sOrderId = "";
        // Handled ids are cleared so messages from this chat are not treated as in progress next
        // time.
        OrderMessageManager.getInstance().clearHandledMsgIds();
    }

    /**
     * In order chats, finds the input box and, the first time any order chat is shown, expands the
     * reply bar by simulating a tap on its expand checkbox once layout is done.
     */
    @Override
    public void onResume(Fragment fragment, YWConversation conversation) {
        // getView is null before the fragment's view exists, so both the lookup and the simulated
        // tap are skipped then.
        if (isManuscript && fragment.getView() != null) {
            mEtInput = (EditText) fragment.getView().findViewById(R.id.chat_inputtext);
            //首次进入约稿会话时，模拟点击一次回复栏的展开按钮
            if (!SettingsPrefs.getBoolean(KEY_REPLY_SHOW_FIRST, false)) {
                // The expand checkbox is tapped through touch events rather than setChecked, so
                // its own touch handling runs.
                final CheckBox view = (CheckBox) fragment.getView().findViewById(R.id.reply_bar_expand);
                // Waiting for global layout ensures the checkbox has a position before the events
                // are built.
                view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The down time is shared by both events; the up event is stamped 30 ms
                        // later.
                        long downTime = SystemClock.uptimeMillis();
                        //noinspection deprecation
                        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // getX and getY exist only from Honeycomb on, so older systems skip the
                        // simulated tap.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            MotionEvent motionEventDown = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, view.getX(), view.getY(), 0);
                            // Both events use the view's getX and getY as coordinates, so down and
                            // up land on the same point.
                            MotionEvent motionEventUP = MotionEvent.obtain(downTime + 30, downTime + 30, MotionEvent.ACTION_UP, view.getX(), view.getY(), 0);
                            view.onTouchEvent(motionEventDown);
                            view.onTouchEvent(motionEventUP);
                            // Events from MotionEvent.obtain are recycled once delivered.
                            motionEventDown.recycle();
                            motionEventUP.recycle();
                        }
                    }
                });
                // The flag is saved before the listener has run, so even if layout never happens
                // the tap is not attempted again.
                SettingsPrefs.putBoolean(KEY_REPLY_SHOW_FIRST, true);
            }
        }
    }

    /**
     * Registers one receiver for order-related actions and screen off; every branch works on the
     * shared order id and conversation id in ChattingOperationCustomSample.
     */
    private void initReceiver(final FragmentActivity activity) {
        // The receiver is an inner class, so it reads this instance's isPainter and mServiceBean
        // at the moment a broadcast arrives.
        mOperateChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                YWMessage message = null;
                // A message attached as ywMsg is released from the handled set first, whatever the
                // action.
                if (intent.getSerializableExtra("ywMsg") != null) {
                    message = (YWMessage) intent.getSerializableExtra("ywMsg");
                    OrderMessageManager.getInstance().removeHandledMsgId(message.getMsgId());
                }
                // The charge broadcast carries price, deposit, a payment key and a type that
                // defaults to 1.
                if (ACTION_CHARGE_CASH_PLEDGE_SUCCESS.equals(intent.getAction())) {
                    float remuneration = intent.getFloatExtra("remuneration", 0);
                    float cashPledge = intent.getFloatExtra("cashPledge", 0);
                    String key = intent.getStringExtra("key");
                    // Any type other than 1 or 2 is ignored.
                    int type = intent.getIntExtra("type", 1);
                    // Type 1 only tells the peer about the requested price, as the customer side,
                    // with the formatted amount.
                    if (type == 1) {
                        String pieceworkMoney = "您要求修改稿酬为" + AppHelper.formatPrice(String.valueOf(remuneration),
                                1) + "元，等待对方回应";
                        String extra = "约稿人申请修改稿酬为" + AppHelper.formatPrice(String.valueOf(remuneration),
                                1) + "";
                        YWConversation conversation = OrderMessageManager.getInstance().getConversation(
                                ChattingOperationCustomSample.sConversationId);
                        HashMap<String, String> map = getParamMap("modifyPrice",
                                pieceworkMoney, extra, false, String.valueOf(remuneration));
                        OrderMessageManager.getInstance().sendCustomMessage(conversation, map, "约稿人修改稿酬", null);
                    } else if (type == 2) {
                        // Type 2 applies the new price through modifyRemuneration, passing the
                        // message so its status can be updated.
                        modifyRemuneration(activity, String.valueOf(remuneration), message, cashPledge, key);
                    }
                } else if (ACTION_ORDER_ESTIMATE_SUCCESS.equals(intent.getAction())) {
                    // The estimate result is relayed as a refuse-subtype message from the customer
                    // side, and the customer's cached estimate flag is updated.
                    YWConversation conversation = OrderMessageManager.getInstance().getConversation(
                            ChattingOperationCustomSample.sConversationId);
                    HashMap<String, String> map = getParamMap("refuse",
                            "您对此次服务作出评价", "约稿人已对此次服务做出评价", false, "");
                    OrderMessageManager.getInstance().sendCustomMessage(conversation, map, "", null);
                    // Only a non-painter updates this flag, and only when a bean has been fetched.
                    if (!isPainter && mServiceBean != null) {
                        mServiceBean.setEstimatePainter("");
                    }
                } else if (ACTION_ORDER_EXCHANGE_SUCCESS.equals(intent.getAction())) {
                    String reason = intent.getStringExtra("reason");
                    if (AppHelper.isEmpty(reason)) {
                        ChattingOperationCustomSample.sOrderStatus = "";
                    } else {
                        ChattingOperationCustomSample.sOrderStatus = "";
                    }
                    if (sTvOrderStatus != null) {
                        sTvOrderStatus.setText(OrderStatusHelper.getStatusText(ChattingOperationCustomSample.sOrderStatus));
                    }

                    // Image URL and draft presence are kept in shared statics; isDealNote is true
                    // exactly when draftUrl is non-empty.
                    ChattingOperationCustomSample.sFinalImageUrl = intent.getStringExtra("imageUrl");
                    String draftUrl = intent.getStringExtra("draftUrl");
                    String buttonType = intent.getStringExtra("buttonType");
                    // An empty or missing draftUrl makes isDealNote false.
                    ChattingOperationCustomSample.isDealNote = !AppHelper.isEmpty(draftUrl);
                    YWConversation conversation = OrderMessageManager.getInstance().getConversation(
                            ChattingOperationCustomSample.sConversationId);

                    String senderContent = "交易完成，请点击下载原图后在我的约稿（手机相册）中查看";
                    String receiverContent = "交易完成，请在我的账户稿酬中查看";
                    // The peer is told the trade finished, with the shared status sent both as
                    // extras and as orderStatus.
                    HashMap<String, String> map = getParamMap("isRefresh", senderContent,
                            receiverContent, false, ChattingOperationCustomSample.sOrderStatus);
                    map.put("orderStatus", ChattingOperationCustomSample.sOrderStatus);
                    OrderMessageManager.getInstance().sendCustomMessage(conversation, map, "", null);
                    // With an attached message, its stored status is set to 1 and the order status
                    // is uploaded for that message.
                    if (message != null) {
                        OrderMessageManager.getInstance().updateStatus(message.getMsgId(), new int[]{1});
                        OrderMessageManager.getInstance().uploadOrderStatus(ChattingOperationCustomSample.sOrderId, message);
                    }
                    // A non-empty buttonType is reported to the server through
                    // updateOrderOperateStatus.
                    if (!AppHelper.isEmpty(buttonType)) {
                        updateOrderOperateStatus(buttonType, "", "");
                    }
                    // A local broadcast publishes the new status for the shared order id.
                    HashMap<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("orderId", ChattingOperationCustomSample.sOrderId);
                    paramMap.put("orderStatus", ChattingOperationCustomSample.sOrderStatus);
                    OrderMessageManager.getInstance().broadcastOrderOperating(paramMap);

                } else if (ACTION_ORDER_REFRESH_INFO.equals(intent.getAction())) {
                    // Refresh refetches the order and passes the message so its id is released
                    // when the fetch ends.
                    getOrderInfo(activity, message);
                } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    // Turning the screen off dismisses an open order popup.
                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                }
            }
        };
        // Five actions in total: four from this class's constants plus the system screen-off
        // action.
        IntentFilter filter = new IntentFilter(ACTION_CHARGE_CASH_PLEDGE_SUCCESS);
        filter.addAction(ACTION_ORDER_ESTIMATE_SUCCESS);
        filter.addAction(ACTION_ORDER_REFRESH_INFO);
        filter.addAction(ACTION_ORDER_EXCHANGE_SUCCESS);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // From API 33 the flags overload is used with the not-exported flag; earlier versions use
        // the two-argument overload.
        if (Build.VERSION.SDK_INT >= SDK_INT_TIRAMISU) {
            activity.registerReceiver(mOperateChangeReceiver, filter, RECEIVER_NOT_EXPORTED_FLAG);
        } else {
            activity.registerReceiver(mOperateChangeReceiver, filter);
        }
    }

    /**
     * Applies a confirmed price change; a key other than the fixed ten-zero constant goes straight
     * to doSuccess, while that constant key first sends a modifiprice request with whole-number
     * amounts.
     */
    private void modifyRemuneration(final Activity context, final String remuneration, final YWMessage message,
                                    final float cashPledge, final String key) {
        String cashPledgeStr = String.valueOf(cashPledge);
        // The key is compared by value with equals, so a null key also takes the direct path.
        if (!"0000000000".equals(key)) {
            doSuccess(remuneration, message, cashPledge, cashPledgeStr);
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            String cash = cashPledgeStr;
            // String.valueOf of a float always contains a dot, so the fraction is cut off: 12.5f
            // gives "12.5" and then "12".
            if (cashPledgeStr.contains(".")) {
                cash = cashPledgeStr.substring(0, cashPledgeStr.indexOf("."));
            }
            final String finalCash = cash;
            String price = remuneration;
            // The price string is cut the same way when it has a dot, for example "100.0" becomes
            // "100"; a price without a dot is sent as is.
            if (remuneration.contains(".")) {
                price = remuneration.substring(0, remuneration.indexOf("."));
            }
            map.put("", AppHelper.getUserJid());
            map.put("orderid", ChattingOperationCustomSample.sOrderId);
            map.put("reqtype", "modifiprice");
            map.put("payid", key);
            map.put("money", finalCash);
            map.put("ctext", price);
            // The reply is parsed like in actionDemand, with a missing resultcode read as 2.
            ApiClient.getInstance().operateOrder(new ResultCallback() {

                @Override
                public void onSuccess(Object obj, String customERROR) {
                    if (obj != null) {
                        try {
                            JSONObject json = (JSONObject) obj;
                            json.has("ordereid");
                            // Code 1 applies the change through doSuccess with the truncated
                            // deposit; any other code shows the server message if one exists.
                            int resultcode = 2;
                            if (json.has("resultcode")) {
                                resultcode = json.getInt("resultcode");
                            }
                            String msg = null;
                            if (json.has("msg")) {
                                msg = json.getString("msg");
                            }
                            // Returning after doSuccess keeps the code below for failed replies
                            // only.
                            if (resultcode == 1) {
                                doSuccess(remuneration, message, cashPledge, finalCash);
                                return;
                            } else if (!AppHelper.isEmpty(msg)) {
                                UiUtils.showToast(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (!"0000000000".equals(key)) {
                        uploadCustomizeError(ChattingOperationCustomSample.sOrderId, key);
                        showErrorRemindDialog(context);
                    }
                }

                @Override
                public void onFailure(Object obj, String customERROR) {
                    if (!"0000000000".equals(key)) {
                        uploadCustomizeError(ChattingOperationCustomSample.sOrderId, key);
                        showErrorRemindDialog(context);
                    }
                }

            }, map);


        }
    }

    /**
     * Records a new price locally and tells everyone: updates the shared price and label, adds a
     * positive deposit to the shared deposit, updates the message status, uploads the order
     * status, sends the peer a refresh message and broadcasts the new amounts.
     */
    private void doSuccess(String remuneration, YWMessage message, float cashPledge, String finalCash) {
        ChattingOperationCustomSample.sRemuneration = remuneration;
        // The formatted price is used in both message texts and the price label.
        String getRemuneration = AppHelper.formatPrice(remuneration, 1);
        String chatterText = "您同意修改稿酬为" + getRemuneration + "元，请在我的约稿清单中刷新查看";
        String customerText = "约稿人同意您修改稿酬为" + getRemuneration + "元,请在我的约稿清单中刷新查看!";
        if (sTvOrderPrice != null) {
            sTvOrderPrice.setText(getRemuneration + "");
        }
        // Only a positive deposit is added, so zero leaves the shared deposit unchanged.
        if (cashPledge > 0) {
            // The shared deposit must parse as a float; for example "50.0" plus 20 gives "70.0".
            ChattingOperationCustomSample.sCashPledge = String.valueOf(Float.valueOf(ChattingOperationCustomSample.sCashPledge) + cashPledge);
        }
        YWConversation conversation = OrderMessageManager.getInstance().getConversation(
                ChattingOperationCustomSample.sConversationId);
        // The peer message carries the raw price and the deposit as passed in, which on the
        // request path is the truncated whole number.
        HashMap<String, String> map = getParamMap("isRefresh", chatterText,
                customerText, false, "");
        map.put("remuneration", remuneration);
        map.put("cashPledge", finalCash);
        // With no message the status update is skipped, but the order status upload below still
        // runs.
        if (message != null) {
            OrderMessageManager.getInstance().setMessageStatus(message, 1);
            OrderMessageManager.getInstance().updateStatus(message.getMsgId(), null);
        }
        // Called with a possibly null message, so the manager receives null when the change did
        // not come from a chat message.
        OrderMessageManager.getInstance().uploadOrderStatus(ChattingOperationCustomSample.sOrderId, message);
        OrderMessageManager.getInstance().sendCustomMessage(conversation, map, "", null);
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("orderId", ChattingOperationCustomSample.sOrderId);
        paramMap.put("remuneration", remuneration);
        paramMap.put("cashPledge", ChattingOperationCustomSample.sCashPledge);
        OrderMessageManager.getInstance().broadcastOrderOperating(paramMap);
    }

    /**
     * Builds the field map every custom order message uses: fixed type field, subtype, sender and
     * receiver texts, shared order id, a role field chosen by isRemind and an extras value.
     */
    private HashMap<String, String> getParamMap(String subType, String sendContent, String receiveContent,
                                                boolean isRemind, String moneyInfo) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("customizeMessageType", "");
        map.put("subType", subType);
        map.put("senderContent", sendContent);
        map.put("receiverContent", receiveContent);
        map.put("orderId", ChattingOperationCustomSample.sOrderId);
        map.put("isPainter", isRemind ? "" : "");
        map.put("extras", moneyInfo);
        return map;
    }

    /**
     * Reports a failed payment key against an order with no callback, so the report is
     * fire-and-forget.
     */
    private void uploadCustomizeError(String orderId, String payKey) {
        HashMap<String, String> map = new HashMap<>();
        map.put("reqtype", "upLoadCustomizeError");
        // Order id and key are joined with #, so order A1 and key K9 give A1#K9.
        map.put("errorinfo", orderId + "#" + payKey);
        HttpManager.getInstance().postRequest((ResultCallback) null, map);
    }

    /**
     * Delegates to the shared pay-error dialog helper with false as its flag.
     */
    private void showErrorRemindDialog(Activity activity) {
        UiUtils.showPayErrorDialog(activity, false);
    }

    /**
     * Shrinks and fades the panel toward a point near the top right over 500 ms, then hides it
     * with GONE when the scale part ends.
     */
    private void startCloseAnimation() {
        AnimationSet set = new AnimationSet(true);
        // The pivot x is the screen width minus 44 dp and the pivot y is 0, so on a 1080 px screen
        // at 3x density the panel collapses toward x = 948.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0f, 1f, 0f, UiUtils.getScreenWidth()
                - UiUtils.dp2px(44), 0f);
        // Fades to 40 percent opacity while shrinking.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.4f);
        set.addAnimation(alphaAnimation);
        set.addAnimation(scaleAnimation);
        set.setDuration(500L);
        // fillAfter keeps the final frame until onAnimationEnd sets GONE and clears the animation.
        set.setFillAfter(true);
        mOrderInfoViewRoot.startAnimation(set);
        // The listener is added after start; the end callback still fires because it comes when
        // the animation finishes.
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Visibility becomes GONE only here, so a toggle tapped during the 500 ms still
                // sees the panel as visible.
                mOrderInfoViewRoot.setVisibility(View.GONE);
                mOrderInfoViewRoot.clearAnimation();
                mOrderInfoViewRoot.invalidate();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Reverse of startCloseAnimation: grows and fades the panel in from the same pivot over 500
     * ms.
     */
    private void startOpenAnimation() {
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, UiUtils.getScreenWidth()
                - UiUtils.dp2px(44), 0f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.4f, 1f);
        set.addAnimation(alphaAnimation);
        set.addAnimation(scaleAnimation);
        set.setDuration(500L);
        set.setFillAfter(true);
        // The panel must be visible before starting, or the animation would not be drawn.
        mOrderInfoViewRoot.setVisibility(View.VISIBLE);
        mOrderInfoViewRoot.startAnimation(set);
        // At the end the animation is cleared so the panel stays at full size and opacity on its
        // own.
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mOrderInfoViewRoot.clearAnimation();
                mOrderInfoViewRoot.invalidate();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * Nothing is needed once the chatting business service is ready.
     */
    @Override
    public void onInitFinished(IMChattingBizService service) {

    }

    /**
     * 对话界面标题栏是否要隐藏
     *
     * @param fragment     当前IMChattingPageFragment
     * @param conversation 当前会话
     */
    @Override
    public boolean needHideTitleView(Fragment fragment, YWConversation conversation) {
        // The title bar from getCustomTitleView is kept for every conversation.
        return false;
    }

    /**
     * 回复区域是否需要隐藏
     *
     * @param conversation 当前会话
     */
    @Override
    public boolean needHideChattingReplyBar(YWConversation conversation) {
        // Debug trace only; the reply bar is never hidden.
        AppLogger.debug("CODE_REQUEST_TERMINATE_DRAFT", ChattingUICustomSample.class.getSimpleName() + " , needHideChattingReplyBar");
        return false;
    }

    @Override
    public boolean needHideChattingReplyBar() {
        // The no-argument form also keeps the reply bar.
        return false;
    }

    /**
     * 是否隐藏语音按钮
     */
    @Override
    public boolean needHideVoiceView() {

        return false;
    }

    /**
     * 是否隐藏表情按钮
     */
    @Override
    public boolean needHideFaceView() {

        return false;
    }

    @Override
    public boolean onlySupportAudio() {
        return false;
    }

    //自定义左侧图片消息的气泡背景
    @Override
    public Bitmap processBitmapOfLeftImageMsg(final Bitmap bitmap) {
        // Shapes a received image like the left bubble: the nine-patch is stretched to the image
        // size on a transparent bitmap, then the image is drawn with SRC_ATOP so it appears only
        // where the bubble is opaque.
        Bitmap dstbmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // The bubble bitmap comes from the SDK cache or is decoded from resources.
        Bitmap decodeResource = YWIMImageUtils.getFromCacheOrDecodeResource(R.drawable.left_bubble);
        // The nine-patch chunk from the decoded bitmap lets the bubble stretch without distorting
        // its corners.
        NinePatch patch = new NinePatch(decodeResource, decodeResource.getNinePatchChunk(), null);
        Canvas canvas = new Canvas(dstbmp);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The bubble is stretched to exactly the image's width and height.
        patch.draw(canvas, new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()));
        canvas.drawARGB(0, 0, 0, 0);
        // SRC_ATOP keeps the destination alpha, so image pixels outside the bubble shape are
        // dropped.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return dstbmp;
    }

    //自定义右侧图片消息的气泡背景
    @Override
    public Bitmap processBitmapOfRightImageMsg(final Bitmap bitmap) {
        // Same steps as for the left image, using the right bubble so sent images get that
        // bubble's outline.
        Bitmap dstbmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Bitmap decodeResource = YWIMImageUtils.getFromCacheOrDecodeResource(R.drawable.right_bubble);
        NinePatch patch = new NinePatch(decodeResource, decodeResource.getNinePatchChunk(), null);
        Canvas canvas = new Canvas(dstbmp);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        patch.draw(canvas, new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()));
        canvas.drawARGB(0, 0, 0, 0);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return dstbmp;
    }

    /**
     * 调整自定义插件
     *
     * @param fragment    当前IMChattingPageFragment
     * @param pluginList 将要被显示的插件列表
     * @param conversation 当前会话
     * @return 返回用于显示的插件列表
     */
    @Override
    public List<YWInputViewPlugin> adjustCustomInputViewPlugins(Fragment fragment, YWConversation conversation,
                                                                List<YWInputViewPlugin> pluginList) {

        // Plugins are passed through without change.
        return pluginList;
    }

    @Override
    public int getExpandViewUnCheckedBgResId() {
        return 0;
    }

    @Override
    public int getExpandViewCheckedBgResId() {

        return 0;
    }

    @Override
    public int getKeyboardViewBgResId() {

        return 0;
    }

    @Override
    public int getFaceViewBgResId() {

        return 0;
    }

    @Override
    public int getVoiceViewBgResId() {

        return 0;
    }

    @Override
    public int getChattingBackgroundResId() {
        // The chat background image is used only when AppHelper.useChattingBackground allows it;
        // otherwise 0 is returned.
        if (AppHelper.useChattingBackground()) {
            return R.drawable.demo_chatting_bg;
        }
        return 0;
    }

    @Override
    public int getDefaultHeadImageResId() {

        // Avatar used when a contact has no head image.
        return R.drawable.nml_avatar;
    }

    @Override
    public int getSendButtonBgId() {
        return 0;
    }

    @Override
    public int getMsgBackgroundResId(YWConversation conversation, YWMessage msg, boolean msgOwnerIsMyself) {
        AppLogger.debug("CODE_REQUEST_TERMINATE_DRAFT", ChattingUICustomSample.class.getSimpleName() + " , getMsgBackgroundResId");
        // Chooses bubble backgrounds by message subtype and sender: 0 and 2 share the talk
        // bubbles, 1 and 3 share the picture bubbles, 8 uses comment bubbles.
        switch (msg.getSubType()) {
            case 0:
            case 2:
                if (msgOwnerIsMyself) {
                    //自己发出
                    return R.drawable.demo_talk_pop_r_bg;
                } else {
                    //别人发来
                    return R.drawable.demo_talk_pop_l_bg;
                }
            case 1:
            case 3:
                if (msgOwnerIsMyself) {
                    //自己发出
                    return R.drawable.demo_talk_pic_pop_r_bg;
                } else {
                    //别人发来
                    return R.drawable.demo_talk_pic_pop_l_bg;
                }
            // Subtype 8 has its own pair of bubble backgrounds, right for own messages and left
            // for others.
            case 8:
                if (msgOwnerIsMyself) {
                    return R.drawable.aliwx_comment_r_bg;
                } else {
                    return R.drawable.aliwx_comment_l_bg;
                }
            // Subtypes 66 and 17 return -1 instead of a resource id.
            case 66:
            case 17:
                return -1;
            default:
                break;
        }

        // Every subtype not listed uses the base class's choice.
        return super.getMsgBackgroundResId(conversation, msg, msgOwnerIsMyself);
    }

    @Override
    public int getCustomChattingReplyBarHeight() {
        return 0;
    }

    @Override
    public boolean onImagePreviewTitleButtonClick(Fragment fragment, YWMessage msg) {

        return false;
    }

    @Override
    public void modifyRightItemParentViewAfterSetValue(YWMessage msg, RelativeLayout parent,
                                                       Fragment fragment, YWConversation conversation) {

    }

    @Override
    public void modifyLeftItemParentViewAfterSetValue(YWMessage msg, RelativeLayout messageContent,
                                                      Fragment fragment, YWConversation conversation) {

    }

    @Override
    public int getCustomTextColor(YWConversation conversation, boolean msgOwnerIsMyself, int subType) {

        return super.getCustomTextColor(conversation, msgOwnerIsMyself, subType);
    }

    @Override
    public int getCustomChattingInputEditTextHeight() {

        return 0;
    }

    @Override
    public String getImageSavePath(Fragment fragment, YWMessage message) {

        return null;
    }

    @Override
    public void onCustomDrawRecordButton(Canvas canvas, RecordButton recordButton) {

    }

    @Override
    public void onSetAudioContentImage(ImageView imageView, int voiceTime, int width) {
    }

    @Override
    public boolean needRoundChattingImage() {
        // Chat images are drawn with rounded corners.
        return true;
    }

    @Override
    public float getRoundRadiusDps() {
        // Corner radius for chat images, given in dp.
        return 12.6f;
    }

    @Override
    public int getRoundRectRadius() {
        // Separate integer radius returned to the SDK as the round-rect radius.
        return 10;
    }

    @Override
    public boolean isNeedRoundRectHead() {
        // Head images are drawn as rounded rectangles.
        return true;
    }
}

/*
 * Lets a user order a phone shell for a note by walking through brand, model type and shell image,
 * then placing the order and listing past orders. Requests go out through the game adapter of the
 * IXmppFacade obtained by binding HuaLiaoService. Replies come back through handleEvent, which
 * fills shared fields (phoneInfo, beanList, typeList, currBrandNum, currTypeName, shellUrl) and
 * posts numbered messages to mHandler, which updates the views. A brand must be chosen before
 * types can be requested, a type choice asks for the shell image, and buying needs both fields
 * filled.
 */
package com.lanberix.huabar.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.db.DBAdapter;
import com.lanberix.huabar.mode.AsyncImageLoader;
import com.lanberix.huabar.mode.BaseActivity;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.mode.MyOrderListAdapter;
import com.lanberix.huabar.model.PhoneShellBean;
import com.lanberix.huabar.model.PhoneShellInfo;
import com.lanberix.huabar.model.PhoneShellOrderBean;
import com.lanberix.huabar.service.LoginAsyncTask;
import com.lanberix.huabar.service.aidl.IXmppFacade;
import com.lanberix.huabar.service.myservice.BFProviderFactory;
import com.lanberix.huabar.service.myservice.GameListener;
import com.lanberix.huabar.service.myservice.GameResponse;
import com.lanberix.huabar.utils.PGUtil;
import com.lanberix.huabar.utils.ReqUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the provider's GameListener in onCreate and unregisters in onDestroy, so
 * server replies reach handleEvent only while the activity exists.
 */
public class OrderPhoneShellActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, GameListener {
    private static final String TAG = "OrderPhoneShellActivity";
    private Button orderBtn, orderListBtn, orderContactService, brandBtn;
    private ImageView orderAd, orderPicBg, orderPic;
    private Button orderBuyBtn;
    private GridView orderList;
    private TextView orderAuthor, orderPriceContent, orderOtherInfo, orderNum;
    private EditText orderBrandContent, orderTypeContent;
    private RelativeLayout confirmBtn;
    private EditText edit;
    private TextView confirmText;
    private CommonDialog mEditDialog;
    private Dialog mOrderListDialog;
    private MyListAdapter mAdapter;
    private MyItemClickListener mItemClick;
    private CommonDialog mOrderSureDialog;
    private IXmppFacade mXmppFacade;
    /**
     * Explicit component intent used both to bind the service in onCreate and to start it after a
     * successful login in MyTask.
     */
    private static final Intent SERVICE_INTENT = new Intent();

    static {
        SERVICE_INTENT.setComponent(new ComponentName("com.lanberix.huabar", "com.lanberix.huabar.HuaLiaoService"));
    }

    private boolean mBinded; // whether this activity is bound to HuaLiaoService
    private final ServiceConnection mServConn = new HuaLiaoServiceConnection();
    /**
     * Created empty in initDate and filled by the subtype 1 reply; handler case 1, the
     * confirmation dialog and the order request all read it, and its price is a string that gets
     * parsed to an int.
     */
    private PhoneShellInfo phoneInfo;
    private String jid, authorName, noteName;
    /**
     * Falls back to 0 when the launching intent carries no "noteId" extra; it is sent with the
     * shell info request and the order request.
     */
    private int noteid;
    /**
     * Number of the brand picked from the list; replies for types (subtype 3) and shell images
     * (subtype 6) are accepted only when their "num" matches it, and typing a brand under "others"
     * leaves the previous value in place.
     */
    private int currBrandNum = 0;

    /**
     * currTypeName is compared with the "type" of a shell image reply; currPhone holds
     * "brand,type" built when the order is confirmed and is copied into the local order bean on
     * success.
     */
    private String currTypeName = "", currPhone = "";
    /**
     * Loaded from the database in initDate and replaced only when the server sends a newer brand
     * version; a list position past its end means the "others" row.
     */
    private ArrayList<PhoneShellBean> beanList = new ArrayList<PhoneShellBean>();
    /**
     * Cleared on every brand pick so the next tap on the type field fetches types for the new
     * brand instead of reusing the old list.
     */
    private ArrayList<String> typeList = new ArrayList<String>();
    /**
     * Orders placed successfully during this activity's life; each success appends one and the
     * grid below the form is rebound to the whole list.
     */
    private ArrayList<PhoneShellOrderBean> orderBeanList = new ArrayList<PhoneShellOrderBean>();
    private MyOrderListAdapter orderListAdapter;
    /**
     * Version of the cached brand list, read from settings with 1 as the default and sent with the
     * brand request; a reply replaces the list only when its version is higher.
     */
    private int version = 1;
    /**
     * Runs all view work for server replies: 1 shell info, 2 brand list ready, 3 type list ready,
     * 4 shell image, 5 order result, 6 order history, 7 step-button sizing, 8 network toast, 1000
     * loading failure.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(android.os.Message msg) {
            // Defaults of -1 are overwritten from the message arguments in case 5 before use.
            int resultcode = -1, hborders = -1;
            switch (msg.what) {
                case 1:
                    // The loader's return value is shown right away and the callback sets the same
                    // view again, so the background is filled whichever way the loader delivers
                    // the bitmap.
                    if (!PGUtil.isStringNull(phoneInfo.getUrl())) {
                        orderPicBg.setImageBitmap(AsyncImageLoader.getInstance().loadDrawable(phoneInfo.getUrl(), new AsyncImageLoader.ImageCallBack() {
                            @Override
                            public void imageLoad(Bitmap bitmap) {
                                orderPicBg.setImageBitmap(bitmap);
                            }
                        }));
                    }
                    if (!PGUtil.isStringNull(phoneInfo.getAdurl())) {
                        Bitmap bitmap = AsyncImageLoader.getInstance().loadDrawable(phoneInfo.getAdurl(), new AsyncImageLoader.ImageCallBack() {
                            @Override
                            public void imageLoad(Bitmap bitmap) {
                                if (null != bitmap) {
                                    // Scales the ad to the view width while keeping its aspect
                                    // ratio; a 300x100 bitmap in a 600-pixel-wide view gets
                                    // 100*600/300 = 200 pixels of height, and multiplying first
                                    // keeps integer division from losing precision.
                                    int adHeight = bitmap.getHeight() * orderAd.getWidth() / bitmap.getWidth();
                                    ViewGroup.LayoutParams lp = orderAd.getLayoutParams();
                                    lp.height = adHeight;
                                    orderAd.setLayoutParams(lp);
                                    orderAd.setBackgroundDrawable(new BitmapDrawable(bitmap));
                                }
                            }
                        });
                        if (null != bitmap) {
                            int adHeight = bitmap.getHeight() * orderAd.getWidth() / bitmap.getWidth();
                            ViewGroup.LayoutParams lp = orderAd.getLayoutParams();
                            lp.height = adHeight;
                            orderAd.setLayoutParams(lp);
                            orderAd.setBackgroundDrawable(new BitmapDrawable(bitmap));
                        }
                    }

                    // The sale line combines the count from the reply's optional "num" field with
                    // the author nickname passed in the intent.
                    orderAuthor.setText(getString(R.string.sale_author, phoneInfo.getNum(), authorName));
                    orderPriceContent.setText(phoneInfo.getPrice());
                    orderOtherInfo.setText(phoneInfo.getCtext());
                    break;
                case 2:
                    // Removes any queued loading-failure message so its toast does not appear
                    // after the brand list has arrived.
                    mHandler.removeMessages(1000);
                    PGUtil.dismissProgressDialog();
                    //弹出品牌list
                    showListDialog(true);
                    // Re-enables the brand field that onClick disabled while the brand request was
                    // in flight.
                    orderBrandContent.setClickable(true);
                    break;
                case 3:
                    // Same as for brands: drop the queued failure message before showing the type
                    // list.
                    mHandler.removeMessages(1000);
                    PGUtil.dismissProgressDialog();
                    //弹出类别list
                    showListDialog(false);
                    break;
                case 4:
                    // Refreshes the step buttons with the current brand and type text before the
                    // image is applied.
                    setToastView();
                    if (!PGUtil.isStringNull(shellUrl)) {
                        Bitmap bitmap = AsyncImageLoader.getInstance().loadDrawable(shellUrl, new AsyncImageLoader.ImageCallBack() {
                            @Override
                            public void imageLoad(Bitmap bitmap) {
                                // The background view is hidden while the shell image is swapped
                                // in and shown again afterwards; recycled bitmaps are skipped
                                // because they cannot be drawn.
                                if (null != bitmap && !bitmap.isRecycled()) {
                                    orderPicBg.setVisibility(View.INVISIBLE);
                                    orderPic.setImageBitmap(bitmap);
                                    orderPicBg.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        if (null != bitmap && !bitmap.isRecycled()) {
                            orderPicBg.setVisibility(View.INVISIBLE);
                            orderPic.setImageBitmap(bitmap);
                            orderPicBg.setVisibility(View.VISIBLE);
                        }
                    } else {
                        PGUtil.showToast(OrderPhoneShellActivity.this, R.string.phone_shell_image_failed);
                    }
                    break;
                case 5:
                    resultcode = msg.arg1;
                    hborders = msg.arg2;
                    Log.i(TAG, "-------------->resultcode:" + resultcode + ",hborders:" + hborders);
                    // An order counts as failed unless resultcode is 1 and an order number came
                    // back; handleEvent substitutes 2 and -1 when those fields are missing, so a
                    // reply without them fails here.
                    if (1 != resultcode || hborders == -1) {
                        PGUtil.showToast(OrderPhoneShellActivity.this, R.string.order_failed);
                    } else {
                        setToastViewWhenOrder(hborders);
                        orderNum.setText(getString(R.string.order_num, hborders));
                        PGUtil.showToast(OrderPhoneShellActivity.this, R.string.order_success);

                        // Builds a local record of the new order so the grid shows it without
                        // querying the server again; price and background URL are taken only when
                        // phoneInfo exists.
                        PhoneShellOrderBean bean = new PhoneShellOrderBean();
                        bean.setHborders(hborders);
                        bean.setNoteid(noteid);
                        bean.setCtext(currPhone);
                        if (phoneInfo != null) {
                            bean.setPrice(Integer.parseInt(phoneInfo.getPrice()));
                            bean.setUrl(phoneInfo.getUrl());
                        }
                        bean.setStatus("未付款");
                        bean.setShellUrl(shellUrl);
                        orderBeanList.add(bean);
                        // A new adapter is created over the same growing list each time an order
                        // succeeds, and the grid is made visible on the first one.
                        orderListAdapter = new MyOrderListAdapter(OrderPhoneShellActivity.this, orderBeanList);
                        orderList.setVisibility(View.VISIBLE);
                        orderList.setAdapter(orderListAdapter);
                    }
                    break;
                case 6:
                    if (null != msg.obj) {
                        // The list was put into msg.obj by handleEvent for subtype 5, so the
                        // unchecked cast matches what is sent.
                        showOrderListDialog((ArrayList<PhoneShellOrderBean>) msg.obj);
                    }
                    break;
                case 7:
                    // Sizes the three step buttons as equal squares filling the screen width minus
                    // 70 pixels on each side; on a 720-pixel-wide screen that is (720 - 140) / 3 =
                    // 193 pixels.
                    int imgHeight = (HuabaApplication.getmScreenWidth() - 70 * 2) / 3;
                    ViewGroup.LayoutParams lp = brandBtn.getLayoutParams();
                    lp.height = imgHeight;
                    lp.width = imgHeight;
                    brandBtn.setLayoutParams(lp);
                    lp = orderBtn.getLayoutParams();
                    lp.height = imgHeight;
                    lp.width = imgHeight;
                    orderBtn.setLayoutParams(lp);
                    lp = confirmBtn.getLayoutParams();
                    lp.height = imgHeight;
                    lp.width = imgHeight;
                    confirmBtn.setLayoutParams(lp);
                    break;
                case 8:
                    PGUtil.showToast(OrderPhoneShellActivity.this, R.string.network_success);
                    break;
                case 1000:
                    PGUtil.dismissProgressDialog();
                    PGUtil.showToast(OrderPhoneShellActivity.this, R.string.loading_failed1);
                    break;
            }
        }
    };

    /**
     * The callback is registered before the service is bound, because onServiceConnected
     * immediately requests shell info and the reply must find this listener; initDate runs before
     * initView so the cached brands and intent data exist first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order);
        BFProviderFactory.createBFProvider().registerCallback(this);
        ExitApplication.getInstance().addActivity(this);
        initDate();
        initView();
        IntentFilter filter = new IntentFilter();
        filter.addAction("chang.system.action");
        filter.addAction("HuaLiaoConnectionReconnect");
        registerReceiver(myReceiver, filter);

        // Binding only when not yet bound; the connection callback then sends the first request,
        // and onDestroy unbinds using the same flag.
        if (!mBinded) {
            mBinded = bindService(SERVICE_INTENT, mServConn, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Reads the note, author and target ids from the intent, the saved brand version, and the
     * brands cached in the database so the brand dialog can open from local data.
     */
    private void initDate() {
        phoneInfo = new PhoneShellInfo();
        jid = getIntent().getStringExtra("jid");
        noteid = getIntent().getIntExtra("noteId", 0);
        authorName = getIntent().getStringExtra("nickname");
        noteName = getIntent().getStringExtra("notename");
        version = HuabaApplication.mSettings.getInt("brand_version", 1);
        beanList = DBAdapter.getInstance(this).queryPhoneShell();
    }

    /**
     * Wires the form: brand and type fields act as click targets that open pickers, the first two
     * step buttons only react to touch for highlighting, and the third step opens the shop page.
     */
    private void initView() {
        PGUtil.updateTopBar(this, R.string.order_shell, -1, -1, 0, this);
        orderAd = (ImageView) findViewById(R.id.order_ad);
        orderAuthor = (TextView) findViewById(R.id.order_author);
        orderPicBg = (ImageView) findViewById(R.id.order_pic_bg);
        orderPic = (ImageView) findViewById(R.id.order_pic);
        orderBuyBtn = (Button) findViewById(R.id.order_buy_btn);
        orderBuyBtn.setOnClickListener(this);
        orderListBtn = (Button) findViewById(R.id.order_list_btn);
        orderListBtn.setOnClickListener(this);
        orderContactService = (Button) findViewById(R.id.order_contact_service);
        orderContactService.setOnClickListener(this);
        orderList = (GridView) findViewById(R.id.order_list);
        orderBrandContent = (EditText) findViewById(R.id.order_brand_content);
        orderBrandContent.setOnClickListener(this);
        orderTypeContent = (EditText) findViewById(R.id.order_type_content);
        orderTypeContent.setOnClickListener(this);
        orderPriceContent = (TextView) findViewById(R.id.order_price_content);
        orderOtherInfo = (TextView) findViewById(R.id.order_other_info);
        orderNum = (TextView) findViewById(R.id.order_num);

        brandBtn = (Button) findViewById(R.id.toast_select_brand);
        brandBtn.setOnTouchListener(this);
        orderBtn = (Button) findViewById(R.id.toast_start_order);
        orderBtn.setOnTouchListener(this);
        confirmBtn = (RelativeLayout) findViewById(R.id.toast_order_relative);
        confirmBtn.setOnClickListener(this);
        confirmText = (TextView) findViewById(R.id.toast_order_success);
        // ORs the underline flag into the existing paint flags so other flags stay set.
        confirmText.getPaint().setFlags(confirmText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Step-button sizing is posted with a 1.5 second delay through message 7 instead of being
        // applied here.
        mHandler.sendEmptyMessageDelayed(7, 1500);
    }

    /**
     * Cancels any pending login task when the activity is no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopTask();
    }

    /**
     * Undoes onCreate in turn: callback, activity registry, receiver and binding; nulling the
     * facade makes later facade checks fail instead of calling a released service.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BFProviderFactory.createBFProvider().unRegisterCallback(this);
        ExitApplication.getInstance().removeActivity(this);
        unregisterReceiver(myReceiver);
        if (mBinded) {
            unbindService(mServConn);
            mBinded = false;
        }
        mXmppFacade = null;
    }

    /**
     * Counts open list dialogs: it goes up when one is shown and down in its dismiss listener, so
     * a new brand or type dialog opens only while it is 0.
     */
    private int dialogControl = 0;

    /**
     * Builds a fresh adapter and item listener sharing one type code, 0 for brands and 1 for
     * types, so rows and clicks refer to the same list.
     */
    private void showListDialog(boolean isBrand) {
        if (dialogControl == 0) {
            Dialog dialog = new Dialog(this, R.style.theme_dialog_alert);
            LayoutInflater inflater = LayoutInflater.from(this);
            View contentView = inflater.inflate(R.layout.common_list_dialog, null);
            TextView head = (TextView) contentView.findViewById(R.id.dialog_head);
            head.setVisibility(View.VISIBLE);
            ListView listview = (ListView) contentView.findViewById(R.id.dialog_list);
            mAdapter = new MyListAdapter();
            mItemClick = new MyItemClickListener(dialog);
            if (isBrand) {
                head.setText(R.string.brand_title);
                mAdapter.setType(0);
                listview.setAdapter(mAdapter);
                mItemClick.setType(0);
                listview.setOnItemClickListener(mItemClick);
            } else {
                head.setText(R.string.type_title);
                mAdapter.setType(1);
                listview.setAdapter(mAdapter);
                mItemClick.setType(1);
                listview.setOnItemClickListener(mItemClick);
            }
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Log.i(TAG, "------------->dialogControl-:" + dialogControl);
                    dialogControl--;
                }
            });
            dialog.setContentView(contentView);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            if (dialogControl == 0) {
                Log.i(TAG, "------------->dialogControl+:" + dialogControl);
                dialogControl++;
                dialog.show();
            }
        }
    }

    /**
     * Free-text entry used when the "others" row is picked; the title id is stored as the confirm
     * button's tag so onClick can tell whether the text belongs to the type or the brand field.
     */
    private void showEditDialog(int titleId) {
        mEditDialog = new CommonDialog(this);
        mEditDialog.setTitle(titleId);
        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.edit_nickname_dialog, null);
        View confirmBtn = contentView.findViewById(R.id.confirm_button);
        View cancelBtn = contentView.findViewById(R.id.cancel_button);
        edit = (EditText) contentView.findViewById(R.id.nick_edit);
        confirmBtn.setTag(titleId);
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        mEditDialog.setContentView(contentView);
        mEditDialog.setCancelable(true);
        mEditDialog.show();
    }

    /**
     * Shows the server's order history in its own dialog grid; the local GridView named orderList
     * is separate from the field of the same name.
     */
    private void showOrderListDialog(ArrayList<PhoneShellOrderBean> resultlist) {
        MyOrderListAdapter adapter = new MyOrderListAdapter(this, resultlist);
        mOrderListDialog = new Dialog(this, R.style.theme_dialog_alert);

        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.order_list, null);
        GridView orderList = (GridView) contentView.findViewById(R.id.order_list_gv);
        orderList.setAdapter(adapter);
        mOrderListDialog.setContentView(contentView);
        mOrderListDialog.setCancelable(true);
        mOrderListDialog.setCanceledOnTouchOutside(true);
        mOrderListDialog.show();
    }

    /**
     * The single login task; null means none is pending, and stopTask resets it so a new instance
     * can be created.
     */
    private AsyncTask<IXmppFacade, Integer, Boolean> mTask = null;

    /**
     * An AsyncTask can run only once, so only a PENDING instance is executed, and only when the
     * facade is present; the reconnect broadcast is what calls this.
     */
    public void startTask() {
        if (mTask == null) {
            mTask = new MyTask();
        }
        if (mTask.getStatus() == AsyncTask.Status.PENDING && ReqUtil.getInstance().isFacadeNotNull(mXmppFacade, this)) {
            mTask = mTask.execute(mXmppFacade);
        }
    }

    /**
     * Cancels a task still pending or running and then drops the reference in every case, so the
     * next startTask builds a new task.
     */
    public void stopTask() {
        Log.i(TAG, "stopTask-------mTask:" + mTask);
        if ((mTask != null) && (mTask.getStatus() != AsyncTask.Status.FINISHED)) {
            Log.i(TAG, "----------start mTask.cancel-----------");
            mTask.cancel(true);
        }
        mTask = null;
    }

    /**
     * Login task; on success starts HuaLiaoService and reports the online status.
     */
    private class MyTask extends LoginAsyncTask {
        MyTask() {
        }

        /**
         * A null or false result only clears the task; on success the service is started and
         * online status is reported.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            Log.i(TAG, "-------------->result:" + result);
            if (null != result && result) {

                startService(SERVICE_INTENT); // start HuaLiaoService
                try {
                    // reqOnline is sent only while the shared first-request flag is set; a
                    // RemoteException sets the flag back so a later successful login reports
                    // again.
                    if (ReqUtil.getInstance().isFacadeNotNull(mXmppFacade, OrderPhoneShellActivity.this)
                            && PGUtil.isFirstReqOnline && mXmppFacade.getGameAdapter() != null) {
                        mXmppFacade.getGameAdapter().reqOnline();
                        // 只在第一次登录时请求在线上报
                        PGUtil.isFirstReqOnline = false;
                    }
                    ReqUtil.getInstance().changeStatusUtil(mXmppFacade, OrderPhoneShellActivity.this);
                    mHandler.sendEmptyMessage(8);
                } catch (RemoteException e) {
                    PGUtil.showToast(OrderPhoneShellActivity.this, R.string.service_unavailable);
                    PGUtil.isFirstReqOnline = true;
                    e.printStackTrace();
                } finally {
                    // Clears the task whether the service calls succeed or throw.
                    stopTask();
                }
                return;
            }
            stopTask();
        }
    }

    /** The connection to HuaLiaoService */
    private class HuaLiaoServiceConnection implements ServiceConnection {

        public HuaLiaoServiceConnection() {
        }

        // Called when the connection with the service is established
        public void onServiceConnected(ComponentName className, IBinder service) {
            // Converts the binder into the facade and asks for the note's shell info; the answer
            // arrives in handleEvent as subtype 1.
            mXmppFacade = IXmppFacade.Stub.asInterface(service);
            try {
                if (ReqUtil.getInstance().isFacadeNotNull(mXmppFacade, OrderPhoneShellActivity.this)
                        && mXmppFacade.getGameAdapter() != null) {
                    mXmppFacade.getGameAdapter().reqPhoneShellInfo(noteid, jid);
                } else {
                    PGUtil.showToast(OrderPhoneShellActivity.this, R.string.service_unavailable);
                }
            } catch (RemoteException e) {
                PGUtil.showToast(OrderPhoneShellActivity.this, R.string.service_unavailable);
                e.printStackTrace();
            }
        }

        // Called when the connection with the service disconnects unexpectedly
        public void onServiceDisconnected(ComponentName className) {
            mXmppFacade = null;
            // The binding stays registered after an unexpected disconnect, so onDestroy still unbinds.
        }
    }

    /**
     * A status-change broadcast pushes the current status through the facade, and a reconnect
     * broadcast starts a new login task.
     */
    BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i(TAG, "action=" + action);
            if ("chang.system.action".equals(action)) {
                ReqUtil.getInstance().changeStatusUtil(mXmppFacade, OrderPhoneShellActivity.this);
            } else if ("HuaLiaoConnectionReconnect".equals(action)) {
                startTask();
            }
        }
    };

    /**
     * Handles taps in a list dialog for one type code (0 brands, 1 types) and dismisses the dialog
     * it was built with.
     */
    class MyItemClickListener implements AdapterView.OnItemClickListener {
        Dialog dialog;
        int type = 0;

        public MyItemClickListener(Dialog dialog) {
            this.dialog = dialog;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (type == 0) {
                // Positions inside beanList pick a known brand; the extra last row opens the
                // free-text dialog.
                if (position < beanList.size()) {
                    orderBrandContent.setText(beanList.get(position).getPhoneShellName());
                    currBrandNum = beanList.get(position).getPhoneShellNum();
                } else {
                    showEditDialog(R.string.brand_title);
                }
                // Clearing typeList on any brand pick forces the type list to be fetched again for
                // whichever brand is now selected.
                typeList.clear();
                dialog.dismiss();
            } else if (type == 1) {
                try {
                    // The type branch needs the facade even for the "others" row; without it the
                    // user only sees the unavailable toast.
                    if (ReqUtil.getInstance().isFacadeNotNull(mXmppFacade, OrderPhoneShellActivity.this)
                            && mXmppFacade.getGameAdapter() != null) {
                        if (position < typeList.size()) {
                            // Picking a type asks the server for the shell image of this brand
                            // number and type name; the reply is matched against these fields in
                            // subtype 6.
                            currTypeName = typeList.get(position);
                            orderTypeContent.setText(currTypeName);
                            setToastView();
                            mXmppFacade.getGameAdapter().reqPhoneTypeShell(currBrandNum, currTypeName);
                        } else {
                            showEditDialog(R.string.type_title);
                        }
                    } else {
                        PGUtil.showToast(OrderPhoneShellActivity.this, R.string.service_unavailable);
                    }
                } catch (RemoteException e) {
                    PGUtil.showToast(OrderPhoneShellActivity.this, R.string.service_unavailable);
                    e.printStackTrace();
                } finally {
                    // Closes the type dialog whether the request succeeded, failed or threw.
                    dialog.dismiss();
                }
            }
        }
    }

    /**
     * Feeds both list dialogs; every list gets one extra trailing row for "others", so 3 brands
     * give 4 rows with position 3 as the free-text entry.
     */
    class MyListAdapter extends BaseAdapter {
        LayoutInflater inflater;

        public MyListAdapter() {
            inflater = LayoutInflater.from(OrderPhoneShellActivity.this);
        }

        int type = 0;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public int getCount() {
            if (type == 0) {
                return beanList.size() + 1;
            } else if (type == 1) {
                return typeList.size() + 1;
            } else {
                return 1;
            }
        }

        @Override
        public Object getItem(int position) {
            if (type == 0) {
                if (beanList.size() <= position) {
                    // The "others" row has no backing element, so 0 is returned in its place.
                    return 0;
                } else {
                    return beanList.get(position);
                }
            } else if (type == 1) {
                if (typeList.size() <= position) {
                    return 0;
                } else {
                    return typeList.get(position);
                }
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated for every position; convertView is not reused.
            TextView tv = (TextView) inflater.inflate(R.layout.phone_list_item, null);
            if (type == 0) {
                if (position < beanList.size()) {
                    tv.setText(beanList.get(position).getPhoneShellName());
                } else {
                    tv.setText(R.string.others);
                }
            } else if (type == 1) {
                if (position < typeList.size()) {
                    tv.setText(typeList.get(position));
                } else {
                    tv.setText(R.string.others);
                }
            }
            return tv;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_btn:
                finish();
                break;
            case R.id.order_brand_content:
                // Tapping the brand field clears the chosen type because a new brand makes it
                // invalid.
                orderTypeContent.setText("");
                try {
                    if (ReqUtil.getInstance().isFacadeNotNull(mXmppFacade, this) && mXmppFacade.getGameAdapter() != null) {
                        PGUtil.showProgressDialog(OrderPhoneShellActivity.this, mHandler, R.string.loading_wait_toast);
                        // The brand field stays unclickable until the brand reply (message 2), a
                        // RemoteException here, or a JSON error in handleEvent re-enables it.
                        orderBrandContent.setClickable(false);
                        mXmppFacade.getGameAdapter().reqPhoneBrand(version);
                    } else {
                        PGUtil.showToast(OrderPhoneShellActivity.this, R.string.service_unavailable);
                    }
                } catch (RemoteException e) {
                    PGUtil.dismissProgressDialog();
                    PGUtil.showToast(OrderPhoneShellActivity.this, R.string.service_unavailable);
                    orderBrandContent.setClickable(true);
                    e.printStackTrace();
                }
                break;
            case R.id.order_type_content:
                // Types can be chosen only after a brand; an already loaded typeList is shown
                // through message 3 without a new request.
                if (!PGUtil.isStringNull(orderBrandContent.getText().toString())) {
                    if (null != typeList && !typeList.isEmpty()) {
                        mHandler.sendEmptyMessage(3);
                    } else {
                        try {
                            if (ReqUtil.getInstance().isFacadeNotNull(mXmppFacade, this) && mXmppFacade.getGameAdapter() != null) {
                                PGUtil.showProgressDialog(OrderPhoneShellActivity.this, mHandler, R.string.loading_wait_toast);
                                mXmppFacade.getGameAdapter().reqPhoneType(currBrandNum);
                            } else {
                                PGUtil.showToast(OrderPhoneShellActivity.this, R.string.service_unavailable);
                            }
                        } catch (RemoteException e) {
                            PGUtil.dismissProgressDialog();
                            PGUtil.showToast(OrderPhoneShellActivity.this, R.string.service_unavailable);
                            e.printStackTrace();
                        }
                    }
                } else {
                    PGUtil.showToast(OrderPhoneShellActivity.this, R.string.select_brand_first);
                }
                break;
            case R.id.order_buy_btn:
                String brandStr = orderBrandContent.getText().toString();
                String typeStr = orderTypeContent.getText().toString();
                // Both fields must be non-empty before the confirmation dialog opens; the dialog
                // checks them again on confirm.
                if (PGUtil.isStringNull(brandStr) || PGUtil.isStringNull(typeStr)) {
                    PGUtil.showToast(OrderPhoneShellActivity.this, R.string.brand_type_notnull);
                    return;
                } else {
                    showOrderSureDialog();
                }
                break;
            case R.id.order_list_btn:
                try {
                    if (ReqUtil.getInstance().isFacadeNotNull(mXmppFacade, this) && mXmppFacade.getGameAdapter() != null) {
                        // The reply arrives as subtype 5 and is shown through message 6.
                        mXmppFacade.getGameAdapter().reqQueryPhoneShell();
                    } else {
                        PGUtil.showToast(OrderPhoneShellActivity.this, R.string.service_unavailable);
                    }
                } catch (RemoteException e) {
                    PGUtil.showToast(OrderPhoneShellActivity.this, R.string.service_unavailable);
                    e.printStackTrace();
                }
                break;
            case R.id.order_contact_service:
                Intent intent = new Intent(OrderPhoneShellActivity.this, ContactServiceActivity.class);
                startActivity(intent);
                break;
            case R.id.confirm_button:
                if (!PGUtil.isStringNull(edit.getText().toString())) {
                    // The tag holds the title id set in showEditDialog; a match with the type
                    // title routes the text to the type field, anything else to the brand field.
                    if (R.string.type_title == Integer.parseInt(v.getTag().toString())) {
                        orderTypeContent.setText(edit.getText());
                        setToastView();
                    } else {
                        orderBrandContent.setText(edit.getText());
                    }
                } else {
                    PGUtil.showToast(OrderPhoneShellActivity.this, R.string.can_not_null);
                }
                // The edit dialog closes even when the input was empty and only the toast was
                // shown.
                mEditDialog.cancel();
                break;
            case R.id.cancel_button:
                mEditDialog.cancel();
                break;
            case R.id.toast_order_relative:
                Log.i(TAG, "-----------toast_order_relative-----------");
                try {
                    // Opens the shop page in a browser; the catch shows a toast when no app can
                    // handle the view intent.
                    Intent intent2 = new Intent("android.intent.action.VIEW");
                    Uri content_url = Uri.parse("http://shop.example");
                    intent2.setData(content_url);
                    startActivity(intent2);
                } catch (Exception e) {
                    PGUtil.showToast(OrderPhoneShellActivity.this, R.string.no_brower);
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Swaps backgrounds while a step button is pressed and released; returning false lets normal
     * click handling continue.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.toast_select_brand:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    orderBrandContent.setBackgroundResource(R.drawable.editbox_background_normal);
                    orderTypeContent.setBackgroundResource(R.drawable.editbox_background_normal);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    orderBrandContent.setBackgroundResource(android.R.drawable.editbox_background_normal);
                    orderTypeContent.setBackgroundResource(android.R.drawable.editbox_background_normal);
                }
                break;
            case R.id.toast_start_order:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    orderBuyBtn.setBackgroundResource(R.drawable.text_send1);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    orderBuyBtn.setBackgroundResource(R.drawable.text_send);
                }
                break;
        }
        return false;
    }

    /**
     * Shows a preview with the shell background and the chosen image, the brand and type and the
     * price; confirming sends the order, whose result comes back as subtype 4.
     */
    private void showOrderSureDialog() {

        try {
            mOrderSureDialog = new CommonDialog(this);
            LayoutInflater inflater = LayoutInflater.from(this);
            View contentView = inflater.inflate(R.layout.order_dialog, null);
            final ImageView order_pic_bg = (ImageView) contentView.findViewById(R.id.order_pic_bg1);
            final ImageView order_pic = (ImageView) contentView.findViewById(R.id.order_pic1);
            if (!PGUtil.isStringNull(phoneInfo.getUrl())) {
                order_pic_bg.setImageBitmap(AsyncImageLoader.getInstance().loadDrawable(phoneInfo.getUrl(), new AsyncImageLoader.ImageCallBack() {
                    @Override
                    public void imageLoad(Bitmap bitmap) {
                        order_pic_bg.setImageBitmap(bitmap);
                    }
                }));
            }
            if (!PGUtil.isStringNull(shellUrl)) {
                order_pic.setImageBitmap(AsyncImageLoader.getInstance().loadDrawable(shellUrl, new AsyncImageLoader.ImageCallBack() {
                    @Override
                    public void imageLoad(Bitmap bitmap) {
                        order_pic.setImageBitmap(bitmap);
                    }
                }));
            }
            TextView order_brand_title = (TextView) contentView.findViewById(R.id.order_brand_title);
            order_brand_title.setText(getString(R.string.order_dialog_title, orderBrandContent.getText().toString() + " " + orderTypeContent.getText().toString()));
            ((TextView) contentView.findViewById(R.id.order_price_content1)).setText(phoneInfo.getPrice());
            View confirmBtn = contentView.findViewById(R.id.confirm_button);
            View cancelBtn = contentView.findViewById(R.id.cancel_button);
            confirmBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String brandStr = orderBrandContent.getText().toString();
                    String typeStr = orderTypeContent.getText().toString();
                    // Rechecks the fields because they may have changed while the dialog was open.
                    if (PGUtil.isStringNull(brandStr) || PGUtil.isStringNull(typeStr)) {
                        PGUtil.showToast(OrderPhoneShellActivity.this, R.string.brand_type_notnull);
                        return;
                    } else {
                        try {
                            if (ReqUtil.getInstance().isFacadeNotNull(mXmppFacade, OrderPhoneShellActivity.this) && mXmppFacade.getGameAdapter() != null) {
                                if (phoneInfo != null) {
                                    currPhone = brandStr + "," + typeStr;
                                    // The price string is parsed here; a non-numeric price raises
                                    // NumberFormatException, which is caught below and reported as
                                    // a failed order.
                                    mXmppFacade.getGameAdapter().reqOrderPhoneShell(noteid, jid, currPhone, "暂无",
                                            Integer.parseInt(phoneInfo.getPrice()), shellUrl, phoneInfo.getUrl());
                                }
                            } else {
                                PGUtil.showToast(OrderPhoneShellActivity.this, R.string.service_unavailable);
                            }
                        } catch (RemoteException e) {
                            PGUtil.showToast(OrderPhoneShellActivity.this, R.string.service_unavailable);
                            e.printStackTrace();
                        } catch (NumberFormatException e) {
                            PGUtil.showToast(OrderPhoneShellActivity.this, R.string.order_failed);
                            e.printStackTrace();
                        }
                        // The dialog closes after any confirm attempt that passed the field check,
                        // whether or not the request went out.
                        mOrderSureDialog.cancel();
                    }
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mOrderSureDialog.cancel();
                }
            });
            mOrderSureDialog.setContentView(contentView);
            mOrderSureDialog.setCanceledOnTouchOutside(true);
            mOrderSureDialog.setCancelable(true);
            // Shows the dialog only when it is not already on screen; BadTokenException is caught
            // for when the activity window is gone.
            if (!mOrderSureDialog.isShowing()) {
                mOrderSureDialog.show();
            }

        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the second step (ordering) as current and puts "brand" and "type" on two lines of the
     * first step button.
     */
    private void setToastView() {
        brandBtn.setBackgroundResource(R.drawable.order_1_normal);
        String brand = orderBrandContent.getText().toString() + "\n" + orderTypeContent.getText().toString();
        brandBtn.setText(brand);
        brandBtn.setContentDescription(brand);
        orderBtn.setBackgroundResource(R.drawable.order_2_bright);
        orderBtn.setText(R.string.phone_order_title);
        confirmBtn.setBackgroundResource(R.drawable.order_3_normal);
    }

    /**
     * After an order succeeds the third step is highlighted and the second shows the returned
     * order number.
     */
    private void setToastViewWhenOrder(int count) {
        brandBtn.setBackgroundResource(R.drawable.order_1_normal);
        orderBtn.setBackgroundResource(R.drawable.order_2_normal);
        orderBtn.setText(getString(R.string.phone_order1_title, count));
        confirmBtn.setBackgroundResource(R.drawable.order_3_bright);
    }

    /**
     * Shell image URL from the latest matching subtype 6 reply; it stays null until one arrives,
     * and both the preview and the order request use it.
     */
    private String shellUrl;

    /**
     * Handles only event 1021 and branches on its "subtype"; each branch parses the JSON here and
     * hands results to mHandler instead of touching views.
     */
    @Override
    public void handleEvent(GameResponse arg1) {
        int event = arg1.event;
        JSONObject json = null;
        try {
            if (1021 == event) {
                json = arg1.jsonContent;
                int subType = json.getInt("subtype");
                Log.i(TAG, "------------>subType:" + subType);

                if (1 == subType) {// 查询手机壳信息
                    phoneInfo.setUrl(json.getString("url"));
                    phoneInfo.setAdurl(json.getString("adurl"));
                    phoneInfo.setPrice(json.getString("price"));
                    phoneInfo.setCtext(json.getString("ctext"));
                    // "num" is optional, so phoneInfo keeps its previous count when the field is
                    // absent.
                    if (json.has("num")) {
                        phoneInfo.setNum(json.getInt("num"));
                    }
                    Log.i(TAG, "------------>phoneInfo:" + phoneInfo.toString());
                    mHandler.sendEmptyMessage(1);

                } else if (2 == subType) {// 拿品牌
                    int v = json.getInt("version");
                    Log.i(TAG, "--------->version:" + version + ",v:" + v);
                    // The list is replaced only for a newer version: cached 3 and server 4
                    // replaces the list and saves 4, while server 3 keeps the cache; the version
                    // is saved even if no list came with it.
                    if (v > version) {
                        version = v;
                        HuabaApplication.mSettings.edit().putInt("brand_version", version).commit();
                        if (json.has("relist")) {

                            JSONArray list = json.getJSONArray("relist");

                            if (null != list && list.length() > 0) {
                                ArrayList<PhoneShellBean> brandList = new ArrayList<PhoneShellBean>();
                                for (int i = 0; i < list.length(); i++) {
                                    PhoneShellBean bean = new PhoneShellBean();
                                    JSONObject brandObj = list.getJSONObject(i);
                                    bean.setPhoneShellName(brandObj.getString("phone"));
                                    bean.setPhoneShellNum(brandObj.getInt("num"));
                                    brandList.add(bean);
                                }
                                beanList = brandList;
                                DBAdapter.getInstance(this).insertPhoneShell(brandList);
                            }
                        }
                    }
                    // Message 2 is sent whether or not the list changed, so the brand dialog opens
                    // with cached or fresh data.
                    mHandler.sendEmptyMessage(2);

                } else if (3 == subType) {// 拿机型类别
                    int n = json.getInt("num");
                    // Replies for a brand other than the current one are dropped, and an empty
                    // list sends no message.
                    if (currBrandNum == n && json.has("relist")) {
                        JSONArray list = json.getJSONArray("relist");
                        if (null != list && list.length() > 0) {
                            ArrayList<String> catalogueList = new ArrayList<String>();
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject catalogueObj = list.getJSONObject(i);
                                catalogueList.add(catalogueObj.getString("type"));
                            }
                            typeList = catalogueList;
                            mHandler.sendEmptyMessage(3);
                        }
                    }

                } else if (4 == subType) {// 下单结果
                    // Missing fields become resultcode 2 and order number -1, which handler case 5
                    // treats as failure.
                    int resultcode = json.has("resultcode") ? json.getInt("resultcode") : 2;
                    int hborders = json.has("hborders") ? json.getInt("hborders") : -1;
                    Message msgm = Message.obtain();
                    msgm.what = 5;
                    msgm.arg1 = resultcode;
                    msgm.arg2 = hborders;
                    mHandler.sendMessage(msgm);

                } else if (5 == subType) {// 手机壳的订单查询
                    if (json.has("relist")) {

                        JSONArray list = json.getJSONArray("relist");

                        // Only a non-empty history is shown; an empty or missing "relist" sends no
                        // message.
                        if (null != list && list.length() > 0) {
                            ArrayList<PhoneShellOrderBean> shellOrderlist = new ArrayList<PhoneShellOrderBean>();
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject orderObj = list.getJSONObject(i);
                                PhoneShellOrderBean bean = new PhoneShellOrderBean();
                                bean.setNoteid(orderObj.getInt("noteid"));
                                bean.setHborders(orderObj.getInt("hborders"));
                                bean.setCtext(orderObj.getString("ctext"));
                                bean.setRemark(orderObj.getString("remark"));
                                bean.setStatus(orderObj.getString("status"));
                                bean.setPrice(orderObj.getInt("price"));
                                if (orderObj.has("url")) {
                                    bean.setUrl(orderObj.getString("url"));
                                }
                                if (orderObj.has("phoneurl")) {
                                    bean.setShellUrl(orderObj.getString("phoneurl"));
                                }
                                shellOrderlist.add(bean);
                            }
                            Message msgm = Message.obtain();
                            msgm.what = 6;
                            msgm.obj = shellOrderlist;
                            mHandler.sendMessage(msgm);
                        }
                    }
                } else if (6 == subType) {// 系统给出固定图
                    int n = json.getInt("num");
                    String type = json.getString("type");
                    // Ignores an image for a brand or type no longer selected; a reply without
                    // "url" keeps the previous shellUrl but still refreshes the view.
                    if (n == currBrandNum && currTypeName.equals(type)) {
                        if (json.has("url")) {
                            shellUrl = json.getString("url");
                        }
                        mHandler.sendEmptyMessage(4);
                    }
                }
            }
        } catch (JSONException e) {
            // Re-enables the brand field so a failed parse does not leave it unclickable.
            orderBrandContent.setClickable(true);
            e.printStackTrace();
        }

    }
}

/*
 * Shows the sale detail page of one store tool and drives its purchase. The intent extras seed the
 * id, type, name and cover image, then initData asks the server for the sale info, and public
 * methods such as addToolContent, addNoteImage and showPublishedNotes fill the page from loaded
 * data. Buying may first show a reminder for special cb types, then asks the server whether the
 * tool is already owned. The payment dialog reports the chosen method to onPayTool, which opens
 * the payment screen and registers a local receiver; a matching pay broadcast posts an index event
 * and shows a success dialog. mToolCbType, taken from the first package entry, picks the labels,
 * the reminder and the posted index.
 */
package com.lanberix.huabar.new_version.main.draw.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.apply.EventBusHelper;
import app.apply.IndexHolder;
import app.net.request.ApiClient;
import app.brush.callback.SellingNoteClickListener;
import app.brush.callback.NoteDetailClickListener;
import app.brush.callback.ToolDetailResultCallback;
import app.brush.callback.BuyCustomBrushResultCallback;
import app.brush.callback.CheckSaleDialogListener;
import app.brush.callback.EmptyToolDialogListener;
import app.vip.VipCardCache;
import app.util.ImageUtils;
import app.util.AppLogger;
import app.util.UiUtils;
import app.util.AppUtils;
import app.util2.AppHelper;
import app.draft.convert.DraftConverter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.http.model.CustomBrushObj;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.main.draw.adapter.ToolDetailPublishedNotesAdapter;
import com.lanberix.huabar.new_version.model.StoreTypedTool;
import com.lanberix.huabar.new_version.payment.HBPaymentActivity;
import com.lanberix.huabar.new_version.store.ToolsStoreActivity;
import com.lanberix.huabar.new_version.view.dialog3.OperationRemindDialog;
import com.lanberix.huabar.new_version.view.dialog3.ToolStorePaymentDialog;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.LinearSpaceDecorationHorizontal;
import com.lanberix.huabar.ui.PersonalInfoActivity;
import com.taobao.accs.base.BaseReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * 画笔售卖详情
 */
public class ToolsSellingDetailActivity extends SubBaseActivity implements ToolStorePaymentDialog.IPaymentCallback {
    /**
     * Extra keys read in initView; a caller starting this activity puts the tool id, type, name
     * and cover url under them.
     */
    public static final String KEY_TOOL_ID = "toolId";
    public static final String KEY_TOOL_TYPE = "toolType";
    public static final String KEY_TOOL_NAME = "toolName";
    public static final String KEY_TOOL_PICURL = "toolPicUrl";
    /**
     * The empty defaults are overwritten in initView by getStringExtra, which yields null for an
     * extra that was not supplied.
     */
    public String toolId = "";
    public String toolType = "";
    public String toolName = "";
    public TextView mTvToolDetailsTitle;
    public SimpleDraweeView mIvToolFace;
    public TextView mTvToolId;
    public TextView mTvToolName;
    public TextView mTvToolCategoryName;
    public TextView mTvToolPrice;
    public TextView mTvToolDealCount;
    public TextView mTvToolDescription;
    public SimpleDraweeView mIvAuthorAvatar;
    public TextView mTvAuthorId;
    public TextView mTvFunctionEntrance;
    public SimpleDraweeView mImageFuncEntrance;
    public TextView mTvToolIconTitle;
    public TextView mTvToolNameTitle;
    public TextView mTvToolTypeTitle;
    public TextView mTvPackageContent;
    public LinearLayout mRootToolContent;
    public TextView mTvToolRelatedNote;
    public LinearLayout mRootRelatedNote;
    public EditText mEtFriendId;
    public TextView mTvUserStore;
    public View mTvBuyTool;
    public View mRootPublishedNote;
    public RecyclerView mRecyclerPublishedNote;

    /**
     * onPayTool reads the price from it without a null check, so it must be set before a payment
     * callback arrives; the success message and the payment dialog also read it.
     */
    public StoreTypedTool mTypedTool;
    public ToolStorePaymentDialog paymentDialog;
    public String mAuthorJid;

    /**
     * Stays -1 until setPageContent handles the first package entry; the buy reminder check and
     * the event index posted by the pay receiver both read it.
     */
    public int mToolCbType = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tools_selling_details);
        // initView must run before initData so that the view fields and paymentDialog exist before
        // any loaded data is applied to them.
        initView();
        initData();
    }

    @Override
    public void initView() {
        toolId = getIntent().getStringExtra(KEY_TOOL_ID);
        toolType = getIntent().getStringExtra(KEY_TOOL_TYPE);
        toolName = getIntent().getStringExtra(KEY_TOOL_NAME);
        String toolPicUrl = getIntent().getStringExtra(KEY_TOOL_PICURL);
        UiUtils.setupTopBarWithTitle(this, R.drawable.new_back, toolName, -1, this);
        mIvToolFace = (SimpleDraweeView) findView(R.id.iv_tool_face);
        ViewGroup.LayoutParams layoutParams = mIvToolFace.getLayoutParams();
        // Making the height equal to the screen width makes the cover square when the view spans
        // the screen; the params object is changed in place before the first layout pass.
        layoutParams.height = UiUtils.getScreenWidth();
        if (toolPicUrl != null) {
            mIvToolFace.setImageURI(toolPicUrl);
        }
        mTvToolId = (TextView) findView(R.id.tv_tool_id);
        // Provisional id label; setPageContent later replaces it with a type-specific formatted
        // label.
        mTvToolId.setText("笔刷编号："+toolId);
        mTvToolName = (TextView) findView(R.id.tv_tool_name);
        mTvToolName.setText(toolName);
        mTvToolCategoryName = (TextView) findView(R.id.tv_tool_category_name);
        mTvToolPrice = (TextView) findView(R.id.tv_tool_price);
        mTvToolDealCount = (TextView) findView(R.id.tv_deal_count);
        mTvToolDescription = (TextView) findView(R.id.tv_tool_description);
        mIvAuthorAvatar = (SimpleDraweeView) findView(R.id.iv_author_avatar);
        mIvAuthorAvatar.setOnClickListener(this);
        mTvAuthorId = (TextView) findView(R.id.tv_author_id);
        mTvFunctionEntrance = (TextView) findView(R.id.tv_function_entrance);
        mImageFuncEntrance = (SimpleDraweeView) findView(R.id.iv_function_entrance);
        mTvToolIconTitle= (TextView) findView(R.id.tv_tool_icon_title);
        mTvToolNameTitle= (TextView) findView(R.id.tv_tool_name_title);
        mTvToolTypeTitle= (TextView) findView(R.id.tv_tool_type_title);
        mTvToolDetailsTitle= (TextView) findView(R.id.tv_tool_details_title);
        mTvPackageContent = (TextView) findView(R.id.tv_package_content);
        mRootToolContent = (LinearLayout) findView(R.id.root_package_content);
        mTvToolRelatedNote = (TextView) findView(R.id.tv_tool_related_note);
        mRootRelatedNote = (LinearLayout) findView(R.id.root_related_note);
        mEtFriendId = (EditText) findView(R.id.et_friend_id);
        mTvUserStore = (TextView) findView(R.id.tv_user_store);
        mTvUserStore.setOnClickListener(this);
        mTvBuyTool = findView(R.id.tv_buy_tool);
        mTvBuyTool.setOnClickListener(this);
        // The related-note count shown here is fixed at 1.
        mTvToolRelatedNote.setText(UiUtils.getFormattedString(R.string.related_note_count_, new Object[]{1}));
        mRootPublishedNote = findView(R.id.root_published_note);
        mRecyclerPublishedNote = (RecyclerView) findView(R.id.recycler_published_note);
        paymentDialog = new ToolStorePaymentDialog(this);
    }

    /**
     * Called only for the first entry of the package list, so that entry decides the labels of the
     * whole page; a null entry leaves every view unchanged and mToolCbType at its previous value.
     */
    private void setPageContent(CustomBrushObj mCustomBrushObj) {
        if (mCustomBrushObj == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = mImageFuncEntrance.getLayoutParams();
        layoutParams.width = UiUtils.getScreenWidth() - UiUtils.dpToPx(20)*2;
        // Width is the screen width minus 20dp on each side, height keeps a 335:186 ratio. At
        // 1080px and 3x density: width 1080 - 120 = 960, height 960*186/335 = 533 after integer
        // division; multiplying before dividing avoids truncating 186/335 to 0.
        layoutParams.height = layoutParams.width * 186/335;
        mImageFuncEntrance.setLayoutParams(layoutParams);
        mToolCbType = mCustomBrushObj.getCbtype();

        // Cb types 6 and 7 get model labels, 5 gets texture labels, and every other value,
        // including -1 and 1 to 4, falls to the paint labels.
        if (mToolCbType == 6 || mToolCbType == 7) {
            mTvToolId.setText(UiUtils.getFormattedString(R.string.model_id_, new Object[]{toolId}));
            mTvToolCategoryName.setText(R.string.body_model);
            mTvFunctionEntrance.setText(R.string.body_model_entrance);
            ImageUtils.setDraweeUri(mImageFuncEntrance, "http://cdn.example/activities/updatelog/helpimg/rukoumoxing.png");
            mTvToolIconTitle.setText(R.string.model_icon);
            mTvToolNameTitle.setText(R.string.model_name);
            mTvToolTypeTitle.setText(R.string.category);
            mTvToolDetailsTitle.setText(R.string.model_information);
        } else if (mToolCbType == 5) {
            mTvToolId.setText(UiUtils.getFormattedString(R.string.texture_id_, new Object[]{toolId}));
            mTvToolCategoryName.setText(R.string.type_texture);
            mTvFunctionEntrance.setText(R.string.texture_entrance);
            ImageUtils.setDraweeUri(mImageFuncEntrance, "http://cdn.example/activities/updatelog/helpimg/rukouwenli.png");
            mTvToolIconTitle.setText(R.string.tools_texture_icon);
            mTvToolNameTitle.setText(R.string.tools_texture_name);
            mTvToolTypeTitle.setText(R.string.category);
            mTvToolDetailsTitle.setText(R.string.paint_dot_image_info);
        } else {
            mTvToolId.setText(UiUtils.getFormattedString(R.string.paint_id_, new Object[]{toolId}));
            mTvToolCategoryName.setText(R.string.paint_group);
            mTvFunctionEntrance.setText(R.string.paint_entrance);
            ImageUtils.setDraweeUri(mImageFuncEntrance, "http://cdn.example/activities/updatelog/helpimg/rukoubishua.png");
            mTvToolIconTitle.setText(R.string.paint_icon);
            mTvToolNameTitle.setText(R.string.tools_paint_name);
            mTvToolTypeTitle.setText(R.string.category);
            mTvToolDetailsTitle.setText(R.string.paint_dot_image_info);
        }

    }

    private void initData() {
        getSaleCBInfo(toolId, toolType);
    }

    /**
     * Sends reqtype getsalecbinfo with the user's jid, the sale id and sale type; the response
     * goes to a ToolDetailResultCallback that holds this activity.
     */
    private void getSaleCBInfo(String toolId, String toolType) {
        AppLogger.logDebug("testzh ", "in  getSaleCBInfo! ");
        ParamMap params = ParamMap.create().add("jid", AppHelper.getJid()).add("reqtype", "getsalecbinfo")
                .add("salecbid", toolId).add("saletype", toolType);
        ApiClient.getInstance().loadCustomBrush(new ToolDetailResultCallback(this), params);
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Labels each package row by its cb type; 6, 7 and any unknown code fall back to the same
     * label as type 1.
     */
    private String getCategoryNameByCBType(int type) {
        switch (type) {
            case 1:
                return "画笔";
            case 2://素材
                return "素材";
            case 3:
                return "背景";
            case 4:
                return "水印";
            case 5:
                return "纹理";
            default:
                return"画笔";

        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onActivityDestroy() {
        // Unregisters only if a receiver was created by registerReceiver, then clears the field so
        // a repeated destroy call does not unregister twice.
        if (mReceiver != null) {
            AppUtils.unregisterLocalReceiver(mReceiver);
        }
        mReceiver = null;
    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityStop() {

    }

    public final void showPaymentDialog(String payType) {
        // This activity is passed as the IPaymentCallback, so the method chosen in the dialog
        // comes back through onPayTool.
        paymentDialog.show(mTypedTool, payType, ToolsSellingDetailActivity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                break;
            // Both the crown and the avatar open the author's profile; mAuthorJid is whatever has
            // been set when the click happens and may still be null.
            case R.id.image_vip_crown: // 作者头像（皇冠）
            case R.id.iv_author_avatar: // 作者头像
                Intent intent = new Intent(this, PersonalInfoActivity.class);
                intent.putExtra("jid", mAuthorJid);
                startActivity(intent);
                break;
            case R.id.tv_buy_tool: // 立即购买
                String invCode;
                // An empty input is sent as an empty invite code rather than null.
                if (!TextUtils.isEmpty(mEtFriendId.getText())) {
                    invCode = mEtFriendId.getText().toString();
                } else {
                    invCode = "";
                }
                // When the reminder is shown, the ownership check is left to
                // CheckSaleDialogListener, which receives the same id and invite code.
                if (showBodyModelVipLimitRemind(toolId, invCode)) {
                    return;
                }
                checkIfHadSaleCB(toolId, invCode);
                break;
            case R.id.tv_user_store: // 更多笔刷
                // Opens the store with type 1 for the author, reusing the nickname text already
                // shown on this page.
                HIntent.create(this, ToolsStoreActivity.class).putExtra("type", 1).putExtra("jid", mAuthorJid)
                        .putExtra("user_nickname", mTvAuthorId.getText().toString()).start();
                break;
        }
    }

    public final void checkIfHadSaleCB(String toolId, String inviteCode) {
        // Sends reqtype ifhadsalecb; the invite code is also handed to
        // BuyCustomBrushResultCallback so it is available when the response is handled.
        ParamMap params = ParamMap.create().add("jid", AppHelper.getJid()).add("reqtype", "ifhadsalecb")
                .add("salecbid", toolId).add("invcode", inviteCode);
        ApiClient.getInstance().loadCustomBrushOption(new BuyCustomBrushResultCallback(this, inviteCode), params);
    }

    /**
     * Each note image spans the container's measured width, so this needs the container to be laid
     * out already; height is width divided by the aspect ratio, e.g. width 900 and ratio 1.5 gives
     * 600, and a ratio of zero or less is treated as 1, giving a square.
     */
    public final void addNoteImage(ArrayList<Note> noteList) {
        int margin = UiUtils.dpToPx(10);
        int totalWidth = mRootRelatedNote.getMeasuredWidth();
        for (int i = 0; i < noteList.size(); i++) {
            final Note note = noteList.get(i);
            SimpleDraweeView imageView = new SimpleDraweeView(getApplicationContext());
            float proportion = 1;
            ImageUtils.setDraweeUri(imageView, note.getNailPath());
            // The note is kept as the view's tag, and a NoteDetailClickListener for it is attached
            // below.
            imageView.setTag(note);
            if (note.getAspectratio() > 0) {
                proportion = note.getAspectratio();
            }
            LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(totalWidth, (int) (totalWidth / proportion));
            para.topMargin = margin;
            mRootRelatedNote.addView(imageView, para);
            imageView.setOnClickListener(new NoteDetailClickListener(this, note));
        }
    }

    /**
     * Returns true when a reminder dialog was shown, which stops the buy click. Only types
     * accepted by DraftConverter.isSpecialType are checked: a non-empty invite code always
     * reminds, an empty code reminds only when no VIP is owned, and an empty code with VIP owned
     * goes straight to the check.
     */
    private boolean showBodyModelVipLimitRemind(String toolId, String inviteCode) {
        // 人体模型：填写了邀请码，或未填写且未开通会员时，先弹窗提示
        boolean needShowRemind = false;
        if (DraftConverter.isSpecialType(mToolCbType)) {
            boolean isMonthCardUser = !TextUtils.isEmpty(inviteCode);
            boolean isNormalUser = TextUtils.isEmpty(inviteCode) && !VipCardCache.getInstance().hasOwnedVip();
            needShowRemind = isMonthCardUser || isNormalUser;
        }
        if (needShowRemind) {
            OperationRemindDialog.RemindBuilder remindBuilder = new OperationRemindDialog.RemindBuilder();
            remindBuilder.setContext(this);
            remindBuilder.setMessage(UiUtils.getString2(R.string.body_model_payment_remind));
            remindBuilder.setConfirmText(UiUtils.getString2(R.string.i_already_know));
            remindBuilder.setListener(new CheckSaleDialogListener(this, toolId, inviteCode));
            remindBuilder.show();
            return true;
        }
        return false;
    }

    /**
     * A null or empty list hides the whole package section.
     */
    public final void addToolContent(List<CustomBrushObj> packageInfoList) {
        if (AppUtils.isCollectionEmpty(packageInfoList)) {
            mRootToolContent.setVisibility(View.GONE);
            return;
        }
        // Child 0 is kept and the rows after it are removed, so calling this again replaces rows
        // instead of adding more; with 4 children, removeViews(1, 3) leaves only the first.
        if (mRootToolContent.getChildCount() > 1) {
            mRootToolContent.removeViews(1, mRootToolContent.getChildCount() - 1);
        }
        for (int i = 0; i < packageInfoList.size(); i++) {
            CustomBrushObj customBrushObj = packageInfoList.get(i);
            // The first entry drives the page labels before its own row is added.
            if (i == 0) {
                setPageContent(customBrushObj);
            }
            View dataView = createContentItem(customBrushObj);
            if (null != dataView) {
                mRootToolContent.addView(dataView);
            }
        }
    }

    private View createContentItem(CustomBrushObj customBrush) {
        View view = UiUtils.inflateLayout(this, R.layout.layout_tool_content_item);
            // Views are looked up inside the inflated row, not in the activity layout, since every
            // row reuses the same ids.
            SimpleDraweeView ivToolFace = (SimpleDraweeView) findView(R.id.iv_tool_face, view);
            TextView tvToolName = (TextView) findView(R.id.tv_tool_name, view);
            TextView tvToolCategory = (TextView) findView(R.id.tv_tool_category, view);
            TextView tvToolPoint = (TextView) findView(R.id.tv_tool_point_graph, view);
            ImageUtils.setDraweeUri(ivToolFace, customBrush.getIconurl());
            tvToolName.setText(customBrush.getCbname());
            tvToolCategory.setText(getCategoryNameByCBType(customBrush.getCbtype()));
            // The point-graph field shows the entry's picsize value.
            tvToolPoint.setText(customBrush.getPicsize());
        return view;
    }

    public final void showPublishedNotes(List<Note> publishedNotes) {
        // The list may be delivered after the activity is destroyed, so the views are left alone
        // in that case.
        if (isDestroyed()) {
            return;
        }
        if (AppUtils.isCollectionEmpty(publishedNotes)) {
            mRootPublishedNote.setVisibility(View.GONE);
        } else {
            mRootPublishedNote.setVisibility(View.VISIBLE);
            mRecyclerPublishedNote.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
            LinearSpaceDecorationHorizontal decorationHorizontal = new LinearSpaceDecorationHorizontal();
            int space = UiUtils.dpToPx(6);
            // Adds 6dp of space on the left and right of each note card in the horizontal list.
            decorationHorizontal.setOffset(space, 0, space, 0);
            mRecyclerPublishedNote.addItemDecoration(decorationHorizontal);
            ToolDetailPublishedNotesAdapter adapter = new ToolDetailPublishedNotesAdapter(this, publishedNotes);
            adapter.setOnClickListener(new SellingNoteClickListener(this));
            mRecyclerPublishedNote.setAdapter(adapter);
        }
    }

    public BroadcastReceiver mReceiver;

    /**
     * Does nothing while finishing; the receiver is created and registered only once, so repeated
     * purchases in one session reuse it.
     */
    private void registerReceiver() {
        if (isFinishing()) {
            return;
        }
        if (mReceiver == null) {
            mReceiver = new BaseReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if ("com.haowanlab.huabar.PAY".equals(action)) {
                        // A missing subType reads as 0, so only broadcasts that carry 16, the
                        // subType startToPay sends, trigger the success path.
                        int subType = intent.getIntExtra("subType", 0);
                        if (16 == subType) {
                            IndexHolder i = new IndexHolder();
                            // The event index is mapped from mToolCbType, so it reflects the first
                            // package entry shown on the page.
                            i.setIndex(DraftConverter.mapNoteType(mToolCbType));
                            EventBusHelper.post(i);
                            showBuyToolSuccessDialog();
                        }
                    }
                }
            };
            IntentFilter filterGiveGift = new IntentFilter("com.haowanlab.huabar.PAY");
            AppUtils.registerLocalReceiver(mReceiver, filterGiveGift);
        }
    }

    private void showBuyToolSuccessDialog() {
        if (isFinishing()) {
            return;
        }
        OperationRemindDialog.RemindBuilder remindBuilder = new OperationRemindDialog.RemindBuilder();
        remindBuilder.setContext(this);
        remindBuilder.setMessage(getRemindContent(mTypedTool));
        // Passing null for the cancel text leaves only the confirm action.
        remindBuilder.setCancelText(null);
        remindBuilder.setConfirmText(UiUtils.getString2(R.string.i_already_know));
        remindBuilder.setListener(new EmptyToolDialogListener(this));
        remindBuilder.show();
    }

    /**
     * Returns null when the tool or its package list is missing, leaving the dialog without a
     * message. Any entry with cb type 5 switches to the texture message.
     */
    private CharSequence getRemindContent(StoreTypedTool mTypedTool) {
        if (mTypedTool == null) {
            return null;
        }
        List<CustomBrushObj> cbinfolist = mTypedTool.getCbinfolist();
        if (AppUtils.isCollectionEmpty(cbinfolist)) {
            return null;
        }
        CharSequence ret;
        boolean hasTexture = false;
        for (CustomBrushObj customBrushObj :cbinfolist) {
            if (customBrushObj != null && customBrushObj.getCbtype() == 5) {
                hasTexture = true;
                break;
            }
        }
        if (!hasTexture) {
            ret = UiUtils.getFormattedString(R.string.buy_paint_succeed_tip_, new Object[]{toolName});
        } else {
            SpannableStringBuilder ssb = new SpannableStringBuilder(UiUtils.getFormattedString(R.string.buy_texture_succeed_tip_, new Object[]{toolName}));
            SpannableString start = new SpannableString(UiUtils.getString2(R.string.buy_texture_succeed_tip_start));
            SpannableString end = new SpannableString(UiUtils.getString2(R.string.buy_texture_succeed_tip_end));
            // The texture message is built as: formatted tip, two line breaks, the start text,
            // then the end text; index marks where the end text begins.
            ssb.append("\r\n").append("\r\n");
            ssb.append(start);
            int index = ssb.length();
            ssb.append(end);

            Drawable drawable = UiUtils.getSkinDrawable(R.drawable.icon_texture_entrance2);
            if (null != drawable) {
                int iconSize = UiUtils.dpToPx(25);
                drawable.setBounds(0, 0, iconSize, iconSize);
                ImageSpan img = new ImageSpan(drawable);
                // The 25dp icon replaces the first character of the end text, e.g. if the builder
                // is 40 chars long before the end text, chars 40 to 41 show the icon; this needs a
                // non-empty end text.
                ssb.setSpan(img, index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            ret = ssb;
        }
        return ret;
    }

    /**
     * Type and subType 16 match the subType the pay receiver waits for, and the price is passed as
     * a string in "coin".
     */
    private void startToPay(String invCode, String botKey, int price) {
        HIntent intent = HIntent.create(this, HBPaymentActivity.class)
                .putExtra("type", 16)
                .putExtra("have_pay_password", true)
                .putExtra("coin", String.valueOf(price))
                .putExtra("eventId", "note_reward_result")
                .putExtra("result", "key");
        intent.putExtra("subType", 16)
                .putExtra("key", invCode)
                .putExtra("key_invcode", botKey)
                .putExtra("key_salecbname", toolName);
        startActivity(intent);
        // The receiver is registered after the payment screen starts, so the pay broadcast is
        // caught when the result is sent.
        registerReceiver();
    }

    @Override
    public void onPayTool(int payMethod, String invCode, String botKey) {
        AppLogger.logDebug("testzh", "in onPayTool! payMethod is: "+payMethod);
        // Only payMethod 4 starts a payment here; every other value is ignored.
        switch (payMethod) {
            case 4: // 花瓣币余额购买
                startToPay(invCode, botKey, mTypedTool.getPrice());
                break;
            default:
                break;
        }
    }
}

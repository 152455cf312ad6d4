/*
 * Drives a form for creating a painting room, where the user sets name, room type, public or
 * question-protected entry, capacity, canvas style, base map, cover and announcement, while a
 * preview card is redrawn by refreshRoomItemContent after each change. initView wires the views,
 * the radio listener and both horizontal lists, and initData asks CreatePaintingRoomModel for the
 * first page of base maps and of used covers, whose results come back through the callback methods
 * and are posted to the UI thread. The chosen cover is held only in mIvItemCover's tag, as a
 * server cover object, a local clipped file path or null. createPaintingRoom validates the form
 * and then either builds the room at once or first uploads local images and continues in
 * onLocalImageUploadResult. Both paths end in requestCreatePaintingRoom, and onActivityDestroy
 * detaches every helper that points back to the activity.
 */
package com.lanberix.huabar.new_version.main.draw.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import app.main.privilege.UserPrivilegeHelper;
import app.file.FileUtils;
import app.module.main.core.account.UserJidHelper;
import app.module.main.core.feature.draw.room.CreateRoomFailedRunnable;
import app.module.main.core.feature.draw.room.CreateRoomSucceedRunnable;
import app.module.main.core.feature.draw.room.LoadBaseMapRunnable;
import app.module.main.core.feature.draw.room.LoadUsedCardPicRunnable;
import app.module.main.core.feature.draw.room.LocalUploadCallback;
import app.module.main.core.feature.draw.room.VipRemindCallback;
import app.module.main.core.feature.vip.VipPrivilegeManager;
import core.shared.app.ui.utils.ImageLoadHelper;
import core.shared.app.ui.utils.ObjectCheckHelper;
import app.module.main.core.util.SharedPrefsHelper;
import com.lanberix.huabar.new_version.utils.GeneralUtils;
import com.lanberix.huabar.new_version.utils.ResourceHelper;
import app.module.main.service.clock.TimeHelper;
import lib.app.main.utils.FileNameUtils;
import app.module.main.tools.FilePathHelper;
import common.base.app.text.StringFilter;
import core.shared.canvas.room.helper.RoomTypeHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.file.QnUploadManager;
import com.lanberix.huabar.http.model.CreatePaintingRoomResult;
import com.lanberix.huabar.new_version.base.BaseActivity;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.interfaces.IDetachable;
import com.lanberix.huabar.new_version.main.draw.adapter.PaintingRoomBaseMapAdapter;
import com.lanberix.huabar.new_version.main.draw.adapter.PaintingRoomUsedCoverAdapter;
import com.lanberix.huabar.new_version.main.draw.model.CreatePaintingRoomModel;
import com.lanberix.huabar.new_version.main.vip.activity.VipTradingActivity;
import com.lanberix.huabar.new_version.model.PaintingBaseMap;
import com.lanberix.huabar.new_version.model.PaintingRoom;
import com.lanberix.huabar.new_version.model.PaintingRoomUsedCover;
import com.lanberix.huabar.new_version.view.dialog3.GroupPaintingVipRemindDialog;
import com.lanberix.huabar.new_version.view.pops.ListPopupWindow;
import com.lanberix.huabar.new_version.view.pops.adapters.BaseListAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.MultiItemTypeAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.ScrollStateChangedListenerImpl;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.SpaceDecorationHorizontal;
import com.lanberix.huabar.view.HuabarFlowLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 创建画吧
 */
public class CreatePaintingRoomActivity extends BaseActivity implements ViewTreeObserver.OnGlobalLayoutListener,
        MultiItemTypeAdapter.OnItemClickListener, CreatePaintingRoomModel.CreatePaintingRoomCallback {

    public TextView mTvCreateRoom;                             //提交创建
    public EditText mEtRoomName, mEtBattleTime;                //画吧名称、对战时长
    public EditText mEtPassportQuestion, mEtPassportAnswer;    //设置进入画吧的问题、答案
    public TextView mTvRoomCapacity, mTvRoomSecretTitle;       //画吧人数限制、加密画吧提示
    public SimpleDraweeView mIvItemCover;                      //选择的画吧封面
    public RadioButton mRbCanvasStyle1, mRbCanvasStyle2, mRbCanvasStyle3, mRbCanvasStyle4;         //选择画布类型
    public RadioButton mRbRoomTypeFreedom, mRbRoomTypeBattle, mRbRoomTypeLive;  //设置画吧类型：自由、对战
    public RadioButton mRbRoomPublic, mRbRoomSecret;                           //设置画吧是否需要密码
    public EditText mEtRoomAnnouncement;       //画吧描述、对战规则
    //预览图
    public SimpleDraweeView mTvPreviewOwnerAvatar;
    public TextView mTvPreviewOwnerName;
    public TextView mTvPreviewRoomName, mTvPreviewRoomType;     //画吧名称、类型、人数
    public TextView mTvPreviewRoomCapacity;
    public View mIvPreviewRoomInvisible;        //是否隐藏
    public ImageView mIvPreviewRoomPrivate;        //是否加密
    public ImageView mIvPreviewCanvasType;         //画布类型
    //可复用的视图
    public View mRootCanvasStyle1, mRootSetPassport;
    public View mRootBattleTime, mTvBattleTimeRemind;

    /**
     * Request codes for the picker and clip activities, matched in onActivityResult: 11 and 12 are
     * the base-map pick and clip, 13 and 14 the cover pick and clip.
     */
    public final int REQUEST_CODE_IMPORT_PNG = 11;
    public final int REQUEST_CODE_CLIP_IMAGE = 12;
    public final int REQUEST_CODE_IMPORT_COVER = 13;
    public final int REQUEST_CODE_CLIP_COVER = 14;
    /**
     * Position in mBaseMapList of the upload slot; onClipBaseMapResult writes each clipped
     * base-map path into this entry, so a second clip overwrites the first.
     */
    public final int HOLDER_ITEM_INDEX = 0;
    //按钮目标宽度
    public final int BUTTON_UI_WIDTH = ResourceHelper.dp2px(335);
    //创建直播画吧时候，画吧人数上限
    public final int LIVE_ROOM_CAPACITY = 1;
    //创建画吧时候人数最低限制
    public final int MIN_ROOM_CAPACITY = 2;
    /**
     * Example: on a 1080 px screen, 1080 * 0.8933333 rounds to 965, and with dp2px scaling by 3
     * the 335 dp cap is 1005, so the button gets 965 px.
     */
    public final float BUTTON_UI_WIDTH_RATIO = 0.8933333F;

    public RecyclerView mBaseMapRecyclerView, mUsedCoverRecyclerView;
    public PaintingRoomBaseMapAdapter mBaseMapAdapter;
    public PaintingRoomUsedCoverAdapter mUsedCoverAdapter;
    /**
     * Holds two entries added locally in settingBaseMapRecyclerView, the upload slot and the
     * default map, ahead of the pages the model returns.
     */
    public final ArrayList<PaintingBaseMap> mBaseMapList = new ArrayList<>();
    /**
     * Starts empty and is filled from the model's used-cover pages; the adapter reads this same
     * list, so changes need a notify call on mUsedCoverAdapter.
     */
    public final ArrayList<PaintingRoomUsedCover> mUsedCoverList = new ArrayList<>();
    /**
     * Capacity sent with the room and shown in the preview; starts at 2, is forced to 1 for a live
     * room and is set from the 2..8 popup otherwise.
     */
    public int mRoomCapacity = MIN_ROOM_CAPACITY;

    public CreatePaintingRoomModel mCreatePaintingRoomModel;
    /**
     * Read once in initData and sent as isAdmin (1 when open, 2 otherwise).
     */
    public boolean isUserPrivilegeOpened;

    /**
     * Kept as fields only so onActivityDestroy can detach them and drop their references back to
     * this activity.
     */
    public ScrollStateChangedListenerImpl mBaseMapScrollListener;
    public BaseMapLoadMoreListener mBaseMapScrollLoadListener;
    public ScrollStateChangedListenerImpl mUsedCoverScrollListener;
    public UsedCoverLoadMoreListener mUsedCoverScrollLoadListener;
    public OnCheckChangedListenerImpl mOnCheckChangedListenerImpl;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_painting_room);

        // initView must run first, since initData writes into the preview views it looks up.
        initView();
        initData();
    }

    @Override
    public void initView() {
        // Passes this activity as the click listener, so the back button arrives in onClick as
        // iv_top_bar_left and finishes the screen.
        ResourceHelper.initTopBar(this, R.drawable.new_back, R.string.create_room, -1, this);

        mEtRoomName = (EditText) findView(R.id.et_room_name);
        mRbRoomTypeFreedom = (RadioButton) findView(R.id.rb_room_type_freedom);
        mRbRoomTypeBattle = (RadioButton) findView(R.id.rb_room_type_battle);
        mRbRoomTypeLive = (RadioButton) findView(R.id.rb_room_type_live);
        mRootBattleTime = findView(R.id.root_battle_time);
        mEtBattleTime = (EditText) findView(R.id.et_battle_time);
        mTvBattleTimeRemind = findView(R.id.tv_battle_time_remind);
        mTvRoomSecretTitle = (TextView) findView(R.id.tv_room_secret_title);
        HuabarFlowLayout liveRoomTypeLayout = (HuabarFlowLayout) findView(R.id.flow_room_type);
        liveRoomTypeLayout.setNeedSpreadLine(false);
        liveRoomTypeLayout.setHorizontalSpace(ResourceHelper.dp2px(20));

        mRbRoomPublic = (RadioButton) findView(R.id.rb_room_public);
        mRbRoomSecret = (RadioButton) findView(R.id.rb_room_secret);
        mRootSetPassport = findView(R.id.root_set_room_passport);
        mEtPassportQuestion = (EditText) findView(R.id.et_passport_question);
        mEtPassportAnswer = (EditText) findView(R.id.et_passport_answer);

        mTvRoomCapacity = (TextView) findView(R.id.tv_room_capacity_limit);
        mRbCanvasStyle1 = (RadioButton) findView(R.id.rb_canvas_style1);
        mRbCanvasStyle2 = (RadioButton) findView(R.id.rb_canvas_style2);
        mRbCanvasStyle3 = (RadioButton) findView(R.id.rb_canvas_style3);
        mRbCanvasStyle4 = (RadioButton) findView(R.id.rb_canvas_style4);
        mBaseMapRecyclerView = (RecyclerView) findView(R.id.recyclerView_basemap);
        mUsedCoverRecyclerView = (RecyclerView) findView(R.id.recyclerView_used_cover);
        mEtRoomAnnouncement = (EditText) findView(R.id.et_room_announcement);
        mIvItemCover = (SimpleDraweeView) findView(R.id.iv_list_item_cover);

        mTvPreviewOwnerName = (TextView) findView(R.id.tv_user_nickname);
        mTvPreviewOwnerAvatar = (SimpleDraweeView) findView(R.id.iv_user_avatar);
        mTvPreviewRoomName = (TextView) findView(R.id.tv_room_name);
        mTvPreviewRoomType = (TextView) findView(R.id.tv_room_type);
        mTvPreviewRoomCapacity = (TextView) findView(R.id.tv_room_capacity);
        mIvPreviewRoomInvisible = findView(R.id.iv_room_painting_invisible);
        mIvPreviewCanvasType = (ImageView) findView(R.id.iv_canvas_type);
        mIvPreviewRoomPrivate = (ImageView) findView(R.id.iv_room_private);
        mTvCreateRoom = (TextView) findView(R.id.tv_create_painting_room);

        // Lets the announcement box scroll its own text inside the outer scroller; see
        // EditTextTouchListener.
        mEtRoomAnnouncement.setOnTouchListener(new EditTextTouchListener());
        // One listener serves all five radio buttons; it tries the room-type handler first and
        // falls back to the public/secret handler.
        mOnCheckChangedListenerImpl = new OnCheckChangedListenerImpl(this);
        mRbRoomTypeFreedom.setOnCheckedChangeListener(mOnCheckChangedListenerImpl);
        mRbRoomTypeBattle.setOnCheckedChangeListener(mOnCheckChangedListenerImpl);
        mRbRoomTypeLive.setOnCheckedChangeListener(mOnCheckChangedListenerImpl);
        mRbRoomPublic.setOnCheckedChangeListener(mOnCheckChangedListenerImpl);
        mRbRoomSecret.setOnCheckedChangeListener(mOnCheckChangedListenerImpl);
        mEtRoomName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit of the name redraws the preview card.
                refreshRoomItemContent();
            }
        });

        // These clicks all go to onClick, which switches on the view id.
        mTvRoomCapacity.setOnClickListener(this);
        mRootCanvasStyle1 = findView(R.id.root_canvas_style1);
        mRootCanvasStyle1.setOnClickListener(this);
        findView(R.id.root_canvas_style2).setOnClickListener(this);
        findView(R.id.root_canvas_style3).setOnClickListener(this);
        findView(R.id.root_canvas_style4).setOnClickListener(this);
        findView(R.id.root_upload_custom_cover).setOnClickListener(this);
        mTvCreateRoom.setOnClickListener(this);

        // The button's width is set here, before layout, so onGlobalLayout can measure the screen
        // against known sizes.
        mTvCreateRoom.getLayoutParams().width = Math.min(BUTTON_UI_WIDTH, Math.round(
                ResourceHelper.getScreenWidth() * BUTTON_UI_WIDTH_RATIO));
        //确认宽度，再调整两个封面尺寸
        mTvCreateRoom.getViewTreeObserver().addOnGlobalLayoutListener(this);

        mIvItemCover.setBackgroundResource(R.drawable.shape_trans_rec_f5f5f5_r10);
        // The base-map list gets its two fixed entries here, so both already exist before the
        // first page from the model arrives.
        settingBaseMapRecyclerView(mBaseMapRecyclerView);
        settingUsedCoverRecyclerView(mUsedCoverRecyclerView);

        // Draws the preview from the defaults before any user input; each change to the form
        // redraws it.
        refreshRoomItemContent();
    }

    private void initData() {
        // The privilege key is passed as it stands; the result only decides the isAdmin value set
        // in requestCreatePaintingRoom.
        isUserPrivilegeOpened = UserPrivilegeHelper.getInstance(getApplicationContext()).isOpened("10001");
        mCreatePaintingRoomModel = new CreatePaintingRoomModel(this);
        // Page 0 of both lists; the results arrive in onLoadBaseMapResult and
        // onLoadUsedCardPicResult.
        mCreatePaintingRoomModel.loadBaseMaps(0);
        mCreatePaintingRoomModel.loadUsedCardPics(0);

        // Owner name and avatar come from shared preferences, falling back to an empty string when
        // no value is stored.
        mTvPreviewOwnerName.setText(GeneralUtils.toDisplayText(SharedPrefsHelper.getString("user_nickname", "")));
        ImageLoadHelper.loadImage(mTvPreviewOwnerAvatar, SharedPrefsHelper.getString("user_url", ""));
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
        // Each detach clears a back reference to this activity, so a late callback from the model,
        // a scroll or a radio change finds nothing and returns.
        if (mOnCheckChangedListenerImpl != null) {
            mOnCheckChangedListenerImpl.detach();
        }
        if (mBaseMapAdapter != null) {
            mBaseMapAdapter.setOnItemClickListener(null);
        }
        if (mUsedCoverAdapter != null) {
            mUsedCoverAdapter.setOnItemClickListener(null);
        }
        if (mCreatePaintingRoomModel != null) {
            mCreatePaintingRoomModel.detach();
        }

        if (mBaseMapRecyclerView != null) {
            mBaseMapRecyclerView.clearOnScrollListeners();
        }
        if (mUsedCoverRecyclerView != null) {
            mUsedCoverRecyclerView.clearOnScrollListeners();
        }
        if (mBaseMapScrollListener != null) {
            mBaseMapScrollListener.detach();
        }
        if (mBaseMapScrollLoadListener != null) {
            mBaseMapScrollLoadListener.detach();
        }
        if (mUsedCoverScrollListener != null) {
            mUsedCoverScrollListener.detach();
        }
        if (mUsedCoverScrollLoadListener != null) {
            mUsedCoverScrollLoadListener.detach();
        }

        // Views outlive this call, so their listeners are removed as well as the listener fields
        // being cleared.
        mEtRoomAnnouncement.setOnTouchListener(null);
        mOnCheckChangedListenerImpl = null;
        mCreatePaintingRoomModel = null;
        mBaseMapScrollListener = null;
        mBaseMapScrollLoadListener = null;
        mUsedCoverScrollListener = null;
        mUsedCoverScrollLoadListener = null;

        mRbRoomTypeFreedom.setOnCheckedChangeListener(null);
        mRbRoomTypeBattle.setOnCheckedChangeListener(null);
        mRbRoomTypeLive.setOnCheckedChangeListener(null);
        mRbRoomPublic.setOnCheckedChangeListener(null);
        mRbRoomSecret.setOnCheckedChangeListener(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker's Intent is passed on as is; onPngDataResult shows a toast when it is null.
        if (requestCode == REQUEST_CODE_IMPORT_PNG) {
            onPngDataResult(data);
        } else if (requestCode == REQUEST_CODE_CLIP_IMAGE) {
            // A cancelled clip returns silently, leaving the current selection unchanged.
            if (resultCode != RESULT_OK) {
                return;
            }
            //剪切图片成功，放置于选择按钮下一个位置
            String url = data == null ? null : data.getStringExtra("url");
            if (TextUtils.isEmpty(url)) {
                ResourceHelper.showErrorToast();
            } else {
                onClipBaseMapResult(url);
            }
        } else if (requestCode == REQUEST_CODE_IMPORT_COVER) {
            onSelectCoverResult(data);
        } else if (requestCode == REQUEST_CODE_CLIP_COVER) {
            if (resultCode != RESULT_OK) {
                return;
            }
            // Same handling as the base-map clip, but the path becomes the cover.
            String url = data == null ? null : data.getStringExtra("url");
            if (TextUtils.isEmpty(url)) {
                ResourceHelper.showErrorToast();
            } else {
                onClipCoverResult(url);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                break;
            case R.id.root_canvas_style1:
                // Canvas style 1 (the shared canvas) is refused in a battle room, matching
                // setShareCanvasEnable(false), which unchecks it when battle is picked.
                if (mRbRoomTypeBattle.isChecked()) {
                    ResourceHelper.showToast(R.string.share_canvas_not_enable_in_battle);
                    return;
                }
                setCanvasStyleChecked(mRbCanvasStyle1);
                break;
            case R.id.root_canvas_style2:
                setCanvasStyleChecked(mRbCanvasStyle2);
                break;
            case R.id.root_canvas_style3:
                setCanvasStyleChecked(mRbCanvasStyle3);
                break;
            case R.id.root_canvas_style4:
                setCanvasStyleChecked(mRbCanvasStyle4);
                break;
            case R.id.root_upload_custom_cover:   //上传自定义封面
                // A custom cover needs the black card; other users get the VIP dialog, with 12
                // passed through as given.
                if (!VipPrivilegeManager.getInstance().isBlackCard()) {
                    VipTradingActivity.showOpenVipDialog(this, 12);
                    return;
                }

                final Intent imageIntent = GeneralUtils.createImagePickIntent();
                startActivityForResult(imageIntent, REQUEST_CODE_IMPORT_COVER);
                break;
            case R.id.tv_room_capacity_limit:
                // A live room's capacity is fixed at 1, so the capacity list is not offered.
                if (mRbRoomTypeLive.isChecked()) {
                    ResourceHelper.showToast(R.string.room_type_live_has_been_chose);
                    return;
                }
                showCapacityPopList();
                break;
            case R.id.tv_create_painting_room:  //提交创建
                createPaintingRoom();
                break;
            default:
                break;
        }
    }

    @Override
    public void onGlobalLayout() {
        // Removed at once so this sizing runs only on the first layout pass.
        mTvCreateRoom.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        //左侧占位
        int b = mTvRoomSecretTitle.getMeasuredWidth() + ResourceHelper.dp2px(40);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                mRootSetPassport.getLayoutParams();
        layoutParams.setMarginStart(b);
        mRootSetPassport.setLayoutParams(layoutParams);

        View rootCover = findView(R.id.upload_cover_root);
        View itemRoot = findView(R.id.item_painting_room_root);

        int screenWidth = ResourceHelper.getScreenWidth();
        // Target width for the preview card; on a 1080 px screen it is 0.44533333 * 1080 = 480.96
        // px.
        float expectedWidth = 0.44533333F * screenWidth;
        //两个Button之间的间隔10dp，屏幕左右20dp
        float remainWidth = screenWidth - ResourceHelper.dp2px(20) * 2 + ResourceHelper.dp2px(10) - rootCover.getMeasuredWidth();
        if (remainWidth < expectedWidth) {
            View coverTip = findView(R.id.tv_upload_cover_tip);
            View rootUploadCover = findView(R.id.root_upload_custom_cover);
            // The column is shrunk to the wider of the tip text and the upload button, and the
            // freed width is added to remainWidth, never a negative amount.
            float maxWidth = Math.max(coverTip.getMeasuredWidth(), rootUploadCover.getMeasuredWidth());
            float remainPlusWidth = rootCover.getMeasuredWidth() - maxWidth;
            // With a 400 px widest child, remainPlusWidth is 600 - 400 = 200, so remainWidth goes
            // from 390 to 590 here.
            remainWidth += remainPlusWidth < 0 ? 0F : remainPlusWidth;

            ViewGroup.LayoutParams rootCoverParams = rootCover.getLayoutParams();
            rootCoverParams.width = (int) (maxWidth + 0.5F);
            rootCover.setLayoutParams(rootCoverParams);
            // A second addition of the same clamped amount; with the numbers above remainWidth
            // ends at 790.
            remainWidth += remainPlusWidth < 0 ? 0F : remainPlusWidth;
        }

        // Continuing the example, min(480.96, 790) leaves the card at its target width of 480.96.
        float perfectWidth = Math.min(expectedWidth, remainWidth);

        ViewGroup.LayoutParams itemLayoutParams = itemRoot.getLayoutParams();
        // Adding 0.5 before the int cast rounds to nearest: 480.96 becomes 481 px.
        itemLayoutParams.width = (int) (perfectWidth + 0.5F);
        // Height follows a fixed width-to-height ratio: 480.96 / 1.3577236 + 0.5 gives 354 px.
        itemLayoutParams.height = (int) (perfectWidth / 1.3577236F + 0.5F);
        itemRoot.setLayoutParams(itemLayoutParams);
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Both adapters use this listener; a click on a used-cover row is told apart by its root
        // view id, and every other click is taken as a base-map position.
        if (view.getId() == R.id.item_room_cover_root) {
            // Picking a server cover also needs the black card; without it the VIP dialog opens
            // and nothing changes.
            if (!canUseVipCover()) {
                return;
            }

            changeUsedCoverItemState(position);

            return;
        }

        // Guards against stale positions, such as clicks arriving after the list changed.
        if (position < 0 || position >= mBaseMapList.size() || mBaseMapAdapter == null) {
            return;
        }

        PaintingBaseMap map = mBaseMapList.get(position);
        if (map == null) {
            return;
        }

        // The upload slot opens the image picker instead of toggling; the pick then goes through
        // the clip activity and lands back in slot 0.
        if (map.isHolder()) {
            final Intent imageIntent = GeneralUtils.createImagePickIntent();
            startActivityForResult(imageIntent, REQUEST_CODE_IMPORT_PNG);
        } else {
            // Tapping the selected map unchecks it, leaving no base map chosen; the room is then
            // created without base-map fields.
            changeItemState(position, !map.isChecked());
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void onCreateRoomSucceed(PaintingRoom paintingRoom) {
        // Posts to the UI thread so the runnable can touch views whatever thread the model calls
        // back on.
        runOnUiThread(new CreateRoomSucceedRunnable(this, paintingRoom));
    }

    @Override
    public void onCreateRoomFailed(CreatePaintingRoomResult result) {
        runOnUiThread(new CreateRoomFailedRunnable(this, result));
    }

    @Override
    public void onLoadBaseMapResult(List<PaintingBaseMap> list) {
        // An empty page appends nothing and only clears the scroll listener's loading flag, so a
        // later scroll can ask again.
        if (GeneralUtils.isEmpty(list)) {
            if (mBaseMapScrollListener != null) {
                mBaseMapScrollListener.setLoadingMore(false);
            }
            return;
        }

        runOnUiThread(new LoadBaseMapRunnable(this, list));
    }

    @Override
    public void onLoadUsedCardPicResult(List<PaintingRoomUsedCover> list) {
        // Same handling as onLoadBaseMapResult, for the used-cover list.
        if (GeneralUtils.isEmpty(list)) {
            if (mUsedCoverScrollListener != null) {
                mUsedCoverScrollListener.setLoadingMore(false);
            }
            return;
        }

        runOnUiThread(new LoadUsedCardPicRunnable(this, list));
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {
    }

    private void settingBaseMapRecyclerView(RecyclerView recyclerView) {
        //插入第一个元素，type == 1
        PaintingBaseMap map = new PaintingBaseMap();
        map.setType(1);
        map.setBaseMapTitle(ResourceHelper.getString(R.string.upload_painting_base_map));
        mBaseMapList.add(map);

        //第二个元素，type == 2
        map = new PaintingBaseMap();
        map.setType(2);
        map.setBaseMapTitle(ResourceHelper.getString(R.string.default_painting_base_map));
        map.setBaseMapId("0");
        map.setChecked(true);
        mBaseMapList.add(map);

        mBaseMapAdapter = new PaintingRoomBaseMapAdapter(this, mBaseMapList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(),
                LinearLayoutManager.HORIZONTAL, false));
        //一个图标20间隔
        int h = ResourceHelper.dp2px(20);
        recyclerView.addItemDecoration(new SpaceDecorationHorizontal(h, false));
        mBaseMapAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mBaseMapAdapter);

        {
            // The scroll listener wraps the load-more listener, which calls loadMoreBaseMap for
            // the next page.
            mBaseMapScrollLoadListener = new BaseMapLoadMoreListener(this);
            mBaseMapScrollListener = new ScrollStateChangedListenerImpl(mBaseMapScrollLoadListener);
            recyclerView.addOnScrollListener(mBaseMapScrollListener);
        }
    }

    /**
     * Same horizontal layout with 10 dp gaps; the list starts empty and fills from the model's
     * pages.
     */
    private void settingUsedCoverRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(),
                LinearLayoutManager.HORIZONTAL, false));
        //水平间隔10dp
        recyclerView.addItemDecoration(new SpaceDecorationHorizontal(ResourceHelper.dp2px(10), false));

        {
            mUsedCoverScrollLoadListener = new UsedCoverLoadMoreListener(this);
            mUsedCoverScrollListener = new ScrollStateChangedListenerImpl(mUsedCoverScrollLoadListener);
            recyclerView.addOnScrollListener(mUsedCoverScrollListener);
        }
        mUsedCoverAdapter = new PaintingRoomUsedCoverAdapter(this, mUsedCoverList);
        mUsedCoverAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mUsedCoverAdapter);
    }

    /**
     * Keeps at most one base map checked. Example: with index 1 checked, a tap on index 3 sets 3,
     * clears 1, and notifies only rows 3 and 1; the other rows are skipped.
     */
    private void changeItemState(int index, boolean isChecked) {
        final int size = mBaseMapList.size();
        if (index < 0 || index >= size) {
            return;
        }

        for (int i = 0; i < size; i++) {
            PaintingBaseMap map = mBaseMapList.get(i);
            if (map != null) {
                if (i == index) {
                    map.setChecked(isChecked);
                } else if (map.isChecked()) {
                    map.setChecked(false);
                } else {//no change
                    continue;
                }

                // Reached only for rows whose state changed, so unchanged rows are not rebound.
                mBaseMapAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Toggles the tapped cover and clears any other checked one, so at most one server cover is
     * checked.
     */
    private void changeUsedCoverItemState(int index) {
        final int size = mUsedCoverList.size();
        if (index < 0 || index >= size || mUsedCoverAdapter == null) {
            return;
        }

        PaintingRoomUsedCover cover = mUsedCoverList.get(index);
        boolean isChecked = !cover.isChecked();
        cover.setChecked(isChecked);
        mUsedCoverAdapter.notifyItemChanged(index);

        for (int i = 0; i < size; i++) {
            if (i == index) {
                continue;
            }
            PaintingRoomUsedCover cover1 = mUsedCoverList.get(i);
            if (cover1.isChecked()) {
                cover1.setChecked(false);

                mUsedCoverAdapter.notifyItemChanged(i);
            }
        }

        // The preview is redrawn before the cover image and tag are updated below.
        refreshRoomItemContent();

        // An empty URL clears the cover image when the tapped cover was unchecked.
        ImageLoadHelper.loadImage(mIvItemCover, cover.isChecked() ? cover.getUsedCoverUrl() : "");

        if (cover.isChecked()) {
            // The tag is what getCheckedCover reads at submit; setting it here also replaces a
            // local clipped path left by onClipCoverResult.
            mIvItemCover.setTag(cover);
        } else {
            mIvItemCover.setTag(null);
        }
    }

    /**
     * 判断当前会员特权状态是否满足期望容纳的最多人数
     *
     * @return true, 能容纳;
     */
    private boolean checkVipRightsCapacityLimit(int capacity) {
        // Tiers: above 6 needs the black card, 5 or 6 need gold or black, and 4 or fewer
        // (including a live room's 1) need any VIP. Example: capacity 5 with only a green card
        // fails the middle tier, shows the gold-card prompt with level 1 and returns false.
        VipPrivilegeManager privilegeManager = VipPrivilegeManager.getInstance();
        if (capacity > 6) {
            if (!privilegeManager.isBlackCard()) {
                String remind = ResourceHelper.formatString(R.string.whether_upgrade_vip_increase_room_capacity,
                        ResourceHelper.getString(R.string.black_card), capacity);
                // The last argument is the card level handed to VipRemindCallback: 2 for black, 1
                // for gold, 0 for green.
                showGroupPaintingVipRemind(!privilegeManager.isVip(), remind, 2);
                return false;
            }
        } else if (capacity > 4) {
            if (!privilegeManager.isGoldCard() && !privilegeManager.isBlackCard()) {
                String remind = ResourceHelper.formatString(R.string.whether_upgrade_vip_increase_room_capacity,
                        ResourceHelper.getString(R.string.gold_card), capacity);
                showGroupPaintingVipRemind(!privilegeManager.isVip(), remind, 1);
                return false;
            }
        } else {
            if (!privilegeManager.isVip()) {
                String remind = ResourceHelper.formatString(R.string.whether_upgrade_vip_increase_room_capacity,
                        ResourceHelper.getString(R.string.green_card), capacity);
                showGroupPaintingVipRemind(!privilegeManager.isVip(), remind, 0);
                return false;
            }
        }

        return true;
    }

    private void showCapacityPopList() {
        // Each popup row is 30 dp high.
        final int itemHeight = ResourceHelper.dp2px(30);

        final List<Integer> list = new ArrayList<>(8);
        // Offers capacities 2 through 8, seven rows in all.
        for (int i = 2; i <= 8; i++) {
            list.add(i);
        }

        // Highest capacity drawn as available: 8 for black, 6 for gold, 4 for green, otherwise 0,
        // which greys every row.
        final int enableMax = getMaxEnableCapacity();
        final int notEnableBgColor = ResourceHelper.getColor(R.color.new_color_F5F5F5);
        final int notEnableTextColor = ResourceHelper.getColor(R.color.new_color_999999);

        ListPopupWindow<Integer> popupWindow = new ListPopupWindow<Integer>(this) {

            @Override
            public void initView(View view) {
                super.initView(view);

                //背景
                Drawable drawable = ResourceHelper.getDrawable(R.drawable.shape_rectangle_so_fff_st_ccc_r4);
                setBackgroundDrawable(drawable);
                view.setBackground(drawable);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    setElevation(10.0F);
                }
            }

            @Override
            public int getPopHeight() {
                return ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            @Override
            public int getPopWidth() {
                // The popup matches the capacity field's current width and drops down below it.
                return mTvRoomCapacity.getWidth();
            }

            @NonNull
            @Override
            public BaseListAdapter<Integer> getPopListAdapter() {
                return new BaseListAdapter<Integer>(CreatePaintingRoomActivity.this, list) {

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // A new row view is inflated for each call; convertView is not reused.
                        final View itemView = ResourceHelper.inflateView(CreatePaintingRoomActivity.this,
                                R.layout.item_pop_text_view);
                        itemView.setLayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));

                        TextView textView = (TextView) CreatePaintingRoomActivity.this.findView(R.id.tv_pop_item, itemView);
                        int capacity = getItem(position);
                        textView.setText(ResourceHelper.formatString(R.string.number_holder_1, capacity));
                        // Rows above the limit are only greyed and can still be tapped; the click
                        // handler rechecks the tier and shows the VIP prompt.
                        if (capacity > enableMax) {
                            itemView.setBackgroundColor(notEnableBgColor);
                            textView.setTextColor(notEnableTextColor);
                        }

                        return itemView;
                    }
                };
            }

            @Override
            public AdapterView.OnItemClickListener getOnItemClickListener() {
                return new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The capacity changes only if the membership check passes; otherwise the
                        // dialog opened by the check is the only effect.
                        int capacity = list.get(position);
                        if (checkVipRightsCapacityLimit(capacity)) {
                            onRoomCapacityLimitChanged(capacity);
                        }
                    }
                };
            }
        };

        popupWindow.showAsDropDown(mTvRoomCapacity);
    }

    private void showGroupPaintingVipRemind(boolean isNeedOpenVip, String content, int cardLevel) {
        // content may be null, as createPaintingRoom passes for a non-VIP user; cardLevel is
        // handed on to VipRemindCallback.
        GroupPaintingVipRemindDialog mVipRemindDialog = new GroupPaintingVipRemindDialog(this);
        mVipRemindDialog.setRemindContent(content);
        mVipRemindDialog.setIsOpenVip(isNeedOpenVip);
        mVipRemindDialog.show(new VipRemindCallback(this, cardLevel));
    }

    private void setCanvasStyleChecked(RadioButton radioButton) {
        // All four are cleared before one is set, so exactly one style stays checked.
        mRbCanvasStyle1.setChecked(false);
        mRbCanvasStyle2.setChecked(false);
        mRbCanvasStyle3.setChecked(false);
        mRbCanvasStyle4.setChecked(false);
        radioButton.setChecked(true);
        //对战房间时，无法选择共享画布类型
        setShareCanvasEnable(!mRbRoomTypeBattle.isChecked());
        refreshRoomItemContent();
    }

    private void setShareCanvasEnable(boolean isEnable) {
        if (isEnable) {
            // Enabling only restores the row's background; it does not recheck style 1.
            mRootCanvasStyle1.setBackgroundColor(Color.TRANSPARENT);
        } else {
            // Unchecking style 1 can leave no canvas style chosen, so getCanvasType returns -1 and
            // submission asks for a style.
            mRbCanvasStyle1.setChecked(false);
            mRootCanvasStyle1.setBackgroundColor(ResourceHelper.getColor(R.color.new_color_F5F5F5));
        }
    }

    /**
     * Returns true for any of the three room-type buttons, checked or not, so the caller skips the
     * public/secret handler; unchecking the other two here re-enters this method with isChecked
     * false, which changes nothing.
     */
    private boolean onRoomTypeChanged(CompoundButton button, boolean isChecked) {
        if (button == mRbRoomTypeFreedom) {
            if (isChecked) {
                mRbRoomTypeBattle.setChecked(false);
                mRbRoomTypeLive.setChecked(false);
                mRootBattleTime.setVisibility(View.GONE);
                mTvBattleTimeRemind.setVisibility(View.GONE);
                // Raises the capacity back to 2 when leaving a live room, whose capacity was 1.
                if (mRoomCapacity < MIN_ROOM_CAPACITY) {
                    onRoomCapacityLimitChanged(MIN_ROOM_CAPACITY);
                }
                setShareCanvasEnable(true);
            }
            return true;
        }
        if (button == mRbRoomTypeBattle) {
            if (isChecked) {
                mRbRoomTypeFreedom.setChecked(false);
                mRbRoomTypeLive.setChecked(false);
                mRootBattleTime.setVisibility(View.VISIBLE);
                mTvBattleTimeRemind.setVisibility(View.VISIBLE);
                if (mRoomCapacity < MIN_ROOM_CAPACITY) {
                    onRoomCapacityLimitChanged(MIN_ROOM_CAPACITY);
                }
                setShareCanvasEnable(false);
            }
            return true;
        }
        if (button == mRbRoomTypeLive) {
            if (isChecked) {
                mRbRoomTypeFreedom.setChecked(false);
                mRbRoomTypeBattle.setChecked(false);
                mRootBattleTime.setVisibility(View.GONE);
                mTvBattleTimeRemind.setVisibility(View.GONE);
                // A live room always has capacity 1, and the capacity list is blocked in onClick
                // while live is checked.
                onRoomCapacityLimitChanged(LIVE_ROOM_CAPACITY);
                setShareCanvasEnable(true);
            }
            return true;
        }
        return false;
    }

    /**
     * Returns true when the button is one of the two privacy buttons; choosing secret shows the
     * question and answer fields, choosing public hides them.
     */
    private boolean onRoomSecretTypeChanged(CompoundButton button, boolean isChecked) {
        if (button == mRbRoomPublic) {
            if (isChecked) {
                mRbRoomSecret.setChecked(false);
                mRootSetPassport.setVisibility(View.GONE);
            }
            return true;
        }
        if (button == mRbRoomSecret) {
            if (isChecked) {
                mRbRoomPublic.setChecked(false);
                mRootSetPassport.setVisibility(View.VISIBLE);
            }
            return true;
        }
        return false;
    }

    private void onRoomCapacityLimitChanged(int capacity) {
        mRoomCapacity = capacity;
        // Updates the field text and the preview together, so both always show mRoomCapacity.
        mTvRoomCapacity.setText(ResourceHelper.formatString(R.string._people, mRoomCapacity));
        refreshRoomItemContent();
    }

    /**
     * Battle maps to 2, live to 3, and everything else, including no checked button, to 1.
     */
    private int getRoomType() {
        int roomType;
        if (mRbRoomTypeBattle.isChecked()) {
            roomType = 2;
        } else if (mRbRoomTypeLive.isChecked()) {
            roomType = 3;
        } else {
            roomType = 1;
        }
        return roomType;
    }

    /**
     * Styles are tested in order 1 to 4; -1 means none is checked and blocks submission.
     */
    private int getCanvasType() {
        if (mRbCanvasStyle1.isChecked()) {
            return 1;
        } else if (mRbCanvasStyle2.isChecked()) {
            return 2;
        } else if (mRbCanvasStyle3.isChecked()) {
            return 3;
        } else if (mRbCanvasStyle4.isChecked()) {
            return 4;
        }

        return -1;
    }

    private int getMaxEnableCapacity() {
        VipPrivilegeManager vipPrivilegeManager = VipPrivilegeManager.getInstance();
        // Uses isGreenCard for the lowest tier, while checkVipRightsCapacityLimit tests isVip for
        // capacities up to 4.
        return vipPrivilegeManager.isBlackCard() ? 8 : vipPrivilegeManager.isGoldCard() ? 6 :
                vipPrivilegeManager.isGreenCard() ? 4 : 0;
    }

    private PaintingBaseMap getCheckedBaseMap() {
        // Returns the first non-null checked entry, or null when none is checked.
        if (GeneralUtils.isEmpty((Collection<?>) mBaseMapList)) {
            return null;
        }

        for (PaintingBaseMap map : mBaseMapList) {
            if (map != null && map.isChecked()) {
                return map;
            }
        }

        return null;
    }

    private Object getCheckedCover() {
        // Holds a PaintingRoomUsedCover for a server cover, a String path for a clipped local
        // cover, or null.
        return mIvItemCover.getTag();
    }

    private boolean isRoomNeedVip() {
        return true;
    }

    private boolean canUseVipCover() {
        // The black card is the only tier allowed to choose or upload a cover; other users get the
        // VIP dialog.
        if (!VipPrivilegeManager.getInstance().isBlackCard()) {//无权限
            VipTradingActivity.showOpenVipDialog(CreatePaintingRoomActivity.this, 12);
            return false;
        }
        return true;
    }

    private void refreshRoomItemContent() {
        // The name is passed through StringFilter.forDisplay before being shown; the upload uses
        // forUpload instead.
        mTvPreviewRoomName.setText(GeneralUtils.toDisplayText(StringFilter.forDisplay(mEtRoomName.getText().toString())));
        // The preview shows 0 people out of the chosen capacity.
        mTvPreviewRoomCapacity.setText(ResourceHelper.formatString(R.string.painting_room_user_count2_, 0, mRoomCapacity));

        // The invisible marker and the lock icon are both driven by the secret option.
        int invisibility = mRbRoomSecret.isChecked() ? View.VISIBLE : View.INVISIBLE;
        mIvPreviewRoomInvisible.setVisibility(invisibility);
        mIvPreviewCanvasType.setImageResource(RoomTypeHelper.getCanvasTypeIcon(getCanvasType()));
        if (mRbRoomSecret.isChecked()) {
            mIvPreviewRoomPrivate.setVisibility(View.VISIBLE);
            mIvPreviewRoomPrivate.setImageResource(R.drawable.icon_room_private_lock);
        } else if (!isRoomNeedVip()) {
            mIvPreviewRoomPrivate.setVisibility(View.VISIBLE);
            mIvPreviewRoomPrivate.setImageResource(R.drawable.icon_painting_room_free);
        } else {
            mIvPreviewRoomPrivate.setVisibility(View.INVISIBLE);
        }

        boolean isBattleRoom = mRbRoomTypeBattle.isChecked();
        // Battle rooms get a different background drawable on the type label, and their label
        // shows the waiting status.
        mTvPreviewRoomType.setBackgroundResource(isBattleRoom ? R.drawable.shape_ff593e_r10 :
                R.drawable.shape_bg_29cc88_r10);
        if (isBattleRoom) {
            mTvPreviewRoomType.setText(R.string.battle_status_waiting);
        } else if (mRbRoomTypeLive.isChecked()) {
            mTvPreviewRoomType.setText(R.string.room_type_live);
        } else {
            mTvPreviewRoomType.setText(R.string.room_type_freedom);
        }
    }

    /**
     * 确认提交创建
     */
    private void createPaintingRoom() {
        // Checks run in a fixed order and each failure returns with a toast or dialog before
        // anything is sent: VIP, capacity tier, name, sensitive words, battle time, passport,
        // canvas style, battle rules, announcement, then cover rights.
        if (!VipPrivilegeManager.getInstance().isVip()) {
            showGroupPaintingVipRemind(true, null, 0);
            return;
        }
        // The capacity is checked again here because the default 2, or a live room's 1, never
        // passed through the popup's check.
        if (!checkVipRightsCapacityLimit(mRoomCapacity)) {
            return;
        }

        String roomName = mEtRoomName.getText().toString();
        if (TextUtils.isEmpty(roomName)) {
            ResourceHelper.showToast(R.string.please_enter_room_name);
            return;
        }
        //画吧名称不能包含敏感字符
        if (FileNameUtils.containsSensitiveWords(roomName)) {
            // A name with sensitive words is cleared, so the user must retype it.
            mEtRoomName.setText("");
            ResourceHelper.showToast(R.string.please_check_words);
            return;
        }

        if (mRbRoomTypeBattle.isChecked()) {
            String battleTimeText = mEtBattleTime.getText().toString();
            if (TextUtils.isEmpty(battleTimeText)) {
                ResourceHelper.showToast(R.string.please_enter_battle_time);
                return;
            }
            // Non-numeric text parses to 0 and fails the range. Example: "90" passes, "0" and
            // "1500" fail, as the limit is 24 * 60 = 1440 minutes.
            int limitTime = GeneralUtils.parseInt(battleTimeText, 0);
            if (limitTime < 1 || limitTime > 24 * 60) {//单位：分钟
                ResourceHelper.showToast(R.string.battle_time_over_limit);
                return;
            }
        }

        if (mRbRoomSecret.isChecked()) {
            String passportQuestion = mEtPassportQuestion.getText().toString();
            String passportAnswer = mEtPassportAnswer.getText().toString();
            //密码不能包含敏感字符
            if (FileNameUtils.containsSensitiveWords(passportQuestion) ||
                    FileNameUtils.containsSensitiveWords(passportAnswer)) {
                mEtPassportQuestion.setText("");
                mEtPassportAnswer.setText("");
                ResourceHelper.showToast(R.string.please_check_words);
                return;
            }
            //私密画吧需要密码
            if (TextUtils.isEmpty(passportQuestion) || TextUtils.isEmpty(passportAnswer)) {
                ResourceHelper.showToast(R.string.please_enter_room_question_and_answer);
                return;
            }
        }

        if (getCanvasType() < 0) {
            ResourceHelper.showToast(R.string.please_select_canvas_style);
            return;
        }

        final String announcement = mEtRoomAnnouncement.getText().toString();
        // Rules are required only for battle rooms; the word check below also runs on an empty
        // announcement.
        if (TextUtils.isEmpty(announcement) && mRbRoomTypeBattle.isChecked()) {
            //对战房间，对战规则不能为空
            ResourceHelper.showToast(R.string.please_enter_battle_role);
            return;
        }
        //画吧描述不能包含敏感字符
        if (FileNameUtils.containsSensitiveWords(announcement)) {
            mEtRoomAnnouncement.setText("");
            ResourceHelper.showToast(R.string.please_check_words);
            return;
        }

        // Maps each local file path to the kind it stands for, in insertion order, base map first
        // then cover, so the upload callback can tell which uploaded URL is which.
        Map<String, Class<?>> usedLocalUrlMap = new LinkedHashMap<>(2);

        final PaintingBaseMap checkedBaseMap = getCheckedBaseMap();
        // A checked upload slot holds a local clipped path, set in onClipBaseMapResult, that must
        // be uploaded first.
        if (checkedBaseMap != null && checkedBaseMap.isHolder()) {
            usedLocalUrlMap.put(checkedBaseMap.getBaseMapUrl(), PaintingBaseMap.class);
        }

        final Object checkedCover = getCheckedCover();
        // A String tag is a local clipped cover path from onClipCoverResult; it still needs the
        // black card at submit time.
        if (checkedCover instanceof String) {
            String url = (String) checkedCover;
            if (!TextUtils.isEmpty(url)) {
                if (!canUseVipCover()) {
                    return;
                }
                //本地文件夹中的封面图片
                usedLocalUrlMap.put(url, PaintingRoomUsedCover.class);
            }
        }

        // When any local file is involved, the upload runs first and onLocalImageUploadResult
        // builds the room; returning here keeps the request from being sent twice.
        if (!GeneralUtils.isMapEmpty(usedLocalUrlMap)) {//包含需要上传的本地资源
            showLoadingDialog(null, ResourceHelper.getString(R.string.data_uploading), false);
            uploadLocalImage(usedLocalUrlMap);
            return;
        }

        PaintingRoom room = new PaintingRoom();
        // A server base map needs no upload, so its URL and id are copied straight into the room.
        if (checkedBaseMap != null && !checkedBaseMap.isHolder()) {
            room.setBaseMapUrl(checkedBaseMap.getBaseMapUrl());
            room.setBaseMapId(checkedBaseMap.getBaseMapId());
        }
        // A server cover is also checked against the black card before its URL and id are used.
        if (checkedCover instanceof PaintingRoomUsedCover) {
            if (!canUseVipCover()) {
                return;
            }

            PaintingRoomUsedCover cover = (PaintingRoomUsedCover) checkedCover;
            room.setCoverPicUrl(cover.getUsedCoverUrl());
            room.setCardPicId(cover.getUsedCoverId());
        }

        requestCreatePaintingRoom(room);
    }

    private void requestCreatePaintingRoom(PaintingRoom room) {
        // After onActivityDestroy the model is null and no request is sent.
        if (mCreatePaintingRoomModel == null) {
            return;
        }

        showLoadingDialog(null, ResourceHelper.getString(R.string.creating_painting_room), false);

        // The name and the announcement pass through StringFilter.forUpload before being sent.
        room.setRoomName(StringFilter.forUpload(mEtRoomName.getText().toString()));
        room.setRoomType(getRoomType());

        int battleTime = 0;
        if (mRbRoomTypeBattle.isChecked()) {
            String battleTimeText = mEtBattleTime.getText().toString();
            // The 30 fallback is not reached after createPaintingRoom's range check, which already
            // rejected text that does not parse.
            battleTime = GeneralUtils.parseInt(battleTimeText, 30);
            room.setBattleStatus(1);
        }

        // Non-battle rooms send a limit time of 0.
        room.setLimitTime(battleTime);

        boolean isSecret = mRbRoomSecret.isChecked();
        // Privacy is sent as 2 for secret and 1 for public, and a public room sends empty question
        // and answer.
        room.setIsPrivate(isSecret ? 2 : 1);
        room.setQuestion(isSecret ? mEtPassportQuestion.getText().toString() : "");
        room.setAnswer(isSecret ? mEtPassportAnswer.getText().toString() : "");

        room.setRoomCapacity(mRoomCapacity);
        room.setRoomAnnouncement(StringFilter.forUpload(mEtRoomAnnouncement.getText().toString()));

        room.setCanvasType(getCanvasType());

        room.setOwnerFaceUrl(SharedPrefsHelper.getString("user_url", ""));
        room.setOwnerNickname(SharedPrefsHelper.getString("user_nickname", ""));
        room.setJoinType(1);
        room.setOwnerJid(UserJidHelper.getUserJid());
        // isAdmin is 1 when the privilege read in initData was open, otherwise 2.
        room.setIsAdmin(isUserPrivilegeOpened ? 1 : 2);
        room.setCreateTime(TimeHelper.now());

        //请求创建画吧的接口
        mCreatePaintingRoomModel.subscribeLogin(room);
    }

    /**
     * 从本地选择一张图片裁剪为画吧封面
     */
    private void onSelectCoverResult(Intent data) {
        // A null Intent, as when the picker returns no result, only shows a toast.
        if (data == null) {
            ResourceHelper.showToast(R.string.please_correct_png_image);
            return;
        }

        Uri uri = data.getData();
        // The content Uri is turned into a file path; an empty path means the image could not be
        // located.
        String path = FilePathHelper.getPathFromUri(getApplicationContext(), uri);
        if (TextUtils.isEmpty(path)) {
            ResourceHelper.showToast(R.string.image_not_found);
            return;
        }

        // Type 2 asks the clip activity for a cover crop, and the result comes back as
        // REQUEST_CODE_CLIP_COVER.
        HIntent.create(CreatePaintingRoomActivity.this, CanvasClipActivity.class)
                .putExtra("url", path)
                .putExtra("type", 2)
                .startForResult(REQUEST_CODE_CLIP_COVER);
    }

    private void onClipBaseMapResult(String url) {
        final int i = HOLDER_ITEM_INDEX;
        // The clipped path goes into slot 0 both as the URL to upload and, as a file URI, as the
        // icon to show.
        final PaintingBaseMap map = mBaseMapList.get(i);
        map.setBaseMapUrl(url);
        map.setBaseMapIconUrl(ImageLoadHelper.toFileUri(url));

        // Selecting the slot also unchecks every other base map.
        changeItemState(i, true);
    }

    private void onClipCoverResult(String url) {
        // The local clip is shown as the cover straight away, before any upload.
        ImageLoadHelper.loadImage(mIvItemCover, ImageLoadHelper.toFileUri(url));

        Object checkedCover = getCheckedCover();
        // A previously chosen server cover is unchecked, so only the local path remains selected.
        if (checkedCover instanceof PaintingRoomUsedCover) {
            PaintingRoomUsedCover cover = (PaintingRoomUsedCover) checkedCover;
            cover.setChecked(false);
            mUsedCoverAdapter.notifyItemChanged(mUsedCoverList.indexOf(cover));
        }

        // The tag becomes the path String, which createPaintingRoom treats as a cover to upload.
        mIvItemCover.setTag(url);

        refreshRoomItemContent();
    }

    /**
     * 从本地选择一张私有图片作为画吧背景底图
     */
    private void onPngDataResult(Intent data) {
        if (data == null) {
            ResourceHelper.showToast(R.string.please_correct_png_image);
        } else {
            Uri uri = data.getData();
            String path = FilePathHelper.getPathFromUri(getApplicationContext(), uri);
            if (TextUtils.isEmpty(path)) {
                ResourceHelper.showToast(R.string.image_not_found);
            } else {
                // Type 1 asks the clip activity for a base-map crop, returned as
                // REQUEST_CODE_CLIP_IMAGE.
                HIntent.create(CreatePaintingRoomActivity.this, CanvasClipActivity.class)
                        .putExtra("url", path)
                        .putExtra("type", 1)
                        .startForResult(REQUEST_CODE_CLIP_IMAGE);
            }
        }
    }

    private void uploadLocalImage(Map<String, Class<?>> usedLocalUrlMap) {
        // With nothing to upload, creation continues with no uploaded URLs, falling back to the
        // current selections.
        if (GeneralUtils.isMapEmpty(usedLocalUrlMap)) {
            onLocalImageUploadResult(null, null);
            dismissDialog();
            return;
        }

        Set<String> keySet = usedLocalUrlMap.keySet();
        ArrayList<String> files = new ArrayList<>(keySet.size());
        for (String path : keySet) {
            // One missing or empty path aborts the whole submission with a failure toast and
            // closes the loading dialog; nothing is uploaded.
            if (TextUtils.isEmpty(path) || !FileUtils.existsPath(path)) {
                ResourceHelper.showToast(R.string.data_upload_failed);
                dismissDialog();
                return;
            }

            files.add(path);
        }

        // The callback gets the ordered path list and the path-to-kind map, so it can match each
        // uploaded URL to the base map or the cover.
        QnUploadManager.getInstance().upload(files,new LocalUploadCallback(this,files,usedLocalUrlMap));
    }

    public final void onLocalImageUploadResult(String baseMapUrl, String cover) {
        PaintingRoom room = new PaintingRoom();
        // An uploaded base map is sent with id "1"; without one, a checked server map is used, and
        // the upload slot is never sent as is.
        if (!TextUtils.isEmpty(baseMapUrl)) {
            room.setBaseMapUrl(baseMapUrl);
            room.setBaseMapId("1");
        } else {//默认底图
            PaintingBaseMap checkedBaseMap = getCheckedBaseMap();
            if (checkedBaseMap != null && !checkedBaseMap.isHolder()) {
                room.setBaseMapUrl(checkedBaseMap.getBaseMapUrl());
                room.setBaseMapId(checkedBaseMap.getBaseMapId());
            }
        }

        // An uploaded cover is sent with card id 1; otherwise a server cover from the tag is used.
        // Example: with only a cover uploaded, the base map comes from the checked default entry.
        if (!TextUtils.isEmpty(cover)) {
            room.setCoverPicUrl(cover);
            room.setCardPicId(1);
        } else {
            Object checkedCover = getCheckedCover();
            if (checkedCover instanceof PaintingRoomUsedCover) {
                PaintingRoomUsedCover cover1 = (PaintingRoomUsedCover) checkedCover;
                room.setCoverPicUrl(cover1.getUsedCoverUrl());
                room.setCardPicId(cover1.getUsedCoverId());
            }
        }

        requestCreatePaintingRoom(room);
    }

    private void loadMoreBaseMap() {
        // After onActivityDestroy the model is null and no more pages are requested.
        if (ObjectCheckHelper.isNull(mCreatePaintingRoomModel)) {
            return;
        }

        if (GeneralUtils.isEmpty((Collection<?>) mBaseMapList)) {
            return;
        }

        // A list of one entry requests page 0 again; otherwise the next page follows the last
        // entry's page.
        int lastIndex = mBaseMapList.size();
        if (lastIndex == 1) {//第一次下拉刷新，相当于首次加载
            mCreatePaintingRoomModel.loadBaseMaps(0);
            return;
        }

        PaintingBaseMap map = mBaseMapList.get(lastIndex - 1);
        if (map == null) {
            return;
        }

        // Example: if the last loaded entry is from page 2, page 3 is requested.
        mCreatePaintingRoomModel.loadBaseMaps(map.getPage() + 1);
    }

    private void loadUsedCover() {
        if (ObjectCheckHelper.isNull(mCreatePaintingRoomModel)) {
            return;
        }

        // An empty list requests nothing, so cover paging only goes on after page 0 from initData
        // has arrived.
        if (GeneralUtils.isEmpty((Collection<?>) mUsedCoverList)) {
            return;
        }

        int lastIndex = mUsedCoverList.size();
        if (lastIndex == 1) {//第一次下拉刷新，相当于首次加载
            mCreatePaintingRoomModel.loadUsedCardPics(0);
            return;
        }

        PaintingRoomUsedCover cover = mUsedCoverList.get(lastIndex - 1);
        if (cover == null) {
            return;
        }

        // The next page is the last cover's page plus one.
        mCreatePaintingRoomModel.loadUsedCardPics(cover.getPage() + 1);
    }

    /**
     * Static, so it holds the activity only through a field that detach clears; scroll events
     * after onActivityDestroy then do nothing.
     */
    private static class BaseMapLoadMoreListener implements ScrollStateChangedListenerImpl
            .IScrollToLoadListener, IDetachable {

        public CreatePaintingRoomActivity activity;

        public BaseMapLoadMoreListener(CreatePaintingRoomActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onLoadMore() {
            if (isDetached()) {
                return;
            }
            activity.loadMoreBaseMap();
        }

        @Override
        public void detach() {
            activity = null;
        }

        @Override
        public boolean isDetached() {
            return activity == null;
        }
    }

    /**
     * Same pattern as BaseMapLoadMoreListener, for the used-cover list.
     */
    private static class UsedCoverLoadMoreListener implements ScrollStateChangedListenerImpl
            .IScrollToLoadListener, IDetachable {

        public CreatePaintingRoomActivity activity;

        public UsedCoverLoadMoreListener(CreatePaintingRoomActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onLoadMore() {
            if (isDetached()) {
                return;
            }
            activity.loadUsedCover();
        }

        @Override
        public void detach() {
            activity = null;
        }

        @Override
        public boolean isDetached() {
            return activity == null;
        }
    }

    /**
     * Static, with a clearable activity reference; onActivityDestroy detaches it before removing
     * it from the buttons.
     */
    private static class OnCheckChangedListenerImpl implements RadioButton.OnCheckedChangeListener {

        public CreatePaintingRoomActivity mActivity;

        public OnCheckChangedListenerImpl(CreatePaintingRoomActivity activity) {
            mActivity = activity;
        }

        public void detach() {
            mActivity = null;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (mActivity == null) {
                return;
            }
            // The preview is redrawn for both kinds of button, including unchecked events caused
            // by the handlers clearing a sibling.
            if (mActivity.onRoomTypeChanged(buttonView, isChecked)) {
                mActivity.refreshRoomItemContent();
                return;
            }
            mActivity.onRoomSecretTypeChanged(buttonView, isChecked);
            mActivity.refreshRoomItemContent();
        }
    }

    //当文字超出EditText注销时，只响应EditText滑动，其他区域滑动，由ScrollView响应
    private static class EditTextTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only EditText views are handled; returning false lets the view keep its normal touch
            // handling.
            if (!(v instanceof EditText)) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // Lifting the finger hands scrolling back to the parent.
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // While the text can still scroll, the parent is asked not to intercept, so
                    // the drag scrolls the text instead of the page.
                    if (ResourceHelper.canScrollVertically((EditText) v)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    break;
            }
            return false;
        }
    }

}

/*
 * Edits the order of the home tabs using two grids: a draggable grid of selected tabs and a grid
 * of the other available tabs. onCreate runs initView, which finds the views, and then initData,
 * which builds the available list and sets both adapters. Tapping the edit label turns on editing,
 * and only then are item taps handled. A tapped tab is added to the other adapter hidden, and a
 * bitmap snapshot of its cell is animated across a full-screen overlay. Confirming writes the
 * selected class ids joined by "X" to a per-user file and returns the list with result 2. Restore
 * writes an empty string and returns result 3.
 */
package com.lanberix.huabar.new_version.view.widgets.sort.edit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.util.AppUtils;
import app.util.SettingsPrefs;
import app.util.StatusBarUtil;
import app.util.UiUtils;
import app.channel.sort.anim.ChannelSortAnimationListener;
import app.channel.sort.anim.ChannelSortDismissTask;
import app.channel.sort.anim.ChannelSortToNormalTask;
import app.channel.sort.anim.ChannelSortToSelectedTask;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.HomeTabsBean;
import com.lanberix.huabar.new_version.view.widgets.sort.adapter.DragAdapter;
import com.lanberix.huabar.new_version.view.widgets.sort.adapter.OtherAdapter;
import com.lanberix.huabar.new_version.view.widgets.sort.view.DragGrid;
import com.lanberix.huabar.new_version.view.widgets.sort.view.OtherGridView;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class ChannelSortActivity extends GestureDetectorActivity implements AdapterView.OnItemClickListener {
    public boolean isEditing = false;//编辑状态
    /**
     * Tabs received in the "homeTabs" extra. getClassIdText serializes this list, and confirming
     * returns it to the caller.
     */
    public ArrayList<HomeTabsBean> mSelectedList;
    /**
     * Tabs loaded by AppUtils.loadHomeTabs that share no class id with mSelectedList, minus the
     * first one with class id 276. initData builds this list once.
     */
    public ArrayList<HomeTabsBean> mNormalList = new ArrayList<>();
    public DragAdapter mSelectedAdapter;//已选频道
    public OtherAdapter mNormalAdapter;//可选频道
    /**
     * Read from the "if_fullscreen" pref, which defaults to true. showTipPop uses it to decide
     * whether its y offset must include the status bar height.
     */
    public boolean isFull;
    public OtherGridView mNormalGridView;
    public DragGrid mSelectedGridView;
    public TextView mTvEdit;
    public View mRootSort;
    /**
     * While true, onItemClick returns at once and the tap is ignored.
     */
    public boolean isMove = false;
    /**
     * Read from the "sort_first_time" pref, which defaults to true. The first switch into editing
     * shows the tip and then stores false, so later visits skip it.
     */
    public boolean isFirstTimeSort = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort_channel);
        AppHelper.reportEvent(this,"classify_edit_activity",null,null);
        // initView has to run first, because initData sets adapters on the grids that initView
        // looks up.
        initView();
        initData();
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

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void initView(){
        // The activity is passed as the click listener, and onClick treats the iv_top_bar_left id
        // as back with no result set.
        UiUtils.setupTopBar(this,R.drawable.new_back, R.string.classification_editing,-1,this);
        mSelectedGridView = (DragGrid) findViewById(R.id.selectedGridView);
        mNormalGridView = (OtherGridView) findViewById(R.id.normalGridView);
        mTvEdit = (TextView) findViewById(R.id.tv_label_edit);
        mTvEdit.setOnClickListener(this);
        mRootSort = findViewById(R.id.root_sort_view);
        findViewById(R.id.restore_default_settings).setOnClickListener(this);
    }

    @Override
    public void onClick(View view){
        int id = view.getId();
        if(id == R.id.tv_label_edit){
            // A second tap on the label confirms the edit. It saves the order and finishes, so the
            // label text is not switched back.
            if (isEditing) {
                //设置默认不可编辑状态
                AppHelper.reportEvent(this,"classify_edit_confirm",null,null);
                isEditing = false;
                mSelectedAdapter.setEditing(isEditing);
                mSelectedGridView.setEditing(isEditing);
                mSelectedAdapter.notifyDataSetChanged();
                // Selected class ids 3, 7 and 12 are saved as "3X7X12".
                saveClassId(getClassIdText());
                Intent intent = new Intent();
                intent.putExtra("homeTabs", mSelectedList);
                // Result 2 carries the edited list under "homeTabs". The restore branch uses 3
                // with an empty Intent, so the caller can tell the two apart by code.
                setResult(2,intent);
                finish();
            } else {
                //设置可编辑状态
                isEditing = true;
                mSelectedAdapter.setEditing(isEditing);
                mSelectedGridView.setEditing(isEditing);
                mSelectedAdapter.notifyDataSetChanged();
                // Item listeners are attached only here, so taps on either grid do nothing before
                // editing is first turned on.
                mNormalGridView.setOnItemClickListener(this);
                mSelectedGridView.setOnItemClickListener(this);
                mTvEdit.setText(R.string.finish);
                if (isFirstTimeSort) {
                    showTipPop();
                    SettingsPrefs.putBooleanPref("sort_first_time",false);
                }
            }
        } else if (id == R.id.iv_top_bar_left) {
            finish();
        } else if(id == R.id.restore_default_settings){
            // An empty string replaces the saved order in classify_setting.
            saveClassId("");
            setResult(3,new Intent());
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        if (isMove) {
            return;
        }
        //如果点击的时已选频道，则将该频道更改为可选频道
        switch (parent.getId()) {
            case R.id.selectedGridView:
                HomeTabsBean homeTabsBean = mSelectedAdapter.getItem(position);
                // Tabs with these three fixed class ids cannot leave the selected grid, so the tap
                // is dropped with no animation.
                if (homeTabsBean.getClassId() == 11110 || homeTabsBean.getClassId() == 269 || homeTabsBean.getClassId() == 11111) {
                    return;
                }
                //动画效果实现
                ImageView moveImageView = getView(view);
                if (moveImageView != null) {
                    TextView newTextView = (TextView) view.findViewById(R.id.text_item);
                    final int[] startLocation = new int[2];
                    newTextView.getLocationInWindow(startLocation);
                    final HomeTabsBean channel = ((DragAdapter) parent.getAdapter()).getItem(position);//获取点击的频道内容
                    // The channel is appended to the available adapter as the last item, with
                    // visibility off before the add. The move task is posted 50 ms later on the
                    // grid's queue, after this adapter change, and it gets the snapshot, the start
                    // point and the source position.
                    mNormalAdapter.setVisible(false);
                    //添加到最后一个
                    mNormalAdapter.addItem(channel);
                    mSelectedGridView.postDelayed(new ChannelSortToSelectedTask(ChannelSortActivity.this,moveImageView,startLocation,channel,position),50L);
                }
                break;
            case R.id.normalGridView:
                //如果点击的是可选频道，则将该频道更改为已选频道
                //动画效果实现
                ImageView mMoveImageView = getView(view);
                if (mMoveImageView != null) {
                    TextView newTextView = (TextView) view.findViewById(R.id.text_item);
                    final int[] startLocation = new int[2];
                    newTextView.getLocationInWindow(startLocation);
                    final HomeTabsBean channel = ((OtherAdapter) parent.getAdapter()).getItem(position);//获取点击的频道内容
                    // This mirrors the selected case: the channel is appended hidden to the
                    // selected adapter, and ChannelSortToNormalTask runs 50 ms later.
                    mSelectedAdapter.setVisible(false);
                    //添加到最后一个
                    mSelectedAdapter.addItem(channel);
                    mNormalGridView.postDelayed(new ChannelSortToNormalTask(ChannelSortActivity.this,mMoveImageView,startLocation,channel,position),50L);
                }
                break;
            default:
                break;
        }
    }

    private void initData() {
        isFull = SettingsPrefs.getBooleanPref("if_fullscreen",true);
        isFirstTimeSort = SettingsPrefs.getBooleanPref("sort_first_time",true);
        // The caller must supply "homeTabs", because the loops below read mSelectedList without a
        // null check.
        mSelectedList = (ArrayList<HomeTabsBean>) getIntent().getSerializableExtra("homeTabs");
        ArrayList<HomeTabsBean> list = AppUtils.loadHomeTabs(this);
        // This is a nested linear search by class id, where j reaching the size means no match.
        // For example, loaded [1, 2, 3] with selected [2] gives available [1, 3].
        for (int i = 0; i < list.size(); i++) {
            int j = 0;
            for (; j < mSelectedList.size(); j++) {
                if (mSelectedList.get(j).getClassId() == list.get(i).getClassId()) {
                    break;
                }
            }
            // not among the selected tabs
            if (j == mSelectedList.size()) {
                mNormalList.add(list.get(i));
            }
        }
        // Only the first available tab with class id 276 is removed. Any later duplicates stay.
        int index = -1;
        for (int i = 0; i < mNormalList.size(); i++) {
            if (276 == mNormalList.get(i).getClassId()) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            mNormalList.remove(index);
        }
        mSelectedAdapter = new DragAdapter(this, mSelectedList);
        mSelectedGridView.setAdapter(mSelectedAdapter);
        mNormalAdapter = new OtherAdapter(this, mNormalList);
        mNormalGridView.setAdapter(mNormalAdapter);
    }

    /**
     * Floats a snapshot from startLocation to endLocation in window pixels. The view is added to a
     * new overlay in the decor view, using its own window position as margins. A
     * TranslateAnimation then shifts it by the given from/to x and y over 300 ms. The listener
     * receives the overlay, the moving view and the clicked grid for when the animation ends.
     */
    public final void moveAnim(View moveView, int[] startLocation, int[] endLocation, HomeTabsBean moveChannel, final GridView clickGridView) {
        int[] initLocation = new int[2];
        //获取传递过来的VIEW坐标
        moveView.getLocationInWindow(initLocation);
        //得到要移动的VIEW,并放入对应的容器中
        ViewGroup moveViewGroup = getMoveViewGroup();
        View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
        //创建移动动画
        TranslateAnimation moveAnimation = new TranslateAnimation(
                startLocation[0], endLocation[0], startLocation[1],
                endLocation[1]);
        moveAnimation.setDuration(300L);//动画时间
        //动画配置
        AnimationSet moveAnimationSet = new AnimationSet(true);
        moveAnimationSet.setFillAfter(false);//动画效果执行完毕后，View对象不保留在终止的位置
        moveAnimationSet.addAnimation(moveAnimation);
        mMoveView.startAnimation(moveAnimationSet);
        moveAnimationSet.setAnimationListener(new ChannelSortAnimationListener(this,moveViewGroup,mMoveView,clickGridView));
    }

    /**
     * Writes classInfo to <storage root>/.hbfolder/<username>/classify_setting. Nothing is written
     * if the root is blank. FileOutputStream truncates the file, so each call replaces the earlier
     * content. Write errors are printed and swallowed, and the writer is closed in finally either
     * way.
     */
    private void saveClassId(String classInfo) {
        String path = AppUtils.getStorageRoot();
        if (AppHelper.isBlank(path)) {
            return;
        }
        String username = AppHelper.getUsernameBase();
        File dir = new File(path.concat("/.hbfolder/").concat(username));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File mFile = new File(dir, "classify_setting");
        BufferedWriter outWriter = null;
        try {
            mFile.createNewFile();
            // The OutputStreamWriter is built without a charset, so the platform default encoding
            // is used.
            outWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(mFile)));
            outWriter.write(classInfo);
            outWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outWriter != null) {
                try {
                    outWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Joins the class ids of mSelectedList in order, with "X" between them and none after the
     * last. The loop in the else branch would give the same single-id result for size 1. An empty
     * list reaches get(-1), which throws IndexOutOfBoundsException.
     */
    private String getClassIdText() {
        StringBuilder builder = new StringBuilder();
        if (mSelectedList.size() == 1) {
            builder.append(mSelectedList.get(0).getClassId());
        } else {
            for (int i = 0; i < mSelectedList.size() - 1; i++) {
                builder.append(mSelectedList.get(i).getClassId());
                builder.append("X");
            }
            builder.append(mSelectedList.get(mSelectedList.size() - 1).getClassId());
        }
        return builder.toString();
    }

    /**
     * Each call adds a new full-screen LinearLayout on top of the window's decor view and returns
     * it as a layer for the floating snapshot.
     */
    private ViewGroup getMoveViewGroup() {
        //window中最顶层的view
        ViewGroup mMoveViewGroup = (ViewGroup) getWindow().getDecorView();
        LinearLayout moveLinearLayout = new LinearLayout(this);
        moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        mMoveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }

    /**
     * The view is placed by setting the left and top margins inside the overlay LinearLayout to
     * initLocation. addView requires a view with no parent, which holds for the new ImageView from
     * getView.
     */
    private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
        int x = initLocation[0];
        int y = initLocation[1];
        viewGroup.addView(view);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setLayoutParams(mLayoutParams);
        return view;
    }

    /**
     * Rebuilds the cell's drawing cache, then wraps a bitmap made from it in a new, unattached
     * ImageView that moveAnim floats over the screen. The cache is turned off again afterwards.
     */
    private ImageView getView(View view) {
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(this);
        iv.setImageBitmap(cache);
        return iv;
    }

    private void showTipPop(){
        PopupWindow mShowTipsWindow = new PopupWindow(this);
        // A ColorDrawable with no arguments has color 0, which gives the popup a transparent
        // background.
        mShowTipsWindow.setBackgroundDrawable(new ColorDrawable());
        TextPaint mTextPaint = new TextPaint();
        mTextPaint.setTextSize(UiUtils.dpToPxFloat(14.0F));
        // The width is the tip text measured at 14 dp plus 25 dp of padding. The height is fixed
        // at 60 dp.
        float mWidth = mTextPaint.measureText(UiUtils.getString2(R.string.long_click_to_move));
        mShowTipsWindow.setWidth((int) (UiUtils.dpToPx(25) + mWidth));
        mShowTipsWindow.setHeight(UiUtils.dpToPx(60));
        View contentView = UiUtils.inflateView(R.layout.layout_sort_remind_toast);
        mShowTipsWindow.setContentView(contentView);

        // ChannelSortDismissTask is posted to run on the content view 2 seconds after the popup is
        // set up.
        contentView.postDelayed(new ChannelSortDismissTask(this,mShowTipsWindow),2000L);
        // This is three eighths of the screen width minus 30 dp. For example, 1080 px minus 90 px
        // at density 3 gives 990 × 3 / 8 = 371 px after integer truncation.
        int showX = (UiUtils.getScreenWidth() - UiUtils.dpToPx(30)) * 3 / 8;
        int showY;
        // In fullscreen, y is just the 44 dp top bar height. Otherwise the status bar height is
        // added so the tip still lands below the top bar.
        if(isFull){
            showY = UiUtils.getDimenPx(R.dimen.new_dimen_44dp);
        }else {
            showY = UiUtils.getDimenPx(R.dimen.new_dimen_44dp) + StatusBarUtil.getStatusBarHeight();
        }
        mShowTipsWindow.showAtLocation(mRootSort, Gravity.TOP|Gravity.LEFT, showX, showY);
    }
}

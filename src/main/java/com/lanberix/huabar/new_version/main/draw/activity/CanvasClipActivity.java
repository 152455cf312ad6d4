/*
 * Lets the user pick a new canvas size, shows a preview in a CanvasClipLayout and sends the chosen
 * clip to RenderLib. The size can be set in three ways: step buttons (refreshUi), seek bars
 * (onProgressChanged) and typed values (CanvasTextWatcher plus onSizeConfirmed). All three check
 * the layer limit through isReachLayerMax against mUsedLayerCount. They then push the layout's
 * real size back into every widget through updateUiValue. Native code reaches the activity through
 * the NotifyUiSingleton callback that is registered in onActivityStart and cleared on destroy, and
 * every such callback is moved onto the UI thread.
 */
package com.lanberix.huabar.new_version.main.draw.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.brush.callback.CanvasClipFinisher;
import app.brush.callback.CanvasClipImageRunnable;
import app.brush.callback.DismissDialogTask;
import app.geometry.ClipParams;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.openglnew.RenderLib;
import com.lanberix.openglnew.notifyui.NotifyUiSingleton;
import com.lanberix.openglnew.view.canvas.cliplayout.CanvasClipLayout;
import com.lanberix.openglnew.view.canvas.cliplayout.ICanvasStateListener;

public class CanvasClipActivity extends SubBaseActivity implements
        SeekBar.OnSeekBarChangeListener, ICanvasStateListener,
        NotifyUiSingleton.CanvasBitmapCallback {
    /**
     * Intent extra key that initData reads to fill mUsedLayerCount.
     */
    public static final String KEY_LAYER_COUNT = "layerCount";
    public EditText mEtWidthValue;
    public EditText mEtHeightValue;
    public SeekBar mSeekBarWidth;
    public SeekBar mSeekBarHeight;
    public CanvasClipLayout mCanvasClipLayout;
    public TextView mTvEnableLayerCount;
    public int mUsedLayerCount; // 当前画布的图层数量
    public ImageView mImageFixedRatio;
    /**
     * Event codes passed from onClick to refreshUi to choose which side steps by one pixel.
     */
    public final int EVENT_WIDTH_DECREASE = 1;
    public final int EVENT_WIDTH_INCREASE = 2;
    public final int EVENT_HEIGHT_DECREASE = 3;
    public final int EVENT_HEIGHT_INCREASE = 4;

    public final int CANVAS_MIN_SIZE = 100;
    public final int CANVAS_MAX_SIZE = 4096;
    /**
     * Seek bar range is 3996, so progress 0 maps to 100 px and full progress maps to 4096 px
     * through progressToValue.
     */
    public final int TOTAL_PROGRESS = CANVAS_MAX_SIZE - CANVAS_MIN_SIZE;
    public EditorActionListener mActionListener;
    public CanvasTextWatcher mTextListener;
    /**
     * Reused by remindLayerCount so the layer label is rebuilt without a new builder on every size
     * change.
     */
    public final StringBuilder mTextBuilder = new StringBuilder();

    @Override
    public void onActivityDestroy() {
        // Clears the singleton's reference to this activity so later bitmaps or results no longer
        // reach a destroyed screen.
        NotifyUiSingleton.getInstance().setCanvasCallback(null);
        mEtHeightValue.setOnEditorActionListener(null);
        if (mActionListener != null) {
            // Detaching as well as unregistering means a callback that is already queued finds a
            // null activity and does nothing.
            mActionListener.detach();
        }
        mEtWidthValue.removeTextChangedListener(mTextListener);
        mEtHeightValue.removeTextChangedListener(mTextListener);
        if (mTextListener != null) {
            mTextListener.detach();
        }
        mActionListener = null;
    }

    /**
     * Static class holding its activity in a field that detach() nulls, so it keeps no implicit
     * outer reference once the screen is torn down.
     */
    private static class EditorActionListener implements
            TextView.OnEditorActionListener {
        public CanvasClipActivity mActivity;

        public EditorActionListener(CanvasClipActivity activity) {
            mActivity = activity;
        }

        public void detach() {
            mActivity = null;
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (mActivity == null) {
                return false;
            }
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                mActivity.onSizeConfirmed();
            } else if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                mActivity.onSizeConfirmed();
            }
            return false;
        }
    }

    /**
     * Same pattern as EditorActionListener. One instance is shared by both fields, and detach()
     * turns later callbacks into no-ops.
     */
    private static class CanvasTextWatcher implements TextWatcher {
        public CanvasClipActivity activity;

        public CanvasTextWatcher(CanvasClipActivity activity) {
            this.activity = activity;
        }

        public void detach() {
            activity = null;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (activity == null) {
                return;
            }
            AppLogger.logError("EVENT_HEIGHT_DECREASE", "afterTextChanged 1: " + activity.mEtWidthValue.isFocused());
            AppLogger.logError("EVENT_HEIGHT_DECREASE", "afterTextChanged 2: " + activity.mEtHeightValue.isFocused());
            // Dispatch goes by focus, not by which field raised the event, so any programmatic
            // setText on the other field must run with this watcher removed.
            if (activity.mEtWidthValue.isFocused()) {
                activity.onWidthValueChanged(s);
            } else if (activity.mEtHeightValue.isFocused()) {
                activity.onHeightValueChanged(s);
            }
        }
    }

    @Override
    public void initView() {
        findView(R.id.iv_page_close).setOnClickListener(this);
        findView(R.id.tv_confirm).setOnClickListener(this);
        // The fixed-ratio box is only an image; its checked look is kept in step with the layout's
        // flag by updateFixedRatioView.
        mImageFixedRatio = (ImageView) findView(R.id.iv_fixed_ratio);
        mImageFixedRatio.setOnClickListener(this);
        mTvEnableLayerCount = (TextView) findView(R.id.tv_enable_layer_count);
        mEtWidthValue = (EditText) findView(R.id.tv_width_value);
        mEtHeightValue = (EditText) findView(R.id.tv_height_value);
        findView(R.id.iv_width_decrease).setOnClickListener(this);
        findView(R.id.iv_width_increase).setOnClickListener(this);
        findView(R.id.iv_height_decrease).setOnClickListener(this);
        findView(R.id.iv_height_increase).setOnClickListener(this);
        // Seek bar listeners are not attached here; they are first attached when updateUiValue
        // runs, for example from onSizeChanged.
        mSeekBarWidth = (SeekBar) findView(R.id.seekbar_canvas_width);
        mSeekBarWidth.setMax(TOTAL_PROGRESS);
        mSeekBarHeight = (SeekBar) findView(R.id.seekbar_canvas_height);
        mSeekBarHeight.setMax(TOTAL_PROGRESS);
        mCanvasClipLayout = (CanvasClipLayout) findView(R.id.canvas_adjustment_layout);
        mCanvasClipLayout.setCanvasStateListener(this);
        updateFixedRatioView(false);
        // The loading dialog stays until dismissLoadingDialog is called.
        showLoadingDialog(null, UiUtils.getString2(R.string.loading), true);

        mTextListener = new CanvasTextWatcher(this);
        mEtWidthValue.addTextChangedListener(mTextListener);
        mEtHeightValue.addTextChangedListener(mTextListener);
        mActionListener = new EditorActionListener(this);
        // Only the height field gets the editor action listener, so Done or Enter is handled when
        // typing height.
        mEtHeightValue.setOnEditorActionListener(mActionListener);
    }

    private void initData() {
        // Falls back to 1 layer when the extra is absent.
        mUsedLayerCount = getIntent().getIntExtra(KEY_LAYER_COUNT, 1);
    }

    @Override
    public void onCanvasClipResult(final int status) {
        // runOnUiThread lets this be called from any thread; the status goes to CanvasClipFinisher
        // on the UI thread.
        runOnUiThread(new CanvasClipFinisher(this, status));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                showLoadingDialog(null, UiUtils.getString2(R.string.handling), true);
                // The layout computes the clip geometry; its float sizes and offsets are cut to
                // int by the casts below, so 250.9 becomes 250.
                ClipParams params = mCanvasClipLayout.startClip();
                RenderLib.canvasClipping(params.canvasWidth, params.canvasHeight, (int) params.clipWidth,
                        (int) params.clipHeight, params.left, params.top, params.right, params.bottom,
                        (int) params.offsetX, (int) params.offsetY);
                break;
            case R.id.iv_page_close:
                finish();
                break;
            case R.id.iv_fixed_ratio:
                // Flips the layout's current flag, then updates the icon and the layout to match.
                boolean curFixRatio = !mCanvasClipLayout.isFixedRatio();
                updateFixedRatioView(curFixRatio);
                mCanvasClipLayout.setFixedRatio(curFixRatio);
                break;
            case R.id.iv_width_decrease:
                refreshUi(EVENT_WIDTH_DECREASE);
                break;
            case R.id.iv_width_increase:
                refreshUi(EVENT_WIDTH_INCREASE);
                break;
            case R.id.iv_height_decrease:
                refreshUi(EVENT_HEIGHT_DECREASE);
                break;
            case R.id.iv_height_increase:
                refreshUi(EVENT_HEIGHT_INCREASE);
                break;
            default:
                break;
        }
    }

    /**
     * 按增、减按钮调整画布宽高，增大时检测画布是否超过图层数量限制，固定比例下按预测的另一边一起判断
     *
     * @param event 事件
     */
    private void refreshUi(int event) {
        // Only increases are checked against the layer limit, and the check uses the other side as
        // predicted under the current ratio mode. Example: width 1000 to 1001 with fixed ratio
        // also predicts the grown height, and the step is dropped if that pair allows fewer layers
        // than are in use.
        int curWidth = mCanvasClipLayout.getCanvasWidth(), curHeight = mCanvasClipLayout.getCanvasHeight();
        if (event == EVENT_WIDTH_DECREASE) {
            curWidth--;
            mCanvasClipLayout.scaleHorizontal(curWidth);
        } else if (event == EVENT_WIDTH_INCREASE) {
            curWidth++;
            int tmpHeight = mCanvasClipLayout.predictHeightByWidth(curWidth);
            if (isReachLayerMax(curWidth, tmpHeight)) {
                return;
            }
            mCanvasClipLayout.scaleHorizontal(curWidth);
        } else if (event == EVENT_HEIGHT_DECREASE) {
            curHeight--;
            mCanvasClipLayout.scaleVertical(curHeight);
        } else if (event == EVENT_HEIGHT_INCREASE) {
            curHeight++;
            int tmpWidth = mCanvasClipLayout.predictWidthByHeight(curHeight);
            if (isReachLayerMax(tmpWidth, curHeight)) {
                return;
            }
            mCanvasClipLayout.scaleVertical(curHeight);
        }
        // Reads the size back from the layout rather than using curWidth or curHeight, since
        // scaling may settle on a different value.
        updateUiValue(mCanvasClipLayout.getCanvasWidth(),
                mCanvasClipLayout.getCanvasHeight());
    }

    @Override
    public void onSizeChanged(int width, int height) {
        updateUiValue(width, height);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Progress is offset by the minimum, so progress 900 means 1000 px.
        int size = progressToValue(progress);
        if (seekBar == mSeekBarWidth) {
            int height = mCanvasClipLayout.predictHeightByWidth(size);
            // A rejected drag leaves the layout as it was; the bar itself is snapped back in
            // onStopTrackingTouch.
            if (isReachLayerMax(size, height)) {
                return;
            }
            mCanvasClipLayout.scaleHorizontal(size);
        } else {
            int width = mCanvasClipLayout.predictWidthByHeight(size);
            if (isReachLayerMax(width, size)) {
                return;
            }
            mCanvasClipLayout.scaleVertical(size);
        }
        updateUiValue(mCanvasClipLayout.getCanvasWidth(),
                mCanvasClipLayout.getCanvasHeight());
    }

    private int progressToValue(int progress) {
        return progress + CANVAS_MIN_SIZE;
    }

    private int valueToProgress(int value) {
        return value - CANVAS_MIN_SIZE;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Resyncs the bars and text to the layout when the drag ends, undoing any bar position the
        // layer check refused.
        updateUiValue(mCanvasClipLayout.getCanvasWidth(),
                mCanvasClipLayout.getCanvasHeight());
    }

    private void updateFixedRatioView(boolean curFixRatio) {
        mImageFixedRatio
                .setImageResource(curFixRatio ? R.drawable.icon_checkbox_checked_green
                        : R.drawable.icon_checkbox_unchecked_gray);
    }

    /**
     * Single place where widgets are set from a size; both listener types are detached around the
     * writes so the changes don't loop back into onProgressChanged or the text watcher.
     */
    private void updateUiValue(int curWidth, int curHeight) {
        // refresh enable layer count
        remindLayerCount(AppHelper.calcMaxLayers(curWidth, curHeight));

        String width = UiUtils.getFormattedString(R.string.number_holder_1,
                curWidth);
        removeOnTextChangedListener();
        mEtWidthValue.setText(width);
        // Puts the cursor at the end of the new text.
        mEtWidthValue.setSelection(width.length());
        String height = UiUtils.getFormattedString(R.string.number_holder_1,
                curHeight);
        mEtHeightValue.setText(height);
        mEtHeightValue.setSelection(height.length());
        addOnTextChangedListener();

        clearOnProgressListener();
        // valueToProgress is the inverse of progressToValue: 4096 px gives progress 3996.
        mSeekBarWidth.setProgress(valueToProgress(curWidth));
        mSeekBarHeight.setProgress(valueToProgress(curHeight));
        setOnProgressListener();
    }

    /**
     * 宽高改变后是否超过图层限制
     *
     * @return true：超过
     */
    @Override
    public boolean isReachLayerMax(int width, int height) {
        // Also refreshes the available-layers label as a side effect, so each check updates what
        // the user sees. Example: 5 layers in use and a size allowing 3 returns true.
        int maxLayer = AppHelper.calcMaxLayers(width, height);
        remindLayerCount(maxLayer);
        return maxLayer < mUsedLayerCount;
    }

    private void removeOnTextChangedListener() {
        mEtWidthValue.removeTextChangedListener(mTextListener);
        mEtHeightValue.removeTextChangedListener(mTextListener);
    }

    private void clearOnProgressListener() {
        mSeekBarWidth.setOnSeekBarChangeListener(null);
        mSeekBarHeight.setOnSeekBarChangeListener(null);
    }

    private void setOnProgressListener() {
        mSeekBarWidth.setOnSeekBarChangeListener(this);
        mSeekBarHeight.setOnSeekBarChangeListener(this);
    }

    private void addOnTextChangedListener() {
        mEtWidthValue.addTextChangedListener(mTextListener);
        mEtHeightValue.addTextChangedListener(mTextListener);
    }

    private void onWidthValueChanged(Editable editable) {
        // Only fixed-ratio mode links the fields live; in free mode the two values are applied
        // together on confirm.
        if (!mCanvasClipLayout.isFixedRatio()) {
            return;
        }
        if (TextUtils.isEmpty(editable)) {
            return;
        }
        // Computes the height that would go with the typed width and writes it into the height
        // field without touching the layout.
        int curWidth = AppUtils.parseIntOrDefault(editable.toString());
        int predictHeight = mCanvasClipLayout.predictHeightByWidth(curWidth);
        // Without removing the watcher, this setText would call afterTextChanged while the width
        // field still has focus and feed the height text into onWidthValueChanged.
        removeOnTextChangedListener();
        mEtHeightValue.setText(UiUtils.getFormattedString(R.string.number_holder_1, predictHeight));
        addOnTextChangedListener();
    }

    private void onHeightValueChanged(Editable editable) {
        if (!mCanvasClipLayout.isFixedRatio()) {
            return;
        }
        if (TextUtils.isEmpty(editable)) {
            return;
        }
        // Mirror of onWidthValueChanged: the typed height sets the shown width.
        int curHeight = AppUtils.parseIntOrDefault(editable.toString());
        int predictWidth = mCanvasClipLayout.predictWidthByHeight(curHeight);
        removeOnTextChangedListener();
        mEtWidthValue.setText(UiUtils.getFormattedString(R.string.number_holder_1, predictWidth));
        addOnTextChangedListener();
    }

    /**
     * 点击键盘完成，对宽高进行提交判断
     */
    private void onSizeConfirmed() {
        String width = mEtWidthValue.getText().toString();
        String height = mEtHeightValue.getText().toString();
        // Both fields must be filled before any range or layer check.
        if (TextUtils.isEmpty(width) || TextUtils.isEmpty(height)) {
            UiUtils.showShortToastRes(R.string.enter_canvas_width_or_height);
            return;
        }
        mEtWidthValue.setSelection(width.length());
        mEtHeightValue.setSelection(height.length());

        int curWidth = AppUtils.parseIntOrDefault(width);
        int curHeight = AppUtils.parseIntOrDefault(height);
        // Range is inclusive, 100 to 4096; 99 or 4097 shows a toast and keeps the current canvas.
        if (curWidth < CANVAS_MIN_SIZE || curWidth > CANVAS_MAX_SIZE) {
            UiUtils.showShortToastRes(R.string.canvas_width_over_limit);
            return;
        }
        if (curHeight < CANVAS_MIN_SIZE || curHeight > CANVAS_MAX_SIZE) {
            UiUtils.showShortToastRes(R.string.canvas_height_over_limit);
            return;
        }

        // The label is updated here too, so a rejected size shows its layer count with the
        // over-limit note.
        if (isReachLayerMax(curWidth, curHeight)) {
            return;
        }
        // With a fixed ratio only the focused side is passed to the layout, and the other side is
        // left to the layout. In free mode both sides are applied in turn.
        if (mCanvasClipLayout.isFixedRatio()) {
            if (mEtWidthValue.isFocused()) {
                mCanvasClipLayout.scaleHorizontal(curWidth);
            } else {
                mCanvasClipLayout.scaleVertical(curHeight);
            }
            updateUiValue(mCanvasClipLayout.getCanvasWidth(),
                    mCanvasClipLayout.getCanvasHeight());
        } else {
            mCanvasClipLayout.scaleHorizontal(curWidth);
            mCanvasClipLayout.scaleVertical(curHeight);
            updateUiValue(mCanvasClipLayout.getCanvasWidth(),
                    mCanvasClipLayout.getCanvasHeight());
        }
    }

    @Override
    public void onActivityStart() {
        // Registers before asking RenderLib for the picture, so a bitmap delivered back through
        // onReceiveBitmap has a receiver.
        NotifyUiSingleton.getInstance().setCanvasCallback(this);
        RenderLib.getSavePic();
    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void onReceiveBitmap(final Bitmap bitmap) {
        // Skips bitmaps that arrive once the screen is closing; otherwise CanvasClipImageRunnable
        // runs on the UI thread.
        if (!isFinishing() && !isDestroyed) {
            runOnUiThread(new CanvasClipImageRunnable(this, bitmap));
        }
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityStop() {
    }

    private void remindLayerCount(int maxLayer) {
        // Empties the shared builder before reuse so old text doesn't pile up.
        if (mTextBuilder.length() != 0) {
            mTextBuilder.delete(0, mTextBuilder.length());
        }
        mTextBuilder.append(UiUtils.getFormattedString(R.string.enable_layer_count_, maxLayer));
        // Uses the same comparison as isReachLayerMax, so the warning suffix shows exactly when a
        // size would be rejected.
        if (maxLayer < mUsedLayerCount) {
            mTextBuilder.append(UiUtils.getString2(R.string.layer_count_max));
        }
        mTvEnableLayerCount.setText(mTextBuilder);
    }

    @Override
    public void onActivityRestart() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_canvas_clip);
        // initView runs first, so mUsedLayerCount is still 0 until initData reads the intent.
        initView();
        initData();
    }

    public final void dismissLoadingDialog() {
        // Closing is delayed by 500 ms and done through DismissDialogTask on the main handler, so
        // it is safe to call from any thread.
        UiUtils.getMainHandler().postDelayed(new DismissDialogTask(this), 500);
    }
}

/*
 * A dialog fragment hosts an InputImageFragment for picking a colour from an image. onCreateView
 * inflates the layout and creates the image fragment with this dialog's arguments and an image
 * listener bound to this instance. It commits that fragment into root_contain through the child
 * fragment manager, then styles the two tab labels with the image tab highlighted. onStart sizes
 * the dialog to 80% by 70% of the screen unless isResetLayout is set. setSelectImage forwards an
 * image URI to the hosted fragment only while it is held.
 */
package com.lanberix.openglnew.dialog;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import app.util.UiUtils;
import app.draw.popup.ColorPickerImageListener;

import com.lanberix.huabar.R;
import com.lanberix.openglnew.view.colorpick.ColorPickerFragment;

public class ColorPickerDialogFragment extends DialogFragment {

    public View mView;
    public TextView tv_pick_color, tv_select_pic;
    public FragmentManager mFragmentManager;
    public FragmentTransaction mTransaction;
    public ColorPickerFragment mColorFragment;
    public InputImageFragment mPicFragment;
    /**
     * When true, onStart leaves the window size alone; reSetLayout clears it so the next onStart
     * sizes the window again.
     */
    public boolean isResetLayout;//是否重新设置布局
    /**
     * Built during field initialisation, so the listener holds this very dialog instance.
     */
    public InputImageFragment.OnImageChangedListener mImageListener = new ColorPickerImageListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.theme_dialog_alert);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.dialogfragment_color_picker_new, null);
        tv_pick_color = (TextView) mView.findViewById(R.id.tv_pick_color);
        tv_select_pic = (TextView) mView.findViewById(R.id.tv_select_pic);
        // The child manager ties the inner fragment to this dialog's lifecycle.
        mFragmentManager = getChildFragmentManager();
        mPicFragment = new InputImageFragment();
        mPicFragment.setOnImageChangedListener(mImageListener);
        // The same argument Bundle is handed on unchanged.
        mPicFragment.setArguments(getArguments());
        mTransaction = mFragmentManager.beginTransaction();
        mTransaction.replace(R.id.root_contain, mPicFragment);
        mTransaction.commit();
        // Only the image-tab-selected styling is ever applied in this class.
        changeTab();
        return mView;
    }

    private void changeTab() {
        tv_pick_color.setBackgroundDrawable(UiUtils.getDrawable2(R.drawable.shape_solid_white_left_r5));
        tv_pick_color.setTextColor(UiUtils.getColor2(R.color.new_color_333333));
        tv_select_pic.setBackgroundDrawable(UiUtils.getDrawable2(R.drawable.shape_solid_f6a623_right_r5));
        tv_select_pic.setTextColor(UiUtils.getColor2(R.color.new_color_FFFFFF));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these makes setSelectImage a no-op once the view is gone.
        mColorFragment = null;
        mPicFragment = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isResetLayout) {
            return;
        }
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            // Example: a 1080x1920 screen gives a 864x1344 dialog, with fractions truncated by the
            // int cast.
            int width = (int) (UiUtils.getScreenWidth() * 0.8);
            int height = (int) (UiUtils.getScreenHeight() * 0.7);
            window.setLayout(width, height);
        }
    }

    public void reSetLayout() {
        isResetLayout = false;
    }

    public interface OnDialogParentListener {
        void onSelectedImage(String hexstring, float[] rgb2hsb, float huaxiang, float zuoyi);
    }

    public OnDialogParentListener mDialogListener;

    public void setOnDialogParentListener(OnDialogParentListener listener) {
        mDialogListener = listener;
    }

    public void setSelectImage(Uri path) {
        // Skipped before onCreateView and after onDestroyView, when the fragment reference is
        // null.
        if (mPicFragment != null)
            mPicFragment.setImage(path);
    }
}

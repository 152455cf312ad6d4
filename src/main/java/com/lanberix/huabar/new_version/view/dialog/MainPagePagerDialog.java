/*
 * Shows a dialog with a ViewPager of three banner images and a close button. The pager is three
 * quarters of the screen width, with its height set at 1.547 times that width. show checks the
 * FragmentManager's private saved-state flag by reflection and skips showing when state is already
 * saved.
 */
package com.lanberix.huabar.new_version.view.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.util.ImageUtils;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.dialog.adapter.MainPagePagerDialogAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class MainPagePagerDialog extends DialogFragment implements View.OnClickListener{

    public MainPagePagerDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, com.lanberix.huabar.R.style.center_dialog_style);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_main_pager_dialog, null,false);

        initView(view);
        return view;
    }

    private void initView(View view) {
        ArrayList<ImageView> images = new ArrayList<>();
        images.add(ImageUtils.createBannerView("res:///2131232813"));
        images.add(ImageUtils.createBannerView("res:///2131232814"));
        images.add(ImageUtils.createBannerView("res:///2131232815"));
        view.findViewById(R.id.image_pop_close).setOnClickListener(this);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.pager_image);
        // The offscreen limit equals the page count, so every banner page stays alive while
        // swiping.
        viewPager.setOffscreenPageLimit(images.size());
        viewPager.setAdapter(new MainPagePagerDialogAdapter(images));
        // For example, a 1080px screen gives a width of 810, and a height of (int)(810 * 1.547) =
        // 1253.
        int pagerWidth = UiUtils.getScreenWidth() * 3 / 4;
        viewPager.getLayoutParams().width = pagerWidth;
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        double height = viewPager.getLayoutParams().width;
        Double.isNaN(height);
        layoutParams.height = (int) (height * 1.547);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Reads the private mStateSaved field of the manager's concrete class. If the field is
            // missing or cannot be read, the stack trace is printed and showing goes ahead. Any
            // exception from super.show is then swallowed.
            Field field = manager.getClass().getDeclaredField("mStateSaved");
            field.setAccessible(true);
            Object mStateSaved = field.get(manager);
            if( mStateSaved != null && (boolean)mStateSaved) { return;  }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        try {
            super.show(manager,tag);
        } catch (Exception e) {  }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Only the close image is handled; it dismisses the dialog.
        switch (v.getId()) {
            case R.id.image_pop_close:
                dismiss();
                break;
        }
    }
}

/*
 * A help screen that lists images from the app's assets in a ListView, with one Fresco
 * SimpleDraweeView per row. picUrl holds the asset paths, and the adapter reads it for both its
 * count and its items. Each row loads its path as an asset URI with an ImageSizeListener on the
 * controller. The remaining BaseActivity hooks do nothing.
 */
package com.lanberix.openglnew;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.draw.ImageSizeListener;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class NewHBHelp extends BaseActivity {
    public ListView lv_help;
    public ImageAdapter imageAdapter;
    public List<String> picUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newhb_help);
        // initImage must run before initView, because the adapter dereferences picUrl once it is
        // set on the list.
        initImage();
        initView();
    }

    private void initImage() {
        picUrl = new ArrayList<>();

    }

    @Override
    public void initView() {
        lv_help = (ListView)findViewById(R.id.lv_help);
        imageAdapter = new ImageAdapter();
        lv_help.setAdapter(imageAdapter);
    }


    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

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
    public void onClick(View v) {

    }
    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return picUrl.size();
        }

        @Override
        public Object getItem(int position) {
            return picUrl.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder2 holder;
            View view;
            // A row is inflated and its drawee cached in the view tag only when no recycled view
            // is given. Recycled rows reuse the cached holder.
            if (convertView == null) {
                view = View.inflate(NewHBHelp.this, R.layout.item_newhb_image, null);
                holder = new ViewHolder2();
                holder.imageView = (SimpleDraweeView)view.findViewById(R.id.draweeView);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder2)view.getTag();
            }
            // Each bind builds a new controller, recycled rows included.
            loadAssetImage(holder.imageView, picUrl.get(position));
            return view;
        }
    }

    private class ViewHolder2 {
        public SimpleDraweeView imageView;
    }

    public void loadAssetImage(SimpleDraweeView draweeView, String imageUrl) {
        Uri uri = Uri.parse("asset:///" + imageUrl);
        // A new listener is built for each load and is bound to this drawee.
        ImageSizeListener listener = new ImageSizeListener(NewHBHelp.this, draweeView);
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        // Passing the current controller lets Fresco reuse it when a recycled row is rebound.
        builder.setUri(uri).setOldController(draweeView.getController())
                .setControllerListener(listener);
        DraweeController controller = builder.build();
        draweeView.setController(controller);
    }
}

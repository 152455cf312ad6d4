/*
 * Binds each rank search result into a row of the shared list adapter base. A row shows the name,
 * the creator and creation time, the note count, and an image whose size, rounding and caption
 * depend on the entry's tag type.
 */
package com.lanberix.huabar.new_version.main.home.welsato.adapter;

import android.content.Context;
import android.widget.LinearLayout;

import app.util.ImageUtils;
import app.util.UiUtils;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.ResultBookRankBean;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.List;

public class BookRankSearchResultAdapter extends CommonAdapter<ResultBookRankBean> {

    public BookRankSearchResultAdapter(Context context, int layoutId, List<ResultBookRankBean>
            datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, ResultBookRankBean item, int position) {
        holder.setText(R.id.tv_item_name, item.getTagInfo());
        holder.setText(R.id.tv_create_time, UiUtils.getFormattedString(R.string.mark_create_str1,
                item.getNickName(), item.getCreatetime()));
        holder.setText(R.id.tv_total_count, UiUtils.getFormattedString(R.string._page, item
                .getNoteNum()));

        SimpleDraweeView imageView = holder.getView(R.id.image_original_or_role);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // The literal is the receiver, so a null tag type takes the else branch; matching ignores
        // case.
        if ("original".equalsIgnoreCase(item.getTagType())) {
            // Original entries get an 80 by 50 dp picture with 2 dp corners and a role count
            // caption.
            params.width = UiUtils.dpToPx(80);
            params.height = UiUtils.dpToPx(50);

            RoundingParams roundingParams = new RoundingParams();
            roundingParams.setRoundAsCircle(false);
            roundingParams.setCornersRadius(UiUtils.dpToPx(2));

            // Rows are recycled across both branches, so size and rounding are set again on every
            // bind.
            imageView.setLayoutParams(params);
            imageView.getHierarchy().setRoundingParams(roundingParams);

            holder.setText(R.id.tv_role_count, UiUtils.getFormattedString(R.string
                    ._create_role_count, item.getTagNum()));
        } else {
            // Other entries get a 50 dp circle captioned with their original info.
            params.width = params.height = UiUtils.dpToPx(50);

            RoundingParams roundingParams = new RoundingParams();
            roundingParams.setRoundAsCircle(true);
            roundingParams.setCornersRadius(0);

            imageView.setLayoutParams(params);
            imageView.getHierarchy().setRoundingParams(roundingParams);

            holder.setText(R.id.tv_role_count, item.getOriginalInfo());
        }
        // Passes the pixel size just chosen, so the load matches the view's 80 by 50 or 50 by 50
        // dp box.
        ImageUtils.loadResizedDraweeImage(imageView, item.getUrl(), params
                .width, params.height);
    }
}

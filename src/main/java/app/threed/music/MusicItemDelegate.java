/*
 * Row delegate for ordinary music entries, showing each one's title and type.
 */
package app.threed.music;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model._3d.Music;
import com.lanberix.huabar.new_version.view.recyclerview.base.ItemViewDelegate;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

public class MusicItemDelegate implements ItemViewDelegate<Music> {

    @Override
    public boolean isForViewType(Music item, int position) {
        // This complements HeaderMusicDelegate, so exactly one delegate matches each entry. A
        // duration of 0 lands here.
        return item.getDuration() >= 0;
    }

    @Override
    public void convert(ViewHolder holder, Music item, int position) {
        holder.setText(R.id.tv_music_name, item.getTitle());
        // Concatenating with "" turns the type value into text for setText. For example, 3 becomes
        // "3".
        holder.setText(R.id.tv_music_suffix, item.getType() + "");
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_local_music;
    }
}

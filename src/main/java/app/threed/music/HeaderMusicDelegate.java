/*
 * Row delegate for the music list header; it claims the entries that MusicItemDelegate rejects.
 */
package app.threed.music;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model._3d.Music;
import com.lanberix.huabar.new_version.view.recyclerview.base.ItemViewDelegate;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

public class HeaderMusicDelegate implements ItemViewDelegate<Music> {

    // Entries with a negative duration are shown as the list header
    @Override
    public boolean isForViewType(Music item, int position) {
        return item.getDuration() < 0;
    }

    @Override
    public void convert(ViewHolder holder, Music item, int position) {

    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_music_list_header;
    }
}

/*
 * Claims list rows whose Music has a duration of zero or more, and fills the local-music item
 * layout with the title and type.
 */
package com.lanberix.huabar.new_version._3d.adapters;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model._3d.Music;
import com.lanberix.huabar.new_version.view.recyclerview.base.ItemViewDelegate;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

public class MusicItemDelegate implements ItemViewDelegate<Music> {
  @Override public boolean isForViewType(Music item, int position) {
    return item.getDuration() >= 0;
  }

  @Override public int getItemViewLayoutId() {
    return R.layout.item_local_music;
  }

  @Override public void convert(ViewHolder holder, Music music, int position) {
    holder.setText(R.id.tv_music_name, music.getTitle());
    // Appending an empty string turns the value into a String before it is passed to setText.
    holder.setText(R.id.tv_music_suffix, music.getType() + "");
  }
}

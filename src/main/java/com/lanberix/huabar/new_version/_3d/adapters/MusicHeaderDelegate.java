/*
 * Claims only the list rows whose Music has a negative duration and shows them with the header
 * layout. MusicItemDelegate takes durations of zero or more, so each Music goes to exactly one of
 * the two.
 */
package com.lanberix.huabar.new_version._3d.adapters;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model._3d.Music;
import com.lanberix.huabar.new_version.view.recyclerview.base.ItemViewDelegate;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

public class MusicHeaderDelegate implements ItemViewDelegate<Music> {
  @Override public boolean isForViewType(Music item, int position) {
    return item.getDuration() < 0;
  }

  @Override public int getItemViewLayoutId() {
    return R.layout.layout_music_list_header;
  }

  /**
   * The header layout binds no data, so nothing is set here.
   */
  @Override public void convert(ViewHolder holder, Music music, int position) {
  }
}

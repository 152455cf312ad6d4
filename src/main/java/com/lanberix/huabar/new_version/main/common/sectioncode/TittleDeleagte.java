/*
 * Binds section header rows in the SectionCode list, claiming the items with an empty countryCode
 * and showing their countryName as the title.
 */
package com.lanberix.huabar.new_version.main.common.sectioncode;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.SectionCode;
import com.lanberix.huabar.new_version.view.recyclerview.base.ItemViewDelegate;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;
import com.lanberix.huabar.utils.PGUtil;

/**
 * @describe title类的 itemView布局内容注入类
 */
public class TittleDeleagte implements ItemViewDelegate<SectionCode>
{


    @Override
    public boolean isForViewType(SectionCode item, int position)
    {
        // Items with no country code act as headers; CountryDelegate takes all the others.
        return PGUtil.isStringNull(item.countryCode);
    }

    @Override
    public void convert(ViewHolder holder, SectionCode sectionCode, int position)
    {
        // The header text is taken from the countryName field, because title items have no
        // separate title field.
        holder.setText(R.id.tv_section_title, sectionCode.countryName);
    }

    @Override
    public int getItemViewLayoutId()
    {
        return R.layout.item_section_title;
    }
}

/*
 * Binds country rows in a multi-type SectionCode list, claiming every item whose countryCode is
 * not empty and filling its name and code views.
 */
package com.lanberix.huabar.new_version.main.common.sectioncode;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.SectionCode;
import com.lanberix.huabar.new_version.view.recyclerview.base.ItemViewDelegate;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;
import com.lanberix.huabar.utils.PGUtil;

/**
 * @describe country的类，itemView里的布局内容注入类
 */
public class CountryDelegate implements ItemViewDelegate<SectionCode>
{

    @Override
    public boolean isForViewType(SectionCode item, int position)
    {
        // This is the exact negation of TittleDeleagte's test, so each item matches exactly one of
        // the two delegates.
        return !PGUtil.isStringNull(item.countryCode);
    }

    @Override
    public void convert(ViewHolder holder,  SectionCode sectionCode, int position)
    {
        holder.setText(R.id.tv_country_name, sectionCode.countryName);
        holder.setText(R.id.tv_country_code, sectionCode.countryCode);
    }

    @Override
    public int getItemViewLayoutId()
    {
        return R.layout.item_section_country;
    }
}

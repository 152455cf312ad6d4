/*
 * Renders a SectionCode whose country code is not blank as a country row, showing its name and
 * code. Its match test is the exact negation of the one in SectionTitleDelegate, so every item
 * fits exactly one of the two delegates.
 */
package country.list;

import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.SectionCode;
import com.lanberix.huabar.new_version.view.recyclerview.base.ItemViewDelegate;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

public class CountryItemDelegate implements ItemViewDelegate<SectionCode> {
    @Override
    public boolean isForViewType(SectionCode sectionCode, int position) {
        return !AppHelper.isBlank(sectionCode.countryCode);
    }

    @Override
    public void convert(ViewHolder holder, SectionCode sectionCode, int position) {
        holder.setText(R.id.tv_country_name, sectionCode.countryName);
        holder.setText(R.id.tv_country_code, sectionCode.countryCode);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_section_country;
    }
}

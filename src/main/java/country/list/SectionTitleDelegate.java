/*
 * Renders a SectionCode with a blank country code as a section header row in the same list that
 * CountryItemDelegate fills.
 */
package country.list;

import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.SectionCode;
import com.lanberix.huabar.new_version.view.recyclerview.base.ItemViewDelegate;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

public class SectionTitleDelegate implements ItemViewDelegate<SectionCode> {
    @Override
    public boolean isForViewType(SectionCode sectionCode, int position) {
        return AppHelper.isBlank(sectionCode.countryCode);
    }

    @Override
    public void convert(ViewHolder holder, SectionCode sectionCode, int position) {
        // Header rows reuse the countryName field as the title text, since they have no code to
        // show.
        holder.setText(R.id.tv_section_title, sectionCode.countryName);
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_section_title;
    }
}

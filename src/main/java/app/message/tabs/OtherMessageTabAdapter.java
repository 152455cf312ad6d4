package app.message.tabs;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import app.order.message.OrderMessageManager;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.message.activity.OtherMessageActivity;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;

/**
 * 其他消息页面activity的tab的adapter
 */
public class OtherMessageTabAdapter extends CommonNavigatorAdapter {
	public final OtherMessageActivity activity;

	public OtherMessageTabAdapter(OtherMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.mTitleIds.length;
	}

	@Override
	public IPagerTitleView getTitleView(Context context, final int position) {
		BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
		SimplePagerTitleView titleView = new SimplePagerTitleView(context);
		badgePagerTitleView.setInnerPagerTitleView(titleView);
		// The count lookup uses this type, not the raw position, so getPageTag decides which
		// messages each tab counts.
		int messageType = activity.getPageTag(position);
		// The count is the unread count of this page's message type and is requested each time the
		// title view is built; only a positive result gets a badge.
		int count = OrderMessageManager.getInstance().getCountByType(messageType);
		if (count > 0) {
			// The badge is a plain 5dp dot with the shape_num_bg background, not a number. It is
			// placed 1dp right of the content and offset by minus 5dp from the content bottom.
			View redView = new View(context);
			badgePagerTitleView.setBadgeView(redView);
			badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, UiUtils.dpToPx(1)));
			badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_BOTTOM, -UiUtils.dpToPx(5)));
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(UiUtils.dpToPx(5), UiUtils.dpToPx(5));
			redView.setLayoutParams(layoutParams);
			redView.setBackgroundResource(R.drawable.shape_num_bg);
		}
		// Unread-free and badged tabs get identical title styling; only the dot differs.
		titleView.setNormalColor(UiUtils.getSkinColor(R.color.new_color_999999));
		titleView.setSelectedColor(UiUtils.getColor2(R.color.new_color_29CC88));
		titleView.setText(activity.mTitleIds[position]);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		badgePagerTitleView.setOnClickListener(new TabItemClickListener(this,position));
		return badgePagerTitleView;
	}

	@Override
	public IPagerIndicator getIndicator(Context context) {
		LinePagerIndicator indicator = new LinePagerIndicator(activity, UiUtils.getColor2(R.color.new_color_29CC88));
		// Fixes the indicator line at 70dp for every tab.
		indicator.setLineWidth(UiUtils.dpToPx(70));
		return indicator;
	}
}

package com.lanberix.huabar.model;

import app.model.SummaryInfo;

/**
 * A recommended app as the older request methods name it; it is read as the SummaryInfo the newer
 * parser makes from the same keys: content = summary, icon = title, id = index, title = subtitle,
 * android_url = footer.
 */
public class AppRecommendBean extends SummaryInfo {
    public void setContent(String content) {
        setSummary(content);
    }

    public void setImageUrl(String imageUrl) {
        super.setTitle(imageUrl);
    }

    public void setMid(int mid) {
        setIndex(mid);
    }

    @Override
    public void setTitle(String title) {
        setSubtitle(title);
    }

    public void setUrl(String url) {
        setFooter(url);
    }
}

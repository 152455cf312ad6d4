/*
 * Supplies span target text and the URL ranges within it, both selected by flags.
 */
package com.lanberix.huabar.new_version.message.spans;

import com.lanberix.huabar.model.WebUrl;

import java.util.List;

public interface ISpannable {
    List<WebUrl> getUrls(int... flags);
    String getSpanTarget(int... flags);
}

/*
 * Defines the callback for an advanced search that is run or cancelled.
 */
package com.lanberix.huabar.new_version.main.search.interfaces;

import java.util.HashMap;

public interface OnAdvancedSearchChangedListener {
    void onDoAdvancedSearch(HashMap<String, String> conditionMap);
    void onAdvancedSearchCanceled();
}

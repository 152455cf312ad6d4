package com.lanberix.huabar.new_version.at.interfaces;

import com.lanberix.huabar.new_version.at.UserAt;

import java.util.List;

/**
 * A model whose texts can carry "@" mentions; the tags choose which text (e.g. brief or comment).
 */
public interface At {
    String getAtContent(int... atListTag);

    List<UserAt> getAtList(int... atListTag);
}

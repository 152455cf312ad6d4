// Stand-in for vlayout's BaseLayoutHelper (com.alibaba.vlayout), not served by any registry.
package com.alibaba.vlayout.layout;

import com.alibaba.vlayout.LayoutHelper;

/** Common base of the layout helpers. */
public abstract class BaseLayoutHelper extends LayoutHelper {
}

// Stand-in for vlayout's LinearLayoutHelper (com.alibaba.vlayout), not served by any registry: one item per row.
package com.alibaba.vlayout.layout;

/** Lays out the block's items as a vertical list, each item the full width. */
public class LinearLayoutHelper extends BaseLayoutHelper {

    public LinearLayoutHelper() {
    }
}

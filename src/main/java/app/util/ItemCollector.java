/*
 * Chainable collector: add returns this, and getItems returns the live backing list, not a copy.
 */
package app.util;

import java.util.ArrayList;
import java.util.List;

public class ItemCollector<T> {
    public ArrayList<T> items = new ArrayList();

    public ItemCollector<T> add(T item) {
        items.add(item);
        return this;
    }

    public List<T> getItems() {
        return items;
    }
}

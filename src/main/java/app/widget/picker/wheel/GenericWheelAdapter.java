/*
 * Turns one position of a wheel's data source into a view. setup checks the runtime type of the
 * data object, finds the element at the given index and hands it to the subclass's getItemView.
 * Arrays, lists, vectors and sparse arrays are indexed directly. A LinkedHashMap of lists is
 * flattened so that each group's key comes before its items, and a Cursor is moved to the position
 * and passed whole. Unrecognised types get convertView back unchanged.
 */
package app.widget.picker.wheel;

import android.content.Context;
import android.database.Cursor;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import com.lanberix.huabar.new_version.view.date_picker.widget.genview.IGenWheelView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

@SuppressWarnings({"unchecked", "SuspiciousMethodCalls"})
public abstract class GenericWheelAdapter implements IGenWheelView {

    @Override
    public View setup(Context context, final int index, View convertView, ViewGroup parent, final Object o) {

        // index must be in range for the matched container; the array and list branches throw
        // otherwise.
        if (o instanceof Object[]) {
            Object[] array = (Object[]) o;
            View reset = getItemView(context, convertView, array[index], index);
            return reset;
        } else if (o instanceof ArrayList) {
            ArrayList<Object> list = (ArrayList<Object>) o;
            View reset = getItemView(context, convertView, list.get(index), index);
            return reset;
        } else if (o instanceof LinkedHashMap) {
            LinkedHashMap<Object, List<Object>> mapobj = (LinkedHashMap<Object, List<Object>>) o;
            // Each group takes one extra position in front of its list items
            int temp = index;
            // Trace: with A→[a1,a2] and B→[b1], positions 0 to 4 show A, a1, a2, B and b1; index 3
            // passes A (temp becomes 3 - 2 - 1 = 0) and returns B's key.
            for (Map.Entry<Object, List<Object>> m : mapobj.entrySet()) {
                // Entries whose value is not a List, null included, are skipped and take up no
                // position.
                if (m.getValue() instanceof List) {
                    List<Object> l = m.getValue();
                    if (temp == 0) {
                        // The group's own position, in front of its items, shows its key.
                        View reset = getItemView(context, convertView, m.getKey(), index);
                        return reset;
                    } else if (temp <= l.size()) {
                        View reset = getItemView(context, convertView, l.get(temp - 1), index);
                        return reset;
                    } else {
                        temp = temp - m.getValue().size() - 1;
                    }
                }
            }
            // An index past the last group's items returns null rather than convertView.
            return null;
        } else if (o instanceof Cursor) {
            Cursor cursor = (Cursor) o;
            // The cursor itself is passed while positioned on the row, so getItemView must read
            // the current row.
            cursor.moveToPosition(index);
            View reset = getItemView(context, convertView, o, index);
            return reset;
        } else if (o instanceof SparseArray<?>) {
            SparseArray<Object> sparseArray = (SparseArray<Object>) o;
            // valueAt takes a position in key order, not a key.
            View reset = getItemView(context, convertView, sparseArray.valueAt(index), index);
            return reset;
        } else if (o instanceof SparseBooleanArray) {
            SparseBooleanArray sparseArray = (SparseBooleanArray) o;
            // Passes the boolean stored under the index-th key, autoboxed to Boolean.
            View reset = getItemView(context, convertView, sparseArray.get(sparseArray.keyAt(index)), index);
            return reset;
        } else if (o instanceof SparseIntArray) {
            SparseIntArray sparseArray = (SparseIntArray) o;
            View reset = getItemView(context, convertView, sparseArray.valueAt(index), index);
            return reset;
        } else if (o instanceof Vector<?>) {
            Vector<Object> vector = (Vector<Object>) o;
            View reset = getItemView(context, convertView, vector.get(index), index);
            return reset;
        } else if (o instanceof LinkedList<?>) {
            LinkedList<Object> llist = (LinkedList<Object>) o;
            View reset = getItemView(context, convertView, llist.get(index), index);
            return reset;
        }
        return convertView;
    }

    public abstract View getItemView(Context context, View convertView, Object obj, int index);
}

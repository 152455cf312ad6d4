/*
 * Turns a table of resource ids into form rows: title[0] gives each row's label and the row count,
 * title[1] or titleIcon the marker at its left, and title[2] its hint. Rows are cached by position
 * in rows, so setNick can write straight into row 3's field, and setTitle clears that cache.
 */
package com.lanberix.huabar.mode;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.lanberix.huabar.R;

public class EditListAdapter extends BaseAdapter {
    public Context context;
    public int[][] title;
    public int[] titleIcon;
    public String nick;
    public LayoutInflater inflater;
    /**
     * Indexed by position; rebuilt when null or when its length no longer matches title[0].
     */
    private View[] rows;

    /**
     * title[2], and title[1] or titleIcon whichever is used, must have at least as many entries as
     * title[0], or getView throws ArrayIndexOutOfBoundsException.
     */
    public EditListAdapter(Context context, int[][] title, int[] titleIcon) {
        super();
        this.context = context;
        this.title = title;
        this.titleIcon = titleIcon;
        inflater = LayoutInflater.from(this.context);
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
        // Before row 3 is built only the field is stored, and getView fills the row from it when
        // inflating.
        if (rows != null && rows.length > 3 && rows[3] != null) {
            ((EditText) rows[3].findViewById(R.id.input_content)).setText(nick);
        }
    }

    public int[][] getTitle() {
        return title;
    }

    public void setTitle(int[][] title) {
        this.title = title;
        // Dropping the cache makes the next getView inflate fresh rows for the new table.
        rows = null;
    }

    @Override
    public int getCount() {
        return title[0].length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the label's resource id, boxed as an Integer.
        return title[0][position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each row is inflated once and kept per position, so text typed into a row survives
        // scrolling and redraws.
        if (rows == null || rows.length != title[0].length) {
            rows = new View[title[0].length];
        }
        if (rows[position] != null) {
            return rows[position];
        }
        View view = inflater.inflate(R.layout.editlist_item, null);
        rows[position] = view;
        TextView impText = (TextView) view.findViewById(R.id.importent_text);
        impText.setText(title[0][position]);
        TextView titleIn = (TextView) view.findViewById(R.id.input_title);
        if (titleIcon != null) {
            titleIn.setBackgroundResource(titleIcon[position]);
        } else {
            titleIn.setText(title[1][position]);
        }
        EditText content = (EditText) view.findViewById(R.id.input_content);
        content.setHint(title[2][position]);
        // Rows 1 and 2 take masked text up to 16 characters, row 3 is limited to 15 and pre-filled
        // with nick, and row 4 takes digits only; row 0 and any later rows keep the layout's
        // defaults.
        if (position == 1) {
            content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
            content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else if (position == 2) {
            content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
            content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else if (position == 3) {
            content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
            content.setText(nick);
        } else if (position == 4) {
            content.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        return view;
    }
}

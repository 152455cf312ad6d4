/*
 * Numeric keypad for entering a number into an EditText. MyAdapter renders the twelve keys of
 * keyValues in a three-column grid, and each key's click listener edits input according to the
 * key's position. Digits append, position 9 clears, position 11 deletes the last character, and
 * the zero at position 10 is appended only to non-blank text. While inputFresh is false, the next
 * key press wipes the existing text first; JumpInterface declares a jumpTo(int) callback for a
 * number.
 */
package com.lanberix.huabar.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util2.AppHelper;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;

public class ForumJumpPopWindow implements View.OnClickListener {
    public LayoutInflater inflater;
    public Context context;
    public EditText input;
    /**
     * Keys are listed in grid order; -1 marks the clear key and -2 the delete key, and getView
     * draws both specially.
     */
    public static final int[] keyValues = {1, 2, 3, 4, 5, 6, 7, 8, 9, -1, 0, -2};
    /**
     * Stays false until the first key press, and that press clears whatever text the field already
     * held.
     */
    public boolean inputFresh;

    @Override
    public void onClick(View v) {
    }

    public interface JumpInterface {
        void jumpTo(int num);
    }

    class MyAdapter extends BaseAdapter {
        public int width;
        public int height;

        public MyAdapter() {
            // Key cell width is the screen width less 16dp, split into three columns, and height
            // is half of that. For example, a 1080px screen at 3x density gives (1080 - 48) / 3 =
            // 344 wide and 172 high.
            this.width = (HuabaApplication.getmScreenWidth() - AppHelper.dpToPx(context, 16)) / 3;
            this.height = this.width / 2;
        }

        @Override
        public int getCount() {
            return keyValues.length;
        }

        @Override
        public Object getItem(int position) {
            return keyValues[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = inflater.inflate(R.layout.forum_jump_num_item, null);
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.forum_jump_num_item_layout);
            TextView keyTv = (TextView) view.findViewById(R.id.forum_jump_num_item_tv);
            layout.getLayoutParams().width = this.width;
            layout.getLayoutParams().height = this.height;
            // Non-negative values show as digits; -1 shows the clear label and -2 shows only a
            // delete icon.
            if (keyValues[position] >= 0) {
                keyTv.setBackgroundResource(R.drawable.transparent);
                keyTv.setText(keyValues[position] + "");
            } else if (keyValues[position] == -1) {
                keyTv.setBackgroundResource(R.drawable.transparent);
                keyTv.setText("清空");
            } else if (keyValues[position] == -2) {
                keyTv.setBackgroundResource(R.drawable.sym_keyboard_delete);
                keyTv.setText("");
            }
            // The tag carries the position, not the key value, and the listener switches on that
            // position.
            layout.setTag(position);
            layout.setOnClickListener(new KeyClickListener());
            return view;
        }

        class KeyClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                int keyTagId = Integer.parseInt(v.getTag().toString());
                if (!inputFresh) {
                    input.setText("");
                    inputFresh = true;
                }
                // The branches compare positions: 9 is the clear key, 11 is delete and 10 is the
                // zero digit.
                if (keyTagId == 9) {
                    input.setText("");
                } else if (keyTagId == 11) {
                    String value = input.getText().toString();
                    if (!AppHelper.isBlank(value)) {
                        String cutValue = value.substring(0, value.length() - 1);
                        input.setText(cutValue);
                    }
                } else if (keyTagId == 10) {
                    String value = input.getText().toString();
                    // Zero is ignored on blank input, so the number cannot start with 0.
                    if (!AppHelper.isBlank(value)) {
                        input.setText(value + keyValues[keyTagId]);
                    }
                } else {
                    // The remaining positions, 0 to 8, append the digits 1 to 9.
                    String value = input.getText().toString();
                    input.setText(value + keyValues[keyTagId]);
                }
            }
        }
    }


}

/*
 * Renders each wheel item as one TextView from a layout, showing obj.toString() with the adapter's
 * text size, line limit and color; a recycled view keeps its holder in its tag.
 */
package app.widget.picker.wheel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanberix.huabar.R;

public class TextWheelAdapter extends GenericWheelAdapter{
    public int maxLines = 1;
    public int textSize = 24;
    public int textColor;
    
    
    public TextWheelAdapter(int textColor){
        this(1,24,textColor);
    }
    public TextWheelAdapter(int maxLines,int textSize,int textColor){
        this.maxLines = maxLines;
        this.textSize = textSize;
        this.textColor = textColor;
    }
    @Override
    public View getItemView(Context context, View convertView, Object obj, int index) {
        ViewHolder2 holder;
        if(convertView != null){
            // A non-null convertView must be one inflated by this method earlier, since its tag is
            // cast to the holder.
            holder = (ViewHolder2) convertView.getTag();
        } else{
            convertView = LayoutInflater.from(context).inflate(R.layout.cbk_wheel_default_inner_text, null);
            holder = new ViewHolder2(null);
            holder.textView = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        }
        // setTextSize(float) reads the value in scaled pixels.
        holder.textView.setTextSize(textSize);
        holder.textView.setMaxLines(maxLines);
        // obj must be non-null here, because toString is called on it.
        holder.textView.setText(obj.toString());
        holder.textView.setTextColor(textColor);
        return convertView;
    }
    
    private class ViewHolder2{
        public TextView textView;

        public ViewHolder2() {
        }

        public ViewHolder2(EmptyWheelMarker marker) {
            this();
        }
    }
}

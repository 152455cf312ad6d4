/*
 * Shows brush-setting feedback as a toast: a size, transparency or color preview. One Toast is
 * reused, and each of the three layouts is inflated on first use and then kept, so later calls
 * only update values and swap the view. Colors, line width and opacity come from the PaintHistory
 * singleton. Delayed runnables cancel the toast shortly after it is shown.
 */
package app.recommend;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.brush.PaintHistory;

import com.lanberix.huabar.R;

public class ValueToast {
    /**
     * Single Toast shared by all three previews; setView swaps which layout it shows.
     */
    public Toast toast;
    public LayoutInflater inflater;
    
    public View sizeView;
    public ImageView sizeCircle;
    public TextView valueText;
    
    public View transparencyView;
    public TextView transparencyText;
    public ImageView circleOne;
    public ImageView circleTwo;
    
    public View colorView;
    public ImageView colorCircle;
    
    public ValueToast(Context context) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        // Placed at the top, horizontally centered, 5 pixels below the top edge.
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 5);
    }
    
    public void showSizeToast(int value, boolean needDismiss) {
        if (null == sizeView) {
            sizeView = inflater.inflate(R.layout.change_size_t, null);
            sizeCircle = (ImageView) sizeView.findViewById(R.id.image1);
            valueText = (TextView) sizeView.findViewById(R.id.paint_param_value);
        }
        // The text shows the passed value, while the circle's height comes from PaintHistory's
        // lineWidth rather than from value.
        valueText.setText(String.valueOf(value));
        sizeCircle.setBackgroundColor(PaintHistory.getInstance().color);
        ViewGroup.LayoutParams layoutParams = sizeCircle.getLayoutParams();
        layoutParams.height = PaintHistory.getInstance().lineWidth;
        sizeCircle.setLayoutParams(layoutParams);
        showToastView(sizeView);
        if (needDismiss) {
            // Handler() binds to the calling thread's Looper, so call this from a thread that has
            // one; the delayed runnable runs 200 ms later.
            new Handler().postDelayed(new DelayedTaskRunner(this), 200);
        }
    }
    
    public void showTransparencyToast(int value, boolean needDismiss) {
        if (null == transparencyView) {
            transparencyView = inflater.inflate(R.layout.change_tran_t, null);
            transparencyText = (TextView) transparencyView
                    .findViewById(R.id.paint_tran_value);
            circleOne = (ImageView) transparencyView.findViewById(R.id.circle1);
            circleTwo = (ImageView) transparencyView.findViewById(R.id.circle2);
        }
        circleTwo.setColorFilter(PaintHistory.getInstance().color);
        circleTwo.setAlpha(PaintHistory.getInstance().opacity);
        // Raised above circleOne so the tinted, alpha-adjusted circle draws on top.
        circleTwo.bringToFront();
        // For example, a value of 40 gives the text "40%".
        transparencyText.setText(value + "%");
        showToastView(transparencyView);
        if (needDismiss) {
            // Same 200 ms delay and Looper requirement as the size preview.
            new Handler().postDelayed(new DelayedTaskRunnerAlt(this), 200);
        }
    }
    
    public void showColor(int cl) {
        showColorToast(cl);
    }

    public void showColorToast(int cl) {
        if (null == colorView) {
            colorView = inflater.inflate(R.layout.change_color_t, null);
            colorCircle = (ImageView) colorView.findViewById(R.id.color_circle);
        }
        colorCircle.setColorFilter(cl);
        showToastView(colorView);
        // Unlike the other two previews, the color preview is always cancelled 200 ms after it is
        // shown.
        new Handler().postDelayed(new ToastDismisser(this), 200);
    }
    
    public void showToastView(View view) {
        toast.setView(view);
        toast.show();
    }
    
    public void cancelToast() {
        // toast is set in the constructor, but the field is public and could be reassigned, so it
        // is checked before cancelling.
        if (null != toast) {
            toast.cancel();
        }
    }
}

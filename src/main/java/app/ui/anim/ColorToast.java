/*
 * Shows a short toast near the top of the screen with a circle tinted in the given colour, then
 * cancels it 200 ms later. The layout is inflated on the first showColor call and reused after
 * that, and one Toast object is shown again on each call.
 */
package app.ui.anim;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanberix.huabar.R;

public class ColorToast {

    public Toast toast;
    public LayoutInflater inflater;
    public View rootView;
    public ImageView colorCircle;

    public ColorToast(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        // Places the toast at the top, centred horizontally, 5 px down.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 5);
    }

    public void showColor(int color) {
        // Inflates the layout only once; later calls just change the tint of the circle.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.change_color_t, null);
            colorCircle = (ImageView) rootView.findViewById(R.id.color_circle);
        }
        colorCircle.setColorFilter(color);
        showView(rootView);
        // new Handler() binds to the calling thread's looper, so showColor must run on a thread
        // that has one, normally the main thread.
        new Handler().postDelayed(new ToastDismissRunnable(this),200L);
    }

    public void showView(View view) {
        toast.setView(view);
        toast.show();
    }

    public void dismiss() {
        if(toast != null){
            toast.cancel();
        }
    }


}

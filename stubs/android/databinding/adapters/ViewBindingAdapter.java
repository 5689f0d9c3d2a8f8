// Stand-in for the data binding runtime (not served): the view background binding adapter.
package android.databinding.adapters;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

public class ViewBindingAdapter {

    @SuppressWarnings("deprecation")
    public static void setBackground(View view, Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }
}

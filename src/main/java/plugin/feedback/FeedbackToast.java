/*
 * Shows toast messages either as the platform's standard toast or, when customViewEnabled is set,
 * with a padded white-text TextView. The custom view is held in a WeakReference, so it is reused
 * while something else still holds it and rebuilt after it is collected; the text is set on every
 * show. show defaults to the long duration, and failures while building the custom toast are
 * swallowed, so nothing is shown.
 */
package plugin.feedback;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.common.ntesfeedback.R;

import java.lang.ref.WeakReference;

public class FeedbackToast {
    public static boolean customViewEnabled = false;
    private static WeakReference<TextView> cachedView;

    public static void show(Context context, String text) {
        show(context, text, true);
    }

    public static void showWithDuration(Context context, String text, int duration) {
        try {
            TextView view;
            if (cachedView != null && cachedView.get() != null) {
                view = cachedView.get();
            } else {
                view = new TextView(context);
                // Padding is 15 dp left and right and 8 dp top and bottom, converted to pixels for
                // this display.
                int verticalPadding = CommonUtils.dp2px(context, 8);
                int horizontalPadding = CommonUtils.dp2px(context, 15);
                view.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                view.setMinHeight(CommonUtils.dp2px(context, 30));
                view.setText(text);
                view.setTextColor(context.getResources().getColor(R.color.mm_white));
                cachedView = new WeakReference<TextView>(view);
            }

            Toast toast = new Toast(context);
            view.setText(text);
            toast.setView(view);
            toast.setDuration(duration);
            toast.show();
        } catch (Exception e) {
        }

    }

    public static void show(Context context, String text, boolean longDuration) {
        int duration = longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        if (customViewEnabled) {
            showWithDuration(context, text, duration);
        } else {
            Toast.makeText(context, text, duration).show();
        }

    }
}

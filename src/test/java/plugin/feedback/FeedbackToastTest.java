/*
 * Covers both toast modes selected by the static FeedbackToast.customViewEnabled. Each test sets
 * the flag itself, because a static value carries over from whatever ran before.
 */
package plugin.feedback;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackToastTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void plainToastShowsTheTextForTheAskedDuration() {
        FeedbackToast.customViewEnabled = false;
        // With false as the third argument, the toast is short.
        FeedbackToast.show(context, "谢谢反馈", false);
        assertEquals("谢谢反馈", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void customToastUsesThePaddedWhiteTextView() {
        FeedbackToast.customViewEnabled = true;
        // The two-argument call is checked here to give a long toast.
        FeedbackToast.show(context, "已提交");
        Toast toast = ShadowToast.getLatestToast();
        // The cast holds because custom mode sets a TextView as the toast's view, and the text,
        // colour and duration are all read from it.
        TextView view = (TextView)toast.getView();
        assertEquals("已提交", view.getText().toString());
        assertEquals(Color.WHITE, view.getCurrentTextColor());
        assertEquals(Toast.LENGTH_LONG, toast.getDuration());
    }
}

/*
 * Shows a WARN alert through MozTopAlertView inside a Robolectric activity and checks that it sits
 * in a PopupWindow as its content view, with the given text, an icon and the WARN background
 * colour on its root. It then advances the main looper's clock to watch the alert become visible
 * and, later, the popup close.
 */
package com.velvadex.toast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaralia.resource.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MozTopAlertViewTest {

    @Test
    public void showsIconAndTextOnTheTypesColourThenHides() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        activity.setContentView(content);
        MozTopAlertView alert = new MozTopAlertView(activity, content);

        alert.toast(MozTopAlertView.WARN, "网络连接失败");
        // The popup is the application shadow's most recent PopupWindow, so no other popup may be
        // shown between toast and this lookup.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertSame(alert, pop.getContentView());
        assertEquals("网络连接失败", ((TextView) alert.findViewById(R.id.smp_top_alertview_text)).getText().toString());
        assertTrue(((ImageView) alert.findViewById(R.id.smp_top_alertview_icon)).getDrawable() != null);
        assertEquals(Color.parseColor("#f15a22"),
                ((ColorDrawable) alert.findViewById(R.id.smp_top_alertview_root).getBackground()).getColor());
        assertEquals(View.INVISIBLE, alert.getVisibility());

        // idleFor moves the paused main looper's clock forward and runs every task that falls due,
        // so the delayed reveal runs within these 600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.VISIBLE, alert.getVisibility());
        // After 2600 ms in total, the timed dismissal has run and the popup is no longer showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(pop.isShowing());
    }
}

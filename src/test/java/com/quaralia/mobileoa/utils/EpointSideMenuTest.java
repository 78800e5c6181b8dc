/*
 * Shows the side menu over a plain activity with an anchor image, then checks the result. The menu
 * must open a popup listing each label with its icon and dim the window to alpha 0.7. A tap must
 * report the row's index to the IconClickListener, dismiss the popup and restore alpha 1.
 */
package com.quaralia.mobileoa.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaralia.frame.R;
import com.quaralia.frame.core.controls.IconClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EpointSideMenuTest {

    @Test
    public void showsItemsDimsAndReportsTheTappedIndex() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        ImageView anchor = new ImageView(activity);
        root.addView(anchor);
        // The anchor is placed in the activity's content so it is attached to a window the popup
        // can show from.
        activity.setContentView(root);
        final List<Integer> taps = new ArrayList<>();
        // Labels and icon resource ids are given in matching order, two of each.
        EpointSideMenu menu = new EpointSideMenu(activity, anchor, new String[]{"扫一扫", "设置"},
                new int[]{R.drawable.ico_server, R.drawable.ico_wifi_round}, new IconClickListener() {
            public void iconClick(int position) { taps.add(position); }
        });

        menu.showOrDismiss();
        // Idles so the popup's list is laid out before its rows are counted.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric's application shadow keeps the most recent popup window shown.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        assertEquals(0.7f, activity.getWindow().getAttributes().alpha, 0.001f);
        ListView list = (ListView) pop.getContentView().findViewById(R.id.listIcon);
        assertEquals(2, list.getChildCount());
        assertEquals("设置", ((TextView) list.getChildAt(1).findViewById(R.id.tvIcon)).getText().toString());
        assertTrue(((ImageView) list.getChildAt(1).findViewById(R.id.ivIcon)).getDrawable() != null);

        // Position 1 is the second row, 设置, and it is reported to the listener as 1.
        list.performItemClick(list.getChildAt(1), 1, 0);
        assertEquals("[1]", taps.toString());
        assertFalse(pop.isShowing());
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0.001f);
    }
}

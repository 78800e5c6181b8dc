/*
 * Builds the feedback screen and checks its title and input hint. It then submits with the input
 * empty and expects the "意见为空" toast, with the activity still open.
 */
package com.quaralia.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.quaralia.frame.actys.FrmInputActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.widget.EditText;

/** The feedback screen in the base screen. */
@RunWith(RobolectricTestRunner.class)
public class FrmInputActivityTest {

    @Test
    public void opensInTheBaseScreenAndRefusesAnEmptyText() {
        FrmInputActivity activity = Robolectric.buildActivity(FrmInputActivity.class).setup().get();
        assertEquals("提提意见", activity.getNbBar().nbTitle.getText().toString());
        EditText input = (EditText) activity.findViewById(R.id.inputItem);
        assertEquals("请输入您的宝贵意见", input.getHint().toString());

        activity.getNbBar().nbRightText.performClick();
        assertEquals("意见为空", ShadowToast.getTextOfLatestToast());
        // Still open shows the empty submission was refused rather than sent.
        assertFalse(activity.isFinishing());
    }
}

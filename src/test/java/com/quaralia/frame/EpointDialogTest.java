/*
 * Robolectric test of the dialog wrapper. It sets title, message and two buttons, shows the
 * dialog, and reads the views back from the underlying Dialog. Confirm is then clicked, the dialog
 * is shown again and cancel is clicked. Each click must run its listener and dismiss the dialog,
 * with the callbacks recorded in click order.
 */
package com.quaralia.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.quaralia.frame.core.controls.EpointDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EpointDialogTest {

    @Test
    public void showsTitleAndMessageAndEachButtonCallsBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> clicks = new ArrayList<>();
        EpointDialog dialog = new EpointDialog(activity);
        dialog.setTitle("提示");
        dialog.setMessage("确定注销吗？");
        dialog.setConfirmButton("确定", new EpointDialog.ButtonClickListener() {
            public void onClick(Button button) { clicks.add("confirm"); }
        });
        dialog.setCancalButton("取消", new EpointDialog.ButtonClickListener() {
            public void onClick(Button button) { clicks.add("cancel"); }
        });
        dialog.show();
        // Assertions go through the wrapped Dialog, since visibility and views live there.
        Dialog shown = dialog.getDialog();
        assertTrue(shown.isShowing());
        assertEquals("提示", ((TextView) shown.findViewById(R.id.titleItem)).getText().toString());
        assertEquals("确定注销吗？", ((TextView) shown.findViewById(R.id.messageItem)).getText().toString());

        // A single click must both run the listener and close the dialog.
        shown.findViewById(R.id.btConfirm).performClick();
        assertFalse(shown.isShowing());
        // The same wrapper is shown a second time after dismissal, so it must be reusable.
        dialog.show();
        dialog.getDialog().findViewById(R.id.btCancel).performClick();
        assertFalse(dialog.getDialog().isShowing());
        // Exactly one entry per click, in order, proving neither listener fired twice or for the
        // other button.
        assertEquals("[confirm, cancel]", clicks.toString());
    }
}

package com.quaralia.mobileoa.actys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.frame.R;
import com.quaralia.frame.TestUtil;
import com.quaralia.frame.core.download.FrmDownLoadListener;
import com.quaralia.frame.core.download.FrmDownLoadManager;
import com.quaralia.mobileoa.action.MOADownLoadAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The finished attachments of one category, as the attachment manager opens them. */
@RunWith(RobolectricTestRunner.class)
public class MOADownloadAttachListActivityTest {

    static String names(ListView list) {
        // Idles first so that list changes posted by the last action are drawn before the rows are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.moa_download_adapter_filename)).getText().toString());
        }
        return names.toString();
    }

    /** The view of the given type (and text, if given) in the last dialog shown. */
    static <T extends View> T find(View view, Class<T> type, String text) {
        // A null text matches the first view of the type; with a text, the view is cast to
        // TextView, so the type must then be TextView or a subclass.
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        // Depth-first search over the children that returns the first match; for a leaf the
        // instanceof check ends the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        // Null when nothing in the subtree matches, so in operate() a missing menu item makes
        // performClick throw a NullPointerException.
        return null;
    }

    static void operate(ListView list, int row, String item) {
        // Tapping the status icon opens the row's menu as a dialog, and the item is then found by
        // its text among that dialog's views.
        list.getChildAt(row).findViewById(R.id.moa_download_adapter_status_icon).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, item).performClick();
    }

    @Test
    public void filtersOpensRenamesDeletesAndClears() throws Exception {
        StubServer server = TestUtil.startServer();
        final MOADownLoadAction action = new MOADownLoadAction(RuntimeEnvironment.getApplication());
        // A listener that ignores every event is set before any download starts; the test follows
        // progress through the action's lists.
        FrmDownLoadManager.getInstance(RuntimeEnvironment.getApplication()).setDwonLoadListener(new FrmDownLoadListener() {
            public void onStart(long id, int size) {}
            public void onPanse(long id) {}
            public void onFinish(long id, String path) {}
            public void onError(long id, String info) {}
            public void onPercent(long id, int done, int size) {}
        });
        String[][] files = {{"plan.docx", "TODO"}, {"site.jpg", "TODO"}, {"talk.mp3", "TODO"}, {"notice.pdf", "MAIL"}};
        for (String[] file : files) {
            // Each file is ten bytes, which the size column shows as 10B.
            server.files.putFile(file[0], "0123456789".getBytes());
            action.downloadInBackground(server.files.url(file[0]), file[0], file[1], false);
        }
        TestUtil.waitFor(() -> action.getDownloadListByType("TODO").size() == 3 && action.getDownloadListByType("MAIL").size() == 1);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MOADownloadAttachListActivity.class)
                .putExtra("viewtitle", "待办").putExtra("type", "TODO");
        MOADownloadAttachListActivity screen = Robolectric.buildActivity(MOADownloadAttachListActivity.class, intent).setup().get();
        assertEquals("待办", screen.getNbBar().nbTitle.getText().toString());
        ListView list = screen.listView;
        assertEquals("[plan.docx, site.jpg, talk.mp3]", names(list));
        assertEquals("10B", ((TextView) list.getChildAt(0).findViewById(R.id.moa_download_adapter_size)).getText().toString());
        assertTrue(((ImageView) list.getChildAt(0).findViewById(R.id.moa_download_adapter_filetype_icon)).getDrawable() instanceof BitmapDrawable);

        // The photo filter leaves only site.jpg of the three, and the all filter brings back the
        // full list.
        screen.photoLayout.performClick();
        assertEquals("[site.jpg]", names(list));
        screen.allLayout.performClick();
        assertEquals("[plan.docx, site.jpg, talk.mp3]", names(list));

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        String plan = action.getDownloadListByType("TODO").get(0).LocalPath;
        assertEquals(plan, opened.getData().getPath());

        // Rename takes the new name from the dialog's edit field; the file is then expected under
        // that name in the same folder.
        operate(list, 0, "重命名");
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        find(rename.getWindow().getDecorView(), EditText.class, null).setText("plan-v2.docx");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("[plan-v2.docx, site.jpg, talk.mp3]", names(list));
        assertTrue(new File(new File(plan).getParent(), "plan-v2.docx").exists());

        // The path is read before the delete, since the record is removed along with the file.
        String site = action.getDownloadListByType("TODO").get(1).LocalPath;
        operate(list, 1, "删除");
        assertEquals("[plan-v2.docx, talk.mp3]", names(list));
        assertFalse(new File(site).exists());

        // Clearing through a row's menu empties this type only; the final count shows the MAIL
        // record survives.
        operate(list, 0, "清空列表");
        assertEquals("[]", names(list));
        assertEquals(0, action.getDownloadListByType("TODO").size());
        assertEquals(1, action.getDownloadListByType("MAIL").size());
    }
}

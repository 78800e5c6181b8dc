/*
 * Runs the attachment manager against real downloads from the stub server, advancing the main
 * looper's clock so the screen's delayed messages fire. The first test starts two large downloads
 * and switches to the running tab. There it checks the progress text, a pause by tap, a delete by
 * long press that removes both record and file, and a resume by tap. On completion the screen must
 * show the finished list by type, then start a view of the file and the list of its type. The
 * second test opens on the running tab through the Download extra. It checks that a row tapped
 * just after its download finishes still works, and that a destroyed screen starts nothing while
 * finished downloads are still recorded.
 */
package com.quaralia.mobileoa.actys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.frame.R;
import com.quaralia.frame.TestUtil;
import com.quaralia.frame.core.download.FrmDownLoadManager;
import com.quaralia.frame.core.download.FrmDownLoadModel;
import com.quaralia.mobileoa.action.MOADownLoadAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** The attachment manager as the app config opens it (by class name), with downloads from the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class MOADownloadAttachManagerActivityTest {

    /** Waits, letting the screen's delayed messages run. */
    static void waitFor(final Callable<Boolean> condition) throws Exception {
        TestUtil.waitFor(() -> {
            // Each poll moves the main looper's clock on by 100 ms so postDelayed work runs; plain
            // idle() would run only what is already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        });
    }

    static String text(ListView list, int row, int id) {
        View view = list.getChildAt(row);
        // Returns an empty string when the row is not laid out yet, so polls can test the text
        // without a null check.
        return view == null ? "" : ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listsRunningDownloadsPausesContinuesDeletesAndShowsTheFinished() throws Exception {
        StubServer server = TestUtil.startServer();
        // 3 × 5 × 1024 × 1024 + 1 = 15,728,641 bytes, shown as a total of 15.00MB in the size
        // column.
        byte[] data = new byte[3 * 5 * 1024 * 1024 + 1]; // four chunks, a second or more each
        server.files.putFile("plan.pdf", data);
        server.files.putFile("site.jpg", data);
        // The class is loaded by name, so the test fails if that name no longer resolves.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Class.forName("com.quaralia.mobileoa.actys.MOADownloadAttachManagerActivity"));
        MOADownloadAttachManagerActivity manager = Robolectric.buildActivity(MOADownloadAttachManagerActivity.class, open).setup().get();
        MOADownLoadAction action = new MOADownLoadAction(manager);
        long plan = action.downloadInBackground(server.files.url("plan.pdf"), "plan.pdf", "TODO", false);
        long site = action.downloadInBackground(server.files.url("site.jpg"), "site.jpg", "TODO", false);

        // 600 ms of looper time let the screen's delayed setup settle on its default tab before
        // switching to the running one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // opens on 已完成
        manager.downloadTab.performClick();
        final ListView list = manager.listView;
        // Waits until the second row shows a two-decimal percent above 0.00%, so progress has
        // really been reported.
        waitFor(() -> text(list, 1, R.id.moa_download_adapter_percent).matches("\\d+\\.\\d\\d%")
                && !text(list, 1, R.id.moa_download_adapter_percent).equals("0.00%"));
        assertEquals("plan.pdf", text(list, 0, R.id.moa_download_adapter_filename));
        // The actual text is the assertion message; the downloaded part varies while the total
        // stays fixed.
        assertTrue(text(list, 0, R.id.moa_download_adapter_size), text(list, 0, R.id.moa_download_adapter_size).matches("[\\d.]+MB/15.00MB"));

        // A tap on a running row pauses it, and its status icon then switches to
        // moa_download_stop.
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor(() -> action.getDownloadModelById(plan).Status == FrmDownLoadModel.DOWN_PAUSE);
        waitFor(() -> shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.moa_download_adapter_status_icon)).getDrawable())
                .getCreatedFromResId() == R.drawable.moa_download_stop);

        File siteFile = new File(action.getDownloadModelById(site).LocalPath);
        // The listener is called directly rather than through a real long press; it must delete
        // the record and the partly written file at once.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        assertNull(action.getDownloadModelById(site));
        assertFalse(siteFile.exists());
        // The list count drops only after idling, once the refresh posted by the delete has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getCount());

        // Tapping the paused row resumes it, and the test then waits for it to complete.
        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor(() -> action.getDownloadModelById(plan).Status == FrmDownLoadModel.DOWN_COMPLETE);
        // On completion the screen swaps to the finished-list adapter, which groups rows by type.
        waitFor(() -> list.getAdapter() instanceof MOADownloadAttachManagerActivity.AttacthAdapter);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("待办", text(list, 0, R.id.tvName));
        String local = action.getDownloadModelById(plan).LocalPath;
        // The file length must equal the served size, so resuming neither dropped nor repeated any
        // bytes.
        assertEquals(data.length, new File(local).length());
        Intent opened = shadowOf(manager).getNextStartedActivity(); // the latest first
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(local, opened.getData().getPath());
        // The second start is the list of the completed file's type, with its type and title as
        // extras.
        Intent shown = shadowOf(manager).getNextStartedActivity();
        assertEquals(MOADownloadAttachListActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("TODO", shown.getStringExtra("type"));
        assertEquals("待办", shown.getStringExtra("viewtitle"));
    }

    @Test
    public void aFinishedDownloadKeepsItsRowUntilTheListRefreshesAndTheClosedScreenIsLetGo() throws Exception {
        StubServer server = TestUtil.startServer();
        // 5 × 1024 × 1024 + 1 = 5,242,881 bytes.
        server.files.putFile("memo.txt", new byte[5 * 1024 * 1024 + 1]); // two chunks, a second or more each
        server.files.putFile("note.txt", "0123456789".getBytes());
        // The Download extra makes the screen open on its running tab, which the adapter check
        // below waits for.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MOADownloadAttachManagerActivity.class).putExtra("Download", true);
        ActivityController<MOADownloadAttachManagerActivity> controller = Robolectric.buildActivity(MOADownloadAttachManagerActivity.class, open).setup();
        final MOADownloadAttachManagerActivity manager = controller.get();
        final MOADownLoadAction action = new MOADownLoadAction(manager);
        final ListView list = manager.listView;
        waitFor(() -> list.getAdapter() instanceof MOADownloadAttachManagerActivity.AttacthDownloadAdapter);
        action.downloadInBackground(server.files.url("memo.txt"), "memo.txt", "MAIL", false);
        waitFor(() -> text(list, 0, R.id.moa_download_adapter_filename).equals("memo.txt"));

        // It finishes: until the list's delayed refresh, a tap on the row shown still finds that row.
        TestUtil.waitFor(() -> manager.handler.hasMessages(manager.OPEN_FILE));
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Lets the pending delayed messages, OPEN_FILE among them, run before the screen is
        // closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        // Once the screen is closed, a download finishing no longer reaches it, and is still recorded.
        controller.pause().stop().destroy();
        // Drains the starts made so far, so the final assertNull sees only starts made after
        // destroy.
        while (shadowOf(manager).getNextStartedActivity() != null) { // the list and file the first download opened
        }
        final List<Long> finished = new ArrayList<>();
        // The receiver is registered on the application, which outlives the destroyed screen, so
        // it still hears the finish broadcast.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                finished.add(intent.getLongExtra(FrmDownLoadManager.DownloadId, 0));
            }
        }, new IntentFilter(FrmDownLoadManager.Brocast_Action_Download_Finish));
        final long note = action.downloadInBackground(server.files.url("note.txt"), "note.txt", "MAIL", false);
        waitFor(() -> finished.contains(note));
        assertEquals(FrmDownLoadModel.DOWN_COMPLETE, action.getDownloadModelById(note).Status);
        // The download finished and was recorded, yet the destroyed screen started nothing.
        assertNull(shadowOf(manager).getNextStartedActivity());
    }
}

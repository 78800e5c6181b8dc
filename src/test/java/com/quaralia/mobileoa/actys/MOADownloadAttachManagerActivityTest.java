package com.quaralia.mobileoa.actys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.frame.R;
import com.quaralia.frame.TestUtil;
import com.quaralia.frame.core.download.FrmDownLoadModel;
import com.quaralia.mobileoa.action.MOADownLoadAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** The attachment manager as the app config opens it (by class name), with downloads from the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class MOADownloadAttachManagerActivityTest {

    /** Waits, letting the screen's delayed messages run. */
    static void waitFor(final Callable<Boolean> condition) throws Exception {
        TestUtil.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        });
    }

    static String text(ListView list, int row, int id) {
        View view = list.getChildAt(row);
        return view == null ? "" : ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listsRunningDownloadsPausesContinuesDeletesAndShowsTheFinished() throws Exception {
        StubServer server = TestUtil.startServer();
        byte[] data = new byte[3 * 5 * 1024 * 1024 + 1]; // four chunks, a second or more each
        server.files.putFile("plan.pdf", data);
        server.files.putFile("site.jpg", data);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Class.forName("com.quaralia.mobileoa.actys.MOADownloadAttachManagerActivity"));
        MOADownloadAttachManagerActivity manager = Robolectric.buildActivity(MOADownloadAttachManagerActivity.class, open).setup().get();
        MOADownLoadAction action = new MOADownLoadAction(manager);
        long plan = action.downloadInBackground(server.files.url("plan.pdf"), "plan.pdf", "TODO", false);
        long site = action.downloadInBackground(server.files.url("site.jpg"), "site.jpg", "TODO", false);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // opens on 已完成
        manager.downloadTab.performClick();
        final ListView list = manager.listView;
        waitFor(() -> text(list, 1, R.id.moa_download_adapter_percent).matches("\\d+\\.\\d\\d%")
                && !text(list, 1, R.id.moa_download_adapter_percent).equals("0.00%"));
        assertEquals("plan.pdf", text(list, 0, R.id.moa_download_adapter_filename));
        assertTrue(text(list, 0, R.id.moa_download_adapter_size), text(list, 0, R.id.moa_download_adapter_size).matches("[\\d.]+MB/15.00MB"));

        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor(() -> action.getDownloadModelById(plan).Status == FrmDownLoadModel.DOWN_PAUSE);
        waitFor(() -> shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.moa_download_adapter_status_icon)).getDrawable())
                .getCreatedFromResId() == R.drawable.moa_download_stop);

        File siteFile = new File(action.getDownloadModelById(site).LocalPath);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        assertNull(action.getDownloadModelById(site));
        assertFalse(siteFile.exists());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getCount());

        list.performItemClick(list.getChildAt(0), 0, 0);
        waitFor(() -> action.getDownloadModelById(plan).Status == FrmDownLoadModel.DOWN_COMPLETE);
        waitFor(() -> list.getAdapter() instanceof MOADownloadAttachManagerActivity.AttacthAdapter);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("待办", text(list, 0, R.id.tvName));
        String local = action.getDownloadModelById(plan).LocalPath;
        assertEquals(data.length, new File(local).length());
        Intent opened = shadowOf(manager).getNextStartedActivity(); // the latest first
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(local, opened.getData().getPath());
        Intent shown = shadowOf(manager).getNextStartedActivity();
        assertEquals(MOADownloadAttachListActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals("TODO", shown.getStringExtra("type"));
        assertEquals("待办", shown.getStringExtra("viewtitle"));
    }
}

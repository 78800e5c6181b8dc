/*
 * Drives the download manager through the TB and MOA download actions against a local test server.
 * Four cases are checked: pause and continue of a large file, failure on an unreachable host
 * followed by continuing once the server returns, a queued download that must start exactly once
 * when two slots free together, and resuming a partial file. Listener callbacks arrive on download
 * threads, so the test polls shared state with TestUtil.waitFor, then compares the written file
 * byte for byte with the served data.
 */
package com.quaralia.frame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;

import com.quaralia.frame.core.db.FrmDBOpenHelper;
import com.quaralia.frame.core.download.FrmDownLoadListener;
import com.quaralia.frame.core.download.FrmDownLoadManager;
import com.quaralia.frame.core.download.FrmDownLoadThread;
import com.quaralia.frame.core.download.FrmDownLoadModel;
import com.quaralia.mobileoa.action.MOADownLoadAction;
import com.quaralia.yztb.actions.TBDownLoadAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

import stubserver.StubServer;

/** The download manager as TBDownLoadAction drives it, against the replacement file server. */
@RunWith(RobolectricTestRunner.class)
public class FrmDownLoadManagerTest {

    /**
     * Records callbacks in a concurrent queue because they arrive on download threads while the
     * test thread reads them.
     */
    static class Events implements FrmDownLoadListener {
        final ConcurrentLinkedQueue<String> seen = new ConcurrentLinkedQueue<>();
        /**
         * Volatile so polling loops on the test thread see the latest value.
         */
        volatile int lastPercent;
        public void onStart(long id, int total) { seen.add("start " + total); }
        public void onPanse(long id) { seen.add("pause"); }
        public void onFinish(long id, String path) { seen.add("finish " + new File(path).getName()); }
        public void onError(long id, String info) { seen.add("error " + info); }
        /**
         * Only the most recent done count is kept; at the end it should equal the full size.
         */
        public void onPercent(long id, int done, int total) { lastPercent = done; }
        boolean has(String event) { return seen.contains(event); }
    }

    /**
     * A fixed seed gives the same bytes each run, and a different seed per test keeps the files
     * distinct.
     */
    private static byte[] bytes(int size, int seed) {
        byte[] data = new byte[size];
        new Random(seed).nextBytes(data);
        return data;
    }

    @Test
    public void downloadsWholeInChunksAndPausesAndContinues() throws Exception {
        StubServer server = TestUtil.startServer();
        // 2 × 5,242,880 + 1025 = 10,486,785 bytes, a size that is not a multiple of 5 MiB.
        final byte[] data = bytes(2 * 5 * 1024 * 1024 + 1025, 1);
        server.files.putFile("big.bin", data);
        TBDownLoadAction action = new TBDownLoadAction(RuntimeEnvironment.getApplication());
        final Events events = new Events();
        action.downLoadManager.setDwonLoadListener(events);
        final ConcurrentLinkedQueue<Long> broadcasts = new ConcurrentLinkedQueue<>();
        // Collects the id carried by each finish broadcast so the test can check it is sent once,
        // for the right download.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getLongExtra(FrmDownLoadManager.DownloadId, 0));
            }
        }, new IntentFilter(FrmDownLoadManager.Brocast_Action_Download_Finish), Context.RECEIVER_NOT_EXPORTED);

        long id = action.downloadInBackground(server.files.url("big.bin"), "big.bin", "g1", false);
        // Waiting for some progress makes the pause land mid-transfer.
        TestUtil.waitFor(() -> events.lastPercent > 0);
        action.downLoadManager.pauseDownload(id);
        TestUtil.waitFor(() -> events.has("pause"));

        // Continuing needs only the URL, the local path and the existing id.
        FrmDownLoadModel model = new FrmDownLoadModel();
        model.Url = server.files.url("big.bin");
        model.LocalPath = action.getFilePath("big.bin", "g1");
        model.DownLoadId = id;
        action.downLoadManager.contineDownlaod(model);
        // An error also ends the wait, so the assertions below report the failure instead of
        // waiting for a finish that never comes.
        TestUtil.waitFor(() -> events.has("finish big.bin") || events.toString().contains("error"));
        // The event list is the failure message; start must report the full length.
        assertTrue(events.seen.toString(), events.has("start " + data.length));
        assertEquals(data.length, events.lastPercent);
        assertArrayEquals(data, Files.readAllBytes(new File(model.LocalPath).toPath()));
        TestUtil.waitFor(() -> !broadcasts.isEmpty());
        // Exactly one broadcast, carrying this download's id.
        assertEquals("[" + id + "]", broadcasts.toString());
    }

    @Test
    public void anUnreachableDownloadFailsAndContinuesOnceTheServerIsBack() throws Exception {
        // Port 0 picks a free port; stopping the server at once leaves a URL that cannot be
        // reached.
        StubServer down = new StubServer().start(0);
        String url = down.files.url("back.bin");
        down.stop();
        TBDownLoadAction action = new TBDownLoadAction(RuntimeEnvironment.getApplication());
        final Events events = new Events();
        action.downLoadManager.setDwonLoadListener(events);

        long id = action.downloadInBackground(url, "back.bin", "g3", false);
        // Polls every 200 ms for up to 45 s for the failure event.
        long end = System.currentTimeMillis() + 45000;
        while (!events.has("error 下载文件失败！") && System.currentTimeMillis() < end) {
            Thread.sleep(200);
        }
        // Exactly two events: a start with total -1, since no length was learned, then the error
        // text.
        assertEquals("[start -1, error 下载文件失败！]", events.seen.toString());
        // Joins every download thread, up to 5 s each, so the failed download has fully stopped
        // before it is continued.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof FrmDownLoadThread) {
                t.join(5000); // the failed download's thread ends right after reporting
            }
        }

        // Reusing the old port makes the recorded URL valid again.
        StubServer back = new StubServer().start(down.getPort());
        final byte[] data = bytes(4096, 3);
        back.files.putFile("back.bin", data);
        FrmDownLoadModel model = new FrmDownLoadModel();
        model.Url = url;
        model.LocalPath = action.getFilePath("back.bin", "g3");
        model.DownLoadId = id;
        action.downLoadManager.contineDownlaod(model);
        TestUtil.waitFor(() -> events.has("finish back.bin"));
        back.stop();
        assertArrayEquals(data, Files.readAllBytes(new File(model.LocalPath).toPath()));
    }

    @Test
    public void aWaitingDownloadStartsOnceWhenTwoDownloadsFinishTogether() throws Exception {
        StubServer server = TestUtil.startServer();
        server.files.putFile("queued.bin", bytes(4096, 4));
        // five downloads already running fill the slots
        SQLiteDatabase db = FrmDBOpenHelper.getInstance().getWritableDatabase();
        for (int i = 1; i <= 5; i++) {
            ContentValues cv = new ContentValues();
            cv.put("DownLoadId", -i);
            cv.put("Status", FrmDownLoadModel.DOWN_LOADING);
            db.insert("Frame_DownLoad", null, cv);
        }
        MOADownLoadAction action = new MOADownLoadAction(RuntimeEnvironment.getApplication());
        final Events events = new Events();
        action.downLoadManager.setDwonLoadListener(events);
        long id = action.downloadInBackground(server.files.url("queued.bin"), "queued.bin", "TODO", false);
        // With the slots full, the new download is stored as waiting rather than started.
        assertEquals(FrmDownLoadModel.DOWN_WAIT, action.getDownloadModelById(id).Status);

        // Two finishes reported back to back; both could try to start the waiting download.
        action.downLoadManager.nextDownloadModel(-1);
        action.downLoadManager.nextDownloadModel(-2);
        TestUtil.waitFor(() -> events.has("finish queued.bin"));
        // A single start and a single finish prove the queued download ran once.
        assertEquals("[start 4096, finish queued.bin]", events.seen.toString());
    }

    @Test
    public void aPartialFileResumesToTheSameBytes() throws Exception {
        StubServer server = TestUtil.startServer();
        final byte[] data = bytes(10 * 1024 * 1024, 2);
        server.files.putFile("part.bin", data);
        TBDownLoadAction action = new TBDownLoadAction(RuntimeEnvironment.getApplication());
        // The first 2 MiB of the 10 MiB file already sit at the target path before the download
        // begins.
        File local = new File(action.getFilePath("part.bin", "g2"));
        local.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(local);
        out.write(data, 0, 2 * 1024 * 1024);
        out.close();
        final Events events = new Events();
        action.downLoadManager.setDwonLoadListener(events);

        action.downloadInBackground(server.files.url("part.bin"), "part.bin", "g2", false);
        TestUtil.waitFor(() -> events.has("finish part.bin") || events.toString().contains("error"));
        // An exact match shows the transfer resumed after the existing bytes; appending the full
        // file would leave 12 MiB.
        assertArrayEquals(data, Files.readAllBytes(local.toPath()));
    }
}

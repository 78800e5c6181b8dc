/*
 * Drives three platform jobs against the shared stub server from TestUtil.startServer, whose
 * platform part both sets what the server offers (the update version) and records what it receives
 * (feedbacks, error logs). The update test calls updateActionDeal twice on one activity: with the
 * app's own version it must reach the NewestDeal callback, and with a higher one it must raise a
 * download dialog and write the served APK to getUpdateFilePath. The work runs off the main
 * thread, so every check polls with TestUtil.waitFor.
 */
package com.quaralia.frame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.quaralia.frame.action.FrmExceptionAction;
import com.quaralia.frame.action.FrmUpdateAction;
import com.quaralia.frame.actys.FrmInputActivity;
import com.quaralia.frame.core.db.service.FrmDBService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import stubserver.StubServer;

/** The framework's jobs against the replacement platform server: update check, feedback, crash log. */
@RunWith(RobolectricTestRunner.class)
public class FrmPlatformJobsTest {

    @Test
    public void aNewerVersionOffersTheApkAndTheSameVersionIsNewest() throws Exception {
        final StubServer server = TestUtil.startServer();
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous NewestDeal set a flag the test reads afterwards,
        // since a captured local cannot be assigned.
        final boolean[] newest = new boolean[1];
        FrmUpdateAction.NewestDeal deal = new FrmUpdateAction.NewestDeal() {
            public void deal() { newest[0] = true; }
        };
        // Offering exactly the running version is the nothing-newer case, so the check should end
        // in deal() rather than in a dialog.
        server.platform.setUpdateVersion(FrmUpdateAction.getAppVersion());
        FrmUpdateAction.updateActionDeal(activity, deal);
        TestUtil.waitFor(() -> newest[0]);

        // Reset so that the final assertFalse shows the newer-version run did not also call
        // deal().
        newest[0] = false;
        server.platform.setUpdateVersion("9.1");
        FrmUpdateAction.updateActionDeal(activity, deal);
        TestUtil.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新版本V9.1", shadowOf(dialog).getTitle().toString());
        assertEquals("下载", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final File apk = new File(FrmUpdateAction.getUpdateFilePath("9.1"));
        // The download fills the file on another thread, so the test waits for the full length
        // before comparing bytes.
        TestUtil.waitFor(() -> apk.length() == server.platform.getApkBytes().length);
        assertArrayEquals(server.platform.getApkBytes(), Files.readAllBytes(apk.toPath()));
        assertFalse(newest[0]);
        // TestUtil keeps one server for the whole JVM, so the offered version is set back to the
        // app's own for later tests.
        server.platform.setUpdateVersion(FrmUpdateAction.getAppVersion());
    }

    @Test
    public void feedbackIsSentAndTheScreenCloses() throws Exception {
        StubServer server = TestUtil.startServer();
        final FrmInputActivity activity = Robolectric.buildActivity(FrmInputActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.inputItem)).setText("列表加载太慢");
        activity.getNbBar().nbRightText.performClick();
        TestUtil.waitFor(() -> activity.isFinishing());
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // The last entry is taken because the shared server keeps feedbacks from earlier tests
        // too.
        Map<String, String> sent = server.platform.getFeedbacks().get(server.platform.getFeedbacks().size() - 1);
        assertEquals("列表加载太慢", sent.get("content"));
    }

    @Test
    public void anUncaughtExceptionIsSavedAndUploaded() throws Exception {
        final StubServer server = TestUtil.startServer();
        // Counted before the crash, so the new upload is expected at index before, whatever
        // earlier tests left in the list.
        final int before = server.platform.getErrorLogs().size();
        Thread crashing = new Thread(new Runnable() {
            public void run() {
                throw new IllegalStateException("boom in a worker");
            }
        });
        crashing.start();
        // The uncaught-exception handler runs on the dying thread itself, so once join returns the
        // stored log can be read.
        crashing.join();
        assertTrue(FrmDBService.getTopErrorLog().contains("boom in a worker"));

        FrmExceptionAction.uploadErrorLog();
        TestUtil.waitFor(() -> server.platform.getErrorLogs().size() > before);
        assertTrue(server.platform.getErrorLogs().get(before).get("errorlog").contains("boom in a worker"));
    }
}

/*
 * Runs the login flow against the test OA server. An account is registered, the init screen opens
 * and must launch the login screen within a simulated second. Empty fields are refused with a
 * toast, a wrong password is refused after the server replies, and the right password opens the
 * main screen and stores the login id and display name in config.
 */
package com.quaralia.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.quaralia.frame.actys.FrmInitActivity;
import com.quaralia.frame.actys.FrmLoginActivity;
import com.quaralia.frame.actys.FrmMainContentActivity;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.security.MDUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The template login against the replacement OA web service (UserLogin2). */
@RunWith(RobolectricTestRunner.class)
public class FrmLoginActivityTest {

    /**
     * Fills both fields and taps login, so every attempt goes through the screen's own click
     * handling.
     */
    private static void login(FrmLoginActivity activity, String id, String password) {
        ((EditText) activity.findViewById(R.id.etLoginId)).setText(id);
        ((EditText) activity.findViewById(R.id.etPsw)).setText(password);
        activity.findViewById(R.id.btLogin).performClick();
    }

    @Test
    public void initLeadsToLoginWhichChecksTheAccount() throws Exception {
        // The server account stores the value MDUtil.authPassword gives for "secret1", so a login
        // only succeeds if the app sends the password in that same form.
        TestUtil.startServer().oa.addAccount("lisi", MDUtil.authPassword("secret1"), "李四");
        FrmInitActivity init = Robolectric.buildActivity(FrmInitActivity.class).setup().get();
        // Advances the main looper one second so the init screen's delayed start of the next
        // screen runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(init).getNextStartedActivity();
        assertEquals(FrmLoginActivity.class.getName(), next.getComponent().getClassName());

        final FrmLoginActivity activity = Robolectric.buildActivity(FrmLoginActivity.class, next).setup().get();
        // Empty fields are refused before any request, so the toast can be checked at once.
        login(activity, "", "");
        assertEquals("请输入用户名或密码", ShadowToast.getTextOfLatestToast());

        login(activity, "lisi", "wrong");
        // The wrong-password answer comes from the server, so the test waits for the toast.
        TestUtil.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());

        login(activity, "lisi", "secret1");
        // Peeking waits for the start without consuming the intent, which is then read below.
        TestUtil.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(FrmMainContentActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Values saved from the server's reply after a successful login.
        assertEquals("lisi", FrmDBService.getConfigValue("LoginId"));
        assertEquals("李四", FrmDBService.getConfigValue("DisplayName"));
    }
}

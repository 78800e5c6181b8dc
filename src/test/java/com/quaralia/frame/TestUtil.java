package com.quaralia.frame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.quaralia.frame.action.FrmConfigKeys;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.security.MDUtil;
import com.quaralia.mobileoa.action.MOAConfigKeys;
import com.quaralia.yztb.actys.TBLoginActivity;
import com.soltador.ipaysdk.api.PayApiClient;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.concurrent.Callable;

import stubserver.PayGateway;
import stubserver.StubServer;

/** The replacement server for tests; waits (bounded) for work done on other threads, idling the main looper meanwhile. */
public class TestUtil {

    private static StubServer server;

    /** The replacement server (one per test JVM), with this test's address settings pointing at it. */
    public static StubServer startServer() throws IOException {
        // One server for the whole JVM; port 0 lets the system pick a free port.
        if (server == null) {
            server = new StubServer().start(0);
        }
        // The addresses are set on every call, not only when the server is first started, so each
        // test's settings point at it.
        FrmDBService.setConfigValue(MOAConfigKeys.Interface_Address, server.getBaseUrl() + "/EpointTBServiceios/api/Iphone/");
        FrmDBService.setConfigValue(MOAConfigKeys.SAVED_PLATFORM_ADDRESS, server.getBaseUrl());
        FrmDBService.setConfigValue(FrmConfigKeys.WebserviceUrl, server.getBaseUrl() + "/OAWebserviceV2/OAWebService.asmx");
        FrmDBService.setConfigValue(PayApiClient.AddressKey, server.getBaseUrl() + PayGateway.PREFIX);
        return server;
    }

    /**
     * Polls every 20 ms for up to 15 s. The main looper is idled before each check so that work
     * posted back from other threads runs. An exception from the condition ends the wait at once;
     * running out of time throws AssertionError.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }

    /** Starts, as the system would, the activity that the given one asked for last; null if none. */
    public static Activity startNext(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        // With no intent, or an implicit intent without a component, there is no class to build,
        // so the result is null.
        if (next == null || next.getComponent() == null) {
            return null;
        }
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Makes the account a member (adding it first if the server hasn't got it) by the server's own test call, then
     * signs it in through the login screen, as a user would; returns the screen the login opened.
     */
    public static Activity signInMember(String phone, String password) throws Exception {
        StubServer server = startServer();
        if (server.api.account(phone) == null) {
            // The password is stored in the form MDUtil.authPassword gives.
            server.api.addAccount(phone, MDUtil.authPassword(password), "会员用户");
        }
        server.api.makeMember(phone);
        FrmDBService.setConfigValue(FrmConfigKeys.IsFirstOpenApp, "0");
        final TBLoginActivity login = Robolectric.buildActivity(TBLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.tb_login_name)).setText(phone);
        ((EditText) login.findViewById(R.id.tb_login_password)).setText(password);
        login.findViewById(R.id.msb_login_btn).performClick();
        // The login screen finishes once it opens the next screen; startNext builds that screen.
        waitFor(() -> login.isFinishing());
        return startNext(login);
    }
}

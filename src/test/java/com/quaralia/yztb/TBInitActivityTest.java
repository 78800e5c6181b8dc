/*
 * Drives the splash screen through its timer and checks where it goes for each stored state: with
 * nobody signed in it opens login, with an advert image URL stored it opens the advert screen, and
 * after a member signs in it opens the main screen. The steps share stored config, so their order
 * matters: the advert URL is cleared before the member signs in, so the last splash goes straight
 * to main.
 */
package com.quaralia.yztb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.quaralia.frame.R;
import com.quaralia.frame.TestUtil;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.yztb.actys.TBADActivity;
import com.quaralia.yztb.actys.TBInitActivity;
import com.quaralia.yztb.actys.TBLoginActivity;
import com.quaralia.yztb.actys.TBMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The launcher's splash routes by the stored login state. */
@RunWith(RobolectricTestRunner.class)
public class TBInitActivityTest {

    /**
     * Builds the splash and moves the main looper's clock two seconds so the delayed navigation
     * runs. TestUtil then brings up whichever activity the splash started.
     */
    static Activity afterSplash() throws Exception {
        Activity splash = Robolectric.buildActivity(TBInitActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return TestUtil.startNext(splash);
    }

    @Test
    public void routesToLoginAdvertOrMain() throws Exception {
        assertEquals(TBLoginActivity.class, afterSplash().getClass());

        FrmDBService.setConfigValue("TB_KEY_HomeAdvUrl", "http://127.0.0.1/adv.png");
        Activity advert = afterSplash();
        assertEquals(TBADActivity.class, advert.getClass());
        // an advert link that no app opens is not followed (and doesn't crash)
        FrmDBService.setConfigValue("TB_KEY_HomeAdvConnentUrl", "http://127.0.0.1/adv.html");
        // With activity checking on, starting an intent that no activity resolves fails as it
        // would on a device, so the click shows the advert screen copes with that. Checking is
        // turned off right after.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        advert.findViewById(R.id.tb_ad_iv).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        FrmDBService.setConfigValue("TB_KEY_HomeAdvUrl", "");

        assertEquals(TBMainActivity.class, TestUtil.signInMember("13900000001", "123456").getClass());
        assertEquals(TBMainActivity.class, afterSplash().getClass());
    }
}

/*
 * Tests two settings stored through FrmDBService config. The lock pattern goes from absent to set,
 * reads back as a string, and is cleared. The theme choice is stored per user, keyed on the
 * current "MOA_KEY_UserGuid" value, and applying it to a base activity's navigation bar sets the
 * back icon and white text.
 */
package com.quaralia.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;

import com.quaralia.frame.action.FrmLockPatternAction;
import com.quaralia.frame.action.theme.ThemeConfig;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.res.ResManager;
import com.quaralia.mobileoa.actys.MOABaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Settings kept in FrmDBService config: the lock pattern and the per-user theme. */
@RunWith(RobolectricTestRunner.class)
public class FrmConfigActionsTest {

    @Test
    public void lockPatternIsSetReportedAndCleared() {
        // Relies on no pattern being stored when the test starts.
        assertFalse(FrmLockPatternAction.hasSetLockPattern());
        FrmLockPatternAction.setLockPattern(new char[]{'1', '4', '7'});
        assertTrue(FrmLockPatternAction.hasSetLockPattern());
        // The char array is stored joined, so {'1','4','7'} reads back as "147".
        assertEquals("147", FrmLockPatternAction.getLockPattern());
        FrmLockPatternAction.cleanLockPattern();
        assertFalse(FrmLockPatternAction.hasSetLockPattern());
    }

    @Test
    public void themeIsKeptPerUserAndPaintsTheNavBar() {
        FrmDBService.setConfigValue("MOA_KEY_UserGuid", "user-a");
        // Initialises the default theme for the current user, user-a.
        ThemeConfig.initDefaultTheme();
        assertTrue(ThemeConfig.isThemeSelected("theme_default_blue"));
        ThemeConfig.setThemeConfig("theme_red");

        FrmDBService.setConfigValue("MOA_KEY_UserGuid", "user-b");
        // user-b never chose a theme, so the lookup falls back to the default rather than user-a's
        // choice.
        assertEquals("theme_default_blue", ThemeConfig.getCurrentSelectedTheme().themeId);
        FrmDBService.setConfigValue("MOA_KEY_UserGuid", "user-a");
        // Switching back restores user-a's choice, showing the value is read per user on every
        // call.
        assertEquals("theme_red", ThemeConfig.getCurrentSelectedTheme().themeId);

        MOABaseActivity activity = Robolectric.buildActivity(MOABaseActivity.class).setup().get();
        // Applies the theme now current (user-a's red theme) to a freshly built activity's bar.
        ThemeConfig.setDefaultViewConfig(activity.getNbBar(), activity);
        assertEquals(ResManager.getDrawableInt("moa_nav_back_1"),
                shadowOf(activity.getNbBar().nbBack.getDrawable()).getCreatedFromResId());
        assertEquals(Color.WHITE, activity.getNbBar().nbTitle.getCurrentTextColor());
        assertEquals(Color.WHITE, activity.getNbBar().nbRightText.getCurrentTextColor());
    }
}

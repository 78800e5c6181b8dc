/*
 * Exercises the account screens against a stub server from TestUtil. Each test seeds accounts
 * through server.api and drives the screens by typing into fields and clicking. It then reads the
 * outcome from toasts, dialogs, started intents and values stored through FrmDBService. Validation
 * is checked one rule at a time, each field filled just enough to pass the rule before it, so the
 * order of expected toasts follows the order in which a screen validates.
 */
package com.quaralia.yztb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.quaralia.frame.R;
import com.quaralia.frame.TestUtil;
import com.quaralia.frame.action.FrmConfigKeys;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.security.MDUtil;
import com.quaralia.mobileoa.actys.MOAIntroActivity;
import com.quaralia.webloader.BaseWebLoader;
import com.quaralia.yztb.actys.TBChangePwdActivity;
import com.quaralia.yztb.actys.TBForgetPsdActivity;
import com.quaralia.yztb.actys.TBInitActivity;
import com.quaralia.yztb.actys.TBLoginActivity;
import com.quaralia.yztb.actys.TBMainActivity;
import com.quaralia.yztb.actys.TBRegistActivity;
import com.quaralia.yztb.actys.TBSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

/**
 * Accounts: login with the membership check, first-run intro, register, forgot and change password, logout.
 * The screens are instrumented so that their System.currentTimeMillis() follows the looper's clock (code expiry).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.quaralia.yztb.actys")
public class TBLoginActivityTest {

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The reset comes first so that the same toast left over from an earlier step cannot satisfy
     * the wait before this click's request has answered.
     */
    static void toastAfterClick(Activity activity, int id, String toast) throws Exception {
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        TestUtil.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    static TBLoginActivity loginScreen() {
        // Marks the app as already opened so the login screen does not start the intro, which
        // introShowsOnFirstOpenOnly shows happens when this value is unset.
        FrmDBService.setConfigValue(FrmConfigKeys.IsFirstOpenApp, "0");
        return Robolectric.buildActivity(TBLoginActivity.class).setup().get();
    }

    static void login(TBLoginActivity activity, String id, String password, String toast) throws Exception {
        type(activity, R.id.tb_login_name, id);
        type(activity, R.id.tb_login_password, password);
        toastAfterClick(activity, R.id.msb_login_btn, toast);
    }

    /**
     * Idles the main looper after the click so work the button posts, such as starting an
     * activity, has run before the caller checks.
     */
    static void press(Button button) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the login button and waits for the trial dialog. */
    static AlertDialog trialDialog(TBLoginActivity activity, String id, String password) throws Exception {
        // Cleared so that a dialog shown by an earlier step cannot be mistaken for the one this
        // click brings up.
        ShadowAlertDialog.reset();
        type(activity, R.id.tb_login_name, id);
        type(activity, R.id.tb_login_password, password);
        activity.findViewById(R.id.msb_login_btn).performClick();
        // Waits for the dialog whose message contains 试用期已到; the account's other outcomes on this
        // screen show toasts instead.
        TestUtil.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("试用期已到"));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Reads the URL the page's WebView was last told to load, as the shadow recorded it;
     * BaseWebLoader pages keep their WebView under R.id.wv.
     */
    static String url(Activity web) {
        return shadowOf((WebView) web.findViewById(R.id.wv)).getLastLoadedUrl();
    }

    @Test
    public void loginRefusesUnpaidAndLetsMembersIn() throws Exception {
        StubServer server = TestUtil.startServer();
        // The account starts without membership, so correct credentials lead to the trial dialog
        // rather than the main screen.
        server.api.addAccount("13608080001", MDUtil.authPassword("123456"), "试用用户");
        TBLoginActivity activity = loginScreen();
        // Each call leaves exactly one thing wrong, in the order the screen checks: empty account,
        // empty password, a password of five characters, then a six-character password the server
        // rejects.
        login(activity, "", "123456", "请输入登录账号");
        login(activity, "13608080001", "", "请输入密码");
        login(activity, "13608080001", "12345", "密码不能少于六位");
        login(activity, "13608080001", "654321", "用户名或密码错误");

        AlertDialog dialog = trialDialog(activity, "13608080001", "123456");
        // A refused non-member stays on the login screen and no login flag is stored.
        assertFalse(activity.isFinishing());
        assertEquals("", FrmDBService.getConfigValue("TB_KEY_ISLogin"));
        // The dialog's positive button opens the upgrade page in BaseWebLoader, titled 如何升级 with
        // an infodetail URL.
        press(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Activity web = TestUtil.startNext(activity);
        assertEquals(BaseWebLoader.class, web.getClass());
        assertEquals("如何升级", ((TextView) web.findViewById(R.id.nbTitle)).getText().toString());
        assertTrue(url(web).contains("infodetail"));

        // Once the server marks the account as a member, the same typed credentials pass. The
        // screen finishes, starts the main screen and stores the login flag, ID, hashed password
        // and login info holding the account's UserGuid.
        server.api.makeMember("13608080001");
        activity.findViewById(R.id.msb_login_btn).performClick();
        TestUtil.waitFor(activity::isFinishing);
        assertEquals(TBMainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", FrmDBService.getConfigValue("TB_KEY_ISLogin"));
        assertEquals("13608080001", FrmDBService.getConfigValue("TB_KEY_LoginID"));
        assertEquals(MDUtil.authPassword("123456"), FrmDBService.getConfigValue("TB_KEY_Password"));
        String guid = server.api.account("13608080001").get("UserGuid");
        assertTrue(FrmDBService.getConfigValue("TB_KEY_LoginInfo").contains(guid));
        // Signing in also sends the push SDK's client ID to the server; logoutFromMeTab checks
        // that logout clears it.
        assertEquals(PushManager.getInstance().getClientid(RuntimeEnvironment.getApplication()),
                server.api.account("13608080001").get("ClientID"));
    }

    @Test
    public void introShowsOnFirstOpenOnly() throws Exception {
        // IsFirstOpenApp is left unset here, so the first login screen starts the intro. After the
        // intro's button finishes it, a second login screen starts nothing, showing the first open
        // has been recorded.
        TestUtil.startServer();
        TBLoginActivity first = Robolectric.buildActivity(TBLoginActivity.class).setup().get();
        Activity intro = TestUtil.startNext(first);
        assertEquals(MOAIntroActivity.class, intro.getClass());
        intro.findViewById(R.id.moa_intro_btn).performClick();
        assertTrue(intro.isFinishing());

        TBLoginActivity again = Robolectric.buildActivity(TBLoginActivity.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void registerChecksFieldsThenTheNewAccountSignsIn() throws Exception {
        StubServer server = TestUtil.startServer();
        TBLoginActivity login = loginScreen();
        login.findViewById(R.id.tb_login_regist_tv).performClick();
        Activity regist = TestUtil.startNext(login);
        assertEquals(TBRegistActivity.class, regist.getClass());
        // The terms link opens a web page titled 服务条款 whose URL ends in Tip.html.
        regist.findViewById(R.id.tb_regist_url).performClick();
        Activity terms = TestUtil.startNext(regist);
        assertEquals("服务条款", ((TextView) terms.findViewById(R.id.nbTitle)).getText().toString());
        assertTrue(url(terms).endsWith("Tip.html"));

        // The code button checks the mobile number first: empty, then malformed, then a valid one
        // that makes the server store a code for that number.
        toastAfterClick(regist, R.id.tb_regist_code_time, "请填写手机号码");
        type(regist, R.id.tb_regist_mobile, "12345");
        toastAfterClick(regist, R.id.tb_regist_code_time, "手机号不正确");
        type(regist, R.id.tb_regist_mobile, "13608080002");
        toastAfterClick(regist, R.id.tb_regist_code_time, "验证码已发送，5分钟内有效");
        String code = server.api.code("13608080002");
        TextView time = (TextView) regist.findViewById(R.id.tb_regist_code_time);
        // Two seconds of looper time leave the button counting down with 59s showing. While it
        // counts, a click sends no new code, which the unchanged stored code confirms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("59s", time.getText().toString());
        regist.findViewById(R.id.tb_regist_code_time).performClick(); // counting down: no new code
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(code, server.api.code("13608080002"));

        // The register button's checks, in order: password empty, shorter than six, confirmation
        // empty, confirmation different, name empty, code empty, code wrong.
        toastAfterClick(regist, R.id.tb_regist_btn, "密码不能为空");
        type(regist, R.id.tb_regist_psd, "12345");
        toastAfterClick(regist, R.id.tb_regist_btn, "密码不能少于6位");
        type(regist, R.id.tb_regist_psd, "123456");
        toastAfterClick(regist, R.id.tb_regist_btn, "确认密码不能为空");
        type(regist, R.id.tb_regist_confirm_psd, "123457");
        toastAfterClick(regist, R.id.tb_regist_btn, "两次密码不一致");
        type(regist, R.id.tb_regist_confirm_psd, "123456");
        toastAfterClick(regist, R.id.tb_regist_btn, "请输入姓名");
        type(regist, R.id.tb_regist_username, "张三");
        toastAfterClick(regist, R.id.tb_regist_btn, "验证码不能为空");
        type(regist, R.id.tb_regist_code, "x" + code);
        toastAfterClick(regist, R.id.tb_regist_btn, "验证码错误");
        type(regist, R.id.tb_regist_code, code);
        ((CheckBox) regist.findViewById(R.id.tb_regist_check)).setChecked(false);
        // With the terms box unticked the register button is disabled; it is ticked again before
        // going on.
        assertFalse(regist.findViewById(R.id.tb_regist_btn).isEnabled());
        ((CheckBox) regist.findViewById(R.id.tb_regist_check)).setChecked(true);
        // Five minutes of looper time pass the code's stated lifetime. The correct code is then
        // refused as expired, and the countdown button is back to its idle label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        toastAfterClick(regist, R.id.tb_regist_btn, "验证码已经失效，请重新获取");
        assertEquals("获取验证码", time.getText().toString());

        // A fresh code registers the account with the typed name, and the new account can then
        // sign in as a member.
        toastAfterClick(regist, R.id.tb_regist_code_time, "验证码已发送，5分钟内有效");
        type(regist, R.id.tb_regist_code, server.api.code("13608080002"));
        toastAfterClick(regist, R.id.tb_regist_btn, "注册成功");
        assertTrue(regist.isFinishing());
        assertEquals("张三", server.api.account("13608080002").get("DisplayName"));
        assertEquals(TBMainActivity.class, TestUtil.signInMember("13608080002", "123456").getClass());
    }

    @Test
    public void forgotPasswordResetsItAndDialsService() throws Exception {
        StubServer server = TestUtil.startServer();
        // The account is not a member, so after the reset the new password reaches the trial
        // dialog while the old one is refused.
        server.api.addAccount("13608080003", MDUtil.authPassword("123456"), "忘记密码");
        TBLoginActivity login = loginScreen();
        login.findViewById(R.id.tb_login_forget_tv).performClick();
        Activity forget = TestUtil.startNext(login);
        assertEquals(TBForgetPsdActivity.class, forget.getClass());

        type(forget, R.id.tb_forgot_mobile, "13608080003");
        toastAfterClick(forget, R.id.tb_forgot_code_time, "验证码已发送，5分钟内有效");
        type(forget, R.id.tb_forgot_psd, "654321");
        type(forget, R.id.tb_forgot_confirm_psd, "654321");
        type(forget, R.id.tb_forgot_code, server.api.code("13608080003"));
        toastAfterClick(forget, R.id.tb_forgot_reset_btn, "重设成功");
        assertTrue(forget.isFinishing());
        login(login, "13608080003", "123456", "用户名或密码错误");
        trialDialog(login, "13608080003", "654321");

        // The service phone link asks for confirmation; its positive button starts ACTION_DIAL
        // with a tel: URI built from the TB_kefu_phone string.
        forget.findViewById(R.id.tb_forgot_phone).performClick();
        press(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        Intent dial = shadowOf(forget).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + forget.getString(R.string.TB_kefu_phone), dial.getDataString());
    }

    @Test
    public void changePasswordFromSettings() throws Exception {
        StubServer server = TestUtil.startServer();
        TestUtil.signInMember("13608080004", "123456");
        TBSettingActivity settings = Robolectric.buildActivity(TBSettingActivity.class).setup().get();
        ListView list = (ListView) settings.findViewById(R.id.tb_setting_lv);
        // performItemClick needs a row view, so one is built from the adapter for position 0,
        // which is the change-password entry, as the next check shows.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity change = TestUtil.startNext(settings);
        assertEquals(TBChangePwdActivity.class, change.getClass());

        // The checks run in order: wrong old password, new password under six characters,
        // confirmation different, then success.
        type(change, R.id.tb_changepsd_old, "111111");
        toastAfterClick(change, R.id.tb_changepsd_btn, "旧密码不正确");
        type(change, R.id.tb_changepsd_old, "123456");
        type(change, R.id.tb_changepsd_new, "65432");
        toastAfterClick(change, R.id.tb_changepsd_btn, "密码不能少于6位");
        type(change, R.id.tb_changepsd_new, "654321");
        type(change, R.id.tb_changepsd_new_confirm, "654320");
        toastAfterClick(change, R.id.tb_changepsd_btn, "两次密码不同");
        type(change, R.id.tb_changepsd_new_confirm, "654321");
        // A successful change finishes the screen, opens login and sets the login flag to 0. The
        // server keeps the new password in authPassword form.
        toastAfterClick(change, R.id.tb_changepsd_btn, "修改成功");
        assertTrue(change.isFinishing());
        assertEquals(TBLoginActivity.class, TestUtil.startNext(change).getClass());
        assertEquals("0", FrmDBService.getConfigValue("TB_KEY_ISLogin"));
        assertEquals(MDUtil.authPassword("654321"), server.api.account("13608080004").get("Password"));
    }

    @Test
    public void logoutFromMeTab() throws Exception {
        StubServer server = TestUtil.startServer();
        Activity main = TestUtil.signInMember("13608080005", "123456");
        assertFalse(server.api.account("13608080005").get("ClientID").isEmpty());
        // Switches to the me tab and idles so its fragment is attached before its logout view is
        // looked up.
        main.findViewById(R.id.tb_main_wd_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tb_own_logout_tv).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否要注销", shadowOf(confirm).getMessage().toString());
        press(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        // Confirming logout finishes the main screen, opens login and clears the push client ID on
        // the server.
        TestUtil.waitFor(main::isFinishing);
        assertEquals(TBLoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", server.api.account("13608080005").get("ClientID"));

        // After logout the splash routes to login again, just as it does for a fresh install.
        Activity splash = Robolectric.buildActivity(TBInitActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(TBLoginActivity.class, TestUtil.startNext(splash).getClass());
    }
}

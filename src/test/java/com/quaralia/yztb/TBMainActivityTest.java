/*
 * Tests the main screen and its tabs, the advert splash, the home tab's grid, banner and list
 * blocks, following items, the all-services screen and push messages against the stub server.
 * signIn sets account fields on the server, including module permissions under keys of the form
 * Module:name. It then signs the member in through TestUtil and waits until loaded reports every
 * home block done. Home-tab helpers look inside the fragment tagged with TBMainFragment's class
 * name and read rows through adapters, idling the main looper after clicks so posted work has run.
 * api sends a request as the app does and asserts a reply code of 1, which lets tests change
 * server state outside the screens.
 */
package com.quaralia.yztb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quaralia.frame.R;
import com.quaralia.frame.TestUtil;
import com.quaralia.frame.action.FrmExceptionAction;
import com.quaralia.frame.action.FrmUpdateAction;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.security.MDUtil;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.action.MOAConfigKeys;
import com.quaralia.webloader.BaseWebLoader;
import com.quaralia.yztb.actys.TBADActivity;
import com.quaralia.yztb.actys.TBCommonListActivity;
import com.quaralia.yztb.actys.TBFoundActivity;
import com.quaralia.yztb.actys.TBFullServiceActivity;
import com.quaralia.yztb.actys.TBInfomationActivity;
import com.quaralia.yztb.actys.TBInitActivity;
import com.quaralia.yztb.actys.TBLoginActivity;
import com.quaralia.yztb.actys.TBMainActivity;
import com.quaralia.yztb.frgs.TBBusinessFragment2;
import com.quaralia.yztb.frgs.TBMainFragment;
import com.quaralia.yztb.frgs.TBNoticeFragment;
import com.quaralia.yztb.frgs.TBOwnFragment;
import com.quaralia.yztb.frgs.TBSubscribeFragment;
import com.quaralia.yztb.service.TBPushIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTTransmitMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** The main screen and its home tab, against the replacement server, each run from a member's sign-in. */
@RunWith(RobolectricTestRunner.class)
public class TBMainActivityTest {

    /**
     * Shared by account and signIn, so the password hash the server stores matches what signIn
     * types.
     */
    static final String PASSWORD = "123456";

    /** The server's stored fields of the account (added if missing). */
    static Map<String, String> account(String phone) throws Exception {
        // Adds the account only when the server has none for the phone. Repeated calls for one
        // phone therefore keep fields a test has already changed; tests alter the account by
        // putting into the returned map.
        StubServer server = TestUtil.startServer();
        if (server.api.account(phone) == null) {
            server.api.addAccount(phone, MDUtil.authPassword(PASSWORD), "会员用户");
        }
        return server.api.account(phone);
    }

    /** Sets the account's stored fields, signs it in as a member; returns the main screen, its home tab loaded. */
    static TBMainActivity signIn(String phone, String... fields) throws Exception {
        // Fields come in name, value pairs. An odd count throws ArrayIndexOutOfBoundsException
        // when fields[i + 1] is read. For example, ("Module:我的交易", "2") puts one field.
        for (int i = 0; i < fields.length; i += 2) {
            account(phone).put(fields[i], fields[i + 1]);
        }
        final TBMainActivity main = (TBMainActivity) TestUtil.signInMember(phone, PASSWORD);
        // Waiting for loaded means every test starting here sees the home tab's blocks filled or
        // showing their notices.
        TestUtil.waitFor(() -> loaded(main));
        return main;
    }

    /** A JSON API call as the app makes it. */
    static JsonObject api(String action, String... paras) {
        // Parameters come in name, value pairs, as for signIn, and become string properties of the
        // request object.
        JsonObject p = new JsonObject();
        for (int i = 0; i < paras.length; i += 2) {
            p.addProperty(paras[i], paras[i + 1]);
        }
        JsonObject reply = MOACommonAction.request(p, action);
        // The whole reply is the assertion message, so a refused call shows what the server
        // answered.
        assertEquals(reply.toString(), "1", reply.getAsJsonObject("BusinessInfo").get("Code").getAsString());
        return reply;
    }

    static View home(Activity main) {
        // Fragments are added under their class name as tag, which is also how the tab test finds
        // each fragment.
        return main.getFragmentManager().findFragmentByTag(TBMainFragment.class.getName()).getView();
    }

    /** Every list block has its rows or its notice. */
    static boolean loaded(Activity main) {
        // A block counts as done when its list has rows or its no-rows notice is visible. For
        // example, a block with zero rows and the notice still hidden keeps this false.
        ViewGroup blocks = (ViewGroup) home(main).findViewById(R.id.tb_main_lv_ll);
        for (int i = 0; i < blocks.getChildCount(); i++) {
            View block = blocks.getChildAt(i);
            if (rows(block).getAdapter().getCount() == 0 && block.findViewById(R.id.tb_main_item_no_root).getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        // Zero blocks means the home tab has not built them yet, so that is not counted as loaded.
        return blocks.getChildCount() > 0;
    }

    static List<String> blockTitles(Activity main) {
        List<String> titles = new ArrayList<>();
        ViewGroup blocks = (ViewGroup) home(main).findViewById(R.id.tb_main_lv_ll);
        for (int i = 0; i < blocks.getChildCount(); i++) {
            titles.add(text(blocks.getChildAt(i), R.id.tb_main_item_title));
        }
        return titles;
    }

    static View block(Activity main, String title) {
        ViewGroup blocks = (ViewGroup) home(main).findViewById(R.id.tb_main_lv_ll);
        // An unknown title gives index -1, and getChildAt returns null for it.
        return blocks.getChildAt(blockTitles(main).indexOf(title));
    }

    static ListView rows(View block) {
        return (ListView) block.findViewById(R.id.tb_main_item_lv);
    }

    /** The row as the list shows it. */
    static View row(ListView list, int position) {
        // Idles first so the list has laid out its children. A row that is not laid out is built
        // from the adapter instead. Child index equals position only while the list is scrolled to
        // the top.
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(position);
        return row != null ? row : list.getAdapter().getView(position, null, list);
    }

    static List<String> rowTitles(View block) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows(block).getAdapter().getCount(); i++) {
            titles.add(text(row(rows(block), i), R.id.tb_common_adapter_title));
        }
        return titles;
    }

    /** A tap; the app's click handlers take the next one only after the main looper ran. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void clickItem(AdapterView<?> list, int position) {
        // The row view is built from the adapter, and the position is passed as the id too. Idling
        // afterwards runs what the click posted.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> gridLabels(AdapterView<?> grid) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each label is read from a freshly built cell, so it works whether or not the grid
            // has laid out.
            labels.add(text(grid.getAdapter().getView(i, null, grid), R.id.tvIcoTitle));
        }
        return labels;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static int resId(ImageView view) {
        // The resource the drawable was loaded from, compared against R.drawable values to tell
        // which icon is showing.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    static String permissionTip() {
        return RuntimeEnvironment.getApplication().getString(R.string.TB_PermissionTipMessage);
    }

    // ---- 1. TBMainActivity

    @Test
    public void theTabsSwitchFragmentsAndIconsAndRefuseWithoutPermission() throws Exception {
        // The four arrays line up by index: clicking tabs[t] must make only shown[t] visible and
        // put selected[t] into icons[t]. The loop ends on the home tab, so the trade icon is back
        // to its plain drawable afterwards.
        TBMainActivity main = signIn("13900000901");
        int[] tabs = {R.id.tb_main_jy_ll, R.id.tb_main_fx_ll, R.id.tb_main_dy_ll, R.id.tb_main_wd_ll, R.id.tb_main_main_ll};
        Class<?>[] shown = {TBBusinessFragment2.class, TBNoticeFragment.class, TBSubscribeFragment.class, TBOwnFragment.class, TBMainFragment.class};
        int[] icons = {R.id.tb_main_jy_iv, R.id.tb_main_fx_iv, R.id.tb_main_dy_iv, R.id.tb_main_wd_iv, R.id.tb_main_main_iv};
        int[] selected = {R.drawable.tb_iconfont_jiaoyi_xuanzhong, R.drawable.tb_main_tab_attention_xuanzhong,
                R.drawable.tb_iconfont_dingyue_xuanzhong, R.drawable.tb_iconfont_wode_xuanzhong, R.drawable.tb_iconfont_shouye_xuanzhong};
        for (int t = 0; t < tabs.length; t++) {
            click(main.findViewById(tabs[t]));
            for (Class<?> c : shown) {
                Fragment f = main.getFragmentManager().findFragmentByTag(c.getName());
                assertEquals(c.getSimpleName(), c == shown[t], f != null && f.isVisible());
            }
            assertEquals(selected[t], resId((ImageView) main.findViewById(icons[t])));
        }
        assertEquals(R.drawable.tb_iconfont_jiaoyi, resId((ImageView) main.findViewById(R.id.tb_main_jy_iv)));
        // a tab's 返回 backs out of the main screen, as its own back does
        click(main.findViewById(R.id.tb_main_jy_ll));
        // The back button inside the trade fragment finishes the whole main screen.
        click(main.getFragmentManager().findFragmentByTag(TBBusinessFragment2.class.getName()).getView().findViewById(R.id.nbBack));
        assertTrue(main.isFinishing());

        // The value 2 for 我的交易 and 3 for 我的订阅 both make their tabs refuse: each click shows the
        // permission tip and the home fragment stays visible.
        main = signIn("13900000901", "Module:我的交易", "2", "Module:我的订阅", "3");
        for (int tab : new int[]{R.id.tb_main_jy_ll, R.id.tb_main_dy_ll}) {
            // Reset each time so the second tab's check cannot pass on the first tab's toast.
            ShadowToast.reset();
            click(main.findViewById(tab));
            assertEquals(permissionTip(), ShadowToast.getTextOfLatestToast());
            assertTrue(main.getFragmentManager().findFragmentByTag(TBMainFragment.class.getName()).isVisible());
        }
    }

    @Test
    public void theReLoginOnStartShowsTheTrialOrGuestDialog() throws Exception {
        signIn("13900000902");
        Map<String, String> account = account("13900000902");
        // Building a new main screen re-logs in on start. ShenFenType 2 with RemainDays 15 brings
        // the trial dialog naming 15 days, and its positive button opens a page titled 如何绑定 whose
        // URL ends in /html/Vip.html.
        account.put("ShenFenType", "2");
        account.put("RemainDays", "15");
        TBMainActivity main = Robolectric.buildActivity(TBMainActivity.class).setup().get();
        TestUtil.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("试用期会员用户，你的会员试用期限还剩15天"));
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent page = next(main);
        assertEquals(BaseWebLoader.class.getName(), page.getComponent().getClassName());
        assertEquals("如何绑定", page.getStringExtra("PAGE_TITLE"));
        assertTrue(page.getStringExtra("PAGE_URL").endsWith("/html/Vip.html"));

        ShadowAlertDialog.reset();
        // ShenFenType 3 brings the guest dialog instead. Its negative button just closes it:
        // nothing is started and the main screen stays.
        account.put("ShenFenType", "3");
        main = Robolectric.buildActivity(TBMainActivity.class).setup().get();
        TestUtil.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("游客用户"));
        click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(dialog.isShowing());
        assertNull(next(main));
        assertFalse(main.isFinishing());
    }

    @Test
    public void aRefusedReLoginLogsOutToLogin() throws Exception {
        String phone = "13900000903";
        signIn(phone);
        Map<String, String> account = account(phone);
        // Three ways the re-login is refused, each ending in logout. CanLogin 0 opens login with
        // from=main. A password changed on the server toasts 用户名或密码错误. An unreachable interface
        // address toasts 网络异常.
        account.put("CanLogin", "0");
        Intent login = reLoginLogsOut();
        assertEquals("main", login.getStringExtra("from"));

        signIn(phone);
        account.put("Password", MDUtil.authPassword("654321"));
        reLoginLogsOut();
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // Restored so the next signIn, which types PASSWORD, succeeds.
        account.put("Password", MDUtil.authPassword(PASSWORD));

        signIn(phone);
        // Changed after signIn, so only the re-login of the next main screen meets the unreachable
        // address.
        FrmDBService.setConfigValue(MOAConfigKeys.Interface_Address, "http://127.0.0.1:1/");
        reLoginLogsOut();
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
    }

    /** Starts the main screen; its re-login refuses: the account is signed out and the login screen opens. */
    static Intent reLoginLogsOut() throws Exception {
        // A refused re-login finishes the main screen, opens login, sets the login flag to 0 and
        // empties the stored login info.
        final TBMainActivity main = Robolectric.buildActivity(TBMainActivity.class).setup().get();
        TestUtil.waitFor(() -> main.isFinishing());
        Intent login = next(main);
        assertEquals(TBLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("0", FrmDBService.getConfigValue("TB_KEY_ISLogin"));
        assertEquals("", FrmDBService.getConfigValue("TB_KEY_LoginInfo"));
        return login;
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        TBMainActivity main = signIn("13900000904");
        // The first back press only toasts. The second follows with no looper time passed, so it
        // falls within the two-second window and finishes.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void theStartChecksForAnUpdateAndUploadsTheCrashLog() throws Exception {
        final StubServer server = TestUtil.startServer();
        // The count taken before the start means only a log uploaded by this start satisfies the
        // wait.
        final int uploaded = server.platform.getErrorLogs().size();
        // A version above the app's makes the start show an update dialog titled 新版本V9.2.
        server.platform.setUpdateVersion("9.2");
        try {
            // A crash log is saved before sign-in, and the main screen's start uploads it with the
            // message in its errorlog field.
            FrmExceptionAction.saveCrashLog(new IllegalStateException("首页崩溃"));
            signIn("13900000905");
            TestUtil.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals("新版本V9.2", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
            TestUtil.waitFor(() -> server.platform.getErrorLogs().size() > uploaded);
            assertTrue(server.platform.getErrorLogs().get(uploaded).get("errorlog").contains("首页崩溃"));
        } finally {
            // Put back to the app's own version even when an assertion fails.
            server.platform.setUpdateVersion(FrmUpdateAction.getAppVersion());
        }
    }

    // ---- 2. TBADActivity

    /** The colour at the middle of the image the view shows once loaded, or 0. */
    static int pixel(ImageView view) {
        // Gives 0 while the view has no bitmap drawable, so callers can wait on a non-zero result.
        Drawable d = view.getDrawable();
        if (!(d instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    static boolean blue(int c) {
        // Compares the low byte of the ARGB value, blue, with bits 16 to 23, red. For example,
        // 0xFF3366CC has blue 204 against red 51, so it counts as blue. The c != 0 test keeps the
        // not-loaded value from pixel out.
        return c != 0 && (c & 0xff) > (c >> 16 & 0xff);
    }

    static boolean orange(int c) {
        // The mirror of blue. For example, 0xFFFF8800 has red 255 against blue 0, so it counts as
        // orange.
        return c != 0 && (c >> 16 & 0xff) > (c & 0xff);
    }

    /**
     * Native graphics decode the downloaded images into real pixels, which pixel, blue and orange
     * rely on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theAdvertSplashCountsDownAndOpensTheAdvertsLink() throws Exception {
        StubServer server = TestUtil.startServer();
        String link = server.files.url("adv1.html");
        // The advert image and link are given as account fields, so the splash after this sign-in
        // finds an advert and opens TBADActivity.
        signIn("13900000906", "HomeAdvUrl", server.files.url("adv1.png"), "HomeAdvConnentUrl", link);
        final Activity ad = TBInitActivityTest.afterSplash();
        assertEquals(TBADActivity.class, ad.getClass());
        final ImageView image = (ImageView) ad.findViewById(R.id.tb_ad_iv);
        // The advert's image, adv1.png, is recognised once decoded by its blue middle pixel.
        TestUtil.waitFor(() -> blue(pixel(image)));
        TextView skip = (TextView) ad.findViewById(R.id.tb_ad_tv);
        // The skip label counts down from 3 and reads 2 after one second.
        assertEquals("3跳过", skip.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2跳过", skip.getText().toString());

        // Tapping the image opens the link with ACTION_VIEW. Skip then starts main and finishes.
        // Three more seconds start nothing else, so the countdown does not open main a second time
        // after skip.
        click(image);
        Intent view = next(ad);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(link, view.getDataString());
        click(skip);
        assertEquals(TBMainActivity.class.getName(), next(ad).getComponent().getClassName());
        assertTrue(ad.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(next(ad));

        // Left alone, a second advert screen reads 1 after two seconds and opens main by itself
        // after the third.
        Activity ad2 = TBInitActivityTest.afterSplash();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("1跳过", ((TextView) ad2.findViewById(R.id.tb_ad_tv)).getText().toString());
        assertFalse(ad2.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ad2.isFinishing());
        assertEquals(TBMainActivity.class.getName(), next(ad2).getComponent().getClassName());
    }

    // ---- 3. home tab

    @Test
    public void theHomeTabShowsTheConfigModulesByPermission() throws Exception {
        String phone = "13900000907";
        // Value 3 hides a module where it can: 行业资讯 is not in the grid and the 我的订阅 block is
        // absent. Value 2 shows it but refuses: 金融服务 is in the grid, and 开标记录 keeps its block,
        // with the notice instead of rows, and refuses more.
        TBMainActivity main = signIn(phone, "Module:行业资讯", "3", "Module:金融服务", "2", "Module:开标记录", "2", "Module:我的订阅", "3");
        AdapterView<?> grid = (AdapterView<?>) home(main).findViewById(R.id.tb_main_gv);
        assertEquals(List.of("招标公告", "金融服务", "资料下载", "全部"), gridLabels(grid));
        assertEquals(List.of("我的关注", "开标记录"), blockTitles(main));
        View records = block(main, "开标记录");
        assertEquals(View.VISIBLE, records.findViewById(R.id.tb_main_item_no_root).getVisibility());
        assertEquals(View.GONE, rows(records).getVisibility());

        clickItem(grid, 1);
        assertEquals(permissionTip(), ShadowToast.getTextOfLatestToast());
        assertNull(next(main));
        ShadowToast.reset();
        click(records.findViewById(R.id.tb_main_item_more));
        assertEquals(permissionTip(), ShadowToast.getTextOfLatestToast());
        assertNull(next(main));

        // The 招标公告 entry opens the common list with UseType 006 in its params. The last entry, 全部,
        // opens all services with five modules passed as a serializable list.
        clickItem(grid, 0);
        Intent list = next(main);
        assertEquals(TBCommonListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("招标公告", list.getStringExtra("title"));
        assertTrue(list.getStringExtra("params").contains("\"UseType\":\"006\""));
        clickItem(grid, 3);
        Intent all = next(main);
        assertEquals(TBFullServiceActivity.class.getName(), all.getComponent().getClassName());
        assertEquals(5, ((List<?>) all.getSerializableExtra("data")).size());

        // after a restart with the platform out of reach, the modules come from the stored app config
        String xml = FrmDBService.getConfigValue("TB_KEY_MainXml");
        // (?s) lets the non-greedy .*? run across lines, cutting the whole 资料下载 module from the
        // stored XML. With the saved platform address unreachable, the restart takes its modules
        // from that XML, and 我的下载 moves into the grid in its place.
        FrmDBService.setConfigValue("TB_KEY_MainXml", xml.replaceFirst("(?s)<module>\\s*<appRoot/>\\s*<moduleName>资料下载.*?</module>", ""));
        FrmDBService.setConfigValue(MOAConfigKeys.SAVED_PLATFORM_ADDRESS, "http://127.0.0.1:1");
        final TBMainActivity again = Robolectric.buildActivity(TBMainActivity.class).setup().get();
        TestUtil.waitFor(() -> loaded(again));
        assertEquals(List.of("招标公告", "金融服务", "我的下载", "全部"), gridLabels((AdapterView<?>) home(again).findViewById(R.id.tb_main_gv)));
        assertEquals(List.of("我的关注", "开标记录"), blockTitles(again));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theBannerShowsTheAdvertsAndATapOpensItsLink() throws Exception {
        StubServer server = TestUtil.startServer();
        TBMainActivity main = signIn("13900000908");
        // The banner's first child is its ViewPager. The wait needs at least two pages with
        // decoded images, so both colours can be told apart.
        final ViewPager pager = (ViewPager) ((ViewGroup) home(main).findViewById(R.id.tb_main_convenientbanner)).getChildAt(0);
        TestUtil.waitFor(() -> pager.getChildCount() >= 2 && pixel((ImageView) pager.getChildAt(0)) != 0 && pixel((ImageView) pager.getChildAt(1)) != 0);
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView page = (ImageView) pager.getChildAt(i);
            click(page);
            String link = next(main).getDataString();
            // Each page's link is predicted from its colour: blue means adv1.html and orange means
            // adv2.html. Any other colour expects "?", which cannot match.
            assertEquals(server.files.url(blue(pixel(page)) ? "adv1.html" : orange(pixel(page)) ? "adv2.html" : "?"), link);
            opened.add(link);
        }
        assertTrue(opened.contains(server.files.url("adv1.html")));
        assertTrue(opened.contains(server.files.url("adv2.html")));
        // with no app that opens the link, a tap opens nothing (and doesn't crash)
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(pager.getChildAt(0));
        assertNull(next(main));
    }

    @Test
    public void theListBlocksShowTwoNoticesAndOpenTheirScreens() throws Exception {
        String phone = "13900000909";
        // Follows are added as zb03, zb02, zb01, and the block shows two of them with the last
        // added first. Row 1 opens zb02. After zb01 is deleted the block shows zb02, then zb03.
        String guid = account(phone).get("UserGuid");
        for (String id : new String[]{"zb03", "zb02", "zb01"}) {
            api("TB_AddCollection", "UserGuid", guid, "UseType", "006", "MessageItemGuid", id);
        }
        // One subscription with a keyword is enough for the 我的订阅 block to appear between the other
        // two and show two rows.
        api("TB_AddMySubscribe", "UserGuid", guid, "KeyWord", "昆明;", "Area", "", "Type", "", "MessageItemGuid", "", "HangYeFLCode", "");
        final TBMainActivity main = signIn(phone);
        assertEquals(List.of("我的关注", "我的订阅", "开标记录"), blockTitles(main));
        assertEquals(List.of("昆明市五华区人民西路道路改造工程施工招标公告", "昆明市第一人民医院医疗设备采购招标公告"), rowTitles(block(main, "我的关注")));
        assertEquals(2, rows(block(main, "我的订阅")).getAdapter().getCount());
        assertEquals(List.of("昆明市呈贡区道路排水工程开标记录", "昆明市公安局安防设备采购开标记录"), rowTitles(block(main, "开标记录")));

        click(block(main, "开标记录").findViewById(R.id.tb_main_item_more));
        Intent more = next(main);
        assertEquals(TBCommonListActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("开标记录", more.getStringExtra("title"));
        // More on 开标记录 opens the common list with params {"UseType":"003"}.
        assertEquals("{\"UseType\":\"003\"}", more.getStringExtra("params"));

        clickItem(rows(block(main, "我的关注")), 1);
        Intent detail = next(main);
        assertEquals(BaseWebLoader.class.getName(), detail.getComponent().getClassName());
        assertEquals("我的关注", detail.getStringExtra("PAGE_TITLE"));
        assertTrue(detail.getStringExtra("PAGE_URL").endsWith("/YNZB_BidNotice.html?UseType=099&MessageItemGuid=zb02"));
        // The opened detail page shows its share button. A shareSomething bridge call from the
        // page starts a chooser.
        BaseWebLoader page = Robolectric.buildActivity(BaseWebLoader.class, detail).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.nbRight).getVisibility());
        prompt(page, "jsbridge://custom_epoint_bridge:s1/shareSomething?{\"Title\":\"招标公告\",\"LinkUrl\":\"http://127.0.0.1/zb02\"}");
        final Intent[] share = new Intent[1];
        TestUtil.waitFor(() -> (share[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, share[0].getAction());

        // The search field opens TBFoundActivity, and the message tip opens the common list with
        // UseType 001.
        click(home(main).findViewById(R.id.tb_main_found_et));
        assertEquals(TBFoundActivity.class.getName(), next(main).getComponent().getClassName());
        click(home(main).findViewById(R.id.tb_main_messagetip));
        Intent messages = next(main);
        assertEquals(TBCommonListActivity.class.getName(), messages.getComponent().getClassName());
        assertEquals("消息提示", messages.getStringExtra("title"));
        assertEquals("{\"UseType\":\"001\"}", messages.getStringExtra("params"));

        // pull to refresh: an unfollow made elsewhere shows
        api("TB_DeleteCollection", "UserGuid", guid, "UseType", "006", "MessageItemGuid", "zb01");
        // The unfollow was made through api, outside the screen, so only the refresh brings the
        // new rows.
        pull((SwipeRefreshLayout) home(main).findViewById(R.id.tb_main_swipeRefreshLayout));
        TestUtil.waitFor(() -> rowTitles(block(main, "我的关注")).equals(List.of("昆明市第一人民医院医疗设备采购招标公告", "曲靖市麒麟区第三中学教学楼建设工程变更公告")));
    }

    static String prompt(Activity page, String message) {
        WebView wv = (WebView) page.findViewById(R.id.wv);
        // The receiver does nothing; the result only collects what the bridge returns.
        JsPromptResult result = new JsPromptResult(r -> { });
        // Calls the page's WebChromeClient as a JavaScript prompt() would. The bridge reads the
        // method and its JSON from the jsbridge message, and idling runs the work it posts.
        shadowOf(wv).getWebChromeClient().onJsPrompt(wv, "", message, "", result);
        shadowOf(Looper.getMainLooper()).idle();
        return result.getStringResult();
    }

    /** A finger pulls the list down far and lets go. */
    static void pull(SwipeRefreshLayout view) throws Exception {
        // Down at y 10, then fourteen moves from y 30 to 810 in steps of 60, then up at 810. Event
        // times rise to t + 900 ms. That far drag starts the refresh.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 810; y += 60) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, x, 810, 0));
        assertTrue(view.isRefreshing());
        // the spinner's animation (not drawn here) ends by calling the listener
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // mListener is private, so reflection is needed to run the refresh callback.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(view)).onRefresh();
    }

    // ---- 4. follow

    @Test
    public void aRowsStarFollowsAndUnfollowsThroughTheServer() throws Exception {
        String phone = "13900000910";
        final TBMainActivity main = signIn(phone);
        final String guid = account(phone).get("UserGuid");
        final StubServer server = TestUtil.startServer();
        final ListView records = rows(block(main, "开标记录"));
        // Row 0 of 开标记录 is kb01, the id the detail test sees in row 0's URL. Its star starts as
        // tb_no_collect.
        ImageView star = (ImageView) row(records, 0).findViewById(R.id.tb_comm_collect_btn);
        assertEquals(R.drawable.tb_no_collect, resId(star));
        // A tap follows kb01 on the server and then turns the star to tb_collected. A second tap
        // undoes both.
        click(star);
        TestUtil.waitFor(() -> server.notices.follows(guid).contains("kb01"));
        TestUtil.waitFor(() -> resId((ImageView) row(records, 0).findViewById(R.id.tb_comm_collect_btn)) == R.drawable.tb_collected);
        click(row(records, 0).findViewById(R.id.tb_comm_collect_btn));
        TestUtil.waitFor(() -> !server.notices.follows(guid).contains("kb01"));
        TestUtil.waitFor(() -> resId((ImageView) row(records, 0).findViewById(R.id.tb_comm_collect_btn)) == R.drawable.tb_no_collect);
    }

    @Test
    public void aDetailPagesFavouriteUpdatesTheListOnReturn() throws Exception {
        String phone = "13900000911";
        signIn(phone);
        // The controller keeps the main screen so it can be paused for the detail page and resumed
        // afterwards.
        ActivityController<TBMainActivity> controller = Robolectric.buildActivity(TBMainActivity.class).setup();
        final TBMainActivity main = controller.get();
        TestUtil.waitFor(() -> loaded(main));
        assertEquals(0, rows(block(main, "我的关注")).getAdapter().getCount());
        clickItem(rows(block(main, "开标记录")), 0);
        Intent detail = next(main);
        assertTrue(detail.getStringExtra("PAGE_URL").endsWith("MessageItemGuid=kb01"));
        controller.pause();
        // the page follows it, and says so
        api("TB_AddCollection", "UserGuid", account(phone).get("UserGuid"), "UseType", "003", "MessageItemGuid", "kb01");
        BaseWebLoader page = Robolectric.buildActivity(BaseWebLoader.class, detail).setup().get();
        prompt(page, "jsbridge://epoint_bridge:f1/setConfigValue?{\"config_key\":\"TB_KEY_DetailFavourite\",\"config_value\":\"kb01;1\"}");
        TestUtil.waitFor(() -> FrmDBService.getConfigValue("TB_KEY_DetailFavourite").equals("kb01;1"));
        page.finish();
        // On resume the main screen sees the stored favourite, reloads its follow block, and
        // empties the key.
        controller.resume();
        TestUtil.waitFor(() -> rowTitles(block(main, "我的关注")).equals(List.of("昆明市呈贡区道路排水工程开标记录")));
        assertEquals("", FrmDBService.getConfigValue("TB_KEY_DetailFavourite"));
    }

    // ---- 5. TBFullServiceActivity

    @Test
    public void allServicesListsEveryModuleAndOpensThem() throws Exception {
        TBMainActivity main = signIn("13900000912", "Module:金融服务", "2");
        clickItem((AdapterView<?>) home(main).findViewById(R.id.tb_main_gv), 3);
        TBFullServiceActivity all = (TBFullServiceActivity) TestUtil.startNext(main);
        AdapterView<?> grid = (AdapterView<?>) all.findViewById(R.id.tb_full_gv);
        // All services lists every module here, and 金融服务 at index 2 still refuses with value 2.
        assertEquals(List.of("招标公告", "行业资讯", "金融服务", "资料下载", "我的下载", "意见反馈"), gridLabels(grid));
        clickItem(grid, 2);
        assertEquals(permissionTip(), ShadowToast.getTextOfLatestToast());
        assertNull(next(all));
        // 行业资讯 opens TBInfomationActivity with UseType 004 in its params.
        clickItem(grid, 1);
        Intent info = next(all);
        assertEquals(TBInfomationActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("行业资讯", info.getStringExtra("title"));
        assertEquals("{\"UseType\":\"004\"}", info.getStringExtra("params"));
    }

    // ---- 6. push

    @Test
    public void aPushedMessageOpensItsDetailPage() throws Exception {
        signIn("13900000913");
        Robolectric.buildActivity(TBInitActivity.class).setup();
        // Each case gives a Type, the title it gets and the page file its URL names. Type 2 opens
        // YNZB_intro.html titled 消息提示 with no share button.
        String[][] cases = {{"1", "招标公告", "YNZB_BidNotice.html"}, {"2", "消息提示", "YNZB_intro.html"}, {"3", "信息详情", "YNZB_BidNotice.html"}};
        for (String[] c : cases) {
            Intent page = push("{\"MessageItemGuid\":\"zb01\",\"Type\":\"" + c[0] + "\",\"UseType\":\"006\"}");
            assertEquals(BaseWebLoader.class.getName(), page.getComponent().getClassName());
            assertEquals(c[1], page.getStringExtra("PAGE_TITLE"));
            assertTrue(page.getStringExtra("PAGE_URL").endsWith("/" + c[2] + "?UseType=006&MessageItemGuid=zb01"));
            // The service has no activity task, so the page intent must carry
            // FLAG_ACTIVITY_NEW_TASK.
            assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            assertEquals(!c[0].equals("2"), "tb_to_share".equals(page.getStringExtra("nbRightImage")));
            assertEquals("com.quaralia.yztb.utils.TBcustomBridgeImpl", page.getStringExtra("customAPIPath"));
        }
        // a body without its Type opens nothing (and doesn't crash)
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Handing the service a body without Type directly, without the push SDK, opens no page.
        Robolectric.buildService(TBPushIntentService.class).create().get().onReceiveMessageData(app, new GTTransmitMessage("appid",
                "task2", "msg2", "{\"MessageItemGuid\":\"zb01\",\"UseType\":\"006\"}".getBytes(StandardCharsets.UTF_8), app.getPackageName(), ""));
        assertNull(shadowOf(app).getNextStartedActivity());
        BaseWebLoader page = Robolectric.buildActivity(BaseWebLoader.class, push("{\"MessageItemGuid\":\"zb01\",\"Type\":\"1\",\"UseType\":\"006\"}")).setup().get();
        assertEquals("招标公告", ((TextView) page.findViewById(R.id.nbTitle)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.nbRight).getVisibility());
    }

    /** Delivers the payload as the push SDK does; returns the page the service opened. */
    static Intent push(String payload) throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // getNextStartedActivity removes each intent it returns, so the empty loop drains earlier
        // starts. The later wait can then only see the page this push opens.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what other screens started
        }
        // Delivered through the push SDK with this app's client ID, which records a start of
        // TBPushIntentService.
        PushManager.getInstance().deliver(app, new GTTransmitMessage("appid", "task1", "msg1",
                payload.getBytes(StandardCharsets.UTF_8), app.getPackageName(), PushManager.getInstance().getClientid(app)));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(TBPushIntentService.class.getName(), service.getComponent().getClassName());
        // The recorded service intent is replayed into a built service, whose start command opens
        // the page.
        Robolectric.buildService(TBPushIntentService.class, service).create().startCommand(0, 1);
        final Intent[] page = new Intent[1];
        TestUtil.waitFor(() -> (page[0] = shadowOf(app).getNextStartedActivity()) != null);
        return page[0];
    }
}

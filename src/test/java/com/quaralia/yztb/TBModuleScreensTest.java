/*
 * Robolectric tests that reach each module list screen the way the app does (from the signed-in
 * home grid, through the full-service grid, or through a web page's openLocal bridge call) and
 * check its rows, search, pull-to-refresh, paging, file downloads and the page it opens next. Each
 * navigation helper ends with TestUtil.startNext, which returns the screen started by the previous
 * one. The list helpers lay the ListView out first, so row views exist before their text is read
 * or they are tapped. Rows and downloads arrive asynchronously, so every check polls with waitFor
 * or waitLong. Tests that start a StubServer use it to read request parameters or to change the
 * account between taps.
 */
package com.quaralia.yztb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.frame.R;
import com.quaralia.frame.TestUtil;
import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.webloader.BaseWebLoader;
import com.quaralia.yztb.actys.TBAttachListActivity;
import com.quaralia.yztb.actys.TBClassTypeListActivity;
import com.quaralia.yztb.actys.TBCompanyMaterialActivity;
import com.quaralia.yztb.actys.TBFinanceListActivity;
import com.quaralia.yztb.actys.TBFullServiceActivity;
import com.quaralia.yztb.actys.TBInfomationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** The module screens opened by class name (app-config modules on the home grid, a page's openLocal) against the server. */
@RunWith(RobolectricTestRunner.class)
public class TBModuleScreensTest {

    /** Signs the member in and taps the home grid cell at position, as the home tab does; returns the screen opened. */
    private static Activity fromHome(String phone, int position) throws Exception {
        // The grid adapter fills after sign-in, so the click waits for all 4 cells; clicking
        // earlier would hit a position the adapter does not have yet.
        Activity main = TestUtil.signInMember(phone, "123456");
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.tb_main_gv);
        TestUtil.waitFor(() -> grid.getAdapter().getCount() == 4);
        // With a null view, the click listener works from the position alone.
        grid.performItemClick(null, position, 0);
        return TestUtil.startNext(main);
    }

    /** As fromHome, then the cell at position of the 全部服务 screen (home cell 3 opens it). */
    private static Activity fromFullService(String phone, int position) throws Exception {
        // Home cell 3 must open the full-service screen, and the assertion checks this before its
        // grid is used.
        Activity full = fromHome(phone, 3);
        assertEquals(TBFullServiceActivity.class, full.getClass());
        ((AdapterView<?>) full.findViewById(R.id.tb_full_gv)).performItemClick(null, position, 0);
        return TestUtil.startNext(full);
    }

    /** A page (as the home list opens one) calling openLocal with data as its extras; returns the screen opened. */
    private static Activity fromPage(String phone, String className, String data) throws Exception {
        TestUtil.signInMember(phone, "123456");
        // These extras are what BaseWebLoader reads: the title, the page URL, and the class name
        // that handles custom bridge calls.
        Intent page = new Intent(RuntimeEnvironment.getApplication(), BaseWebLoader.class).putExtra("PAGE_TITLE", "公告")
                .putExtra("PAGE_URL", "file:///android_asset/page.html")
                .putExtra("customAPIPath", "com.quaralia.yztb.utils.TBcustomBridgeImpl");
        BaseWebLoader web = Robolectric.buildActivity(BaseWebLoader.class, page).setup().get();
        WebView wv = (WebView) web.findViewById(R.id.wv);
        // The chrome client's prompt handler is called directly with a jsbridge URL, as the page's
        // script would send it. The JSON after "?" names the screen class and carries data
        // verbatim, so data must already be valid JSON text. The result callback ignores the
        // answer.
        shadowOf(wv).getWebChromeClient().onJsPrompt(wv, "", "jsbridge://epoint_bridge:1/openLocal?{\"localPageClassName\":\""
                + className + "\",\"data\":" + data + "}", "", new JsPromptResult(r -> { }));
        // The bridge starts the screen asynchronously, so the test waits with peek (which leaves
        // the intent queued) before startNext takes it.
        TestUtil.waitFor(() -> shadowOf(web).peekNextStartedActivity() != null);
        return TestUtil.startNext(web);
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.nbTitle)).getText().toString();
    }

    /** Rows of data (without the footer). */
    private static int rows(ListView list) {
        // The adapter is wrapped because the list has a footer, and the wrapped count leaves the
        // footer out. With 20 rows and a loading footer this returns 20, where getCount would give
        // 21.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private static void waitRows(ListView list, int n) throws Exception {
        TestUtil.waitFor(() -> rows(list) == n);
    }

    /** The row view at position, as the list lays it out. */
    private static View row(ListView list, int position) {
        // A fixed measure and layout pass at 1080 by 20000 px makes the list build child views for
        // its current data, enough height for every row these tests read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // Children are indexed from the first visible position. If that is 4, position 23 is child
        // 19.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Scrolls to the last row and stops there. */
    private static void scrollToEnd(Activity screen, ListView list) {
        // getCount includes the footer, so this selects the very last item. The layout applies the
        // selection, and the screen itself is the scroll listener, told here that scrolling has
        // stopped.
        list.setSelection(list.getCount() - 1);
        row(list, list.getCount() - 1);
        ((AbsListView.OnScrollListener) screen).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** A pull-to-refresh, as the layout reports it. */
    private static void pull(Activity screen, int id) throws Exception {
        // The listener sits in SwipeRefreshLayout's private mListener field. Calling it directly
        // triggers a refresh as a finished drag would, without simulating touches.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(screen.findViewById(id))).onRefresh();
    }

    private static void search(Activity screen, String keyWord) {
        ((EditText) screen.findViewById(R.id.etKeyWord)).setText(keyWord);
        // The list reloads asynchronously after the click, so callers follow this with waitRows.
        screen.findViewById(R.id.btSearch).performClick();
    }

    private static void tap(ListView list, int position) {
        // The laid-out row view is passed so handlers that read the clicked view get a real one.
        // In a 20-row list, position 20 is the footer.
        list.performItemClick(row(list, position), position, 0);
    }

    /** The web page the screen opened last. */
    private static String pageUrl(Activity screen) {
        // getNextStartedActivity removes the intent it returns, so a second call reads the next
        // started screen or null.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(BaseWebLoader.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("PAGE_URL");
    }

    /** Waits as TestUtil.waitFor does, but long enough for the download thread's stall check (30 polls, 1 s apart). */
    private static void waitLong(Callable<Boolean> condition) throws Exception {
        // A 45 s deadline outlasts the 30 one-second polls of the stall check. Each pass drains
        // the main looper so posted results run, then sleeps so background threads can progress.
        long end = System.currentTimeMillis() + 45000;
        while (!condition.call()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The file the screen asked to view (waits for the download, if any). */
    private static Uri opened(Activity screen) throws Exception {
        // opened waits for the intent, then takes it from the queue and returns the file URI it
        // carries.
        TestUtil.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity().getData();
    }

    private static File attach(String guid, String name) {
        // For example, attach("at07", "x.doc") is the storage path followed by /attach/at07/x.doc.
        return new File(AppUtil.getStoragePath() + "/attach/" + guid + "/" + name);
    }

    private static boolean loadingShown() {
        // There is no latest dialog if none was ever shown, hence the null check before isShowing.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void trainingListsSearchesRefreshesPagesAndOpensTheVideoPage() throws Exception {
        // The screen takes its title from the title field in data, and the test passes UseType 007
        // to it.
        Activity screen = fromPage("13913130001", TBClassTypeListActivity.class.getName(), "{\"title\":\"在线培训\",\"UseType\":\"007\"}");
        assertEquals("在线培训", title(screen));
        ListView list = (ListView) screen.findViewById(R.id.tb_class_listview);
        // The first page has 20 rows. Scrolling to the end loads 4 more, and the test expects the
        // footer to be gone after that page.
        waitRows(list, 20);
        assertEquals("第1讲 招投标法律法规解读", text(row(list, 0), R.id.tb_adapter_class_title));
        // LocalDate.toString gives the ISO yyyy-MM-dd form of today's date.
        assertEquals(LocalDate.now().toString(), text(row(list, 0), R.id.tb_adapter_class_time));
        scrollToEnd(screen, list);
        waitRows(list, 24);
        assertEquals(0, list.getFooterViewsCount());

        search(screen, "实务");
        waitRows(list, 3);
        assertEquals("第5讲 政府采购实务", text(row(list, 0), R.id.tb_adapter_class_title));
        ((EditText) screen.findViewById(R.id.etKeyWord)).setText("");
        // The keyword is cleared first, so the refresh brings back the first unfiltered page, and
        // its footer with it.
        pull(screen, R.id.tb_class_swipeRefreshLayout);
        waitRows(list, 20);
        assertEquals(1, list.getFooterViewsCount());
        // the "loading more" footer is no row
        tap(list, 20);
        // A null here means tapping the footer started nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());

        tap(list, 1);
        // Row 1 opens the video page with the UseType from data and that row's guid.
        assertTrue(pageUrl(screen).endsWith("YNZB_Movice.html?UseType=007&MessageItemGuid=tr02"));
    }

    @Test
    public void companyMaterialsDownloadOpenTheStoredCopyAndSayWhenADownloadFails() throws Exception {
        Activity screen = fromFullService("13913130002", 3);
        assertEquals(TBCompanyMaterialActivity.class, screen.getClass());
        assertEquals("资料下载", title(screen));
        ListView list = (ListView) screen.findViewById(R.id.tb_material_listview);
        waitRows(list, 20);
        search(screen, "范本");
        waitRows(list, 4);
        assertEquals("政府采购合同范本", text(row(list, 1), R.id.tb_adapter_class_title));

        // The expected local copy for guid at07.
        File file = attach("at07", "政府采购合同范本.doc");
        tap(list, 1);
        // The first tap downloads the file, then views it. The content check shows that the
        // downloaded bytes were stored, and the loading dialog is closed afterwards.
        assertEquals(Uri.fromFile(file), opened(screen));
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).startsWith("Stand-in content of 政府采购合同范本.doc"));
        assertFalse(loadingShown());
        // the stored copy opens at once, without a download
        tap(list, 1);
        // No waiting is needed here, because the intent is already queued by the time tap returns.
        assertEquals(Uri.fromFile(file), shadowOf(screen).getNextStartedActivity().getData());

        search(screen, "已撤下");
        waitRows(list, 1);
        tap(list, 0);
        // The failure toast comes only after the download thread gives up, which can take about 30
        // s, so waitLong is used. Afterwards nothing has been opened and no loading dialog is left
        // showing.
        waitLong(() -> "下载文件失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(loadingShown());
    }

    @Test
    public void financeRowsShowTitleMoneyTimeAndOpenTheirPage() throws Exception {
        // Home cell 2 must open the finance list.
        Activity screen = fromHome("13913130003", 2);
        assertEquals(TBFinanceListActivity.class, screen.getClass());
        assertEquals("我的融资", title(screen));
        ListView list = (ListView) screen.findViewById(R.id.tb_finance_listview);
        waitRows(list, 20);
        View row = row(list, 0);
        assertEquals("中小企业投标保证金贷款", text(row, R.id.tb_adapter_finance_title));
        assertEquals("50万元", text(row, R.id.tb_adapter_finance_money));
        assertEquals(LocalDate.now().toString(), text(row, R.id.tb_adapter_finance_time));
        tap(list, 0);
        assertTrue(pageUrl(screen).endsWith("YNZB_littleloan_success.html?UseType=005&MessageItemGuid=fin01"));
    }

    @Test
    public void industryInformationRowsShowTitleSummaryImageAndOpenTheirDetail() throws Exception {
        // The started server handle is used here only to read the parameters of the last list
        // request.
        StubServer server = TestUtil.startServer();
        Activity screen = fromFullService("13913130004", 1);
        assertEquals(TBInfomationActivity.class, screen.getClass());
        assertEquals("行业资讯", title(screen));
        ListView list = (ListView) screen.findViewById(R.id.tb_info_listview);
        waitRows(list, 20);
        // The information screen must request the list with UseType 004.
        assertEquals("004", server.api.lastParas("TB_GetIndustryInformationList").get("UseType"));
        View row = row(list, 0);
        assertEquals("云南省公共资源交易平台全面实现电子化招投标", text(row, R.id.tb_adapter_info_title));
        assertEquals("云南省公共资源交易平台全面实现电子化招投标，详情请查看全文。", text(row, R.id.tb_adapter_info_content));
        ImageView image = (ImageView) row.findViewById(R.id.tb_adapter_info_iv);
        // The image loads asynchronously. A width of 96 tells the loaded bitmap apart from
        // whatever is shown before it arrives.
        TestUtil.waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 96);
        // inf04 has no image: the placeholder shows
        ImageView none = (ImageView) row(list, 3).findViewById(R.id.tb_adapter_info_iv);
        // sameAs compares the pixels with the img_error drawable.
        assertTrue(((BitmapDrawable) none.getDrawable()).getBitmap()
                .sameAs(((BitmapDrawable) screen.getDrawable(R.drawable.img_error)).getBitmap()));
        tap(list, 0);
        assertTrue(pageUrl(screen).endsWith("detail.html?MessageItemGuid=inf01"));
    }

    @Test
    public void tenderFilesAskTheServerFirstThenDownloadAndOpenOrOpenTheStoredCopy() throws Exception {
        StubServer server = TestUtil.startServer();
        Activity screen = fromPage("13913130005", TBAttachListActivity.class.getName(),
                "{\"title\":\"01\",\"RowGuid\":\"zb01\",\"BiaoDuanGuid\":\"bd01\"}");
        assertEquals("资审文件下载", title(screen));
        ListView list = (ListView) screen.findViewById(R.id.tb_attach_listview);
        // Waits for the single attachment row.
        TestUtil.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("人民西路道路改造工程资格预审文件", text(row(list, 0), R.id.tb_adapter_attach_name));
        assertEquals("资格预审文件", text(row(list, 0), R.id.tb_adapter_attach_tip));

        // Setting ShenFenType to "2" makes the server-side check refuse the download. The screen
        // then only shows the toast and starts nothing.
        server.api.account("13913130005").put("ShenFenType", "2");
        tap(list, 0);
        TestUtil.waitFor(() -> "您还不是会员，请先绑定企业后再下载".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(loadingShown());

        // Once the account is made a member, the same tap downloads the file and opens it.
        server.api.makeMember("13913130005");
        File file = attach("zs01", "资格预审文件.pdf");
        tap(list, 0);
        assertEquals(Uri.fromFile(file), opened(screen));
        assertFalse(loadingShown());
        // The stored file is overwritten. The next tap opens it unchanged, showing that it was not
        // downloaded again.
        Files.write(file.toPath(), "local copy".getBytes(StandardCharsets.UTF_8));
        tap(list, 0);
        assertEquals(Uri.fromFile(file), opened(screen));
        assertEquals("local copy", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }
}

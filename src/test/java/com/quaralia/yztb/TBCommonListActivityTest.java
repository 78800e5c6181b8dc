/*
 * Covers the notice list screens, the area picker, the followed-notices tab and the discover
 * screen against the local server, with each test signing in a member under its own phone number.
 * Helpers open screens as the app does and wait on the loading dialog or on a condition instead of
 * sleeping. They count list rows without the loading footer and drive filters, the area picker,
 * scrolling, pull-to-refresh and swipes the way a user would. Screens opened by a tap are taken
 * from the activity's next started intent and, where their result matters, handed back with
 * receiveResult.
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
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaralia.frame.R;
import com.quaralia.frame.TestUtil;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.mobileoa.action.MOAMainPageAction;
import com.quaralia.mobileoa.model.MOAAppConfigModel;
import com.quaralia.webloader.BaseWebLoader;
import com.quaralia.yztb.actys.TBAreaActivity;
import com.quaralia.yztb.actys.TBClassTypeListActivity;
import com.quaralia.yztb.actys.TBCommonListActivity;
import com.quaralia.yztb.actys.TBCompanyMaterialActivity;
import com.quaralia.yztb.actys.TBFinanceListActivity;
import com.quaralia.yztb.actys.TBFoundActivity;
import com.quaralia.yztb.actys.TBMainActivity;
import com.quaralia.yztb.frgs.TBNoticeFragment;
import com.quaralia.yztb.tasks.Task_TB_AddCollection;
import com.quaralia.yztb.tasks.Task_TB_DeleteCollection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/** Notice lists, the area picker, the my-attention tab and discover, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class TBCommonListActivityTest {

    /**
     * Set by signIn; tests use it to change an account on the server or read its search history.
     */
    private StubServer server;

    /** A member signed in; waits for the home tab's modules. */
    private void signIn(String phone) throws Exception {
        // The member is signed in before the server starts; the wait then holds until the home
        // tab's module list has loaded.
        TestUtil.signInMember(phone, "123456");
        server = TestUtil.startServer();
        TestUtil.waitFor(() -> !MOAMainPageAction.getMainPageAppConfigList().isEmpty());
    }

    /**
     * Finds a module's params by its exact name, looking through the home tab's modules and then
     * the main list's; a name found in neither fails the test.
     */
    private static String params(String module) {
        List<MOAAppConfigModel> modules = MOAMainPageAction.getMainPageAppConfigList();
        modules.addAll(MOAMainPageAction.getMainListAppConfigList());
        for (MOAAppConfigModel m : modules) {
            if (m.moduleName.equals(module)) {
                return m.params;
            }
        }
        throw new AssertionError("no module " + module);
    }

    /** The list as the home tab opens it: a title and the params of a module; waits for page 1. */
    private static TBCommonListActivity open(String title, String module) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TBCommonListActivity.class)
                .putExtra("title", title).putExtra("params", params(module));
        // setup runs create, start and resume, which sends the first page request and shows the
        // loading dialog that settle waits on.
        TBCommonListActivity list = Robolectric.buildActivity(TBCommonListActivity.class, intent).setup().get();
        settle();
        return list;
    }

    /** Waits until the loading dialog shown last is hidden again (the reply came). */
    private static void settle() throws Exception {
        // The latest dialog must be one the screen under test showed; settle returns once that
        // dialog is no longer showing.
        TestUtil.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static ListView listOf(View root) {
        return (ListView) root.findViewById(R.id.tb_common_listview);
    }

    /** The text of the given view in each data row. */
    private static List<String> texts(ListView lv, int id) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = lv.getAdapter();
        // Subtracting the footers leaves only data rows. getView with no recycled view builds each
        // row fresh, whether or not it is on screen.
        for (int i = 0; i < adapter.getCount() - lv.getFooterViewsCount(); i++) {
            out.add(((TextView) adapter.getView(i, null, lv).findViewById(id)).getText().toString());
        }
        return out;
    }

    private static List<String> titles(ListView lv) {
        return texts(lv, R.id.tb_common_adapter_title);
    }

    private static int rows(ListView lv) {
        // The same count that texts uses: 20 data rows plus the loading footer give 20.
        return lv.getAdapter().getCount() - lv.getFooterViewsCount();
    }

    /** Picks an option of the 类型 / 时间 popup. */
    private static void pick(View root, int tab, int option) throws Exception {
        root.findViewById(tab).performClick();
        // The popup is the latest one the application showed, the filter list of the tab just
        // clicked.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        shadowOf((ListView) popup.getContentView().findViewById(R.id.tb_common_fiter_listView)).performItemClick(option);
        // Picking an option closes the popup and starts a new query, so the helper settles
        // afterwards.
        assertFalse(popup.isShowing());
        settle();
    }

    /** 地区 → TBAreaActivity: picks the province and city rows, hands the result back to the host. */
    private static void pickArea(View root, Activity host, int province, int city) throws Exception {
        root.findViewById(R.id.tb_common_area_tv).performClick();
        // The area tap starts TBAreaActivity for a result, and startNext gives the activity the
        // host started.
        Activity area = TestUtil.startNext(host);
        ListView areas = (ListView) area.findViewById(R.id.tb_area_lv);
        shadowOf(areas).performItemClick(province);
        // The province row shows its cities; the city row then finishes the picker.
        shadowOf(areas).performItemClick(city);
        assertTrue(area.isFinishing());
        // The picker's result is delivered back to the host by hand.
        shadowOf(host).receiveResult(area.getIntent(), shadowOf(area).getResultCode(), shadowOf(area).getResultIntent());
        settle();
    }

    /** The list scrolled to its last row, as the scroll listener sees it when the scroll ends. */
    private static void scrollToEnd(ListView lv, AbsListView.OnScrollListener listener) {
        // Selecting the last row and laying out a 100000-pixel-tall list puts every row on screen,
        // so the listener sees the end reached.
        lv.setSelection(lv.getCount() - 1);
        lv.measure(0, 0);
        lv.layout(0, 0, 480, 100000);
        // Only the idle state is reported, as when a scroll comes to rest; the lists load their
        // next page from there.
        listener.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static void pullToRefresh(View root) throws Exception {
        // The private listener is read by reflection, as in the web loader test. There is no
        // idling here, so callers wait for the new rows themselves.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(root.findViewById(R.id.tb_common_swipeRefreshLayout))).onRefresh();
    }

    private static Intent detail(Activity from) {
        // Fails unless the next started activity is the web page loader.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(BaseWebLoader.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static View withText(View v, String text) {
        // Depth-first search for the first view whose whole text equals the given text; null when
        // none matches.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger drag across the view, from (x0, y0) to (x1, y1) in its coordinates. */
    private static void drag(View v, float x0, float y0, float x1, float y1) {
        // The same down time ties all events into one gesture: ten MOVE steps 10 ms apart, then UP
        // at 200 ms.
        long down = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            // Linear steps: from x 460 to 20, step 5 is at 460 + (20 - 460) * 5 / 10 = 240.
            v.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void commonListFiltersSearchesPagesAndOpensDetails() throws Exception {
        signIn("13910100001");
        TBCommonListActivity list = open("招标公告", "招标公告");
        View root = list.getWindow().getDecorView();
        ListView lv = listOf(root);
        assertEquals("招标公告", ((TextView) list.findViewById(R.id.nbTitle)).getText().toString());
        // The first page holds 20 rows, with a loading footer below them.
        assertEquals(20, rows(lv));
        assertEquals("昆明市五华区人民西路道路改造工程施工招标公告", titles(lv).get(0));

        // the "loading more" footer has no row behind it
        shadowOf(lv).performItemClick(20);
        assertNull(shadowOf(list).getNextStartedActivity());

        scrollToEnd(lv, list);
        // Page 2 adds 16 rows. With 36 in all the last page has come, so the footer is removed.
        TestUtil.waitFor(() -> rows(lv) == 36);
        assertEquals(0, lv.getFooterViewsCount());
        pullToRefresh(root);
        // A refresh goes back to page 1 and puts the footer back.
        TestUtil.waitFor(() -> rows(lv) == 20);
        assertEquals(1, lv.getFooterViewsCount());

        shadowOf(lv).performItemClick(0);
        Intent page = detail(list);
        assertEquals("招标公告", page.getStringExtra("PAGE_TITLE"));
        assertEquals("tb_to_share", page.getStringExtra("nbRightImage"));
        // Tender notices open their detail page with UseType 006 and the row's id, and with a
        // share image.
        assertTrue(page.getStringExtra("PAGE_URL").endsWith("/YNZB_BidNotice.html?UseType=006&MessageItemGuid=zb01"));

        pick(root, R.id.tb_common_type_tv, 2);
        // Type option 2 keeps only the five change notices.
        assertEquals(Collections.nCopies(5, "【变更公告】"), texts(lv, R.id.tb_common_adapter_type));
        // 近三月, 近一月, 近一周, 今日: 变更公告 of 100, 45, 15, 6 and 0 days ago
        int[] counts = {4, 3, 2, 1};
        for (int i = 0; i < 4; i++) {
            pick(root, R.id.tb_common_time_tv, 4 - i);
            assertEquals(counts[i], rows(lv));
        }
        // Back to option 4, four rows, so that area and keyword then filter those four change
        // notices.
        pick(root, R.id.tb_common_time_tv, 4);
        // Province row 1, city row 0.
        pickArea(root, list, 1, 0);
        assertEquals(Arrays.asList("昆明市官渡区道路照明工程变更公告", "昆明市体育馆设备采购变更公告"), titles(lv));

        EditText keyWord = (EditText) list.findViewById(R.id.etKeyWord);
        keyWord.setText("体育馆");
        list.findViewById(R.id.btSearch).performClick();
        settle();
        assertEquals(Arrays.asList("昆明市体育馆设备采购变更公告"), titles(lv));
        keyWord.setText("照明");
        // The keyboard's search action runs the same search as the button.
        keyWord.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals(Arrays.asList("昆明市官渡区道路照明工程变更公告"), titles(lv));

        TBCommonListActivity records = open("开标记录", "开标记录");
        shadowOf(listOf(records.getWindow().getDecorView())).performItemClick(0);
        page = detail(records);
        assertTrue(page.getStringExtra("PAGE_URL").endsWith("/YNZB_OpenBIdDetail.html?UseType=003&MessageItemGuid=kb01"));
        // Opening records use another detail page, with UseType 003, and carry no share image.
        assertNull(page.getStringExtra("nbRightImage"));
    }

    @Test
    public void useType006SwitchesAreaAndNeedsACompany() throws Exception {
        String phone = "13910100002";
        signIn(phone);
        // The account's area is set on the server before the list opens.
        server.api.account(phone).put("AreaID", "530100");
        TBCommonListActivity list = open("招标公告", "招标公告");
        View root = list.getWindow().getDecorView();
        ListView lv = listOf(root);
        // With an area on the account, the list starts on the local area: every row is in 昆明市 and
        // the area picker is disabled.
        assertEquals(Collections.nCopies(20, "昆明市"), texts(lv, R.id.tb_common_adapter_area));
        assertFalse(list.findViewById(R.id.tb_common_area_tv).isEnabled());

        // 所有地区 switches to every area and turns the area picker back on.
        withText(root, "所有地区").performClick();
        settle();
        assertTrue(texts(lv, R.id.tb_common_adapter_area).contains("曲靖市"));
        assertTrue(list.findViewById(R.id.tb_common_area_tv).isEnabled());

        // not bound to a company (a trial account): all areas, and 本地区 is refused
        server.api.account(phone).put("ShenFenType", "2");
        server.api.account(phone).put("RemainDays", "10");
        // the app started again: its silent re-login stores the account's new ShenFenType
        Robolectric.buildActivity(TBMainActivity.class).setup();
        // The wait ends once the stored value is 2, so the list opened next sees the trial
        // account.
        TestUtil.waitFor(() -> FrmDBService.getConfigValue("TB_KEY_ShenFenType").equals("2"));
        list = open("招标公告", "招标公告");
        root = list.getWindow().getDecorView();
        List<String> all = texts(listOf(root), R.id.tb_common_adapter_area);
        assertTrue(all.contains("曲靖市"));
        withText(root, "本地区").performClick();
        assertEquals("请先绑定企业", ShadowToast.getTextOfLatestToast());
        // The refused switch leaves the rows exactly as they were.
        assertEquals(all, texts(listOf(root), R.id.tb_common_adapter_area));
    }

    @Test
    public void messagesSwipeDeleteAndClearAll() throws Exception {
        signIn("13910100003");
        TBCommonListActivity list = open("消息提示", "投标提醒");
        View root = list.getWindow().getDecorView();
        ListView lv = listOf(root);
        // Six reminders; the nav bar's right text is the clear action.
        assertEquals(6, rows(lv));
        TextView clear = (TextView) list.findViewById(R.id.nbRightText);
        assertEquals("清空", clear.getText().toString());

        shadowOf(lv).performItemClick(2);
        // Rows open different detail pages: row 2 a reminder page and row 0 an intro page.
        assertTrue(detail(list).getStringExtra("PAGE_URL").endsWith("/YNZB_reminder.html?UseType=001&MessageItemGuid=msg03"));
        shadowOf(lv).performItemClick(0);
        assertTrue(detail(list).getStringExtra("PAGE_URL").endsWith("/YNZB_intro.html?UseType=001&MessageItemGuid=msg01"));

        String second = titles(lv).get(1);
        // The first visible child is row 0, since the list is scrolled to the top.
        ViewGroup row = (ViewGroup) lv.getChildAt(0);
        // Dragging right to left across the middle of the row, from 20 px inside its right edge to
        // x 20, scrolls the row open.
        drag(lv, row.getWidth() - 20, row.getHeight() / 2, 20, row.getHeight() / 2);
        assertTrue(row.getScrollX() > 0);
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(5, rows(lv));
        // The row after the deleted one moves up to first place.
        assertEquals(second, titles(lv).get(0));
        // A freshly opened list has five rows as well, so the deletion reached the server.
        assertEquals(5, rows(listOf(open("消息提示", "投标提醒").getWindow().getDecorView())));

        clear.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm message names the list being cleared.
        assertEquals("确定清空投标提醒吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("清空成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(lv));
        assertEquals(0, rows(listOf(open("消息提示", "投标提醒").getWindow().getDecorView())));
    }

    private static TBAreaActivity area(Intent intent) {
        // setClass keeps the given extras and points the intent at TBAreaActivity.
        return Robolectric.buildActivity(TBAreaActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), TBAreaActivity.class)).setup().get();
    }

    private static List<String> names(ListView lv) {
        List<String> out = new ArrayList<>();
        // Every adapter row is read, with no footer subtracted.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            out.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tb_commom_area_adapter_tv)).getText().toString());
        }
        return out;
    }

    /** The rows shown marked as the current choice. */
    private static List<Integer> marked(ListView lv) {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // A row counts as marked when its check image is visible.
            if (lv.getAdapter().getView(i, null, lv).findViewById(R.id.tb_commom_area_adapter_iv).getVisibility() == View.VISIBLE) {
                out.add(i);
            }
        }
        return out;
    }

    @Test
    public void areaPickerReturnsProvinceAndCity() throws Exception {
        signIn("13910100004");
        // as the lists open it at first: no province or city chosen yet
        TBAreaActivity area = area(new Intent().putExtra("province", 0).putExtra("city", -1));
        ListView lv = (ListView) area.findViewById(R.id.tb_area_lv);
        assertEquals(Arrays.asList("不限", "云南省", "贵州省", "四川省", "广西壮族自治区"), names(lv));
        // Row 3, 四川省, replaces the list with that province's cities.
        shadowOf(lv).performItemClick(3);
        assertEquals(Arrays.asList("成都市", "绵阳市", "乐山市"), names(lv));
        shadowOf(lv).performItemClick(1);
        assertEquals(Activity.RESULT_OK, shadowOf(area).getResultCode());
        Intent result = shadowOf(area).getResultIntent();
        // Choosing row 1, 绵阳市, finishes with that city's code and the province and city names
        // joined.
        assertEquals("510700", result.getStringExtra("area"));
        assertEquals("四川省绵阳市", result.getStringExtra("areaName"));

        area = area(new Intent().putExtra("province", 3).putExtra("city", 1));
        // Row 0 of the province list, 不限, clears the choice: area and name come back empty.
        shadowOf((ListView) area.findViewById(R.id.tb_area_lv)).performItemClick(0);
        assertEquals("", shadowOf(area).getResultIntent().getStringExtra("area"));
        assertEquals("", shadowOf(area).getResultIntent().getStringExtra("areaName"));

        // a stored city id (profile, subscription rule) marks its province, then the city
        area = area(new Intent().putExtra("code", "530300"));
        lv = (ListView) area.findViewById(R.id.tb_area_lv);
        // The stored code marks province row 1, and inside it city row 1.
        assertEquals(Arrays.asList(1), marked(lv));
        shadowOf(lv).performItemClick(1);
        assertEquals(Arrays.asList(1), marked(lv));
    }

    @Test
    public void areaPickerMarksTheCityOnlyInItsProvince() throws Exception {
        signIn("13910100004");
        TBAreaActivity area = area(new Intent().putExtra("code", "530300"));
        ListView lv = (ListView) area.findViewById(R.id.tb_area_lv);
        // Opening another province, row 2, shows its cities with none marked.
        shadowOf(lv).performItemClick(2);
        assertEquals(Arrays.asList("贵阳市", "遵义市"), names(lv));
        assertEquals(Collections.emptyList(), marked(lv));
    }

    private static void follow(String userGuid, String id) {
        // Follows a notice on the server under UseType 006 for the given user.
        Task_TB_AddCollection task = new Task_TB_AddCollection();
        task.UserGuid = userGuid;
        task.UseType = "006";
        task.MessageItemGuid = id;
        task.execute();
    }

    @Test
    public void myAttentionTabFiltersPagesAndDropsAnUnfollowedRow() throws Exception {
        signIn("13910100005");
        String userGuid = FrmDBService.getConfigValue("MOA_KEY_UserGuid");
        // Follows zb25 down to zb01, where %02d pads 1 to "01". That makes 25 notices in all, more
        // than one page of 20.
        for (int i = 25; i >= 1; i--) {
            follow(userGuid, String.format("zb%02d", i));
        }
        ActivityController<TBMainActivity> main = Robolectric.buildActivity(TBMainActivity.class).setup();
        // Tapping the tab shows TBNoticeFragment, which is found by its class name used as tag.
        main.get().findViewById(R.id.tb_main_fx_ll).performClick();
        TestUtil.waitFor(() -> main.get().getFragmentManager().findFragmentByTag(TBNoticeFragment.class.getName()) != null);
        Fragment tab = main.get().getFragmentManager().findFragmentByTag(TBNoticeFragment.class.getName());
        View root = tab.getView();
        ListView lv = listOf(root);
        TestUtil.waitFor(() -> rows(lv) == 20);
        assertEquals("我的关注", ((TextView) root.findViewById(R.id.nbTitle)).getText().toString());

        // the "loading more" footer has no row behind it
        shadowOf(lv).performItemClick(20);
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        // The fragment is the scroll listener here; its second page adds the last 5 rows.
        scrollToEnd(lv, (AbsListView.OnScrollListener) tab);
        TestUtil.waitFor(() -> rows(lv) == 25);

        // a row unfollowed on its detail page is gone on return
        shadowOf(lv).performItemClick(0);
        Intent page = detail(main.get());
        assertEquals("我的关注", page.getStringExtra("PAGE_TITLE"));
        // From this tab the detail page uses UseType 099.
        assertTrue(page.getStringExtra("PAGE_URL").endsWith("/YNZB_BidNotice.html?UseType=099&MessageItemGuid=zb01"));
        // what the page does: unfollows, and tells the app through the bridge's setConfigValue
        main.pause();
        Task_TB_DeleteCollection unfollow = new Task_TB_DeleteCollection();
        unfollow.UserGuid = userGuid;
        unfollow.UseType = "099";
        unfollow.MessageItemGuid = "zb01";
        unfollow.execute();
        // The value is the notice id and 0 joined by a semicolon, as the page would store it
        // through setConfigValue.
        FrmDBService.setConfigValue("TB_KEY_DetailFavourite", "zb01;0");
        main.resume();
        // On resume the unfollowed row is dropped from the list: 25 becomes 24.
        assertEquals(24, rows(lv));
        assertFalse(titles(lv).contains("昆明市五华区人民西路道路改造工程施工招标公告"));

        EditText keyWord = (EditText) root.findViewById(R.id.etKeyWord);
        keyWord.setText("医院");
        root.findViewById(R.id.btSearch).performClick();
        settle();
        // Keyword, area, time and type filters stack: 3 rows, then 2, 1 and 0.
        assertEquals(3, rows(lv));
        pickArea(root, main.get(), 1, 0);
        assertEquals(Arrays.asList("昆明市第一人民医院医疗设备采购招标公告", "昆明市第二人民医院保洁服务采购招标公告"), titles(lv));
        pick(root, R.id.tb_common_time_tv, 2);
        assertEquals(Arrays.asList("昆明市第一人民医院医疗设备采购招标公告"), titles(lv));
        pick(root, R.id.tb_common_type_tv, 2);
        assertEquals(0, rows(lv));
    }

    private static List<String> words(TBFoundActivity found) {
        ListAdapter adapter = ((GridView) found.findViewById(R.id.tb_found_gv)).getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Rows built with no parent view, only to read their text.
            out.add(((TextView) adapter.getView(i, null, null).findViewById(R.id.tb_adapter_found_tv)).getText().toString());
        }
        return out;
    }

    @Test
    public void discoverHotWordsHistoryAndSearch() throws Exception {
        signIn("13910100006");
        TBFoundActivity found = Robolectric.buildActivity(TBFoundActivity.class).setup().get();
        // Eight hot words load, and the change button replaces them with a different eight.
        TestUtil.waitFor(() -> words(found).size() == 8);
        List<String> first = words(found);
        found.findViewById(R.id.tb_found_change_tv).performClick();
        TestUtil.waitFor(() -> !words(found).equals(first));
        assertEquals(8, words(found).size());

        String word = words(found).get(0);
        shadowOf((AdapterView<?>) found.findViewById(R.id.tb_found_gv)).performItemClick(0);
        Intent search = shadowOf(found).getNextStartedActivity();
        assertEquals(TBCommonListActivity.class.getName(), search.getComponent().getClassName());
        // A hot word opens the tender notice list searching for that word, with the 招标公告 module's
        // params.
        assertEquals(word, search.getStringExtra("KeyWord"));
        assertEquals("招标公告", search.getStringExtra("title"));
        assertEquals(params("招标公告"), search.getStringExtra("params"));

        EditText box = (EditText) found.findViewById(R.id.tb_found_et);
        box.setText("");
        found.findViewById(R.id.tb_found_search_btn).performClick();
        // An empty box shows a toast and starts nothing.
        assertEquals("搜索内容为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(found).getNextStartedActivity());

        box.setText("医院");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search starts TBCommonListActivity; every title it lists contains the word.
        TBCommonListActivity list = (TBCommonListActivity) TestUtil.startNext(found);
        settle();
        for (String title : titles(listOf(list.getWindow().getDecorView()))) {
            assertTrue(title, title.contains("医院"));
        }

        // The history tab lists the search just made, and the change button turns into 清空历史.
        found.findViewById(R.id.tb_found_history_tv).performClick();
        TestUtil.waitFor(() -> words(found).equals(Arrays.asList("医院")));
        TextView change = (TextView) found.findViewById(R.id.tb_found_change_tv);
        assertEquals("清空历史", change.getText().toString());
        change.performClick();
        TestUtil.waitFor(() -> words(found).isEmpty());
        // Clearing the history also empties it on the server for this user.
        assertTrue(server.notices.history(FrmDBService.getConfigValue("MOA_KEY_UserGuid")).isEmpty());
    }

    /** Tapping the "loading more" footer of the module lists opens nothing (and doesn't crash). */
    @Test
    public void moduleListsIgnoreAFooterTap() throws Exception {
        signIn("13910100007");
        List<Class<? extends Activity>> types = Arrays.asList(TBClassTypeListActivity.class, TBFinanceListActivity.class,
                TBCompanyMaterialActivity.class);
        // Each screen's list id, in the same order as the classes above.
        int[] lists = {R.id.tb_class_listview, R.id.tb_finance_listview, R.id.tb_material_listview};
        for (int i = 0; i < 3; i++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), types.get(i)).putExtra("title", "列表");
            Activity screen = Robolectric.buildActivity(types.get(i), intent).setup().get();
            settle();
            ListView lv = (ListView) screen.findViewById(lists[i]);
            assertEquals(20, rows(lv));
            // Each list has 20 rows on its first page, so position 20 is its footer.
            shadowOf(lv).performItemClick(20);
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
    }
}

/*
 * Drives the 订阅 tab end to end under Robolectric against a stub server. Each test signs a fresh
 * member in, opens the tab, and adds, edits, saves, browses or deletes rules through the list
 * rows. Picker screens are started by hand from the intent the tab recorded, and their results are
 * parcelled and handed back to the tab. Saves are awaited until the list matches the server's
 * stored rules. The helpers share server, userGuid, main, tab, list and request, so openTab must
 * run first in every test.
 */
package com.quaralia.yztb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.frame.R;
import com.quaralia.frame.TestUtil;
import com.quaralia.frame.core.security.MDUtil;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.yztb.actys.TBBusinessTypeActivity;
import com.quaralia.yztb.actys.TBCommonListActivity;
import com.quaralia.yztb.actys.TBMainActivity;
import com.quaralia.yztb.actys.TBTypeActivity;
import com.quaralia.yztb.frgs.TBSubscribeFragment;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** 我的订阅: the rules list, and the screens that set a rule's keywords, type, industries and area. */
@RunWith(RobolectricTestRunner.class)
public class TBSubscribeFragmentTest {

    /**
     * Started anew by each openTab; its notices store is what saved rules are checked against.
     */
    private StubServer server;
    /**
     * Key into server.notices.rules for the signed-in member.
     */
    private String userGuid;
    /**
     * Replaced, together with tab and list, when the last test recreates the main screen, so the
     * helpers read these fields at each call.
     */
    private Activity main;
    private TBSubscribeFragment tab;
    private ListView list;
    /** The request the tab made last, as it was recorded (the result is matched to it). */
    private Intent request;

    /** Signs in a new member whose company is in 工程建设, opens the 订阅 tab and waits for its rules. */
    private void openTab(String phone) throws Exception {
        server = TestUtil.startServer();
        // The account is created only when absent, so a phone already known keeps its account.
        if (server.api.account(phone) == null) {
            server.api.addAccount(phone, MDUtil.authPassword("123456"), "订阅用户");
        }
        Map<String, String> account = server.api.account(phone);
        // The industry fields end in a semicolon: a new rule shows "工程建设;" and saves HangYeFLCode
        // "A01;", as the first test asserts.
        account.put("HangYeFLName", "工程建设;");
        account.put("HangYeFLCode", "A01;");
        userGuid = account.get("UserGuid");
        main = TestUtil.signInMember(phone, "123456");
        // The tab is attached after the click, so waitFor polls the fragment manager for the
        // fragment tagged with its class name.
        main.findViewById(R.id.tb_main_dy_ll).performClick();
        TestUtil.waitFor(() -> (tab = (TBSubscribeFragment) main.getFragmentManager()
                .findFragmentByTag(TBSubscribeFragment.class.getName())) != null);
        list = (ListView) tab.getView().findViewById(R.id.tb_subscribe_listview);
        // the footer goes once a short page has come
        TestUtil.waitFor(() -> list.getFooterViewsCount() == 0);
    }

    private void add() {
        tab.getView().findViewById(R.id.tb_subscribe_btn).performClick();
    }

    /** The rows a list shows now (laid out as on a phone). */
    private static List<View> rows(ListView lv) {
        // Idling first applies any posted adapter updates before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        // A ListView has no children until measured and laid out; the 8000 px height lets every
        // row be laid out, so getChildAt reaches each adapter position.
        lv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 1080, 8000);
        List<View> rows = new ArrayList<>();
        // Footer views are left out, so a loading footer is never returned as a row.
        for (int i = 0; i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
            rows.add(lv.getChildAt(i));
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The list is laid out again on each call, so a view is read after the adapter's latest
     * change.
     */
    private String field(int rule, int id) {
        return text(rows(list).get(rule), id);
    }

    private static void clickItem(ListView lv, int position) {
        // The row's position is also passed as its id.
        lv.performItemClick(rows(lv).get(position), position, position);
    }

    /** The intent as another activity gets it: through a parcel, as the system passes it. */
    private static Intent delivered(Intent intent) {
        // The parcel round trip makes extras pass through parcelling as they would between
        // activities, and gives the receiver a copy rather than the sender's object.
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    /** Starts, as the system would, the screen that the activity asked for last. */
    private ActivityController<? extends Activity> next(Activity from) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each started screen is taken
        // once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Only main's starts are kept, because receiveResult on main needs the intent main itself
        // started.
        if (from == main) {
            request = intent;
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs the new activity through create, start and resume, so its views are ready.
        return Robolectric.buildActivity(type, delivered(intent)).setup();
    }

    /** Clicks a field of rule i (keyword, area, type, industry) and starts the screen it opens. */
    private ActivityController<? extends Activity> open(int rule, int id) throws Exception {
        rows(list).get(rule).findViewById(id).performClick();
        return next(main);
    }

    private Activity pick(int rule, int id) throws Exception {
        return open(rule, id).get();
    }

    /** Hands a finished picker's result back to the tab, as the system would. */
    private void handBack(Activity picker) throws Exception {
        // A result is only delivered once the picker has finished.
        assertTrue(picker.isFinishing());
        // The recorded request lets Robolectric find the request code the tab used; the result
        // intent is parcelled as a delivered one would be.
        shadowOf(main).receiveResult(request, shadowOf(picker).getResultCode(), delivered(shadowOf(picker).getResultIntent()));
        // Idling runs whatever the tab posts while applying the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Activity keywords(int rule, String... words) throws Exception {
        Activity screen = pick(rule, R.id.tb_adapter_sub_keyword_ll);
        // Fields past the given words are set to an empty string, so entries from an earlier visit
        // are cleared.
        int[] ids = {R.id.tb_keyword_et1, R.id.tb_keyword_et2, R.id.tb_keyword_et3, R.id.tb_keyword_et4, R.id.tb_keyword_et5};
        for (int k = 0; k < ids.length; k++) {
            ((EditText) screen.findViewById(ids[k])).setText(k < words.length ? words[k] : "");
        }
        screen.findViewById(R.id.tb_keyword_btn).performClick();
        return screen;
    }

    /** Saves rule i and waits until the list has been reloaded with the server's rules (all shown, not edited). */
    private void save(int rule) throws Exception {
        // Clicking save on a row sends that rule to the server; the wait below covers the list
        // reloading afterwards.
        rows(list).get(rule).findViewById(R.id.tb_adapter_sub_save_tv).performClick();
        TestUtil.waitFor(() -> {
            List<View> rows = rows(list);
            // The wait ends only when the row count equals the server's rule count, every row
            // shows 查阅 (none is being edited), and the success toast has appeared, so later
            // asserts do not read stale rows.
            boolean shown = rows.size() == server.notices.rules(userGuid).size();
            for (View row : rows) {
                shown &= text(row, R.id.tb_adapter_sub_save_tv).equals("查阅");
            }
            return shown && "提交成功".equals(ShadowToast.getTextOfLatestToast());
        });
    }

    /**
     * Hands a finished picker's result straight to the tab: the selected list's start of the picker (which singleTask
     * turns into onNewIntent) has replaced Robolectric's record of the tab's request.
     */
    private void handBackToTab(Activity picker) {
        assertTrue(picker.isFinishing());
        // The fragment is called directly with request code 0, and the result intent is parcelled
        // as a delivered one would be.
        tab.onActivityResult(0, shadowOf(picker).getResultCode(), delivered(shadowOf(picker).getResultIntent()));
    }

    /**
     * Clicks the positive button of whichever dialog was shown last.
     */
    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void rulesListAddSaveEditDeleteBrowse() throws Exception {
        // Each test uses its own phone, so rules saved by one test do not show up in another.
        openTab("13911110001");
        // A new member starts with no rules.
        assertEquals(0, rows(list).size());
        add();
        // A new row is titled by its count and shows the placeholder keyword, --不限-- for area and
        // type, and the member's industry.
        assertEquals("定制条件1", field(0, R.id.tb_adapter_sub_title));
        assertEquals("请输入关键字", field(0, R.id.tb_adapter_sub_keyword_tv));
        assertEquals("--不限--", field(0, R.id.tb_adapter_sub_area_tv));
        assertEquals("--不限--", field(0, R.id.tb_adapter_sub_type_tv));
        assertEquals("工程建设;", field(0, R.id.tb_adapter_business_type_tv));
        // Saving without keywords is refused with a toast.
        rows(list).get(0).findViewById(R.id.tb_adapter_sub_save_tv).performClick();
        assertEquals("请添加关键字", ShadowToast.getTextOfLatestToast());

        // The single keyword comes back with a trailing semicolon: "道路;".
        handBack(keywords(0, "道路"));
        save(0);
        // Kept to check that editing later keeps the same MessageItemGuid.
        Map<String, String> rule = server.notices.rules(userGuid).get(0);
        assertEquals("道路;", rule.get("KeyWord"));
        assertEquals("A01;", rule.get("HangYeFLCode"));
        assertEquals("道路;", field(0, R.id.tb_adapter_sub_keyword_tv));

        // 查阅: the rule's matches
        rows(list).get(0).findViewById(R.id.tb_adapter_sub_save_tv).performClick();
        // 查阅 on a saved row opens a list of that rule's matches.
        final Activity matches = next(main).get();
        assertEquals(TBCommonListActivity.class, matches.getClass());
        final ListView found = (ListView) matches.findViewById(R.id.tb_common_listview);
        // Waits for the paging footer to go and at least one match to arrive.
        TestUtil.waitFor(() -> found.getFooterViewsCount() == 0 && rows(found).size() > 0);
        for (View row : rows(found)) {
            assertTrue(text(row, R.id.tb_common_adapter_title).contains("道路"));
        }

        // edit: the saved rule takes a new keyword and stays one rule
        rows(list).get(0).findViewById(R.id.tb_adapter_sub_edit).performClick();
        // Edit turns the row's button back into 保存.
        assertEquals("保存", field(0, R.id.tb_adapter_sub_save_tv));
        handBack(keywords(0, "医院"));
        save(0);
        assertEquals(1, server.notices.rules(userGuid).size());
        // The same MessageItemGuid after saving means the rule was updated in place rather than
        // added.
        assertEquals(rule.get("MessageItemGuid"), server.notices.rules(userGuid).get(0).get("MessageItemGuid"));
        assertEquals("医院;", field(0, R.id.tb_adapter_sub_keyword_tv));

        // delete: a never-saved row goes locally, a saved rule on the server
        add();
        // The second new row is numbered 2.
        assertEquals("定制条件2", field(1, R.id.tb_adapter_sub_title));
        // A never-saved row is removed as soon as deletion is confirmed, with no wait for the
        // server.
        rows(list).get(1).findViewById(R.id.tb_adapter_sub_del).performClick();
        confirm();
        assertEquals(1, rows(list).size());
        rows(list).get(0).findViewById(R.id.tb_adapter_sub_del).performClick();
        // A saved rule asks this confirmation, and its removal waits for the server round trip
        // below.
        assertEquals("是否确定删除该条订阅规则", ((TextView) ShadowAlertDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        confirm();
        TestUtil.waitFor(() -> rows(list).isEmpty());
        assertTrue(server.notices.rules(userGuid).isEmpty());
    }

    @Test
    public void keywordsComeBackJoined() throws Exception {
        openTab("13911110002");
        add();
        // With no words, all five fields are empty: the screen stays open and shows a toast.
        Activity screen = keywords(0);
        assertFalse(screen.isFinishing());
        assertEquals("关键字不能为空", ShadowToast.getTextOfLatestToast());

        // Empty and blank entries are dropped, and the rest are joined in order, each followed by
        // a semicolon.
        handBack(keywords(0, "道路", "", "医院", " ", "学校"));
        assertEquals("道路;医院;学校;", field(0, R.id.tb_adapter_sub_keyword_tv));
        // On reopening, the joined string is split back into packed fields: 医院, typed in the third
        // field, now sits in the second.
        screen = pick(0, R.id.tb_adapter_sub_keyword_ll);
        assertEquals("医院", ((EditText) screen.findViewById(R.id.tb_keyword_et2)).getText().toString());
        assertEquals("学校", ((EditText) screen.findViewById(R.id.tb_keyword_et3)).getText().toString());
    }

    @Test
    public void typeIsPickedFromTheModuleOptions() throws Exception {
        openTab("13911110003");
        add();
        Activity screen = pick(0, R.id.tb_adapter_sub_type_ll);
        ListView options = (ListView) screen.findViewById(R.id.tb_type_lv);
        List<View> rows = rows(options);
        // Four options, with the first (--不限--) checked before anything is picked.
        assertEquals(4, rows.size());
        assertEquals("--不限--", text(rows.get(0), R.id.tb_adapter_fiter_tv));
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.tb_adapter_fiter_iv).getVisibility());
        // Position 2 is 变更公告, as the row then shows.
        clickItem(options, 2);
        handBack(screen);
        assertEquals("变更公告", field(0, R.id.tb_adapter_sub_type_tv));

        screen = pick(0, R.id.tb_adapter_sub_type_ll);
        rows = rows((ListView) screen.findViewById(R.id.tb_type_lv));
        // A reopened picker checks the current choice and unchecks --不限--.
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.tb_adapter_fiter_iv).getVisibility());
        assertEquals(View.VISIBLE, rows.get(2).findViewById(R.id.tb_adapter_fiter_iv).getVisibility());
        // Keywords are needed before the rule can be saved.
        handBack(keywords(0, "道路"));
        save(0);
        // The server stores the type's code, while the row shows its name.
        assertEquals("BGGG", server.notices.rules(userGuid).get(0).get("TypeID"));
        assertEquals("变更公告", field(0, R.id.tb_adapter_sub_type_tv));

        // a module's params with names but no codes: a row past the first gives its name and no code
        screen = Robolectric.buildActivity(TBTypeActivity.class, new Intent()
                .putExtra("params", "{\"listname\":\"--不限--;招标公告\",\"UseType\":\"002\"}")).setup().get();
        // With listname but no code list, position 1 returns its name from listname and an empty
        // code.
        clickItem((ListView) screen.findViewById(R.id.tb_type_lv), 1);
        assertEquals("招标公告", shadowOf(screen).getResultIntent().getStringExtra("typeName"));
        assertEquals("", shadowOf(screen).getResultIntent().getStringExtra("type"));
    }

    @Test
    public void industriesArePickedAndEditedInTheSelectedList() throws Exception {
        openTab("13911110004");
        add();
        ActivityController<? extends Activity> types = open(0, R.id.tb_adapter_business_type_ll);
        final TBBusinessTypeActivity screen = (TBBusinessTypeActivity) types.get();
        final ListView lv = (ListView) screen.findViewById(R.id.tb_bussiness_lv);
        // The top level has five rows, the first being --不限--.
        TestUtil.waitFor(() -> rows(lv).size() == 5);
        // The member's own industry counts as the first selection.
        assertEquals("已选(1)", screen.getNbBar().nbRightText.getText().toString());
        assertEquals("--不限--", text(rows(lv).get(0), R.id.tb_adapter_byssiness_type_tv));
        // A category with children replaces the list with its three sub-rows.
        clickItem(lv, 2); // 政府采购
        TestUtil.waitFor(() -> rows(lv).size() == 3);
        clickItem(lv, 0); // 设备采购
        clickItem(lv, 2); // 信息化
        // Checked rows show the tick, unchecked rows hide it.
        assertEquals(View.VISIBLE, rows(lv).get(0).findViewById(R.id.tb_adapter_byssiness_type_iv).getVisibility());
        assertEquals(View.GONE, rows(lv).get(1).findViewById(R.id.tb_adapter_byssiness_type_iv).getVisibility());
        assertEquals("已选(3)", screen.getNbBar().nbRightText.getText().toString());

        // 已选(3): remove 工程建设 there, then back hands the list to the picker (singleTask: onNewIntent)
        screen.getNbBar().nbRightText.performClick();
        // Started from the industry screen rather than main, so request keeps the tab's original
        // intent.
        MOABaseActivity selected = (MOABaseActivity) next(screen).get();
        ListView chosen = (ListView) selected.findViewById(R.id.tb_select_bussiness_lv);
        assertEquals("工程建设", text(rows(chosen).get(0), R.id.tb_adapter_byssiness_type_tv));
        // Clicking a row in the selected list removes it: three become two.
        clickItem(chosen, 0);
        assertEquals(2, rows(chosen).size());
        selected.getNbBar().nbBack.performClick();
        // Back starts the industry screen again; newIntent delivers that intent to the existing
        // instance, as singleTask would.
        types.newIntent(delivered(shadowOf(selected).getNextStartedActivity()));
        assertEquals("已选(2)", screen.getNbBar().nbRightText.getText().toString());
        clickItem(lv, 2); // 信息化 off
        assertEquals("已选(1)", screen.getNbBar().nbRightText.getText().toString());
        screen.findViewById(R.id.tb_business_btn).performClick();
        // Only the one sub-industry still checked is returned, as its code with a trailing
        // semicolon.
        assertEquals("A0201;", shadowOf(screen).getResultIntent().getStringExtra("businesstype"));
        handBackToTab(screen);
        assertEquals("设备采购;", field(0, R.id.tb_adapter_business_type_tv));

        // 清空 in the selected list, then --不限--
        ActivityController<? extends Activity> again = open(0, R.id.tb_adapter_business_type_ll);
        final TBBusinessTypeActivity second = (TBBusinessTypeActivity) again.get();
        final ListView lv2 = (ListView) second.findViewById(R.id.tb_bussiness_lv);
        // The new screen starts again from the rule's single saved industry.
        TestUtil.waitFor(() -> rows(lv2).size() == 5);
        assertEquals("已选(1)", second.getNbBar().nbRightText.getText().toString());
        second.getNbBar().nbRightText.performClick();
        selected = (MOABaseActivity) next(second).get();
        // The right-hand button of the selected list empties it.
        selected.getNbBar().nbRightText.performClick();
        assertEquals(0, rows((ListView) selected.findViewById(R.id.tb_select_bussiness_lv)).size());
        // The system back does the same as the bar's back button.
        selected.onBackPressed();
        again.newIntent(delivered(shadowOf(selected).getNextStartedActivity()));
        assertEquals("已选(0)", second.getNbBar().nbRightText.getText().toString());
        // --不限-- picked with nothing selected returns to the tab, whose row then shows --不限--.
        clickItem(lv2, 0); // --不限--
        handBackToTab(second);
        assertEquals("--不限--", field(0, R.id.tb_adapter_business_type_tv));
    }

    @Test
    public void areaIsPickedThroughTheAreaScreen() throws Exception {
        openTab("13911110005");
        add();
        Activity screen = pick(0, R.id.tb_adapter_sub_area_ll);
        ListView lv = (ListView) screen.findViewById(R.id.tb_area_lv);
        // Clicking a province replaces the list with its cities, so the city is then at position
        // 0.
        clickItem(lv, 1); // 云南省
        clickItem(lv, 0); // 昆明市
        handBack(screen);
        // The row shows the province and city names joined.
        assertEquals("云南省昆明市", field(0, R.id.tb_adapter_sub_area_tv));
        handBack(keywords(0, "道路"));
        save(0);
        // The save sends the picked area's code, not the name shown on the row.
        assertEquals("530100", server.notices.rules(userGuid).get(0).get("AreaID"));
        assertEquals("云南省昆明市", field(0, R.id.tb_adapter_sub_area_tv));
    }

    /** The main screen is recreated (e.g. turned) while the area picker is open: its result still lands on the row. */
    @Test
    public void aPickersResultReachesItsRowAfterTheScreenWasRecreated() throws Exception {
        openTab("13911110006");
        add();
        // A keyword is set first, so the test can check that the unsaved row state survives
        // recreation.
        handBack(keywords(0, "道路"));
        Activity screen = pick(0, R.id.tb_adapter_sub_area_ll);
        ListView lv = (ListView) screen.findViewById(R.id.tb_area_lv);
        clickItem(lv, 1); // 云南省
        clickItem(lv, 0); // 昆明市
        Bundle state = new Bundle();
        // The old screen's state is saved and a new TBMainActivity is built from that bundle.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(main, state);
        main = Robolectric.buildActivity(TBMainActivity.class).setup(state).get();
        // tab and list are read again from the new screen, because the helpers use these fields.
        tab = (TBSubscribeFragment) main.getFragmentManager().findFragmentByTag(TBSubscribeFragment.class.getName());
        list = (ListView) tab.getView().findViewById(R.id.tb_subscribe_listview);
        // The result goes to the new main, matched against the request recorded from the old one.
        handBack(screen);
        assertEquals("云南省昆明市", field(0, R.id.tb_adapter_sub_area_tv));
        // The unsaved keyword is still there, so the row's edits were restored from the saved
        // state.
        assertEquals("道路;", field(0, R.id.tb_adapter_sub_keyword_tv));
        save(0);
        assertEquals("530100", server.notices.rules(userGuid).get(0).get("AreaID"));
    }
}

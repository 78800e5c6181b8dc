/*
 * Opens the common search screen as a caller does: commonSearch starts it from a plain activity
 * with a hint and a listener, open() builds the started intent into a live screen, and every
 * keyword or cancel the listener gets goes into one list. rows() and clickRow() read and tap the
 * history list through its laid-out children. The main test seeds history for two user ids and
 * checks that the current user's history lists the newest word first and ends with a clear row. It
 * also checks that a tapped row is reported and moves up, and that clearing removes only this
 * user's words.
 */
package com.quaralia.frame.actys.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.frame.R;
import com.quaralia.frame.action.FrmConfig;
import com.quaralia.frame.core.db.service.FrmDBService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The common search screen as a caller opens it with commonSearch. */
@RunWith(RobolectricTestRunner.class)
public class EpointCommonSearchActivityTest {

    /**
     * JUnit builds a new instance for each test method, so this list and the caller start empty in
     * each test.
     */
    final List<String> reported = new ArrayList<>();
    /**
     * A plain activity that plays the caller; commonSearch starts the search screen from it, and
     * its shadow hands that intent back.
     */
    final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

    EpointCommonSearchActivity open() {
        EpointCommonSearchActivity.commonSearch(caller, "请输入项目名称", new EpointCommonSearchActivity.EpointCommonSearchListener() {
            public void searchResult(String keyword) { reported.add(keyword); }
            public void searchCancel() { reported.add("cancel"); }
        });
        // getNextStartedActivity takes the intent off the shadow's queue, so each open() uses the
        // start made by its own commonSearch call.
        EpointCommonSearchActivity search = Robolectric.buildActivity(EpointCommonSearchActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // Runs posted main-thread work so the history list is filled before rows() reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return search;
    }

    static String rows(EpointCommonSearchActivity search) {
        ListView lv = (ListView) search.findViewById(R.id.lv);
        List<String> rows = new ArrayList<>();
        // Counts laid-out child views, not adapter items, so the result is what the screen shows.
        for (int i = 0; i < lv.getChildCount(); i++) {
            rows.add(((TextView) lv.getChildAt(i).findViewById(R.id.tvWord)).getText().toString());
        }
        return rows.toString();
    }

    static void clickRow(EpointCommonSearchActivity search, int position) {
        ListView lv = (ListView) search.findViewById(R.id.lv);
        lv.performItemClick(lv.getChildAt(position), position, 0);
    }

    @Test
    public void historySearchAgainClearAndCancel() {
        // Sets the current user to u1; the word stored for u2 checks that history is kept apart
        // per user.
        FrmDBService.setConfigValue(FrmConfig.UserGuid, "u1");
        FrmDBService.insertSearchRecord("道路", "u1");
        FrmDBService.insertSearchRecord("其他用户的词", "u2");

        EpointCommonSearchActivity search = open();
        assertEquals("请输入项目名称", ((EditText) search.findViewById(R.id.etKeyWord)).getHint().toString());
        assertEquals("[道路, 清除历史记录]", rows(search));
        ((EditText) search.findViewById(R.id.etKeyWord)).setText("监理");
        Button button = (Button) search.findViewById(R.id.btSearch);
        assertEquals("搜索", button.getText().toString());
        button.performClick();
        assertTrue(search.isFinishing());
        assertEquals("[监理]", reported.toString());

        search = open();
        // The search just made now leads the history, ahead of the older 道路.
        assertEquals("[监理, 道路, 清除历史记录]", rows(search));
        // Position 1 is 道路: tapping it reports it like a search, and the next open lists it first.
        clickRow(search, 1);
        assertEquals("[监理, 道路]", reported.toString());

        search = open();
        assertEquals("[道路, 监理, 清除历史记录]", rows(search));
        // Position 2 is the clear row; after idling, only that row is left, while u2's words stay
        // stored.
        clickRow(search, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[清除历史记录]", rows(search));
        assertEquals("[其他用户的词]", FrmDBService.getSearchRecordByUserGuid("u2").toString());

        // With no keyword in the field the button reads 取消 and reports cancel instead of a search.
        assertEquals("取消", ((Button) search.findViewById(R.id.btSearch)).getText().toString());
        search.findViewById(R.id.btSearch).performClick();
        assertTrue(search.isFinishing());
        assertEquals("[监理, 道路, cancel]", reported.toString());
    }

    @Test
    public void aHardwareEnterSearchesOnce() {
        EpointCommonSearchActivity search = open();
        EditText keyWord = (EditText) search.findViewById(R.id.etKeyWord);
        keyWord.setText("监理");
        // Both the down and the up of one Enter press are sent; the single 监理 in reported shows
        // that the press searches just once.
        keyWord.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        keyWord.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertTrue(search.isFinishing());
        assertEquals("[监理]", reported.toString());
    }
}

/*
 * Robolectric tests for the member's deals tab and the 我的 tab with the screens it opens. Each test
 * signs a member in through TestUtil, switches the main screen to a tab, and works its lists by
 * clicking rows found by their visible text. Several tests start a StubServer and keep its account
 * map to check what the screens saved, alongside the config values FrmDBService holds. Loads that
 * finish later are awaited with TestUtil.waitFor over a condition on the views, toasts or the
 * account. pickArea and uploaded return results to a waiting screen in place of the area picker,
 * camera and crop screens.
 */
package com.quaralia.yztb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaralia.frame.R;
import com.quaralia.frame.TestUtil;
import com.quaralia.frame.action.FrmUpdateAction;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.security.MDUtil;
import com.quaralia.mobileoa.action.MOAConfigKeys;
import com.quaralia.webloader.BaseWebLoader;
import com.quaralia.yztb.actys.TBAreaActivity;
import com.quaralia.yztb.actys.TBChangePwdActivity;
import com.quaralia.yztb.actys.TBMyInformationActivity;
import com.quaralia.yztb.actys.TBSettingActivity;
import com.quaralia.yztb.actys.TBShareActivity;
import com.makeramen.RoundedDrawable;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** 我的交易 tab, 我的 tab and the screens it opens: profile, settings, share. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TBOwnFragmentTest {

    /** The main screen after signing in, on the given tab. */
    private static Activity mainOnTab(String phone, String password, int tab) throws Exception {
        // signInMember gives the main screen, and clicking the tab id switches it.
        Activity main = TestUtil.signInMember(phone, password);
        main.findViewById(tab).performClick();
        // Running the main looper's queued tasks lets the tab switch finish before the caller
        // reads its views.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Clicks the list's row that shows this text. */
    private static void clickRow(ListView list, String title) {
        // Builds a fresh view for each adapter position instead of reading on-screen children, so
        // rows out of sight can still be matched.
        ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            View row = a.getView(i, null, list);
            // Only ViewGroup rows can match, so a bare TextView row is skipped; the first row
            // whose texts contain the title wins.
            if (row instanceof ViewGroup && texts(row).contains(title)) {
                // The position is passed as both position and id, so a listener reading the id
                // gets the position.
                list.performItemClick(row, i, i);
                return;
            }
        }
        // Failing here names the missing title instead of a later null cast.
        throw new AssertionError("no row " + title);
    }

    /**
     * Collects, depth first in child order, the text of every TextView under the view (EditTexts
     * included); any other leaf adds nothing. A settings row with a title and an empty value gives
     * ["修改密码", ""].
     */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** One text of each data row (footer left out). */
    private static List<String> column(ListView list, int id) {
        ListAdapter a = list.getAdapter();
        // Once a footer is added the list wraps its adapter in HeaderViewListAdapter; unwrapping
        // keeps the loading footer out, which has no view with this id and would fail the cast.
        if (a instanceof HeaderViewListAdapter) {
            a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        }
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) {
            // Every data row must hold a TextView with this id.
            out.add(((TextView) a.getView(i, null, list).findViewById(id)).getText().toString());
        }
        return out;
    }

    /**
     * Opens the filter popup from its header, picks a label, and requires the popup to show first
     * and to close after the pick.
     */
    private static void pickFilter(Activity main, int header, String label) throws Exception {
        main.findViewById(header).performClick();
        // The latest popup is read from the application's shadow, so no popup may open between the
        // click and this line.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        clickRow((ListView) popup.getContentView().findViewById(R.id.tb_common_fiter_listView), label);
        assertTrue(!popup.isShowing());
    }

    /** Province then city in the area picker the caller opened for a result; hands the result back. */
    private static void pickArea(Activity caller, String province, String city) throws Exception {
        // Takes the intent the caller just started, so the caller must have opened the picker
        // immediately before; the area picker is then built from that same intent.
        Intent request = shadowOf(caller).getNextStartedActivity();
        assertEquals(TBAreaActivity.class.getName(), request.getComponent().getClassName());
        TBAreaActivity picker = Robolectric.buildActivity(TBAreaActivity.class, request).setup().get();
        ListView list = picker.findViewById(R.id.tb_area_lv);
        // Both clicks go to the same list, which must show the cities of the clicked province
        // before the second click.
        clickRow(list, province);
        clickRow(list, city);
        // Picking a city must finish the picker.
        assertTrue(picker.isFinishing());
        // Hands the picker's result back with the original request, so the caller's request code
        // matches.
        shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Returns an ISO yyyy-MM-dd date counted back from today; 1 gives yesterday.
     */
    private static String daysAgo(int days) {
        return LocalDate.now().minusDays(days).toString();
    }

    @Test
    public void myDealsRowsFiltersPagingAndDetail() throws Exception {
        Activity main = mainOnTab("13800000000", "111111", R.id.tb_main_jy_ll);
        ListView list = main.findViewById(R.id.tb_bussines_lv);
        // The first page holds 20 rows.
        TestUtil.waitFor(() -> column(list, R.id.tb_adapter_bussiness_title).size() == 20);
        View first = list.getAdapter().getView(0, null, list);
        // The row's time is expected to be yesterday's date, so this test holds on any day it
        // runs.
        assertEquals(Arrays.asList("昆明市五华区人民西路道路改造工程施工", daysAgo(1), "已中标", "昆明市", "580.00万元"),
                Arrays.asList(text(first, R.id.tb_adapter_bussiness_title), text(first, R.id.tb_adapter_bussiness_time),
                        text(first, R.id.tb_adapter_bussiness_type), text(first, R.id.tb_adapter_bussiness_area),
                        text(first, R.id.tb_adapter_bussiness_money)));
        // Status colour: 已中标 is lightgreen, 未中标 red.
        assertEquals(main.getResources().getColor(R.color.lightgreen), color(first));
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("未中标", text(second, R.id.tb_adapter_bussiness_type));
        assertEquals(main.getResources().getColor(R.color.red), color(second));

        // paging: the last row in sight loads page 2 (22 bids in all), then the footer goes; a page that
        // failed to come is asked for again
        assertEquals(1, list.getFooterViewsCount());
        // The last position counts the footer, so this shows the footer itself.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Pointing the interface address at a path the server lacks makes the page-2 request fail.
        String api = FrmDBService.getConfigValue(MOAConfigKeys.Interface_Address);
        FrmDBService.setConfigValue(MOAConfigKeys.Interface_Address, api + "none/");
        // Clearing old toasts keeps an earlier toast from satisfying the wait below.
        ShadowToast.reset();
        // The scroll listener is called directly as if the list had stopped with its last row in
        // sight.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestUtil.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The address is restored before the second idle scroll, so the retry reaches the real
        // page; 20 + 2 rows, after which the footer is removed.
        FrmDBService.setConfigValue(MOAConfigKeys.Interface_Address, api);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestUtil.waitFor(() -> column(list, R.id.tb_adapter_bussiness_title).size() == 22);
        assertEquals(0, list.getFooterViewsCount());

        // each filter goes through the server
        pickFilter(main, R.id.tb_bussines_type_tv, "未中标");
        // The type filter 未中标 leaves 9 rows, each of that status.
        TestUtil.waitFor(() -> column(list, R.id.tb_adapter_bussiness_type).equals(Collections.nCopies(9, "未中标")));
        pickFilter(main, R.id.tb_bussines_time_tv, "近一月");
        TestUtil.waitFor(() -> column(list, R.id.tb_adapter_bussiness_title).equals(Arrays.asList(
                "昆明市政务服务中心信息化系统建设", "玉溪市抚仙湖水利综合治理工程", "贵阳市人民医院影像设备采购")));
        ((EditText) main.findViewById(R.id.tb_etKeyWord)).setText("医院");
        main.findViewById(R.id.tb_btSearch).performClick();
        TestUtil.waitFor(() -> column(list, R.id.tb_adapter_bussiness_title).equals(Arrays.asList("贵阳市人民医院影像设备采购")));
        ((EditText) main.findViewById(R.id.tb_etKeyWord)).setText("");
        // The area header opens the picker for a result, which pickArea completes.
        main.findViewById(R.id.tb_bussines_area_tv).performClick();
        pickArea(main, "云南省", "玉溪市");
        TestUtil.waitFor(() -> column(list, R.id.tb_adapter_bussiness_title).equals(Arrays.asList("玉溪市抚仙湖水利综合治理工程")));
        assertEquals("玉溪市", column(list, R.id.tb_adapter_bussiness_area).get(0));

        // a row opens its detail page
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(BaseWebLoader.class.getName(), detail.getComponent().getClassName());
        assertEquals("我的交易", detail.getStringExtra("PAGE_TITLE"));
        assertTrue(detail.getStringExtra("PAGE_URL").endsWith("UseType=021&MessageItemGuid=bid05"));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Text colour of the status column, compared with the colour resources above.
     */
    private static int color(View row) {
        return ((TextView) row.findViewById(R.id.tb_adapter_bussiness_type)).getCurrentTextColor();
    }

    @Test
    public void meTabShowsLoginAndRowsOpenTheirScreens() throws Exception {
        // A 37-pixel-wide red PNG is served and set as the account's photo; that width tells the
        // downloaded image apart from the placeholder.
        StubServer server = TestUtil.startServer();
        String phone = "13900001201";
        Bitmap face = Bitmap.createBitmap(37, 23, Bitmap.Config.ARGB_8888);
        face.eraseColor(Color.RED);
        server.files.putFile("face-1201.png", png(face));
        // The stub stores the password in the form MDUtil.authPassword gives, so signing in with
        // "123456" matches.
        server.api.addAccount(phone, MDUtil.authPassword("123456"), "张三");
        server.api.account(phone).put("PhotoUrl", server.files.url("face-1201.png"));
        Activity main = mainOnTab(phone, "123456", R.id.tb_main_wd_ll);

        assertEquals("张三", ((TextView) main.findViewById(R.id.tb_own_name_tv)).getText().toString());
        ImageView avatar = main.findViewById(R.id.tb_own_round_img);
        // The avatar is a RoundedDrawable once loaded, which bitmapOf reads by reflection.
        TestUtil.waitFor(() -> bitmapOf(avatar.getDrawable()) != null && bitmapOf(avatar.getDrawable()).getWidth() == 37);

        ListView list = main.findViewById(R.id.tb_own_lv);
        List<String> titles = Arrays.asList("我的资料", "绑定公司", "设置", "软件分享", "联系客服");
        // Icons run parallel to titles, index for index.
        int[] icons = {R.drawable.tb_own_iconfont_wode, R.drawable.tb_own_iconfont_gongsi, R.drawable.tb_own_iconfont_shezhi,
                R.drawable.tb_own_iconfont_ruanjian, R.drawable.tb_own_iconfont_kefu};
        // Five rows exactly: the own list has no footer.
        assertEquals(titles.size(), list.getAdapter().getCount());
        for (int i = 0; i < titles.size(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(titles.get(i), text(row, R.id.tb_adapter_own_tv));
            // sameImage compares pixels, as each row builds its own drawable from the resource.
            assertTrue(titles.get(i), sameImage(main.getDrawable(icons[i]),
                    ((ImageView) row.findViewById(R.id.tb_adapter_own_iv)).getDrawable()));
        }

        // Only the first four rows open screens; the fifth shows a dialog and is checked after the
        // loop.
        Class<?>[] screens = {TBMyInformationActivity.class, BaseWebLoader.class, TBSettingActivity.class, TBShareActivity.class};
        for (int i = 0; i < screens.length; i++) {
            clickRow(list, titles.get(i));
            // Each started intent is taken off the queue, so the next round reads the next click's
            // intent.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (screens[i] == BaseWebLoader.class) {
                assertEquals("绑定公司", next.getStringExtra("PAGE_TITLE"));
                assertTrue(next.getStringExtra("PAGE_URL").endsWith("YNZB_binding.html"));
            }
        }

        clickRow(list, "联系客服");
        // The confirm message must end with the service phone string.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(confirm).getMessage().toString().endsWith(main.getString(R.string.TB_kefu_phone)));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what the positive click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Dialling uses a tel: URI of that same string.
        assertEquals("tel:" + main.getString(R.string.TB_kefu_phone), dial.getDataString());
    }

    @Test
    public void profileFillsSavesAndUploadsThePhoto() throws Exception {
        StubServer server = TestUtil.startServer();
        String phone = "13900001202";
        server.api.addAccount(phone, MDUtil.authPassword("123456"), "王五");
        Map<String, String> account = server.api.account(phone);
        // Sex and area are set on the account before sign-in so the profile screen loads them;
        // AreaID 530100 shows as 云南省昆明市.
        account.put("Sex", "男");
        account.put("AreaID", "530100");
        Activity main = mainOnTab(phone, "123456", R.id.tb_main_wd_ll);
        // no photo yet: the placeholder stands out on the blue header
        ImageView avatar = main.findViewById(R.id.tb_own_round_img);
        // Pixel (32, 32) of the placeholder must differ from the header's pixel (0, 0), so the
        // placeholder does not blend into the header.
        assertTrue(bitmapOf(avatar.getDrawable()).getPixel(32, 32) != bitmapOf(main.getDrawable(R.drawable.moa_nb_blue)).getPixel(0, 0));
        clickRow((ListView) main.findViewById(R.id.tb_own_lv), "我的资料");
        TBMyInformationActivity me = (TBMyInformationActivity) TestUtil.startNext(main);
        TextView name = me.findViewById(R.id.tb_my_name);
        TextView sex = me.findViewById(R.id.tb_my_sex);
        TextView area = me.findViewById(R.id.tb_my_area);
        // The area fills in only after the profile fetch, so the test waits on it before reading
        // the other fields.
        TestUtil.waitFor(() -> area.getText().toString().equals("云南省昆明市"));
        assertEquals("王五", name.getText().toString());
        assertEquals("男", sex.getText().toString());

        // 修改名字: empty refused, then saved
        me.findViewById(R.id.tb_my_name_ll).performClick();
        // The name dialog is the support AlertDialog; BUTTON_POSITIVE comes from DialogInterface,
        // which both dialog classes share.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // With the field still empty the positive button only shows a toast.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("名字不能为空", ShadowToast.getTextOfLatestToast());
        me.findViewById(R.id.tb_my_name_ll).performClick();
        dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // editIn returns the dialog's first EditText, where the new name is typed.
        editIn(dialog.getWindow().getDecorView()).setText("李四");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // saved, then reloaded (the reload stores the name for the 我的 tab)
        TestUtil.waitFor(() -> "李四".equals(account.get("DisplayName"))
                && "李四".equals(FrmDBService.getConfigValue("TB_KEY_DisplayName")));

        // sex from the sheet, area from the picker
        me.findViewById(R.id.tb_my_sex_ll).performClick();
        // clickText finds the option in the dialog's views by its exact text.
        clickText(ShadowDialog.getLatestDialog(), "女");
        TestUtil.waitFor(() -> "女".equals(account.get("Sex")));
        me.findViewById(R.id.tb_my_area_ll).performClick();
        pickArea(me, "云南省", "玉溪市");
        // Picking 玉溪市 saves AreaID 530400 and the area text becomes 云南省玉溪市.
        TestUtil.waitFor(() -> "530400".equals(account.get("AreaID")) && area.getText().toString().equals("云南省玉溪市"));
        // The name and sex saved earlier still show after the area change.
        assertEquals(Arrays.asList("李四", "女"), Arrays.asList(name.getText().toString(), sex.getText().toString()));

        // a photo taken, then one picked and cropped: saved, uploaded, shown after the reload
        me.findViewById(R.id.tb_my_round_img_ll).performClick();
        clickText(ShadowDialog.getLatestDialog(), "拍照");
        Intent camera = shadowOf(me).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // uploaded hands the camera's result back; blue tells this photo apart from the later
        // green one.
        uploaded(me, account, camera, Color.BLUE);

        me.findViewById(R.id.tb_my_round_img_ll).performClick();
        clickText(ShadowDialog.getLatestDialog(), "本地相册");
        Intent pick = shadowOf(me).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The gallery returns a content URI, and the screen then asks to crop that same URI.
        shadowOf(me).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(me).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picked, crop.getData());
        // The crop result goes through the same path as the camera's.
        uploaded(me, account, crop, Color.GREEN);
    }

    @Test
    public void areaIsPickedWhenTheProfileFailedToLoad() throws Exception {
        // The server runs, but no member is signed in.
        TestUtil.startServer();
        // nobody signed in: the profile fetch fails
        TBMyInformationActivity me = Robolectric.buildActivity(TBMyInformationActivity.class).setup().get();
        // The profile fetch fails with the toast 用户不存在.
        TestUtil.waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        me.findViewById(R.id.tb_my_area_ll).performClick();
        pickArea(me, "云南省", "玉溪市");
        // Read at once without waiting, so the picker's result sets the area text directly, with
        // no server round trip.
        assertEquals("云南省玉溪市", ((TextView) me.findViewById(R.id.tb_my_area)).getText().toString());
    }

    /** Hands a 150x150 bitmap back as the camera / crop screen does; waits until the reloaded photo shows. */
    private static void uploaded(TBMyInformationActivity me, Map<String, String> account, Intent request, int colour)
            throws Exception {
        // The photo URL from before the upload, used to tell when the account points at the new
        // photo.
        String before = account.get("PhotoUrl");
        Bitmap shot = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        shot.eraseColor(colour);
        // The bitmap goes back in the "data" extra, where the camera and crop screens put it.
        shadowOf(me).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("data", shot));
        // Done when the account has a new photo URL and the local TB_KEY_PhotoUrl config holds the
        // same URL.
        TestUtil.waitFor(() -> !account.get("PhotoUrl").equals(before)
                && account.get("PhotoUrl").equals(FrmDBService.getConfigValue("TB_KEY_PhotoUrl")));
        String url = account.get("PhotoUrl");
        Bitmap sent;
        // Downloads what the server stored at that URL.
        try (InputStream in = new URL(url).openStream()) {
            sent = BitmapFactory.decodeStream(in);
        }
        assertEquals(150, sent.getWidth());
        int p = sent.getPixel(75, 75);
        // The centre pixel may drift from the sent colour by under 30 summed over channels,
        // allowing for lossy encoding; blue 0,0,255 read as 2,1,250 sums to 8 and passes.
        assertTrue(Math.abs(Color.red(p) - Color.red(colour)) + Math.abs(Color.green(p) - Color.green(colour))
                + Math.abs(Color.blue(p) - Color.blue(colour)) < 30);
        ImageView photo = me.findViewById(R.id.tb_my_round_img);
        TestUtil.waitFor(() -> {
            // The photo view must show the very bitmap instance ImageLoader's memory cache holds
            // for the new URL, proving it was loaded from that URL.
            List<Bitmap> cached = MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache());
            return !cached.isEmpty() && cached.get(0) == bitmapOf(photo.getDrawable());
        });
    }

    /**
     * Depth-first search returning the first EditText, or null if there is none.
     */
    private static EditText editIn(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = editIn(((ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    /**
     * Clicks the first view with this exact text, then runs the looper so the click's posted work
     * finishes.
     */
    private static void clickText(Dialog dialog, String text) {
        clickTextIn(dialog.getWindow().getDecorView(), text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean clickTextIn(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            // performClick is true only when a click listener ran, so a matching view without one
            // lets the search go on.
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickTextIn(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        // No match clicks nothing; clickText ignores the result.
        return false;
    }

    @Test
    public void settingsChangePasswordVersionAndCache() throws Exception {
        StubServer server = TestUtil.startServer();
        Activity main = mainOnTab("13900001203", "123456", R.id.tb_main_wd_ll);
        // the image cache holds one file of 1.5 KB
        ImageLoader.getInstance().clearDiskCache();
        // The directory is created before save so the file has somewhere to go.
        ImageLoader.getInstance().getDiskCache().getDirectory().mkdirs();
        // 1536 bytes / 1024 = 1.50KB, as the third row shows.
        ImageLoader.getInstance().getDiskCache().save("http://127.0.0.1/cached.png", new ByteArrayInputStream(new byte[1536]), null);
        clickRow((ListView) main.findViewById(R.id.tb_own_lv), "设置");
        Activity settings = TestUtil.startNext(main);
        ListView list = settings.findViewById(R.id.tb_setting_lv);
        // The settings rows are read by position: password, version, cache.
        assertEquals(Arrays.asList("修改密码", ""), texts(list.getAdapter().getView(0, null, list)));
        assertEquals(Arrays.asList("当前版本", "当前版本V1.0"), texts(list.getAdapter().getView(1, null, list)));
        assertEquals(Arrays.asList("清除缓存", "1.50KB"), texts(list.getAdapter().getView(2, null, list)));

        clickRow(list, "修改密码");
        assertEquals(TBChangePwdActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // The server offers the app's own version, so the check reports the app as up to date.
        server.platform.setUpdateVersion(FrmUpdateAction.getAppVersion());
        clickRow(list, "当前版本");
        TestUtil.waitFor(() -> "当前已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        clickRow(list, "清除缓存");
        // The toast is read without waiting, so clearing finishes within the click.
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
        // A rebuilt row shows the cache size as 0B after clearing.
        assertEquals(Arrays.asList("清除缓存", "0B"), texts(list.getAdapter().getView(2, null, list)));
    }

    @Test
    public void shareHandsNameAndLinkToTheShareSheet() throws Exception {
        StubServer server = TestUtil.startServer();
        Activity main = mainOnTab("13900001204", "123456", R.id.tb_main_wd_ll);
        clickRow((ListView) main.findViewById(R.id.tb_own_lv), "软件分享");
        Activity share = TestUtil.startNext(main);
        // The link on the share screen must serve exactly the server's APK bytes.
        String link = ((TextView) share.findViewById(R.id.tb_share_url_tv)).getText().toString();
        try (InputStream in = new URL(link).openStream()) {
            assertTrue(Arrays.equals(server.platform.getApkBytes(), in.readAllBytes()));
        }
        share.findViewById(R.id.tb_share_btn).performClick();
        // The share button starts a chooser wrapping an ACTION_SEND intent.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("招投标", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text is the share string followed directly by the link.
        assertEquals(share.getString(R.string.yzcode_share_text) + link, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static byte[] png(Bitmap bm) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value does not change the bytes' pixels.
        bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The bitmap an image view shows (RoundedImageView wraps it in a RoundedDrawable). */
    private static Bitmap bitmapOf(Drawable d) throws Exception {
        // Any drawable that is neither type gives null, which the waits above read as not loaded
        // yet.
        if (d instanceof BitmapDrawable) {
            return ((BitmapDrawable) d).getBitmap();
        }
        if (d instanceof RoundedDrawable) {
            // RoundedDrawable keeps its bitmap in a private field, read here by reflection.
            java.lang.reflect.Field f = RoundedDrawable.class.getDeclaredField("mBitmap");
            f.setAccessible(true);
            return (Bitmap) f.get(d);
        }
        return null;
    }

    private static boolean sameImage(Drawable a, Drawable b) {
        // Both drawables must be BitmapDrawables or the cast fails; sameAs compares size, config
        // and pixels.
        return ((BitmapDrawable) a).getBitmap().sameAs(((BitmapDrawable) b).getBitmap());
    }
}

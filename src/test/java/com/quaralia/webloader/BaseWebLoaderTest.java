/*
 * Drives BaseWebLoader under Robolectric the way the app and a loaded page do. open builds the
 * activity from a page intent, and prompt feeds a message to the WebChromeClient's onJsPrompt.
 * call wraps a method and its JSON into a jsbridge URL, then reads the answer back from the last
 * evaluated onBridgeResult script. Results of screens opened for a result are handed back with
 * receiveResult, and the main looper is idled so posted UI work has run before assertions. The
 * static calls counter is shared by every bridge call, so its current value also names the
 * callback id of the latest call.
 */
package com.quaralia.webloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.filechoose.FileChooseActivity;
import com.quaralia.frame.R;
import com.quaralia.frame.TestUtil;
import com.quaralia.frame.actys.FrmInputActivity;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.download.FrmDownLoadModel;
import com.quaralia.mobileoa.action.MOADownLoadAction;
import com.quaralia.webloader.view.VideoPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import stubserver.StubServer;

/** BaseWebLoader started with the extras the app's screens pass; the bridge driven as a page's prompt() would. */
@RunWith(RobolectricTestRunner.class)
public class BaseWebLoaderTest {

    /**
     * Every page intent here loads this asset URL, so loaded-URL assertions compare against it or
     * against it plus a fragment.
     */
    static final String PAGE = "file:///android_asset/page.html";

    static BaseWebLoader open(Intent intent) {
        // setup takes the activity through create, start and resume, so the WebView is set up and
        // the page load requested before the test looks at it.
        return Robolectric.buildActivity(BaseWebLoader.class, intent).setup().get();
    }

    static Intent page(String title) {
        return new Intent(RuntimeEnvironment.getApplication(), BaseWebLoader.class)
                .putExtra("PAGE_TITLE", title).putExtra("PAGE_URL", PAGE);
    }

    static WebView wv(Activity activity) {
        return (WebView) activity.findViewById(R.id.wv);
    }

    /** What prompt(message) returns to the page. */
    static String prompt(Activity activity, String message) {
        // The receiver lambda ignores the answer; the result object itself keeps the string that
        // getStringResult returns.
        JsPromptResult result = new JsPromptResult(r -> { });
        // Calls the chrome client directly, as the WebView would for a page's prompt(message),
        // with an empty default value.
        shadowOf(wv(activity)).getWebChromeClient().onJsPrompt(wv(activity), PAGE, message, "", result);
        // Idling runs anything the handler posted to the main looper before the result is read.
        shadowOf(Looper.getMainLooper()).idle();
        return result.getStringResult();
    }

    @Test
    public void aPageOpensWithItsNavBarAndSearchBar() throws Exception {
        BaseWebLoader activity = open(page("公告").putExtra("nbRightImage", "tb_to_share")
                .putExtra("nbRightText", "分享").putExtra("showSearchBar", true).putExtra("swipeRefreshEnable", true));
        assertEquals("公告", ((TextView) activity.findViewById(R.id.nbTitle)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nbRight).getVisibility());
        assertEquals("分享", ((TextView) activity.findViewById(R.id.nbRightText)).getText().toString());
        assertEquals(PAGE, shadowOf(wv(activity)).getLastLoadedUrl());
        // a link to another site opens outside the app; the page's own links stay in the page
        shadowOf(wv(activity)).getWebViewClient().shouldOverrideUrlLoading(wv(activity), "https://www.example.com/");
        // A link to another host is handed to another app: the next started activity carries that
        // URL as its data.
        assertEquals(Uri.parse("https://www.example.com/"), shadowOf(activity).getNextStartedActivity().getData());
        // A fragment of the page's own URL is loaded in the WebView instead of leaving it.
        shadowOf(wv(activity)).getWebViewClient().shouldOverrideUrlLoading(wv(activity), PAGE + "#b");
        assertEquals(PAGE + "#b", shadowOf(wv(activity)).getLastLoadedUrl());
        // pulled down with no page callback: the page reloads
        pull(activity);
        // With no refresh callback registered by the page, one pull reloads the WebView exactly
        // once.
        assertEquals(1, shadowOf(wv(activity)).getReloadInvocations());

        activity.findViewById(R.id.nbRight).performClick();
        assertEquals("javascript:onNBRight()", shadowOf(wv(activity)).getLastLoadedUrl());
        ((EditText) activity.findViewById(R.id.etSearch)).setText("it's");
        activity.findViewById(R.id.btSearchBar).performClick();
        // The apostrophe typed into the search box reaches the script escaped, so it can't end the
        // quoted JavaScript string early.
        assertEquals("javascript:search('it\\'s')", shadowOf(wv(activity)).getLastLoadedUrl());

        // Clearing the active network makes the next page opened see no connection.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        BaseWebLoader offline = open(page("公告"));
        assertEquals(View.VISIBLE, offline.findViewById(R.id.statusView).getVisibility());
        assertEquals(View.GONE, offline.findViewById(R.id.baseContent).getVisibility());
        // Offline, the status view replaces the content and no URL is loaded at all.
        assertEquals(null, shadowOf(wv(offline)).getLastLoadedUrl());
    }

    static void pull(Activity activity) throws Exception {
        // SwipeRefreshLayout has no public way to fire its refresh, so its private listener field
        // is read by reflection and invoked directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swipeRefreshLayout))).onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Never reset, so ids keep counting across tests (c1, c2, ...). Each bridge call gets an id no
     * earlier answer used, and tests that check a later callback rebuild the latest id from this
     * value.
     */
    static int calls;

    /** A bridge call as a page makes it; returns what the page's onBridgeResult got. */
    static String call(Activity activity, String method, String data) throws Exception {
        final String id = "c" + (++calls);
        // The prompt must return an empty string at once. The bridge answers later by evaluating
        // script, which is why the next step waits.
        assertEquals("", prompt(activity, "jsbridge://epoint_bridge:" + id + "/" + method + "?" + data));
        // Waits until the last evaluated script mentions this call's quoted id, such as 'c3', so
        // an earlier call's answer isn't taken for this one. String.valueOf turns a null, meaning
        // nothing has been evaluated yet, into a string that contains no id.
        TestUtil.waitFor(() -> String.valueOf(shadowOf(wv(activity)).getLastEvaluatedJavascript()).contains("'" + id + "'"));
        String js = shadowOf(wv(activity)).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("onBridgeResult('" + id + "',") && js.endsWith(")"));
        // Strips the prefix and the closing parenthesis: onBridgeResult('c3',{"status":1}) yields
        // {"status":1}.
        return js.substring(("onBridgeResult('" + id + "',").length(), js.length() - 1);
    }

    /**
     * The bridge's success answer with no data: status 1, an empty message and an empty data
     * object.
     */
    static final String OK = "{\"status\":1,\"message\":\"\",\"data\":{}}";

    @Test
    public void theBridgeAnswersAPagesCalls() throws Exception {
        BaseWebLoader activity = open(page("一"));
        // A prompt that isn't a jsbridge URL still returns an empty string to the page.
        assertEquals("", prompt(activity, "你的名字？"));
        // The new title from the call's data replaces the one the intent set.
        assertEquals(OK, call(activity, "setNaigationTitle", "{\"PAGE_TITLE\":\"二\"}"));
        assertEquals("二", ((TextView) activity.findViewById(R.id.nbTitle)).getText().toString());
        // The token value varies, so only the key is checked.
        assertTrue(call(activity, "getToken", "{}").contains("\"token\":\""));
        // A value stored through the bridge is read back through the bridge under the same key.
        assertEquals(OK, call(activity, "setConfigValue", "{\"config_key\":\"k1\",\"config_value\":\"v1\"}"));
        assertEquals("{\"status\":1,\"message\":\"\",\"data\":{\"value\":\"v1\"}}",
                call(activity, "getConfigValue", "{\"config_key\":\"k1\"}"));
        assertEquals(OK, call(activity, "toast", "{\"message\":\"你好\"}"));
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        // An unknown method still answers, with status 0.
        assertTrue(call(activity, "nope", "{}").startsWith("{\"status\":0,"));

        // A class that can't be loaded is reported with status 0, and the message is its name
        // followed by a fixed text.
        assertEquals("{\"status\":0,\"message\":\"com.nope.X找不到该类\",\"data\":{}}",
                call(activity, "openLocal", "{\"localPageClassName\":\"com.nope.X\"}"));
        // Entries of the data object become extras of the started intent, so the key a maps to the
        // string b.
        assertEquals(OK, call(activity, "openLocal", "{\"localPageClassName\":\"com.quaralia.frame.actys.FrmInputActivity\",\"data\":{\"a\":\"b\"}}"));
        Intent local = shadowOf(activity).getNextStartedActivity();
        assertEquals(FrmInputActivity.class.getName(), local.getComponent().getClassName());
        assertEquals("b", local.getStringExtra("a"));

        // a page opened for a result closes with resultData: the opener's page gets onPageResult
        assertEquals(OK, call(activity, "openPage", "{\"requestCode\":\"7\",\"data\":{\"PAGE_URL\":\"" + PAGE + "\",\"PAGE_TITLE\":\"三\"}}"));
        Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
        BaseWebLoader second = open(opened);
        assertEquals("三", ((TextView) second.findViewById(R.id.nbTitle)).getText().toString());
        // resultData is a JSON string inside the JSON argument, hence the doubled escaping.
        assertEquals(OK, call(second, "closePage", "{\"resultData\":\"{\\\"ok\\\":1}\"}"));
        assertTrue(second.isFinishing());
        // Robolectric doesn't pass results between activities by itself, so the second page's
        // result code and intent are handed to the first by hand.
        shadowOf(activity).receiveResult(opened, shadowOf(second).getResultCode(), shadowOf(second).getResultIntent());
        // -1 is Activity.RESULT_OK. The opener calls onPageResult with its request code, that
        // result code and the resultData string in quotes.
        assertEquals("javascript:onPageResult(7,-1,'{\"ok\":1}')", shadowOf(wv(activity)).getLastLoadedUrl());

        assertEquals(OK, call(activity, "showConfirmDialog", "{\"title\":\"删除\",\"message\":\"确定删除？\",\"btn1\":\"确定\",\"btn2\":\"取消\"}"));
        // Pressing a dialog button answers the earlier showConfirmDialog call later, so the test
        // waits for the which key instead of going through call.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestUtil.waitFor(() -> shadowOf(wv(activity)).getLastEvaluatedJavascript().contains("which"));
        // The id is that of the showConfirmDialog call, as no call came after it; which is -2, the
        // value of DialogInterface.BUTTON_NEGATIVE.
        assertEquals("onBridgeResult('c" + calls + "',{\"status\":1,\"message\":\"\",\"data\":{\"which\":-2}})",
                shadowOf(wv(activity)).getLastEvaluatedJavascript());

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipeRefreshLayout);
        // The intent from page() sets no swipeRefreshEnable extra, and refresh starts disabled.
        assertEquals(false, swipe.isEnabled());
        assertEquals(OK, call(activity, "setSwipeRefreshEnable", "{\"swipeRefreshEnable\":true}"));
        assertEquals(true, swipe.isEnabled());
        pull(activity);
        // Once a page has enabled refresh, a pull is reported with status 2 under the id of the
        // call that enabled it, instead of reloading the page.
        assertEquals("onBridgeResult('c" + calls + "',{\"status\":2,\"message\":\"\",\"data\":{}})",
                shadowOf(wv(activity)).getLastEvaluatedJavascript());
    }

    /**
     * A minimal FileChooserParams offering a single accept type. The other answers are neutral:
     * open mode, no capture, no title or file name hint, and no intent.
     */
    static WebChromeClient.FileChooserParams accept(String type) {
        return new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{type}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
    }

    /** Taps the row of the action sheet showing that text. */
    static void tapSheet(String text) {
        ArrayList<View> found = new ArrayList<>();
        // Searches the whole window of the latest dialog for views showing the text; the first one
        // found is clicked, then the looper is idled so the click's work runs.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFileInputGetsTheAlbumCameraOrFileChoiceAndNullOnCancel() throws Exception {
        BaseWebLoader activity = open(page("上传"));
        WebChromeClient chrome = shadowOf(wv(activity)).getWebChromeClient();
        List<Uri> got = new ArrayList<>();
        // Records what each chooser delivers: the first URI, or null when the page is told the
        // choice was cancelled.
        ValueCallback<Uri[]> page = uris -> got.add(uris == null ? null : uris[0]);
        // An empty a.pdf in external storage gives the file picker a row to choose.
        File file = new File(Environment.getExternalStorageDirectory(), "a.pdf");
        file.getParentFile().mkdirs();
        new FileOutputStream(file).close();

        chrome.onShowFileChooser(wv(activity), page, accept("*/*"));
        tapSheet("文件");
        // Choosing 文件 in the sheet opens FileChooseActivity for a result.
        Intent choose = shadowOf(activity).getNextStartedActivityForResult().intent;
        FileChooseActivity chooser = Robolectric.buildActivity(FileChooseActivity.class, choose).setup().get();
        // The list is found by its position in the layout: the second child of the first child of
        // the content view.
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        for (int i = 0; i < list.getCount(); i++) {
            if ("a.pdf".equals(list.getItemAtPosition(i))) {
                shadowOf(list).performItemClick(i);
            }
        }
        // The chooser's result is routed back by hand, and the loader passes the file's URI on to
        // the page.
        shadowOf(activity).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals(Uri.fromFile(file), got.get(0));

        // An empty accept type shows the sheet as well; 拍照 starts an image capture with an output
        // URI.
        chrome.onShowFileChooser(wv(activity), page, accept(""));
        tapSheet("拍照");
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // No camera runs here, so the test creates the file at the output path before reporting
        // RESULT_OK with no data.
        new FileOutputStream(photo.getPath()).close();
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        // With no data intent in the result, the page gets the output URI that was handed to the
        // camera.
        assertEquals(photo, got.get(1));

        chrome.onShowFileChooser(wv(activity), page, accept("image/*"));
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals(Uri.fromFile(file), got.get(2));

        chrome.onShowFileChooser(wv(activity), page, accept("*/*"));
        tapSheet("取消");
        // 取消 still answers the page's callback, with null, making four answers in all.
        assertEquals(4, got.size());
        assertEquals(null, got.get(3));

        // video or audio: picked from files
        chrome.onShowFileChooser(wv(activity), page, accept("video/*"));
        assertEquals(FileChooseActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aDownloadLinkDownloadsStoresItsRowAndOpensTheFile() throws Exception {
        // startServer gives a local HTTP server whose file store serves what the test puts in it.
        StubServer server = TestUtil.startServer();
        // 正文 is two characters and six bytes in UTF-8, matching the length passed below and the
        // stored FileSize.
        server.files.putFile("notice.txt", "正文".getBytes("UTF-8"));
        BaseWebLoader activity = open(page("附件"));
        String url = server.files.url("notice.txt");
        // The download listener is called as the WebView would for a download link, with a MIME
        // type and a content length of 6.
        shadowOf(wv(activity)).getDownloadListener().onDownloadStart(url, "", "", "text/plain", 6);

        // The download runs in the background; the test waits until the viewer for the saved file
        // has been started.
        TestUtil.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The stored download row, read back through MOADownLoadAction with an empty type filter.
        FrmDownLoadModel row = new MOADownLoadAction(activity).getDownloadListByType("").get(0);
        assertEquals(url, row.Url);
        assertEquals("notice.txt", row.Name);
        assertEquals(FrmDownLoadModel.FILE_TYPE_OFFICE, row.FileType);
        assertEquals("6", row.FileSize);
        assertEquals(Uri.fromFile(new File(row.LocalPath)), view.getData());
        // The saved file holds exactly the served bytes.
        assertEquals("正文", new String(Files.readAllBytes(new File(row.LocalPath).toPath()), "UTF-8"));

        // A second start with the https form of the same URL becomes the first row of the full
        // list.
        shadowOf(wv(activity)).getDownloadListener().onDownloadStart(url.replace("http:", "https:"), "", "", "text/plain", 6);
        assertEquals(url.replace("http:", "https:"), new MOADownLoadAction(activity).getDownloadList().get(0).Url);
    }

    @Test
    public void playVideoOpensThePlayer() throws Exception {
        BaseWebLoader activity = open(page("视频"));
        // The video URL has a raw space and an already escaped query value.
        assertEquals(OK, call(activity, "playVideo", "{\"videoUrl\":\"http://127.0.0.1/v/a b.mp4?t=1&n=%E5%A4%A7\",\"title\":\"宣讲\"}"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        JCVideoPlayerStandard view = (JCVideoPlayerStandard) player.findViewById(R.id.custom_videoplayer);
        // Only the space is encoded, as %20; the existing %E5%A4%A7 stays as it was, not escaped a
        // second time.
        assertEquals("http://127.0.0.1/v/a%20b.mp4?t=1&n=%E5%A4%A7", view.url);
        assertEquals("宣讲", view.titleTextView.getText().toString());
    }

    @Test
    public void theDeprecatedAndroidObjectOpensPagesAndClosesWithAResult() throws Exception {
        BaseWebLoader activity = open(page("一"));
        // The older JavaScript interface, registered on the WebView under the name android.
        EJSobj android = (EJSobj) shadowOf(wv(activity)).getJavascriptInterface("android");
        FrmDBService.setConfigValue("k2", "v2");
        assertEquals("v2", android.getConfigValue("k2"));

        android.intentLocal("com.nope.X", null);
        // Work started by the interface is posted to the main looper, so the looper is idled
        // before each check.
        shadowOf(Looper.getMainLooper()).idle();
        // A class that can't be found is shown as a toast of its name.
        assertEquals("com.nope.X", ShadowToast.getTextOfLatestToast());
        android.intentLocal(FrmInputActivity.class.getName(), "{\"a\":1}", 3);
        shadowOf(Looper.getMainLooper()).idle();
        Intent local = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The JSON value 1 arrives as the string extra "1".
        assertEquals("1", local.getStringExtra("a"));

        // The third argument's JSON becomes extras of the new page, so its search bar shows.
        android.intent(PAGE, "二", "{\"showSearchBar\":true}", 9);
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
        BaseWebLoader second = open(opened);
        assertEquals(View.VISIBLE, second.findViewById(R.id.frmSearchBar).getVisibility());
        ((EJSobj) shadowOf(wv(second)).getJavascriptInterface("android")).close("{}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(second.isFinishing());
        shadowOf(activity).receiveResult(opened, shadowOf(second).getResultCode(), shadowOf(second).getResultIntent());
        // close passes its JSON on, and the opener receives onPageResult with request code 9 and
        // RESULT_OK.
        assertEquals("javascript:onPageResult(9,-1,'{}')", shadowOf(wv(activity)).getLastLoadedUrl());

        // a page of another site opens no local screen
        wv(activity).loadUrl("https://www.example.com/");
        android.intentLocal(FrmInputActivity.class.getName(), null, 4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
    }
}

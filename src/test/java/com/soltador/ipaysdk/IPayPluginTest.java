/*
 * Drives the payment plug-in under Robolectric as a caller would: each order is built as JSON,
 * signed by the stub gateway and passed to SoltadorIPay.doPayment. Each screen the plug-in opens
 * is built from the application's next recorded intent. A listener registered in setUp collects
 * "success:" and "error:" strings, which the tests parse with PayResult. The tests cover opening
 * with the holder's cards, a refused signature, binding a card across three screens, unbinding,
 * paying, and the lookup dialog of a destroyed card screen.
 */
package com.soltador.ipaysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quaralia.frame.TestUtil;
import com.soltador.ipaysdk.activity.BancCardInfoActivity;
import com.soltador.ipaysdk.activity.BindBankCardActivity;
import com.soltador.ipaysdk.activity.IPayPluginActivity;
import com.soltador.ipaysdk.activity.SendBindVerifyCodeActivity;
import com.soltador.ipaysdk.model.BindCardRequest;
import com.soltador.ipaysdk.model.PayResult;
import com.soltador.ipaysdk.soltador.SoltadorIPay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The payment plug-in as a web page enters it: SoltadorIPay.doPayment(message, signature, itrusHexEncry). */
@RunWith(RobolectricTestRunner.class)
public class IPayPluginTest {

    /**
     * A fresh stub gateway is started for each test.
     */
    private StubServer server;
    // what TBcustomBridgeImpl.benYuanPay's listener receives: "success:"/"error:" + the result JSON
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestUtil.startServer();
        // The listener is set on the shared instance before each test, so results land in this
        // test's list.
        SoltadorIPay.getInstance().setOnPayMentResultListener(new SoltadorIPay.OnPayMentResultListener() {
            @Override
            public void onSuccess(String message) {
                results.add("success:" + message);
            }

            @Override
            public void onError(String errorCode) {
                results.add("error:" + errorCode);
            }
        });
    }

    /** The order message a merchant signs (amount in fen). */
    private static String order(String paymentNo, String name, String certNo, String phone) {
        // The amount is in fen: 36550 is shown as ¥ 365.5.
        JsonObject o = new JsonObject();
        o.addProperty("merId", "898530148160001");
        o.addProperty("paymentNo", paymentNo);
        o.addProperty("amount", "36550");
        o.addProperty("itemName", "招投标会员年费");
        o.addProperty("callBackUrl", "http://127.0.0.1/notify");
        o.addProperty("certName", name);
        o.addProperty("certNo", certNo);
        o.addProperty("phone", phone);
        return o.toString();
    }

    private static <T extends Activity> ActivityController<T> started(Class<T> type) {
        // Asserts that the next started intent is for the expected class; the call also removes
        // it, so each screen is taken once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private ActivityController<IPayPluginActivity> pay(String message, String signature, String itrusHexEncry) {
        // doPayment starts the plug-in page from the application context, and the next line picks
        // that start up.
        SoltadorIPay.getInstance().doPayment(message, signature, itrusHexEncry);
        return started(IPayPluginActivity.class);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void waitForText(final Activity a, final int id, final String expected) throws Exception {
        TestUtil.waitFor(() -> expected.equals(text(a, id)));
    }

    @Test
    public void opensWithTheVerifiedOrderAndTheHoldersCards() throws Exception {
        String message = order("T1001", "张三", "110101199003071014", "13812345678");
        // signOrder returns two values, passed to doPayment as signature and itrusHexEncry.
        String[] signed = server.pay.signOrder(message);
        IPayPluginActivity page = pay(message, signed[0], signed[1]).get();
        // The holder's cards load asynchronously; the default card's label shows once they arrive.
        waitForText(page, R.id.order_tv_name_default_bank, "工商银行储蓄卡(7890)");
        assertEquals("招投标会员年费", text(page, R.id.oreder_tv_order_info));
        assertEquals("¥ 365.5", text(page, R.id.oreder_tv_amount));

        page.findViewById(R.id.order_rl_bank_card).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListAdapter cards = ((ListView) popup.getContentView().findViewById(R.id.popwin_lv_bank_card)).getAdapter();
        // Two bound cards plus a final entry for paying with a new card.
        assertEquals(3, cards.getCount());
        assertEquals("建设银行信用卡(0002)", ((TextView) cards.getView(1, null, null).findViewById(R.id.item_lv_popwin_bank_card_tv)).getText());
        assertEquals("使用新卡支付", ((TextView) cards.getView(2, null, null).findViewById(R.id.item_lv_popwin_bank_card_tv)).getText());

        // an order changed after signing is refused and the page closes
        final IPayPluginActivity refused = pay(message.replace("36550", "1"), signed[0], signed[1]).get();
        // The altered amount no longer matches the signature, so the page shows a toast and
        // finishes.
        TestUtil.waitFor(refused::isFinishing);
        assertEquals("签名验证失败", ShadowToast.getTextOfLatestToast());
    }

    /** The card number, ID number and SMS code go in POST bodies: the gateway answers those calls only so. */
    @Test
    public void bindsACard() throws Exception {
        // the order names the holder and a phone, no ID number: the card's form asks for it
        String message = order("T2001", "赵六", "", "13712345678");
        String[] signed = server.pay.signOrder(message);
        ActivityController<IPayPluginActivity> plugin = pay(message, signed[0], signed[1]);
        IPayPluginActivity page = plugin.get();
        // With no bound card, the card row invites binding instead.
        waitForText(page, R.id.order_tv_name_default_bank, "绑定银行卡");

        page.findViewById(R.id.order_rl_bank_card).performClick();
        BindBankCardActivity bind = started(BindBankCardActivity.class).get();
        // The phone is shown masked: the middle four digits are replaced by asterisks.
        assertEquals("137****5678", text(bind, R.id.bind_bank_card_tv_value_identify));
        ((EditText) bind.findViewById(R.id.bind_bank_card_et_card_no)).setText("6222020000001234");
        bind.findViewById(R.id.bind_bank_card_bt_next).performClick();

        BancCardInfoActivity info = started(BancCardInfoActivity.class).get();
        waitForText(info, R.id.bank_card_info_tv_bank_name, "中国工商银行");
        assertEquals("牡丹灵通卡", text(info, R.id.bank_card_info_tv_card_name));
        assertEquals("储蓄卡", text(info, R.id.bank_card_info_tv_card_type));
        // The holder's name comes from the order; the ID label shows because the order has no ID
        // number.
        assertEquals("赵六", text(info, R.id.bank_card_info_et_woner_name));
        assertEquals("身份证", text(info, R.id.bank_card_info_tv_phone_or_id));
        EditText id = (EditText) info.findViewById(R.id.bank_card_info_et_phone_or_id_value);
        id.setText("530102199204151041");
        info.findViewById(R.id.bank_card_info_bt_next).performClick();
        // A number whose check character doesn't match is refused with a toast, and no next screen
        // starts.
        assertEquals("身份证号码校验位不正确，请核对", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // A lower-case x is accepted as the check character.
        id.setText("53010219920415104x");
        info.findViewById(R.id.bank_card_info_bt_next).performClick();

        ActivityController<SendBindVerifyCodeActivity> codeScreen = started(SendBindVerifyCodeActivity.class);
        SendBindVerifyCodeActivity code = codeScreen.get();
        code.findViewById(R.id.send_verifycode_ll_send_vrifycede).performClick();
        // no second tap until the first request has answered: one SMS, one countdown
        assertFalse(code.findViewById(R.id.send_verifycode_ll_send_vrifycede).isEnabled());
        // The description changes once the SMS request has answered, so the test waits for it.
        waitForText(code, R.id.send_verify_code_tv_desc, "短信验证码已发送到手机   137****5678");
        ((EditText) code.findViewById(R.id.send_verifycode_et_verifycode)).setText(server.pay.sentCode("13712345678", "1"));
        code.findViewById(R.id.send_verifycode_bt_next).performClick();

        // After verification the plug-in page shows the newly bound card as its default.
        waitForText(page, R.id.order_tv_name_default_bank, "工商银行储蓄卡(1234)");
        assertTrue(code.isFinishing());
        // Both controllers are taken through pause, stop and destroy to end their lifecycles.
        codeScreen.pause().stop().destroy();
        plugin.pause().stop().destroy();
    }

    @Test
    public void leavingTheCardScreenDuringItsLookupClosesItsDialog() throws Exception {
        List<Runnable> lookups = new ArrayList<>();
        // AsyncTask work is queued rather than run, so the card lookup stays pending until the
        // test runs it.
        ShadowPausedAsyncTask.overrideExecutor(lookups::add);
        BindCardRequest req = new BindCardRequest();
        req.setName("赵六");
        req.setCardno("6222020000001234");
        ActivityController<BancCardInfoActivity> info = Robolectric.buildActivity(BancCardInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BancCardInfoActivity.class).putExtra("BCReq", req)).setup();
        // The lookup's progress dialog is showing once the screen is set up.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // e.g. rotated before the card bin arrives: the dialog goes with the page, the late reply doesn't reach it
        info.pause().stop().destroy();
        // Destroying the screen dismisses the dialog with it.
        assertFalse(dialog.isShowing());
        // The queued lookup runs only after destruction; idling then delivers its result to the
        // main thread.
        lookups.get(0).run();
        ShadowLooper.idleMainLooper();
        // The bank name stays empty: the late reply is not applied to the destroyed screen.
        assertEquals("", text(info.get(), R.id.bank_card_info_tv_bank_name));
    }

    @Test
    public void unbindsACardFromThePopUp() throws Exception {
        String message = order("T3001", "王五", "110101198511201028", "13612345678");
        String[] signed = server.pay.signOrder(message);
        IPayPluginActivity page = pay(message, signed[0], signed[1]).get();
        waitForText(page, R.id.order_tv_name_default_bank, "农业银行储蓄卡(7004)");

        page.findViewById(R.id.order_rl_bank_card).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView().findViewById(R.id.popwin_lv_bank_card);
        // The long-click listener is called directly for position 0, with no row view.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认删除该银行卡？", shadowOf(confirm).getMessage());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // the page reloads the holder's cards from the gateway: only the other one is left
        waitForText(page, R.id.order_tv_name_default_bank, "建设银行储蓄卡(7005)");
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        // One card is left, plus the new-card entry.
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void paysUnpaidUntilTheOrderIsPaid() throws Exception {
        String message = order("T4001", "李四", "530102198806121011", "13912345678");
        String[] signed = server.pay.signOrder(message);
        ActivityController<IPayPluginActivity> plugin = pay(message, signed[0], signed[1]);
        IPayPluginActivity page = plugin.get();
        waitForText(page, R.id.order_tv_name_default_bank, "招商银行储蓄卡(7003)");

        page.findViewById(R.id.order_ll_send_vrifycede).performClick();
        // The send button stays disabled until the request answers, so the code is requested only
        // once.
        assertFalse(page.findViewById(R.id.order_ll_send_vrifycede).isEnabled());
        waitForText(page, R.id.order_tv_verifycode_desc, "秒后重新获取");
        ((EditText) page.findViewById(R.id.order_et_verifycode)).setText(server.pay.sentCode("13912345678", "2"));
        page.findViewById(R.id.order_bt_ensure).performClick();
        TestUtil.waitFor(() -> results.size() == 1);
        // An order the gateway has not marked paid comes back through onError, and the page stays
        // open.
        assertTrue(results.get(0).startsWith("error:"));
        PayResult unpaid = new PayResult(results.get(0).substring("error:".length()));
        assertFalse(unpaid.getSuccess());
        assertEquals("银行扣款未成功，订单未支付", unpaid.getDesc());
        assertFalse(page.isFinishing());

        // Once the stub marks the order paid, the same tap reports success.
        server.pay.setPaid("T4001");
        page.findViewById(R.id.order_bt_ensure).performClick();
        TestUtil.waitFor(() -> results.size() == 2);
        assertTrue(results.get(1).startsWith("success:"));
        PayResult paid = new PayResult(results.get(1).substring("success:".length()));
        assertTrue(paid.getSuccess());
        // The trade number is the order's paymentNo and the money is the amount in fen.
        assertEquals("T4001", paid.getTradeno());
        assertEquals("36550", paid.getMoney());
        assertFalse(paid.getPayflowno().isEmpty());
        // After success the page finishes.
        assertTrue(page.isFinishing());
        plugin.pause().stop().destroy();
    }
}

/*
 * Runs a shortcut card payment screen in three server steps, each driven by an AsyncTask: a check
 * call built from the launch Intent's extras, a query for bound cards, and, once an SMS code has
 * been requested for the chosen card, the payment call. Each step's onPostExecute runs on the main
 * thread and stores its result in fields (checkRequest, bankCards, selectedBankCard, codeSent)
 * that the next step and the click handlers read, so the controls stay disabled until the check
 * succeeds. A static Handler receives messages from the countdown thread and from code outside
 * this class, keyed by what codes, and updates views on the main thread. Payment results and
 * back-navigation cancellations are reported to the SoltadorIPay instance, when one exists, as
 * CallBackModel JSON.
 */
package com.soltador.ipaysdk.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.soltador.ipaysdk.R;
import com.soltador.ipaysdk.api.PayApiClient;
import com.soltador.ipaysdk.model.ApiResponse;
import com.soltador.ipaysdk.model.BankCard;
import com.soltador.ipaysdk.model.BindCardRequest;
import com.soltador.ipaysdk.model.CallBackModel;
import com.soltador.ipaysdk.model.CheckSDKRequest;
import com.soltador.ipaysdk.model.DoPaymentResModel;
import com.soltador.ipaysdk.soltador.SoltadorIPay;
import com.soltador.ipaysdk.util.BankCardBottomPopWin;
import com.soltador.ipaysdk.util.BankCardDisplayUtil;
import com.soltador.ipaysdk.util.SpCache;
import com.soltador.ipaysdk.util.ValidationUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Expects the launching Intent to carry the String extras Message, Sign and IHE; every network
 * call goes through a fresh PayApiClient inside its own AsyncTask, and controls enabled in
 * showOrderInfo depend on the check call having succeeded first.
 */
public class IPayPluginActivity extends Activity {
    // 倒计时（计时线程与主线程共用，原子读写）
    private final AtomicInteger countdown = new AtomicInteger();
    // message类型常量
    private final int contentWhat = 1001, closeWhat = 1002, bankCardWhat = 1003, bindCardWhat = 1004;
    // 短信接收方电话号码
    private String smsPhone = "";
    // 短信验证码
    private String verifyCode;
    // 页面信息
    private Context context;
    // 标识页面是否请求过后台
    private boolean requestSent = false;
    // 标识验证码是否发送成功
    private boolean codeSent = false;
    // View(视图)
    private LinearLayout bankCardInfoLayout;
    /**
     * Order name, formatted amount, countdown seconds, send-row caption and the selected card's
     * description; all are written only on the main thread, the countdown through messageHandler.
     */
    private TextView orderInfoText, amountText, timerText,
            codeDescText, defaultBankNameText;
    private ImageView defaultBankImage;
    // 点击布局，获取验证码
    private LinearLayout sendCodeLayout;
    // 点击布局，选择银行卡
    private RelativeLayout bankCardLayout;
    // 点击按钮，确认并支付
    private Button ensureButton;
    // 验证码文本输入框
    private EditText verifyCodeEdit;
    // 加载进度条
    private ProgressDialog progressDialog;
    /**
     * Static so code outside this activity can post to it; each onCreate replaces it, so messages
     * reach the most recently created instance. Keys read per type: Content (String), BankCard
     * (Serializable), BCReq and Flag (Serializable and int), SMSPhone (String).
     */
    public static Handler messageHandler;
    // 从第一步接口获取的请求参数
    private CheckSDKRequest checkRequest;
    // 从第二部接口获取的银行卡列表
    private List<BankCard> bankCards;
    // 选中的银行卡
    private BankCard selectedBankCard;
    // 绑卡请求参数
    private BindCardRequest bindCardRequest;
    /**
     * 从启动Intent中获得的请求信息
     */
    private String message;
    /**
     * Sent unchanged, together with message and iheCode, to checkSdkRequest; no local check is
     * made on the content of any of the three.
     */
    private String sign;
    private String iheCode;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ipay_fragment_order_main);
        context = this;
        //使actionbar的左边logo图标可点击，actionbar上一个返回键
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setDisplayShowHomeEnabled(false);
        // 初始化Handler
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Runs on the thread that created the handler, here the main thread, so every
                // branch may touch views; what codes not listed fall through and are ignored.
                switch (msg.what) {
                    case contentWhat:
                        setTimerText(msg.getData().getString("Content"));
                        break;
                    case closeWhat:
                        resetSendCodeButton();
                        break;
                    // A card picked elsewhere replaces the selection and re-enables the send row
                    // at once, so a fresh code can be requested for the new card.
                    case bankCardWhat:
                        BankCard bankCard = (BankCard) msg.getData().getSerializable("BankCard");
                        setSelectedBankCard(bankCard);
                        resetSendCodeButton();
                        break;
                    // Flag is compared with 200 in onBindCardResult to choose which identity the
                    // card list is reloaded with.
                    case bindCardWhat:
                        onBindCardResult((BindCardRequest) msg.getData().getSerializable("BCReq"), msg.getData().getInt("Flag"));
                        break;
                    case 1005:
                        setSmsPhone(msg.getData().getString("SMSPhone"));
                        break;
                }
            }
        };
        // Each extra is read twice; the first read only decides between the extra and the
        // empty-string default, so a missing extra is still sent to the check call as an empty
        // string.
        message = getIntent().getStringExtra("Message") == null ? "" : getIntent().getStringExtra("Message");
        sign = getIntent().getStringExtra("Sign") == null ? "" : getIntent().getStringExtra("Sign");
        iheCode = getIntent().getStringExtra("IHE") == null ? "" : getIntent().getStringExtra("IHE");

        // Created empty before the check call; checkBeforePayment fills it from checkRequest, and
        // this same field is passed to the bind-card screen and the card popup.
        bindCardRequest = new BindCardRequest();
        // 初始化VIew
        initViews();

        // 按钮等视图绑定点击事件
        bindListeners();

        // 第一步：调用检查接口
        checkBeforePayment();
    }

    /**
     * 给页面相关视图，绑定点击事件
     */
    private void bindListeners() {
        // 点击获取验证码，调取发送验证码接口
        sendCodeLayout.setOnClickListener(new SendCodeClickListener());
        // 点击选择银行
        bankCardLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // No card selected means no bound card was found, because loadBankCards picks the
                // first card whenever the list is non-empty, so the tap opens the bind screen
                // instead of the picker.
                if (selectedBankCard == null) {
                    Intent intent = new Intent(IPayPluginActivity.this, BindBankCardActivity.class);
                    intent.putExtra("IW", true);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BCReq", bindCardRequest);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    // 将底部框弹出
                    BankCardBottomPopWin menuWindow = new BankCardBottomPopWin(IPayPluginActivity.this,
                            IPayPluginActivity.this, bankCards, bindCardRequest);
                    // 显示窗口
                    menuWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    // Dims this window to 70% opacity while the popup is shown; no code in this
                    // activity sets the alpha back.
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 0.7f;
                    getWindow().setAttributes(lp);
                }
            }
        });

        // 点击“确认并支付”，按条件执行确认支付操作
        ensureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: card chosen, SMS requested,
                // SMS sent successfully, code entered, code is six digits.
                if (selectedBankCard == null) {
                    Toast.makeText(IPayPluginActivity.this, "请选择银行卡", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 防止用户不发送验证码，就直接支付，做控制
                if (!requestSent) {
                    // requestSent becomes true after any SMS reply and codeSent only after a
                    // successful one, so both gates show the same prompt; the first one catches
                    // taps made before any send was tried.
                    Toast.makeText(IPayPluginActivity.this,
                            "请您点击获取验证码...", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!codeSent) {
                    Toast.makeText(IPayPluginActivity.this,
                            "请您点击获取验证码...", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(verifyCodeEdit.getText().toString())) {
                    Toast.makeText(IPayPluginActivity.this,
                            "请您输入验证码...", Toast.LENGTH_SHORT).show();
                    return;
                }
                // ValidationUtil.isSixDigitCode decides the format; the empty case is caught above
                // so that its own prompt shows first.
                if (!ValidationUtil.isSixDigitCode(verifyCodeEdit.getText().toString())) {
                    Toast.makeText(IPayPluginActivity.this,
                            "请您输入6位数字的验证码...", Toast.LENGTH_SHORT).show();
                    return;
                }

                // 调取确认支付接口
                AsyncTask<Void, Void, ApiResponse> doPaymentTask = new AsyncTask<Void, Void, ApiResponse>() {

                    /**
                     * 准备调用doPayment接口
                     */
                    @Override
                    protected void onPreExecute() {
                        progressDialog = ProgressDialog.show(IPayPluginActivity.this, "",
                                "请稍后，数据正在拼命加载中...");
                        // Copied from the input box here, on the main thread, so doInBackground
                        // reads a plain String instead of touching the EditText from the worker
                        // thread.
                        verifyCode = verifyCodeEdit.getText().toString();
                    }

                    /**
                     * 耗时操作后台调用doPayment接口
                     */
                    @Override
                    protected ApiResponse doInBackground(Void... params) {
                      // Pays with selectedBankCard.getId() and the entered code; order fields come
                      // from checkRequest, which is set by then because a card can only be
                      // selected after a successful check. The literals "0", "3", "2" and "2" are
                      // fixed arguments in those positions.
                      return new PayApiClient()
                                .shortcutPay(checkRequest.getMerId(),
                                        checkRequest.getSecondMerId(),
                                        checkRequest.getAmount(),
                                        checkRequest.getPaymentNo(),
                                        checkRequest.getItemName(),
                                        "0",
                                        checkRequest.getTermId(),
                                        checkRequest.getCallBackUrl(),
                                        "3",
                                        selectedBankCard.getId(), "2", "2",
                                        verifyCode
                                );
                    }

                    /**
                     * 调取接口后，处理返回结果
                     */
                    @Override
                    protected void onPostExecute(ApiResponse result) {
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        // The result goes to the caller as CallBackModel JSON through onSuccess or
                        // onError. The page closes only on success, and only when an SoltadorIPay
                        // instance exists.
                        SoltadorIPay ipay = SoltadorIPay.getInstance();
                        // The server message is shown whatever the outcome, before the callback is
                        // built.
                        Toast.makeText(IPayPluginActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                        CallBackModel model = new CallBackModel();
                        model.setCode(result.getCode());
                        // success is stored as the string true or false, which is the form
                        // setSuccess takes here.
                        model.setSuccess(result.isSuccess() ? "true" : "false");
                        model.setDesc(result.getMessage());
                        if (result.isSuccess()) {
                            if (ipay != null) {
                                // On success getData() is cast to DoPaymentResModel; its trade
                                // number, flow number and money are copied into the callback.
                                DoPaymentResModel res = (DoPaymentResModel) result.getData();
                                model.setTradeno(res.getTradeno());
                                model.setPayflowno(res.getPayflowno());
                                model.setMoney(res.getMoney());
                                String modelStr = new Gson().toJson(model);
                                ipay.onSuccess(modelStr);
                                finish();
                            }
                        } else {
                            if (ipay != null) {
                                String callbackModelStr = new Gson().toJson(model);
                                ipay.onError(callbackModelStr);
                            }
                            Toast.makeText(IPayPluginActivity.this, model.getDesc(), Toast.LENGTH_SHORT).show();
                        }
                    }
                };
                if (doPaymentTask != null && doPaymentTask.getStatus() == AsyncTask.Status.RUNNING) {
                    doPaymentTask.cancel(true);
                }
                // Each tap builds a new task object, so AsyncTask's rule that a task executes only
                // once is not hit by repeated taps.
                doPaymentTask.execute();
            }
        });
    }

    /**
     * 初始化相关视图
     */
    private void initViews() {
        // Every lookup is cast to its concrete view type; the layout must provide each id with
        // that type, or the cast throws ClassCastException.
        bankCardInfoLayout = (LinearLayout) findViewById(R.id.ll_send_pay_code);
        orderInfoText = (TextView) findViewById(R.id.oreder_tv_order_info);
        amountText = (TextView) findViewById(R.id.oreder_tv_amount);
        timerText = (TextView) findViewById(R.id.order_tv_verifycode_timer);
        codeDescText = (TextView) findViewById(R.id.order_tv_verifycode_desc);
        defaultBankNameText = (TextView) findViewById(R.id.order_tv_name_default_bank);
        defaultBankImage = (ImageView) findViewById(R.id.order_iv_default_bank_card);
        sendCodeLayout = (LinearLayout) findViewById(R.id.order_ll_send_vrifycede);
        bankCardLayout = (RelativeLayout) findViewById(R.id.order_rl_bank_card);
        ensureButton = (Button) findViewById(R.id.order_bt_ensure);
        verifyCodeEdit = (EditText) findViewById(R.id.order_et_verifycode);

        // Until the check call succeeds, the send row, card row and ensure button take no taps;
        // showOrderInfo enables them.
        codeDescText.setText("获取验证码");
        sendCodeLayout.setEnabled(false);
        sendCodeLayout.setClickable(false);
        bankCardLayout.setEnabled(false);
        bankCardLayout.setClickable(false);
        ensureButton.setEnabled(false);
        ensureButton.setClickable(false);
        // 默认隐藏银行卡信息回显
        bankCardInfoLayout.setVisibility(View.GONE);
    }

    /**
     * 更改倒计时文字
     *
     * @param content 倒计时显示的文字
     */
    private void setTimerText(String content) {
        // Receives the remaining seconds as text from the countdown thread through contentWhat
        // messages.
        timerText.setText(content);
    }

    /**
     * 更改获取验证码按钮 相关布局文字
     */
    private void resetSendCodeButton() {
        // Called when the countdown ends, when an SMS request fails, when a card is picked and on
        // destroy; it clears the countdown text and re-enables sending, but leaves codeSent as it
        // was.
        codeDescText.setText("获取验证码");
        timerText.setText("");
        sendCodeLayout.setEnabled(true);
        sendCodeLayout.setClickable(true);
    }

    // 根据绑卡结果，重新加载银行卡列表
    private void onBindCardResult(BindCardRequest req, int flag) {
        // 200 means the bind screen reported success, and the list is reloaded for the name and ID
        // number on the returned request; any other flag falls back to the identity from the check
        // call. merId always comes from checkRequest, so a successful check must have run first.
        // Nulls become empty strings.
        if (flag == 200) {
            loadBankCards(req.getName() == null ? "" : req.getName(),
                    checkRequest.getMerId() == null ? "" : checkRequest.getMerId(),
                    req.getIdentitynum() == null ? "" : req.getIdentitynum());
        } else {
            loadBankCards(checkRequest.getCertName() == null ? "" : checkRequest.getCertName(),
                    checkRequest.getMerId() == null ? "" : checkRequest.getMerId(),
                    checkRequest.getCertNo() == null ? "" : checkRequest.getCertNo());
        }
    }

    /**
     * 设置短信接收方
     *
     * @param smsPhone 短信接收方电话号码
     */
    private void setSmsPhone(String smsPhone) {
        // A blank or null number keeps the previous value.
        if (!ValidationUtil.isBlank(smsPhone)) {
            this.smsPhone = smsPhone;
        }
    }

    /**
     * 调取第一个检查接口，得到请求信息
     */
    private void checkBeforePayment() {
        AsyncTask<Void, Void, ApiResponse> checkTask = new AsyncTask<Void, Void, ApiResponse>() {

            /**
             * 准备调用checkSdk接口
             */
            @Override
            protected void onPreExecute() {
                progressDialog = ProgressDialog.show(IPayPluginActivity.this, "",
                        "请稍后，数据正在拼命加载中...");
            }

            /**
             * 耗时操作后台调用checkSdk接口
             */
            @Override
            protected ApiResponse doInBackground(Void... params) {
                // Runs on a worker thread; the three launch extras are its only input.
                return new PayApiClient().checkSdkRequest(message, sign, iheCode);
            }

            /**
             * 调接口后，处理跳转到目标页面 or 关闭页面
             */
            @Override
            protected void onPostExecute(ApiResponse apiResponse) {
                // On success the progress dialog stays open (unless the page closes). loadBankCards
                // reuses it because it only shows a new dialog when the field is null, and
                // dismisses it when the card query returns.
                if (apiResponse.isSuccess()) {
                    // getData() is cast to CheckSDKRequest; bindCardRequest then carries the same
                    // identity, phone, merchant, sub-merchant and terminal values as the check
                    // result.
                    checkRequest = (CheckSDKRequest) apiResponse.getData();
                    //给银行卡绑定信息赋值
                    bindCardRequest.setIdentitynum(checkRequest.getCertNo());
                    bindCardRequest.setMerchantcode(checkRequest.getMerId());
                    bindCardRequest.setName(checkRequest.getCertName());
                    bindCardRequest.setPhone(checkRequest.getPhone());
                    bindCardRequest.setSecondmerchant(checkRequest.getSecondMerId());
                    bindCardRequest.setTermid(checkRequest.getTermId());

                    // Order of checks: if both the phone and the ID number are empty, the page
                    // closes; if a phone is present but fails isPhoneNumber, it closes; otherwise
                    // it proceeds. An empty phone with an ID number set passes, e.g. phone "" and
                    // certNo present goes on to load cards.
                    if (TextUtils.isEmpty(checkRequest.getPhone())
                            && TextUtils.isEmpty(checkRequest.getCertNo())) {
                        Toast.makeText(IPayPluginActivity.this,
                                "参数不全，身份证和电话号码为空...", Toast.LENGTH_SHORT).show();
                        // Dismissed here because only the proceeding branch hands the open dialog
                        // on to loadBankCards.
                        progressDialog.dismiss();
                        finish();
                    } else if (!TextUtils.isEmpty(checkRequest.getPhone())
                            && !ValidationUtil.isPhoneNumber(checkRequest.getPhone())) {
                        Toast.makeText(IPayPluginActivity.this,
                                "电话号码不正确...", Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                        finish();
                    } else {
                        // Name, ID number and phone are cached under fixed keys before the card
                        // query; each value is passed as the check result returned it, null
                        // included.
                        SpCache.getInstance(context).put(
                                "key_for_name",
                                checkRequest.getCertName());
                        SpCache.getInstance(context).put(
                                "key_for_certNo",
                                checkRequest.getCertNo());
                        SpCache.getInstance(context).put(
                                "key_for_phone",
                                checkRequest.getPhone());
                        // 刷新显示信息
                        showOrderInfo();
                        // 调取第二个查询可支付卡接口
                        loadBankCards(checkRequest.getCertName() == null ? "" : checkRequest.getCertName(),
                                checkRequest.getMerId() == null ? "" : checkRequest.getMerId(),
                                checkRequest.getCertNo() == null ? "" : checkRequest.getCertNo());
                    }
                } else {
                    // Clearing the field as well as dismissing keeps it consistent with the null
                    // checks that the other tasks make before showing or dismissing.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    Toast.makeText(IPayPluginActivity.this,
                            apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    // Logs the check failure under the SEATAG tag before the page closes.
                    Log.e("SEATAG", "IPayPluginActivity  checkBeforePayment()===" + apiResponse.getMessage());
                    finish();
                }
            }
        };
        checkTask.execute();
    }

    /**
     * 刷新页面订单信息
     */
    private void showOrderInfo() {
        // Concatenating an empty string turns a null item name into the text null instead of
        // throwing.
        orderInfoText.setText((checkRequest.getItemName()) + "");
        // The amount string is parsed as a double and divided by 100: "1250" becomes 12.5 and
        // shows as ¥ 12.5, and "100" shows as ¥ 1.0. A non-numeric string makes parseDouble throw
        // NumberFormatException.
        amountText.setText("¥ " + Double.parseDouble(checkRequest.getAmount()) / 100);
        // 标志此时可以使用对应的功能
        sendCodeLayout.setEnabled(true);
        sendCodeLayout.setClickable(true);
        bankCardLayout.setEnabled(true);
        bankCardLayout.setClickable(true);
        ensureButton.setEnabled(true);
        ensureButton.setClickable(true);
    }

    /**
     * 加载已绑银行卡
     */
    private void loadBankCards(final String name, final String merchantcode,
                               final String identitynum) {
        AsyncTask<Void, Void, ApiResponse> loadBankCardTask = new AsyncTask<Void, Void, ApiResponse>() {

            /**
             * 准备调用查询可支付卡接口
             */
            @Override
            protected void onPreExecute() {
                // Shows a dialog only if none is held, so after checkBeforePayment the open one is
                // reused; on a reload after a bind result, the field was cleared by the earlier
                // query and a new dialog is shown.
                if (progressDialog == null) {
                    progressDialog = ProgressDialog.show(IPayPluginActivity.this, "",
                            "请稍后，数据正在拼命加载中...");
                }
            }

            /**
             * 耗时操作后台调用查询可支付卡接口
             */
            @Override
            protected ApiResponse doInBackground(Void... params) {
                return new PayApiClient().queryBoundCards(name, merchantcode, identitynum);
            }

            /**
             * 调接口后，处理返回结果
             */
            @Override
            protected void onPostExecute(ApiResponse apiResponse) {
                // Dismisses and clears whatever dialog is held, including one opened by
                // checkBeforePayment.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                if (apiResponse.isSuccess()) {
                    // getData() is cast to ArrayList<BankCard> without a check; the first card
                    // becomes the default, e.g. three bound cards select index 0 and none selects
                    // null.
                    bankCards = (ArrayList<BankCard>) apiResponse.getData();
                    if (bankCards.size() > 0) {
                        selectedBankCard = bankCards.get(0);
                    } else {
                        selectedBankCard = null;
                    }
                } else {
                    // A failed query replaces the old list with an empty one, so the picker holds
                    // no cards from an earlier query.
                    bankCards = new ArrayList<BankCard>();
                    selectedBankCard = null;
                }
                // Redraws from selectedBankCard whether the query succeeded or not.
                refreshBankCardView();
            }
        };
        if (loadBankCardTask != null && loadBankCardTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadBankCardTask.cancel(true);
        }
        loadBankCardTask.execute();
    }

    /**
     * 设置选中银行卡信息
     *
     * @param bankCard 选中的银行卡
     */
    private void setSelectedBankCard(BankCard bankCard) {
        // Also accepts null, which hides the card block and shows the bind prompt.
        selectedBankCard = bankCard;
        // 及时刷新银行卡信息的显示
        refreshBankCardView();
    }

    /**
     * 根据是否有银行卡，决定页面是否显示该银行卡信息
     */
    private void refreshBankCardView() {
        // With a card, the description and icon come from BankCardDisplayUtil; without one, the
        // info block is hidden and the row shows the bind prompt with the b000 icon.
        if (selectedBankCard != null) {
            // 重新显示“发送验证码文本框”、“银行卡信息”以及“银行卡背景”
            bankCardInfoLayout.setVisibility(View.VISIBLE);
            defaultBankNameText.setText(BankCardDisplayUtil
                    .buildDisplayInfo(selectedBankCard).getDesc());
            defaultBankImage.setImageResource(BankCardDisplayUtil
                    .buildDisplayInfo(selectedBankCard).getIconID());
        } else {
            bankCardInfoLayout.setVisibility(View.GONE);
            defaultBankNameText.setText("绑定银行卡");
            defaultBankImage.setImageResource(R.drawable.b000);
        }
    }

    /**
     * 设置获取验证码操作
     */
    private class SendCodeClickListener implements OnClickListener {

        /**
         * A card with a blank phone is treated like no card, since the code is sent to the card's
         * own phone number and not to smsPhone.
         */
        @Override
        public void onClick(View v) {
            // 验证选择的银行卡是否已经绑定了手机号码，没有防止点击无效
            if (selectedBankCard == null
                    || ValidationUtil.isBlank(selectedBankCard.getPhone())) {
                Toast.makeText(IPayPluginActivity.this,
                        "请选择要支付的银行卡", Toast.LENGTH_SHORT).show();
                return;
            }
            // Disabled while the request runs, so a second tap sends no second SMS; a failure
            // re-enables it.
            sendCodeLayout.setEnabled(false);
            sendCodeLayout.setClickable(false);
            AsyncTask<Void, Void, ApiResponse> smsTask = new AsyncTask<Void, Void, ApiResponse>() {
                /**
                 * 调用获取短信接口
                 */
                @Override
                protected ApiResponse doInBackground(Void... params) {
                    // Reads selectedBankCard on the worker thread; the literal "2" is passed
                    // unchanged as the second argument.
                    return new PayApiClient().sendSmsCode(selectedBankCard.getPhone(), "2");
                }

                /**
                 * 调用接口完后，处理返回结果
                 */
                @Override
                protected void onPostExecute(ApiResponse apiResponse) {
                    if (!apiResponse.isSuccess()) {
                        // Setting the counter to 1 ends any countdown loop still running: its next
                        // decrement gives 0, which posts one close message and then fails the loop
                        // test.
                        countdown.set(1);

                        Toast.makeText(IPayPluginActivity.this,
                                apiResponse.getMessage(), Toast.LENGTH_SHORT)
                                .show();
                        resetSendCodeButton();
                    } else {
                        // 发送成功后，让确定按钮可用
                        ensureButton.setEnabled(true);
                        ensureButton.setClickable(true);
                        // The ensure button turns blue once a code has been sent.
                        ensureButton.setBackgroundResource(R.color.blue);// 置蓝色
                        // 标记验证码发送成功
                        codeSent = true;

                        // 布局控制
                        sendCodeLayout.setEnabled(false);
                        sendCodeLayout.setClickable(false);
                        // timerText carries the number in front of this caption, so the row reads
                        // as the seconds left.
                        codeDescText.setText("秒后重新获取");
                        // The background thread posts the remaining seconds once per second, 60
                        // down to 2. When the counter reaches 1 it asks the handler to re-enable
                        // the send button, so the button comes back one second before the count
                        // would reach zero. The loop ends then too, so no old loop still runs when
                        // the re-enabled button starts a new one.
                        new Thread() {
                            @Override
                            public void run() {
                                // Writes 60 when the thread starts; a set(1) from a failed SMS or
                                // a set(-1) from onDestroy that lands during the loop cuts it
                                // short.
                                countdown.set(60);
                                while (countdown.get() > 1) {
                                    Message m = new Message();
                                    m.what = contentWhat;
                                    Bundle bundle = new Bundle();
                                    bundle.putString("Content",
                                            countdown.get() + "");
                                    m.setData(bundle);
                                    // Posted through the static handler, so the text reaches the
                                    // most recently created activity.
                                    messageHandler.sendMessage(m);
                                    try {
                                        // An interrupt ends only the current sleep; the exception
                                        // is printed and the loop goes on to its decrement.
                                        sleep(1000L);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    // After onDestroy writes -1, decrementAndGet returns -2, which
                                    // also posts one close message before the loop test ends the
                                    // thread.
                                    if (countdown.decrementAndGet() <= 1) {// 置前一秒
                                        Message msg = new Message();
                                        msg.what = closeWhat;
                                        messageHandler.sendMessage(msg);
                                    }
                                }
                            }
                        }.start();
                    }
                    // Set after every reply, success or failure, so the first SMS gate in the
                    // ensure handler passes once any send has been attempted.
                    requestSent = true;
                }
            };
            if (smsTask != null && smsTask.getStatus() == AsyncTask.Status.RUNNING) {
                smsTask.cancel(true);
            }
            smsTask.execute();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Consumes every menu item; only home acts, going through onBackPressed so the cancel
        // callback is sent.
        return true;
    }

    @Override
    public void onBackPressed() {
        SoltadorIPay ipay = SoltadorIPay.getInstance();
        if (ipay != null) {
            CallBackModel model = new CallBackModel();
            // A cancel is reported with code 01, success false and a fixed description, through
            // the same onError path as a failed payment.
            model.setCode("01");
            model.setSuccess("false");
            model.setDesc("中途取消支付");
            String cbStr = new Gson().toJson(model);
            ipay.onError(cbStr);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // A running countdown thread sees -1 at its next decrement and stops within about one
        // second.
        countdown.set(-1); // 退出后将倒计时取消
        Message m = new Message(); // 通知Handler重置获取验证码按钮
        m.what = closeWhat;
        // Resets the send row at once, without waiting for the countdown thread's own close
        // message.
        messageHandler.sendMessage(m);
        super.onDestroy();
    }
}

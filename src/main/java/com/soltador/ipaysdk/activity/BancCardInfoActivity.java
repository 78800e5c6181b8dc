/*
 * Shows the card details looked up for the card number in the incoming "BCReq" request. It then
 * collects the holder name and either an ID number or a bank-reserved phone number, and forwards
 * the updated request to SendBindVerifyCodeActivity. onCreate reads the request and starts an
 * AsyncTask, which shows a dialog and queries the card bin off the UI thread. Back on the UI
 * thread, handleResult stores bankCardBin and binVerified and only then calls initViews, so the
 * views and listeners are wired only after the lookup returns. The Next handler requires
 * binVerified, validates the fields in order, and writes the input into bindRequest and SpCache
 * before finishing this page.
 */
package com.soltador.ipaysdk.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.soltador.ipaysdk.R;
import com.soltador.ipaysdk.api.PayApiClient;
import com.soltador.ipaysdk.model.ApiResponse;
import com.soltador.ipaysdk.model.BankCardBin;
import com.soltador.ipaysdk.model.BindCardRequest;
import com.soltador.ipaysdk.util.BankCardDisplayUtil;
import com.soltador.ipaysdk.util.DebugLog;
import com.soltador.ipaysdk.util.IdCardValidator;
import com.soltador.ipaysdk.util.SpCache;
import com.soltador.ipaysdk.util.ValidationUtil;

/**
 * 银行卡信息页
 */
public class BancCardInfoActivity extends Activity {

    /**
     * Activity context, used for the SpCache reads in initViews and the writes in the Next
     * handler.
     */
    private Context context;

    // 持卡人姓名
    private EditText ownerNameEdit;
    // 身份证 与 手机号
    private EditText idOrPhoneEdit;
    private TextView cardTypeView;
    private TextView cardNameView;
    private TextView bankNameView;
    /**
     * Its text doubles as the mode marker: the Next handler compares it with "身份证" or "手机号" to
     * pick which request field and cache key receive the input.
     */
    private TextView idOrPhoneLabel;

    /**
     * Checked by default in initViews; unchecking it disables Next.
     */
    private CheckBox protocolCheckBox;
    private TextView protocolView;
    private Button nextButton;

    // 验卡对象
    private BankCardBin bankCardBin;
    // 签约请求对象
    private BindCardRequest bindRequest;

    /**
     * Set only by handleResult, and true only when the card bin query succeeded; Next refuses to
     * continue while it is false.
     */
    private boolean binVerified = false;

    // 查卡任务及其进度框：页面销毁时取消任务、关闭进度框
    private AsyncTask<Void, Void, ApiResponse> task;
    /**
     * Created in onPreExecute and dismissed in handleResult or onDestroy.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initViews looks up views by id.
        setContentView(R.layout.ipay_activity_bank_card_info);
        this.context = this;
        // 设置 ActionBar 属性
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setDisplayShowHomeEnabled(false);

        // 获取传入的参数
        bindRequest = (BindCardRequest) getIntent().getSerializableExtra("BCReq");

        // 查询银行卡信息
        queryBankCard();
    }

    /**
     * Reads bankCardBin and bindRequest, so it must run after handleResult has stored the lookup
     * result; it is called once, from handleResult.
     */
    private void initViews() {
        ownerNameEdit = (EditText) findViewById(R.id.bank_card_info_et_woner_name);
        idOrPhoneEdit = (EditText) findViewById(R.id.bank_card_info_et_phone_or_id_value);
        cardTypeView = (TextView) findViewById(R.id.bank_card_info_tv_card_type);
        cardNameView = (TextView) findViewById(R.id.bank_card_info_tv_card_name);
        bankNameView = (TextView) findViewById(R.id.bank_card_info_tv_bank_name);
        nextButton = (Button) findViewById(R.id.bank_card_info_bt_next);
        idOrPhoneLabel = (TextView) findViewById(R.id.bank_card_info_tv_phone_or_id);
        protocolCheckBox = (CheckBox) findViewById(R.id.bank_card_info_cb_protocol);
        protocolView = (TextView) findViewById(R.id.bank_card_info_tv_protocol);

        // 验卡失败时卡信息为空
        cardTypeView.setText(BankCardDisplayUtil.getCardTypeName(
                bankCardBin == null ? "" : bankCardBin.getCardtype()));
        cardNameView.setText(bankCardBin == null ? "" : bankCardBin.getCardname());
        bankNameView.setText(bankCardBin == null ? "" : bankCardBin.getBankcardname());

        // 持卡人姓名
        if (!ValidationUtil.isBlank(bindRequest.getName())) {
            ownerNameEdit.setEnabled(false);
            ownerNameEdit.setText(bindRequest.getName());
        } else {
            ownerNameEdit.setText(SpCache.getInstance(context).getString(
                    "key_for_name", ""));
        }

        // 证件信息
        if (ValidationUtil.isBlank(bindRequest.getIdentitynum())) {
            idOrPhoneLabel.setText("身份证");
            idOrPhoneEdit.setHint("请输入身份证号");
            if (!ValidationUtil.isBlank(bindRequest.getIdentitynum())) {
                idOrPhoneEdit.setText(bindRequest.getIdentitynum());
            } else {
                idOrPhoneEdit.setText(SpCache.getInstance(context).getString(
                        "key_for_certNo", ""));
            }
        } else {
            idOrPhoneLabel.setText("手机号");
            idOrPhoneEdit.setHint("请输入银行预留手机号");
            // In phone mode the request's phone takes precedence over the cached one.
            if (!ValidationUtil.isBlank(bindRequest.getPhone())) {
                idOrPhoneEdit.setText(bindRequest.getPhone());
            } else {
                idOrPhoneEdit.setText(SpCache.getInstance(context).getString(
                        "key_for_phone", ""));
            }
        }

        // The listener is registered after this call, so it does not fire for this initial state;
        // the button keeps the look given by the layout until the box is toggled.
        protocolCheckBox.setChecked(true);
        protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // b is the new checked state and drives both enabled state and background colour.
                if (b) {
                    nextButton.setEnabled(true);
                    nextButton.setBackgroundColor(Color.parseColor("#3AAFE5"));
                } else {
                    nextButton.setEnabled(false);
                    nextButton.setBackgroundColor(Color.parseColor("#E7E7E7"));
                }

            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failed lookup blocks continuation even when every field is filled in
                // correctly.
                if (!binVerified) {
                    Toast.makeText(BancCardInfoActivity.this,
                            "您的银行卡信息不正确...", Toast.LENGTH_SHORT).show();
                } else {
                    // Checks stop at the first failure and show a toast: first the name, then an
                    // empty field, then the format.
                    if (ValidationUtil.isBlank(ownerNameEdit.getText().toString())) {
                        Toast.makeText(BancCardInfoActivity.this,
                                "请您输入持卡人姓名...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (ValidationUtil.isBlank(bindRequest.getIdentitynum())) {
                        if (TextUtils.isEmpty(idOrPhoneEdit.getText().toString())) {
                            Toast.makeText(BancCardInfoActivity.this,
                                    "请您输入身份证号...", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // validate returns an error message, so a non-blank result means invalid
                        // and is itself the toast text; a blank result passes.
                        if (!ValidationUtil.isBlank(IdCardValidator.validate(
                                idOrPhoneEdit.getText().toString()))) {
                            Toast.makeText(BancCardInfoActivity.this,
                                    IdCardValidator.validate(idOrPhoneEdit.getText().toString()),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        if (TextUtils.isEmpty(idOrPhoneEdit.getText().toString())) {
                            Toast.makeText(BancCardInfoActivity.this,
                                    "请您输入银行预留手机号...", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // In phone mode a non-empty value must also pass isPhoneNumber.
                        if (!ValidationUtil.isPhoneNumber(idOrPhoneEdit.getText().toString())) {
                            Toast.makeText(BancCardInfoActivity.this,
                                    "您输入手机号的手机号不正确...", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    // 保存用户输入的 持卡人姓名, 手机号, 身份证号
                    if (ownerNameEdit.isEnabled()) {
                        bindRequest.setName(ownerNameEdit.getText().toString());
                        SpCache.getInstance(context).put("key_for_name",
                                ownerNameEdit.getText().toString());
                    }

                    // The branch follows the label text set in initViews rather than re-reading
                    // the request.
                    if (idOrPhoneLabel.getText().toString().equals("身份证")) {
                        // The request gets the uppercased ID (a trailing lowercase x becomes X),
                        // while the cache keeps the text as typed.
                        bindRequest.setIdentitynum(idOrPhoneEdit.getText().toString().toUpperCase());
                        DebugLog.log("身份证为：" + bindRequest.getIdentitynum());
                        SpCache.getInstance(context).put("key_for_certNo",
                                idOrPhoneEdit.getText().toString());
                    } else if (idOrPhoneLabel.getText().toString().equals("手机号")) {
                        bindRequest.setPhone(idOrPhoneEdit.getText().toString());
                        SpCache.getInstance(context).put("key_for_phone",
                                idOrPhoneEdit.getText().toString());
                    }

                    // The updated request travels under the same "BCReq" key this page read it
                    // from.
                    Intent intent = new Intent(BancCardInfoActivity.this,
                            SendBindVerifyCodeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BCReq", bindRequest);
                    intent.putExtras(bundle);
                    startActivity(intent);

                    // Finishing removes this page, so going back from the next page skips it.
                    finish();
                }
            }
        });

        protocolView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BancCardInfoActivity.this,
                                BankCardProtocolActivity.class));
            }
        });
    }

    // 查询银行卡信息
    private void queryBankCard() {
        // The dialog is shown before the request and dismissed in handleResult (or in onDestroy,
        // which cancels the task). initViews runs on the UI thread in every case, success or
        // failure, unless the page was destroyed first.
        task = new AsyncTask<Void, Void, ApiResponse>() {

            @Override
            protected void onPreExecute() {
                progressDialog = ProgressDialog.show(BancCardInfoActivity.this,
                        "", "请稍后，数据正在拼命加载中...");
            }

            @Override
            protected ApiResponse doInBackground(Void... voids) {
                // The only network call; it runs on the background thread and its result is
                // delivered to onPostExecute.
                return queryInBackground(voids);
            }

            @Override
            protected void onPostExecute(ApiResponse apiResponse) {
                handleResult(apiResponse);
            }

            protected ApiResponse queryInBackground(Void... params) {
                // Uses the card number that BindBankCardActivity stored in the request.
                return new PayApiClient().queryCardBin(bindRequest.getCardno());
            }

            protected void handleResult(ApiResponse result) {
                // The dialog is dismissed before either outcome is handled.
                progressDialog.dismiss();
                // On success the response data is cast to BankCardBin; on failure the bin is
                // cleared and the server message is toasted.
                if (result.isSuccess()) {
                    bankCardBin = (BankCardBin) result.getData();
                    binVerified = true;
                } else {
                    bankCardBin = null;
                    binVerified = false;
                    Toast.makeText(BancCardInfoActivity.this, result.getMessage(),
                            Toast.LENGTH_SHORT).show();
                }
                // Runs on both paths, so a failed lookup still shows an editable page with empty
                // card fields, and Next then rejects it.
                initViews();
            }
        };
        if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
            task.cancel(true);
        }
        task.execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow behaves like back; true is returned for every item, consuming it.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // A lookup still running no longer reaches this page, and its dialog closes with it.
        task.cancel(true);
        progressDialog.dismiss();
        // The framework requires super.onDestroy after the cleanup above.
        super.onDestroy();
    }
}

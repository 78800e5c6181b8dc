/*
 * First step of binding a card: shows one identity value already known for the user and collects
 * the bank card number. The "IW" extra and the request decide what is shown: a masked phone, a
 * masked ID number, or the name. A text watcher sets cardNoValid once the number is longer than 8
 * characters and recolours Next. Next then fills empty request fields from SpCache and forwards
 * the request to BancCardInfoActivity under "BCReq", finishing this page.
 */
package com.soltador.ipaysdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.soltador.ipaysdk.R;
import com.soltador.ipaysdk.model.BindCardRequest;
import com.soltador.ipaysdk.util.SpCache;
import com.soltador.ipaysdk.util.ValidationUtil;

/**
 * 绑定银行卡
 */
public class BindBankCardActivity extends Activity {

    private Context context;

    private TextView nameLabel;
    private TextView valueLabel;
    private EditText cardNoEdit;
    private Button nextButton;

    /**
     * Received under "BCReq" and dereferenced without a null check, so it must always be supplied.
     */
    private BindCardRequest bindRequest;

    // 是否展示手机号或身份证（否则展示姓名）
    private boolean identifyMode;

    // 卡号长度是否有效
    private boolean cardNoValid = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ipay_activity_bind_bank_card);
        context = this;

        // 设置 ActionBar 属性
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setDisplayShowHomeEnabled(false);

        // A missing "IW" extra defaults to name mode.
        identifyMode = getIntent().getBooleanExtra("IW", false);
        bindRequest = (BindCardRequest) getIntent().getSerializableExtra("BCReq");

        nameLabel = (TextView) findViewById(R.id.bind_bank_card_tv_name_identify);
        valueLabel = (TextView) findViewById(R.id.bind_bank_card_tv_value_identify);
        cardNoEdit = (EditText) findViewById(R.id.bind_bank_card_et_card_no);
        nextButton = (Button) findViewById(R.id.bind_bank_card_bt_next);

        // In identify mode the phone is preferred; the ID number is shown only when the phone is
        // blank, masked with the card-number helper.
        if (identifyMode) {
            if (!ValidationUtil.isBlank(bindRequest.getPhone())) {
                nameLabel.setText("手机号");
                valueLabel.setText(ValidationUtil.maskPhoneNumber(bindRequest.getPhone()));
            } else {
                nameLabel.setText("身份证");
                valueLabel.setText(ValidationUtil.maskBankCardNumber(bindRequest.getIdentitynum()));
            }
        } else {
            nameLabel.setText("姓名");
            valueLabel.setText(bindRequest.getName());
        }

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field is reported first, then a number the watcher judged too short.
                if (TextUtils.isEmpty(cardNoEdit.getText().toString())) {
                    Toast.makeText(BindBankCardActivity.this,
                            "请您输入的银行卡号...", Toast.LENGTH_SHORT).show();
                } else if (!cardNoValid) {
                    Toast.makeText(BindBankCardActivity.this,
                            "您输入的银行卡号不正确...", Toast.LENGTH_SHORT).show();
                } else {
                    // 保存数据
                    bindRequest.setCardno(cardNoEdit.getText().toString());

                    // Blank fields are filled from values BancCardInfoActivity cached on earlier
                    // runs. A cached ID number therefore makes that page ask for the phone instead
                    // of the ID, since it chooses its mode by whether the identity number is
                    // blank.
                    if(TextUtils.isEmpty(bindRequest.getPhone())) {
                        bindRequest.setPhone(SpCache.getInstance(context).getString("key_for_phone", ""));
                    }

                    if(TextUtils.isEmpty(bindRequest.getIdentitynum())) {
                        bindRequest.setIdentitynum(SpCache.getInstance(context).getString("key_for_certNo", ""));
                    }

                    if(TextUtils.isEmpty(bindRequest.getName())) {
                        bindRequest.setName(SpCache.getInstance(context).getString("key_for_name", ""));
                    }

                    Intent intent = new Intent(BindBankCardActivity.this,
                            BancCardInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("BCReq", bindRequest);
                    intent.putExtras(bundle);
                    // This page finishes after starting the next one, so back from the info page
                    // does not return here.
                    startActivity(intent);
                    // 结束本页
                    finish();
                }
            }
        });

        cardNoEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // The threshold is 9 or more characters. For example, 8 digits gives false and
                // grey, and a 9th digit gives true and blue. The button is only recoloured, never
                // disabled, so the click handler relies on the flag.
                if (cardNoEdit.getText().toString().length() > 8) {
                    cardNoValid = true;
                    nextButton.setBackgroundColor(Color.parseColor("#3AAFE5"));
                } else {
                    cardNoValid = false;
                    nextButton.setBackgroundColor(Color.parseColor("#E7E7E7"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow behaves like back; true is returned for every item.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}

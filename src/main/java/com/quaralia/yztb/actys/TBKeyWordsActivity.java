/*
 * Edits up to five keywords of a subscription. The keyword string of the TBSubscribeModel passed
 * in the "model" extra is split on semicolons into five fields. On save, the accepted fields are
 * joined back and the model is returned to the caller with RESULT_OK.
 */
package com.quaralia.yztb.actys;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quaralia.frame.R;
import com.quaralia.frame.core.utils.ToastUtil;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.yztb.actions.TBCommonAction;
import com.quaralia.yztb.models.TBSubscribeModel;

public class TBKeyWordsActivity extends MOABaseActivity {
    @InjectView(R.id.tb_keyword_et1)
    EditText keywordEt1;
    @InjectView(R.id.tb_keyword_et2)
    EditText keywordEt2;
    @InjectView(R.id.tb_keyword_et3)
    EditText keywordEt3;
    @InjectView(R.id.tb_keyword_et4)
    EditText keywordEt4;
    @InjectView(R.id.tb_keyword_et5)
    EditText keywordEt5;
    /**
     * Received from the launching intent, edited in place and sent back in the result intent.
     */
    private TBSubscribeModel model;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_tbkey_words);
        getNbBar().setNBTitle("关键字");
        model = (TBSubscribeModel)getIntent().getSerializableExtra("model");
        // String.split drops trailing empty pieces, so "a;b;" gives two entries and fills only the
        // first two fields; pieces after the fifth have no case and are ignored.
        String[] keys = model.KeyWord.split(";");
        for (int i = 0;i<keys.length;i++){
            switch (i){
                case 0:
                    keywordEt1.setText(keys[i]);
                    break;
                case 1:
                    keywordEt2.setText(keys[i]);
                    break;
                case 2:
                    keywordEt3.setText(keys[i]);
                    break;
                case 3:
                    keywordEt4.setText(keys[i]);
                    break;
                case 4:
                    keywordEt5.setText(keys[i]);
                    break;
            }
        }
    }

    @OnClick(R.id.tb_keyword_btn)
    public void onClick() {
        // Saving proceeds if TBCommonAction.checkEmpty returns true for at least one field;
        // otherwise a toast is shown and the screen stays open.
        if ((TBCommonAction.checkEmpty(keywordEt1.getText().toString()))
                || (TBCommonAction.checkEmpty(keywordEt2.getText().toString()))
                || (TBCommonAction.checkEmpty(keywordEt3.getText().toString()))
                || (TBCommonAction.checkEmpty(keywordEt4.getText().toString()))
                || (TBCommonAction.checkEmpty(keywordEt5.getText().toString()))) {
            // Fields accepted by checkEmpty are appended in order, each followed by a semicolon.
            // For example, "a" in field 1 and "c" in field 3 give "a;c;", which reopens as "a" and
            // "c" in the first two fields.
            String keyword = "";
            if (TBCommonAction.checkEmpty(keywordEt1.getText().toString())) {
                keyword += (keywordEt1.getText().toString() + ";");
            }
            if (TBCommonAction.checkEmpty(keywordEt2.getText().toString())) {
                keyword += (keywordEt2.getText().toString() + ";");
            }
            if (TBCommonAction.checkEmpty(keywordEt3.getText().toString())) {
                keyword += (keywordEt3.getText().toString() + ";");
            }
            if (TBCommonAction.checkEmpty(keywordEt4.getText().toString())) {
                keyword += (keywordEt4.getText().toString() + ";");
            }
            if (TBCommonAction.checkEmpty(keywordEt5.getText().toString())) {
                keyword += (keywordEt5.getText().toString() + ";");
            }
            model.KeyWord = keyword;
            // The launching intent is reused as the result, so the edited model travels back under
            // the same "model" key.
            Intent intent = getIntent();
            intent.putExtra("model",model);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            ToastUtil.toastShort(this, "关键字不能为空");
        }

    }
}

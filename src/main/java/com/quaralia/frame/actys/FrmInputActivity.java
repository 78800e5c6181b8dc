/*
 * Feedback screen: shows a send text button and title on the navigation bar and a text box.
 * Tapping send posts non-empty text through FrmFeedbackRequestor and closes the screen on success.
 */
package com.quaralia.frame.actys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.InjectView;

import com.quaralia.frame.R;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.frame.task.FrmFeedbackRequestor;
import com.quaralia.mobileoa.actys.MOABaseActivity;

/**
 * 用户反馈
 */
public class FrmInputActivity extends MOABaseActivity{
    @InjectView(R.id.inputItem)
    EditText inputItem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getNbBar().nbRightText.setVisibility(View.VISIBLE);
        getNbBar().nbRightText.setText("发送");
        getNbBar().setNBTitle("提提意见");
        setLayout(R.layout.frm_input);
        inputItem.setHint("请输入您的宝贵意见");
    }


    @Override
    public void onNBRight() {
        super.onNBRight();
        // Empty text only shows a toast; no request is made.
        if(TextUtils.isEmpty(inputItem.getText())){
            EpointToast.showShort(getContext(),"意见为空");
        }else {
            FrmFeedbackRequestor cr = new FrmFeedbackRequestor();
         cr.content = inputItem.getText().toString();
            // The result is cast to Boolean; only true shows the thanks toast and closes the
            // screen, while false leaves it open with no message.
            cr.refreshHandler = new BaseRequestor.RefreshHandler() {
                @Override
                public void refresh(Object data) {
                    boolean b = (Boolean)data;
                    if(b){
                        EpointToast.showShort(FrmInputActivity.this.getContext(),"感谢您的反馈");
                        FrmInputActivity.this.finish();
                    }
                }
            };
            // The request runs on start, and its outcome reaches the screen only through
            // refreshHandler.
            cr.start();
        }
    }
}

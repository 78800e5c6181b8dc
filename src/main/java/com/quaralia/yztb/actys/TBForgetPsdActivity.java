/*
 * Lets a user reset a forgotten password by confirming a verification code sent to their phone.
 * Tapping the code view checks the phone number and requests a code. On success it stores the
 * returned code and the send time, then starts a one-second countdown that runs through handler
 * and runnable. The reset button checks every input locally, including the stored code and its
 * five-minute age. Only then does it send the phone number and a transformed password. A third
 * view offers to dial the customer-service number. onDestroy removes any pending countdown tick.
 */
package com.quaralia.yztb.actys;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quaralia.frame.R;
import com.quaralia.frame.core.io.Service;
import com.quaralia.frame.core.security.MDUtil;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.frame.core.utils.DialogUtil;
import com.quaralia.frame.core.utils.ToastUtil;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.yztb.actions.TBCommonAction;
import com.quaralia.yztb.tasks.Task_TB_GetForgetPassWord;
import com.quaralia.yztb.tasks.Task_TB_GetIdentifyingCode;
import com.google.gson.JsonObject;

/**
 * 忘记密码
 */
public class TBForgetPsdActivity extends MOABaseActivity {

    @InjectView(R.id.tb_forgot_mobile)
    EditText forgotMobile;
    @InjectView(R.id.tb_forgot_code)
    EditText forgotCode;
    @InjectView(R.id.tb_forgot_code_time)
    TextView codeTime;
    @InjectView(R.id.tb_forgot_psd)
    EditText forgotPsd;
    @InjectView(R.id.tb_forgot_confirm_psd)
    EditText confirmPsd;

    /**
     * Tick interval in milliseconds for the countdown runnable.
     */
    private int TIME = 1000;
    /**
     * The value 60 means idle; any other value means the countdown is running, and onClick then
     * ignores further code requests.
     */
    private int countDown = 60;
    private Handler handler = new Handler();

    /**
     * Set only when a code request succeeds; while it is still 0 the expiry check in resetBtnClick
     * always reports the code as expired.
     */
    private long currentTime;
    /**
     * The code returned by the server, compared locally in resetBtnClick with what the user typed.
     */
    private String currentCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_tbforget_psd);
        getNbBar().setNBTitle("忘记密码");
    }

    @OnClick({R.id.tb_forgot_code_time, R.id.tb_forgot_reset_btn,
            R.id.tb_forgot_phone})
    public void onClick(View v) {
        switch (v.getId()) {
            // 获取验证码
            case R.id.tb_forgot_code_time:
                // The empty check comes first so a blank field gets its own message instead of the
                // format error.
                if (forgotMobile.getText().toString().isEmpty()) {
                    ToastUtil.toastShort(this, "请填写手机号码");
                    break;
                }
                if (!TBCommonAction.IsMobilePhone(forgotMobile.getText()
                        .toString())) {
                    ToastUtil.toastShort(this, "手机号不正确");
                    break;
                }
                // 倒计时完成之后才可点击
                if (countDown == 60) {
                    showLoading();
                    Task_TB_GetIdentifyingCode task = new Task_TB_GetIdentifyingCode();
                    task.MobilePhone = forgotMobile.getText().toString();
                    task.Type = "2";
                    task.refreshHandler = new BaseRequestor.RefreshHandler() {
                        @Override
                        public void refresh(Object arg) {
                            hideLoading();
                            // Countdown, timestamp and stored code change only when
                            // MOACommonAction.checkReturn accepts the response; hideLoading runs
                            // either way.
                            if(MOACommonAction.checkReturn(arg, true, TBForgetPsdActivity.this)) {
                                // Recording the time here starts the five-minute validity window;
                                // the first countdown tick runs TIME ms later.
                                currentTime = System.currentTimeMillis();
                                handler.postDelayed(runnable, TIME);
                                ToastUtil.toastShort(TBForgetPsdActivity.this, "验证码已发送，5分钟内有效");
                                // The code is read from the UserArea object of the response, under
                                // IdentifyingCode.
                                JsonObject UserArea = ((JsonObject) arg)
                                        .getAsJsonObject("UserArea");
                                currentCode = UserArea.get("IdentifyingCode")
                                        .getAsString();
                            }
                        }
                    };
                    task.start();
                }
                break;
            // 重置
            case R.id.tb_forgot_reset_btn:
                resetBtnClick();
                break;
            // 拨打客服电话
            case R.id.tb_forgot_phone:
                // The phone number is asked for by confirmation dialog; the negative listener is
                // empty, so that button just closes the dialog.
                DialogUtil.showDialog(getActivity(), "提示",
                        "是否要拨打客服电话" + getString(R.string.TB_kefu_phone), true,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callPhoneNo(getString(R.string.TB_kefu_phone));
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * 拨打电话
     */
    private void callPhoneNo(String phoneNo) {
        // Null and empty numbers are skipped, so Service.Call only receives a non-empty string.
        if (null == phoneNo) {
            return;
        }
        if (!"".equals(phoneNo)) {
            Service.Call(getActivity(), phoneNo);
        }
    }

    /**
     * The checks run in order, and the first failure shows its toast and stops; the request goes
     * out only when all pass.
     */
    private void resetBtnClick() {
        if (forgotMobile.getText().toString().isEmpty()) {
            ToastUtil.toastShort(this, "请填写手机号码");
        } else if (!TBCommonAction.IsMobilePhone(forgotMobile.getText()
                .toString())) {
            ToastUtil.toastShort(this, "手机号不正确");
        } else if (forgotPsd.getText().toString().isEmpty()) {
            ToastUtil.toastShort(this, "新密码不能为空");
        } else if (forgotPsd.getText().toString().length() < 6) {
            ToastUtil.toastShort(this, "新密码不能少于6位");
        } else if (confirmPsd.getText().toString().isEmpty()) {
            ToastUtil.toastShort(this, "确认新密码不能为空");
        } else if (!forgotPsd.getText().toString()
                .equals(confirmPsd.getText().toString())) {
            ToastUtil.toastShort(this, "两次密码不一致");
        } else if (forgotCode.getText().toString().isEmpty()) {
            ToastUtil.toastShort(this, "验证码不能为空");
        } else if ((System.currentTimeMillis() - currentTime) > (5 * 60 * 1000)) {
            ToastUtil.toastShort(this, "验证码已经失效，请重新获取");
        } else if (!currentCode.equals(forgotCode.getText().toString())) {
            ToastUtil.toastShort(this, "验证码错误");
        } else {
            showLoading();
            Task_TB_GetForgetPassWord task = new Task_TB_GetForgetPassWord();
            task.MobilePhone = forgotMobile.getText().toString();
            // Only the phone number and the password, passed through MDUtil.authPassword, go to
            // the server; the code was already checked locally.
            task.Password = MDUtil.authPassword(forgotPsd.getText().toString());
            task.refreshHandler = new BaseRequestor.RefreshHandler() {
                @Override
                public void refresh(Object arg) {
                    hideLoading();
                    if(MOACommonAction.checkReturn(arg, true, TBForgetPsdActivity.this)) {
                        ToastUtil.toastShort(TBForgetPsdActivity.this, "重设成功");
                        // The screen closes only after a successful reset; on failure it stays
                        // open with the inputs intact.
                        finish();
                    }
                }
            };
            task.start();
        }
    }

    /**
     * Each run reschedules itself until countDown reaches 0, then restores the idle state so a new
     * code can be requested.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // handler自带方法实现定时器
            try {
                if (countDown != 0) {
                    handler.postDelayed(this, TIME);
                    // The post-decrement shows the old value, so the label reads 60s, 59s, … 1s.
                    // On the next run countDown is 0, which resets it to 60 and restores the
                    // label, about 61 seconds after the code was sent.
                    codeTime.setText(Integer.toString(countDown--) + "s");
                } else {
                    countDown = 60;
                    codeTime.setText("获取验证码");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending runnable stops ticks from updating codeTime after the activity is
        // destroyed.
        handler.removeCallbacks(runnable);
    }
}

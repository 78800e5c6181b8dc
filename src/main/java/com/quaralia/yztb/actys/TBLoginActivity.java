/*
 * Login screen: checks the account and password input, then sends them with the app version in a
 * login task. On an accepted reply it either shows the trial-expired dialog or stores the login
 * state and moves on to the main screen. The same dialog appears at start when the screen is
 * opened with the "from" extra set to "main". On creation it also opens the intro pages on the
 * app's first launch, and its register and forgot-password links open their own screens.
 */
package com.quaralia.yztb.actys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quaralia.frame.R;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.security.MDUtil;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.frame.core.utils.ToastUtil;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.action.MOAIntroAction;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.webloader.BaseWebLoader;
import com.quaralia.yztb.actions.TBLoginAction;
import com.quaralia.yztb.tasks.Task_TB_UserLogin;

/**
 * 登陆
 */
public class TBLoginActivity extends MOABaseActivity {
    @InjectView(R.id.tb_login_name)
    EditText loginName;
    @InjectView(R.id.tb_login_password)
    EditText loginPassword;
    @InjectView(R.id.tb_login_regist_tv)
    TextView registTv;
    @InjectView(R.id.tb_login_forget_tv)
    TextView forgetTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_tblogin);
        getNbBar().hide();
        loadIntroPage();
        initView();
    }

    private void initView() {
        registTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        registTv.getPaint().setAntiAlias(true);//抗锯齿
        forgetTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        forgetTv.getPaint().setAntiAlias(true);//抗锯齿
        String from = getIntent().getStringExtra("from");
        // The null check comes first, so a launch without the "from" extra skips the dialog.
        if (from!=null&&from.equals("main")){
            alertTip();
        }
    }

    /**
     * 前页设置
     */
    public void loadIntroPage() {
        if (MOAIntroAction.isFirstOpenApp()) {
            MOAIntroAction.openIntroPage(this.getActivity());
            // Marking follows the open, so the intro is recorded as shown once it has been
            // started.
            MOAIntroAction.setOpend();
        }
    }

    @OnClick({R.id.msb_login_btn, R.id.tb_login_regist_tv, R.id.tb_login_forget_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.msb_login_btn://登录
                loginClick();
                break;
            case R.id.tb_login_regist_tv://注册
                startActivity(new Intent(this, TBRegistActivity.class));
                break;
            case R.id.tb_login_forget_tv://忘记密码
                startActivity(new Intent(this, TBForgetPsdActivity.class));
                break;
        }
    }

    /**
     * 登录按钮事件
     */
    private void loginClick() {
        // Checks run in order and stop at the first failure: empty name, empty password, then a
        // password under six characters; for example, "abc12" (5 characters) is refused.
        if (loginName.getText().toString().isEmpty()) {//判断是否输入
            ToastUtil.toastShort(this, "请输入登录账号");
        } else if (loginPassword.getText().toString().isEmpty()) {
            ToastUtil.toastShort(this, "请输入密码");
        } else if (loginPassword.getText().toString().length() < 6) {
            ToastUtil.toastShort(this, "密码不能少于六位");
        } else {
            showLoading();
            Task_TB_UserLogin task = new Task_TB_UserLogin();
            task.LoginID = loginName.getText().toString();
            // The password is passed through MDUtil.authPassword before sending; the same call is
            // applied again when it is stored below.
            task.Password = MDUtil.authPassword(loginPassword.getText().toString());
            task.SoftVersion = getAppVersionName();
            task.refreshHandler = new BaseRequestor.RefreshHandler() {
                @Override
                public void refresh(Object result) {
                    // The loading overlay closes whether or not the reply is accepted.
                    hideLoading();
                    if (MOACommonAction.checkReturn(result, true, TBLoginActivity.this)) {
                        TBLoginAction.setLoginInfo(result);
                        // TB_KEY_CanLogin is read after setLoginInfo handles the reply. A value of
                        // "0" shows the trial-expired dialog and leaves the user on this screen
                        // without saving the login state.
                        if (FrmDBService.getConfigValue("TB_KEY_CanLogin").equals("0")) {
                            alertTip();
                        } else {
                            // The splash screen checks for TB_KEY_ISLogin "1" to open the main
                            // screen directly on the next launch.
                            FrmDBService.setConfigValue("TB_KEY_ISLogin", "1");
                            FrmDBService.setConfigValue("TB_KEY_LoginID", loginName.getText().toString());
                            FrmDBService.setConfigValue("TB_KEY_Password", MDUtil.authPassword(loginPassword.getText().toString()));
                            Intent intent = new Intent(TBLoginActivity.this, TBMainActivity.class);
                            startActivity(intent);
                            // Finishing keeps the login screen out of the back stack.
                            finish();
                        }
                    }
                }
            };
            task.start();
        }
    }

    /**
     * 获得app VersionName
     */
    private String getAppVersionName() {
        // Returns an empty string when the lookup throws or the package has no version name; the
        // exception is only logged.
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = this.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    private void alertTip() {
        // The positive button opens a fixed upgrade-information page in the web loader; the
        // negative button only closes the dialog.
        AlertDialog ad = new AlertDialog.Builder(this).setTitle("提示").setMessage("尊敬的用户，免费会员APP试用期已到，如需继续使用，请升级为基本会员。").setPositiveButton("如何升级", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), BaseWebLoader.class);
                intent.putExtra("PAGE_TITLE", "如何升级");
                intent.putExtra("PAGE_URL", "http://www.member-portal.example/infodetail/?infoid=64e79d4c-63c7-43bf-a33f-e85dbdf75700&categoryNum=021001004");
                startActivity(intent);
            }
        }).setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create();
        ad.show();

    }
}

/*
 * Hosts the five-tab home screen. On creation it reads the stored login JSON, derives two tab
 * permission flags from its module list and shows the first tab. It then uploads error logs, runs
 * the update check and, when a login flag is stored, logs in again in the background. A tab tap
 * sets index, restores the icons in resetTabView and swaps the visible fragment in setItem.
 * setItem adds each fragment once under its class name and afterwards only shows or hides it.
 * loginModel is shared by all of these and is handed to each fragment as its "data" argument when
 * the fragment is first added.
 */
package com.quaralia.yztb.actys;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quaralia.frame.R;
import com.quaralia.frame.action.FrmExceptionAction;
import com.quaralia.frame.action.FrmUpdateAction;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.frame.core.utils.ToastUtil;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.webloader.BaseWebLoader;
import com.quaralia.yztb.actions.TBCommonAction;
import com.quaralia.yztb.actions.TBLoginAction;
import com.quaralia.yztb.frgs.TBBusinessFragment2;
import com.quaralia.yztb.frgs.TBMainFragment;
import com.quaralia.yztb.frgs.TBNoticeFragment;
import com.quaralia.yztb.frgs.TBOwnFragment;
import com.quaralia.yztb.frgs.TBSubscribeFragment;
import com.quaralia.yztb.models.TBLoginModel;
import com.quaralia.yztb.models.TBModuleModel;
import com.quaralia.yztb.tasks.Task_TB_UserLogin;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * TBMainActivity
 */
public class TBMainActivity extends MOABaseActivity {

    @InjectView(R.id.tb_main_main_iv)
    ImageView mainIv;
    @InjectView(R.id.tb_main_main_tv)
    TextView mainTv;
    @InjectView(R.id.tb_main_jy_iv)
    ImageView jyIv;
    @InjectView(R.id.tb_main_jy_tv)
    TextView jyTv;
    @InjectView(R.id.tb_main_dy_iv)
    ImageView dyIv;
    @InjectView(R.id.tb_main_dy_tv)
    TextView dyTv;
    @InjectView(R.id.tb_main_wd_iv)
    ImageView wdIv;
    @InjectView(R.id.tb_main_wd_tv)
    TextView wdTv;
    @InjectView(R.id.tb_main_fx_iv)
    ImageView fxIv;
    @InjectView(R.id.tb_main_fx_tv)
    TextView fxTv;
    /**
     * Indexed by tab: 0 home, 1 the 'jy' tab, 2 the 'fx' tab, 3 the 'dy' tab and 4 the 'wd' tab.
     * onClick and resetTabView use the same numbers, so reordering the array means changing both.
     */
    private Fragment[] fragments;
    /**
     * Position of the visible tab in fragments. It must stay in 0..4, because setItem indexes the
     * array with it.
     */
    private int index = 0;
    /**
     * Time in ms of the last back press that showed the exit hint. Starting at 0 makes the first
     * press always show the hint.
     */
    private long exitTime = 0;
    /**
     * Both flags are set from the module list in initView and stay false, the default, when no
     * matching module exists. While false, onClick refuses tab 1 or tab 3 respectively.
     */
    private boolean isHaveRoot;//交易
    private boolean isHaveDyRoot;//订阅

    private TBLoginModel loginModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView reaches the tab views through resetTabView, so the layout is set before it
        // runs.
        setLayout(R.layout.activity_tbmain);
        getNbBar().hide();
        initView();
        FrmExceptionAction.uploadErrorLog();
        FrmUpdateAction.updateActionDeal(TBMainActivity.this, null);
        // The background login runs only when the stored flag is exactly "1". By then initView has
        // already shown tab 0 from the stored login data.
        if (FrmDBService.getConfigValue("TB_KEY_ISLogin").equals("1")) {
            checkLogin();
        }
    }

    /**
     * 判断登录信息
     */
    private void checkLogin() {
        // Logs in again with the stored credentials (the password as the digest the login sent).
        // The server reply replaces loginModel and may send the user back to the login screen.
        Task_TB_UserLogin task = new Task_TB_UserLogin();
        task.LoginID = FrmDBService.getConfigValue("TB_KEY_LoginID");
        task.Password = FrmDBService.getConfigValue("TB_KEY_Password");
        task.SoftVersion = getAppVersionName();
        // The handler runs when the request completes, and every branch hides the loading
        // indicator first.
        task.refreshHandler = new BaseRequestor.RefreshHandler() {

            @Override
            public void refresh(Object obj) {
                hideLoading();
                // A failed reply logs the user out and replaces this screen with the login screen.
                if (!MOACommonAction.checkReturn(obj, true, TBMainActivity.this)) {
                    TBCommonAction.quitAcount();
                    startActivity(new Intent(TBMainActivity.this, TBLoginActivity.class));
                    finish();
                } else {
                    // loginModel is replaced here, but isHaveRoot and isHaveDyRoot keep their
                    // values from initView. Fragments already added also keep the model they got
                    // as arguments.
                    loginModel = TBLoginAction.setLoginInfo(obj);
                    // Checked after the reply is applied. A value of "0" ends the session, and the
                    // "from" extra tells the login screen it was opened from here.
                    if (FrmDBService.getConfigValue("TB_KEY_CanLogin").equals("0")) {
                        TBCommonAction.quitAcount();
                        Intent intent = new Intent(TBMainActivity.this,
                                TBLoginActivity.class);
                        intent.putExtra("from", "main");
                        startActivity(intent);
                        finish();
                    } else {
                        // ShenFenType "2" and "3" each get a notice whose positive button opens a
                        // binding-help web page. Only "2" includes loginModel.RemainDays in its
                        // text, and any other type gets no dialog.
                        if (loginModel.ShenFenType.equals("2")) {
                            AlertDialog ad = new AlertDialog.Builder(TBMainActivity.this)
                                    .setTitle("提示")
                                    .setMessage("尊敬的精彩纵横APP试用期会员用户，你的会员试用期限还剩" + loginModel.RemainDays + "天,完成企业绑定后可成为正式APP会员。")
                                    .setPositiveButton("如何绑定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent();
                                            intent.setClass(getActivity(), BaseWebLoader.class);
                                            intent.putExtra("PAGE_TITLE", "如何绑定");
                                            intent.putExtra("PAGE_URL", "http://203.0.113.10/TBService/html/Vip.html");
                                            startActivity(intent);
                                        }
                                    })
                                    .setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
                                        // Nothing to do here, because an AlertDialog button
                                        // dismisses the dialog on its own.
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }

                                    }).create();
                            ad.show();
                        } else if (loginModel.ShenFenType.equals("3")) {
                            AlertDialog ad = new AlertDialog.Builder(TBMainActivity.this)
                                    .setTitle("提示")
                                    .setMessage("尊敬的精彩纵横APP游客用户，你好,完成企业绑定后可成为正式APP会员，享受更多精彩功能。")
                                    .setPositiveButton("如何绑定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent();
                                            intent.setClass(getActivity(), BaseWebLoader.class);
                                            intent.putExtra("PAGE_TITLE", "如何绑定");
                                            intent.putExtra("PAGE_URL", "http://203.0.113.10/TBService/html/Vip.html");
                                            startActivity(intent);
                                        }
                                    })
                                    .setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }

                                    }).create();
                            ad.show();
                        }

                    }
                }
            }
        };
        task.start();
    }

    private void initView() {
        // New instances are made on each call. The order here must match the numbers in onClick
        // and resetTabView, and each class may appear only once because setItem tags by class
        // name.
        fragments = new Fragment[]{new TBMainFragment(), new TBBusinessFragment2(), new TBNoticeFragment(), new TBSubscribeFragment(), new TBOwnFragment()};
        // No stored login info means no session, so the user is logged out and sent to the login
        // screen and no tab is shown.
        if (FrmDBService.getConfigValue("TB_KEY_LoginInfo").isEmpty()) {
            TBCommonAction.quitAcount();
            startActivity(new Intent(TBMainActivity.this, TBLoginActivity.class));
            finish();
        } else {
            JsonParser parser = new JsonParser();
            JsonElement element = parser.parse(FrmDBService.getConfigValue("TB_KEY_LoginInfo"));
            loginModel = TBLoginAction.setLoginInfo(element);
            // Only the two module names compared below set flags. If a name appears twice the
            // later entry wins, and a missing name leaves its flag false.
            for (TBModuleModel moduleModel : loginModel.Modules) {

                if (moduleModel.ModuleName.equals("我的交易")) {
                    if (moduleModel.ModulePermissions.equals("1")) {
                        isHaveRoot = true;
                    } else {
                        isHaveRoot = false;
                    }
                }
                if (moduleModel.ModuleName.equals("我的订阅")) {
                    if (moduleModel.ModulePermissions.equals("1")) {
                        isHaveDyRoot = true;
                    } else {
                        isHaveDyRoot = false;
                    }
                }

            }
            // index is still 0 here, so the first tab is highlighted and shown.
            resetTabView();
        }


    }

    /**
     * setItem
     */
    private void setItem() {
        // Shows fragments[index] and hides every other tab fragment already in the manager, all in
        // one transaction.
        FragmentTransaction transaction = this.getFragmentManager()
                .beginTransaction();

        Fragment tabFragment = fragments[index];
        // A tag hit means this tab was added on an earlier visit and only needs to be shown.
        Fragment fragment = this.getFragmentManager().findFragmentByTag(
                tabFragment.getClass().getName());
        if (fragment == null) {
            // Arguments are set only on the first add, so a fragment keeps the loginModel from
            // that moment.
            Bundle b = new Bundle();
            b.putSerializable("data", loginModel);

            tabFragment.setArguments(b);
            transaction.add(R.id.tb_main_fl, tabFragment, tabFragment.getClass()
                    .getName());
        } else {
            transaction.show(fragment);
        }

        // Fragments that were never added have no tag match and are skipped. Example: a first
        // visit to index 3 adds TBSubscribeFragment and hides only tabs added before, such as tab
        // 0.
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                continue;
            }
            Fragment otherFragment = this.getFragmentManager()
                    .findFragmentByTag(fragments[i].getClass().getName());
            if (otherFragment != null) {
                transaction.hide(otherFragment);
            }
        }

        // commit schedules the change rather than applying it at once.
        transaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Two back presses within 2000 ms exit. Example: a press at 10000 ms shows the hint
            // and stores 10000. A press at 11500 (gap 1500) finishes; a press at 12500 instead
            // (gap 2500) shows the hint again and restarts the window.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtil.toastShort(this, "再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // Back is always consumed here, so the default back handling never runs.
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @OnClick({R.id.tb_main_main_ll, R.id.tb_main_jy_ll, R.id.tb_main_fx_ll,
            R.id.tb_main_dy_ll, R.id.tb_main_wd_ll})
    public void onClick(View view) {
        // Each container id maps to a fixed index. The 'fx' container selects 2 and the 'dy'
        // container selects 3, matching the order of fragments.
        switch (view.getId()) {
            case R.id.tb_main_main_ll:
                index = 0;
                resetTabView();
                break;
            case R.id.tb_main_jy_ll:
                // Without permission the toast shows and the method returns before index changes,
                // so the current tab stays selected.
                if (!isHaveRoot) {
                    ToastUtil.toastShort(this, getString(R.string.TB_PermissionTipMessage));
                    return;
                }
                index = 1;
                resetTabView();
                break;
            case R.id.tb_main_fx_ll:
                index = 2;
                resetTabView();
                break;

            case R.id.tb_main_dy_ll:
                if (!isHaveDyRoot) {
                    ToastUtil.toastShort(this, getString(R.string.TB_PermissionTipMessage));
                    return;
                }
                index = 3;
                resetTabView();
                break;
            case R.id.tb_main_wd_ll:
                index = 4;
                resetTabView();
                break;
            default:
                break;
        }

    }

    /**
     * resetTabView
     */
    private void resetTabView() {
        // All five icons go back to their plain images first, so only the icon for index ends up
        // highlighted.
        mainIv.setImageResource(R.drawable.tb_iconfont_shouye);
        jyIv.setImageResource(R.drawable.tb_iconfont_jiaoyi);
        dyIv.setImageResource(R.drawable.tb_iconfont_dingyue);
        wdIv.setImageResource(R.drawable.tb_iconfont_wode);
        fxIv.setImageResource(R.drawable.tb_main_tab_attention);
        switch (index) {
            case 0:
                mainIv.setImageResource(R.drawable.tb_iconfont_shouye_xuanzhong);
                break;
            case 1:
                jyIv.setImageResource(R.drawable.tb_iconfont_jiaoyi_xuanzhong);
                break;
            case 2:
                fxIv.setImageResource(R.drawable.tb_main_tab_attention_xuanzhong);
                break;
            case 3:
                dyIv.setImageResource(R.drawable.tb_iconfont_dingyue_xuanzhong);
                break;
            case 4:
                wdIv.setImageResource(R.drawable.tb_iconfont_wode_xuanzhong);
                break;
            // index must stay in 0..4, since setItem then uses it as an array index.
            default:
                break;
        }
        // The fragment switch follows the icon update, so both reflect the same index.
        setItem();
    }

    //获取当前版本versionName
    private String getAppVersionName() {
        // Returns "" when the version name is null or empty, or when the lookup throws. The
        // exception is logged, not rethrown.
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = this.getPackageManager();
            // Flags 0 requests only the basic package info, which already includes versionName.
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

}

/*
 * Splash screen that clears the stored detail favourites. It then either blocks devices below API
 * level 14 with an exit-only dialog, or registers the push service and, after a two-second delay,
 * opens the next screen and finishes itself. The next screen is chosen from stored config values:
 * the ad screen when TB_KEY_HomeAdvUrl is not empty, otherwise the main screen if TB_KEY_ISLogin
 * is "1" and the login screen if not.
 */
package com.quaralia.yztb.actys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.quaralia.frame.R;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.yztb.service.TBPushIntentService;
import com.igexin.sdk.PushManager;

/**
 * 闪屏
 */
public class TBInitActivity extends MOABaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getNbBar().hide();
        setLayout(R.layout.activity_tbinit);
        //清除收藏
        FrmDBService.setConfigValue("TB_KEY_DetailFavourite", "");
        //判断android版本 如果是4.0一下提示用户退出
        if (Build.VERSION.SDK_INT<14) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("当前系统不支持要求的最低版本");
            builder.setTitle("兼容性提示");
            builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // On unsupported versions this button is the only path forward; no push setup
                    // or navigation happens there.
                    finish();
                }
            });
            builder.create().show();
        }else {
            //注册getui
            PushManager.getInstance().initialize(this.getApplicationContext(),null);
            // Registers TBPushIntentService to receive the push SDK's messages.
            PushManager.getInstance().registerPushIntentService(getApplicationContext(), TBPushIntentService.class);
            // The Handler is created on the main thread, so the delayed run happens there after
            // 2000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 闪屏期间已返回退出时不再打开下一界面
                    if (isFinishing()) {
                        return;
                    }
                    if (FrmDBService.getConfigValue("TB_KEY_HomeAdvUrl").isEmpty()) {
                        if (FrmDBService.getConfigValue("TB_KEY_ISLogin").equals("1")) {
                            Intent intent = new Intent(getActivity(), TBMainActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), TBLoginActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), TBADActivity.class);
                        startActivity(intent);
                    }
                    // Finishing removes the splash from the back stack, so Back from the next
                    // screen does not return to it.
                    finish();
                }
            }, 2000);
        }
    }

}

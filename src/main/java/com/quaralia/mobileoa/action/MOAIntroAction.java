/*
 * Decides from a stored config flag whether the intro screen is due, and opens it. Opening does
 * not clear the flag, so setOpend must be called before isFirstOpenApp turns false.
 */
package com.quaralia.mobileoa.action;

import android.app.Activity;
import android.content.Intent;

import com.quaralia.frame.action.FrmConfigKeys;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.mobileoa.actys.MOAIntroActivity;

/**
 * 首次打开应用时的介绍页
 */
public class MOAIntroAction
{
    
    /**
     * 是否第一次打开应用（介绍页还没打开过）
     */
    public static boolean isFirstOpenApp()
    {
        // Any stored value other than "0" counts as a first open, so only the value written by
        // setOpend ends it.
        return !FrmDBService.getConfigValue(FrmConfigKeys.IsFirstOpenApp).equals("0");
    }
    
    /**
     * 打开介绍页，关闭后回到调用的页面
     */
    public static void openIntroPage(Activity activity)
    {
        activity.startActivity(new Intent(activity, MOAIntroActivity.class));
    }
    
    /**
     * 记录介绍页已打开过
     */
    public static void setOpend()
    {
        FrmDBService.setConfigValue(FrmConfigKeys.IsFirstOpenApp, "0");
    }
}

/*
 * Base for action classes holding the calling BaseActivity, with a helper that writes tag-prefixed
 * log text to storage on a background thread.
 */
package com.quaralia.mobileoa.action;

import com.quaralia.frame.core.app.BaseActivity;
import com.quaralia.frame.core.log.LogUtil;

/**
 * 类注释：业务处理类的基类
 */
public class MOABaseAction
{
    public BaseActivity activity;
    
    public MOABaseAction(BaseActivity activity)
    {
        this.activity = activity;
    }
    
    /**
     * 线程写入日志信息
     * 
     * @param tag
     * @param log
     */
    public synchronized static void writeLogThread(final String tag, final String log)
    {
        // One new thread starts per call, so entries from back-to-back calls may be stored out of
        // order.
        new Thread(new Runnable()
        {
            public void run()
            {
                LogUtil.Log2Storage(tag + log);
            }
        }).start();
    }
    
}

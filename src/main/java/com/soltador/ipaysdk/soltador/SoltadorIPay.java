/*
 * Entry point of the payment SDK, kept as one lazily created instance. initSDK must run first: it
 * stores the debug flag and an application context. doPayment checks that context and the three
 * signed strings, then starts IPayPluginActivity with them as the extras "Message", "Sign" and
 * "IHE". Payment results come back through onSuccess and onError, which pass them to whichever
 * listener was last set.
 */
package com.soltador.ipaysdk.soltador;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.soltador.ipaysdk.activity.IPayPluginActivity;
import com.soltador.ipaysdk.util.ValidationUtil;

/**
 *
 * sdk入口类
 */
public class SoltadorIPay {
    /**
     * Static, so the debug flag set by initSDK is global to the process, not tied to the instance.
     */
    private static boolean isDebug = false;

    private SoltadorIPay(){

    }

    public static boolean getIsDebug(){
        return isDebug;
    }

    private static SoltadorIPay mInstance;
    public static SoltadorIPay getInstance() {
        if(mInstance == null) {
            synchronized (SoltadorIPay.class) {
                // Checked again inside the lock, so two threads that both saw null still create
                // only one instance.
                if(mInstance == null) {
                    mInstance = new SoltadorIPay();
                }
            }
        }

        return mInstance;
    }

    private Context mContext;
    private OnPayMentResultListener mListener;

    /**
    *@param context
    *@param isDebug
    * 是否是sdk内部测试
    */
    public void initSDK(Context context, boolean isDebug){
        SoltadorIPay.isDebug = isDebug;
        // Keeps the application context rather than the caller's, so the long-lived singleton does
        // not hold on to an Activity.
        mContext = context.getApplicationContext();
    }

    /**
     * @param message
     * @param sign
     * @param IHE
     * 支付方法
     */
    public void doPayment(String message,String sign,String IHE){
        // Null until initSDK has run; the payment is dropped with only a log entry.
        if(null == mContext){
            Log.e("SEATAG","配置NeobySDK方式不对，请在Application中配置---SoltadorIPay.getInstance().initSDK(this, true)");
            return;
        }
        // All three values are required; null, empty or whitespace-only input stops the payment
        // here.
        if(ValidationUtil.isBlank(message) || ValidationUtil.isBlank(sign) || ValidationUtil.isBlank(IHE)){
            Log.e("SEATAG","加签参数不全");
            return;
        }
        Intent intent = new Intent(mContext, IPayPluginActivity.class);
        // Needed because the context is an application context, and starting an Activity from a
        // non-Activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("Message", message);
        intent.putExtra("Sign", sign);
        intent.putExtra("IHE", IHE);
        mContext.startActivity(intent);
    }

    /**
     * 支付结果成功的接口回调
     */
    public void onSuccess(String statusCode){
        // With no listener set, the result is silently discarded.
        if(null != mListener){
            mListener.onSuccess(statusCode);
        }
    }

    /**
     * 支付结果错误的接口回调
     */
    public void onError(String error){
        if(null != mListener){
            mListener.onError(error);
        }
    }

    /**
     * 设置接口回调
     */
    public void setOnPayMentResultListener(OnPayMentResultListener listener){
        mListener = listener;
    }

    public interface OnPayMentResultListener{

        /**
         * 支付成功--成功代码
         */
        void onSuccess(String message);

        /**
         * 支付失败--错误代码
         */
        void onError(String errorCode);
    }
}

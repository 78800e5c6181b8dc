package com.quaralia.webloader.jsbridge;

import android.webkit.WebView;

import com.quaralia.frame.core.utils.ToastUtil;
import com.quaralia.mobileoa.actys.MOABaseFragment;

import org.json.JSONObject;

public class CustomBridgeImpl implements IBridge
{

    /**
     *
     * @api {JS} H5ComponentJS.TestMyAPI() TestMyAPI(json param,function callback)
     * @apiName TestMyAPI
     * @apiGroup CustomAPI
     *
     * @apiDescription TestMyAPI Test
     * @apiParam {json,必填} 参数
     * @apiParam
     * <code>
     *       {
     *
     *   }
     * </code> <br>
     * @apiParam {function,必填} 回调函数 
     * @apiExample 调用和结果 : 
     *             <code>
     *        //example
     *      H5ComponentJS.TestMyAPI(
     *      //Params
     *       {     },
     *       // CallBack
     * function(param) { //do something })
     * 
     */
    public static void testMyAPI(final MOABaseFragment fragment, final WebView wv, final JSONObject param,
    		final Callback callback)
    {
        // The bridge method may be called off the UI thread, so the toast and callback are posted
        // to the WebView's thread. Only the success object is ever passed to the callback.
        wv.post(new Runnable()
        {
            @Override
            public void run()
            {

				String jsonString = param.toString();
                ToastUtil.toastShort(fragment.getActivity(), jsonString);
                if (callback != null)
                {
                    try
                    {
                        // A failure inside the callback is printed and dropped, so the toast has
                        // already been shown either way.
                        callback.apply(JSBridge.getSuccessJSONObject());
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        });

    }
}

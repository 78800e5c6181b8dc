/*
 * On construction, starts a worker thread that runs takeTimeOperation. Its result is then posted
 * to refreshUI on the looper of the thread that built the object, so constructing it is the only
 * call needed.
 */
package com.quaralia.frame.core.net;

import android.os.Handler;

/**
 * 耗时操作的多线程
 */
public class FrmMutiThread {
	Handler handler = new Handler();

	/**
	 * 传入一个接口后，立刻执行多线程操作
	 */
	public FrmMutiThread(final IFrmMut iFrmMu) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				final Object obj = iFrmMu.takeTimeOperation();
				handler.post(new Runnable() {

					@Override
					public void run() {
						iFrmMu.refreshUI(obj);
					}
				});

			}
		}).start();

	}

	/**
	 * 耗时操作和界面更新的接口
	 */
	public interface IFrmMut {
		/**
		 * 
		 * @return 传给界面的值的类型随意
		 */
		Object takeTimeOperation();

		void refreshUI(Object obj);
	}

}

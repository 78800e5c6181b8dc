/*
 * Collects the SMS verification code that completes a bank card binding, using the request passed
 * in the launching intent. Tapping the send area checks the phone number and asks the server for
 * an SMS in the background. On success it starts a 60-second thread that posts countdown messages
 * to a main-thread handler. The next button checks that a code was requested, sent and is six
 * digits before the bind call runs in the background. A successful bind is forwarded to the plugin
 * activity's handler and this screen closes; onDestroy stops any running countdown.
 */
package com.soltador.ipaysdk.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soltador.ipaysdk.R;
import com.soltador.ipaysdk.api.PayApiClient;
import com.soltador.ipaysdk.model.ApiResponse;
import com.soltador.ipaysdk.model.BindCardRequest;
import com.soltador.ipaysdk.util.ValidationUtil;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 绑定银行卡时输入短信验证码
 *
 */
public class SendBindVerifyCodeActivity extends Activity {

	private EditText verifyCodeInput;
	private TextView verifyCodeDesc;
	private TextView timerText;
	private TextView descText;
	private LinearLayout sendLayout;
	private Button nextButton;

	private Handler handler;
	/**
	 * Set once in onCreate from the "BCReq" extra, read by both background requests, and passed on
	 * unchanged after a successful bind.
	 */
	private BindCardRequest bindRequest;
	/**
	 * Seconds left on the resend timer; written by the timer thread and set to -1 in onDestroy so
	 * that thread's loop ends (atomic, so that stop value is neither unseen nor overwritten).
	 */
	private final AtomicInteger countdown = new AtomicInteger();

	/**
	 * Handler message codes: a tick carries the seconds text under "Content", and the end code
	 * restores the send control.
	 */
	private final int msgCountdownTick = 2001;
	private final int msgCountdownEnd = 2002;

	/**
	 * codeRequested becomes true after the first SMS reply of either outcome; codeSent is true
	 * only after a successful reply and false again after a failed one.
	 */
	private boolean codeRequested = false;
	private boolean codeSent = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ipay_activity_send_verifycode);

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(false);

		// Created in onCreate on the main thread, so messages from the timer thread update the
		// views on the UI thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case msgCountdownTick:
					setTimerText(msg.getData().getString("Content"));
					break;
				case msgCountdownEnd:
					resetSendButton();
					break;
				}
			}
		};

		Intent intent = getIntent();
		bindRequest = (BindCardRequest) intent.getSerializableExtra("BCReq");

		descText = (TextView) findViewById(R.id.send_verify_code_tv_desc);
		verifyCodeDesc = (TextView) findViewById(R.id.send_verifycode_tv_verifycode_desc);
		timerText = (TextView) findViewById(R.id.send_verifycode_tv_verifycode_timer);
		sendLayout = (LinearLayout) findViewById(R.id.send_verifycode_ll_send_vrifycede);
		nextButton = (Button) findViewById(R.id.send_verifycode_bt_next);
		verifyCodeInput = (EditText) findViewById(R.id.send_verifycode_et_verifycode);

		verifyCodeDesc.setText("获取验证码");
		sendLayout.setOnClickListener(new SendCodeClickListener());
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Checks run in order and only the first failing one shows a prompt; for example
				// "12345" passes the first three and gets the six-digit prompt, and the bind
				// request runs only when all pass.
				if (!codeRequested) {
					Toast.makeText(SendBindVerifyCodeActivity.this, "请您点击获取验证码...", Toast.LENGTH_SHORT).show();
				} else if (!codeSent) {
					Toast.makeText(SendBindVerifyCodeActivity.this, "请您点击获取验证码...", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(verifyCodeInput.getText().toString())) {
					Toast.makeText(SendBindVerifyCodeActivity.this, "请您输入验证码...", Toast.LENGTH_SHORT).show();
				} else if (!ValidationUtil.isSixDigitCode(verifyCodeInput.getText().toString())) {
					Toast.makeText(SendBindVerifyCodeActivity.this, "请您输入6位数字的验证码...", Toast.LENGTH_SHORT).show();
				} else {
					requestBindVerifyCode();
				}
			}
		});
	}

	private void setTimerText(String content) {
		timerText.setText(content);
	}

	/**
	 * 恢复“获取验证码”按钮为可点击状态
	 */
	private void resetSendButton() {
		verifyCodeDesc.setText("获取验证码");
		timerText.setText("");
		sendLayout.setEnabled(true);
		sendLayout.setClickable(true);
	}

	/**
	 * 向服务器发送验证码绑定银行卡
	 */
	private void requestBindVerifyCode() {

		// A new task is built for every tap, since an AsyncTask instance can be executed only
		// once.
		AsyncTask<Void, Void, ApiResponse> requestTask = new AsyncTask<Void, Void, ApiResponse>() {

			private String verifyCode;
			private ProgressDialog progressDialog;

			@Override
			protected ApiResponse doInBackground(Void... params) {
				return bindCard(params);
			}

			@Override
			protected void onPostExecute(ApiResponse result) {
				onBindResult(result);
			}

			@Override
			protected void onPreExecute() {

				progressDialog = ProgressDialog.show(SendBindVerifyCodeActivity.this, "", "请稍后，数据正在拼命加载中...");

				// Read in onPreExecute, which runs on the UI thread, so the background call never
				// touches the EditText.
				verifyCode = verifyCodeInput.getText().toString();
			}

			protected ApiResponse bindCard(Void... params) {

				// Runs on the worker thread and sends every field of the bind request plus the
				// entered code.
				return new PayApiClient().bindBankCard(bindRequest.getName(), bindRequest.getIdentitynum(),
						bindRequest.getCardno(), bindRequest.getPhone(), bindRequest.getMerchantcode(),
						bindRequest.getSecondmerchant(), bindRequest.getTermid(), verifyCode);
			}

			protected void onBindResult(ApiResponse response) {

				// The dialog is dismissed before the result is checked, and the server message is
				// shown for both outcomes; only success forwards the request and finishes.
				progressDialog.dismiss();
				if (!response.isSuccess()) {
					Toast.makeText(SendBindVerifyCodeActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(SendBindVerifyCodeActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();

					// Posts code 1004 with the same request under "BCReq" and Flag 200 to the
					// plugin activity's static handler, then closes this screen.
					Message message = new Message();
					message.what = 1004;
					Bundle data = new Bundle();
					data.putSerializable("BCReq", bindRequest);
					data.putInt("Flag", 200);
					message.setData(data);

					IPayPluginActivity.messageHandler.sendMessage(message);

					SendBindVerifyCodeActivity.this.finish();
				}
			}
		};

		if (requestTask != null && requestTask.getStatus() == AsyncTask.Status.RUNNING) {
			requestTask.cancel(true);
		}

		requestTask.execute();
	}

	/**
	 * 发送验证码
	 */
	private class SendCodeClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			// The phone is checked before the control is disabled, so an invalid number leaves it
			// tappable and shows the number in the toast.
			if (!ValidationUtil.isPhoneNumber(bindRequest.getPhone())) {
				Toast.makeText(SendBindVerifyCodeActivity.this, "手机号码不正确[" + bindRequest.getPhone() + "]...", Toast.LENGTH_SHORT).show();
			} else {
				// Disabled while the request runs, so a second tap sends no second SMS; a failure
				// re-enables it.
				sendLayout.setEnabled(false);
				sendLayout.setClickable(false);

				AsyncTask<Void, Void, ApiResponse> requestTask = new AsyncTask<Void, Void, ApiResponse>() {

					@Override
					protected ApiResponse doInBackground(Void... params) {
						return sendCode(params);
					}

					@Override
					protected void onPostExecute(ApiResponse result) {
						onSmsResult(result);
					}

					protected ApiResponse sendCode(Void... params) {

						// Requests an SMS for the phone stored in the bind request.
						return new PayApiClient().sendSmsCode(bindRequest.getPhone(), "1");
					}

					protected void onSmsResult(ApiResponse response) {
						// Failure re-enables the send control and clears codeSent, so the next
						// button keeps asking for a code.
						if (!response.isSuccess()) {
							Toast.makeText(SendBindVerifyCodeActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
							resetSendButton();
							codeSent = false;
						} else {

							codeSent = true;

							// On success the next button gets its active colour and the
							// description shows the masked phone number.
							nextButton.setBackgroundColor(Color.parseColor("#3AAFE5"));
							descText.setText("短信验证码已发送到手机   " + ValidationUtil.maskPhoneNumber(bindRequest.getPhone()));

							// The control stays disabled through the countdown; the end message
							// from the timer thread re-enables it through resetSendButton.
							sendLayout.setEnabled(false);
							sendLayout.setClickable(false);
							verifyCodeDesc.setText("秒后重新获取");
							Thread timerThread = new Thread() {
								@Override
								public void run() {
									// Posts 60, 59, ... 2 one second apart. When the count drops
									// to 1, the end message is sent, so the user sees no "1", and
									// the loop ends with it, so no old loop still runs when the
									// re-enabled control starts a new one.
									countdown.set(60);
									while (countdown.get() > 1) {
										Message message = new Message();
										message.what = msgCountdownTick;
										Bundle data = new Bundle();
										data.putString("Content", countdown.get() + "");
										message.setData(data);
										handler.sendMessage(message);
										try {
											// An interrupt is only logged, so that second is cut
											// short and the count goes on.
											sleep(1000);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										if (countdown.decrementAndGet() <= 1) {
											Message endMessage = new Message();
											endMessage.what = msgCountdownEnd;
											handler.sendMessage(endMessage);
										}
									}
								}
							};
							timerThread.start();
						}

						// Set after both outcomes, once the SMS reply arrives.
						codeRequested = true;
					}
				};

				if (requestTask != null && requestTask.getStatus() == AsyncTask.Status.RUNNING) {
					requestTask.cancel(true);
				}

				requestTask.execute();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		// Returns true for every item, so no other menu handling runs after this.
		return true;
	}

	@Override
	protected void onDestroy() {
		// The end message is also sent so the views are reset, then the framework's onDestroy runs
		// last.
		countdown.set(-1);
		Message message = new Message();
		message.what = msgCountdownEnd;
		handler.sendMessage(message);

		super.onDestroy();
	}

}

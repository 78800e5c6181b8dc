/*
 * Collects a phone number, password, name and SMS verification code for a new account, checks them
 * on the device and sends the registration request. Tapping the code label validates the phone and
 * requests a code. On a good reply it stores the send time and the returned code and starts a
 * one-second countdown, driven by a Handler and a Runnable that share the countDown field. The
 * register button runs a chain of checks, including the five-minute age of the stored code. If
 * they all pass, it submits the phone, hashed password and name, then closes the screen.
 */
package com.quaralia.yztb.actys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quaralia.frame.R;
import com.quaralia.frame.core.security.MDUtil;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.frame.core.utils.ToastUtil;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.webloader.BaseWebLoader;
import com.quaralia.yztb.actions.TBCommonAction;
import com.quaralia.yztb.tasks.Task_TB_GetIdentifyingCode;
import com.quaralia.yztb.tasks.Task_TB_UserRegister;
import com.google.gson.JsonObject;

/**
 * 用户注册
 * 
 */
public class TBRegistActivity extends MOABaseActivity
{

	@InjectView(R.id.tb_regist_mobile)
	EditText registMobile;
	@InjectView(R.id.tb_regist_psd)
	EditText registPsd;

	@InjectView(R.id.tb_regist_confirm_psd)
	EditText confirmPsd;

	@InjectView(R.id.tb_regist_username)
	EditText registUsername;
	@InjectView(R.id.tb_regist_code)
	EditText registCode;
	@InjectView(R.id.tb_regist_code_time)
	TextView registCodeTime;
	@InjectView(R.id.tb_regist_check)
	CheckBox registCheck;
	@InjectView(R.id.tb_regist_top_title)
	TextView topTitle;
	@InjectView(R.id.tb_regist_url)
	TextView tbRegistUrl;

	@InjectView(R.id.tb_regist_btn)
	Button tbRegistBtn;

	/**
	 * Time in milliseconds when the last code request succeeded; zero until then.
	 */
	private long currentTime;
	/**
	 * Code returned by the last successful request; null until one arrives.
	 */
	private String currentCode;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setLayout(R.layout.activity_tbregist);
		getNbBar().setNBTitle("注册");
		initView();
	}

	private void initView()
	{
		SpannableString styledText = new SpannableString("您的手机号将作为精彩纵横的登录用户名");
		// End indexes are exclusive, so the two spans color characters 2 to 4 and 8 to 11 of the
		// notice.
		styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_topbar)), 2, 5,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_topbar)), 8, 12,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		topTitle.setText(styledText);
		// Keeps the register button's enabled state in step with the terms checkbox;
		// registBtnClick also checks the box again.
		registCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (!isChecked)
				{
					tbRegistBtn.setEnabled(false);
				}
				else
				{
					tbRegistBtn.setEnabled(true);
				}
			}
		});
	}

	@OnClick(value = { R.id.tb_regist_code_time, R.id.tb_regist_url, R.id.tb_regist_btn })
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tb_regist_code_time:
			if (registMobile.getText().toString().isEmpty())
			{
				ToastUtil.toastShort(this, "请填写手机号码");
				return;
			}
			if (!TBCommonAction.IsMobilePhone(registMobile.getText().toString()))
			{
				ToastUtil.toastShort(this, "手机号不正确");
				return;
			}
			// only request a new code when no countdown is running
			if(countDown==60)
			{
				showLoading();
				Task_TB_GetIdentifyingCode task=new Task_TB_GetIdentifyingCode();
				task.MobilePhone=registMobile.getText().toString();
				task.Type="1";

				task.refreshHandler=new BaseRequestor.RefreshHandler() {
					
					@Override
					public void refresh(Object result)
					{
						hideLoading();
						if(MOACommonAction.checkReturn(result, true, TBRegistActivity.this))
						{
							// Marks when the code was sent, then starts the countdown, whose first
							// tick runs one TIME interval later.
							currentTime=System.currentTimeMillis();
							handler.postDelayed(runnable, TIME);
							ToastUtil.toastShort(TBRegistActivity.this, "验证码已发送，5分钟内有效");
							
							JsonObject columnsdata = ((JsonObject)result).getAsJsonObject("UserArea");
							
							// Keeps the code from the reply's UserArea object so registBtnClick
							// can compare it with the user's entry.
							currentCode=columnsdata.get("IdentifyingCode").getAsString();
						}
					}
				};
				task.start();
			}

			break;
		case R.id.tb_regist_url:
			Intent intent = new Intent();
			intent.setClass(getActivity(), BaseWebLoader.class);
			intent.putExtra("PAGE_TITLE", "服务条款");
			intent.putExtra("PAGE_URL", "http://203.0.113.10/TBService/html/Tip.html");
			startActivity(intent);
			break;
		case R.id.tb_regist_btn:
			registBtnClick();
			break;
		}
	}

	/**
	 * Runs the checks in order and toasts only the first one that fails, so the user sees one
	 * message per tap. The request is sent only when all checks pass.
	 */
	private void registBtnClick()
	{
		if (registMobile.getText().toString().isEmpty())
		{
			ToastUtil.toastShort(this, "请填写手机号码");
		}
		else if (!TBCommonAction.IsMobilePhone(registMobile.getText().toString()))
		{
			ToastUtil.toastShort(this, "手机号不正确");
		}
		else if (registPsd.getText().toString().isEmpty())
		{
			ToastUtil.toastShort(this, "密码不能为空");
		}
		else if (registPsd.getText().toString().length() < 6)
		{
			ToastUtil.toastShort(this, "密码不能少于6位");
		}
		else if (confirmPsd.getText().toString().isEmpty())
		{
			ToastUtil.toastShort(this, "确认密码不能为空");
		}
		else if (!registPsd.getText().toString().equals(confirmPsd.getText().toString()))
		{
			ToastUtil.toastShort(this, "两次密码不一致");
		}
		else if (registUsername.getText().toString().isEmpty())
		{
			ToastUtil.toastShort(this, "请输入姓名");
		}
		else if (registCode.getText().toString().isEmpty())
		{
			ToastUtil.toastShort(this, "验证码不能为空");
		}
		else if (System.currentTimeMillis() - currentTime > 300*1000)
		{
			ToastUtil.toastShort(this, "验证码已经失效，请重新获取");
		}
		else if (!currentCode.equals(registCode.getText().toString()))
		{
			ToastUtil.toastShort(this, "验证码错误");
		}
		else if (!registCheck.isChecked())
		{
			ToastUtil.toastShort(this, "请阅读《服务条款》");
		}
		else
		{

			showLoading();
			Task_TB_UserRegister task=new Task_TB_UserRegister();
			task.MobilePhone=registMobile.getText().toString();
			// Only the hashed form of the password is sent, and the entered verification code is
			// not part of the request.
			task.Password=MDUtil.authPassword(registPsd.getText().toString());
			task.UserName=registUsername.getText().toString();
			task.refreshHandler=new BaseRequestor.RefreshHandler() {
				
				@Override
				public void refresh(Object result)
				{
					hideLoading();
					if(MOACommonAction.checkReturn(result,true,TBRegistActivity.this))
					{
						ToastUtil.toastShort(TBRegistActivity.this, "注册成功");
						finish();
					}
				}
			};
			task.start();
		}
	}

	/**
	 * Delay in milliseconds between countdown ticks.
	 */
	private int TIME = 1000;

	/**
	 * Seconds left on the countdown. The value 60 means no tick has run, and it is the only state
	 * in which onClick requests a new code.
	 */
	private int countDown = 60;

	private Handler handler = new Handler();
	Runnable runnable = new Runnable()
	{

		@Override
		public void run()
		{
			try
			{
				// Each tick reschedules itself and shows the value before decrementing: 60s on the
				// first tick down to 1s on the sixtieth. After that countDown is 0, so the next
				// run resets it to 60 and restores the label.
				if (countDown != 0)
				{
					handler.postDelayed(this, TIME);
					registCodeTime.setText(Integer.toString(countDown--) + "s");
				}
				else
				{
					countDown = 60;
					registCodeTime.setText("获取验证码");
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

		}
	};

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Removes pending ticks so the runnable stops rescheduling itself and touching the label
		// after the screen is destroyed.
		handler.removeCallbacks(runnable);
	}

}

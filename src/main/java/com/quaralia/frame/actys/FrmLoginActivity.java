/*
 * Login screen: prefills the id and password from the config store, and on the login button sends
 * them through FrmLoginAction.checkLogin with this activity as callback. The result comes back
 * through refresh, which dismisses the progress dialog and either opens the main content screen or
 * shows an error toast.
 */
package com.quaralia.frame.actys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quaralia.frame.R;
import com.quaralia.frame.action.FrmAppTaskResponse;
import com.quaralia.frame.action.FrmLoginAction;
import com.quaralia.frame.action.FrmTaskCode;
import com.quaralia.frame.action.FrmTaskID;
import com.quaralia.frame.core.app.EpointBaseActivity;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.task.EpointTaskResponse;
import com.quaralia.frame.core.task.IEpointTaskCallback;
import com.quaralia.frame.core.utils.ToastUtil;
import com.quaralia.frame.task.model.FrmLoginModel;

/**
 * 直接检测系统登录检测是否登录
 */
public class FrmLoginActivity extends EpointBaseActivity implements
		View.OnClickListener, IEpointTaskCallback {

	private Button btLogin;
	private EditText etLoginId,etPsw;
	/**
	 * Created once in onCreate, shown when a login request starts, and dismissed when the
	 * CheckLogin response arrives.
	 */
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressDialog = new ProgressDialog(this);
		setLayout(R.layout.frm_loginlayout);
		getEpointNavigationbar().getTitleItem().setText("登录");
		getEpointNavigationbar().getBackItem().setVisibility(View.GONE);
		
		btLogin = (Button) findViewById(R.id.btLogin);
		btLogin.setOnClickListener(this);
		
		etLoginId = (EditText) findViewById(R.id.etLoginId);
		etPsw = (EditText) findViewById(R.id.etPsw);
		
		// Reads the config keys LoginId and Psw; the fields start with whatever those keys hold.
		setLoginInfo();
	}

	/**
	 * 设置登录信息
	 */
	private void setLoginInfo()
	{
		etLoginId.setText(FrmDBService.getConfigValue("LoginId"));
		etPsw.setText(FrmDBService.getConfigValue("Psw"));
	}
	
	
	@Override
	public void onClick(View v) {
		if(v == btLogin)
		{
			// Both fields must be non-empty; otherwise a toast is shown and no dialog or request
			// starts.
			if(!TextUtils.isEmpty(etLoginId.getText()) && !TextUtils.isEmpty(etPsw.getText())){
				progressDialog.show();
				FrmLoginAction.checkLogin(this, etLoginId.getText().toString(), etPsw.getText().toString());
			}else {
				ToastUtil.toastLong(this, "请输入用户名或密码");
			}
			
		}
	
	}

	
	/**
	 * 返回任务
	 */
	@Override
	public void refresh(EpointTaskResponse taskResponse) {
		/**
		 * 检测登录是否成功
		 */
		if(taskResponse.taskId==FrmTaskID.CheckLogin)
		{
			// Dismissed before the result code is checked, so it closes on both success and
			// failure.
			progressDialog.dismiss();
			
			//检测返回的错误码
			FrmAppTaskResponse ftr = (FrmAppTaskResponse)taskResponse;
			if(ftr.taskcode==FrmTaskCode.NET_SUCCESS)
			{
				// 获得任务返回的数据
				FrmLoginModel loginModel = (FrmLoginModel) taskResponse.responseObject;
				
				// UserLogin is compared case-insensitively, so "True" or "TRUE" opens the main
				// content; any other value shows Description. This screen is not finished and
				// stays on the back stack.
				if ("true".equals(loginModel.UserLogin.toLowerCase())) {
					Intent intent=new Intent(this,FrmMainContentActivity.class);
					startActivity(intent);
				}else {
					ToastUtil.toastShort(this, loginModel.Description);
				}
			}
			else
			{
				//获取错误描述
				String msg = FrmTaskCode.getDescription(ftr.taskcode);
				ToastUtil.toastShort(this,msg);
			}
		}
	}

}

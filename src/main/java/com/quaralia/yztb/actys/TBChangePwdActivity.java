/*
 * Validates a password-change form and submits it. The checks run in order and stop at the first
 * failure, each failure showing a toast. The old password must be present and, after
 * MDUtil.authPassword, equal the stored "TB_KEY_Password" config value. The new password must be
 * present and at least six characters long, and the confirmation must be present and equal to it.
 * On a successful result the account is quit and the login screen opens.
 */
package com.quaralia.yztb.actys;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import com.quaralia.frame.R;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.security.MDUtil;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.frame.core.utils.ToastUtil;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.yztb.actions.TBCommonAction;
import com.quaralia.yztb.tasks.Task_TB_RestPassword;

/**
 * 修改密码界面
 */
public class TBChangePwdActivity extends MOABaseActivity {
	@InjectView(R.id.tb_changepsd_old)
	EditText oldPsd;
	@InjectView(R.id.tb_changepsd_new)
	EditText newPsd;
	@InjectView(R.id.tb_changepsd_new_confirm)
	EditText confirmPsd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.activity_tbchange_pwd);
		getNbBar().setNBTitle("修改密码");
	}

	@OnClick({R.id.tb_changepsd_btn})
	public void onClick() {

		if (oldPsd.getText().toString().isEmpty()) {
			ToastUtil.toastShort(this, "旧密码不能为空");
		}else if(!MDUtil.authPassword(oldPsd.getText().toString()).equals(FrmDBService.getConfigValue
				("TB_KEY_Password"))){
			ToastUtil.toastShort(this, "旧密码不正确");
		}else if (newPsd.getText().toString().isEmpty()) {
			ToastUtil.toastShort(this, "新密码不能为空");
		}else if(newPsd.getText().toString().length()<6){
			ToastUtil.toastShort(this, "密码不能少于6位");
		}else if (confirmPsd.getText().toString().isEmpty()) {
			ToastUtil.toastShort(this, "确认密码不能为空");
		}else if(!newPsd.getText().toString().equals(confirmPsd.getText().toString())){
			ToastUtil.toastShort(this, "两次密码不同");
		}else{
			showLoading();
			Task_TB_RestPassword task = new Task_TB_RestPassword();
			// Both passwords are sent in their MDUtil.authPassword form, not as typed.
			task.OldPassword= MDUtil.authPassword(oldPsd.getText().toString());
			task.NewPassword=MDUtil.authPassword(newPsd.getText().toString());
			task.refreshHandler=new BaseRequestor.RefreshHandler() {
				@Override
				public void refresh(Object result) {
					hideLoading();
					if (MOACommonAction.checkReturn(result, true, TBChangePwdActivity
							.this)) {
						ToastUtil.toastShort(TBChangePwdActivity.this, "修改成功");
						// After the server accepts the change, the account is quit and this screen
						// closes, so the user signs in again with the new password.
						TBCommonAction.quitAcount();
						Intent intent = new Intent(getActivity(),TBLoginActivity
								.class);
						startActivity(intent);
						finish();
					}
				}
			};
			task.start();
		}

	}
}

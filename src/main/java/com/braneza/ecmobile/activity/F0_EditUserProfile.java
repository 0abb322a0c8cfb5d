/*
 * Hosts one of three edit fragments, for user name, email or password, chosen by the intent's
 * "key" extra. The fragment is placed in R.id.content and receives the activity's extras as its
 * arguments. A missing or unknown key leaves the container empty.
 */
package com.braneza.ecmobile.activity;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.ecmobile.fragment.F0_editEmailFragment;
import com.braneza.ecmobile.fragment.F0_editPwdFragment;
import com.braneza.ecmobile.fragment.F0_editUserNameFragment;
import com.jinying.R;

public class F0_EditUserProfile extends BaseActivity {
	private DialogFragment dialogFragment;
	
	private Fragment fragment;
	
	private FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setC(R.layout.f0_edituserprofile);

		fragmentManager = this.getSupportFragmentManager();
		
		String fragmentkey = this.getIntent().getStringExtra("key");
		if("username".equals(fragmentkey)) {
			// 用户名称
			fragment = new F0_editUserNameFragment();
			this.replaceFragment();
		}
		else if("email".equals(fragmentkey)){
			// 邮箱
			fragment = new F0_editEmailFragment();
			this.replaceFragment();
		}
		else if("pwd".equals(fragmentkey)){
			// 密码
			fragment = new F0_editPwdFragment();
			this.replaceFragment();
		}
	}

	/**
	 * Needs fragment to be assigned first. onCreate does this in each branch before calling here.
	 */
	public void replaceFragment() {
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// 传递参数
		fragment.setArguments(this.getIntent().getExtras());
		fragmentTransaction.replace(R.id.content, fragment).commit();
	}
}

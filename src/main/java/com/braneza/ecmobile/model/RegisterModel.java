package com.braneza.ecmobile.model;

import android.content.Context;

import com.braneza.BeeFramework.model.BaseModel;

public class RegisterModel extends BaseModel {

	public RegisterModel(Context context) {
		super(context);
	}

	public void resetPwd(String phone, String newPassword) {
	}
}

package com.braneza.ecmobile.model;

import android.content.Context;

import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.ecmobile.protocol.UserInfo;

import org.json.JSONObject;

public class UserInfoModel extends BaseModel {

	public UserInfo userInfo;

	public UserInfoModel(Context context) {
		super(context);
	}

	public void getUserInfoForChange() {
	}

	public void saveUserInfo(JSONObject userinfo) {
	}

	public void changePwd(JSONObject pwdinfo) {
	}
}

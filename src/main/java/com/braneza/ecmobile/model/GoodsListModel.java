package com.braneza.ecmobile.model;

import android.content.Context;

import com.braneza.BeeFramework.model.BaseModel;

import java.util.ArrayList;

public class GoodsListModel extends BaseModel {

	public ArrayList simplegoodsList = new ArrayList();

	public GoodsListModel(Context context) {
		super(context);
	}

	public void fetchShackSearch(String uid) {
	}

	public void fetchShackSearchMore() {
	}
}

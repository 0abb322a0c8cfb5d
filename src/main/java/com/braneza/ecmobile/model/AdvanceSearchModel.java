package com.braneza.ecmobile.model;

import android.content.Context;

import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.ecmobile.protocol.BRAND;
import com.braneza.ecmobile.protocol.CATEGORY;
import com.braneza.ecmobile.protocol.PRICE_RANGE;

import java.util.ArrayList;

public class AdvanceSearchModel extends BaseModel {

	public ArrayList<BRAND> brandList = new ArrayList<BRAND>();
	public ArrayList<CATEGORY> categoryArrayList = new ArrayList<CATEGORY>();
	public ArrayList<PRICE_RANGE> priceRangeArrayList = new ArrayList<PRICE_RANGE>();

	public AdvanceSearchModel(Context context) {
		super(context);
	}

	public void getAllBrand(String categoryId) {
	}

	public void getPriceRange(int categoryId) {
	}

	public void getCategory() {
	}
}

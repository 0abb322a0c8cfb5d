package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.view.View;

import com.braneza.ecmobile.model.GoodsListModel;
import com.jinying.R;

import java.util.ArrayList;

/**
 * The goods rows of B1_ProductListAdapter with a large picture.
 */
public class GoodListLargeListActivityAdapter extends B1_ProductListAdapter {

	public GoodListLargeListActivityAdapter(Context c, ArrayList goods, GoodsListModel model) {
		super(c, goods, model);
	}

	public View createCellView() {
		return mInflater.inflate(R.layout.b1_goods_large_cell, null);
	}
}

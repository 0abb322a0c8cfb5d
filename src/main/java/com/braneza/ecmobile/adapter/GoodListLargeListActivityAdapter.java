/*
 * Behaves exactly like B1_ProductListAdapter. Its constructor passes the context, goods list and
 * model unchanged, so a null model still hides the collect button.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;

import com.braneza.ecmobile.model.GoodsListModel;

import java.util.ArrayList;

/**
 * The shake screen's other goods adapter. That screen never shows it (its currentAdapter is never
 * set), so it keeps B1_ProductListAdapter's rows.
 */
public class GoodListLargeListActivityAdapter extends B1_ProductListAdapter {

	public GoodListLargeListActivityAdapter(Context c, ArrayList goods, GoodsListModel model) {
		super(c, goods, model);
	}
}

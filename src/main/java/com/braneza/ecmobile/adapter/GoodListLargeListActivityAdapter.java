package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.braneza.BeeFramework.adapter.BeeBaseAdapter;
import com.braneza.ecmobile.model.GoodsListModel;

import java.util.ArrayList;

public class GoodListLargeListActivityAdapter extends BeeBaseAdapter {

	public GoodListLargeListActivityAdapter(Context c, ArrayList goods, GoodsListModel model) {
		super(c, goods);
	}

	protected BeeCellHolder createCellHolder(View cellView) {
		return new BeeCellHolder();
	}

	protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder h) {
		return cellView;
	}

	public View createCellView() {
		return new View(mInflater.getContext());
	}
}

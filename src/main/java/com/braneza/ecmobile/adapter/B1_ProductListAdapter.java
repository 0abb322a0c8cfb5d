/*
 * Binds each goods JSONObject from the shared list to a row: name, price with an optional count, a
 * thumbnail through the image loader, and two click listeners. Rows are recycled, so every bind
 * sets the button's visibility and replaces both listeners. A reused row therefore never keeps the
 * action of a previous goods.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneza.BeeFramework.adapter.BeeBaseAdapter;
import com.braneza.ecmobile.EcmobileApp;
import com.braneza.ecmobile.activity.B2_ProductDetailActivity;
import com.braneza.ecmobile.model.GoodsListModel;
import com.jinying.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Goods rows (JSONObject goods). A tap opens the product detail; the collect button sends the
 * goods through the model, and is hidden when there is no model (the cart). A goods_number is
 * shown after the price.
 */
public class B1_ProductListAdapter extends BeeBaseAdapter {

	private Context context;
	private GoodsListModel model;

	public B1_ProductListAdapter(Context c, ArrayList goods, GoodsListModel model) {
		super(c, goods);
		context = c;
		this.model = model;
	}

	protected BeeCellHolder createCellHolder(View cellView) {
		GoodsHolder holder = new GoodsHolder();
		holder.image = (ImageView) cellView.findViewById(R.id.goods_image);
		holder.name = (TextView) cellView.findViewById(R.id.goods_name);
		holder.price = (TextView) cellView.findViewById(R.id.goods_price);
		holder.collect = (Button) cellView.findViewById(R.id.goods_collect);
		return holder;
	}

	protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder h) {
		final JSONObject goods = (JSONObject) dataList.get(position);
		GoodsHolder holder = (GoodsHolder) h;
		holder.name.setText(goods.optString("name"));
		String price = "¥" + goods.optString("shop_price");
		// For example, a goods_number of 3 gives the price, a space and the goods_count text for
		// 3. A missing or zero count shows the price alone.
		if (goods.optInt("goods_number") > 0) {
			price += " " + context.getString(R.string.goods_count, goods.optInt("goods_number"));
		}
		holder.price.setText(price);
		JSONObject img = goods.optJSONObject("img");
		// Rows use the thumb picture, while the detail screen uses url. A goods with no img gives
		// a null URL.
		ImageLoader.getInstance().displayImage(img == null ? null : img.optString("thumb"), holder.image, EcmobileApp.options);
		// The button's visibility depends only on whether a model was given, so it is the same for
		// every row of one adapter.
		holder.collect.setVisibility(model == null ? View.GONE : View.VISIBLE);
		holder.collect.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The reply goes to the model's listeners, such as B1_ProductListActivity under
				// /user/collect/create.
				model.collectCreate(goods.optString("goods_id"));
			}
		});
		cellView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, B2_ProductDetailActivity.class);
				// The key is good_id, the name B2_ProductDetailActivity reads.
				intent.putExtra("good_id", goods.optString("goods_id"));
				context.startActivity(intent);
			}
		});
		return cellView;
	}

	public View createCellView() {
		// The cell is inflated with no parent, so layout params on the cell layout's root are not
		// applied.
		return mInflater.inflate(R.layout.b1_goods_cell, null);
	}

	class GoodsHolder extends BeeCellHolder {
		ImageView image;
		TextView name;
		TextView price;
		Button collect;
	}
}

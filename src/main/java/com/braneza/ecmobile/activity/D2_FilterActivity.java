/*
 * Side panel where the user picks one brand, one category and one price range for a product
 * search. It edits a FILTER decoded from the "filter" extra and hands it back as JSON in the
 * activity result. onCreate seeds the filter, wires the collapsible section headers and asks
 * AdvanceSearchModel for brands, categories and, when a category is predefined, price ranges.
 * OnMessageResponse rebuilds each list when its reply arrives. Every row stores its position as
 * its view tag, with a SearchHolder at the same index, so a tap maps back to the model item. Any
 * selection returns the filter at once and closes the panel.
 */
package com.braneza.ecmobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.model.AdvanceSearchModel;
import com.braneza.ecmobile.protocol.BRAND;
import com.braneza.ecmobile.protocol.CATEGORY;
import com.braneza.ecmobile.protocol.FILTER;
import com.braneza.ecmobile.protocol.PRICE_RANGE;
import com.jinying.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class D2_FilterActivity extends BaseActivity implements
		BusinessResponse {
	LinearLayout brandLayout;
	LinearLayout categoryLayout;
	LinearLayout parentPriceLayout;
	LinearLayout priceRangeLayout;
	ImageView brandArrow;
	ImageView categoryArrow;
	ImageView priceArrow;
	ScrollView scrollView;
	Button advanceSearchButton;
	/**
	 * When non-empty, the category section is hidden and price ranges are requested directly for
	 * this id.
	 */
	String predefine_category_id;
	LinearLayout category_parent_layout;
	RelativeLayout brand_title_layout;
	RelativeLayout category_title_layout;
	RelativeLayout price_title_layout;
	private ImageView backBgImg;
	private FrameLayout mainLayout;
	/**
	 * Per-row state for a list. This class fills only selectImage and index.
	 */
	public class SearchHolder {
		ImageView selectImage;
		ImageView searchImage;
		TextView searchName;
		public String id;
		public String name;
		public int index;
	}

	AdvanceSearchModel dataModel;

	/**
	 * Each holder list runs parallel to its model list: holder i belongs to the row built from
	 * item i of the matching dataModel list.
	 */
	ArrayList<SearchHolder> brandHolderList = new ArrayList<SearchHolder>();
	ArrayList<SearchHolder> categoryHolderList = new ArrayList<SearchHolder>();
	ArrayList<SearchHolder> priceHolderList = new ArrayList<SearchHolder>();

	CATEGORY selectCategory;
	/**
	 * The initializer supplies a FILTER when no "filter" extra arrives. onCreate then sets its
	 * brand and category ids to "0".
	 */
	FILTER filter = new FILTER();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Gravity is set before super.onCreate so the window is laid out against the right edge.
		this.getWindow().getAttributes().gravity = Gravity.RIGHT;
		super.onCreate(savedInstanceState);
        
		setC(R.layout.d2_filter);
		backBgImg = (ImageView)findViewById(R.id.backBgImg);
		// Touching the backdrop closes the panel without setResult, so the caller gets
		// RESULT_CANCELED and the filter is not changed. Returning false lets the touch pass on.
		backBgImg.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				finish();
				return false;
			}
		});
		mainLayout = (FrameLayout)findViewById(R.id.mainLayout);
		
		mainLayout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				finish();
				return false;
			}
		});
		// A JSONException is swallowed. If it comes from the JSONObject constructor, filter keeps
		// its initial ids, and the list builders null-check before comparing.
		try {
			// Deserialize filter json
			String filterJSONString = this.getIntent().getStringExtra("filter");
			predefine_category_id = this.getIntent().getStringExtra(
					"predefine_category_id");
			if (filterJSONString != null) {
				JSONObject filterJSONObject = new JSONObject(filterJSONString);
				filter = new FILTER();
				filter.fromJson(filterJSONObject);

				// Missing or empty ids are replaced with "0" so that later string comparisons with
				// model ids never run on null.
				if (filter.brand_id == null || filter.brand_id.length() == 0) {
					filter.brand_id = "0";
				}
				if (filter.category_id == null
						|| filter.category_id.length() == 0) {
					filter.category_id = "0";
				}
			} else {
				filter.brand_id = "0";
				filter.category_id = "0";
			}
		} catch (JSONException e) {

		}


		advanceSearchButton = (Button) this
				.findViewById(R.id.advance_search_done);
		// "Done" returns the filter as it stands, in the same way as returnFilter.
		advanceSearchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					Intent it = new Intent();
					it.putExtra("filter", filter.toJson().toString());
					setResult(Activity.RESULT_OK, it);
					finish();
				} catch (JSONException e) {

				}
			}
		});


		this.brandLayout = (LinearLayout) this.findViewById(R.id.brand_value);
		this.brandArrow = (ImageView) this.findViewById(R.id.brand_arrow);
		brand_title_layout = (RelativeLayout) this.findViewById(R.id.brand_title_layout);
		// Each header toggles its value list, and the arrow image shows whether the list is open.
		brand_title_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(brandLayout.getVisibility() == View.VISIBLE) {
					brandArrow.setImageResource(R.drawable.accsessory_arrow_down);
					brandLayout.setVisibility(View.GONE);
				}
				else {
					brandArrow.setImageResource(R.drawable.accsessory_arrow_up);
					brandLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		
		this.categoryLayout = (LinearLayout) this
				.findViewById(R.id.category_value);
		this.categoryArrow = (ImageView) this.findViewById(R.id.category_arrow);
		this.category_title_layout = (RelativeLayout) this.findViewById(R.id.category_title_layout);
		category_title_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(categoryLayout.getVisibility() == View.VISIBLE) {
					categoryArrow.setImageResource(R.drawable.accsessory_arrow_down);
					categoryLayout.setVisibility(View.GONE);
				}
				else {
					categoryArrow.setImageResource(R.drawable.accsessory_arrow_up);
					categoryLayout.setVisibility(View.VISIBLE);
				}
			}
		});

		this.category_parent_layout = (LinearLayout) findViewById(R.id.category_parent_layout);
		if (predefine_category_id != null
				&& predefine_category_id.length() > 0) {
			this.category_parent_layout.setVisibility(View.GONE);
		}

		this.parentPriceLayout = (LinearLayout) findViewById(R.id.parent_price_layout);
		this.priceRangeLayout = (LinearLayout) findViewById(R.id.price_value);
		this.priceArrow = (ImageView) this.findViewById(R.id.price_arrow);
		this.price_title_layout = (RelativeLayout) this.findViewById(R.id.price_title_layout);
		price_title_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
				if(priceRangeLayout.getVisibility() == View.VISIBLE) {
					priceArrow.setImageResource(R.drawable.accsessory_arrow_down);
					priceRangeLayout.setVisibility(View.GONE);
				}
				else {
					priceArrow.setImageResource(R.drawable.accsessory_arrow_up);
					priceRangeLayout.setVisibility(View.VISIBLE);
				}
			}
		});

		this.scrollView = (ScrollView) this.findViewById(R.id.search_scroll);

		dataModel = new AdvanceSearchModel(this);
		dataModel.addResponseListener(this);

		// The predefined id may be null here; it is passed on as is.
		dataModel.getAllBrand(predefine_category_id);

		if (predefine_category_id != null
				&& predefine_category_id.length() > 0) {
			// A non-numeric predefined id makes Integer.valueOf throw NumberFormatException, which
			// onCreate does not catch.
			int categoryId = Integer.valueOf(predefine_category_id);
			dataModel.getPriceRange(categoryId);
		}

		// Categories are requested last. CategoryView can request price ranges itself for a
		// category already chosen in the filter.
		dataModel.getCategory();
	}

	/**
	 * Rebuilds the brand rows from dataModel.brandList. A row is checked when its id, as a string,
	 * equals filter.brand_id; for example, brand_id 12 matches "12".
	 */
	private void BrandView() {
		brandLayout.removeAllViewsInLayout();
		brandHolderList.clear();

		for (int i = 0; i < dataModel.brandList.size(); i++) {
			View itemCell = LayoutInflater.from(this).inflate(
					R.layout.d2_list_item, null);
			BRAND brand = dataModel.brandList.get(i);

			TextView txtListChild = (TextView) itemCell
					.findViewById(R.id.lblListItem);
			txtListChild.setText(brand.brand_name);
			ImageView imageView = (ImageView) itemCell
					.findViewById(R.id.selectImg);

			SearchHolder searchHolder = new SearchHolder();
			searchHolder.selectImage = imageView;
			searchHolder.index = i;

			if(filter.brand_id!=null) {
				if (filter.brand_id.equals(String.valueOf(brand.brand_id))) {
					searchHolder.selectImage.setVisibility(View.VISIBLE);
				}
			}

			brandHolderList.add(searchHolder);

			itemCell.setTag(Integer.valueOf(i));

			itemCell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedBrandView(v);
				}
			});

			brandLayout.addView(itemCell);
		}
	}

	/**
	 * Shows the check mark on the tapped row, hides it on all others and stores that brand's id.
	 * returnFilter then closes the panel.
	 */
	public void selectedBrandView(View v) {
		for (int i = 0; i < brandHolderList.size(); i++) {
			SearchHolder itemHolder = brandHolderList.get(i);
			int sel = (Integer) v.getTag();

			if (sel == i) {
				itemHolder.selectImage.setVisibility(View.VISIBLE);
				
				// Guards against brandList having become shorter than the rows built from it.
				if (itemHolder.index < dataModel.brandList.size()) {
					BRAND brand = dataModel.brandList.get(i);
					filter.brand_id = String.valueOf(brand.brand_id);
				}
			} else {
				itemHolder.selectImage.setVisibility(View.GONE);
			}
		}
		this.returnFilter();
	}
	
	/**
	 * Builds category rows in the same way as BrandView. A row matching filter.category_id is
	 * checked and also triggers a price-range request for it.
	 */
	private void CategoryView() {
		categoryLayout.removeAllViewsInLayout();

		for (int i = 0; i < dataModel.categoryArrayList.size(); i++) {
			View itemCell = LayoutInflater.from(this).inflate(
					R.layout.d2_list_item, null);
			CATEGORY category = dataModel.categoryArrayList.get(i);

			TextView txtListChild = (TextView) itemCell
					.findViewById(R.id.lblListItem);
			txtListChild.setText(category.name);
			ImageView imageView = (ImageView) itemCell
					.findViewById(R.id.selectImg);

			SearchHolder searchHolder = new SearchHolder();
			searchHolder.selectImage = imageView;
			searchHolder.index = i;
			itemCell.setTag(Integer.valueOf(i));

			itemCell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectCategory(v);
				}
			});
			if(filter.category_id!=null) {
				if (filter.category_id.equals(String.valueOf(category.id))) {
					searchHolder.selectImage.setVisibility(View.VISIBLE);
					// parseInt throws on a non-numeric category id. The exception is not caught
					// here.
					dataModel.getPriceRange(Integer.parseInt(category.id));
				}
			}

			categoryHolderList.add(searchHolder);
			categoryLayout.addView(itemCell);
		}
	}

	/**
	 * Choosing a category clears price_range and the price rows, because ranges belong to a
	 * category, then requests the new category's ranges before the panel closes.
	 */
	public void selectCategory(View v) {
		for (int i = 0; i < categoryHolderList.size(); i++) {
			SearchHolder itemHolder = categoryHolderList.get(i);
			int sel = (Integer) v.getTag();

			if (sel == i) {
				itemHolder.selectImage.setVisibility(View.VISIBLE);
				selectCategory = dataModel.categoryArrayList.get(i);
				filter.category_id = String.valueOf(selectCategory.id);
				filter.price_range = null;
				priceRangeLayout.removeAllViews();
				priceHolderList.clear();
				dataModel.getPriceRange(Integer.parseInt(selectCategory.id));
			} else {
				itemHolder.selectImage.setVisibility(View.GONE);
			}
		}
		this.returnFilter();
	}

	/**
	 * Rebuilds the price rows. The section is hidden only when a category is predefined and it has
	 * no ranges.
	 */
	private void PriceRangeView() {

		priceRangeLayout.removeAllViews();
		priceHolderList.clear();

		if (predefine_category_id != null
				&& predefine_category_id.length() > 0
				&& dataModel.priceRangeArrayList.size() == 0) {
			parentPriceLayout.setVisibility(View.GONE);
		} else {
			parentPriceLayout.setVisibility(View.VISIBLE);
		}


		for (int i = 0; i < dataModel.priceRangeArrayList.size(); i++) {
			View itemCell = LayoutInflater.from(this).inflate(
					R.layout.d2_list_item, null);
			PRICE_RANGE price_range = dataModel.priceRangeArrayList
					.get(i);

			TextView txtListChild = (TextView) itemCell
					.findViewById(R.id.lblListItem);
			ImageView imageView = (ImageView) itemCell
					.findViewById(R.id.selectImg);

			SearchHolder searchHolder = new SearchHolder();
			searchHolder.selectImage = imageView;
			searchHolder.index = i;
			
			// A range with a negative bound is shown as the "all prices" label rather than as
			// numbers.
			if (price_range.price_max < 0 || price_range.price_min < 0) {
				txtListChild.setText(R.string.all_price);
			} else {
				txtListChild.setText(price_range.price_min + "-"
						+ price_range.price_max);
			}
			itemCell.setTag(Integer.valueOf(i));
			
			itemCell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectPrice(v);
				}
			});
			// 设置默认选中项
			if(filter.price_range!=null) {
				if (price_range.price_min == filter.price_range.price_min
						&& price_range.price_max == filter.price_range.price_max) {
					imageView.setVisibility(View.VISIBLE);
				}
			}else{
				// With no range in the filter, the row with both bounds at -1 (the "all prices"
				// row) is the one checked.
				if(price_range.price_min == -1 && price_range.price_max == -1){
					imageView.setVisibility(View.VISIBLE);
				}
			}

			priceHolderList.add(searchHolder);
			priceRangeLayout.addView(itemCell);
		}
	}

	public void selectPrice(View v) {
		for (int i = 0; i < priceHolderList.size(); i++) {
			SearchHolder itemHolder = priceHolderList.get(i);
			int sel = (Integer) v.getTag();

			if (sel == i) {
				itemHolder.selectImage.setVisibility(View.VISIBLE);
				PRICE_RANGE price_range = dataModel.priceRangeArrayList
						.get(i);
				// Choosing a range with any negative bound stores null, so the next rebuild checks
				// the "all prices" row through the branch above.
				if(price_range.price_min>=0 && price_range.price_max>=0) {
					filter.price_range = price_range;
				}
				else {
					filter.price_range = null;
				}
			} else {
				itemHolder.selectImage.setVisibility(View.GONE);
			}
		}

		this.returnFilter();
	}
	
	/**
	 * Serialises the filter and closes the panel. If toJson fails, the stack trace is printed and
	 * the panel stays open with no result set.
	 */
	private void returnFilter(){
		Intent it = new Intent();
		try {
			it.putExtra("filter", filter.toJson().toString());
			setResult(Activity.RESULT_OK, it);
			finish();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dispatches on the URL suffix. The lists are read from dataModel, which has already been
	 * updated, so jo and status are not used.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {

		if (url.endsWith("/brand")) {
			this.BrandView();

		} else if (url.endsWith("/category")) {
			this.CategoryView();

		} else if (url.endsWith("/price_range")) {
			this.PriceRangeView();

		}
	}
}

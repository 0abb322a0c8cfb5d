/*
 * Shows a two-pane category browser: a scrollable column of top-level category tabs, and a grid of
 * the selected category's children with an optional ad banner above it. onCreateView wires the
 * views and asks SearchModel for categories. OnMessageResponse then builds one tab per category
 * and shows the first one. Tapping a tab runs ToolsItemListener, which recolours the tabs through
 * changeTextColor, fills the panel through SetCateDetail and scrolls through changeTextLocation,
 * in that order. The toolsTextViews and views arrays share indices with
 * searchModel.categoryArrayList, so one index picks both a tab's widgets and its category.
 */
package com.braneza.ecmobile.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechListener;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.EcmobileApp;
import com.braneza.ecmobile.activity.B1_ProductListActivity;
import com.braneza.ecmobile.activity.BannerWebActivity;
import com.braneza.ecmobile.adapter.F0_GridAdapter;
import com.braneza.ecmobile.adapter.F0_ListAdapterMy;
import com.braneza.ecmobile.model.SearchModel;
import com.braneza.ecmobile.protocol.CATEGORY;
import com.braneza.ecmobile.protocol.FILTER;
import com.jinying.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.zf.myzxing.CaptureActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the top-level categories as a vertical column of tabs in cate and the selected category's
 * children in grid_cat. The tabs are built in OnMessageResponse, when the category response
 * arrives or, for a view made again, from the reply already held.
 */
public class F0_ListFragment extends BaseFragment implements
		OnClickListener, BusinessResponse, OnItemClickListener {


	private View view;
	/**
	 * A new adapter is created each time a category is shown; the old one is not refilled.
	 */
	private F0_GridAdapter gridAdapter;
	F0_ListAdapterMy parentListAdapter;
	private ImageLoader imageloader;
	/**
	 * Kept from onCreateView so that OnMessageResponse can inflate the tab views when the category
	 * reply arrives later.
	 */
	private LayoutInflater inflater;
	/**
	 * cate is the container that the tab views are appended to.
	 */
	private LinearLayout cate,home_title_btn_barcode;
	private GridView grid_cat;
	private ScrollView scrollView;
	private TextView catname;
	private ImageView adimage;
	private Button[] btn;
	/**
	 * Parallel to toolsTextViews: index i holds the whole tab view whose label is
	 * toolsTextViews[i]. Both arrays are rebuilt on each category response.
	 */
	private View[] views;
	private TextView[] toolsTextViews;
	private RelativeLayout home_btn_search_layout;//搜索部分
	/**
	 * Only onCompleted reacts: a non-null error shows a short failure toast, and the other two
	 * callbacks ignore their input.
	 */
	private SpeechListener listener = new SpeechListener() {
		
		@Override
		public void onEvent(int eventType, Bundle params) {
			
		}
		
		@Override
		public void onCompleted(SpeechError error) {
			if (error != null) {
				Toast.makeText(getActivity(), "登陆失败", Toast.LENGTH_SHORT).show();
			}
		}
		
		@Override
		public void onBufferReceived(byte[] buffer) {
			
		}
	};

	
	/**
	 * Created once per fragment instance and kept across view recreation. Its categoryArrayList
	 * supplies the tabs, the panel and the positions used by every click handler.
	 */
	private SearchModel searchModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		imageloader = ImageLoader.getInstance();
		view = inflater.inflate(R.layout.f0_list, null);

		cate = (LinearLayout) view.findViewById(R.id.cate);
		scrollView = (ScrollView) view.findViewById(R.id.scroll);
		catname = (TextView) view.findViewById(R.id.catname);
		grid_cat = (GridView) view.findViewById(R.id.grid_cat);
		adimage = (ImageView) view.findViewById(R.id.adimage);

		// searchModel outlives view recreation, so the category request is sent only on the first
		// onCreateView. A later view is built at once from the reply the model already holds.
		if (searchModel == null) {
			searchModel = new SearchModel(getActivity());
			searchModel.searchCategory();
		} else {
			OnMessageResponse("/category", null, null);
		}

		// The category reply reaches OnMessageResponse through this registration.
		searchModel.addResponseListener(this);

		
		home_title_btn_barcode = (LinearLayout) view.findViewById(R.id.home_title_btn_barcode);
		home_title_btn_barcode.setVisibility(View.VISIBLE);
		// 点击扫码按钮
		home_title_btn_barcode.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), CaptureActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			 	// Opens the scanner with request code 1010. CLEAR_TOP closes any activities above
			 	// an instance of it that is already running.
			 	startActivityForResult(intent, 1010);
			}
		});
		home_btn_search_layout = (RelativeLayout) view
								.findViewById(R.id.home_btn_search_layout);
		home_btn_search_layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent it = new Intent(getActivity(),
								D0_CategoryFragment.class);// 页面跳转分类,
						startActivity(it);
						// The same slide animation pair is used by every product-list launch in
						// this class.
						getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					}
				});
		return view;
	}

	@Override
	public void onClick(View v) {

	}


	/**
	 * 此方法用于把ScrollView滚动到被点击的分类位置
	 */
	private void changeTextLocation(int clickPosition) {
		// The target y is the tab's top offset minus the scroll view's scaleY, cut to an int. For
		// example, a top of 240 with scaleY 1.0 gives 239.
		int x = (int) (views[clickPosition].getTop() - scrollView
				.getScaleY());
		scrollView.smoothScrollTo(0, x);
	}

	/**
	 * 此方法用于改变被点击分类的字体颜色和背景颜色
	 * id为被点击的分类位置
	 */
	private void changeTextColor(int id) {
		// Every tab except id is reset to a grey background and dark text before id is
		// highlighted, so one tab stays highlighted. id must be a valid index, or the lines after
		// the loop throw.
		for (int i = 0; i < toolsTextViews.length; i++) {
			if (i != id) {
				toolsTextViews[i].setBackgroundColor(Color
						.parseColor("#FFF2F2F2"));
				views[i].setBackgroundColor(Color.parseColor("#e3e3e3"));
				toolsTextViews[i].setTextColor(Color.parseColor("#FF505050"));
			}
		}
		toolsTextViews[id].setBackgroundResource(android.R.color.white);
		views[id].setBackgroundResource(android.R.color.white);
		toolsTextViews[id].setTextColor(Color.parseColor("#ff7700"));
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo,
			AjaxStatus status) {

		// Only the category response is handled, and only with at least one category. Both arrays
		// are sized to categoryArrayList, and each tab's index is also its view id and its listener
		// position.
		if (url.endsWith("/category") && !searchModel.categoryArrayList.isEmpty()) {
			int size = searchModel.categoryArrayList.size();
			toolsTextViews = new TextView[size];
			views = new View[size];

			for (int i = 0; i < size; i++) {
				View view = inflater.inflate(R.layout.item_b_top_nav_layout,
						null);
				view.setId(i);

				view.setOnClickListener(new ToolsItemListener(i));
				TextView textView = (TextView) view.findViewById(R.id.text);
				textView.setText(searchModel.categoryArrayList.get(i).name);
				// Tabs are appended in list order, so the column's top-to-bottom order matches the
				// categoryArrayList indices.
				cate.addView(view);

				toolsTextViews[i] = textView;
				views[i] = view;
			}
			
			// 设置默认基本颜色
			changeTextColor(0);

			// The first category is shown by default. Unlike SetCateDetail, this path fills the
			// panel even when the category has no children, and it never opens the product list.
			CATEGORY category = searchModel.categoryArrayList.get(0);

			
			catname.setText(category.name);
			// The ad image shows only for a non-empty image URL, and takes clicks only for a
			// non-empty adurl.
			if (category.adimage != null && !"".equals(category.adimage)) {
				adimage.setVisibility(View.VISIBLE);
				imageloader.displayImage(category.adimage, adimage,
						EcmobileApp.options);
				String adurl = category.adurl;
				if (adurl != null && !"".equals(adurl)) {
					adimage.setOnClickListener(new MyadUrlClickListener(
							category.adurl));
				} else
					adimage.setOnClickListener(null);
			} else {
				adimage.setVisibility(View.GONE);
			}
			// The adapter and the grid listener are bound to the same category, so grid positions
			// index into that category's children.
			gridAdapter = new F0_GridAdapter(getActivity(), category.children);
			grid_cat.setAdapter(gridAdapter);
			grid_cat.setOnItemClickListener(new gridItemListener(category));
		}
	}

	/**
	 * 分类标签的点击监听
	 * 
	 * @param id
	 *            被点击分类的位置
	 */
	private class ToolsItemListener implements OnClickListener {
		/**
		 * Fixed at construction; it is the tab's index in categoryArrayList.
		 */
		private int id;

		public ToolsItemListener(int id) {
			this.id = id;
		}

		@Override
		public void onClick(View v) {
			// Highlighting comes first. SetCateDetail may then leave this screen for the product
			// list when the category has no children, and the scroll runs last.
			changeTextColor(id);
			SetCateDetail(id);
			changeTextLocation(id);
		}
	}

	/**
	 * One listener is created per displayed category. A grid position is used directly as an index
	 * into that category's children.
	 */
	public class gridItemListener implements OnItemClickListener {
		private CATEGORY category;

		public gridItemListener(CATEGORY category) {
			this.category = category;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			if ((position - 1) < category.children.size()) {
				CATEGORY item = category.children.get(position);
				try {
					Intent intent = new Intent(getActivity(),
							B1_ProductListActivity.class);
					// The tapped child's id becomes FILTER.category_id and is passed as the
					// "filter" extra in JSON string form. A JSONException here opens nothing and
					// is not reported.
					FILTER filter = new FILTER();
					filter.category_id = String.valueOf(item.id);
					intent.putExtra("filter", filter.toJson().toString());
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				} catch (JSONException e) {
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts Umeng page timing under "Search". onPause ends it under the same name, so the two
		// calls must stay paired.
		MobclickAgent.onPageStart("Search");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Search");
	}

	/**
	 * Handles clicks from a list whose rows contain listLayout and category_name. It highlights
	 * the tapped row, resets the others, and passes the position to SetCateDetail.
	 */
	@Override
	public void onItemClick(AdapterView<?> parentView, View view,
			int position, long id) {
		int firstVisible = parentView.getFirstVisiblePosition();
		int childCount = parentView.getChildCount();
		RelativeLayout layout;
		TextView tv;
		for (int i = firstVisible; i < childCount; i++) {
			view = parentView.getChildAt(i);
			layout = (RelativeLayout) view.findViewById(R.id.listLayout);
			tv = (TextView) view.findViewById(R.id.category_name);
			// position minus firstVisible turns the adapter position into a child index. For
			// example, with the list at the top (firstVisible 0), tapping position 2 highlights
			// child 2.
			if (i == position - firstVisible) {
				// 选中的颜色
				layout.setSelected(true);
				tv.setTextColor(getResources().getColor(R.color.orange_normal));
				view.setBackgroundColor(getResources().getColor(R.color.white));
			} else {
				layout.setSelected(false);
				// 非选中
				tv.setTextColor(getResources()
						.getColor(R.color.TextColorBlack));
				view.setBackgroundColor(getResources().getColor(R.color.bg_line));
			}

			// When this guard holds, SetCateDetail either shows the tapped category or opens its
			// product list.
			if ((position - 1) < searchModel.categoryArrayList.size()) {
				SetCateDetail(position);
			}
		}
	}

	/**
	 * With children, refills the name, the ad banner and the grid the same way OnMessageResponse
	 * does. Without children, it opens B1_ProductListActivity filtered by the category's id
	 * instead. position must be a valid index into categoryArrayList.
	 */
	public void SetCateDetail(int position) {
		CATEGORY category = searchModel.categoryArrayList.get(position);
		try {
			if (category.children.size() > 0) {
				catname.setText(category.name);
				if (category.adimage != null && !"".equals(category.adimage)) {
					adimage.setVisibility(View.VISIBLE);
					imageloader.displayImage(category.adimage, adimage,
							EcmobileApp.options);
					String adurl = category.adurl;
					// A missing adurl clears the click listener, so a link from a category shown
					// earlier does not stay attached to the image.
					if (adurl != null && !"".equals(adurl)) {
						adimage.setOnClickListener(new MyadUrlClickListener(
								category.adurl));
					} else
						adimage.setOnClickListener(null);
				} else {
					adimage.setVisibility(View.GONE);
				}
				gridAdapter = new F0_GridAdapter(getActivity(),
						category.children);
				grid_cat.setAdapter(gridAdapter);
				grid_cat.setOnItemClickListener(new gridItemListener(category));
			} else {
				Intent intent = new Intent(getActivity(),
						B1_ProductListActivity.class);
				FILTER filter = new FILTER();
				filter.category_id = String.valueOf(category.id);
				intent.putExtra("filter", filter.toJson().toString());
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		} catch (JSONException e) {
			// A JSONException is printed, and the remaining steps of the branch are skipped.
			e.printStackTrace();
		}
	}

	/**
	 * Opens the captured adurl in BannerWebActivity under a fixed title. Each category's listener
	 * keeps the link it was given when it was created.
	 */
	public class MyadUrlClickListener implements OnClickListener {

		private String adurl;

		public MyadUrlClickListener(String adurl) {
			this.adurl = adurl;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), BannerWebActivity.class);
			intent.putExtra("url", this.adurl);
			intent.putExtra("title", "精彩活动");
			startActivity(intent);
		}

	}

}

/*
 * Shows the shared ShoppingCartModel's goods in a list, or the empty note when there are none. The
 * view registers as a listener when it is created and unregisters when it is destroyed, and each
 * successful cart reply redraws the list.
 */
package com.braneza.ecmobile.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.ecmobile.adapter.B1_ProductListAdapter;
import com.braneza.ecmobile.model.ShoppingCartModel;
import com.jinying.R;

import org.json.JSONObject;

/**
 * The user's cart (cart tab, and the content of C0_ShoppingCartActivity): its goods, or the
 * empty note. Each reply also refreshes the tab badge.
 */
public class C0_ShoppingCartFragment extends BaseFragment {

	private ShoppingCartModel cartModel;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.c0_shoppingcart, container, false);
		cartModel = ShoppingCartModel.getInstance();
		// Paired with the removal in onDestroyView: the model is shared, so a listener left behind
		// would outlive this view.
		cartModel.addResponseListener(this);
		// Draws what the model already holds before the fresh list arrives.
		show();
		cartModel.cartList();
		return view;
	}

	@Override
	public void onDestroyView() {
		cartModel.removeResponseListener(this);
		super.onDestroyView();
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
		show();
		TabsFragment.setShoppingcartNum();
	}

	private void show() {
		((ListView) view.findViewById(R.id.cart_list)).setAdapter(new B1_ProductListAdapter(getActivity(), cartModel.goods_list, null));
		view.findViewById(R.id.cart_empty).setVisibility(cartModel.goods_list.size() == 0 ? View.VISIBLE : View.GONE);
	}
}

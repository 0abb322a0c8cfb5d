package com.braneza.ecmobile.model;

/**
 * The cart, one per process. goods_num is the number of goods in it (0 hides the tab badge).
 */
public class ShoppingCartModel {

	private static ShoppingCartModel instance;

	public int goods_num;

	public static ShoppingCartModel getInstance() {
		if (instance == null) {
			instance = new ShoppingCartModel();
		}
		return instance;
	}
}

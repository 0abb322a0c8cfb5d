/*
 * Adds nothing to F0_ListAdapter; the constructor passes the context and list straight through.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * The category list adapter under the name F0_ListFragment declares.
 */
public class F0_ListAdapterMy extends F0_ListAdapter {

	public F0_ListAdapterMy(Context c, ArrayList m) {
		super(c, m);
	}
}

/*
 * Builds a five-tab bottom bar that swaps the fragment shown in R.id.fragment_container and marks
 * the chosen tab's icon and label as selected. init loads either ten custom icon files with stored
 * labels and colours, or built-in drawables with default labels. It then wires each tab's click to
 * OnTabSelected. OnTabSelected replaces the content fragment and repaints all five icons and label
 * colours, so only the chosen slot gets the selected look. A one-shot start-tab request held in
 * the ValueHolder singleton is consumed in init and onResume and reset to 0. onActivityResult
 * jumps to the profile or cart tab for request codes 1 and 2.
 */
package com.braneza.ecmobile.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.ecmobile.ValueHolder;
import com.braneza.ecmobile.model.ShoppingCartModel;
import com.jinying.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class TabsFragment extends Fragment {

	/**
	 * Icon views for the five slots in view order. The numbered custom images and labels are
	 * crossed over: slot three shows item 4, slot four shows item 5, and slot five shows item 3.
	 */
	ImageView tab_one;
	ImageView tab_two;
	ImageView tab_three;
	ImageView tab_four;
	ImageView tab_five;
	
	TextView tab_one_txt;
	TextView tab_two_txt;
	TextView tab_three_txt;
	TextView tab_four_txt;
	TextView tab_five_txt;
	
	FrameLayout tab_one_layout;
	FrameLayout tab_two_layout;
	FrameLayout tab_three_layout;
	FrameLayout tab_four_layout;
	FrameLayout tab_five_layout;

	/**
	 * Only homeFragment is reused across selections. OnTabSelected builds a new fragment for every
	 * other tab on each call, while onActivityResult reuses the last profile or cart fragment
	 * built.
	 */
	B0_IndexFragment homeFragment;
	F0_ListFragment listFragment;
	E0_ProfileFragment profileFragment;
	F0_FujianFragment searchFragment;
	C0_ShoppingCartFragment shoppingCartFragment;
	
    private SharedPreferences shared;
    private SharedPreferences.Editor editor;
    
    /**
     * Labels in item numbering 1 to 5, filled by init either from the "tabtext" preferences or
     * from the built-in defaults.
     */
    String txt1;	// 首页
    String txt2;	// 分类
    String txt3;	// 发现
	String txt4;	// 购物车
	String txt5;	// 我的
	/**
	 * Colour strings for unselected and selected labels. They go to Color.parseColor on every
	 * repaint, so a stored value it cannot parse (it accepts forms like #888888) throws there.
	 */
	String txtclr;
	String txtclrsel;
	
    /**
     * Set to 1 only when init found exactly ten files. It makes every repaint use the decoded
     * bitmaps through setImageBitmap instead of the built-in drawables.
     */
    int customIcons = 0;
    
    /**
     * Decoded custom icons, plain and selected. They are only assigned when customIcons is 1, in
     * item numbering like the labels.
     */
    Bitmap btab1; 
    Bitmap btab2; 
    Bitmap btab3; 
    Bitmap btab4; 
    Bitmap btab5; 
    Bitmap btab1sel; 
    Bitmap btab2sel; 
    Bitmap btab3sel; 
    Bitmap btab4sel; 
    Bitmap btab5sel; 
    
    File tab1, tab2, tab3, tab4, tab5, tab1sel, tab2sel, tab3sel, tab4sel, tab5sel;
	
    /**
     * Shared singleton carrying a pending start-tab request: 1 home, 2 slot two, 3 slot five, 4
     * slot three, 5 slot four, 0 none.
     */
    private ValueHolder holder = ValueHolder.getSingletonObject();
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.toolbar, container, false);
		
		init(mainView);
		
	    shared = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
	    editor = shared.edit();
	    
		return mainView;
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		// Keeps this fragment instance, and with it homeFragment, customIcons and the bitmaps,
		// across activity re-creation such as rotation. onCreateView and init still run again and
		// rebind the new views.
		setRetainInstance(true);
	}
	
	/**
	 * Static so the static setShoppingcartNum can reach the badge. They point at the views of the
	 * most recently built tab bar and stay null until init has run once.
	 */
	private static LinearLayout shopping_cart_num_bg;
	private static TextView shopping_cart_num;
	
	/**
	 * 初始化tab列
	 */
	void init(View mainView){
		
		shopping_cart_num = (TextView) mainView.findViewById(R.id.shopping_cart_num);
		shopping_cart_num_bg =  (LinearLayout) mainView.findViewById(R.id.shopping_cart_num_bg);
		
		// getDir returns the app-private "tabimage" directory, creating it if absent; a null
		// listing is treated as an empty one.
		ContextWrapper cw = new ContextWrapper(getActivity().getApplicationContext());
		File directory = cw.getDir("tabimage", Context.MODE_PRIVATE);
	    File[] imageList = directory.listFiles(); // show all the files
	    if(imageList == null)
	    	imageList = new File[0];

	    // custom tab images are used only when all ten are present
	    if(imageList.length == 10){
	    
	    	// Only the file count is checked, not the names, so ten files with other names pass
	    	// here and then fail when opened below.
	    	customIcons = 1;
	    	
		    // Each key falls back on its own to the same default the built-in branch uses, so the
		    // stored set may be partial.
		    SharedPreferences settings = cw.getSharedPreferences("tabtext", Context.MODE_PRIVATE);
			txt1 = settings.getString("tab1Str", "首页");
			txt2 = settings.getString("tab2Str", "分类");
			txt3 = settings.getString("tab3Str", "发现");
			txt4 = settings.getString("tab4Str", "购物车");
			txt5 = settings.getString("tab5Str", "我的");
			txtclr = settings.getString("txtclr", "#888888");
			txtclrsel = settings.getString("txtclrsel", "#ff7e22");
	    	
	    	try {
	             // Expected names are ic_tabN for plain and ic_tabN_sel for selected, where N
	             // follows the item numbering of txt1 to txt5.
	             tab1 = new File(directory.getAbsolutePath(), "ic_tab1.png");
	             tab2 = new File(directory.getAbsolutePath(), "ic_tab2.png");
	             tab3= new File(directory.getAbsolutePath(), "ic_tab3.png");
	             tab4 = new File(directory.getAbsolutePath(), "ic_tab4.png");
	             tab5= new File(directory.getAbsolutePath(), "ic_tab5.png");
	             tab1sel = new File(directory.getAbsolutePath(), "ic_tab1_sel.png");
	             tab2sel = new File(directory.getAbsolutePath(), "ic_tab2_sel.png");
	             tab3sel= new File(directory.getAbsolutePath(), "ic_tab3_sel.png");
	             tab4sel = new File(directory.getAbsolutePath(), "ic_tab4_sel.png");
	             tab5sel= new File(directory.getAbsolutePath(), "ic_tab5_sel.png");

		        // Bitmaps are decoded once here and kept in fields. decodeStream returns null for
		        // a file it cannot decode, and setImageBitmap(null) then leaves that slot without
		        // an image.
		        btab1 = decode(tab1);
		        btab2 = decode(tab2);
		        btab3 = decode(tab3);
		        btab4 = decode(tab4);
		        btab5 = decode(tab5);
		        btab1sel = decode(tab1sel);
		        btab2sel = decode(tab2sel);
		        btab3sel = decode(tab3sel);
		        btab4sel = decode(tab4sel);
		        btab5sel = decode(tab5sel);
	    	} 
	    	catch (FileNotFoundException e) {
	            // The first file that cannot be opened ends decoding, and later bitmaps are not
	            // assigned. customIcons stays 1, so repaints still take the bitmap path.
	            e.printStackTrace();
	        }
	    }
	    else{
	    	
	    	// Built-in branch: repaints use the drawable resources, and the labels and colours
	    	// match the preference defaults above.
	    	customIcons = 0;
	    	
	    	//default tab
			txt1 = "首页";
			txt2 = "分类";
			txt3 = "发现";
			txt4 = "购物车";
			txt5 = "我的";
			txtclr = "#888888";
			txtclrsel = "#ff7e22";
	    }

		tab_one = (ImageView)mainView.findViewById(R.id.toolbar_tabone);
		tab_two = (ImageView)mainView.findViewById(R.id.toolbar_tabtwo);
		tab_three= (ImageView)mainView.findViewById(R.id.toolbar_tabthree);
		tab_four = (ImageView)mainView.findViewById(R.id.toolbar_tabfour);
		tab_five = (ImageView)mainView.findViewById(R.id.toolbar_tabfive);

		tab_one_txt = (TextView)mainView.findViewById(R.id.toolbar_tabone_txt);
		tab_two_txt = (TextView)mainView.findViewById(R.id.toolbar_tabtwo_txt);
		tab_three_txt = (TextView)mainView.findViewById(R.id.toolbar_tabthree_txt);
		tab_four_txt = (TextView)mainView.findViewById(R.id.toolbar_tabfour_txt);
		tab_five_txt = (TextView)mainView.findViewById(R.id.toolbar_tabfive_txt);
		// The labels follow the file numbering too: txt3 goes to tab_five, txt4 to tab_three and
		// txt5 to tab_four.
		tab_one_txt.setText(txt1);
		tab_two_txt.setText(txt2);
		tab_three_txt.setText(txt4);
		tab_four_txt.setText(txt5);
		tab_five_txt.setText(txt3);
		
		tab_one_layout = (FrameLayout)mainView.findViewById(R.id.toolbar_tabone_layout);		
		tab_one_layout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				OnTabSelected("tab_one");
			}
		});

		tab_two_layout = (FrameLayout)mainView.findViewById(R.id.toolbar_tabtwo_layout);		
		tab_two_layout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				OnTabSelected("tab_two");
			}
		});
		
		tab_three_layout = (FrameLayout)mainView.findViewById(R.id.toolbar_tabthree_layout);		
		tab_three_layout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				OnTabSelected("tab_three");
			}
		});
		
		tab_four_layout = (FrameLayout)mainView.findViewById(R.id.toolbar_tabfour_layout);		
		tab_four_layout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				OnTabSelected("tab_four");
			}
		});
		
		tab_five_layout = (FrameLayout)mainView.findViewById(R.id.toolbar_tabfive_layout);		
		tab_five_layout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				OnTabSelected("tab_five");
			}
		});
		
		// Tab one is always selected first so the container gets content. A pending request of 5
		// then switches to the profile slot and is reset, so onResume does not apply it again.
		// Other requests are left for onResume.
		OnTabSelected("tab_one");
		System.out.println("holder.getHomeTabs() --> "+ holder.getHomeTabs());
		if(holder.getHomeTabs()==5){
			OnTabSelected("tab_four");
			holder.setHomeTabs(0);
		}
	}
	
	/**
	 * Decodes one icon file and closes its stream.
	 */
	private static Bitmap decode(File file) throws FileNotFoundException {
		// A FileNotFoundException from opening the file propagates to init's catch. Once the file
		// is open, finally closes the stream even if decoding throws, and a failed close is
		// ignored.
		FileInputStream in = new FileInputStream(file);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}
	
	/**
	 * tab切换
	 */
	void OnTabSelected(String tabName){
		
		// Branches compare with ==, which matches because each caller passes one of the five
		// literals and equal literals share one instance. A string built at runtime with the same
		// text would match no branch.
		if(tabName=="tab_one"){
			
	        // The home fragment is built once and kept for later selections.
	        if (homeFragment == null)
	        	homeFragment = new B0_IndexFragment();
	        
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
	        
	        // Replacing the fragment with itself would drop its view, so an added home stays.
	        if (!homeFragment.isAdded())
	        transaction.replace(R.id.fragment_container, homeFragment, "tab_one");
	        // commitAllowingStateLoss lets the switch run even after the activity has saved its
	        // state, as can happen when called from onResume or onActivityResult. The change may
	        // then be lost if the activity is restored.
	        transaction.commitAllowingStateLoss();
	        
	    	// Each branch sets every slot, so the result does not depend on which tab was selected
	    	// before. The slot-to-image crossing matches the labels.
	    	if(customIcons == 1){
		        tab_one.setImageBitmap(btab1sel);
		        tab_two.setImageBitmap(btab2);
		        tab_three.setImageBitmap(btab4);
		        tab_four.setImageBitmap(btab5);
		        tab_five.setImageBitmap(btab3);
	    	}
	    	else{
			tab_one.setImageResource(R.drawable.footer_home_active_icon);
			tab_two.setImageResource(R.drawable.footer_list_icon);
	        tab_three.setImageResource(R.drawable.footer_shopping_cart_icon);
	        tab_four.setImageResource(R.drawable.footer_user_icon);
	        tab_five.setImageResource(R.drawable.footer_search_icon);
	    	}
	        

	        
	        // All five colours are reset on every call, with only the chosen label given
	        // txtclrsel.
	        tab_one_txt.setTextColor(Color.parseColor(txtclrsel));
	        tab_two_txt.setTextColor(Color.parseColor(txtclr));
	        tab_three_txt.setTextColor(Color.parseColor(txtclr));
	        tab_four_txt.setTextColor(Color.parseColor(txtclr));
	        tab_five_txt.setTextColor(Color.parseColor(txtclr));
		}
		else if (tabName == "tab_two") {
			
	        // A fresh list fragment is created on each selection, and replace discards whatever
	        // was shown.
	        listFragment = new F0_ListFragment();
			
			FragmentTransaction transaction = getFragmentManager().beginTransaction();

	        // Tags do not follow slot names: this fragment is tagged "tab_five", while the
	        // slot-five fragment is tagged "tab_two". Any lookup by tag must use these tags.
	        transaction.replace(R.id.fragment_container, listFragment, "tab_five");
	        transaction.commitAllowingStateLoss();
	        
	    	if(customIcons == 1){
		        tab_one.setImageBitmap(btab1);
		        tab_two.setImageBitmap(btab2sel);
		        tab_five.setImageBitmap(btab3);
		        tab_three.setImageBitmap(btab4);
		        tab_four.setImageBitmap(btab5);
	    	}
	    	else{
			tab_one.setImageResource(R.drawable.footer_home_icon);
			tab_two.setImageResource(R.drawable.footer_list_active_icon);
	        tab_three.setImageResource(R.drawable.footer_shopping_cart_icon);
	        tab_four.setImageResource(R.drawable.footer_user_icon);
	        tab_five.setImageResource(R.drawable.footer_search_icon);
	    	}

	        
			tab_one_txt.setTextColor(Color.parseColor(txtclr));
	        tab_two_txt.setTextColor(Color.parseColor(txtclrsel));
	        tab_three_txt.setTextColor(Color.parseColor(txtclr));
	        tab_four_txt.setTextColor(Color.parseColor(txtclr));
	        tab_five_txt.setTextColor(Color.parseColor(txtclr));
		}
		else if(tabName == "tab_three"){
			
			// The field keeps the latest cart fragment so a code 2 result can show it again
			// instead of building another.
			shoppingCartFragment = new C0_ShoppingCartFragment();
			
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
	        
	        transaction.replace(R.id.fragment_container, shoppingCartFragment, "tab_three");
	        transaction.commitAllowingStateLoss();
	        
	    	if(customIcons == 1){
	            tab_one.setImageBitmap(btab1);
	            tab_two.setImageBitmap(btab2);
	            tab_five.setImageBitmap(btab3);
	            tab_three.setImageBitmap(btab4sel);
	            tab_four.setImageBitmap(btab5);
	    	}
	    	else{
	            tab_one.setImageResource(R.drawable.footer_home_icon);
	            tab_two.setImageResource(R.drawable.footer_list_icon);
	            tab_three.setImageResource(R.drawable.footer_shopping_cart_active_icon);
	            tab_four.setImageResource(R.drawable.footer_user_icon);
	            tab_five.setImageResource(R.drawable.footer_search_icon);
	    	}


	        

	        tab_one_txt.setTextColor(Color.parseColor(txtclr));
	        tab_two_txt.setTextColor(Color.parseColor(txtclr));
	        tab_three_txt.setTextColor(Color.parseColor(txtclrsel));
	        tab_four_txt.setTextColor(Color.parseColor(txtclr));
	        tab_five_txt.setTextColor(Color.parseColor(txtclr));
		}
		else if (tabName == "tab_four") {
	        
	        profileFragment = E0_ProfileFragment.newInstance();
	        
			FragmentTransaction transaction = getFragmentManager().beginTransaction();

			transaction.replace(R.id.fragment_container, profileFragment, "tab_four");
	        transaction.commitAllowingStateLoss();
	        
	    	if(customIcons == 1){
		        tab_one.setImageBitmap(btab1);
		        tab_two.setImageBitmap(btab2);
		        tab_five.setImageBitmap(btab3);
		        tab_three.setImageBitmap(btab4);
		        tab_four.setImageBitmap(btab5sel);
	    	}
	    	else{
			tab_one.setImageResource(R.drawable.footer_home_icon);
			tab_two.setImageResource(R.drawable.footer_list_icon);
	        tab_three.setImageResource(R.drawable.footer_shopping_cart_icon);
	        tab_four.setImageResource(R.drawable.footer_user_active_icon);
	        tab_five.setImageResource(R.drawable.footer_search_icon);
	    	}

	        

	        tab_one_txt.setTextColor(Color.parseColor(txtclr));
	        tab_two_txt.setTextColor(Color.parseColor(txtclr));
	        tab_three_txt.setTextColor(Color.parseColor(txtclr));
	        tab_four_txt.setTextColor(Color.parseColor(txtclrsel));
	        tab_five_txt.setTextColor(Color.parseColor(txtclr));
		}
		else if(tabName == "tab_five"){
		
	        // Slot five shows item 3, so it takes btab3sel and the txt3 label.
	        searchFragment = new F0_FujianFragment();
			
			FragmentTransaction transaction = getFragmentManager().beginTransaction();

	        transaction.replace(R.id.fragment_container, searchFragment, "tab_two");
	        transaction.commitAllowingStateLoss();
	        
	    	if(customIcons == 1){
		        tab_one.setImageBitmap(btab1);
		        tab_two.setImageBitmap(btab2);
		        tab_five.setImageBitmap(btab3sel);
		        tab_three.setImageBitmap(btab4);
		        tab_four.setImageBitmap(btab5);
	    	}
	    	else{
			tab_one.setImageResource(R.drawable.footer_home_icon);
			tab_two.setImageResource(R.drawable.footer_list_icon);
	        tab_three.setImageResource(R.drawable.footer_shopping_cart_icon);
	        tab_four.setImageResource(R.drawable.footer_user_icon);
	        tab_five.setImageResource(R.drawable.footer_search_active_icon);
	    	}

			
			
	        tab_one_txt.setTextColor(Color.parseColor(txtclr));
	        tab_two_txt.setTextColor(Color.parseColor(txtclr));
	        tab_three_txt.setTextColor(Color.parseColor(txtclr));
	        tab_four_txt.setTextColor(Color.parseColor(txtclr));
	        tab_five_txt.setTextColor(Color.parseColor(txtclrsel));
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);

		// Codes 1 and 2 show profile and cart respectively, reusing the existing fragment when
		// there is one. A null data intent leaves the bar untouched, and other codes do nothing
		// beyond the superclass call.
		switch(requestCode) {
		case 1:
			if (data != null) {
				
				if (profileFragment == null) {
					profileFragment = new E0_ProfileFragment();
				}
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.replace(R.id.fragment_container, profileFragment, "tab_four");
		        transaction.commitAllowingStateLoss();
		        
		    	// Same repaint as selecting tab_four.
		    	if(customIcons == 1){
			        tab_one.setImageBitmap(btab1);
			        tab_two.setImageBitmap(btab2);
			        tab_five.setImageBitmap(btab3);
			        tab_three.setImageBitmap(btab4);
			        tab_four.setImageBitmap(btab5sel);
		    	}
		    	else{
					tab_one.setImageResource(R.drawable.footer_home_icon);
					tab_two.setImageResource(R.drawable.footer_list_icon);
					tab_three.setImageResource(R.drawable.footer_shopping_cart_icon);
					tab_four.setImageResource(R.drawable.footer_user_active_icon);
					tab_five.setImageResource(R.drawable.footer_search_icon);
		    	}
				
				
		        tab_one_txt.setTextColor(Color.parseColor(txtclr));
		        tab_two_txt.setTextColor(Color.parseColor(txtclr));
		        tab_three_txt.setTextColor(Color.parseColor(txtclr));
		        tab_four_txt.setTextColor(Color.parseColor(txtclrsel));
		        tab_five_txt.setTextColor(Color.parseColor(txtclr));
			}
			break;
		case 2:
			if(data != null) {
				
				if (shoppingCartFragment == null) {
					shoppingCartFragment = new C0_ShoppingCartFragment();
				}
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
		        transaction.replace(R.id.fragment_container, shoppingCartFragment, "tab_three");
		        transaction.commitAllowingStateLoss();
		        
		    	// Same repaint as selecting tab_three.
		    	if(customIcons == 1){
			        tab_one.setImageBitmap(btab1);
			        tab_two.setImageBitmap(btab2);
			        tab_five.setImageBitmap(btab3);
			        tab_three.setImageBitmap(btab4sel);
			        tab_four.setImageBitmap(btab5);
		    	}
		    	else{
					tab_one.setImageResource(R.drawable.footer_home_icon);
					tab_two.setImageResource(R.drawable.footer_list_icon);
			        tab_three.setImageResource(R.drawable.footer_shopping_cart_active_icon);
			        tab_four.setImageResource(R.drawable.footer_user_icon);
			        tab_five.setImageResource(R.drawable.footer_search_icon);
		    	}

		        
				
				

		        tab_one_txt.setTextColor(Color.parseColor(txtclr));
		        tab_two_txt.setTextColor(Color.parseColor(txtclr));
		        tab_three_txt.setTextColor(Color.parseColor(txtclrsel));
		        tab_four_txt.setTextColor(Color.parseColor(txtclr));
		        tab_five_txt.setTextColor(Color.parseColor(txtclr));
			}
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// The badge is refreshed on each resume, since the cart count may have changed while
		// another screen was showing.
		setShoppingcartNum();

		// Request numbers follow item numbering, not slot order. For example, a request of 4 (the
		// cart, txt4) selects slot three, and 3 selects slot five.
		if(holder.getHomeTabs()==1){
			OnTabSelected("tab_one");
		}
		else if(holder.getHomeTabs()==2){
			OnTabSelected("tab_two");
		}
		else if(holder.getHomeTabs()==3){
			OnTabSelected("tab_five");
		}
		else if(holder.getHomeTabs()==4){
			OnTabSelected("tab_three");
		}
		else if(holder.getHomeTabs()==5){
			OnTabSelected("tab_four");
		}
		// The request is reset even when none matched, so each request is applied at most once.
		holder.setHomeTabs(0);
	}
	
	/**
	 * 设置购物车商品的数量
	 */
	public static void setShoppingcartNum(){
		// No tab bar made yet (the cart shown on a screen of its own): nothing to update.
		if (shopping_cart_num_bg == null) {
			return;
		}
		// Reads the count from the ShoppingCartModel singleton. A count of 0 hides the whole
		// badge, and any other value, for example 3, shows the badge with the text "3".
		if(ShoppingCartModel.getInstance().goods_num == 0){
			shopping_cart_num_bg.setVisibility(View.GONE);
		}else{
			shopping_cart_num_bg.setVisibility(View.VISIBLE);
			// Concatenating with "" turns the int into text, because setText with a bare int would
			// be taken as a string resource id.
			shopping_cart_num.setText(ShoppingCartModel.getInstance().goods_num + "");
		}
	}
}

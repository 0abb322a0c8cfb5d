/*
 * Shows a web page in a WebView, taking the URL and the header title from the launching intent's
 * "url" and "title" extras. Every link the page tries to follow is caught. Two recognised patterns
 * in the last path segment start native screens. Any other link starts another instance of this
 * activity for that URL, titled "发现", with a slide animation. A WebChromeClient drives the
 * progress bar while the page loads.
 */
package com.braneza.ecmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.braneza.BeeFramework.activity.BaseActivity;
import com.jinying.R;
import com.tencent.mm.sdk.platformtools.Log;

public class ChatWebActivity extends BaseActivity {
	private WebView webView;
	private ImageView back;
	 private TextView title;
	 private ProgressBar pb;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		 setCA(R.layout.pay_web);
		 findViewById(R.id.top_view_menu_layout).setVisibility(View.GONE);
		 pb = (ProgressBar) findViewById(R.id.web_progress);
		 // WebChromeClient reports progress from 0 to 100, so a maximum of 100 lets the value be
		 // passed straight through in onProgressChanged.
		 pb.setMax(100);
		    Intent intent = this.getIntent();
		    String url = intent.getStringExtra("url");
		    String pageTitle = intent.getStringExtra("title");
	        
		    title = (TextView) findViewById(R.id.top_view_text);
		    title.setText(pageTitle);
		   
	        back = (ImageView) findViewById(R.id.top_view_back);
	        back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
	        
		    webView = (WebView) findViewById(R.id.pay_web);
			webView.setWebViewClient(new WebViewClient() {
        // Links ending in "name:value" open native screens; anything else opens a new web page
        @Override  
        public boolean shouldOverrideUrlLoading(WebView view, String url) {  
        	    int  last = url.lastIndexOf("/");
        	    try {
        		 String[] infos = url.substring(last+1,url.length()).split(":");
        	   
        	    String value = infos[1];
        	    String name = infos[0];
        	    if("goods_id".equals(name)){
        	    	Intent intent = new Intent(ChatWebActivity.this, B2_ProductDetailActivity.class);
					intent.putExtra("good_id", value);
				    startActivity(intent);
        	    }else if("action".equals(name) && "yaoyiyao".equals(value)){
        	    		Intent intent = new Intent(ChatWebActivity.this, B7_AccelerometerShakeActivity.class);
						intent.putExtra("name", "摇一摇");
						// If a shake screen is already in the task, the activities above it are
						// cleared instead of stacking a second copy.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					    startActivity(intent);
        	    	
        	    }else{
        	    	// Any other pair opens as a new page too, like a segment without ":".
        	    	throw new IllegalArgumentException(url);
        	    }
        	    
        	   
        	    }catch(Exception e){
        	    	
        	    	// Reached both by parse failures and by the deliberate throw above. The link
        	    	// is shown in a fresh ChatWebActivity rather than in this WebView.
        	    	Log.i("My Log", "at here"+url);
        	    	  Intent intent = new Intent(ChatWebActivity.this, ChatWebActivity.class);
        	    	  intent.putExtra("url", url);
        	    	  intent.putExtra("title", "发现");
        	      	
        			  startActivity(intent);
        			  overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        	    }
        	    // Returning true stops the WebView from loading the link itself, so this page
        	    // stays where it was in every case.
        	    return true;  
        }  

		});
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        
        webSettings.setDomStorageEnabled(true);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
       // Any exception from loadUrl, such as a missing "url" extra, is swallowed and leaves a
       // blank page.
       try{
		   webView.loadUrl(url);
          }catch(Exception e){}
       
          
   	WebChromeClient webChromeClient = new WebChromeClient(){
 		@Override
 		       public void onProgressChanged(WebView view, int newProgress) {
 			        	// The bar is made visible on each update, so it reappears for every new
 			        	// load, and it is hidden again once progress reaches 100.
 			        	pb.setVisibility(View.VISIBLE); 
 			        	
 			             pb.setProgress(newProgress);
 			              if(newProgress ==100){
 			               pb.setVisibility(View.GONE);  
 			                     
 			              }

 			              super.onProgressChanged(view, newProgress);
 			       }

 			       @Override
 			       public void onReceivedTitle(WebView view, String t) {
 			              super.onReceivedTitle(view, t);

 			      }

 			       };
 			    webView.setWebChromeClient(webChromeClient);
		
	}

	/**
	 * Adds nothing beyond the base class's pause handling.
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	
	
}

/*
 * Shows a web page in a WebView; the caller supplies its address and header title as the "url" and
 * "title" intent extras. A progress bar follows the page load, and a menu popup offers home,
 * search and share. Links are intercepted: if the last path segment has the form name:value,
 * goods_id opens product detail and action:yaoyiyao opens the shake screen, and any other link
 * loads in the same WebView. The menu icon is hidden while the page loads and shown again at 100
 * percent. A new popup is built on every menu tap, and btnClick dismisses it before acting.
 */
package com.braneza.ecmobile.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.ecmobile.EcmobileManager;
import com.braneza.ecmobile.ValueHolder;
import com.braneza.ecmobile.fragment.D0_CategoryFragment;
import com.jinying.R;

public class BannerWebActivity extends BaseActivity {
    private ProgressBar pb;
    private WebView webView;
    private ImageView back, menuView;
    // 标题
    private TextView title;

    /**
     * Replaced on every showStatusPopup call; btnClick dismisses the latest one.
     */
    private PopupWindow menuPopUp;

    /**
     * A shared singleton, so the tab set here can be seen by other screens using it.
     */
    private ValueHolder holder = ValueHolder.getSingletonObject();

    private View.OnClickListener btnClick = new View.OnClickListener() {
        public void onClick(View v) {
            if (menuPopUp != null) {
                menuPopUp.dismiss();
            }
            switch (v.getId()) {
                case R.id.home_layou: {

                    // Stores tab 1 in the shared holder before bringing the main activity forward.
                    holder.setHomeTabs(1);
                    callHome();
                    break;
                }

                case R.id.search_layout: {
                    callSearch();
                    break;
                }

                case R.id.share_layout:

                    // The share dialog links to the page currently shown, which may differ from
                    // the url extra after navigation, and uses the app name as its title.
                    OnekeyShare oks = new OnekeyShare();

                    String share = getBaseContext().getResources().getString(
                            R.string.share_blog);
                    String goods_url = webView.getUrl();

                    oks.setNotification(R.drawable.ecmobile_logo,
                            "ShareSDK notification content");
                    oks.setAddress("12345678901");
                    oks.setTitle(getString(R.string.app_name));
                    oks.setTitleUrl(goods_url);
                    oks.setText(share);
                    oks.setUrl(goods_url);
                    oks.setComment("输入您的评论");
                    oks.setSite("示例商城");
                    oks.setSiteUrl("http://www.shopdemo.example");
                    oks.setSilent(false);

                    oks.setDialogMode();
                    oks.show(BannerWebActivity.this);

                    break;
            }


        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCA(R.layout.pay_web);

        pb = (ProgressBar) findViewById(R.id.web_progress);
        // Matches the 0 to 100 range of onProgressChanged's newProgress.
        pb.setMax(100);

        Intent intent = getIntent();
        // These extras may be null when the caller omits them.
        String orderUrl = intent.getStringExtra("url");
        String pageTitle = intent.getStringExtra("title");

        title = (TextView) findViewById(R.id.top_view_text);
        title.setText(pageTitle);
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        webView = (WebView) findViewById(R.id.pay_web);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //url 最后一段形如 name:value，goods_id 跳转商品详情页面，action:yaoyiyao 跳转摇一摇，否则直接加载
                try {
                    int position = url.lastIndexOf("/");
                    String lastPathSegment = url.substring(position + 1, url.length());
                    String[] infos = lastPathSegment.split(":");
                    String value = infos[1];
                    String name = infos[0];
                    if ("goods_id".equals(name)) {
                        Intent intent = new Intent(BannerWebActivity.this,B2_ProductDetailActivity.class);
                        intent.putExtra("good_id",value);
                        startActivity(intent);

                    } else if ("action".equals(name) && "yaoyiyao".equals(value)) {
                        Intent intent = new Intent(BannerWebActivity.this, B7_AccelerometerShakeActivity.class);
                        intent.putExtra("name","摇一摇");
                        // CLEAR_TOP closes any activities above an existing shake screen in the
                        // task instead of stacking a second one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        view.loadUrl(url);
                    }

                } catch (Exception e) {
                    view.loadUrl(url);
                }
                // The WebView never follows a link by itself: every link not opened natively is
                // loaded above.
                return true;
            }
        });
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage serve pages that need them; wide viewport with overview mode
        // fits the page width to the screen.
        webSettings.setJavaScriptEnabled(true);
        // 设置可以支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        try {
            webView.loadUrl(orderUrl);
        } catch (Exception e) {
        }

        WebChromeClient webChromeClient = new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // menuView is assigned later in onCreate, but progress callbacks reach the main
                // thread only after onCreate returns, so it is set by then.
                pb.setVisibility(View.VISIBLE);
                // 把其他的视图隐藏
                menuView.setVisibility(View.GONE);
                pb.setProgress(newProgress);
                if (newProgress == 100) {
                    pb.setVisibility(View.GONE);
                    // 等页面加载完毕,把其他视图设置为可见
                    menuView.setVisibility(View.VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }

            // Only calls super, so the header keeps the title from the intent rather than the
            // page's own title.
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        };

        webView.setWebChromeClient(webChromeClient);

        menuView = (ImageView) findViewById(R.id.top_view_menu);

        aq.id(R.id.top_view_menu_layout).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu button's screen position is the anchor that showStatusPopup offsets the
                // popup from.
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                Point anchorPoint = new Point();
                anchorPoint.x = location[0];
                anchorPoint.y = location[1];
                showStatusPopup(BannerWebActivity.this, anchorPoint);
            }
        });
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed and released before super.onDestroy so it does not outlive the
        // activity.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * Builds a new popup from b2_prod_detail_menu on each call: full width, 46dp tall and
     * focusable. Its three rows are wired to btnClick, and the share row is hidden when no sharing
     * setup is complete.
     */
    private void showStatusPopup(final Activity context, Point p) {
        // Inflate the b2_prod_detail_menu layout
        View viewGroup = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.b2_prod_detail_menu, null);

        // Creating the PopupWindow
        menuPopUp = new PopupWindow(context);
        menuPopUp.setContentView(viewGroup);
        menuPopUp.setWidth(LayoutParams.MATCH_PARENT);
        // dp is converted to pixels, so on a density of 2.0 the popup is 92 px tall.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 46, this.getResources().getDisplayMetrics());
        menuPopUp.setHeight(height);
        menuPopUp.setFocusable(true);
        menuPopUp.setAnimationStyle(R.style.popupin);

        LinearLayout search_layout = (LinearLayout) viewGroup.findViewById(R.id.search_layout);
        LinearLayout share_layout = (LinearLayout) viewGroup.findViewById(R.id.share_layout);
        LinearLayout home_layou = (LinearLayout) viewGroup.findViewById(R.id.home_layou);

        home_layou.setOnClickListener(btnClick);
        search_layout.setOnClickListener(btnClick);
        share_layout.setOnClickListener(btnClick);

        // Share is hidden only when all three key groups are incomplete; a group is complete when
        // each of its getters returns non-null.
        if ((EcmobileManager.getSinaKey(this) == null || EcmobileManager.getSinaSecret(this) == null || EcmobileManager.getSinaCallback(this) == null)
                && (EcmobileManager.getWeixinAppId(this) == null || EcmobileManager.getWeixinAppKey(this) == null)
                && (EcmobileManager.getTencentKey(this) == null || EcmobileManager.getTencentSecret(this) == null || EcmobileManager.getTencentCallback(this) == null))
        {
            share_layout.setVisibility(View.GONE);
        }

        // The popup is placed 120dp right of and 45dp below the anchor. With a density of 2.0 and
        // the anchor at (600, 50), it shows at x 840, y 140.
        int OFFSET_Y = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45,
                this.getResources().getDisplayMetrics());
        int OFFSET_X = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120,
                this.getResources().getDisplayMetrics());
        // Clear the default translucent background
        menuPopUp.setBackgroundDrawable(new BitmapDrawable());
        // A non-null background also lets the focusable popup close on a touch outside it.
        menuPopUp.showAtLocation(viewGroup, Gravity.TOP, p.x + OFFSET_X, p.y + OFFSET_Y );
    }

    public void callHome() {
        Intent intent = new Intent(this, EcmobileMainActivity.class);
        // The main activity is started over this one; this page stays in the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        startActivity(intent);
    }

    public void callSearch() {
        Intent intent = new Intent(this, D0_CategoryFragment.class);
        startActivity(intent);
    }




}

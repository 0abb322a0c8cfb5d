/*
 * Shows the result of a shake lottery. onCreate posts the stored user id to the shaking endpoint,
 * and the callback shows either a prize panel (image and info text) or an ad panel (title text),
 * depending on the reply's zhongjiang flag. A tap on the prize panel opens the lottery record. A
 * tap on the ad opens BannerWebActivity with the title and link that the callback saved in fields,
 * so the ad click depends on the reply having arrived.
 */
package com.braneza.ecmobile.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.jinying.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class B7_ShakeLotteryDrawResultActivity extends BaseActivity implements View.OnClickListener {
    private ImageView resetpwd_back;
    private TextView lotteryinfo;
    private SharedPreferences userInfo;
    private String lotteryInfo;
    private TextView adinfo;
    private AjaxCallback<JSONObject>  cb;
    /**
     * title and link are set only by the callback when zhongjiang is 0; before that the ad click
     * passes null extras.
     */
    private String title;
    private String link;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置内容区域为自定义布局 记住一定要写在前面

        setC(R.layout.activity_b7_shakesotterydrawresult);

        userInfo = getSharedPreferences("userInfo", Context.MODE_PRIVATE);

        resetpwd_back = (ImageView)findViewById(R.id.resetpwd_back);
        lotteryinfo = (TextView)findViewById(R.id.lotteryinfo);
        adinfo = (TextView)findViewById(R.id.adinfo);

        resetpwd_back.setOnClickListener(this);
        // The award and ad panels use the same onClick as the back button.
        aq.id(R.id.award).clicked(this);
        aq.id(R.id.ad).clicked(this);

        cb = new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                try {
                    int succeed = jo.getJSONObject("status").getInt("succeed");
                    // On failure, the server's error_desc is shown as a toast and neither panel is
                    // switched.
                    if (succeed == 0) {

                        int errorCode = jo.getJSONObject("status").getInt("error_code");
                        toast(jo.getJSONObject("status").getString("error_desc"));
                    } else {
                        // optInt returns 0 when the key is missing, so a reply without the flag
                        // takes the ad branch.
                        int zhongjiang = jo.optJSONArray("data").optJSONObject(0).optInt("zhongjiang");
                        if (zhongjiang == 0) {
                            JSONObject jsonObj = jo.optJSONArray("data").optJSONObject(0);
                            title = jsonObj.optString("title");
                            link = jsonObj.optString("link");
                            aq.id(R.id.award).visibility(View.GONE);
                            aq.id(R.id.ad).visibility(View.VISIBLE);
                            adinfo.setText(title);
                        }else{
                            String lotteryResult = jo.optJSONArray("data").optJSONObject(0).optString("info");
                            String image = jo.optJSONArray("data").optJSONObject(0).optString("thumb");
                            aq.id(R.id.award).visibility(View.VISIBLE);
                            aq.id(R.id.ad).visibility(View.GONE);
                            // The two true flags ask the image loader to keep the prize image in
                            // its memory and file caches.
                            aq.id(R.id.lotteryimage).image(image, true, true);
                            // An empty info string is replaced by a fixed message.
                            lotteryinfo.setText("".equals(lotteryResult) ? "活动尚未开启,下一期更加精彩" : lotteryResult);
                        }
                    }

                } catch (Exception e) {
                    // No reply or an unreadable one.
                    toast(getString(R.string.network_error));
                }

            }
        };
        String url = "http://a.shopdemo.example/yun/?url=/api/shaking";
        Class<JSONObject> type = JSONObject.class;
        Map<String, Object> params = new HashMap<String, Object>();
        // An empty uid is sent when no user is signed in.
        String uid =userInfo.getString("uid", "");
        params.put("user_id", uid);

        // The request runs asynchronously, and cb is called with the parsed JSON on the main
        // thread.
        aq.ajax(url, params, type, cb);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.resetpwd_back:
                finish();
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                break;
            // Opens the lottery record with the same slide-up animation that the ad panel uses.
            case R.id.award:
                Intent intent  = new Intent(this, B7_LotteryRecordActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_up_inysnows, R.anim.push_up_out);
                break;
            case R.id.ad:
                Intent intentads = new Intent(this, BannerWebActivity.class);
                intentads.putExtra("url", link);
                intentads.putExtra("title", title);
                startActivity(intentads);
                overridePendingTransition(R.anim.push_up_inysnows, R.anim.push_up_out);
                break;
        }

    }


}

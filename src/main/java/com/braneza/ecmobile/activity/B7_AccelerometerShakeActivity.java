/*
 * Shake-to-draw lottery screen: shaking the phone plays an animation and a sound, then either asks
 * the server for a draw or, with no signed-in user, sends the user to sign in. onCreate checks the
 * stored uid, binds the views, requests the prize-count banner and builds the shake listener.
 * onResume registers that listener for the accelerometer and onPause removes it, so shakes count
 * only while the screen is in front. Draw replies come back through LotteryController to
 * OnMessageResponse, which shows a no-win panel or a win dialog. It then re-arms the screen
 * through onPause/onResume, which resets both shake flags and refreshes the banner.
 */
package com.braneza.ecmobile.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.fragment.B0_LotteryResultDialogFragment;
import com.braneza.ecmobile.model.LotteryController;
import com.braneza.jingying.accelerometer.ShakeEventListener;
import com.jinying.R;

import org.json.JSONObject;

public class B7_AccelerometerShakeActivity extends BaseActivity implements BusinessResponse, View.OnClickListener {
    private TextView cat_title_tv;
    private AjaxCallback<JSONObject> cb;
    private LinearLayout lay_detail;
    /**
     * Link and title of the last no-win reply; the ad click opens this link in a web page.
     */
    private String link;
    private LotteryController lotteryController;
    private ImageView lotteryimage;
    private RelativeLayout mImgDn;
    private RelativeLayout mImgUp;
    private ShakeEventListener mSensorListener;
    private SensorManager mSensorManager;
    private ImageView nav_back_button;
    private TextView remainingscount;
    private SharedPreferences shared;
    private String title;
    private SharedPreferences userInfo;
    /**
     * Set once the delayed action after a shake has run, so each arming gives at most one draw
     * request or sign-in redirect; cleared in onResume.
     */
    private boolean isShaked = false;
    /**
     * Set by the first accepted shake event, so later events before the next onResume start no
     * animation, sound or delayed action.
     */
    private boolean isSoundPlay = false;
    /**
     * Cleared after the banner's first slide-in, so the refresh on each onResume shows the banner
     * without animating it again.
     */
    private boolean isFirst = true;
    /** True between onResume and onPause: only then may a draw reply re-arm shaking. */
    private boolean isForeground = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setCA(R.layout.b7_accelerometer_shake_activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Reads the same preferences file as shared; both are checked for the uid.
        this.userInfo = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // An empty uid means no one is signed in: open sign-in, show a toast and close this
        // screen.
        if ("".equals(this.userInfo.getString("uid", ""))) {
            Intent intent = new Intent(this, A0_SigninActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
            String nol = getResources().getString(R.string.no_login);
            ToastView toast = new ToastView(this, nol);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            finish();
        }
        Intent intentlottery = getIntent();
        // The "name" extra is shown as the screen title.
        String name = intentlottery.getExtras().getString("name");
        this.lotteryController = new LotteryController(this);
        // Draw replies from getLottery are delivered to OnMessageResponse through this
        // registration.
        this.lotteryController.addResponseListener(this);
        this.lotteryimage = (ImageView) findViewById(R.id.lotteryimage);
        this.aq.id(R.id.award).clicked(this);
        this.aq.id(R.id.ad).clicked(this);
        this.cat_title_tv = (TextView) findViewById(R.id.cat_title_tv);
        this.cat_title_tv.setText(name);
        this.mImgUp = (RelativeLayout) findViewById(R.id.shakeImgUp);
        this.mImgDn = (RelativeLayout) findViewById(R.id.shakeImgDown);
        this.lay_detail = (LinearLayout) findViewById(R.id.lay_detail);
        this.remainingscount = (TextView) findViewById(R.id.remainingscount);
        updateNum();
        this.nav_back_button = (ImageView) findViewById(R.id.nav_back_button);
        this.nav_back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        this.mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        this.mSensorListener = new ShakeEventListener();
        this.mSensorListener.setOnShakeListener(new ShakeEventListener.OnShakeListener() {
            @Override
            public void onShake() {
                // Hides the previous no-win panel on every shake event, including those the guard
                // below ignores.
                aq.id(R.id.ad).visibility(View.GONE);
                // Only the first event per arming gets past this guard; onResume clears the flag
                // again.
                if (!isSoundPlay) {
                    isSoundPlay = true;
                    startAnim();
                    startVibrato(R.raw.shake_sound_male);
                    // The uid is read again at shake time, so a sign-out after onCreate is caught
                    // here.
                    String uid = shared.getString("uid", "");
                    if ("".equals(uid)) {
                        // After 2000 ms, leaving time for the 1200 ms animation, redirect to
                        // sign-in and close the screen.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isShaked) {
                                    isShaked = true;
                                    Intent intent = new Intent(B7_AccelerometerShakeActivity.this, A0_SigninActivity.class);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                                    String nol = getResources().getString(R.string.no_login);
                                    ToastView toast = new ToastView(B7_AccelerometerShakeActivity.this, nol);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                    finish();
                                }
                            }
                        }, 2000L);
                    } else {
                        // Requests one draw 1000 ms after the shake, while the animation is still
                        // running; isShaked stops a second request.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isShaked) {
                                    isShaked = true;
                                    lotteryController.getLottery();
                                }
                            }
                        }, 1000L);
                    }
                }
            }
        });
    }

    /**
     * Asks the server for the prize count. A reply with succeed 1 and a count other than 0 shows
     * the banner, sets its title text and makes a click open its link. A succeed value other than
     * 1 hides the count text. A null reply or a count of 0 leaves the views as they are.
     */
    public void updateNum() {
        this.aq.ajax("http://api.shop.example/yun/?url=/api/prizecount", JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                if (json != null) {
                    if (json.optJSONObject("status").optInt("succeed") == 1) {
                        final JSONObject data = json.optJSONArray("data").optJSONObject(0);
                        if (data.optInt("count") != 0) {
                            lay_detail.setVisibility(View.VISIBLE);
                            remainingscount.setText(data.optString("title"));
                            lay_detail.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(B7_AccelerometerShakeActivity.this, BannerWebActivity.class);
                                    intent.putExtra("url", data.optString("link"));
                                    intent.putExtra("title", data.optString("title"));
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                                }
                            });
                            // Slides the banner in only on the first reply that shows it.
                            if (isFirst) {
                                Animation slideIn = AnimationUtils.loadAnimation(B7_AccelerometerShakeActivity.this, R.anim.push_left_in);
                                lay_detail.startAnimation(slideIn);
                                isFirst = false;
                            }
                        }
                    } else {
                        remainingscount.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * The offsets are fractions of each half's own height. The top half moves up by 0.5 of its
     * height over 600 ms. A second translation starting at 600 ms moves it back by 0.5, so the
     * AnimationSet ends at the start position after 1200 ms. The bottom half mirrors this
     * downwards.
     */
    public void startAnim() {
        // Passing true makes the two translations share the set's interpolator.
        AnimationSet animup = new AnimationSet(true);
        TranslateAnimation mytranslateanimup0 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.5f);
        mytranslateanimup0.setDuration(600L);
        TranslateAnimation mytranslateanimup1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f);
        mytranslateanimup1.setDuration(600L);
        mytranslateanimup1.setStartOffset(600L);
        animup.addAnimation(mytranslateanimup0);
        animup.addAnimation(mytranslateanimup1);
        this.mImgUp.startAnimation(animup);
        AnimationSet animdn = new AnimationSet(true);
        TranslateAnimation mytranslateanimdn0 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f);
        mytranslateanimdn0.setDuration(600L);
        TranslateAnimation mytranslateanimdn1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -0.5f);
        mytranslateanimdn1.setDuration(600L);
        mytranslateanimdn1.setStartOffset(600L);
        animdn.addAnimation(mytranslateanimdn0);
        animdn.addAnimation(mytranslateanimdn1);
        this.mImgDn.startAnimation(animdn);
    }

    public void startVibrato(int raw) {
        // Plays the raw resource once, without looping. Each call creates a new player, released
        // when it has played.
        MediaPlayer mMediaPlayer = MediaPlayer.create(this, raw);
        mMediaPlayer.setLooping(false);
        mMediaPlayer.setOnCompletionListener(MediaPlayer::release);
        mMediaPlayer.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.isForeground = true;
        this.isShaked = false;
        this.isSoundPlay = false;
        updateNum();
        this.mSensorManager.registerListener(this.mSensorListener, this.mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        // Stops shake events while paused. Clearing isForeground keeps a late draw reply from
        // re-registering the listener.
        this.mSensorManager.unregisterListener(this.mSensorListener);
        this.isForeground = false;
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("Sensor", "Service  distroy");
    }

    @Override
    public void OnMessageResponse(String url, JSONObject json, AjaxStatus status) {
        if (json != null && json.optJSONObject("status").optInt("succeed") == 1) {
            if (json.optJSONArray("data").optJSONObject(0).optInt("zhongjiang") == 0) {
                JSONObject data = json.optJSONArray("data").optJSONObject(0);
                this.title = data.optString("title");
                this.link = data.optString("link");
                this.aq.id(R.id.award).visibility(View.GONE);
                this.aq.id(R.id.ad).visibility(View.VISIBLE);
                this.aq.id(R.id.lay_result).animate(R.anim.push_up_inysnows1);
                this.aq.id(R.id.adinfo).text(this.title);
            } else {
                startVibrato(R.raw.shake_result);
                B0_LotteryResultDialogFragment lotteryResultDialog = new B0_LotteryResultDialogFragment();
                lotteryResultDialog.show(getSupportFragmentManager(), "Result");
            }
        }
        // re-register the shake listener and reset the shake state, only while the screen is in
        // front: a paused screen is re-armed by its own onResume.
        if (this.isForeground) {
            // Unregistering before registering keeps a single listener registration; onResume also
            // refreshes the prize count.
            onPause();
            onResume();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ad:
                // The link is opened only when it is non-null, non-empty and not the text "null".
                // Otherwise the click does nothing.
                if (!"".equals(this.link) && this.link != null && !this.link.equalsIgnoreCase("null")) {
                    Intent intent = new Intent(this, BannerWebActivity.class);
                    intent.putExtra("url", this.link);
                    intent.putExtra("title", this.title);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_up_inysnows, R.anim.push_up_out);
                    return;
                }
                return;
            // The award button opens the lottery record list.
            case R.id.award:
                Intent intent2 = new Intent(this, B7_LotteryRecordActivity.class);
                startActivity(intent2);
                overridePendingTransition(R.anim.push_up_inysnows, R.anim.push_up_out);
                return;
            default:
                return;
        }
    }
}

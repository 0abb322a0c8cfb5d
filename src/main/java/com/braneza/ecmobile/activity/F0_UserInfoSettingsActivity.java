/*
 * Shows the signed-in user's profile and lets each field be changed: taps open edit screens, a sex
 * dialog fragment, a birthday picker or an avatar sheet. onCreate asks UserInfoModel for the
 * profile. Its /api/userinfo reply arrives in OnMessageResponse, which stores userInfo, builds the
 * birthday dialog from it and fills the views. Birthday edits go through saveUserInfo and avatars
 * through the image upload. A successful /api/editinfo or /api/newheadimg reply requests the
 * profile again, so the labels and the dialog are rebuilt from server data. NotiMSG events posted
 * by other screens trigger the same reload or close this screen.
 */
package com.braneza.ecmobile.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.ImageOptions;
import de.greenrobot.event.EventBus;
import com.braneza.BeeFramework.NotiMSG;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.fragment.F0_editSexFragment;
import com.braneza.ecmobile.model.UpLoadIMGController;
import com.braneza.ecmobile.model.UserInfoModel;
import com.braneza.ecmobile.protocol.UserInfo;
import com.jinying.R;
import com.jinying.ysnows.util.Encoder;
import com.redinput.datetimepickercompat.date.DatePickerDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import net.simonvt.datepicker.DatePickDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class F0_UserInfoSettingsActivity extends BaseActivity implements View.OnClickListener, BusinessResponse, DatePickerDialog.OnDateSetListener {

	private UserInfo userInfo;
	private Context context;
	private ImageView user_thumb;
	private Intent intent;
	private SharedPreferences shared;
	private String uid;
	private UpLoadIMGController uploadIMGController;
	private UserInfoModel userInfoModel;
	private String fileName;
	private File tempFile;
	private Calendar calendar;
	private boolean isRefresh = true;
	/**
	 * Cache directory for the picked avatar file, ending in a slash so a file name can be
	 * appended; CACHEURL holds the same path without the slash and is used to create the
	 * directory.
	 */
	private static String CACHEURL_IMG;
	private DatePickerDialog datePickerDialog;
	/**
	 * The birthday picker shown by both birthday views; it is replaced on every profile reply so
	 * that it opens on the stored date.
	 */
	private DatePickDialog dialog;
	private DialogFragment dialogFragment;
	private String CACHEURL;

	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setC(R.layout.f0_userinfosettings);
		aq.id(R.id.lay_useravatar).clicked(this);
		aq.id(R.id.back).clicked(this);
		// Registered here and unregistered in onDestroy, so onEvent receives NotiMSG posts only
		// while this screen exists.
		EventBus.getDefault().register(this);
		CACHEURL_IMG = getCacheDir() + "/ECMobile/cache/";
		CACHEURL = getCacheDir() + "/ECMobile/cache";

		shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// Empty when no uid is stored, which the avatar row treats as signed out.
		uid = shared.getString("uid", "");
		initViews();
		uploadIMGController = new UpLoadIMGController(this);
		uploadIMGController.addResponseListener(this);
		userInfoModel = new UserInfoModel(this);
		userInfoModel.addResponseListener(this);
		// The reply arrives in OnMessageResponse through the listener added on the previous line,
		// so the listener has to be registered before this call.
		userInfoModel.getUserInfoForChange();
	}

	private void initViews() {
		user_thumb = (ImageView) findViewById(R.id.user_thumb);
		aq.id(R.id.lay_username).clicked(this);
		aq.id(R.id.username).clicked(this);
		aq.id(R.id.phonenumber).clicked(this);
		aq.id(R.id.lay_email).clicked(this);
		aq.id(R.id.email).clicked(this);
		aq.id(R.id.lay_gender).clicked(this);
		aq.id(R.id.lay_birthday).clicked(this);
		aq.id(R.id.birthday).clicked(this);
		aq.id(R.id.lay_editpwd).clicked(this);
		aq.id(R.id.lay_phonenumber).clicked(this);
		aq.id(R.id.phonenumber).clicked(this);
	}


	@Override
	public void onClick(View v) {
		// Row layouts and the text views inside them map to the same actions, so a tap on either
		// opens the same editor.
		switch (v.getId()) {
			case R.id.username://修改用户名
				intent = new Intent(F0_UserInfoSettingsActivity.this,F0_EditUserProfile.class);
				intent.putExtra("key","username");
				// userInfo stays null until the first /api/userinfo response has been handled; until
				// then the rows that read it do nothing.
				if (userInfo == null) break;
				intent.putExtra("username",userInfo.user_name);
				startActivity(intent);
				overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
				break;

			case R.id.phonenumber://修改电话
				intent = new Intent(F0_UserInfoSettingsActivity.this,F0_changePhoneNumber.class);

				startActivity(intent);
				overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
				break;
			case R.id.email://修改邮箱
				intent = new Intent(F0_UserInfoSettingsActivity.this,F0_EditUserProfile.class);
				intent.putExtra("key","email");
				if (userInfo == null) break;
				intent.putExtra("email",userInfo.email);
				startActivity(intent);
				overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
				break;
			case R.id.back://返回键
				finish();
				break;
			case R.id.lay_useravatar://用户上传头像
				// With no stored uid the sign-in screen opens instead of the photo options.
				if(uid.equals("")){
					intent = new Intent(F0_UserInfoSettingsActivity.this,A0_SigninActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
				}else{
					callOption();
				}

				break;
			case R.id.lay_username:
				intent = new Intent(F0_UserInfoSettingsActivity.this,F0_EditUserProfile.class);
				intent.putExtra("key","username");
				if (userInfo == null) break;
				intent.putExtra("username",userInfo.user_name);
				startActivity(intent);
				overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
				break;
			case R.id.lay_phonenumber:
				intent = new Intent(F0_UserInfoSettingsActivity.this,F0_changePhoneNumber.class);

				startActivity(intent);
				overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
				break;
			case R.id.lay_email:
				intent = new Intent(F0_UserInfoSettingsActivity.this,F0_EditUserProfile.class);
				intent.putExtra("key","email");
				if (userInfo == null) break;
				intent.putExtra("email",userInfo.email);
				startActivity(intent);
				overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
				break;
			case R.id.lay_gender://性别修改
				if (userInfo == null) break;
				Bundle b = new Bundle();
				b.putString("sex", userInfo.sex);
				dialogFragment = new F0_editSexFragment();
				dialogFragment.setArguments(b);
				dialogFragment.show(getSupportFragmentManager(), "sexdialog");

				break;
			case R.id.lay_birthday:

				// dialog is assigned only in the /api/userinfo branch of OnMessageResponse. Until
				// that response arrives it is null and the tap does nothing.
				if (dialog != null) dialog.show();
				break;
			case R.id.birthday:
				if (dialog != null) dialog.show();
				break;
			case R.id.lay_editpwd:
				intent = new Intent(F0_UserInfoSettingsActivity.this,F0_EditUserProfile.class);
				intent.putExtra("key","pwd");
				startActivity(intent);
				overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
				break;
		}

	}

	/**
	 * Used when the stored birthday is the unset value "0000-00-00", so the picker is built
	 * without an initial date. The picked month is zero-based: choosing 12 May 1990 gives month 4
	 * and sends "1990-5-12", without zero padding.
	 */
	public DatePickDialog CreateDatePickerOrigin() {
		DatePickDialog dialog = new DatePickDialog(this, new DatePickDialog.IgetDate() {

			@Override
			public void getDate(int year, int month, int day) {

				String birthday = year + "-" + (month+1) + "-" + day;

				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("birthday", birthday);
					userInfoModel.saveUserInfo(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, "选择日期", "确定", "取消");
		return dialog;
	}

	public DatePickDialog CreateDatePicker() {
		// The stored birthday must be three dash-separated numbers, or Integer.valueOf throws. For
		// example "1990-5-12" gives 1990, 5 and 12, passed as year, zero-based month 4 and day.
		String[] b = userInfo.birthday.split("-");
		// Saves through the same path as CreateDatePickerOrigin; only the initial date passed to
		// the picker differs.
		DatePickDialog dialog = new DatePickDialog(this, new DatePickDialog.IgetDate() {

			@Override
			public void getDate(int year, int month, int day) {

				String birthday = year + "-" + (month + 1) + "-" + day;

				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("birthday", birthday);
					userInfoModel.saveUserInfo(jsonObject);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, "选择日期", "确定", "取消",Integer.valueOf(b[0]),Integer.valueOf(b[1]) - 1,Integer.valueOf(b[2]));
		return dialog;
	}

	//用户头像的拍照or选择图片
	private void callOption() {
		//创建view popview
		LayoutInflater factory = LayoutInflater.from(this);
		// The sheet offers camera, gallery or cancel, and each choice dismisses the dialog before
		// acting.
		View contentview = factory.inflate(R.layout.e0_capture_img_view, null);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 创建dialog
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
		dialog.setContentView(contentview, layoutParams);//设置contentview
		Window win = dialog.getWindow();
		win.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = win.getAttributes();
		// Full width, bottom gravity and zero decor padding place the dialog along the bottom edge
		// of the screen.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.BOTTOM;
		lp.windowAnimations = R.style.dialogAnim; //特定动画样式，自动播放动画
		win.setAttributes(lp);
		dialog.show();
		//	InitView
		TextView takePhotoTv = (TextView) contentview.findViewById(R.id.takePhotoTv);
		TextView choosePhotoTv = (TextView) contentview.findViewById(R.id.choosePhotoTv);
		TextView cancelTv = (TextView) contentview.findViewById(R.id.cancelTv);

		//拍照
		takePhotoTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

				//拍照后再调用裁剪图片
				Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				//判断储存卡是否可用，储存照片文件
				tempFile = getTempImage();
				// getTempImage returns null when external storage is not mounted, so no camera is
				// started.
				if (tempFile == null) {
					Toast.makeText(F0_UserInfoSettingsActivity.this,"存储卡不可用",1000).show();
					return;
				}
				Uri uri = Uri.fromFile(tempFile);
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				// The camera writes the photo into tempFile. onActivityResult matches 2930 and
				// sends that file to the cropper.
				startActivityForResult(intentFromCapture,2930);

			}

		});

		//选择照片
		choosePhotoTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

				// The gallery is asked to crop to a square 150 by 150 image and return it as a
				// bitmap in the "data" extra, which is read back under request code 100.
				Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					photoPickerIntent.setType("image/*");
					photoPickerIntent.putExtra("crop", "true");
					photoPickerIntent.putExtra("aspectX", 4);
					photoPickerIntent.putExtra("aspectY", 4);
					photoPickerIntent.putExtra("outputX", 150);
					photoPickerIntent.putExtra("outputY", 150);
					photoPickerIntent.putExtra("scale", true);
					photoPickerIntent.putExtra("circleCrop", true);
					photoPickerIntent.putExtra("return-data", true);
					startActivityForResult(photoPickerIntent, 100);
			}

		});

		//	取消上传
		cancelTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}
	//保存照片文件
	private File getTempImage() {
		File tempFile = null;
		// The name depends only on uid, so every call yields the same path: uid 42 gives
		// 42-temp.jpg at the external storage root. onActivityResult relies on this to find the
		// camera's file again.
		fileName = uid+"-temp.jpg";
		String storageState = Environment.getExternalStorageState();
		if(storageState.equals(Environment.MEDIA_MOUNTED)){
			File savedir = new File(Environment.getExternalStorageDirectory(), "");
			tempFile = new File(savedir,fileName);
			try {
				// createNewFile leaves an existing file alone; an IOException is only printed, and
				// the File is still returned.
				tempFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return tempFile;
	}

	//传参 index requestCode  -1成功or拍照失败0  intent传递对象
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed requests fall through without action.
		if(resultCode == RESULT_OK) {//判断用户有没有进行相应的操作

			// Camera result: the photo is already in the temp file, so it goes to the system crop
			// action with the same square 150 by 150 settings and comes back under 2324.
			if (requestCode == 2930) {
				//拍照完成，裁剪图片
				Uri picUri = Uri.fromFile(getTempImage());
				Intent cut = new Intent("com.android.camera.action.CROP");
				cut.setDataAndType(picUri,"image/*");
				cut.putExtra("crop", "true");
				cut.putExtra("aspectX", 4);
				cut.putExtra("aspectY", 4);
				cut.putExtra("outputX", 150);
				cut.putExtra("outputY", 150);
				cut.putExtra("return-data", true);
				cut.putExtra("scale", true);
				cut.putExtra("circleCrop", true);
				startActivityForResult(cut,2324);
			//选择照片
			} else if(requestCode == 100){//根据相同类型的请求进行相应的处理

				// Gallery result: the cropped bitmap is saved into the cache directory, which is
				// created if missing. It is uploaded for the stored uid only when saving succeeds.
				Bundle extras = data.getExtras();
				//得到用户id
				String uid = shared.getString("uid", "");

				if (extras != null) {
					Bitmap yourSelectedImage = extras.getParcelable("data");

					String filename = CACHEURL_IMG+uid+"-temp.jpg";
					File direct = new File(CACHEURL);
					if(!direct.exists()){
						direct.mkdirs();
					}
					if (saveImage(this, yourSelectedImage,filename)) {
						File file = new File(filename);
						uploadIMGController.uploadImageFile(file,uid);
					}
				}
			}else if(requestCode == 2324 && data != null && data.getExtras() != null) {

				// Crop result: the returned bitmap overwrites the camera's temp file, and that
				// same file is then uploaded.
				String uid = shared.getString("uid", "");
				Bitmap bitmap = data.getExtras().getParcelable("data");
				String filename = getTempImage().getPath();
				if (saveImage(this, bitmap, filename)) {
					uploadIMGController.uploadImageFile(getTempImage(),uid);
				}

			}
		}
	}

	//压缩并保存图片
	public boolean saveImage(Context context,Bitmap bitmap,String filename) {
		try {
			// The bitmap goes through Encoder.compressImage and is then written as JPEG at quality
			// 90. A failure is printed and returns false, so the caller uploads nothing.
			Bitmap photoBmp = Encoder.compressImage(bitmap);
			FileOutputStream out  = new FileOutputStream(filename);
			try {
				if (!photoBmp.compress(Bitmap.CompressFormat.JPEG, 90, out)) return false;
				out.flush();
			} finally {
				// Closing in finally keeps the stream from staying open when compress returns
				// false or throws.
				out.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}


	@Override
	public void OnMessageResponse(String url, JSONObject jo,
			AjaxStatus status) {
		// After an avatar upload the profile is requested again, so setUserInfo shows the new head
		// image.
		if( url.endsWith("/api/newheadimg") ){
			Toast.makeText(this,"上传成功",1000).show();
			userInfoModel.getUserInfoForChange();
		}else if( url.endsWith("/api/userinfo") ){
			// The profile is read from the model rather than parsed from jo.
			userInfo = userInfoModel.userInfo;
			calendar = Calendar.getInstance();
			// The unset value cannot seed a date, so it gets a picker with no initial date; any
			// other value has to parse in CreateDatePicker.
			if ("0000-00-00".equals(userInfo.birthday)){
				dialog = CreateDatePickerOrigin();
			} else {
				dialog = CreateDatePicker();
			}
			setUserInfo();
		} else if (url.endsWith("/api/editinfo")) {
			if (jo != null){
				// A successful save reloads the profile, which refreshes the labels and rebuilds
				// dialog on the new birthday.
				if (jo.optJSONObject("status").optInt("succeed") == 1){
					Toast.makeText(this,"修改成功",1000).show();
					userInfoModel.getUserInfoForChange();
				} else {
					Toast.makeText(this,"修改失败",1000).show();
				}
			}
		}
	}

	private void setUserInfo(){
		// An empty head image URL shows the bundled placeholder. Otherwise AQuery loads the URL
		// with corners rounded by 15, memory caching and a fade-in.
		if( "".equals(userInfo.headimg) ){
			aq.id(user_thumb).image(R.drawable.profile_no_avarta_icon);
		}else{
			ImageOptions options = new ImageOptions();
			options.round = 15;
			options.memCache = true;
			options.animation = AQuery.FADE_IN;
			aq.id(user_thumb).image(userInfo.headimg,options);
		}
		aq.id(R.id.username).text(userInfo.user_name);
		aq.id(R.id.phonenumber).text(userInfo.mobile_phone);
		aq.id(R.id.email).text(userInfo.email);
		aq.id(R.id.gender).text(sexLabel(userInfo.sex));
		aq.id(R.id.birthday).text(userInfo.birthday);
	}

	private String sexLabel(String sex) {
		// Only "0" and "1" are matched; any other value, null included, gets the third label, so
		// "2" gives 女.
		return "0".equals(sex) ? "保密" : "1".equals(sex) ? "男" : "女";
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void onEvent(NotiMSG msg) {
		// what 1 is posted by F0_changePhoneNumber after a number is saved and reloads the
		// profile; what 2 closes this screen.
		if (msg.what == 1) {
			userInfoModel.getUserInfoForChange();
		} else if (msg.what == 2) {
			finish();
		}
	}

	@Override
	public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
		// Same format as the DatePickDialog callbacks: monthOfYear is zero-based, so 2000, 0, 5
		// becomes "2000-1-5".
		String birthday = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;

		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("birthday", birthday);
			userInfoModel.saveUserInfo(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

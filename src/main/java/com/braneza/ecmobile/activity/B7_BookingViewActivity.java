/*
 * Collects a booking's contact name, phone, time and remark and submits it through BookingModel,
 * either as a typed booking or as a product booking for a shop. onCreate reads the intent extras,
 * starts a user-info request whose reply fills the phone field, and sets the booking time to now.
 * Tapping the date field or the calendar icon opens the date picker; onDateSet chains into the
 * time picker, and onTimeSet passes the result to showDate, which accepts only a moment later than
 * now. The dateStr field is what gets submitted, so it and the shown text are changed together.
 * Either booking reply closes the screen.
 */
package com.braneza.ecmobile.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.model.BookingModel;
import com.braneza.ecmobile.model.UserInfoModel;
import com.jinying.R;
import com.redinput.datetimepickercompat.date.DatePickerDialog;
import com.redinput.datetimepickercompat.time.RadialPickerLayout;
import com.redinput.datetimepickercompat.time.TimePickerDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class B7_BookingViewActivity extends BaseActivity implements BusinessResponse,DatePickerDialog.OnDateSetListener,TimePickerDialog.OnTimeSetListener {


	private EditText name;
	private EditText date;
	private EditText tel;
	private EditText remark;
	private UserInfoModel userModel;
	private SharedPreferences shared;

    private String dateStr;
    private String bookingName;  //预约名称
    /**
     * Read only when shop_id is 0; otherwise it stays 0.
     */
    private int bookingType;     //预约类型
    private int shopId;          //商铺id
    /**
     * Read only when shop_id is non-zero; which of the two ids is set decides the BookingModel
     * call the save button makes.
     */
    private int productId;       //目标产品

	private FrameLayout book;		//save Button
	private TextView title;   //title
	private ImageView calenderImg;
	/**
	 * Set by onDateSet with a 1-based month and then by onTimeSet; showDate reads all five
	 * together.
	 */
	private int selectedDay;
	private int selectedMonth;
	private int selectedYear;
	private int selectedHour;
	private int selectedMinute;
	DatePickerDialog datePickerDialog;
	TimePickerDialog timePickerDialog;
	/**
	 * Taken once in onCreate and never refreshed; the pickers' start values and the allowed year
	 * range all come from it.
	 */
	private Calendar calendar;
	private Spinner spinnerDuration;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy 年 MM 月  dd 日 HH:mm");;

	public static final String DATEPICKER_TAG = "datepicker";
	public static final String TIMEPICKER_TAG = "timepicker";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCA(R.layout.b7_booking_view);

        userModel = new UserInfoModel(this);
        userModel.addResponseListener(this);
        // The reply arrives in OnMessageResponse under /api/userinfo and replaces the phone
        // field's text, including anything typed in the meantime.
        userModel.getUserInfoForChange();

        Intent intent = getIntent();
        // Assumes the starting intent carries extras; a missing shop_id reads as 0 and selects the
        // typed-booking path.
        bookingName = intent.getExtras().getString("bookingName");
        shopId = intent.getExtras().getInt("shop_id");
        if(shopId == 0){  //没有商铺id时读取预约类型
            bookingType = intent.getIntExtra("bookingType",1);
        }else { //否则读取目标产品id
            productId = intent.getIntExtra("productId",1);
        }

		shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);

		title = (TextView)findViewById(R.id.titleTv);
        aq.id(R.id.cat_title_tv).text(bookingName);

        aq.id(R.id.nav_back_button).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        calendar = Calendar.getInstance();
        datePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        timePickerDialog = TimePickerDialog.newInstance(this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
		
		calenderImg = (ImageView)findViewById(R.id.calenderIcon); 
		calenderImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                // The picker offers only this year and the next; times earlier than now are
                // rejected later by showDate.
                datePickerDialog.setYearRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) + 1);
                datePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
			}
		});

		name = (EditText) findViewById(R.id.name_edit);
		name.setSelection(name.getText().length());
		tel = (EditText) findViewById(R.id.telNum_edit);
		date = (EditText) findViewById(R.id.date_edit);
		// The date field opens the same picker as the calendar icon.
		date.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				datePickerDialog.setYearRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) + 1);
				datePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
			}
		});
        remark = (EditText) findViewById(R.id.remark_edit);
 	    book = (FrameLayout) findViewById(R.id.book_save);
 	    
 	    //默认预约时间为当前时间
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		int month = cal.get(Calendar.MONTH) + 1;
		int year = cal.get(Calendar.YEAR);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int min = cal.get(Calendar.MINUTE);
 		date.setText(year + "年" + month + "月" + day + "日" +  hour + "时"  + min + "分");
        // The display text and the submitted value are built separately: the display uses year,
        // month, day with Chinese unit marks, while dateStr is day/month/year hour:minute with no
        // zero padding, e.g. day 5, month 3, hour 9, minute 7 give 5/3/<year> 9:7.
        dateStr = day + "/" + month + "/" + year + " " + hour + ":" + min;
	    book.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String consignee = name.getText().toString();
				String telNum = tel.getText().toString();
				// The date text is only checked for being empty; the request sends dateStr, not
				// this text.
				String dateStrFromEdit = date.getText().toString();
        		String remarkStr = remark.getText().toString();
        		
        		Resources resource = getBaseContext().getResources();
        		String nameText = resource.getString(R.string.add_name);
        		String addtel = resource.getString(R.string.add_tel);
        		String dateErr = resource.getString(R.string.add_date);
	        	
	        	// Checks run in this order and stop at the first failure: empty name, empty phone,
	        	// empty date text, phone length not exactly 11; each failure shows a centred toast
	        	// and moves focus.
	        	if ("".equals(consignee)) {
	        		ToastView toast = new ToastView(B7_BookingViewActivity.this, nameText);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					name.requestFocus();
	        	}else if("".equals(telNum)){
	        		ToastView toast = new ToastView(B7_BookingViewActivity.this, addtel);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					tel.requestFocus();
	        	}else if("".equals(dateStrFromEdit)){
	        		ToastView toast = new ToastView(B7_BookingViewActivity.this, dateErr);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					calenderImg.requestFocus();
	        	}else if (telNum.length() != 11) {
					ToastView toast = new ToastView(B7_BookingViewActivity.this, "手机号长度不正确");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					tel.requestFocus();
				}else {
					// A new model is made per tap, each with this activity as listener, so
					// repeated taps send separate requests.
					BookingModel bookingModel = new BookingModel(B7_BookingViewActivity.this);
	  				bookingModel.addResponseListener(B7_BookingViewActivity.this);
                    // Typed booking when no shop id was passed, otherwise a product booking for
                    // that shop; both replies are handled in OnMessageResponse.
                    if(shopId == 0){
                        bookingModel.book(consignee,telNum,dateStr,remarkStr,bookingType);
                    }else {
                        bookingModel.bookProduct(consignee, telNum, dateStr, remarkStr, shopId, productId);
                    }
				}
			}
		});
        
	}

	@SuppressLint("ShowToast")
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("/api/yuyuepost")) {  //预约提交完成，关闭页面
            finish();
		} else if(url.endsWith("/api/mdyuyuepost")){  //预约提交完成，关闭页面
            finish();
        } else if (url.endsWith("/api/userinfo")){ //处理用户信息，自动填充手机号一栏
            // Guards against a reply that carried no user info; the phone field is then left as it
            // is.
            if (userModel == null || userModel.userInfo == null) return;
            tel.setText(userModel.userInfo.mobile_phone);
        }
	}

    /**
     * Accepts the picked date and time only when strictly later than now: it parses the selected
     * day, month and year as dd/MM/yyyy, sets hour and minute with seconds left at zero, and
     * compares milliseconds. Picking the current minute fails, e.g. at 9:07:30 a choice of 9:07
     * becomes 9:07:00 and is rejected. On rejection dateStr and the shown text keep their previous
     * values.
     */
    protected void showDate(String showDate) {
        DateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        try {
            String dateText = selectedDay + "/" + selectedMonth + "/" + selectedYear;
            Date selectDate = format.parse(dateText); //将所选时间转换成Date对象
            Calendar calSel = Calendar.getInstance();
            calSel.setTime(selectDate);
            calSel.set(Calendar.HOUR_OF_DAY,selectedHour);
            calSel.set(Calendar.MINUTE,selectedMinute);

            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());

            if( calSel.getTime().getTime() > cal.getTime().getTime()){  //判断所选时间是否大于当前时间
                // Updated only here and in onCreate, in the same unpadded day/month/year
                // hour:minute form.
                dateStr = dateText + " " + selectedHour + ":" + selectedMinute;
                date.setText(showDate);  //在界面上显示修饰之后的时间
            }else{  //所选时间不晚于当前时间,错误提示
                ToastView toast = new ToastView(this, getString(R.string.date_error));
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                tel.requestFocus();
            }

        } catch (ParseException e) {
            // A parse failure leaves the previous time in place and only prints a stack trace.
            e.printStackTrace();
        }
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        selectedYear = year;
        // The picker's month is zero-based like Calendar's; it is stored 1-based because showDate
        // parses it as the MM field.
        selectedMonth = month + 1;
        selectedDay = day;
        // The time picker opens straight after the date is chosen; nothing is validated until
        // onTimeSet.
        timePickerDialog.show(getSupportFragmentManager(), TIMEPICKER_TAG);
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
        selectedHour = hourOfDay;
        selectedMinute = minute;

        // Same unpadded Chinese-unit display form as the default set in onCreate.
        String date = selectedYear + "年"+  selectedMonth + "月" + selectedDay + "日" + selectedHour + "时"  + selectedMinute + "分";
        showDate(date);
    }
}

/*
 * Sends this model's booking calls to the server and keeps the fetched booking list. Each public
 * method builds a request carrying the shared SESSION instance and serializes it into a single
 * "json" form parameter. It then points a BeeCallback at an endpoint and starts it through aq with
 * a progress dialog, so the method returns at once and the result arrives later in the callback.
 * The create and delete replies are parsed into bookingaddResponse and shown as a centred toast,
 * and only successes reach OnMessageResponse. The two list calls share bookingList, and whichever
 * successful reply arrives last decides its contents.
 */
package com.braneza.ecmobile.model;

import android.content.Context;
import android.view.Gravity;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.protocol.BOOKING;
import com.braneza.ecmobile.protocol.SESSION;
import com.braneza.ecmobile.protocol.bookingaddRequest;
import com.braneza.ecmobile.protocol.bookingaddResponse;
import com.braneza.ecmobile.protocol.bookinglistResponse;
import com.jinying.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BookingModel extends BaseModel {
	
    public BOOKING booking;
	
	/**
	 * Written by both getBookingList and getBookingGoodsList from their request callbacks. A
	 * successful reply empties it before adding the new data, while a failed or null reply leaves
	 * the earlier contents in place, so read it only after OnMessageResponse.
	 */
	public ArrayList<BOOKING> bookingList = new ArrayList<BOOKING>();
	/**
	 * Kept for the toasts built in the callbacks and for the progress dialogs built in each
	 * request method.
	 */
	private Context context;
	
	public BookingModel(Context context) {
		super(context);   
		this.context = context;
	}
	
	/**
	 * Posts a new booking of the given type to /api/yuyuepost, with date stored in yuyuetime and
	 * tel in phone. It returns before the server replies, and the outcome appears as a toast plus,
	 * on success only, an OnMessageResponse call.
	 */
	public void book(String name, String tel, String date, String remark, int bookingType) {
        bookingaddRequest request = new bookingaddRequest();
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                // The base callback runs before the reply is parsed, whatever the outcome.
                BookingModel.this.callback(url, jo, status);
                try {
                	bookingaddResponse response = new bookingaddResponse();
        			response.fromJson(jo);
        			// Only succeed == 1 counts as success. Any other value, e.g. 0, shows
        			// error_desc and skips OnMessageResponse, so listeners hear nothing about a
        			// refused booking.
        			if (response.status.succeed == 1) {
        				ToastView toast = new ToastView(context, response.status.success_desc);
        				toast.setGravity(Gravity.CENTER, 0, 0);
        				toast.show();
        				BookingModel.this.OnMessageResponse(url, jo, status);
        			}
        			else{
        				ToastView toast = new ToastView(context, response.status.error_desc);
        				toast.setGravity(Gravity.CENTER, 0, 0);
        				toast.show();
        			}
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
		// The booking is sent under whatever SESSION.getInstance() holds at the moment of the
		// call.
		SESSION session = SESSION.getInstance();
		BOOKING booking = new BOOKING();
		booking.bookingType = bookingType;
		booking.name = name;
		booking.phone = tel;
		booking.remark = remark;
		booking.yuyuetime = date;
		request.session = session;
		request.booking = booking;

		Map<String, String> params = new HashMap<String,String>();
        // The whole request travels as one "json" form field. If toJson throws, the map stays
        // empty and the call is still sent without it.
        try {
            params.put("json", request.toJson().toString());
        } catch (JSONException e) {
        }

        cb.url("/api/yuyuepost").type(JSONObject.class).params(params);

        MyProgressDialog progress = new MyProgressDialog(context, context.getResources().getString(R.string.hold_on));
        // aq shows the dialog while the request runs, and the result is handled only in
        // cb.callback.
        aq.progress(progress.mDialog).ajax(cb);
	}
	
	  /**
	   * Books a product at a store.
	   * Unlike book(), this leaves bookingType unset.
	   */
	  public void bookProduct(String name, String tel, String date, String remark, int shopId, int goodsId) {
	        // Follows the same flow as book(), but posts to /api/mdyuyuepost and has a stricter
	        // log line before the status check.
	        bookingaddRequest request = new bookingaddRequest();
	        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
	            @Override
	            public void callback(String url, JSONObject jo, AjaxStatus status) {
	                BookingModel.this.callback(url, jo, status);
	                try {
	                	bookingaddResponse response = new bookingaddResponse();
	        			response.fromJson(jo);
	        			System.out.println("json bookProduct--> "+jo);
	        			if (response.status.succeed == 1) {
	        				ToastView toast = new ToastView(context, response.status.success_desc);
	        				toast.setGravity(Gravity.CENTER, 0, 0);
	        				toast.show();
	        				BookingModel.this.OnMessageResponse(url, jo, status);
	        			}
	        			else{
	        				ToastView toast = new ToastView(context, response.status.error_desc);
	        				toast.setGravity(Gravity.CENTER, 0, 0);
	        				toast.show();
	        			}
	                }
	                catch (JSONException e) {
	                    e.printStackTrace();
	                }
	            }
	        };
			SESSION session = SESSION.getInstance();
			BOOKING booking = new BOOKING();
			booking.name = name;
			booking.phone = tel;
			booking.remark = remark;
			booking.yuyuetime = date;
			// shop_id and goods_id tie the booking to a store and a product, while name, tel, date
			// and remark are filled as in book().
			booking.shop_id = shopId;
			booking.goods_id = goodsId;

			request.session = session;
			request.booking = booking;

			Map<String, String> params = new HashMap<String,String>();
	        try {
	            params.put("json", request.toJson().toString());
	        } catch (JSONException e) {
	        }

	        cb.url("/api/mdyuyuepost").type(JSONObject.class).params(params);

	        MyProgressDialog progress = new MyProgressDialog(context, context.getResources().getString(R.string.hold_on));
	        aq.progress(progress.mDialog).ajax(cb);
		}
	
	
	/**
	 * Fetches the list from /api/myyuyuelist for the current session; the request carries only the
	 * session and no booking object.
	 */
	public void getBookingList() {
        bookingaddRequest request = new bookingaddRequest();
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
            	try{
                	// Unlike the create and delete callbacks, this one runs inside the try and
                	// shows no toast.
                	BookingModel.this.callback(url, jo, status);

        			// A null reply skips both the list update and OnMessageResponse.
        			if (jo != null) {

        				bookinglistResponse response = new bookinglistResponse();
        				response.fromJson(jo);
        				if (response.status.succeed == 1) {
        					// The list is cleared only on success, so a reply with succeed != 1
        					// keeps the previous entries while still reaching OnMessageResponse
        					// below.
        					bookingList.clear();
        					ArrayList<BOOKING> data = response.data;
        	                // A successful reply with null or empty data leaves the list empty,
        	                // e.g. data = [] gives bookingList.size() == 0.
        	                if (data != null && data.size() > 0) {
        	                	bookingList.addAll(response.data);
        	                }
        				}
        				// Called for every non-null reply, success or not, so listeners must check
        				// the status themselves.
        				BookingModel.this.OnMessageResponse(url, jo, status);
        			}
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
		SESSION session = SESSION.getInstance();
		request.session = session;

		Map<String, String> params = new HashMap<String,String>();
        try {
            params.put("json", request.toJson().toString());
        } catch (JSONException e) {
        }

        cb.url("/api/myyuyuelist").type(JSONObject.class).params(params);

        MyProgressDialog progress = new MyProgressDialog(context, context.getResources().getString(R.string.hold_on));
        aq.progress(progress.mDialog).ajax(cb);
	}
	
	/**
	 * Works like getBookingList but reads from /api/mdyuyuelist. Both write into bookingList, so
	 * running the two together leaves the list holding whichever successful reply lands last.
	 */
	public void getBookingGoodsList() {
        bookingaddRequest request = new bookingaddRequest();
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
            	try{
                	BookingModel.this.callback(url, jo, status);

        			if (jo != null) {

        				bookinglistResponse response = new bookinglistResponse();
        				response.fromJson(jo);
        				System.out.println("json deleteBook--> "+jo);
        				if (response.status.succeed == 1) {
        					bookingList.clear();
        					ArrayList<BOOKING> data = response.data;
        	                if (data != null && data.size() > 0) {
        	                	bookingList.addAll(response.data);
        	                }
        				}
        				BookingModel.this.OnMessageResponse(url, jo, status);
        			}
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
		SESSION session = SESSION.getInstance();
		request.session = session;

		Map<String, String> params = new HashMap<String,String>();
        try {
            params.put("json", request.toJson().toString());
        } catch (JSONException e) {
        }

        cb.url("/api/mdyuyuelist").type(JSONObject.class).params(params);

        MyProgressDialog progress = new MyProgressDialog(context, context.getResources().getString(R.string.hold_on));
        aq.progress(progress.mDialog).ajax(cb);
	}
	
	/**
	 * Deletes a booking by id through /api/delyuyue. Only booking.id is assigned here, and the
	 * other BOOKING fields are not set.
	 */
	public void deleteBook(int bookingId) {
        bookingaddRequest request = new bookingaddRequest();
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                BookingModel.this.callback(url, jo, status);
                try {
                	bookingaddResponse response = new bookingaddResponse();
        			response.fromJson(jo);
        			// The callback does not touch bookingList, so a caller that wants the list
        			// without the deleted entry has to fetch it again.
        			if (response.status.succeed == 1) {
        				ToastView toast = new ToastView(context, response.status.success_desc);
        				toast.setGravity(Gravity.CENTER, 0, 0);
        				toast.show();
        				BookingModel.this.OnMessageResponse(url, jo, status);
        			}
        			else{
        				ToastView toast = new ToastView(context, response.status.error_desc);
        				toast.setGravity(Gravity.CENTER, 0, 0);
        				toast.show();
        			}
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
		SESSION session = SESSION.getInstance();
		BOOKING booking = new BOOKING();
		booking.id = bookingId;
		request.session = session;
		request.booking = booking;

		Map<String, String> params = new HashMap<String,String>();
        try {
            params.put("json", request.toJson().toString());
        } catch (JSONException e) {
        }

        cb.url("/api/delyuyue").type(JSONObject.class).params(params);

        MyProgressDialog progress = new MyProgressDialog(context, context.getResources().getString(R.string.hold_on));
        aq.progress(progress.mDialog).ajax(cb);
	}
	
	/**
	 * The counterpart of deleteBook() for /api/delmdyuyue; the argument is sent as booking.id,
	 * exactly as there.
	 */
	public void deleteProduct(int bookingId) {
        bookingaddRequest request = new bookingaddRequest();
        BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject jo, AjaxStatus status) {
                BookingModel.this.callback(url, jo, status);
                try {
                	bookingaddResponse response = new bookingaddResponse();
        			response.fromJson(jo);
        			System.out.println("json deleteProduct--> "+jo);
        			if (response.status.succeed == 1) {
        				ToastView toast = new ToastView(context, response.status.success_desc);
        				toast.setGravity(Gravity.CENTER, 0, 0);
        				toast.show();
        				BookingModel.this.OnMessageResponse(url, jo, status);
        			}
        			else{
        				ToastView toast = new ToastView(context, response.status.error_desc);
        				toast.setGravity(Gravity.CENTER, 0, 0);
        				toast.show();
        			}
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
		SESSION session = SESSION.getInstance();
		BOOKING booking = new BOOKING();
		booking.id = bookingId;
		request.session = session;
		request.booking = booking;

		Map<String, String> params = new HashMap<String,String>();
        try {
            params.put("json", request.toJson().toString());
        } catch (JSONException e) {
        }

        cb.url("/api/delmdyuyue").type(JSONObject.class).params(params);

        MyProgressDialog progress = new MyProgressDialog(context, context.getResources().getString(R.string.hold_on));
        aq.progress(progress.mDialog).ajax(cb);
	}
	
}
